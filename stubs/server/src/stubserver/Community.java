// Part of the stub server (stubs/server), the stand-in for the app's servers this machine can't reach.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;

/** Accounts, talks, comments, likes, follows and sign-ins, kept in memory. */
class Community {
    static class U {
        int id;
        String phone, password, nickName, head, signature;
    }

    static class T {
        int id, userId;
        String content, picture, time;
        long publishTime;
    }

    static class C {
        int userId, talkId;
        String content;
        long publishTime;
    }

    private final StubServer server;
    private final Map<Integer, U> users = new LinkedHashMap<>();
    private final List<T> talks = new ArrayList<>();
    private final List<C> comments = new ArrayList<>();
    /** Likes as {userId, talkId, type}. */
    private final List<int[]> zans = new ArrayList<>();
    /** Follows as {userId, followId}, oldest first. */
    private final List<int[]> follows = new ArrayList<>();
    private final Map<Integer, List<Long>> signs = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private int nextUser = 1, nextTalk = 1;

    Community(StubServer server, String data) {
        this.server = server;
        JsonObject seed = JsonParser.parseString(data).getAsJsonObject();
        for (U u : StubServer.GSON.fromJson(seed.get("users"), U[].class)) {
            users.put(u.id, u);
            nextUser = Math.max(nextUser, u.id + 1);
        }
        for (T t : StubServer.GSON.fromJson(seed.get("talks"), T[].class)) {
            t.id = nextTalk++;
            t.publishTime = Feeds.millis(t.time);
            talks.add(t);
        }
    }

