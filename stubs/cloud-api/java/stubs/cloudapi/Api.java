// STAND-IN cloud API, part 2: the endpoints and their work (see CloudApiServer).
// Units: Sortie.workArea is m2, reported as mu (m2 / 666.67) in sprayRange, sprayArea, allSprayMu;
// Sortie.duration is ms; flight times are s (allFlyTime: h). Pages are 1-based (0 = the first).
// Visibility: a block is seen by its owner, its team and those it was shared with; a drone by its
// owner (first uploader or addDrone), whoever flew or reported it and the teams it flew for; a team
// leader sees the statistics of the team's members.
package stubs.cloudapi;

import com.google.gson.*;
import stubs.cloudapi.CloudApiServer.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.*;
import java.util.stream.*;

import static stubs.cloudapi.CloudApiServer.err;

final class Api {
    private final CloudApiServer srv;
    private final State st;
    private User me; // the caller of the request being served (requests run one at a time)
    private static final double MU = 666.6667;
    private static final ZoneId ZONE = ZoneId.systemDefault();

    Api(CloudApiServer srv) {
        this.srv = srv; st = srv.state;
        on("+GET user/baseaccount/getVerifyCode", this::verifyCode);
        on("+POST user/baseaccount/reg", this::register);
        on("+POST user/baseaccount/loginPdApp", this::login);
        on("+POST user/baseaccount/refreshToken", this::refresh);
        on("+PUT user/baseaccount/resetPassword2", this::resetPassword);
        on("+GET oper/regions/allCountries", r -> st.regions);
        on("PUT user/user/manage/updateUserPassword", this::changePassword);
        on("PUT user/user/manage/phone/email", this::bindPhoneEmail);
        on("POST oper/groups", this::createGroup);
        on("GET oper/groups", this::groups);
        on("GET oper/groups/{id}", this::groupDetail);
        on("DELETE oper/groups/{id}", this::dissolveGroup);
        on("DELETE oper/groups/leaveGroup/{id}", r -> removeMember(r, r.pl("id"), me.userId));
        on("PUT oper/groups/updateName", r -> { JsonObject b = r.json(); team(me, l(b, "groupId"), true).groupName = need(b, "groupName"); return null; });
        on("GET oper/groups/userList/{id}", this::groupUsers);
        on("POST oper/groups-users", this::addMembers);
        on("DELETE oper/groups-users/{g}/{u}", r -> removeMember(r, r.pl("g"), r.pl("u")));
        on("POST oper/blocks", r -> { List<Long> ids = new ArrayList<>(); for (JsonElement e : r.array()) ids.add(storeBlock(me, e)); return ids; });
        on("PUT oper/blocks", this::modifyBlock);
        on("GET oper/blocks", this::blockLists);
        on("DELETE oper/blocks", this::deleteBlocks);
        on("GET oper/blocks/v2", this::blockPage);
        on("GET oper/blocks/{id}", r -> blockOut(me, block(me, r.pl("id"), false)));
        on("DELETE oper/blocks/{id}", r -> deleteBlock(me, r.pl("id"), false));
        on("DELETE oper/blocks/{id}/force", r -> deleteBlock(me, r.pl("id"), true));
        on("POST oper/blocks-share/{id}", this::shareBlock);
        // ServiceCallCoroutine2's lookups of blocks by a comma-separated id list (paths not shown by the code)
        for (String m : List.of("GET requestByIds", "GET queryByIds", "GET fetchByIds", "GET loadByIds", "POST submitByIds"))
            on(m.replace(" ", " oper/blocks/"), this::blocksByIds);
        on("POST oper/square-block-info/v2", this::squareBlockInfo);
        on("GET oper/square-block-list/v2", this::squareBlockList);
        on("POST oper/plans", r -> savePlan(me, r.json(), true));
        on("PUT oper/plans", r -> savePlan(me, r.json(), false));
        on("GET oper/plans", r -> st.plans.stream()
                .filter(p -> l(p, "_owner") == me.userId || find(st.blocks, b -> l(b, "blockId") == l(p, "blockId") && canSee(me, b)) != null)
                .sorted(Comparator.comparingLong(p -> -l(p, "updateTime"))).map(Api::strip).toList());
        on("POST oper/sorties", this::createSortie);
        on("POST oper/trackData", this::trackData);
        on("POST oper/location", this::location);
        on("POST oper/sorties/sync", this::syncSorties);
        on("POST oper/sorties/{id}/sync", r -> { sortie(me, r.pl("id"), true).addProperty("_synced", true); return null; });
        on("GET oper/sorties/{id}", r -> sortieItem(sortie(me, r.pl("id"), false)));
        on("GET oper/sorties/{d}/{s}", r -> flyDetail(sortieOfDrone(r)));
        on("GET oper/sorties-tracks/{d}/{s}", r -> Map.of("sortie", locus(sortieOfDrone(r))));
        on("GET oper/drones-sorties/{d}", r -> page(droneSorties(r).stream().map(this::sortieItem).toList(), r, "pageIndex", "size"));
        on("GET oper/drones-sorties/statistics/{d}", r -> flyStatic(droneSorties(r)));
        on("GET oper/user-sorties", r -> page(sorties(inRange(r).and(s -> user(s) == me.userId)).stream().map(this::sortieItem).toList(), r, "pageIndex", "size"));
        on("GET oper/user-sorties/statistics", r -> flyStatic(sorties(inRange(r).and(s -> user(s) == me.userId))));
        on("POST oper/userSortie/count", r -> { JsonObject q = r.json(); return count(time(s(q, "startTime"), false), querySorties(r, q)); });
        on("POST oper/userSortie/countByDayPage", this::countByDay);
        on("POST oper/userSortie/sortieInfoByDay", r -> querySorties(r, r.json()).stream().map(this::sortieItem).toList());
        on("GET drone/datastat/manage/getUserStatistic", this::userStatistic);
        on("POST drone/device/manage/addDrone", this::addDrone);
        on("GET drone/device/manage/getDroneList/v2", this::droneList);
        on("GET drone/device/manage/getDroneDetail", r -> {
            Drone d = drone(me, must(r.qs("droneId"), 400, "droneId is required"));
            return Map.of("staticInfo", device(me, d), "dynamicInfo", userStat(sortiesOf(d)));
        });
        on("GET oper/drones/{d}/users", this::droneUsers);
        on("GET oper/drones/{d}/groups", r -> {
            // the teams its sorties name, and those of the users who flew it (the app's sorties name no team)
            var ss = sortiesOf(drone(me, r.p.get("d")));
            Set<Long> ids = ss.stream().map(s -> l(s, "groupId")).collect(Collectors.toSet());
            Set<Long> pilots = ss.stream().map(Api::user).collect(Collectors.toSet());
            return st.groups.stream().filter(g -> ids.contains(g.groupId) || pilots.stream().anyMatch(u -> isMember(g.groupId, u) || g.leaderUserId == u))
                    .map(g -> obj("groupId", g.groupId, "groupName", g.groupName)).toList();
        });
        on("GET drone/params/{type}", r -> st.params.stream().filter(p -> p.droneId == 0 && p.userId == me.userId && p.type == r.pl("type")).map(Api::paramOut).toList());
        on("GET drone/params/drone/{d}", r -> {
            Drone d = drone(me, r.p.get("d"));
            return Map.of("droneId", d.id, "params", st.params.stream().filter(p -> p.droneId == d.id).map(Api::paramOut).toList());
        });
        on("POST drone/params/block/{id}", this::blockParams);
        on("GET drone/param/{id}", r -> paramOut(ownParam(me, r.pl("id"))));
        on("DELETE drone/param/{id}", r -> { st.params.remove(ownParam(me, r.pl("id"))); return null; });
        on("PUT drone/param", this::putParam);
        on("POST drone/param2", r -> saveParam(me, r.json(), true).paramId);
        on("GET rtk/account", r -> rtcm(rtkAccount(me), null));
        on("GET rtk/device/{devId}", this::rtkDevice);
        on("POST oper/upload/droneFiles", r -> upload(r, "drone"));
        on("POST oper/upload/appLog", r -> upload(r, "applog"));
        on("POST oper/appLog", r -> logRecord(r, st.appLogs, "fileName"));
        on("POST oper/droneFiles", r -> logRecord(r, st.droneLogs, "url"));
        on("+GET files/{kind}/{user}/{name}", this::download);
        on("+GET upgrade/{file}", this::upgrade); // http://upgrade.example/upgrade/{file}, absolute in AgsApi
    }
    private void on(String route, CloudApiServer.Handler h) {
        String[] mp = route.replace("+", "").split(" ");
        srv.add(mp[0], mp[1], !route.startsWith("+"), r -> { me = r.user; return h.handle(r); });
    }

