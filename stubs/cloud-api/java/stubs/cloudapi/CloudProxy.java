// STAND-IN plumbing for the cloud API (not part of the app): the loopback proxy that the JVM's proxy settings
// (https.proxyHost/Port, http.proxyHost/Port) point the app's OkHttp client at, so that the app's own
// https://ag.farm-cloud.example/api/ and http://upgrade.example/ URLs reach CloudApiServer unchanged.
// CONNECT tunnels are answered with TLS under the key in target/cloud-api/server.p12 (made by tools/cloud-cert.sh;
// the tests trust its certificate through javax.net.ssl.trustStore); plain requests are passed on as they are.
package stubs.cloudapi;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import javax.net.ssl.*;

public final class CloudProxy {
    final ServerSocket server;
    final int apiPort;
    final SSLContext tls;

    /** Listens on 127.0.0.1:port and hands every request on to the API server on 127.0.0.1:apiPort. */
    public static CloudProxy start(int port, int apiPort, Path keyStore) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keyStore)) { ks.load(in, "changeit".toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        CloudProxy p = new CloudProxy(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()), apiPort, tls);
        Thread t = new Thread(p::accept, "cloud-proxy");
        t.setDaemon(true);
        t.start();
        return p;
    }

    private static CloudProxy running;

    /** Starts the API server (data in a fresh folder under dir) and the proxy on https.proxyPort, once per JVM. */
    public static synchronized void ensureRunning(Path dir) throws Exception {
        if (running != null) return;
        CloudApiServer api = CloudApiServer.start(0, dir.resolve("data-" + System.currentTimeMillis()));
        running = start(Integer.getInteger("https.proxyPort"), api.port(), dir.resolve("server.p12"));
    }

    CloudProxy(ServerSocket server, int apiPort, SSLContext tls) { this.server = server; this.apiPort = apiPort; this.tls = tls; }

    public void stop() throws IOException { server.close(); }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "cloud-proxy-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) { return; }
        }
    }

    private void serve(Socket client) {
        try (client; Socket api = new Socket(InetAddress.getLoopbackAddress(), apiPort)) {
            InputStream in = client.getInputStream();
            String first = readLine(in);
            Socket from = client;
            if (first.startsWith("CONNECT ")) {
                while (!readLine(in).isEmpty()) { /* the CONNECT request's headers */ }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                client.getOutputStream().flush();
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(client, null, client.getPort(), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                from = ssl;
            } else {
                api.getOutputStream().write((first + "\r\n").getBytes(StandardCharsets.US_ASCII));
            }
            Socket tunnel = from;
            Thread up = new Thread(() -> pipe(tunnel, api), "cloud-proxy-up");
            up.setDaemon(true);
            up.start();
            pipe(api, tunnel);
            up.join();
        } catch (Exception e) {
            CloudApiServer.log("proxy: " + e);
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException | UnsupportedOperationException ignored) {
            try { to.close(); } catch (IOException e) { /* already closed */ }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) throw new EOFException();
            if (c != '\r') b.append((char) c);
        }
        return b.toString();
    }
}
