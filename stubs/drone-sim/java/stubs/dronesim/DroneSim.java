// STAND-IN (not part of the app) for the spraying drone and its remote controller's data link.
// The app reaches the drone through the RC SDK's data pipeline (com.galbedex.rcsdk.PipelineManager:
// a UDP socket bound on 14550/14551 that sends to the air unit, or a TCP client), frames each message
// with protocol/RecorderState (0xFE | len | seq | 0 | header | msgId | payload | crc16, see Frame) and
// decodes the drone's frames with the same class (app/core/ConnectionRecorder handles them). This
// stand-in is that other end, on loopback: it keeps a simulated drone (DroneState), answers what the app
// sends (parameter reads and writes, work/mode commands, calibrations, A/B points, route and firmware
// upload, flight-log download) by changing that state, and streams telemetry built from the state at
// fixed rates (IMU/position 10 Hz, RC channels 5 Hz, link quality 2 Hz, heartbeat, battery, device
// blocks, GNSS fix, radar self-check 1 Hz); startRadio() adds the RC radio's data channel, which pairs the radios, and startAirlinkPort() the
// H20 RC's air-link serial port, which pairs them too. Nothing is a canned reply. Every frame in and every reply out is written to
// stdout and kept in transcript().
//
// Start: `java stubs.dronesim.DroneSim udp <bindPort> <appHost> <appPort>` (UDP, as the RC SDK's
// UDPPipeline: the stand-in binds 127.0.0.1:bindPort and sends to appHost:appPort, and to wherever the
// app's datagrams come from), or `java stubs.dronesim.DroneSim tcp <port>` (TCP server on 127.0.0.1,
// for rcsdk's TCPPipeline/TCPComm; port 14570 when none is given). Tests call DroneSim.ensureRunning(),
// the UDP form on the system properties dronesim.udp.port [14560], dronesim.app.host [127.0.0.1] and
// dronesim.app.port [14550].
package stubs.dronesim;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class DroneSim implements AutoCloseable {
    private static final int HZ = 50;   // simulation steps per second
    private static final int LOG_BLOCK = 200, FW_FRAME = 128;
    private static final int SIM_HEADER = 1; // byte 4 of the stand-in's frames (the app reads it only for message 0xC7)

    private final DroneState s = new DroneState();
    private final Frame.Assembler assembler = new Frame.Assembler();
    private final List<String> transcript = new ArrayList<>();
    private final List<byte[]> flightLog = new ArrayList<>();  // the drone's recorded IMU frames
    private final List<int[]> sorties = new ArrayList<>();     // {start s, duration s, sprayed cl, worked m}
    private final List<byte[][]> flightLogs = new ArrayList<>(); // the log of each landed flight, numbered from 1
    private final List<Long> flightTimes = new ArrayList<>();    // each logged flight's take-off, epoch seconds
    private long takeOffSeconds;
    private final int[] sensitivity = {100, 100, 100, 80, 80, 60};
    private int seq;
    private int framesIn, framesOut;
    private volatile boolean linkUp = true;
    private volatile int announcements = 3; // handshakes left on which the devices are announced (again after a lost link)
    private int corruptNext;
    private volatile boolean running = true;

    // transports
    private DatagramSocket udp;
    private volatile SocketAddress udpPeer;
    private ServerSocket tcpServer;
    private volatile OutputStream tcpOut;

    // exchanges in progress
    private int appProtocolVersion = -1, handshakes;
    private int fwDevice, fwSize;
    private final java.io.ByteArrayOutputStream firmware = new java.io.ByteArrayOutputStream();
    private int fwFrames;
    private int fcMinor = 7; // the flight controller's firmware version (VersionInfo.minor)
    private String frontRadar = "E10V240301", rearRadar = "E20V240301"; // the obstacle radars' versions
    // each obstacle radar checks itself for RADAR_CHECK ms after power-up and after it starts a new image, then rests
    private static final long RADAR_CHECK = 5000;
    private long frontCheckEnd = System.currentTimeMillis() + RADAR_CHECK, rearCheckEnd = frontCheckEnd;
    private final java.io.ByteArrayOutputStream rtcm = new java.io.ByteArrayOutputStream(); // corrections the app forwarded
    private int logStreamNext = -1, logStreamStart;
    private byte[] logData = new byte[0];
    private long pumpCalibEnd, gndCalibEnd, radarCalibEnd;
    private int pumpCalibPump;
    private double sortieStart = -1;
    private boolean lastFlying;

    private DroneSim() {}

    // ======================================================== start / stop

    /** UDP, as the RC SDK's UDPPipeline: bind 127.0.0.1:bindPort, send to appHost:appPort. */
    public static DroneSim startUdp(int bindPort, String appHost, int appPort) throws IOException {
        DroneSim sim = new DroneSim();
        sim.udp = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), bindPort));
        sim.udpPeer = new InetSocketAddress(InetAddress.getByName(appHost), appPort);
        sim.thread("drone-sim-udp", sim::readUdp);
        sim.thread("drone-sim", sim::run);
        sim.note("listening on udp " + sim.udp.getLocalSocketAddress() + ", app at " + sim.udpPeer);
        return sim;
    }

    /** TCP server on 127.0.0.1:port; the last client that connected gets the telemetry. */
    public static DroneSim startTcp(int port) throws IOException {
        DroneSim sim = new DroneSim();
        sim.tcpServer = new ServerSocket(port, 4, InetAddress.getLoopbackAddress());
        sim.thread("drone-sim-tcp", sim::acceptTcp);
        sim.thread("drone-sim", sim::run);
        sim.note("listening on tcp " + sim.tcpServer.getLocalSocketAddress());
        return sim;
    }

    private static DroneSim shared;

    /** One UDP stand-in per JVM, on the ports the dronesim.* system properties name. */
    public static synchronized DroneSim ensureRunning() throws IOException {
        if (shared == null) {
            shared = startUdp(Integer.getInteger("dronesim.udp.port", 14560),
                    System.getProperty("dronesim.app.host", "127.0.0.1"),
                    Integer.getInteger("dronesim.app.port", 14550));
        }
        return shared;
    }

    public static void main(String[] args) throws Exception {
        String mode = args.length > 0 ? args[0] : "udp";
        DroneSim sim = mode.equals("tcp")
                ? startTcp(args.length > 1 ? Integer.parseInt(args[1]) : 14570)
                : startUdp(args.length > 1 ? Integer.parseInt(args[1]) : 14560,
                        args.length > 2 ? args[2] : "127.0.0.1",
                        args.length > 3 ? Integer.parseInt(args[3]) : 14550);
        Runtime.getRuntime().addShutdownHook(new Thread(sim::close));
        Thread.currentThread().join();
    }

    @Override
    public void close() {
        running = false;
        if (udp != null) udp.close();
        try { if (tcpServer != null) tcpServer.close(); } catch (IOException ignored) { }
        if (airlink != null) airlink.destroy();
    }

    /** How long the RC's radio takes to pair with the drone's (a pairing request is answered after this). */
    static final long PAIR_MS = 4000;
    private volatile int pairings;
    private ServerSocket radio;

    /**
     * The RC's radio data channel (the AR8030 comm the RC SDK's G-series link opens: TCP on loopback,
     * port ar8030.comm.port [18030] + 1): it answers the SDK's pairing command (JSON
     * {"cmd":"CMD_AIRLINK_START_PAIR"}) with its result (args ["1"]) once the radios have paired.
     */
    public synchronized void startRadio() throws IOException {
        if (radio != null) return;
        ServerSocket server = radio = new ServerSocket(Integer.getInteger("ar8030.comm.port", 18030) + 1, 4, InetAddress.getLoopbackAddress());
        note("radio data channel on tcp " + server.getLocalSocketAddress());
        thread("drone-sim-radio", () -> {
            while (running) {
                try (Socket c = server.accept(); InputStream in = c.getInputStream()) {
                    byte[] buf = new byte[1024];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        String text = new String(buf, 0, n, java.nio.charset.StandardCharsets.UTF_8);
                        note("<= radio " + text.trim());
                        if (!text.contains("\"CMD_AIRLINK_START_PAIR\"")) continue;
                        Thread.sleep(PAIR_MS);
                        pairings++;
                        c.getOutputStream().write("{\"cmd\":\"CMD_AIRLINK_START_PAIR\",\"args\":[\"1\"]}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
                        note("=> radio paired");
                    }
                } catch (IOException | InterruptedException e) {
                    if (running) note("radio: " + e);
                }
            }
        });
    }

    /** Pairings the RC's radio has made. */
    public int pairings() { return pairings; }

    // A pseudo-terminal relayed over the helper's stdin/stdout (its first line is the terminal's path);
    // python3 is on every machine that builds (tools/aar.sh runs it).
    static final String PTY_RELAY = String.join("\n",
            "import os, pty, select, sys, tty",
            "m, s = pty.openpty()",
            "tty.setraw(s)",
            "os.write(1, (os.ttyname(s) + '\\n').encode())",
            "while True:",
            "    for fd in select.select([m, 0], [], [])[0]:",
            "        data = os.read(fd, 4096)",
            "        if not data: sys.exit(0)",
            "        os.write(1 if fd == m else m, data)");
    private Process airlink;
    private String airlinkPath;

    /**
     * The H20 RC's air-link module on its serial port (the RC SDK's AIRLINK_RC link, AT commands), as a
     * pseudo-terminal the app opens through the RC-link setting rcsdk.link.airlinkDev: AT^MATCH_KEY=1
     * opens pairing, and the radios have paired once it stayed open PAIR_MS; AT^MATCH_KEY=0 closes it,
     * and the link that came up is then reported (^DIPAN with status 1). Every command is answered OK.
     * Returns the terminal's path.
     */
    public synchronized String startAirlinkPort() throws IOException {
        if (airlinkPath != null) return airlinkPath;
        airlink = new ProcessBuilder("python3", "-c", PTY_RELAY).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        InputStream in = airlink.getInputStream();
        OutputStream out = airlink.getOutputStream();
        StringBuilder path = new StringBuilder();
        for (int c; (c = in.read()) > 0 && c != '\n'; ) path.append((char) c);
        airlinkPath = path.toString();
        note("air-link serial port " + airlinkPath);
        thread("drone-sim-airlink", () -> {
            StringBuilder text = new StringBuilder();
            long pairingSince = -1;
            try {
                byte[] buf = new byte[1024];
                for (int n; (n = in.read(buf)) > 0; ) {
                    text.append(new String(buf, 0, n, java.nio.charset.StandardCharsets.US_ASCII));
                    for (int end; (end = text.indexOf("\r\n")) >= 0; text.delete(0, end + 2)) {
                        String command = text.substring(0, end).trim();
                        if (command.isEmpty()) continue;
                        note("<= air-link " + command);
                        String answer = "OK";
                        if (command.equalsIgnoreCase("AT^MATCH_KEY=1")) {
                            pairingSince = System.currentTimeMillis();
                        } else if (command.equalsIgnoreCase("AT^MATCH_KEY=0")) {
                            if (pairingSince >= 0 && System.currentTimeMillis() - pairingSince >= PAIR_MS) {
                                pairings++;
                                answer += "\r\n^DIPAN:0,1";
                            }
                            pairingSince = -1;
                        }
                        out.write((answer + "\r\n").getBytes(java.nio.charset.StandardCharsets.US_ASCII));
                        out.flush();
                        note("=> air-link " + answer.replace("\r\n", " "));
                    }
                }
            } catch (IOException e) {
                if (running) note("air-link: " + e);
            }
        });
        return airlinkPath;
    }

    private void thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    /** The local port (UDP or TCP). */
    public int port() { return udp != null ? udp.getLocalPort() : tcpServer.getLocalPort(); }

    // ======================================================== what tests read and do

    public synchronized List<String> transcript() { return new ArrayList<>(transcript); }
    public synchronized int param(int id) { return s.isFloat[id] ? Float.floatToIntBits(s.floatParams[id]) : s.params[id]; }
    public synchronized int mode() { return s.mode; }
    /** The pump's curve as the drone reports it (message 55): rpm and flow (L/min) of each of its six points. */
    public synchronized double[][] pumpCurve() {
        double[][] curve = new double[6][];
        for (int i = 1; i <= 6; i++) curve[i - 1] = new double[]{s.pumpRpm(i), s.pumpFlow(i)};
        return curve;
    }
    public synchronized double[] position() { return new double[]{s.lat, s.lon, s.alt}; }
    public synchronized double tankLitres() { return s.tank; }
    public synchronized int batteryPercent() { return s.batteryPercent(); }
    public synchronized int linkQuality() { return s.linkQuality; }
    public synchronized int routePoints() { return s.route.size(); }
    /** The waypoint the drone flies to (0 before the first). */
    public synchronized int routeIndex() { return s.routeIndex; }
    public synchronized int firmwareBytes() { return firmware.size(); }
    /** The flight controller's firmware version, as the drone reports it (VersionInfo.minor). */
    public synchronized int fcVersion() { return fcMinor; }
    /** The load cells' factors k1..k4 the app calibrated. */
    public synchronized int[] loadCellK() { return s.loadCellK.clone(); }
    /** The front obstacle radar's version as the drone reports it ("E10V<date>"). */
    public synchronized String frontRadarVersion() { return frontRadar; }
    /** The RTK correction bytes (RTCM) the app forwarded over the link, in order. */
    public synchronized byte[] rtcmReceived() { return rtcm.toByteArray(); }
    /** Frames from the app whose checksum did not match (dropped, as the app drops such frames). */
    public synchronized int badFramesReceived() { return assembler.badCrc; }
    public synchronized int appProtocolVersion() { return appProtocolVersion; }
    public synchronized int handshakes() { return handshakes; }
    /** Link lost (false): the drone neither sends nor hears anything until it is set up again. */
    public void setLinkUp(boolean up) { linkUp = up; if (up) announcements = 3; note("link " + (up ? "up" : "lost")); }
    /** The next n frames go out with a wrong checksum (a noisy link). */
    public synchronized void corruptNextFrames(int n) { corruptNext = n; }
    /** The function the drone's channel table gives channel [channel] (0..15; 0 none). */
    public synchronized int channelFunction(int channel) { return channel < s.channelLabels.length ? s.channelLabels[channel] : 0; }
    /** Moves a stick/switch of the remote controller (channel 0..15, value 0..200). */
    public synchronized void setChannel(int channel, int value) { s.channels[channel] = value; }
    /** Puts the drone (on the ground) at another place. */
    /** Arms (the drone flies, and records its log) or disarms it on the ground (the flight's log is kept). */
    public synchronized void setArmed(boolean on) { s.armed = on; if (!on) { s.alt = 0; s.paused = false; s.landed(); } else s.setMode(DroneState.MODE_HOLD); }
    public synchronized void placeAt(double lat, double lon) { s.lat = lat; s.lon = lon; }
    /** The pilot flies the drone by hand (the RC's sticks) to (lat, lon): armed, in the air, no work and not holding. */
    public synchronized void flyBy(double lat, double lon) {
        s.armed = true; s.paused = false; s.setMode(DroneState.MODE_MANUAL);
        s.alt = Math.max(s.alt, s.workHeight); s.lat = lat; s.lon = lon;
        note(String.format(Locale.ROOT, "pilot flies to %.7f,%.7f", lat, lon));
    }
    /** The flight controller reports fault [bit] of its status bits (byte bit/8, bit bit%8) from now on, or no longer. */
    public synchronized void setFault(int bit, boolean on) {
        s.fcStatus[bit / 8] = (byte) (on ? s.fcStatus[bit / 8] | 1 << bit % 8 : s.fcStatus[bit / 8] & ~(1 << bit % 8));
        note("flight controller fault " + bit + (on ? " on" : " off"));
    }

    // ======================================================== transports

    private void readUdp() {
        byte[] buf = new byte[4096];
        while (running) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                udpPeer = p.getSocketAddress();
                received(buf, p.getLength());
            } catch (IOException e) {
                if (running) note("udp read: " + e);
            }
        }
    }

    private void acceptTcp() {
        while (running) {
            try {
                Socket c = tcpServer.accept();
                tcpOut = c.getOutputStream();
                note("tcp client " + c.getRemoteSocketAddress());
                thread("drone-sim-tcp-read", () -> {
                    try (InputStream in = c.getInputStream()) {
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) > 0) received(buf, n);
                    } catch (IOException ignored) {
                    }
                    note("tcp client gone");
                });
            } catch (IOException e) {
                if (running) note("tcp accept: " + e);
            }
        }
    }

    private void received(byte[] buf, int n) {
        if (!linkUp) return;
        List<Frame> frames;
        synchronized (this) {
            int bad = assembler.badCrc;
            frames = assembler.feed(buf, 0, n);
            if (assembler.badCrc != bad) note("<= frame with bad checksum dropped");
        }
        for (Frame f : frames) {
            synchronized (this) {
                framesIn++;
                handle(f);
            }
        }
    }

    private synchronized void send(int msgId, Frame.Out payload) {
        byte[] frame = Frame.encode(seq++, SIM_HEADER, msgId, payload.bytes());
        if (corruptNext > 0) {
            corruptNext--;
            frame[frame.length - 1] ^= 0x5A;
        }
        if (!linkUp) return;
        framesOut++;
        try {
            if (udp != null && udpPeer != null) udp.send(new DatagramPacket(frame, frame.length, udpPeer));
            OutputStream o = tcpOut;
            if (o != null) { o.write(frame); o.flush(); }
        } catch (IOException e) {
            tcpOut = null;
        }
    }

    private synchronized void note(String line) {
        transcript.add(line);
        System.out.println("[drone-sim] " + line);
    }

    private void reply(int msgId, Frame.Out payload, String what) {
        note("=> msg " + msgId + " " + what);
        send(msgId, payload);
    }

    // ======================================================== the app's frames

    private void handle(Frame f) {
        Frame.In in = new Frame.In(f.payload);
        switch (f.msgId) {
            case 1: { // handshake answer: channel id, protocol version, channel type
                int channel = in.u8(); appProtocolVersion = in.i32(); int type = in.u8();
                handshakes++;
                if (handshakes == 1) note("<= handshake channel " + channel + " protocol " + appProtocolVersion + " type " + type);
                if (announcements > 0) { announcements--; sendDevices(); } // the devices on board, announced as the link comes up
                break;
            }
            case 20: config(in); break;
            case 21: { int cmd = in.u8(); int v = in.i16(); note("<= ack of msg " + cmd + " (" + v + ")"); break; }
            case 22: { int cmd = in.u8(); int v = in.i16(); note("<= query " + cmd + " " + v); config(cmd, v); break; }
            case 23: command(in.u8(), in.u16()); break;
            case 30: { // parameter write
                int id = in.i16(); int value = in.i32();
                boolean ok = s.writeParam(id, value);
                note("<= param " + id + " = " + (id > 0 && id <= DroneState.PARAMS && s.isFloat[id]
                        ? Float.intBitsToFloat(value) + " (float)" : String.valueOf(value)) + (ok ? "" : " (no such parameter)"));
                ack(30, id, ok ? 0 : 1, 0);
                break;
            }
            case 12: { // A/B point (slot 1 A, 3 B: longitude, latitude) or heading (slot 2 A, 4 B: degrees)
                int slot = in.i16();
                if (slot == 2 || slot == 4) {
                    float yaw = in.f32();
                    if (slot == 2) s.yawA = yaw; else s.yawB = yaw;
                    note("<= A/B heading " + slot + " " + yaw);
                } else {
                    double lon = in.i32() / 1e7, lat = in.i32() / 1e7;
                    if (slot >= 0 && slot < s.ab.length) s.ab[slot] = new double[]{lat, lon};
                    note(String.format(Locale.ROOT, "<= A/B point %d %.7f,%.7f", slot, lat, lon));
                }
                sendAbPoint(slot <= 2 ? 1 : 3);
                break;
            }
            case 41: { // work settings (SprayInfo layout)
                s.naviId = in.i32(); s.workSpeed = in.i32() / 100.0; s.workHeight = in.i16() / 100.0;
                s.sprayWidth = in.i16() / 100; s.sprayValve = in.i8(); s.sprayDose = in.u16() - 1000;
                note(String.format(Locale.ROOT, "<= work settings speed %.2f height %.2f width %d dose %.1f",
                        s.workSpeed, s.workHeight, s.sprayWidth, s.sprayDose / 10.0));
                sendSprayInfo();
                break;
            }
            case 33: case 49: case 50: wayline(f.msgId, in); break;
            case 0xC8: { // firmware upload request: device type, size
                fwDevice = in.i32(); fwSize = in.i32(); firmware.reset(); fwFrames = 0;
                note("<= firmware request device " + fwDevice + " size " + fwSize);
                ack(0xCC, fwSize > 0 ? 1 : 4, fwSize > 0 ? 0 : 1, 0);
                break;
            }
            case 0xC9: { // firmware frame, numbered from 1
                int no = in.i16();
                if (no == fwFrames + 1 && firmware.size() < fwSize) {
                    byte[] data = in.bytes(Math.min(FW_FRAME, fwSize - firmware.size()));
                    firmware.write(data, 0, data.length);
                    fwFrames = no;
                }
                ack(0xCC, 2, fwFrames, 0);
                break;
            }
            case 0xCA: { // end of the firmware frames
                boolean whole = fwSize > 0 && firmware.size() == fwSize;
                note("<= firmware end: " + firmware.size() + " of " + fwSize + " bytes");
                // The stand-in's images end with the CRC-32 of the rest and start with their version
                // (big-endian); the drone refuses an image whose CRC does not match, and runs a good
                // flight-controller image (device 200) at once: its version is the one it reports.
                byte[] img = firmware.toByteArray();
                java.util.zip.CRC32 crc = new java.util.zip.CRC32();
                if (whole && img.length >= 8) crc.update(img, 0, img.length - 4);
                boolean good = whole && img.length >= 8 && (int) crc.getValue() == java.nio.ByteBuffer.wrap(img, img.length - 4, 4).getInt();
                if (!good) { note("   refused: " + (whole ? "CRC mismatch" : "incomplete")); ack(0xCC, 4, 1, 0); break; }
                s.bootMode = true;
                if (fwDevice == 200) fcMinor = java.nio.ByteBuffer.wrap(img, 0, 4).getInt();
                // the front (51) and rear (52) obstacle radars run theirs: "E10V"/"E20V" and the image's version
                // (and, restarted on it, checks itself)
                if (fwDevice == 51) { frontRadar = "E10V" + java.nio.ByteBuffer.wrap(img, 0, 4).getInt(); frontCheckEnd = System.currentTimeMillis() + RADAR_CHECK; }
                if (fwDevice == 52) { rearRadar = "E20V" + java.nio.ByteBuffer.wrap(img, 0, 4).getInt(); rearCheckEnd = System.currentTimeMillis() + RADAR_CHECK; }
                ack(0xCC, 3, 0, 0);
                sendVersion();
                break;
            }
            case 113: // RTK corrections (RTCM) for the drone's receiver, in chunks of up to 255 bytes
                rtcm.write(f.payload, 0, f.payload.length);
                note("<= RTCM " + f.payload.length + " bytes (" + rtcm.size() + " in all)");
                break;
            case 0x3a: { // radar channel table: flags then labels
                int n = f.payload.length / 2;
                s.channelEnabled = in.bytes(n); s.channelLabels = in.bytes(n);
                note("<= channel table of " + n);
                sendChannelTable();
                break;
            }
            case 0x3b: { int m = in.u8(); s.yawA = in.f32(); s.yawB = in.f32(); note("<= A/B headings " + s.yawA + " " + s.yawB + " mode " + m); sendAbPoint(3); break; }
            case 0x3c: { // fly to
                in.i16(); s.targetLon = in.i32() / 1e7; s.targetLat = in.i32() / 1e7; s.targetPump = in.u8() == 1;
                if (s.flying()) s.setMode(DroneState.MODE_HOLD);
                note(String.format(Locale.ROOT, "<= fly to %.7f,%.7f pump %s", s.targetLat, s.targetLon, s.targetPump));
                break;
            }
            default:
                note("<= msg " + f.msgId + " (" + f.payload.length + " bytes) not handled by the stand-in");
        }
    }

    private void config(Frame.In in) {
        int cmd = in.u8();
        if (cmd == 0x96) { // flight-log block request (sendUploadStatus / returnHome): status word, block index
            int status = in.i16(); int index = in.i32();
            note("<= log request status " + status + " block " + index);
            startLogStream(status, index);
            return;
        }
        if (cmd == 0x97) { rangeRequest(in.i16()); return; }
        if (cmd == 0x9B) { note("<= route download segment " + in.i16() + ": no route download in the stand-in"); return; }
        int value = in.i16();
        note("<= config " + cmd + " " + value);
        config(cmd, value);
    }

    private void config(int cmd, int value) {
        switch (cmd) {
            case 30: sendParams(); break;
            case 31: sendSensitivity(); break;
            case 41: sendSprayInfo(); break;
            case 10: sendVersion(); sendModel(); break;
            case 0x2a: sendBlocks(); break;
            case 17: sendChannelTable(); break;
            // config request N asks for message N (30, 31, 41, 13, 35, 26 alike): the settings and
            // calibration pages ask for 7, 8 and 9 as they open and close
            case 7: sendChannels(); break;
            case 8: sendBattery(); break;
            case 9: sendMessage9(); break;
            case 26: sendDevices(); break;
            case 55: sendPumpCurve(value); break;
            default: break;
        }
    }

    private void command(int cmd, int value) {
        note("<= command " + cmd + " " + value);
        switch (cmd) {
            case 16:
                if (!s.startWork(value)) note("   not started: " + (s.locked ? "locked" : "no route or A/B line"));
                break;
            case 21: // weight calibration with `value` grams on the scale
                s.weightCalibGrams = value;
                ack(23, 21, value, 0);
                break;
            case 24: { // one load cell's factor: k << 4 | cell (1..4)
                int cell = value & 0xf;
                if (cell >= 1 && cell <= 4) s.loadCellK[cell - 1] = value >> 4;
                ack(23, 24, cell, cell >= 1 && cell <= 4 ? 0 : 1);
                break;
            }
            case 28: { // pump calibration: action << 8 | pump
                int action = value >> 8, pump = value & 0xff;
                if (action == 1 && !s.flying()) {
                    pumpCalibPump = pump;
                    pumpCalibEnd = System.currentTimeMillis() + 3000;
                    ack(23, 28, 1, pump);
                } else {
                    pumpCalibEnd = 0;
                    ack(23, 28, 2, pump);
                }
                break;
            }
            case 0x30: gndCalibEnd = System.currentTimeMillis() + 2000; ack(22, 0x30, 0, 0); break;
            case 0x31: radarCalibEnd = System.currentTimeMillis() + 2000; ack(22, 0x31, 0, 0); break;
            case 6: // hover: hold where it is, the work keeps its break point
                if (s.flying() && !s.paused) { s.resumeMode = s.mode; s.paused = true; s.setMode(DroneState.MODE_HOLD); sendBreakPoint(); }
                break;
            case 0x32: if (s.flying()) s.setMode(DroneState.MODE_LAND); break;
            case 0x33: if (s.flying()) s.setMode(DroneState.MODE_HOME); break;
            case 0x34: s.bootMode = false; break;
            case 0x35: s.locked = value != 0; break;
            default: break;
        }
    }

    private void wayline(int type, Frame.In in) {
        int no = in.i16();
        double lat = in.i32() / 1e7, lon = in.i32() / 1e7, height = in.i32() / 100.0;
        float weight = in.i16() / 100f;
        int kind = in.u8(), wseq = in.i16(), level = in.u8(), rank = in.i16(), total = in.i16();
        double alt = in.i32() / 100.0;
        int flag = in.u8();
        if (no == 1) { s.route.clear(); if (!s.paused) s.routeIndex = 0; s.routeComplete = false; s.routeType = type; s.routeTotal = total; }
        if (no == s.route.size() + 1 && type == s.routeType) {
            s.route.add(new DroneState.Waypoint(lat, lon, height, weight, kind, wseq, level, rank, alt, flag));
            s.routeComplete = s.route.size() == s.routeTotal;
        }
        note(String.format(Locale.ROOT, "<= wayline %d/%d %.7f,%.7f h %.2f (route type %d, %d stored)",
                no, total, lat, lon, height, type, s.route.size()));
        ack(type, s.route.size(), 0, 0);
    }

    // ======================================================== replies

    private void ack(int kind, int code, int start, int length) {
        reply(21, new Frame.Out().u8(kind).i16(code).i32(start).i32(length),
                "ack kind " + (byte) kind + " code " + code + " start " + start + " length " + length);
    }

    private void sendParams() {
        Frame.Out p = new Frame.Out().text("VKZ1", 4);
        for (int i = 1; i <= DroneState.PARAMS; i++) p.i16(s.reportedParam(i));
        reply(30, p, "parameter table (" + DroneState.PARAMS + ", mode " + s.mode + ")");
    }

    private void sendSensitivity() {
        Frame.Out p = new Frame.Out().text("VKZ1", 4);
        for (int v : sensitivity) p.i16(v);
        reply(31, p, "sensitivity table");
    }

    private void sendSprayInfo() {
        reply(41, new Frame.Out().i32(s.naviId).i32((int) Math.round(s.workSpeed * 100)).i16((int) Math.round(s.workHeight * 100))
                .i16(s.sprayWidth * 100).u8(s.sprayValve).i16(s.sprayDose + 1000), "work settings");
    }

    // Message 55, the pump's curve (LinePumpView asks with 1, its PumpDataHandler reads it; with 2 for
    // LinePumpDataHandler): each segment's slope (L/min per 1000 rpm) in hundredths, then the six points,
    // each flow in thousandths of L/min, rpm and PWM, in 16-bit fields (1) or 32-bit ones (2).
    private void sendPumpCurve(int form) {
        Frame.Out p = new Frame.Out();
        for (int i = 1; i < 6; i++) p.i16((int) Math.round((s.pumpFlow(i + 1) - s.pumpFlow(i)) * 1e5 / (s.pumpRpm(i + 1) - s.pumpRpm(i))));
        for (int i = 1; i <= 6; i++) {
            int[] point = {(int) Math.round(s.pumpFlow(i) * 1000), s.pumpRpm(i), s.pumpPwm(i)};
            for (int v : point) if (form == 1) p.i16(v); else p.i32(v);
        }
        reply(55, p, String.format(Locale.ROOT, "pump curve (form %d): %.2f L/min at %d rpm .. %.2f L/min at %d rpm",
                form, s.pumpFlow(1), s.pumpRpm(1), s.pumpFlow(6), s.pumpRpm(6)));
    }

    // product: the model number its firmware is made for, this drone's (message 120); hardware and firmware
    // strings: the front and rear radars' versions, "E1?V<date>" / "E2?V<date>" as FCFragment2's radar checks read them
    private void sendVersion() {
        Frame.Out p = new Frame.Out().text("VKSIM", 10).i32(model).i32(2).i32(fcMinor).zeros(15)
                .text(frontRadar, 10).text(rearRadar, 10).i32(14).zeros(40).text("drone-sim", 20)
                .text("SIM0000001", 10).i32(20261214).i32(3).i32(0).i32(1).i32(0);
        reply(35, p, "version " + fcMinor + ", radars " + frontRadar + "/" + rearRadar + ", serial SIM0000001");
    }

    // Message 14, the route's break point (the app's BkInfo): the waypoint index the work stopped at,
    // where (longitude, latitude in 1e-7 degrees) and its height in centimetres; the rest unused here.
    private void sendBreakPoint() {
        reply(14, new Frame.Out().i16(s.routeIndex).i32((int) Math.round(s.lon * 1e7)).i32((int) Math.round(s.lat * 1e7))
                .i32((int) Math.round(s.alt * 100)).zeros(12),
                String.format(Locale.ROOT, "break point %d %.7f,%.7f", s.routeIndex, s.lat, s.lon));
    }

    // The devices on board, one message 26 each: raw device code (RecorderState.mapType/payloadLength:
    // 1 flight controller, 8 GNSS, 36/37 pumps 1/2 -> type 22, 45/46 front/rear obstacle radars -> type 25),
    // update flag, hardware id (32), software id (16; the pumps' and GNSS's "0a0b0c0d" the FC page shows
    // as Va.b.c.d, the radars' their versions) and vendor (16).
    private void sendDevices() {
        String[][] devices = {{"1", "SIM0000001", String.valueOf(fcMinor)}, {"8", "SIMGNSS-0001", "01000100"},
                {"36", "SIMPUMP-0001", "01020304"}, {"37", "SIMPUMP-0002", "01020304"},
                {"45", "SIMRADAR-F001", frontRadar}, {"46", "SIMRADAR-R001", rearRadar}};
        for (String[] d : devices) {
            send(26, new Frame.Out().i16(Integer.parseInt(d[0])).u8(0).text(d[1], 32).text(d[2], 16).text("drone-sim", 16));
        }
        note("=> msg 26 devices: flight controller, GNSS, pumps 1 and 2, front and rear radars");
    }

    // The airframe (message 120: 1 Z20, 2 Z30, 3 Z50, 4 Z70, as RecorderState names them), the model its firmware
    // is made for (message 35): dronesim.model, Z50 unless set.
    private static final List<String> MODELS = java.util.Arrays.asList("Z20", "Z30", "Z50", "Z70");
    private volatile int model = MODELS.indexOf(System.getProperty("dronesim.model", "Z50")) + 1;

    /** The airframe the drone reports from now on (Z20, Z30, Z50 or Z70). */
    public void setModel(String name) { model = MODELS.indexOf(name) + 1; }

    private void sendModel() { reply(120, new Frame.Out().i16(model).i16(0), "model " + MODELS.get(model - 1)); }

    // The drone's A/B record of point [slot] (1 A, 3 B): records are numbered from 1, B the one after A
    // (ChangeObserver: A on 4k+1, B on A+1); it carries the A and B headings the drone holds, in tenths
    // of a degree, and is sent again when the headings change (message 0x3b).
    private void sendAbPoint(int slot) {
        double[] pt = slot >= 0 && slot < s.ab.length ? s.ab[slot] : null;
        if (pt == null) return;
        int record = slot == 1 ? 1 : 2;
        reply(12, new Frame.Out().i16(record).i32((int) Math.round(pt[1] * 1e7)).i32((int) Math.round(pt[0] * 1e7))
                .i32(Math.round(s.yawA * 10)).i32(Math.round(s.yawB * 10))
                .i32((int) ((System.currentTimeMillis() - s.startMillis) / 1000)), "A/B record " + record + " headings " + s.yawA + " " + s.yawB);
    }

    private void sendBlocks() {
        // battery (raw code 14 -> device type 10, BatteryInfo)
        Frame.Out b = new Frame.Out().i16(14).u8(1).u8(s.cells);
        for (int i = 0; i < s.cells; i++) b.i16(s.cellMillivolts(i));
        b.i16(s.cycles).i16((int) Math.round(s.packVoltage() * 100)).i16((int) Math.round(s.current * 100))
                .i16((int) Math.round(s.temperature * 10)).u8(s.batteryPercent()).i16((int) (s.capacity));
        send(27, b);
        // the flight controller's status bits (raw code 1 -> type 1, ten bytes): the faults it reports
        send(27, new Frame.Out().i16(1).raw(s.fcStatus));
        // the seeder (raw code 26 -> type 12): its fault bits (none), then link quality, waypoint, fix, distance home, height in tenths of a metre / 10
        send(27, new Frame.Out().i16(26).u8(0).u8(s.linkQuality).i16(s.routeIndex).u8(s.fixType)
                .i16((int) s.distanceHome()).i16((int) Math.round(s.alt * 10)));
        // tank and pump (raw code 27 -> type 13): pump on, tank litres in hundredths, flow in hundredths of L/min
        send(27, new Frame.Out().i16(27).u8(s.pumpOn ? 1 : 0).u8(0).i16((int) Math.round(s.tank * 100)).i16(0)
                .i16((int) Math.round(s.flowLpm * 100)).i16((int) Math.round(s.tankCapacity * 10))
                .i16((int) Math.round(s.sprayedLitres * 10)).i16(s.weightCalibGrams / 10).zeros(6));
        // the terrain radar (raw code 11 -> type 8, TerrainInfo): status 1 (working), id 1, height above ground in
        // centimetres, no warning
        send(27, new Frame.Out().i16(11).u8(1).u8(1).i16((int) Math.round(s.alt * 100)).i16(0));
        // status (raw code 36 -> type 22): flight seconds
        send(27, new Frame.Out().i16(36).u8(s.mode).i16(s.locked ? 1 : 0).i16((int) s.flightSeconds).i16(s.bootMode ? 1 : 0));
    }

    private byte[] imuPayload() {
        long tenths = (System.currentTimeMillis() - s.startMillis) / 100;
        double head180 = s.heading > 180 ? s.heading - 360 : s.heading;
        return new Frame.Out()
                .i16((int) Math.round(s.vUp * 10)).i16(0).i16(0).i16(-98)
                .i16((int) Math.round(Math.hypot(s.vNorth, s.vEast) * 10)).i16((int) Math.round(s.heading * 10))
                .i16((int) s.flightSeconds).i16(0).i16(appMode())   // flight time (s), then the flight mode as the app numbers it
                .i16((1 << 14) | s.sats)                       // packed word, form 1: satellites
                .u8(s.armed ? 1 : 0).u8((int) Math.round(s.temperature))
                .i16(0).zeros(3).u8(s.routeIndex).u8(abState()).u8(airFlag()).u8(0).u8(0)   // seqF: the waypoint flown to, seqG: A/B state
                .i32((int) Math.round(s.lon * 1e7)).i32((int) Math.round(s.lat * 1e7))
                .i16(0).u8(s.fixType).u8(s.pumpOn ? 1 : 0).u8(0).u8(0).u8(0).u8(0).u8(0)
                .i32((int) tenths).i16(0).u8(s.pumpOn ? 1 : 0).u8(0).u8(0).u8(0).u8(0)
                .u8((int) Math.max(-128, Math.min(127, Math.round(s.alt)))).u8(s.sats)
                .i16((int) Math.round(s.roll * 100)).i16((int) Math.round(s.pitch * 100))
                .i16((int) Math.round(head180 * 100)).i16((int) Math.round(s.roll * 100))
                .bytes();
    }

    // the air flag the work screens read (ImuInfo.gyroBiasX): 2 flying its work (or by the pilot's hand),
    // 1 holding (paused, or armed without work), 0 on the ground
    // the flight mode as the app reads it (ImuInfo.seqA): 20..23 route work (22, the route take-off's
    // value), 8/9 A/B work, 4 holding after work (where the break points are worked out), 7/19
    // flying home (the map draws the line home), 0 on the ground; landing has no number in the app
    private int appMode() {
        switch (s.mode) {
            case DroneState.MODE_ROUTE: return 22;
            case DroneState.MODE_AB: return 8;
            case DroneState.MODE_HOLD: return 4;
            case DroneState.MODE_HOME: return 7;
            default: return s.mode;
        }
    }

    // the A/B state the A/B page's rows follow (ImuInfo.seqG), in the air: 1 A recorded, 2 A and B recorded,
    // 4 flying the A/B line; 0 on the ground or with no A/B point (a landing clears them)
    private int abState() {
        return !s.flying() ? 0 : s.mode == DroneState.MODE_AB ? 4 : s.ab[3] != null ? 2 : s.ab[1] != null ? 1 : 0;
    }

    private int airFlag() { return !s.flying() ? 0 : s.paused || s.mode == DroneState.MODE_HOLD ? 1 : 2; }

    private void sendImu() {
        byte[] payload = imuPayload();
        send(3, new Frame.Out().raw(payload));
        long t = System.currentTimeMillis();
        if (s.flying() && (flightLog.isEmpty() || t / 1000 != lastLogSecond)) {
            lastLogSecond = t / 1000;
            flightLog.add(Frame.encode(0, 0, 3, payload));  // the flight log is the drone's own IMU frames
            if (flightLog.size() > 3600) flightLog.remove(0);
        }
    }

    private long lastLogSecond;

    private void sendBattery() {
        Frame.Out p = new Frame.Out().u8('V').u8('K').u8(51).u8(1).u8(s.cells);
        for (int i = 0; i < s.cells; i++) p.i16(s.cellMillivolts(i));
        p.text("SIMBAT-0001", 32).i16(s.cycles).i16((int) Math.round(s.packVoltage() * 100))
                .i16((int) Math.round(s.current * 100)).i16((int) Math.round(s.temperature * 10))
                .u8(s.batteryPercent()).u8(96).u8(s.current > 80 ? 1 : 0).i16((int) s.capacity).zeros(8);
        send(8, p);
    }

    // message 9 as long as RecorderState reads it (40 bytes); the app keeps none of its fields
    private void sendMessage9() {
        send(9, new Frame.Out().zeros(40));
    }

    /** Message 17, the RC channel table the drone holds: per channel its function, then its enable flag (interleaved). */
    private void sendChannelTable() {
        Frame.Out p = new Frame.Out();
        for (int i = 0; i < 16; i++) {
            p.u8(i < s.channelLabels.length ? s.channelLabels[i] : 0);
            p.u8(i < s.channelEnabled.length ? s.channelEnabled[i] : 0);
        }
        send(17, p);
    }

    private void sendChannels() {
        Frame.Out p = new Frame.Out();
        for (int i = 0; i < 8; i++) p.u8(s.channels[i]);
        p.zeros(8);
        for (int i = 8; i < 16; i++) p.u8(s.channels[i]);
        p.zeros(4);
        send(7, p);
    }

    private void sendLinkQuality() {
        int q = s.linkQuality;
        send(109, new Frame.Out().zeros(4).u8(12 + (q * 5 + 5) / 6));
    }

    private void sendFix() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+0"));
        send(16, new Frame.Out().i16(s.fixType).u8(c.get(Calendar.YEAR) - 2000).u8(c.get(Calendar.MONTH) + 1)
                .u8(c.get(Calendar.DAY_OF_MONTH)).u8(c.get(Calendar.HOUR_OF_DAY)).u8(c.get(Calendar.MINUTE))
                .i16(c.get(Calendar.SECOND) * 100 + c.get(Calendar.MILLISECOND) / 10)
                .i32((int) Math.round(s.lon * 1e7)).i32((int) Math.round(s.lat * 1e7))
                .i16((int) Math.round(s.heading * 10)).i16(0).i16(0).i16(0).u8(s.sats).i16(0));
    }

    private void sendTick() {
        send(51, new Frame.Out().i32((int) s.flightSeconds).i32((int) Math.round(s.sprayedLitres * 100))
                .i16((int) s.workedMetres).i16(s.routeIndex).i16(s.route.size()).i16((int) Math.round(s.vUp * 10))
                .i16(s.batteryPercent()).i16((int) Math.round(s.tank * 10)).i16(s.linkQuality).i16(s.mode).i16(0).u8(0));
    }

    private void startLogStream(int status, int index) {
        byte[] all;
        java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
        // log number `status`: 1..n a landed flight's log, 0 the current (or last) flight's
        List<byte[]> frames = status >= 1 && status <= flightLogs.size() ? java.util.Arrays.asList(flightLogs.get(status - 1)) : flightLog;
        for (byte[] fr : frames) o.write(fr, 0, fr.length);
        all = o.toByteArray();
        logData = all;
        logStreamStart = status;
        logStreamNext = Math.max(1, index);
    }

    private int logBlocks() { return Math.max(1, (logData.length + LOG_BLOCK - 1) / LOG_BLOCK); }

    private void streamLogBlock() {
        if (logStreamNext < 1) return;
        int total = logBlocks();
        int from = (logStreamNext - 1) * LOG_BLOCK;
        int n = Math.max(0, Math.min(LOG_BLOCK, logData.length - from));
        byte[] part = new byte[n];
        if (n > 0) System.arraycopy(logData, from, part, 0, n);
        reply(0x96, new Frame.Out().i32(logStreamNext).u8(n).i32(total).raw(part),
                "log block " + logStreamNext + "/" + total + " (" + n + " bytes)");
        logStreamNext = logStreamNext >= total ? -1 : logStreamNext + 1;
    }

    /** The flight-log list, one entry a request: number, count, the drone's name (1), log number, take-off time (s), 0. */
    private void rangeRequest(int seqNo) {
        int total = flightLogs.size();
        long time = seqNo >= 1 && seqNo <= total ? flightTimes.get(seqNo - 1) : 0;
        reply(0x97, new Frame.Out().i16(seqNo).i16(total).i32(1).i32(seqNo).i32((int) time).i32(0),
                "flight log " + seqNo + " of " + total);
    }

    // ======================================================== the clock

    private void run() {
        long tick = 0;
        long last = System.nanoTime();
        while (running) {
            try {
                Thread.sleep(1000 / HZ);
            } catch (InterruptedException e) {
                return;
            }
            long now = System.nanoTime();
            double dt = (now - last) / 1e9;
            last = now;
            tick++;
            synchronized (this) {
                boolean wasFlying = lastFlying;
                s.step(dt);
                sortieBookkeeping(wasFlying);
                lastFlying = s.flying();
                calibrations();
                if (tick % (HZ / 10) == 0) sendImu();
                if (tick % (HZ / 5) == 0) sendChannels();
                if (tick % (HZ / 2) == 0) sendLinkQuality();
                if (tick % (HZ / 10) == 0) streamLogBlock();
                if (tick % HZ == 0) {
                    send(1, new Frame.Out().i16(1));
                    sendBattery();
                    sendBlocks();
                    sendFix();
                    sendTick();
                    // message 15, the radar self-check (decoder case 15): 1 for the front or rear radar while it
                    // checks itself, 0 at rest; no side radar
                    long ms = System.currentTimeMillis();
                    send(15, new Frame.Out().zeros(5).u8(ms < frontCheckEnd ? 1 : 0).zeros(1).u8(0).zeros(1).u8(ms < rearCheckEnd ? 1 : 0).zeros(17));
                }
            }
        }
    }

    private void sortieBookkeeping(boolean wasFlying) {
        double t = (System.currentTimeMillis() - s.startMillis) / 1000.0;
        if (!wasFlying && s.flying()) {
            sortieStart = t;
            takeOffSeconds = System.currentTimeMillis() / 1000;
            flightLog.clear();
            send(10, new Frame.Out().i32((int) Math.round(s.homeLon * 1e7)).i32((int) Math.round(s.homeLat * 1e7))
                    .i16(0).i32((int) Math.round(s.baroAlt * 10)));
            note("took off (mode " + s.mode + ")");
        } else if (wasFlying && !s.flying()) {
            sorties.add(new int[]{(int) sortieStart, (int) (t - sortieStart), (int) Math.round(s.sprayedLitres * 100), (int) s.workedMetres});
            flightLogs.add(flightLog.toArray(new byte[0][]));
            flightTimes.add(takeOffSeconds);
            note("landed after " + (int) (t - sortieStart) + " s");
        }
    }

    private void calibrations() {
        long now = System.currentTimeMillis();
        if (pumpCalibEnd != 0 && now >= pumpCalibEnd) {
            pumpCalibEnd = 0;
            // the pump's measured flow against its command gives the line the app stores
            s.pumpGain = 1.0f + 0.01f * pumpCalibPump;
            s.pumpOffset = 0.05f;
            s.pumpCalibrated = true;
            Frame.Out w = new Frame.Out().u8(1).i16(Math.round(s.pumpGain * 1000)).i16(Math.round(s.pumpOffset * 1000))
                    .i16(0).i16(0).u8(pumpCalibPump);
            for (int i = 0; i < 20; i++) w.i16(Math.round((s.pumpGain * i * 0.25f + s.pumpOffset) * 1000));
            for (int i = 0; i < 20; i++) w.i16(Math.round((s.pumpGain * i * 0.25f + s.pumpOffset) * 1000));
            reply(37, w, "pump calibration gain " + s.pumpGain + " offset " + s.pumpOffset);
            ack(23, 28, 3, pumpCalibPump);
        }
        if (gndCalibEnd != 0) {
            int pct = (int) Math.min(100, 100 - (gndCalibEnd - now) / 20);
            if (now >= gndCalibEnd) {
                gndCalibEnd = 0;
                s.groundOffset = s.baroAlt;
                ack(22, 0x30, 100, 0);
            } else if (pct % 25 == 0) ack(22, 0x30, pct, 0);
        }
        if (radarCalibEnd != 0 && now >= radarCalibEnd) {
            radarCalibEnd = 0;
            ack(22, 0x31, 100, 0);
        }
    }
}