    static <T> T must(T v, int code, String msg) { if (v == null) throw err(code, msg); return v; }
    static <T> T find(Collection<T> c, Predicate<T> p) { return c.stream().filter(p).findFirst().orElse(null); }
    static boolean has(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull(); }
    static double d(JsonObject o, String k) { try { return has(o, k) ? o.get(k).getAsDouble() : 0; } catch (Exception e) { return 0; } }
    static long l(JsonObject o, String k) { return (long) d(o, k); }
    static long user(JsonObject o) { return l(o, "_user"); }
    static String s(JsonObject o, String k) { return s(o, k, null); }
    static String s(JsonObject o, String k, String dflt) { return o != null && has(o, k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : dflt; }
    static String need(JsonObject o, String k) {
        String v = s(o, k, "").trim();
        if (v.isEmpty()) throw err(400, k + " is required");
        return v;
    }
    static JsonObject copy(JsonObject from, JsonObject to) {
        from.entrySet().stream().filter(e -> !e.getKey().startsWith("_")).forEach(e -> to.add(e.getKey(), e.getValue()));
        return to;
    }
    static JsonObject strip(JsonObject o) { return copy(o, new JsonObject()); }
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
    static float f2(double v) { return Math.round(v * 100) / 100f; }
    static float mu(double m2) { return f2(m2 / MU); }
    static long now() { return System.currentTimeMillis(); }
    static Map<String, Object> page(List<?> all, Req r, String idxKey, String sizeKey) {
        long size = Optional.ofNullable(r.ql(sizeKey)).orElse(20L), idx = Math.max(1, Optional.ofNullable(r.ql(idxKey)).orElse(1L)), n = all.size();
        if (size <= 0) throw err(400, sizeKey + " must be > 0");
        return obj("total", n, "list", all.subList((int) Math.min(n, (idx - 1) * size), (int) Math.min(n, idx * size)), "pages", (n + size - 1) / size);
    }
    List<JsonObject> sorties(Predicate<JsonObject> p) {
        return st.sorties.stream().filter(p).sorted(Comparator.comparingLong(s -> -l(s, "startTime"))).collect(Collectors.toCollection(ArrayList::new));
    }
    static double sum(List<JsonObject> ss, String k) { return ss.stream().mapToDouble(s -> d(s, k)).sum(); }

    static boolean sameAccount(String a, String b) {
        if (a == null || b == null || a.isBlank() || b.isBlank()) return false;
        a = a.trim(); b = b.trim();
        if (a.contains("@") || b.contains("@") || a.equals(b)) return a.equalsIgnoreCase(b);
        return (!a.contains("-") || !b.contains("-")) && a.substring(a.lastIndexOf('-') + 1).equals(b.substring(b.lastIndexOf('-') + 1));
    }
    User findUser(String account) { return find(st.users, u -> sameAccount(u.phone, account) || sameAccount(u.email, account)); }
    Object verifyCode(Req r) {
        String target = must(r.qs("phoneNum"), 400, "phoneNum is required").trim();
        int type = (int) r.need("codeType");
        User owner = findUser(target);
        if (!List.of(1, 2, 3, 8).contains(type)) throw err(400, "unknown codeType " + type);
        if (type == 2 && owner != null) throw err(400, "account already registered");
        if ((type == 1 || type == 3) && owner == null) throw err(404, "account not registered");
        if (type == 8 && owner != null && (r.auth == null || owner != srv.authenticate(r.auth))) throw err(400, "bound to another account");
        st.codes.removeIf(c -> c.expires < now() || (c.type == type && sameAccount(c.target, target)));
        Code c = new Code();
        c.target = target; c.type = type; c.expires = now() + srv.codeTtl * 1000; c.code = String.format("%06d", srv.random.nextInt(1_000_000));
        st.codes.add(c);
        CloudApiServer.log("verification code for " + target + " (codeType " + type + ", sender " + r.qs("sender") + "): " + c.code);
        srv.save(); // a GET, which exchange does not save after
        return null;
    }
    int useCode(String target, int type, String... candidates) {
        Code c = find(st.codes, x -> x.type == type && sameAccount(x.target, target));
        for (int i = 0; c != null && i < candidates.length && c.expires >= now(); i++)
            if (candidates[i] != null && c.code.equals(candidates[i].trim())) { st.codes.remove(c); return i; }
        if (c != null && (c.expires < now() || ++c.tries >= 5)) st.codes.remove(c);
        throw err(400, "wrong or expired verification code");
    }
    Object userInfo(User u) {
        return obj("userId", u.userId, "userName", u.userName, "userPhone", u.phone, "email", u.email, "userHeadUrl", u.headUrl, "accountType", u.accountType,
                "userAuth", u.userAuth, "jToken", srv.issue(u, "access", srv.accessTtl), "refreshToken", srv.issue(u, "refresh", srv.refreshTtl));
    }
    static String password(String p) {
        if (p == null || p.length() < 6) throw err(400, "password must have at least 6 characters");
        return p;
    }
    Object register(Req r) {
        var b = r.json();
        String account = s(b, "phoneNum", "").isBlank() ? s(b, "email", "").trim() : s(b, "phoneNum").trim(), pw = password(s(b, "password"));
        if (account.isEmpty()) throw err(400, "phoneNum or email is required");
        if (findUser(account) != null) throw err(400, "account already registered");
        useCode(account, 2, s(b, "verifyCode"));
        User u = new User();
        u.userId = st.nextId(); u.createTime = now(); u.accountType = has(b, "accountType") ? (int) l(b, "accountType") : 4;
        if (account.contains("@")) u.email = account; else u.phone = account;
        u.userName = !s(b, "contactName", "").isBlank() ? s(b, "contactName").trim() : account;
        srv.setPassword(u, pw);
        st.users.add(u);
        return userInfo(u);
    }
    Object login(Req r) {
        var b = r.json();
        User u = findUser(need(b, "phoneNum"));
        // 400, not 401: a 401 would make OkHttp's authenticator log in again from inside this call
        if (u == null || !CloudApiServer.passwordOk(u, s(b, "password"))) throw err(400, "invalid username or password");
        return userInfo(u);
    }
    Object refresh(Req r) {
        JsonObject c = srv.verify(s(r.json(), "refreshToken"), "refresh");
        if (c == null) throw err(403, "refresh token expired or invalid");
        st.refresh.remove(c.get("jti").getAsString());
        return userInfo(srv.userById(Long.parseLong(c.get("sub").getAsString())));
    }
    Object resetPassword(Req r) {
        var b = r.json();
        String account = need(b, "phoneNum");
        User u = must(findUser(account), 404, "account not registered");
        useCode(account, 3, s(b, "verifyCode"));
        srv.setPassword(u, password(s(b, "password")));
        u.tokenVersion++;
        return null;
    }
    Object changePassword(Req r) {
        var b = r.json();
        if (!CloudApiServer.passwordOk(me, s(b, "oldPassword"))) throw err(400, "old password is wrong");
        srv.setPassword(me, password(s(b, "newPassword")));
        return null;
    }
    Object bindPhoneEmail(Req r) {
        var b = r.json();
        String target = need(b, "phoneEmail");
        long type = l(b, "type");
        if (type != 1 && !(type == 2 && target.contains("@"))) throw err(400, "type must be 1 (phone) or 2 (e-mail address)");
        if (findUser(target) != null && findUser(target) != me) throw err(400, "bound to another account");
        useCode(target, 8, s(b, "verifyCode"));
        if (type == 1) me.phone = target; else me.email = target;
        return userInfo(me);
    }

    Group group(long id) { return must(find(st.groups, g -> g.groupId == id), 404, "no such team " + id); }
    boolean isMember(long gid, long uid) { return st.members.stream().anyMatch(m -> m.groupId == gid && m.userId == uid); }
    boolean leads(User u, long gid) { return st.groups.stream().anyMatch(g -> g.groupId == gid && g.leaderUserId == u.userId); }
    boolean inTeam(User u, long gid) { return gid > 0 && (isMember(gid, u.userId) || leads(u, gid)); }
    Set<Long> managed(User u) {
        Set<Long> s = new HashSet<>(List.of(u.userId));
        st.members.stream().filter(m -> leads(u, m.groupId)).forEach(m -> s.add(m.userId));
        return s;
    }
    Group team(User u, long id, boolean leaderOnly) {
        Group g = group(id);
        if (leaderOnly ? g.leaderUserId != u.userId : !inTeam(u, id)) throw err(403, leaderOnly ? "only the team leader may do this" : "not in this team");
        return g;
    }
    void addMember(Group g, User u) {
        if (isMember(g.groupId, u.userId)) return;
        Membership m = new Membership();
        m.groupId = g.groupId; m.userId = u.userId; m.time = now();
        st.members.add(m);
        if (u.currentGroupId == 0) u.currentGroupId = g.groupId;
    }
    Object createGroup(Req r) {
        String name = need(r.json(), "groupName");
        if (find(st.groups, g -> g.leaderUserId == me.userId && g.groupName.equals(name)) != null) throw err(400, "you already lead a team of that name");
        Group g = new Group();
        g.groupId = st.nextId(); g.groupName = name; g.accountId = g.leaderUserId = me.userId; g.createTime = now();
        st.groups.add(g);
        addMember(g, me);
        me.currentGroupId = g.groupId;
        return null;
    }
    Object groups(Req r) {
        return page(st.groups.stream().filter(g -> inTeam(me, g.groupId)).sorted(Comparator.comparingLong(g -> -g.createTime))
                .map(g -> obj("groupId", g.groupId, "groupName", g.groupName, "accountId", g.accountId, "leaderUserId", g.leaderUserId, "createTime", g.createTime,
                        "current", g.groupId == me.currentGroupId, "inGroup", isMember(g.groupId, me.userId), "hasAuth", g.leaderUserId == me.userId))
                .toList(), r, "pageIndex", "size");
    }
    Object groupDetail(Req r) {
        Group g = team(me, r.pl("id"), false);
        var ss = sorties(s -> l(s, "groupId") == g.groupId);
        return obj("groupId", g.groupId, "groupName", g.groupName, "leaderUserId", g.leaderUserId,
                "taskCount", ss.stream().map(s -> l(s, "remoteBlockId")).filter(id -> id > 0).distinct().count(), "sprayArea", mu(sum(ss, "workArea")),
                "userCount", st.members.stream().filter(m -> m.groupId == g.groupId).count(), "hasAuth", g.leaderUserId == me.userId,
                "inGroup", isMember(g.groupId, me.userId));
    }
    Object dissolveGroup(Req r) {
        Group g = team(me, r.pl("id"), true);
        st.groups.remove(g);
        st.members.removeIf(m -> m.groupId == g.groupId);
        st.blocks.stream().filter(b -> l(b, "groupId") == g.groupId).forEach(b -> b.add("groupId", JsonNull.INSTANCE));
        return null;
    }
    Object groupUsers(Req r) {
        Group g = team(me, r.pl("id"), false);
        return page(st.members.stream().filter(m -> m.groupId == g.groupId && srv.userById(m.userId) != null).map(m -> {
            User u = srv.userById(m.userId);
            return obj("userId", u.userId, "username", u.userName, "userphone", u.phone != null ? u.phone : u.email, "userHeadUrl", u.headUrl, "addToGroupTime", m.time);
        }).toList(), r, "pageIndex", "size");
    }
    Object addMembers(Req r) {
        var b = r.json();
        Group g = team(me, l(b, "groupId"), true);
        List<User> add = new ArrayList<>();
        for (String id : s(b, "userIds", "").split(",")) if (!id.isBlank())
            add.add(must(id.trim().matches("\\d+") ? srv.userById(Long.parseLong(id.trim())) : null, 404, "no such user " + id));
        for (String ph : s(b, "phones", "").split(",")) if (!ph.isBlank()) add.add(must(findUser(ph), 404, "no user with phone " + ph.trim()));
        if (add.isEmpty()) throw err(400, "userIds or phones is required");
        add.forEach(u -> addMember(g, u));
        return null;
    }
    Object removeMember(Req r, long gid, long uid) {
        Group g = group(gid);
        if (g.leaderUserId != me.userId && uid != me.userId) throw err(403, "only the team leader may remove members");
        if (uid == g.leaderUserId) throw err(400, "the leader cannot leave the team");
        if (!st.members.removeIf(m -> m.groupId == gid && m.userId == uid)) throw err(404, "user " + uid + " is not in the team");
        Optional.ofNullable(srv.userById(uid)).filter(u -> u.currentGroupId == gid).ifPresent(u -> u.currentGroupId = 0);
        return null;
    }

    boolean canEdit(User u, JsonObject b) { return l(b, "_owner") == u.userId || leads(u, l(b, "groupId")); }
    boolean canSee(User u, JsonObject b) { return canEdit(u, b) || inTeam(u, l(b, "groupId")) || b.getAsJsonArray("_shared").contains(new JsonPrimitive(u.userId)); }
    JsonObject block(User u, long id, boolean edit) {
        JsonObject b = must(find(st.blocks, x -> l(x, "blockId") == id), 404, "no such block " + id);
        if (!(edit ? canEdit(u, b) : canSee(u, b))) throw err(403, "block " + id + " is not yours");
        return b;
    }
    JsonObject blockOut(User u, JsonObject b) {
        JsonObject o = strip(b);
        o.addProperty("updateAuth", canEdit(u, b)); o.addProperty("userId", l(b, "_owner"));
        return o;
    }
    long storeBlock(User u, JsonElement e) {
        JsonObject in = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject(), b;
        if (!in.has("boundary") || !in.get("boundary").isJsonArray()) throw err(400, "a block with a boundary expected");
        long id = l(in, "blockId");
        if (l(in, "groupId") > 0 && !inTeam(u, l(in, "groupId"))) throw err(403, "not in team " + l(in, "groupId"));
        boolean known = id > 0 && find(st.blocks, x -> l(x, "blockId") == id) != null;
        if (known) b = block(u, id, true);
        else {
            b = new JsonObject();
            b.addProperty("_owner", u.userId); b.add("_shared", new JsonArray());
            st.blocks.add(b);
        }
        long bid = known ? id : st.nextId();
        copy(in, b).addProperty("blockId", bid);
        b.addProperty("updateTime", now()); b.addProperty("localSaved", false);
        if (l(b, "createTime") <= 0) b.addProperty("createTime", now());
        if (s(b, "blockNum", "").isBlank()) b.addProperty("blockNum", "B" + bid);
        if (s(b, "blockName") == null) b.addProperty("blockName", "B" + bid);
        if (s(b, "regionName") == null) b.addProperty("regionName", "");
        return bid;
    }
    Object modifyBlock(Req r) {
        JsonObject in = r.json(), b = block(me, l(in, "blockId"), true);
        for (String k : List.of("blockName", "boundary", "calibPoints", "area", "farmerName", "farmerPhone", "altitude")) if (in.has(k)) b.add(k, in.get(k));
        b.addProperty("updateTime", now());
        return null;
    }
    Object blockLists(Req r) {
        Long gid = r.ql("groupId");
        if (gid != null) team(me, gid, false);
        Map<Long, List<JsonObject>> byTask = new TreeMap<>();
        st.blocks.stream().filter(b -> canSee(me, b) && (gid == null || l(b, "groupId") == gid))
                .forEach(b -> byTask.computeIfAbsent(l(b, "groupId"), k -> new ArrayList<>()).add(blockOut(me, b)));
        return byTask.entrySet().stream().map(e -> obj("taskId", e.getKey(), "blocks", e.getValue())).toList();
    }
    Object blockPage(Req r) {
        Long from = r.ql("startTime"), to = r.ql("endTime"), region = r.ql("region");
        String q = r.qs("search");
        return page(st.blocks.stream().filter(b -> canSee(me, b) && (from == null || l(b, "createTime") >= from) && (to == null || to <= 0 || l(b, "createTime") <= to)
                        && (region == null || l(b, "region") == region)
                        && (q == null || Stream.of("blockName", "farmerName", "farmerPhone", "blockNum").anyMatch(k -> s(b, k, "").toLowerCase().contains(q.toLowerCase()))))
                .sorted(Comparator.comparingLong(b -> -l(b, "updateTime"))).map(b -> blockOut(me, b)).toList(), r, "pageIndex", "size");
    }
    // a block with work data stays unless forced: status 599 in the body, which the app shows as "599"
    Object deleteBlock(User u, long id, boolean force) {
        block(u, id, true);
        long used = st.sorties.stream().filter(s -> l(s, "remoteBlockId") == id).count();
        if (used > 0 && !force) throw new ApiError(400, 599, "block " + id + " has work data (" + used + " sorties)");
        st.blocks.removeIf(b -> l(b, "blockId") == id);
        st.plans.removeIf(p -> l(p, "blockId") == id);
        return null;
    }
    Object deleteBlocks(Req r) {
        List<Long> ids = new ArrayList<>();
        for (String x : need(r.json(), "blockIds").split(",")) if (!x.isBlank()) ids.add(must(x.trim().matches("\\d+") ? Long.valueOf(x.trim()) : null, 400, "bad block id " + x));
        for (long id : ids) {
            block(me, id, true);
            if (st.sorties.stream().anyMatch(s -> l(s, "remoteBlockId") == id)) throw new ApiError(400, 599, "block " + id + " has work data");
        }
        for (long id : ids) deleteBlock(me, id, true);
        return null;
    }
    Object blocksByIds(Req r) {
        List<Object> out = new ArrayList<>();
        for (String x : must(r.qs("ids"), 400, "ids is required").split(",")) {
            if (x.isBlank()) continue;
            long id = must(x.trim().matches("\\d+") ? Long.valueOf(x.trim()) : null, 400, "bad block id " + x);
            out.add(blockOut(me, block(me, id, false)));
        }
        return out;
    }
    Object shareBlock(Req r) {
        JsonObject b = block(me, r.pl("id"), false), in = r.json();
        String phone = need(in, "phone"), area = s(in, "area", "").trim();
        User to = must(findUser(area.isEmpty() || phone.matches(".*[-@].*") ? phone : area + "-" + phone), 404, "no user with phone " + phone);
        if (to.userId == l(b, "_owner")) throw err(400, "the block already belongs to that user");
        if (!canSee(to, b)) b.getAsJsonArray("_shared").add(to.userId);
        return null;
    }
    Object blockPlan(JsonObject b, long from, long to) {
        long id = l(b, "blockId");
        Map<String, Object> m = new LinkedHashMap<>(strip(b).asMap());
        JsonObject plan = latestPlan(id);
        var ss = sorties(s -> l(s, "remoteBlockId") == id && l(s, "startTime") >= from && (to <= 0 || l(s, "startTime") <= to));
        double area = d(b, "area"), worked = sum(ss, "workArea");
        int pct = ss.isEmpty() ? 0 : (int) Math.min(100, Math.max(d(ss.get(0), "percent"), area > 0 ? Math.round(worked * 100 / area) : 0));
        double[] c = bounds(b);
        m.putAll(obj("groupId", l(b, "groupId"), "workPercent", pct, "remotePlanId", plan == null ? 0 : l(plan, "planId"),
                "lastWorkTime", ss.isEmpty() ? 0 : l(ss.get(0), "startTime"), "plan", plan == null ? null : strip(plan), "workArea", f2(worked),
                "naviArea", plan == null ? 0 : d(plan, "naviArea"), "workDrug", f2(sum(ss, "drug")), "unWorkArea", f2(Math.max(0, area - worked)),
                "working", false, "finish", pct >= 100, "uploaded", true, "lat", c[0], "lng", c[1], "additional", "", "workRouteJson", "", "planRouteJson", ""));
        return m;
    }
    JsonObject latestPlan(long blockId) { return st.plans.stream().filter(p -> l(p, "blockId") == blockId).max(Comparator.comparingLong(p -> l(p, "updateTime"))).orElse(null); }
    static double[] bounds(JsonObject b) {
        double[] r = {0, 0, 90, -90, 180, -180};
        int n = 0;
        // each ring is a flat array of lat, lng pairs
        for (JsonElement p : b.getAsJsonArray("boundary")) {
            if (!p.isJsonArray()) continue;
            for (int i = 0; i + 1 < p.getAsJsonArray().size(); i += 2) {
                double la = p.getAsJsonArray().get(i).getAsDouble(), ln = p.getAsJsonArray().get(i + 1).getAsDouble();
                r[0] += la; r[1] += ln; n++;
                r[2] = Math.min(r[2], la); r[3] = Math.max(r[3], la); r[4] = Math.min(r[4], ln); r[5] = Math.max(r[5], ln);
            }
        }
        if (n > 0) { r[0] /= n; r[1] /= n; }
        return r;
    }
    Object squareBlockInfo(Req r) {
        var in = r.json();
        List<Object> out = new ArrayList<>();
        if (has(in, "blockIds")) for (JsonElement e : in.getAsJsonArray("blockIds"))
            if (!e.isJsonNull()) out.add(blockPlan(block(me, e.getAsLong(), false), l(in, "startTime"), l(in, "endTime")));
        return out;
    }
    Object squareBlockList(Req r) {
        double[] q = Stream.of("minLat", "maxLat", "minLng", "maxLng").mapToDouble(k -> must(r.qd(k), 400, "missing " + k)).toArray();
        long from = r.need("startTime"), to = r.need("endTime");
        return st.blocks.stream().filter(b -> canSee(me, b)).filter(b -> {
            double[] c = bounds(b);
            return c[3] >= q[0] && c[2] <= q[1] && c[5] >= q[2] && c[4] <= q[3];
        }).map(b -> blockPlan(b, from, to)).toList();
    }
    Object savePlan(User u, JsonObject in, boolean create) {
        if (l(in, "blockId") > 0) block(u, l(in, "blockId"), false);
        JsonObject p = create ? new JsonObject() : must(find(st.plans, x -> l(x, "planId") == l(in, "planId")), 404, "no such plan");
        if (create) { p.addProperty("_owner", u.userId); p.addProperty("createTime", now()); p.addProperty("planId", st.nextId()); st.plans.add(p); }
        else if (l(p, "_owner") != u.userId && find(st.blocks, b -> l(b, "blockId") == l(p, "blockId") && canEdit(u, b)) == null) throw err(403, "plan is not yours");
        long id = l(p, "planId"), created = l(p, "createTime");
        copy(in, p).addProperty("planId", id);
        p.addProperty("createTime", created); p.addProperty("updateTime", now()); p.addProperty("uploaded", true);
        return strip(p);
    }

    Drone drone(String idOrCode) { return Optional.ofNullable(find(st.drones, d -> d.droneId.equals(idOrCode))).orElse(find(st.drones, d -> ("" + d.id).equals(idOrCode))); }
    Drone drone(User u, String idOrCode) {
        Drone d = must(drone(idOrCode), 404, "unknown drone " + idOrCode);
        if (!canSeeDrone(u, d)) throw err(403, "drone " + idOrCode + " is not yours");
        return d;
    }
    boolean canSeeDrone(User u, Drone d) {
        return d.ownerUserId == u.userId || st.tracks.stream().anyMatch(t -> t.userId == u.userId && t.droneId.equals(d.droneId))
                || sortiesOf(d).stream().anyMatch(s -> user(s) == u.userId || inTeam(u, l(s, "groupId")));
    }
    Drone ensureDrone(String code, User owner) {
        Drone d = drone(code);
        if (d != null) return d;
        d = new Drone();
        d.id = st.nextId(); d.droneId = d.droneName = code; d.createTime = now(); d.ownerUserId = owner.userId;
        st.drones.add(d);
        return d;
    }
    Object createSortie(Req r) {
        var in = r.json();
        String drone = need(in, "droneId");
        long start = l(in, "startTime") > 0 ? l(in, "startTime") : now(), gid = l(in, "groupId");
        JsonObject s = find(st.sorties, x -> user(x) == me.userId && drone.equals(s(x, "droneId")) && l(x, "startTime") == start && l(x, "sortie") == l(in, "sortie"));
        if (s == null) { s = new JsonObject(); s.addProperty("sortieId", st.nextId()); st.sorties.add(s); }
        in.remove("sortieId");
        copy(in, s).addProperty("groupId", inTeam(me, gid) ? gid : 0);
        s.addProperty("startTime", start); s.addProperty("userId", me.userId); s.addProperty("_user", me.userId); s.addProperty("uploaded", 1);
        ensureDrone(drone, me);
        return null;
    }
    Object trackData(Req r) {
        var in = r.json();
        Drone d = ensureDrone(need(in, "droneId"), me);
        Track t = new Track();
        List<double[]> p = parseTrack(s(in, "info", ""));
        if (p.isEmpty()) throw err(400, "info must be \"lng,lat,height\"");
        t.droneId = d.droneId; t.userId = me.userId; t.time = d.lastSeen = now(); t.lat = p.get(0)[0]; t.lng = p.get(0)[1]; t.height = p.get(0)[2];
        st.tracks.add(t);
        if (st.tracks.size() > 50000) st.tracks.remove(0);
        return null;
    }
    Object location(Req r) {
        for (String k : List.of("lat", "lng", "alt", "accuracy", "startTime", "endTime")) must(r.qd(k), 400, "missing " + k);
        JsonObject o = srv.gson.toJsonTree(r.q).getAsJsonObject();
        o.addProperty("_user", me.userId); o.addProperty("_time", now());
        st.locations.add(o);
        return null;
    }
    Object syncSorties(Req r) {
        long from = r.need("fromId"), to = r.need("toId");
        st.sorties.stream().filter(s -> user(s) == me.userId && l(s, "id") >= from && l(s, "id") <= to).forEach(s -> s.addProperty("_synced", true));
        return null;
    }
    JsonObject sortie(User u, long id, boolean own) {
        JsonObject s = must(find(st.sorties, x -> l(x, "sortieId") == id), 404, "no such sortie " + id);
        if (user(s) != u.userId && (own || !managed(u).contains(user(s)))) throw err(403, "sortie " + id + " is not yours");
        return s;
    }
    JsonObject sortieOfDrone(Req r) {
        Drone d = drone(me, r.p.get("d"));
        long id = r.pl("s");
        return must(find(st.sorties, s -> l(s, "sortieId") == id && d.droneId.equals(s(s, "droneId"))), 404, "no sortie " + id + " of " + d.droneId);
    }
    Predicate<JsonObject> inRange(Req r) {
        Long from = r.ql("startTime"), to = r.ql("endTime");
        return s -> (from == null || l(s, "startTime") >= from) && (to == null || to <= 0 || l(s, "startTime") <= to);
    }
    List<JsonObject> droneSorties(Req r) {
        Drone d = drone(me, r.p.get("d"));
        Long g = r.ql("groupId"), u = r.ql("userId"), region = r.ql("region");
        return sorties(inRange(r).and(s -> d.droneId.equals(s(s, "droneId")) && (g == null || l(s, "groupId") == g) && (u == null || user(s) == u)
                && (region == null || (blockOf(s) != null && l(blockOf(s), "region") == region))));
    }
    List<JsonObject> sortiesOf(Drone d) { return sorties(s -> d.droneId.equals(s(s, "droneId"))); }
    JsonObject blockOf(JsonObject s) { return find(st.blocks, b -> l(s, "remoteBlockId") > 0 && l(b, "blockId") == l(s, "remoteBlockId")); }
    String userName(long id) { User u = srv.userById(id); return u == null ? "" : u.userName; }
    static boolean isAuto(JsonObject s) { return !has(s, "workMode") || l(s, "workMode") == 1; }
    Object sortieItem(JsonObject s) {
        return obj("sortieId", l(s, "sortieId"), "id", l(s, "sortieId"), "droneId", s(s, "droneId"), "createTime", l(s, "startTime"), "startTime", l(s, "startTime"),
                "endTime", l(s, "startTime") + l(s, "duration"), "duration", l(s, "duration"), "operUserName", userName(user(s)), "userName", userName(user(s)),
                "isAuto", isAuto(s), "regionName", s(blockOf(s), "regionName", ""), "sprayRange", mu(d(s, "workArea")), "sprayArea", mu(d(s, "workArea")),
                "area", f2(d(s, "workArea")), "sprayQuantity", f2(d(s, "drug")));
    }
    Object flyDetail(JsonObject s) {
        JsonObject b = blockOf(s);
        User u = srv.userById(user(s));
        Group g = find(st.groups, x -> x.groupId == l(s, "groupId"));
        return obj("workId", l(s, "sortieId"), "startTime", l(s, "startTime"), "endTime", l(s, "startTime") + l(s, "duration"), "isAuto", isAuto(s),
                "region", obj("regionName", s(b, "regionName", ""), "cityName", "", "provinceName", "", "detailName", s(b, "blockName", "")),
                "blockNum", s(b, "blockNum"), "sprayRange", mu(d(s, "workArea")), "sprayCapacity", f2(d(s, "drug")), "sprayWidth", f2(d(s, "sprayWidth")),
                "accountName", userName(user(s)), "groupName", g == null ? null : g.groupName, "operUserName", userName(user(s)),
                "concatPhone", u == null ? null : u.phone, "task", b == null ? null : obj("taskName", s(b, "blockName", ""), "taskNum", s(b, "blockNum", "")));
    }

    private static final Pattern NUM = Pattern.compile("-?\\d+(\\.\\d+)?([eE]-?\\d+)?");
    // Sortie.track: JSON [[lat, lng, h]...] or nodes split by ; | / or lines, "lng,lat,h" or "lat lng h"; |first| > 90 means lng first
    static List<double[]> parseTrack(String text) {
        List<double[]> pts = new ArrayList<>();
        boolean json = text != null && text.trim().startsWith("[");
        for (String node : text == null ? new String[0] : text.split(json ? "]" : "[;|/\\n]")) {
            List<Double> v = NUM.matcher(node).results().map(m -> Double.parseDouble(m.group())).toList();
            boolean lngFirst = v.size() > 1 && (Math.abs(v.get(0)) > 90 || (!json && node.contains(",") && Math.abs(v.get(1)) <= 90));
            if (v.size() > 1) pts.add(new double[]{v.get(lngFirst ? 1 : 0), v.get(lngFirst ? 0 : 1), v.size() > 2 ? v.get(2) : 0});
        }
        return pts;
    }
    static double meters(double[] a, double[] b) {
        double la1 = Math.toRadians(a[0]), la2 = Math.toRadians(b[0]), dlo = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dlo / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }
    List<double[]> points(JsonObject s) {
        long start = l(s, "startTime"), dur = Math.max(0, l(s, "duration"));
        List<double[]> p = parseTrack(s(s, "track")), out = new ArrayList<>();
        for (int i = 0; i < p.size(); i++) out.add(new double[]{p.get(i)[0], p.get(i)[1], p.get(i)[2], start + (p.size() > 1 ? dur * i / (p.size() - 1) : 0)});
        if (out.isEmpty()) for (Track t : st.tracks)
            if (t.droneId.equals(s(s, "droneId")) && t.time >= start && t.time <= start + dur) out.add(new double[]{t.lat, t.lng, t.height, t.time});
        return out;
    }
    Object locus(JsonObject s) {
        List<double[]> p = points(s);
        double width = d(s, "sprayWidth"), total = d(s, "workArea"), secs = l(s, "duration") / 1000.0, dist = 0;
        List<Object> infos = new ArrayList<>();
        for (int i = 0; i < p.size(); i++) {
            double seg = i == 0 ? 0 : meters(p.get(i - 1), p.get(i)), dt = i == 0 ? 0 : (p.get(i)[3] - p.get(i - 1)[3]) / 1000;
            dist += seg;
            infos.add(obj("lng", p.get(i)[1], "lat", p.get(i)[0], "mha", mu(total > 0 ? Math.min(dist * width, total) : dist * width),
                    "flowSpeed", f2(secs > 0 ? d(s, "drug") * 60 / secs : 0), "xspeed", f2(dt > 0 ? seg / dt : 0), "height", f2(p.get(i)[2]), "recordTime", (long) p.get(i)[3]));
        }
        return obj("droneInfos", infos, "timeLength", Math.round(secs), "sprayCapacity", f2(d(s, "drug")));
    }
    double mileage(JsonObject s) {
        List<double[]> p = points(s);
        double m = l(s, "odometer");
        for (int i = 1; i < p.size() && l(s, "odometer") <= 0; i++) m += meters(p.get(i - 1), p.get(i));
        return m;
    }
    Object flyStatic(List<JsonObject> ss) {
        return obj("sortieCount", ss.size(), "flightTime", f2(sum(ss, "duration") / 1000), "sprayRange", mu(sum(ss, "workArea")),
                "sprayCapacity", f2(sum(ss, "drug")), "mileage", f2(ss.stream().mapToDouble(this::mileage).sum()));
    }
    static Object userStat(List<JsonObject> ss) {
        return obj("allSprayMu", mu(sum(ss, "workArea")), "allFlyNum", ss.size(), "allFlyTime", f2(sum(ss, "duration") / 3_600_000), "allSprayCapacity", f2(sum(ss, "drug")));
    }
    Object userStatistic(Req r) {
        long who = Optional.ofNullable(r.ql("userId")).orElse(me.userId);
        if (!managed(me).contains(who)) throw err(403, "user " + who + " is not in a team you lead");
        return userStat(sorties(s -> user(s) == who));
    }
    static long time(String t, boolean end) {
        if (t == null || t.isBlank()) return end ? Long.MAX_VALUE : 0;
        t = t.trim();
        try {
            if (t.matches("\\d+")) return Long.parseLong(t) < 100_000_000_000L ? Long.parseLong(t) * 1000 : Long.parseLong(t);
            return LocalDate.parse(t.substring(0, 10)).plusDays(end ? 1 : 0).atStartOfDay(ZONE).toInstant().toEpochMilli() - (end ? 1 : 0);
        } catch (Exception e) { throw err(400, "bad time " + t); }
    }
    List<JsonObject> querySorties(Req r, JsonObject q) {
        Set<Long> users = new HashSet<>(), allowed = managed(me);
        if (has(q, "userIds")) for (JsonElement e : q.getAsJsonArray("userIds")) {
            long u = must(e.getAsString().trim().matches("\\d+") ? Long.valueOf(e.getAsString().trim()) : null, 400, "bad user id " + e);
            if (!allowed.contains(u)) throw err(403, "user " + u + " is not in a team you lead");
            users.add(u);
        }
        if (users.isEmpty()) users.add(me.userId);
        long from = time(s(q, "startTime"), false), to = time(s(q, "endTime"), true);
        String drone = s(q, "droneId", "");
        return sorties(s -> users.contains(user(s)) && l(s, "startTime") >= from && l(s, "startTime") <= to && (drone.isBlank() || drone.equals(s(s, "droneId"))));
    }
    static Object count(long startDate, List<JsonObject> ss) {
        Map<Boolean, List<JsonObject>> seed = ss.stream().collect(Collectors.partitioningBy(s -> l(s, "workType") == 2));
        return obj("startDate", startDate, "flightCount", ss.size(), "sprayQuantity", f2(sum(seed.get(false), "drug")),
                "seedingQuantity", f2(sum(seed.get(true), "drug")), "sprayArea", mu(sum(ss, "workArea")),
                "flightTime", (long) sum(ss, "duration") / 1000,
                "days", ss.stream().map(s -> Instant.ofEpochMilli(l(s, "startTime")).atZone(ZONE).toLocalDate()).distinct().count());
    }
    Object countByDay(Req r) {
        var q = r.json();
        Map<Long, List<JsonObject>> days = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject s : querySorties(r, q))
            days.computeIfAbsent(Instant.ofEpochMilli(l(s, "startTime")).atZone(ZONE).toLocalDate().atStartOfDay(ZONE).toInstant().toEpochMilli(), k -> new ArrayList<>()).add(s);
        Req paging = new Req();
        paging.q.put("pageIndex", "" + l(q, "pageIndex"));
        paging.q.put("size", "" + (l(q, "size") > 0 ? l(q, "size") : 20));
        return page(days.entrySet().stream().map(e -> count(e.getKey(), e.getValue())).toList(), paging, "pageIndex", "size");
    }
    Object addDrone(Req r) {
        String code = must(r.qs("droneId"), 400, "droneId is required");
        if (drone(code) != null && drone(code).ownerUserId != me.userId) throw err(400, "drone " + code + " is bound to another account");
        Drone d = ensureDrone(code, me);
        if (r.ql("droneType") != null) d.droneType = r.ql("droneType").intValue();
        if (r.qs("droneName") != null) d.droneName = r.qs("droneName");
        return Map.of("id", d.id);
    }
    Object device(User u, Drone d) {
        User owner = srv.userById(d.ownerUserId), oper = sortiesOf(d).stream().findFirst().map(s -> srv.userById(user(s))).orElse(owner);
        return obj("droneId", d.droneId, "droneName", d.droneName, "zzDroneNum", "" + d.id, "modelName", "type " + d.droneType,
                "oriModelName", "type " + d.droneType, "oprName", oper == null ? null : oper.userName, "oprUserName", oper == null ? null : oper.phone,
                "status", now() - d.lastSeen < 120_000 ? 1 : 0, "pictureUrl", "", "auth", d.ownerUserId == u.userId ? 1 : 0,
                "activeTime", DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").format(Instant.ofEpochMilli(d.createTime).atZone(ZONE)),
                "zzAccountName", owner == null ? "" : owner.userName, "droneIsLock", 0, "zzIsLock", 0, "yyIsLock", 0, "rackNo", "", "userId", d.ownerUserId);
    }
    Object droneList(Req r) {
        String q = r.qs("droneId");
        List<Drone> ds = st.drones.stream().filter(d -> canSeeDrone(me, d) && (q == null || d.droneId.contains(q) || d.droneName.contains(q)))
                .sorted(Comparator.comparingLong(d -> -d.createTime)).toList();
        var ss = sorties(s -> find(ds, d -> d.droneId.equals(s(s, "droneId"))) != null);
        Map<String, Object> m = page(ds.stream().map(d -> device(me, d)).toList(), r, "currentPage", "pageSize");
        m.put("stat", obj("workArea", mu(sum(ss, "workArea")), "sortieCount", ss.size(), "flightTime", (long) sum(ss, "duration") / 1000));
        return m;
    }
    Object droneUsers(Req r) {
        Drone d = drone(me, r.p.get("d"));
        Set<Long> ids = new LinkedHashSet<>(List.of(d.ownerUserId));
        sortiesOf(d).forEach(s -> ids.add(user(s)));
        return ids.stream().map(srv::userById).filter(Objects::nonNull).map(u -> obj("userId", u.userId, "userName", u.userName)).toList();
    }

