// STAND-IN (not part of the app) for the C10 gimbal camera payload that the RC reaches over TCP
// (192.168.144.108:5000; the RC-link setting points the app at this machine). It speaks the
// payload's text protocol as the app's RC SDK writes it (com.galbedex.rcsdk: C10,
// GalbedexGimbalControlCore, aicamera.CameraController): "#TP" <from> <to> <data length> <r|w>
// <3-letter id> <data> <2-hex sum>, and "AT+..." lines. It keeps a gimbal (yaw/pitch speed in
// tenths, angles moved by the speed over time, the one-key positions) and a camera (photos taken,
// recording on/off) and answers by that state: reads with "#TP" <to> <from> "2r" <id> <value> <sum>,
// camera writes with the value written back, AT+VER with its version, unknown commands "ERE!!".
// Every command is written to stdout. Tests call C10Camera.ensureRunning() (port: system property
// c10.port [5000]).
package stubs.camerac10;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class C10Camera {
    private static C10Camera shared;
    private final ServerSocket server;

    public int yawSpeed, pitchSpeed;   // tenths, -100..100
    public int photos;
    public boolean recording;
    private double yaw, pitch;         // degrees
    private long moved = System.nanoTime();

    public static synchronized C10Camera ensureRunning() throws IOException {
        if (shared == null) shared = new C10Camera(Integer.getInteger("c10.port", 5000));
        return shared;
    }

    public int port() {
        return server.getLocalPort();
    }

    public C10Camera(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    new Thread(() -> serve(s), "c10-session").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "c10-server");
        t.setDaemon(true);
        t.start();
    }

    /** The gimbal's yaw, degrees, moved by its speed until now. */
    public synchronized double yaw() { move(); return yaw; }

    public synchronized double pitch() { move(); return pitch; }

    private void move() {
        long now = System.nanoTime();
        double s = (now - moved) / 1e9;
        moved = now;
        // a speed of 100 (tenths) turns the gimbal 10 degrees a second in this stand-in
        yaw += yawSpeed / 10.0 * s;
        pitch = Math.max(-90, Math.min(30, pitch + pitchSpeed / 10.0 * s));
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            StringBuilder buf = new StringBuilder();
            byte[] b = new byte[1024];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.append(new String(b, 0, n, StandardCharsets.ISO_8859_1));
                for (String cmd; (cmd = next(buf)) != null; ) {
                    System.out.println("c10: " + cmd);
                    String reply = handle(cmd);
                    if (reply != null) {
                        out.write(reply.getBytes(StandardCharsets.ISO_8859_1));
                        out.flush();
                    }
                }
            }
        } catch (IOException e) {
            // the app went away
        }
    }

    /** Takes the next whole command off buf (CR/LF between commands skipped), or null. */
    private static String next(StringBuilder buf) {
        while (buf.length() > 0 && (buf.charAt(0) == '\r' || buf.charAt(0) == '\n')) buf.deleteCharAt(0);
        if (buf.length() >= 2 && buf.substring(0, 2).equals("AT")) {
            int end = buf.indexOf("\r\n");
            if (end < 0) return null;
            String cmd = buf.substring(0, end);
            buf.delete(0, end + 2);
            return cmd;
        }
        if (buf.length() >= 7 && buf.substring(0, 3).equals("#TP")) {
            int len = 12 + Character.digit(buf.charAt(5), 16);
            if (buf.length() < len) return null;
            String cmd = buf.substring(0, len);
            buf.delete(0, len);
            return cmd;
        }
        if (buf.length() >= 3) buf.deleteCharAt(0);   // not a command start: resynchronise
        return null;
    }

    private synchronized String handle(String cmd) {
        if (cmd.startsWith("AT+VER")) return "AT+OK -h C10 -v 12\r\n";
        if (cmd.startsWith("AT")) return "AT+ERR\r\n";
        int len = Character.digit(cmd.charAt(5), 16);
        String sum = cmd.substring(10 + len);
        if (!sum.equalsIgnoreCase(sum(cmd.substring(0, 10 + len)))) return null;   // a bad sum is dropped
        char to = cmd.charAt(4), rw = cmd.charAt(6);
        String id = cmd.substring(7, 10), data = cmd.substring(10, 10 + len);
        move();
        if (to == 'G') {
            switch (id) {
                case "GSY": yawSpeed = (byte) Integer.parseInt(data, 16); return null;
                case "GSP": pitchSpeed = (byte) Integer.parseInt(data, 16); return null;
                case "GSM": yawSpeed = (byte) Integer.parseInt(data.substring(0, 2), 16); pitchSpeed = (byte) Integer.parseInt(data.substring(2), 16); return null;
                case "PTZ":
                    switch (data) {
                        case "01": pitch = 0; yaw = 0; break;      // one key: level
                        case "02": pitch = -90; yaw = 0; break;    // one key: straight down
                        case "05": pitch = -45; yaw = 0; break;    // one key: middle
                        default: break;
                    }
                    yawSpeed = pitchSpeed = 0;
                    return null;
                default: return null;
            }
        }
        String value;
        switch (id) {
            case "CAP": if (rw == 'w') photos++; value = "01"; break;
            case "REC": if (rw == 'w') recording = data.equals("01"); value = recording ? "01" : "00"; break;
            case "VER": value = "010203"; break;
            case "MOD": value = "C10"; break;
            default: return reply(cmd.charAt(4), cmd.charAt(3), "w", "ERE", "!!");
        }
        return reply(cmd.charAt(4), cmd.charAt(3), String.valueOf(rw), id, value);
    }

    private static String reply(char from, char to, String rw, String id, String value) {
        String body = "#TP" + from + to + Integer.toHexString(value.length()).toUpperCase() + rw + id + value;
        return body + sum(body);
    }

    private static String sum(String s) {
        int sum = 0;
        for (byte b : s.getBytes(StandardCharsets.ISO_8859_1)) sum += b;
        return String.format("%02X", sum & 0xff);
    }
}
