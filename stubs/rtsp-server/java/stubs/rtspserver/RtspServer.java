// STAND-IN (not part of the app) for the RC's camera stream server (rtsp://<rc>:8554/main.264): a
// small RTSP server on loopback. It answers OPTIONS, DESCRIBE (an SDP with one H.264 track),
// SETUP (RTP interleaved on the RTSP connection, channels 0-1), PLAY and TEARDOWN, and after PLAY
// sends RTP packets (RFC 6184) of an H.264 stream at 25 frames a second: each second starts with an
// SPS, a PPS and an IDR slice (the slice fragmented as FU-A), the other frames are single-NAL P
// slices. The slices hold filler bytes, not a picture. Every request is written to stdout; the
// frames sent are counted (framesSent); drop() breaks the open sessions off. Tests call RtspServer.ensureRunning() (port: system
// property rtspserver.port [8554]).
package stubs.rtspserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class RtspServer {
    static final byte[] SPS = {0x67, 0x42, (byte) 0xc0, 0x28, (byte) 0xda, 0x01, (byte) 0xe0, 0x08, (byte) 0x9f, (byte) 0x96};
    static final byte[] PPS = {0x68, (byte) 0xce, 0x3c, (byte) 0x80};
    static final int FPS = 25, MTU = 1400;

    private static RtspServer shared;
    private final ServerSocket server;
    /** The frames (access units) sent to all clients since the start. */
    public final AtomicInteger framesSent = new AtomicInteger();
    /** The methods of the requests received, in order. */
    public final java.util.List<String> requests = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.List<Socket> sessions = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static synchronized RtspServer ensureRunning() throws IOException {
        if (shared == null) shared = new RtspServer(Integer.getInteger("rtspserver.port", 8554));
        return shared;
    }

    public RtspServer(int port) throws IOException {
        server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    new Thread(() -> serve(s), "rtsp-session").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "rtsp-server");
        t.setDaemon(true);
        t.start();
    }

    /** The stream breaks off: every open session is closed (as when the RC's link drops). */
    public void drop() throws IOException {
        for (Socket s : sessions) s.close();
    }

    private void serve(Socket socket) {
        sessions.add(socket);
        Thread streamer = null;
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            OutputStream out = s.getOutputStream();
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isEmpty()) continue;
                String[] req = line.split(" ");
                Map<String, String> headers = new LinkedHashMap<>();
                for (String h; (h = in.readLine()) != null && !h.isEmpty(); ) {
                    int c = h.indexOf(':');
                    if (c > 0) headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
                }
                System.out.println("rtsp-server: " + line);
                requests.add(req[0]);
                String cseq = headers.getOrDefault("cseq", "0");
                String extra = "", body = "";
                int status = 200;
                switch (req[0]) {
                    case "OPTIONS":
                        extra = "Public: OPTIONS, DESCRIBE, SETUP, PLAY, TEARDOWN\r\n";
                        break;
                    case "DESCRIBE":
                        body = "v=0\r\no=- 0 0 IN IP4 127.0.0.1\r\ns=main\r\nt=0 0\r\nm=video 0 RTP/AVP 96\r\n"
                                + "a=rtpmap:96 H264/90000\r\na=fmtp:96 packetization-mode=1;sprop-parameter-sets="
                                + Base64.getEncoder().encodeToString(SPS) + "," + Base64.getEncoder().encodeToString(PPS)
                                + "\r\na=control:track0\r\n";
                        extra = "Content-Base: " + req[1] + "/\r\nContent-Type: application/sdp\r\n";
                        break;
                    case "SETUP":
                        if (!headers.getOrDefault("transport", "").contains("interleaved")) status = 461;
                        else extra = "Transport: RTP/AVP/TCP;unicast;interleaved=0-1\r\nSession: 12345678;timeout=60\r\n";
                        break;
                    case "PLAY":
                        extra = "Session: 12345678\r\n";
                        break;
                    case "TEARDOWN":
                        break;
                    default:
                        status = 405;
                }
                byte[] b = body.getBytes(StandardCharsets.ISO_8859_1);
                String head = "RTSP/1.0 " + status + (status == 200 ? " OK" : " Error") + "\r\nCSeq: " + cseq + "\r\n" + extra
                        + (b.length > 0 ? "Content-Length: " + b.length + "\r\n" : "") + "\r\n";
                synchronized (out) {
                    out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                    out.write(b);
                    out.flush();
                }
                if (req[0].equals("PLAY") && streamer == null) {
                    streamer = new Thread(() -> stream(out), "rtsp-stream");
                    streamer.setDaemon(true);
                    streamer.start();
                }
                if (req[0].equals("TEARDOWN")) break;
            }
        } catch (IOException e) {
            // the client went away
        }
        if (streamer != null) streamer.interrupt();
        sessions.remove(socket);
    }

    /** Sends frames until the connection fails. */
    private void stream(OutputStream out) {
        int seq = 0;
        try {
            for (int frame = 0; !Thread.currentThread().isInterrupted(); frame++) {
                int ts = frame * (90000 / FPS);
                if (frame % FPS == 0) {
                    seq = packet(out, seq, ts, false, SPS);
                    seq = packet(out, seq, ts, false, PPS);
                    byte[] idr = slice(0x65, 4000, frame);
                    for (int off = 1; off < idr.length; off += MTU) {
                        int n = Math.min(MTU, idr.length - off);
                        byte[] fu = new byte[n + 2];
                        fu[0] = (byte) ((idr[0] & 0xe0) | 28);
                        fu[1] = (byte) ((off == 1 ? 0x80 : 0) | (off + n == idr.length ? 0x40 : 0) | (idr[0] & 0x1f));
                        System.arraycopy(idr, off, fu, 2, n);
                        seq = packet(out, seq, ts, off + n == idr.length, fu);
                    }
                } else {
                    seq = packet(out, seq, ts, true, slice(0x41, 600, frame));
                }
                framesSent.incrementAndGet();
                Thread.sleep(1000 / FPS);
            }
        } catch (IOException | InterruptedException e) {
            // the client went away or tore the session down
        }
    }

    private static byte[] slice(int header, int size, int frame) {
        byte[] s = new byte[size];
        s[0] = (byte) header;
        for (int i = 1; i < size; i++) s[i] = (byte) (frame + i);
        return s;
    }

    /** One RTP packet (payload type 96) on interleaved channel 0. */
    private static int packet(OutputStream out, int seq, int ts, boolean marker, byte[] payload) throws IOException {
        int n = 12 + payload.length;
        byte[] p = new byte[4 + n];
        p[0] = '$';
        p[2] = (byte) (n >> 8);
        p[3] = (byte) n;
        p[4] = (byte) 0x80;
        p[5] = (byte) ((marker ? 0x80 : 0) | 96);
        p[6] = (byte) (seq >> 8);
        p[7] = (byte) seq;
        for (int i = 0; i < 4; i++) p[8 + i] = (byte) (ts >> (24 - 8 * i));
        p[12] = 0x12; p[13] = 0x34; p[14] = 0x56; p[15] = 0x78;
        System.arraycopy(payload, 0, p, 16, payload.length);
        synchronized (out) {
            out.write(p);
            out.flush();
        }
        return (seq + 1) & 0xffff;
    }
}