    static Object paramOut(Param p) { return obj("type", p.type, "paramName", p.paramName, "param", p.param, "isLocal", false, "paramId", p.paramId, "localId", 0); }
    Param ownParam(User u, long id) {
        Param p = must(find(st.params, x -> x.paramId == id), 404, "no such parameter " + id);
        if (p.userId != u.userId) throw err(403, "parameter " + id + " is not yours");
        return p;
    }
    Param saveParam(User u, JsonObject in, boolean byName) {
        String name = need(in, "paramName");
        int type = (int) l(in, "type");
        Param p = l(in, "paramId") > 0 ? ownParam(u, l(in, "paramId")) : !byName ? null
                : find(st.params, x -> x.userId == u.userId && x.droneId == 0 && x.type == type && x.paramName.equals(name));
        if (p == null) { p = new Param(); p.paramId = st.nextId(); p.userId = u.userId; st.params.add(p); }
        p.type = type; p.paramName = name; p.param = s(in, "param"); p.time = now();
        return p;
    }
    Object putParam(Req r) {
        if (r.qs("droneId") == null) { saveParam(me, r.json(), false); return null; }
        Drone d = drone(me, r.qs("droneId"));
        String name = must(r.qs("paramName"), 400, "paramName is required");
        int code = (int) r.need("paramId");
        Param p = find(st.params, x -> x.droneId == d.id && x.paramName.equals(name));
        if (p == null) { p = new Param(); p.paramId = st.nextId(); p.droneId = d.id; p.paramName = name; st.params.add(p); }
        p.type = code; p.param = r.q.getOrDefault("param", ""); p.userId = me.userId; p.time = now();
        return null;
    }
    Object blockParams(Req r) {
        JsonObject plan = must(latestPlan(l(block(me, r.pl("id"), false), "blockId")), 404, "the block has no plan");
        saveParam(me, srv.gson.toJsonTree(Map.of("type", 0, "paramName", "block:" + r.pl("id"), "param", s(plan, "param", "{}"))).getAsJsonObject(), true);
        return null;
    }