    Object route(Req r) {
        if (r.on("/user/sendCode")) return sendCode(r.s("phone"), r.i("type", 0));
        if (r.on("/user/register")) return register(r);
        if (r.on("/user/login")) return login(r);
        if (r.on("/user/resetPassword")) return resetPassword(r);
        if (r.on("/user/get")) {
            U u = users.get(r.i("userId", 0));
            return u == null ? fail("用户不存在") : ok("", user(u));
        }
        if (r.on("/user/update")) return update(r);
        if (r.on("/user/delete")) return delete(r.i("userId", 0));
        if (r.on("/upload/img")) return upload(r);
        if (r.path.contains("/files/")) {
            byte[] bytes = files.get(r.path.substring(r.path.lastIndexOf('/') + 1));
            return bytes == null ? null : new StubServer.Raw(200, "image/jpeg", bytes);
        }
        if (r.on("/user/recommend")) return recommend(r.i("userId", 0));
        if (r.on("/talk/publish")) return publish(r);
        if (r.on("/talk/list")) {
            List<T> newest = new ArrayList<>(talks);
            newest.sort(Comparator.comparingLong((T t) -> t.publishTime).reversed());
            return ok("", Feeds.page(talks(newest), r.i("pageNum", 1), r.i("pageSize", 10)));
        }
        if (r.on("/talk/listByUser")) {
            int userId = r.i("userId", 0);
            List<T> own = talks.stream().filter(t -> t.userId == userId).collect(Collectors.toList());
            return ok("", Feeds.page(talks(own), r.i("pageNum", 1), r.i("pageSize", 10)));
        }
        if (r.on("/comment/list")) return commentList(r);
        if (r.on("/comment/add")) return comment(r);
        if (r.on("/zan/isZan")) {
            int userId = r.i("userId", 0), talkId = r.i("talkId", 0);
            return ok("", zans.stream().filter(z -> z[0] == userId && z[1] == talkId).count());
        }
        if (r.on("/zan/add")) {
            if (users.get(r.i("userId", 0)) == null || talk(r.i("talkId", 0)) == null) return fail("文章不存在");
            zans.add(new int[]{r.i("userId", 0), r.i("talkId", 0), r.i("type", 0)});
            return ok("点赞成功", null);
        }
        if (r.on("/follow/change")) return follow(r.i("userId", 0), r.i("followId", 0), Boolean.parseBoolean(r.s("isFollow")));
        if (r.on("/follow/list")) return followList(r);
        if (r.on("/follow/isFollow")) return ok("", isFollow(r.i("userId", 0), r.i("followId", 0)));
        if (r.on("/sign/list")) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (long time : signs.getOrDefault(r.i("userId", 0), List.of())) list.add(Map.of("time", time));
            return ok("", list);
        }
        if (r.on("/sign/isSign")) return ok(signedToday(r.i("userId", 0)) ? "今日已签到" : "今日未签到", null);
        if (r.on("/sign/now")) return signNow(r.i("userId", 0));
        return null;
    }

    private U byPhone(String phone) {
        return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    /** Checks a code sent to this phone; a right code is used up. */
    private boolean codeOk(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    /** type 1 register, 2 login, 3 reset password. */
    private Object sendCode(String phone, int type) {
        U u = byPhone(phone);
        if (type == 1 && u != null) return fail("该手机号已注册");
        if (type != 1 && u == null) return fail("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        // The code only goes to standard output here, where an SMS service would text it to the
        // phone; a caller reads it from the log or through codeSentTo.
        System.out.println("[sms] " + phone + " -> " + code);
        return ok("验证码已发送", null);
    }

    private Object register(Req r) {
        String phone = r.s("phone");
        if (byPhone(phone) != null) return fail("该手机号已注册");
        if (!r.s("password").equals(r.s("confirmPassword"))) return fail("两次密码不一致");
        if (!codeOk(phone, r.s("code"))) return fail("验证码错误");
        U u = new U();
        u.id = nextUser++;
        u.phone = phone;
        u.password = r.s("password");
        u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        u.head = "";
        u.signature = "";
        users.put(u.id, u);
        return ok("注册成功", null);
    }

    /** type 1 by password, 2 by the code sent for login. */
    private Object login(Req r) {
        U u = byPhone(r.s("phone"));
        if (u == null) return fail("该手机号未注册");
        boolean right = r.i("type", 1) == 2 ? codeOk(u.phone, r.s("code")) : u.password.equals(r.s("password"));
        return right ? ok("登录成功", user(u)) : fail(r.i("type", 1) == 2 ? "验证码错误" : "密码错误");
    }

    private Object resetPassword(Req r) {
        U u = byPhone(r.s("phone"));
        if (u == null) return fail("该手机号未注册");
        if (!r.s("password").equals(r.s("confirmPassword"))) return fail("两次密码不一致");
        if (!codeOk(u.phone, r.s("code"))) return fail("验证码错误");
        u.password = r.s("password");
        return ok("密码已重置", null);
    }

    private Object update(Req r) {
        U u = users.get(r.i("id", 0));
        if (u == null) return fail("用户不存在");
        if (r.p.containsKey("nickName")) u.nickName = r.s("nickName");
        if (r.p.containsKey("signature")) u.signature = r.s("signature");
        if (r.p.containsKey("head")) u.head = r.s("head");
        return ok("修改成功", null);
    }

    private Object delete(int userId) {
        if (users.remove(userId) == null) return fail("用户不存在");
        List<Integer> gone = talks.stream().filter(t -> t.userId == userId).map(t -> t.id).collect(Collectors.toList());
        talks.removeIf(t -> t.userId == userId);
        comments.removeIf(c -> c.userId == userId || gone.contains(c.talkId));
        zans.removeIf(z -> z[0] == userId || gone.contains(z[1]));
        follows.removeIf(f -> f[0] == userId || f[1] == userId);
        signs.remove(userId);
        return ok("注销成功", null);
    }

    private Object upload(Req r) {
        if (r.file == null) return fail("请选择图片");
        String name = files.size() + 1 + "-" + r.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, r.file);
        return ok("上传成功", server.url() + "/files/" + name);
    }

    private Object recommend(int userId) {
        List<Map<String, Object>> list = users.values().stream()
                .filter(u -> u.id != userId && !isFollow(userId, u.id))
                .map(this::user)
                .sorted(Comparator.comparingInt((Map<String, Object> m) -> (int) m.get("talkCount")).reversed())
                .limit(6).collect(Collectors.toList());
        return ok("", list);
    }

    private Object publish(Req r) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (users.get(r.i("userId", 0)) == null) {
            m.put("success", false);
            m.put("msg", "用户不存在");
            return m;
        }
        T t = new T();
        t.id = nextTalk++;
        t.userId = r.i("userId", 0);
        t.content = r.s("content");
        t.picture = r.s("picture");
        t.publishTime = System.currentTimeMillis();
        talks.add(t);
        m.put("success", true);
        m.put("msg", "发布成功");
        return m;
    }

    private T talk(int id) {
        return talks.stream().filter(t -> t.id == id).findFirst().orElse(null);
    }

    /** Newest first, 10 a page unless the body names pageSize. */
    private Object commentList(Req r) {
        int talkId = r.i("talkId", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            C c = comments.get(i);
            if (c.talkId != talkId) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user", user(users.get(c.userId)));
            m.put("content", c.content);
            m.put("publishTime", c.publishTime);
            list.add(m);
        }
        return ok("", Feeds.page(list, r.i("pageNum", 1), r.i("pageSize", 10)));
    }

    private Object comment(Req r) {
        if (users.get(r.i("userId", 0)) == null || talk(r.i("talkId", 0)) == null) return fail("文章不存在");
        C c = new C();
        c.userId = r.i("userId", 0);
        c.talkId = r.i("talkId", 0);
        c.content = r.s("content");
        c.publishTime = System.currentTimeMillis();
        comments.add(c);
        return ok("评论成功", null);
    }

    private boolean isFollow(int userId, int followId) {
        return follows.stream().anyMatch(f -> f[0] == userId && f[1] == followId);
    }

    private Object follow(int userId, int followId, boolean on) {
        if (users.get(userId) == null || users.get(followId) == null) return fail("用户不存在");
        follows.removeIf(f -> f[0] == userId && f[1] == followId);
        if (on) follows.add(new int[]{userId, followId});
        return ok(on ? "关注成功" : "取消关注", null);
    }

    /** type 1 the users userId follows, 2 its fans; newest follow first. */
    private Object followList(Req r) {
        int userId = r.i("userId", 0), type = r.i("type", 1);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = follows.size() - 1; i >= 0; i--) {
            int[] f = follows.get(i);
            if (f[type == 1 ? 0 : 1] == userId) list.add(user(users.get(f[type == 1 ? 1 : 0])));
        }
        return ok("", Feeds.page(list, r.i("pageNum", 1), r.i("pageSize", 10)));
    }

    private boolean signedToday(int userId) {
        LocalDate today = LocalDate.now();
        return signs.getOrDefault(userId, List.of()).stream()
                .anyMatch(s -> Instant.ofEpochSecond(s).atZone(ZoneId.systemDefault()).toLocalDate().equals(today));
    }

    private Object signNow(int userId) {
        if (users.get(userId) == null) return fail("用户不存在");
        if (signedToday(userId)) return fail("今日已签到");
        signs.computeIfAbsent(userId, k -> new ArrayList<>()).add(System.currentTimeMillis() / 1000);
        return ok("签到成功", null);
    }

    private Map<String, Object> user(U u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("phone", u.phone);
        m.put("nickName", u.nickName);
        m.put("head", u.head);
        m.put("signature", u.signature);
        m.put("talkCount", (int) talks.stream().filter(t -> t.userId == u.id).count());
        m.put("followCount", (int) follows.stream().filter(f -> f[0] == u.id).count());
        m.put("fansCount", (int) follows.stream().filter(f -> f[1] == u.id).count());
        return m;
    }

    private List<Map<String, Object>> talks(List<T> list) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (T t : list) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", t.id);
            m.put("userId", t.userId);
            m.put("content", t.content);
            m.put("picture", t.picture);
            m.put("publishTime", t.publishTime);
            m.put("zanCount", (int) zans.stream().filter(z -> z[1] == t.id).count());
            m.put("commentCount", (int) comments.stream().filter(c -> c.talkId == t.id).count());
            m.put("user", user(users.get(t.userId)));
            out.add(m);
        }
        return out;
    }
}
