// STAND-IN for an NTRIP caster (the network RTK correction service the RTK settings page and the cloud's
// RTK account point at; not part of the app): on loopback it answers an NTRIP v1 request
// ("GET /<mount>" with Basic credentials) with "ICY 200 OK" and then streams RTCM 3 frames (a station
// reference message 1005 of its base position, CRC-24Q) once a second; wrong mount or credentials get
// "401 Unauthorized". It keeps the position sentences the rover sends back.
package stubs.cloudapi;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

public final class NtripCaster {
    final ServerSocket server;
    final String mount, auth;
    final List<String> sentences = Collections.synchronizedList(new ArrayList<>());
    volatile long bytesSent;

    private NtripCaster(ServerSocket server, String mount, String user, String pass) {
        this.server = server; this.mount = mount;
        this.auth = Base64.getEncoder().encodeToString((user + ":" + pass).getBytes(StandardCharsets.UTF_8));
    }

    /** Listens on 127.0.0.1:port for clients of [mount] with these credentials. */
    public static NtripCaster start(int port, String mount, String user, String pass) throws IOException {
        ServerSocket s = new ServerSocket();
        s.setReuseAddress(true);
        s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        NtripCaster c = new NtripCaster(s, mount, user, pass);
        Thread t = new Thread(c::accept, "ntrip-caster");
        t.setDaemon(true);
        t.start();
        return c;
    }

    public int port() { return server.getLocalPort(); }
    public long bytesSent() { return bytesSent; }
    public List<String> sentences() { return new ArrayList<>(sentences); }
    public void close() throws IOException { server.close(); }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket sock = server.accept();
                Thread t = new Thread(() -> serve(sock), "ntrip-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) { return; }
        }
    }

    private void serve(Socket sock) {
        try (sock) {
            BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.ISO_8859_1));
            OutputStream out = sock.getOutputStream();
            String request = in.readLine(), line, given = null;
            while ((line = in.readLine()) != null && !line.isEmpty()) {
                if (line.regionMatches(true, 0, "Authorization: Basic ", 0, 21)) given = line.substring(21).trim();
            }
            System.out.println("[ntrip-caster] <= " + request);
            if (request == null || !request.startsWith("GET /" + mount + " ") || !auth.equals(given)) {
                out.write("HTTP/1.0 401 Unauthorized\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            out.write("ICY 200 OK\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            sock.setSoTimeout(1000);
            byte[] frame = rtcm1005(2_796_900_000L, 4_810_500_000L, 3_214_200_000L); // base ECEF, 0.0001 m
            while (!server.isClosed()) {
                out.write(frame);
                out.flush();
                bytesSent += frame.length;
                try {
                    while ((line = in.readLine()) != null) { if (!line.isEmpty()) sentences.add(line); }
                    return; // the client closed
                } catch (SocketTimeoutException e) { /* a second passed */ }
            }
        } catch (IOException e) { /* the client went away */ }
    }

    /** RTCM 3 message 1005 (station 1, GPS, ECEF x/y/z in 0.0001 m) in its frame: 0xD3, length, body, CRC-24Q. */
    static byte[] rtcm1005(long x, long y, long z) {
        long[][] fields = {{1005, 12}, {1, 12}, {0, 6}, {1, 1}, {0, 1}, {0, 1}, {0, 1}, {x, 38}, {0, 1}, {0, 1}, {y, 38}, {0, 2}, {z, 38}};
        byte[] body = new byte[19];
        int bit = 0;
        for (long[] f : fields) for (int i = (int) f[1] - 1; i >= 0; i--, bit++) if ((f[0] >> i & 1) != 0) body[bit / 8] |= (byte) (0x80 >> bit % 8);
        byte[] frame = new byte[3 + body.length + 3];
        frame[0] = (byte) 0xD3; frame[1] = 0; frame[2] = (byte) body.length;
        System.arraycopy(body, 0, frame, 3, body.length);
        int crc = 0;
        for (int i = 0; i < 3 + body.length; i++) {
            crc ^= (frame[i] & 0xff) << 16;
            for (int b = 0; b < 8; b++) { crc <<= 1; if ((crc & 0x1000000) != 0) crc ^= 0x1864CFB; }
        }
        frame[frame.length - 3] = (byte) (crc >> 16); frame[frame.length - 2] = (byte) (crc >> 8); frame[frame.length - 1] = (byte) crc;
        return frame;
    }
}