    Rtk rtkAccount(User u) {
        Rtk k = find(st.rtk, x -> x.userId == u.userId);
        if (k != null) return k;
        k = new Rtk();
        k.userId = u.userId; k.user = "ags" + u.userId; k.pass = srv.newSalt().substring(0, 12); k.run = now(); k.expired = k.run + 365L * 86_400_000;
        k.host = System.getProperty("cloudapi.ntripHost", "127.0.0.1:2101"); k.mount = System.getProperty("cloudapi.ntripMount", "RTCM32");
        st.rtk.add(k);
        return k;
    }
    Object rtcm(Rtk k, Drone d) {
        boolean active = now() >= k.run && now() < k.expired;
        return obj("type", 3, "expired", k.expired, "qxak", "", "qxas", "", "qxdsk", "", "qxdss", "", "qxid", d == null ? "" : d.droneId,
                "devtype", d == null ? "" : "type " + d.droneType, "host", k.host, "mount", k.mount, "user", k.user, "pass", k.pass, "run", k.run,
                "active", active, "status", 0, "error", active ? null : "RTK account expired", "source", "ntrip");
    }
    Object rtkDevice(Req r) {
        Drone d = drone(r.p.get("devId"));
        if (d == null || !canSeeDrone(me, d)) return CloudApiServer.NO_CONTENT;
        return rtcm(rtkAccount(Optional.ofNullable(srv.userById(d.ownerUserId)).orElse(me)), d);
    }

