// STAND-IN for the app's cloud API (https://ag.farm-cloud.example/api/: account/AgsApi.kt, api/ApiService.kt);
// not part of the app. A loopback HTTP server (JDK HttpServer + Gson) doing each endpoint's work on its own
// storage: dataDir/state.json, uploads in dataDir/files, upgrade files in dataDir/upgrade. Replies are the
// app's model classes as plain JSON (no code/msg/data wrapper: the app reads the body as the model); errors
// are a non-2xx status with ErrorResult {"message","status"}. Endpoints: Api.java.
// Run: java -cp gson.jar:classes stubs.cloudapi.CloudApiServer <port> [dataDir]; lifetimes in seconds:
// -Dcloudapi.accessSeconds=7200 -Dcloudapi.refreshSeconds=2592000 -Dcloudapi.codeSeconds=300.
package stubs.cloudapi;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import javax.crypto.*;
import javax.crypto.spec.*;

public final class CloudApiServer {
    static final class User { long userId, createTime, currentGroupId; String userName, phone, email, salt, hash, userAuth = "ALL", headUrl = ""; int accountType = 4, tokenVersion; }
    static final class Code { String target, code; int type, tries; long expires; }
    static final class Group { long groupId, accountId, leaderUserId, createTime; String groupName; }
    static final class Membership { long groupId, userId, time; }
    static final class Drone { long id, ownerUserId, createTime, lastSeen; String droneId, droneName; int droneType; }
    static final class Param { long paramId, userId, droneId, time; int type; String paramName, param; }
    static final class Track { String droneId; long userId, time; double lng, lat, height; }
    static final class Rtk { long userId, run, expired; String user, pass, host, mount; }
    static final class Region { int p, c; String n; Region(int p, String n, int c) { this.p = p; this.n = n; this.c = c; } }
    // blocks, plans, sorties and log records keep the app's JSON plus the server's "_" fields
    static final class State {
        long seq = 1000; String secret;
        Map<String, Long> refresh = new HashMap<>(); // jti of each live refresh token -> its expiry (s)
        List<User> users = new ArrayList<>();
        List<Code> codes = new ArrayList<>();
        List<Region> regions = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
        List<Membership> members = new ArrayList<>();
        List<Drone> drones = new ArrayList<>();
        List<Param> params = new ArrayList<>();
        List<Track> tracks = new ArrayList<>();
        List<Rtk> rtk = new ArrayList<>();
        List<JsonObject> blocks = new ArrayList<>(), plans = new ArrayList<>(), sorties = new ArrayList<>(), appLogs = new ArrayList<>(),
                droneLogs = new ArrayList<>(), locations = new ArrayList<>();
        long nextId() { return ++seq; }
    }
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int http, status;
        ApiError(int http, int status, String message) { super(message); this.http = http; this.status = status; }
    }
    static ApiError err(int http, String message) { return new ApiError(http, http, message); }
    static final Object NO_CONTENT = new Object(); // 204: a nullable Retrofit return gives null

    static final class Req {
        String contentType, auth; byte[] body; User user;
        Map<String, String> q = new HashMap<>(), p = new HashMap<>();
        JsonElement tree() {
            try { return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)); } catch (Exception e) { throw err(400, "malformed JSON"); }
        }
        JsonObject json() { if (!tree().isJsonObject()) throw err(400, "JSON object expected"); return tree().getAsJsonObject(); }
        JsonArray array() { if (!tree().isJsonArray()) throw err(400, "JSON array expected"); return tree().getAsJsonArray(); }
        String qs(String k) { String v = q.get(k); return v == null || v.isEmpty() ? null : v; }
        Long ql(String k) { Double d = qd(k); return d == null ? null : d.longValue(); }
        Double qd(String k) { try { return qs(k) == null ? null : Double.valueOf(qs(k)); } catch (NumberFormatException e) { throw err(400, "bad number " + k); } }
        long need(String k) { Long v = ql(k); if (v == null) throw err(400, "missing " + k); return v; }
        long pl(String k) { try { return Long.parseLong(p.get(k)); } catch (NumberFormatException e) { throw err(400, "bad id " + p.get(k)); } }
    }
    interface Handler { Object handle(Req r) throws Exception; }
    record Route(String method, String[] segs, boolean auth, Handler h) {}

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final Path dataDir;
    final State state;
    final List<Route> routes = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    long accessTtl = Long.getLong("cloudapi.accessSeconds", 7200), refreshTtl = Long.getLong("cloudapi.refreshSeconds", 2592000), codeTtl = Long.getLong("cloudapi.codeSeconds", 300);
    private HttpServer http;

    private CloudApiServer(Path dataDir) throws IOException {
        this.dataDir = Files.createDirectories(dataDir);
        Path f = dataDir.resolve("state.json");
        State s = Files.exists(f) ? gson.fromJson(Files.readString(f), State.class) : null;
        state = s != null ? s : new State();
        if (state.secret == null) state.secret = newSalt() + newSalt();
        if (state.regions.isEmpty()) Api.seedRegions(state);
        new Api(this);
        save();
    }
    /** Starts on 127.0.0.1:port (0: a free port), storing in dataDir. */
    public static CloudApiServer start(int port, Path dataDir) throws IOException {
        CloudApiServer s = new CloudApiServer(dataDir);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.setExecutor(Executors.newFixedThreadPool(4));
        s.http.createContext("/", s::exchange);
        s.http.start();
        log("listening on " + s.baseUrl() + ", data in " + dataDir.toAbsolutePath());
        return s;
    }
    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return root() + "api/"; }
    String root() { return "http://127.0.0.1:" + port() + "/"; }
    public void setTokenLifetimes(long accessSeconds, long refreshSeconds) { accessTtl = accessSeconds; refreshTtl = refreshSeconds; }
    public void stop() { http.stop(0); ((ExecutorService) http.getExecutor()).shutdownNow(); }
    public static void main(String[] args) throws Exception {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0, Paths.get(args.length > 1 ? args[1] : "cloud-api-data")).baseUrl());
    }
    static void log(String m) { System.out.println("[cloud-api] " + m); System.out.flush(); }
    void add(String method, String path, boolean auth, Handler h) { routes.add(new Route(method, path.split("/"), auth, h)); }

    private void exchange(HttpExchange ex) throws IOException {
        int code = 200; byte[] out; String type = "application/json; charset=utf-8";
        try {
            Req r = new Req();
            r.body = ex.getRequestBody().readAllBytes();
            r.contentType = ex.getRequestHeaders().getFirst("Content-Type"); r.auth = ex.getRequestHeaders().getFirst("Authorization");
            String rq = ex.getRequestURI().getRawQuery();
            if (rq != null) for (String kv : rq.split("&")) {
                String[] p = kv.split("=", 2);
                r.q.put(dec(p[0]), p.length > 1 ? dec(p[1]) : "");
            }
            Object result;
            synchronized (state) {
                result = dispatch(ex.getRequestMethod(), ex.getRequestURI().getRawPath(), r);
                if (!ex.getRequestMethod().equals("GET")) save();
            }
            if (result == NO_CONTENT) code = 204;
            if (result instanceof byte[]) type = "application/octet-stream";
            out = result == NO_CONTENT ? null : result == null ? new byte[0] : result instanceof byte[] b ? b : gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            ApiError a = e instanceof ApiError x ? x : new ApiError(500, 500, String.valueOf(e));
            if (a.http == 500) e.printStackTrace();
            if (a.http == 401) ex.getResponseHeaders().add("WWW-Authenticate", "Bearer error=\"invalid_token\"");
            code = a.http;
            out = gson.toJson(Map.of("message", a.getMessage(), "status", a.status)).getBytes(StandardCharsets.UTF_8);
        }
        log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out == null ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { if (out != null) os.write(out); }
    }
    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    /** Runs the route that matches (the one with most literal segments wins) after checking its bearer token. */
    private Object dispatch(String method, String path, Req r) throws Exception {
        String[] parts = Arrays.stream(path.replaceFirst("^/(api/)?", "").split("/")).map(CloudApiServer::dec).toArray(String[]::new);
        Route best = null; int bestLit = -1; boolean known = false;
        next: for (Route rt : routes) {
            if (parts.length != rt.segs.length || !path.startsWith(rt.segs[0].matches("upgrade|files") ? "/" + rt.segs[0] : "/api/")) continue;
            Map<String, String> m = new HashMap<>();
            int lit = 0;
            for (int i = 0; i < parts.length; i++)
                if (rt.segs[i].startsWith("{")) m.put(rt.segs[i].replaceAll("[{}]", ""), parts[i]);
                else if (rt.segs[i].equals(parts[i])) lit++;
                else continue next;
            known = true;
            if (rt.method.equals(method) && lit > bestLit) { best = rt; bestLit = lit; r.p = m; }
        }
        if (best == null) throw err(known ? 405 : 404, "no such endpoint: " + method + " " + path);
        if (best.auth) r.user = authenticate(r.auth);
        return best.h.handle(r);
    }
    void save() {
        try {
            Path tmp = dataDir.resolve("state.json.tmp");
            Files.writeString(tmp, gson.toJson(state));
            Files.move(tmp, dataDir.resolve("state.json"), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) { throw err(500, "storage: " + e); }
    }

    // passwords: PBKDF2-HMAC-SHA256 with a salt per user; tokens: HS256 JWTs signed with the stored secret
    String newSalt() { byte[] b = new byte[16]; random.nextBytes(b); return HexFormat.of().formatHex(b); }
    static String hash(String password, String salt) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 20000, 256);
            return HexFormat.of().formatHex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
        } catch (GeneralSecurityException e) { throw new IllegalStateException(e); }
    }
    void setPassword(User u, String password) { u.salt = newSalt(); u.hash = hash(password, u.salt); }
    static boolean passwordOk(User u, String password) { return password != null && MessageDigest.isEqual(hash(password, u.salt).getBytes(), u.hash.getBytes()); }
    static long nowSec() { return System.currentTimeMillis() / 1000; }
    private static final Base64.Encoder B64 = Base64.getUrlEncoder().withoutPadding();
    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(state.secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return B64.encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) { throw new IllegalStateException(e); }
    }
    /** Claims: sub (user id), typ (access|refresh), ver (the user's token version), iat, exp, jti. */
    String issue(User u, String typ, long ttl) {
        long now = nowSec();
        JsonObject c = new JsonObject();
        c.addProperty("sub", "" + u.userId); c.addProperty("typ", typ); c.addProperty("ver", u.tokenVersion);
        c.addProperty("iat", now); c.addProperty("exp", now + ttl); c.addProperty("jti", newSalt());
        String data = B64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes()) + "." + B64.encodeToString(c.toString().getBytes(StandardCharsets.UTF_8));
        if (typ.equals("refresh")) {
            state.refresh.values().removeIf(exp -> exp < now);
            state.refresh.put(c.get("jti").getAsString(), now + ttl);
        }
        return data + "." + sign(data);
    }
    /** The claims of a well-signed unexpired token of that type whose user and token version still hold (and, for refresh, unused); else null. */
    JsonObject verify(String token, String typ) {
        String[] t = token == null ? new String[0] : token.trim().split("\\.");
        if (t.length != 3 || !MessageDigest.isEqual(sign(t[0] + "." + t[1]).getBytes(), t[2].getBytes())) return null;
        JsonObject c = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(t[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        User u = userById(Long.parseLong(c.get("sub").getAsString()));
        if (!typ.equals(c.get("typ").getAsString()) || c.get("exp").getAsLong() <= nowSec() || u == null || u.tokenVersion != c.get("ver").getAsInt()) return null;
        return typ.equals("refresh") && !state.refresh.containsKey(c.get("jti").getAsString()) ? null : c;
    }
    /** The user of "Authorization: Bearer <access token>" (set by AuthHeaderInterceptor); 401 otherwise. */
    User authenticate(String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) throw err(401, "not logged in");
        JsonObject c = verify(authorization.substring(7), "access");
        if (c == null) throw err(401, "token expired or invalid");
        return userById(Long.parseLong(c.get("sub").getAsString()));
    }
    User userById(long id) { for (User u : state.users) if (u.userId == id) return u; return null; }
}