    Object upload(Req r, String kind) throws Exception {
        String text = new String(r.body, StandardCharsets.ISO_8859_1); // one char per byte: indexes match the body
        Matcher b = Pattern.compile("multipart/.*boundary=\"?([^\";]+)").matcher(r.contentType == null ? "" : r.contentType),
                f = Pattern.compile("filename=\"([^\"]*)\"[^\r\n]*\r\n([^\r\n]+\r\n)*\r\n").matcher(text);
        int end = b.find() && f.find() ? text.indexOf("\r\n--" + b.group(1), f.end()) : -1;
        if (end < 0) throw err(400, "multipart/form-data with a file part expected");
        String name = new String(f.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).replaceAll(".*[/\\\\]", "").replaceAll("[^\\w.\\-]", "_"),
                stored = now() + "-" + name;
        Path dir = Files.createDirectories(srv.dataDir.resolve("files").resolve(kind).resolve("" + me.userId));
        Files.write(dir.resolve(stored), Arrays.copyOfRange(r.body, f.end(), end));
        CloudApiServer.log("stored " + dir.resolve(stored) + " (" + (end - f.end()) + " bytes)");
        return obj("fileName", name, "url", srv.root() + "files/" + kind + "/" + me.userId + "/" + stored);
    }
    Object logRecord(Req r, List<JsonObject> list, String required) {
        var in = r.json();
        need(in, required);
        in.addProperty("_user", me.userId); in.addProperty("_time", now()); in.addProperty("id", st.nextId());
        list.add(in);
        return null;
    }
    Object download(Req r) throws Exception {
        Path root = srv.dataDir.resolve("files").normalize(), f = root.resolve(r.p.get("kind")).resolve(r.p.get("user")).resolve(r.p.get("name")).normalize();
        if (!f.startsWith(root) || !Files.isRegularFile(f)) throw err(404, "no such file");
        return Files.readAllBytes(f);
    }
    // dataDir/upgrade holds the published files (a .txt is a JSON record: {version, content, url} or, for *-all-firm.txt, AllFirm {firms})
    Object upgrade(Req r) throws Exception {
        Path dir = srv.dataDir.resolve("upgrade"), f = dir.resolve(r.p.get("file")).normalize();
        if (!f.startsWith(dir) || !Files.isRegularFile(f)) throw err(404, "not published: " + r.p.get("file"));
        return f.toString().endsWith(".txt") ? JsonParser.parseString(Files.readString(f)) : Files.readAllBytes(f);
    }

    // SRegion {p: ISO 3166 numeric code, n: name, c: calling code}
    static void seedRegions(State s) {
        for (String c : "156:China:86,764:Thailand:66,704:Vietnam:84,360:Indonesia:62,458:Malaysia:60,608:Philippines:63,116:Cambodia:855,356:India:91,392:Japan:81,410:South Korea:82,36:Australia:61,76:Brazil:55,840:United States:1".split(",")) {
            String[] f = c.split(":");
            s.regions.add(new CloudApiServer.Region(Integer.parseInt(f[0]), f[1], Integer.parseInt(f[2])));
        }
    }
}
