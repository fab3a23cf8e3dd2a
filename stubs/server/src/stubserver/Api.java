// Stand-in for the app's API server (app.medvideo.example / www.medvideo.example / app-server.example),
// used by the tests and the start command. This file: the JSON endpoints of app.medvideo.example,
// answered from the real in-memory state in Store. Every method runs under
// the Api lock (handle is synchronized), so the state needs no other locking.
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import static stubserver.Json.obj;

final class Api {
    static final String HOST = "http://app.medvideo.example";
    static final String ROOT = HOST + "/uploads/";
    /** Article lists: the app builds root + "/" + img. */
    static final String ARTICLE_ROOT = HOST + "/uploads";
    static final String APK_URL = HOST + "/apk/yikeshi.apk";
    static final String NOTIFY_URL = HOST + "/app/notify";

    private final Store s;
    private final Supplier<String> versionState;
    private final SecureRandom random = new SecureRandom();
    /** The member who last loaded each post's detail: the app's view call that follows sends only the post id. */
    private final Map<String, String> lastDetailViewer = new java.util.HashMap<>();
    /** The last SMS code made for each phone (kept after use, for smsCode). */
    private final Map<String, String> lastSms = new java.util.HashMap<>();

    Api(Store store, Supplier<String> versionState) {
        this.s = store;
        this.versionState = versionState;
    }

    /** The JSON answer for an API path, or null when the path is not an API path. */
    synchronized Map<String, Object> handle(Req r) {
        String path = r.path.endsWith("/") && r.path.length() > 1 ? r.path.substring(0, r.path.length() - 1) : r.path;
        if (path.startsWith("/api/area/")) return area(path.substring(10));
        if (path.startsWith("/api/article_one/")) return articleOne(path.substring(17));
        if (path.startsWith("/api/article/")) return articles(r, path.substring(13));
        if (path.startsWith("/appsever/get_comment/")) { r.params.put("id", path.substring(22)); path = "/appsever/get_comment"; }
        switch (path) {
            case "/app/get_config": return config();
            case "/register/api": return registerCode(r);
            case "/register/api/verify": return registerVerify(r);
            case "/register/api/reg": return register(r);
            case "/register/edit_pass": return resetCode(r);
            case "/register/edit_pass/edit": return resetPassword(r);
            case "/member/login/api": return login(r);
            case "/api/ad": return ads();
            case "/appsever/add_comment": return publish(r);
            case "/appsever/get_comment": return r.has("id") ? postDetail(r) : feed(r);
            case "/appsever/get_comlist": return commentList(r);
            case "/appsever/view": return view(r);
            case "/appsever/zantie": return praisePost(r);
            case "/appsever/zan": return praiseComment(r);
            case "/appsever/add_reply": return reply(r);
            case "/appsever/fan": return follow(r);
            case "/appsever/my_tie": return myPosts(r);
            case "/appsever/my_focus": return myFollows(r);
            case "/app/my_collect": return myCollects(r);
            case "/app/collect": return collect(r);
            case "/appsever/get_user": return getUser(r);
            case "/appsever/edit_user": return editUser(r);
            case "/appsever/get_info": return info(r);
            case "/appsever/get_about": return page(r);
            case "/appsever/add_message": return addMessage(r);
            case "/appsever/get_reply": return getReply(r);
            case "/appsever/get_course": return r.has("id") ? courseDetail(r) : courses(r);
            case "/app/order": return order(r);
            case "/app/myorder": return myOrders(r);
            case "/app/find_new": return search(r);
            case "/app/get_video": return r.has("id") ? videoDetail(r) : videos(r);
            case "/app/view_v": return viewVideo(r);
            default: return null;
        }
    }

    // ---- helpers ----

    private static Map<String, Object> msg(String code, String msg) { return obj("code", code, "msg", msg); }

    private static long now() { return System.currentTimeMillis() / 1000; }

    private static <T> List<T> page(List<T> all, Req r, int defLimit) {
        int offset = Math.max(0, r.num("offset", 0));
        int limit = r.num("limit", defLimit);
        if (limit <= 0) limit = defLimit;
        if (offset >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + Math.min(limit, 100))));
    }

    private static Map<String, Object> list(String root, List<Object> items) {
        return obj("code", "1", "msg", "ok", "root", root, "item", items);
    }

    /**
     * The member named by the idKey parameter (or, without it, by the token). When a token is sent with
     * an id, it must be that member's token from the login.
     */
    private Store.User auth(Req r, String idKey) {
        String token = r.p("token");
        Store.User u = s.user(r.p(idKey));
        if (u == null) return r.has(idKey) ? null : s.byToken(token);
        if (r.params.containsKey("token") && !token.equals(u.token)) return null;
        return u;
    }

    private static boolean phoneOk(String phone) { return phone.matches("1\\d{10}"); }

    private String makeCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        s.smsCodes.put(phone, code);
        lastSms.put(phone, code);
        System.out.println("[stub-server] SMS code for " + phone + ": " + code);
        return code;
    }

    // ---- start-up, registration, login ----

    private Map<String, Object> config() {
        String state = versionState.get();
        String m = "N".equals(state) ? s.config.getProperty("version.uptodate.msg", "ok") : s.config.getProperty("version.msg", "new");
        return obj("code", "1", "state", state, "url", APK_URL, "msg", m, "version", s.config.getProperty("version.latest", "1.1"));
    }

    private Map<String, Object> registerCode(Req r) {
        String phone = r.p("cellphone");
        if (!phoneOk(phone)) return msg("11001", "手机号格式不正确");
        if (s.byPhone(phone) != null) return msg("11001", "该手机号已注册");
        makeCode(phone);
        s.lastRegisterPhone = phone;
        s.verifiedPhones.remove(phone);
        return msg("11003", "验证码已发送");
    }

    private Map<String, Object> registerVerify(Req r) {
        // The app sends only the code: it is checked against the phone of the last registration code.
        String phone = r.has("cellphone") ? r.p("cellphone") : s.lastRegisterPhone;
        if (phone == null || s.smsCodes.get(phone) == null || s.byPhone(phone) != null) return msg("11002", "请先获取验证码");
        if (!s.smsCodes.get(phone).equals(r.p("verify"))) return msg("11002", "验证码错误");
        s.verifiedPhones.add(phone);
        return msg("11005", "验证通过");
    }

    private Map<String, Object> register(Req r) {
        String phone = r.p("cellphone");
        if (!phoneOk(phone)) return msg("11001", "手机号格式不正确");
        if (s.byPhone(phone) != null) return msg("11001", "该手机号已注册");
        if (!s.verifiedPhones.contains(phone)) return msg("11002", "请先验证手机号");
        if (!r.has("password")) return msg("11002", "密码不能为空");
        Store.User u = new Store.User();
        u.id = s.newId();
        u.phone = phone;
        u.pass = r.p("password");
        u.verify = "0"; // a new doctor is not verified yet: verification is the platform's review
        u.name = r.p("name"); u.sex = r.p("sex"); u.hospitalId = r.p("hospital_id"); u.departmentId = r.p("department_id");
        u.technical = r.p("technical"); u.job = r.p("job"); u.email = r.p("email"); u.surgeons = r.p("surgeons");
        u.skill = ""; u.brief = "";
        u.img = r.files.containsKey("img") ? s.putUpload("a/", r.files.get("img")) : "";
        s.users.put(u.id, u);
        s.verifiedPhones.remove(phone);
        s.smsCodes.remove(phone);
        return obj("code", "1", "msg", "注册成功", "member_id", u.id);
    }

    private Map<String, Object> resetCode(Req r) {
        String phone = r.p("cellphone");
        if (!phoneOk(phone)) return msg("11001", "手机号格式不正确");
        if (s.byPhone(phone) == null) return msg("11001", "该手机号未注册");
        makeCode(phone);
        return msg("11003", "验证码已发送");
    }

    private Map<String, Object> resetPassword(Req r) {
        String phone = r.p("cellphone");
        Store.User u = s.byPhone(phone);
        if (u == null) return msg("11002", "该手机号未注册");
        String code = s.smsCodes.get(phone);
        if (code == null || !code.equals(r.p("verify"))) return msg("11002", "验证码错误");
        if (!r.has("password")) return msg("11002", "密码不能为空");
        u.pass = r.p("password");
        s.smsCodes.remove(phone);
        return msg("1", "密码修改成功");
    }

    private Map<String, Object> login(Req r) {
        Store.User u = s.byPhone(r.p("cellphone"));
        if (u == null) return obj("code", "11002", "msg", "该手机号未注册", "member_id", "", "verify", "", "token", "");
        if (!u.pass.equalsIgnoreCase(r.p("password")))
            return obj("code", "11002", "msg", "密码错误", "member_id", "", "verify", "", "token", "");
        if (u.token.isEmpty()) {
            StringBuilder t = new StringBuilder();
            for (int i = 0; i < 16; i++) t.append(String.format("%02x", random.nextInt(256)));
            u.token = t.toString();
        }
        return obj("code", "1", "msg", "登录成功", "member_id", u.id, "verify", u.verify, "token", u.token);
    }

    private Map<String, Object> area(String rest) {
        String[] parts = rest.split("/");
        int level;
        try { level = Integer.parseInt(parts[0]); } catch (NumberFormatException e) { level = -1; }
        if (level < 0 || level > 4) return msg("11002", "参数错误");
        String parent = parts.length > 1 ? parts[1] : null;
        List<Object> items = Json.list();
        for (Store.Area a : s.areas)
            if (a.level == level && (level == 0 || parent == null || a.parent.equals(parent)))
                items.add(obj("id", a.id, "name", a.name));
        return obj("code", "1", "msg", "ok", "item", items);
    }

    private Map<String, Object> ads() {
        List<Object> items = Json.list();
        for (String[] a : s.ads) items.add(obj("imgurl", a[0], "title", a[1]));
        return list(ROOT, items);
    }

    // ---- posts ----

    private Map<String, Object> postJson(Store.Post p, String viewer) {
        Store.User a = s.user(p.memberId);
        Map<String, Object> m = obj("id", p.id, "member_id", p.memberId, "title", p.title, "content", p.content,
                "tag_content", p.tag1 + "{}" + p.tag2, "num", p.imgs.size());
        for (int i = 0; i < p.imgs.size(); i++) m.put("img" + i, p.imgs.get(i));
        m.put("img", p.imgs.isEmpty() ? "" : p.imgs.get(0));
        m.put("reply_num", commentsOf(p.id).size());
        m.put("view", p.view);
        m.put("share", p.share);
        m.put("is_up", s.count(s.postPraises, p.id));
        m.put("is_zan", s.postPraises.contains(viewer + "|" + p.id) ? "1" : "0");
        m.put("fan_num", s.count(s.follows, p.memberId));
        m.put("member_img", a == null ? "" : a.img);
        m.put("name", a == null ? "" : a.name);
        m.put("technical", a == null ? "" : a.technical);
        m.put("hospital", a == null ? "" : s.areaName(3, a.hospitalId));
        m.put("inputtime", p.time);
        return m;
    }

    private List<Store.Post> postsNewestFirst(String member) {
        List<Store.Post> out = new ArrayList<>();
        for (Store.Post p : s.posts) if (member == null || p.memberId.equals(member)) out.add(p);
        out.sort(Comparator.comparingLong((Store.Post p) -> p.time).thenComparingLong(p -> Long.parseLong(p.id)).reversed());
        return out;
    }

    private List<Store.Comment> commentsOf(String postId) {
        List<Store.Comment> out = new ArrayList<>();
        for (Store.Comment c : s.comments) if (c.postId.equals(postId)) out.add(0, c);
        out.sort(Comparator.comparingLong((Store.Comment c) -> c.time).reversed());
        return out;
    }

    private Map<String, Object> postList(List<Store.Post> all, Req r, String viewer, int defLimit) {
        List<Store.Post> page = page(all, r, defLimit);
        if (page.isEmpty()) return msg("11003", "没有更多了");
        List<Object> items = Json.list();
        for (Store.Post p : page) items.add(postJson(p, viewer));
        return list(ROOT, items);
    }

    private Map<String, Object> feed(Req r) { return postList(postsNewestFirst(null), r, r.p("member_id"), 10); }

    private Map<String, Object> postDetail(Req r) {
        Store.Post p = s.post(r.p("id"));
        if (p == null) return msg("11002", "帖子不存在");
        lastDetailViewer.put(p.id, r.p("member_id"));
        List<Object> items = Json.list();
        items.add(postJson(p, r.p("member_id")));
        return list(ROOT, items);
    }

    private Map<String, Object> myPosts(Req r) {
        Store.User u = auth(r, "id");
        if (u == null) return msg("11002", "请先登录");
        return postList(postsNewestFirst(u.id), r, u.id, 5);
    }

    private Map<String, Object> publish(Req r) {
        Store.User u = auth(r, "member_id");
        if (u == null) return msg("11002", "请先登录");
        if (!"1".equals(u.verify)) return msg("11002", "通过医生认证后才能发帖");
        if (!r.has("title")) return msg("11002", "标题不能为空");
        if (!r.has("content")) return msg("11002", "内容不能为空");
        List<Req.Part> parts = new ArrayList<>();
        for (int i = 0; i <= 9; i++) if (r.files.containsKey("img" + i)) parts.add(r.files.get("img" + i));
        if (parts.isEmpty()) return msg("11002", "图片不可为空");
        Store.Post p = new Store.Post();
        p.id = s.newId();
        p.memberId = u.id;
        p.title = r.p("title");
        p.content = r.p("content");
        p.tag1 = r.p("tag_content1").replaceAll("[{}]", "");
        p.tag2 = r.p("tag_content2").replaceAll("[{}]", "");
        for (Req.Part part : parts) p.imgs.add(s.putUpload("p/", part));
        p.time = now();
        s.posts.add(p);
        return obj("code", "1", "msg", "发布成功", "id", p.id);
    }

    private Map<String, Object> commentList(Req r) {
        Store.Post p = s.post(r.p("id"));
        if (p == null) return msg("11002", "帖子不存在");
        List<Store.Comment> page = page(commentsOf(p.id), r, 3);
        if (page.isEmpty()) return msg("11003", "没有更多评论了");
        String viewer = r.p("member_id");
        List<Object> items = Json.list();
        for (Store.Comment c : page) {
            Store.User a = s.user(c.memberId);
            items.add(obj("id", c.id, "name", a == null ? "" : a.name, "content", c.content,
                    "member_img", a == null ? "" : a.img, "inputtime", c.time, "is_up", s.count(s.commentPraises, c.id),
                    "is_zan", s.commentPraises.contains(viewer + "|" + c.id) ? "1" : "0", "state", "1"));
        }
        return list(ROOT, items);
    }

    /** view / zantie / add_reply: code "1" = the caller has praised the post, "11002" = not (the app sets the icon by it). */
    private Map<String, Object> stats(Store.Post p, String member, String okMsg, String notMsg) {
        boolean praised = p != null && member != null && s.postPraises.contains(member + "|" + p.id);
        return obj("code", praised ? "1" : "11002", "msg", praised ? okMsg : notMsg,
                "share", p == null ? 0 : p.share, "is_up", p == null ? 0 : s.count(s.postPraises, p.id),
                "view", p == null ? 0 : p.view, "reply_num", p == null ? 0 : commentsOf(p.id).size(), "result", praised ? "1" : "0");
    }

    private Map<String, Object> view(Req r) {
        Store.Post p = s.post(r.p("id"));
        if (p == null) return stats(null, null, "", "帖子不存在");
        p.view++;
        Store.User u = r.has("member_id") ? auth(r, "member_id") : s.user(lastDetailViewer.get(p.id));
        return stats(p, u == null ? null : u.id, "", "");
    }

    private Map<String, Object> praisePost(Req r) {
        Store.Post p = s.post(r.p("id"));
        Store.User u = auth(r, "member_id");
        if (u == null) return stats(p, null, "", "请先登录");
        if (p == null) return stats(null, null, "", "帖子不存在");
        Store.toggle(s.postPraises, u.id + "|" + p.id);
        return stats(p, u.id, "点赞成功", "已取消点赞");
    }

    private Map<String, Object> reply(Req r) {
        Store.Post p = s.post(r.p("comment_id"));
        Store.User u = auth(r, "member_id");
        if (u == null) return stats(p, null, "", "请先登录");
        if (p == null) return stats(null, null, "", "帖子不存在");
        if (!r.has("content")) return stats(p, u.id, "内容不能为空", "内容不能为空");
        Store.Comment c = new Store.Comment();
        c.id = s.newId(); c.postId = p.id; c.memberId = u.id; c.content = r.p("content"); c.time = now();
        s.comments.add(c);
        return stats(p, u.id, "评论成功", "评论成功");
    }

    private Map<String, Object> praiseComment(Req r) {
        Store.User u = auth(r, "member_id");
        if (u == null) return msg("11002", "请先登录");
        Store.Comment c = s.comment(r.p("id"));
        if (c == null) return msg("11002", "评论不存在");
        return msg("1", Store.toggle(s.commentPraises, u.id + "|" + c.id) ? "点赞成功" : "已取消点赞");
    }

    private Map<String, Object> follow(Req r) {
        String target = r.p("focus_member_id");
        if (target.isEmpty()) {
            Store.Post p = s.post(r.p("id"));
            if (p != null) target = p.memberId;
        }
        Store.User u = auth(r, "member_id");
        Store.User t = s.user(target);
        String fans = String.valueOf(t == null ? 0 : s.count(s.follows, t.id));
        if (u == null) return obj("code", "11002", "msg", "请先登录", "fan_num", fans);
        if (t == null) return obj("code", "11002", "msg", "用户不存在", "fan_num", fans);
        if (t.id.equals(u.id)) return obj("code", "11002", "msg", "不能关注自己", "fan_num", fans);
        boolean on = Store.toggle(s.follows, u.id + "|" + t.id);
        return obj("code", on ? "1" : "11004", "msg", on ? "关注成功" : "已取消关注", "fan_num", s.count(s.follows, t.id));
    }

    private Map<String, Object> myFollows(Req r) {
        Store.User u = auth(r, "id");
        if (u == null) return msg("11002", "请先登录");
        List<String> page = page(s.targets(s.follows, u.id), r, 10);
        if (page.isEmpty()) return msg("11003", "没有更多了");
        List<Object> items = Json.list();
        for (String id : page) {
            Store.User t = s.user(id);
            if (t != null) items.add(obj("id", t.id, "name", t.name, "technical", t.technical,
                    "hospital", s.areaName(3, t.hospitalId), "img", t.img));
        }
        return list(ROOT, items);
    }

    // ---- profile ----

    private Map<String, Object> getUser(Req r) {
        Store.User u = s.user(r.p("id"));
        if (u == null) return msg("11002", "用户不存在");
        return obj("code", "1", "msg", "ok", "root", ROOT, "id", u.id, "img", u.img, "name", u.name, "sex", u.sex,
                "hospital", s.areaName(3, u.hospitalId), "department", s.areaName(4, u.departmentId),
                "hospital_id", u.hospitalId, "department_id", u.departmentId, "technical", u.technical,
                "job", u.job, "skill", u.skill, "brief", u.brief, "verify", u.verify);
    }

    private Map<String, Object> editUser(Req r) {
        Store.User u = auth(r, "id");
        if (u == null) return msg("11002", "用户不存在");
        boolean changed = false;
        if (r.has("hospital_id") || r.has("department_id")) {
            Store.Area d = s.area(4, r.p("department_id"));
            if (s.area(3, r.p("hospital_id")) == null || d == null || !d.parent.equals(r.p("hospital_id")))
                return msg("11002", "医院或科室不存在");
            u.hospitalId = r.p("hospital_id");
            u.departmentId = r.p("department_id");
            changed = true;
        }
        for (String f : new String[]{"technical", "job", "skill", "brief", "name", "email", "sex"}) {
            if (!r.params.containsKey(f)) continue;
            String v = r.p(f);
            switch (f) {
                case "technical": u.technical = v; break;
                case "job": u.job = v; break;
                case "skill": u.skill = v; break;
                case "brief": u.brief = v; break;
                case "name": u.name = v; break;
                case "email": u.email = v; break;
                default: u.sex = v;
            }
            changed = true;
        }
        if (r.files.containsKey("img")) { u.img = s.putUpload("a/", r.files.get("img")); changed = true; }
        return changed ? msg("1", "修改成功") : msg("11002", "没有要修改的内容");
    }

    private Map<String, Object> info(Req r) {
        Store.User u = auth(r, "id");
        if (u == null) return msg("11002", "请先登录");
        int orders = 0;
        for (Store.Order o : s.orders) if (o.memberId.equals(u.id)) orders++;
        return obj("code", "1", "msg", "ok", "root", ROOT, "img", u.img, "name", u.name,
                "hospital", s.areaName(3, u.hospitalId), "technical", u.technical,
                "gz", s.countOf(s.follows, u.id), "shou", s.countOf(s.collects, u.id),
                "fabu", postsNewestFirst(u.id).size(), "bilie", orders);
    }

    private Map<String, Object> page(Req r) {
        String html = s.pages.get(r.p("id"));
        if (html == null) return msg("11002", "页面不存在");
        return obj("code", "1", "msg", "ok", "content", html);
    }

    // ---- feedback chat ----

    private String chatKey(Store.User u, String raw) { return u != null ? u.id : "anon:" + raw; }

    private Map<String, Object> addMessage(Req r) {
        if (!r.has("content")) return msg("11002", "内容不能为空");
        // The user is found by "id" (a user id or a token) or by "token".
        Store.User u = s.byToken(r.p("id"));
        if (u == null) u = s.user(r.p("id"));
        if (u == null) u = s.byToken(r.p("token"));
        String key = chatKey(u, r.p("id"));
        s.messages.computeIfAbsent(key, k -> new ArrayList<>()).add(new String[]{r.p("content"), r.p("time")});
        s.pendingReplies.computeIfAbsent(key, k -> new ArrayList<>())
                .add(new String[]{s.config.getProperty("chat.reply", "您好，已收到您的反馈"), String.valueOf(now())});
        return msg("1", "发送成功");
    }

    private Map<String, Object> getReply(Req r) {
        Store.User u = s.byToken(r.p("token"));
        if (u == null) u = s.user(r.p("id"));
        if (u == null) u = s.byToken(r.p("id"));
        List<String[]> pending = s.pendingReplies.remove(chatKey(u, r.p("id")));
        if (pending == null || pending.isEmpty()) return msg("11003", "暂无回复");
        List<Object> items = Json.list();
        for (String[] m : pending) items.add(obj("content", m[0], "inputtime", m[1]));
        return list("", items);
    }

    // ---- courses and orders ----

    private Map<String, Object> courses(Req r) {
        List<Store.Course> page = page(new ArrayList<>(s.courses.values()), r, 10);
        if (page.isEmpty()) return msg("11003", "没有更多了");
        List<Object> items = Json.list();
        for (Store.Course c : page)
            items.add(obj("id", c.id, "course", c.course, "starttime", c.start, "stopttime", c.stop, "cost", c.cost,
                    "thumbnail", c.thumbnail, "content", c.content, "address", c.address));
        return list(ROOT, items);
    }

    private Map<String, Object> courseDetail(Req r) {
        Store.Course c = s.courses.get(r.p("id"));
        if (c == null) return msg("11002", "课程不存在");
        return obj("code", "1", "msg", "ok", "root", ROOT, "id", c.id, "course", c.course, "content", c.content,
                "cost", c.cost, "starttime", c.start, "stopttime", c.stop, "thumbnail", c.thumbnail, "address", c.address);
    }

    private Map<String, Object> order(Req r) {
        Store.User u = auth(r, "member_id");
        if (u == null) return msg("11002", "请先登录");
        Store.Course c = s.courses.get(r.p("training_id"));
        if (c == null) return msg("11002", "课程不存在");
        Store.Order o = null;
        for (Store.Order x : s.orders) {
            if (!x.memberId.equals(u.id) || !x.courseId.equals(c.id)) continue;
            if ("1".equals(x.status)) return msg("11002", "您已报名该课程");
            if ("0".equals(x.status)) o = x; // an unpaid order for the same course is handed out again
        }
        if (o == null) {
            o = new Store.Order();
            o.id = "T" + s.newId();
            o.memberId = u.id;
            o.courseId = c.id;
            double cost;
            try { cost = Double.parseDouble(c.cost); } catch (NumberFormatException e) { cost = 0; }
            o.total = String.format(java.util.Locale.ROOT, "%.2f", cost);
            o.time = now();
            s.orders.add(o);
        }
        return obj("code", "1", "msg", "ok",
                "order", obj("id", o.id, "total", o.total, "title", c.course,
                        "description", c.content.replaceAll("<[^>]*>", "").trim(), "address", c.address, "notify", NOTIFY_URL),
                "pay", obj("pid", s.config.getProperty("pay.pid", ""), "partner", s.config.getProperty("pay.partner", ""),
                        "sa_private", s.rsaPrivate, "rsa_public", s.rsaPublic));
    }

    private Map<String, Object> myOrders(Req r) {
        Store.User u = auth(r, "member_id");
        if (u == null) return msg("11002", "请先登录");
        List<Store.Order> mine = new ArrayList<>();
        for (Store.Order o : s.orders) if (o.memberId.equals(u.id)) mine.add(0, o);
        List<Store.Order> page = page(mine, r, 10);
        if (page.isEmpty()) return msg("11003", "没有更多订单了");
        List<Object> data = Json.list();
        for (Store.Order o : page) {
            Store.Course c = s.courses.get(o.courseId);
            data.add(obj("id", o.id, "type_id", o.courseId, "total", o.total, "inputtime", o.time,
                    "status", o.status, "course", c == null ? "" : c.course));
        }
        return obj("code", "1", "msg", "ok", "data", data);
    }

    /** The status of an order ("0" unpaid), or null. */
    synchronized String orderStatus(String id) {
        for (Store.Order o : s.orders) if (o.id.equals(id)) return o.status;
        return null;
    }

    // ---- articles ----

    private Map<String, Object> articleList(List<Store.Article> all, Req r) {
        all.sort(Comparator.comparingLong((Store.Article a) -> Long.parseLong(a.time)).reversed());
        List<Store.Article> page = page(all, r, 10);
        // The end of a list is code "0", not "11003": the app would show the 11003 marker as a row.
        if (page.isEmpty()) return msg("0", "没有更多了");
        List<Object> items = Json.list();
        for (Store.Article a : page)
            items.add(obj("id", a.id, "title", a.title, "author", a.author, "inputtime", a.time, "img", a.img));
        return list(ARTICLE_ROOT, items);
    }

    private Map<String, Object> articles(Req r, String cat) {
        List<Store.Article> all = new ArrayList<>();
        for (Store.Article a : s.articles) if (cat.equals("new") || a.cat.equals(cat)) all.add(a);
        return articleList(all, r);
    }

    private Map<String, Object> search(Req r) {
        String name = r.p("name");
        List<Store.Article> all = new ArrayList<>();
        if (!name.isEmpty())
            for (Store.Article a : s.articles)
                if (a.title.contains(name) || a.author.contains(name) || a.content.contains(name)) all.add(a);
        return articleList(all, r);
    }

    private Map<String, Object> articleOne(String id) {
        for (Store.Article a : s.articles)
            if (a.id.equals(id)) {
                List<Object> items = Json.list();
                items.add(obj("id", a.id, "title", a.title, "content", a.content, "author", a.author, "inputtime", a.time, "img", a.img));
                return obj("code", "1", "msg", "ok", "root", ARTICLE_ROOT, "item", items);
            }
        return obj("code", "11002", "msg", "文章不存在", "item", Json.list());
    }

    // ---- videos ----

    private Map<String, Object> videos(Req r) {
        List<Store.Video> all = new ArrayList<>(s.videos.values());
        all.sort(Comparator.comparingLong((Store.Video v) -> Long.parseLong(v.time)).reversed());
        List<Store.Video> page = page(all, r, 8);
        if (page.isEmpty()) return msg("11003", "没有更多了");
        List<Object> items = Json.list();
        for (Store.Video v : page)
            items.add(obj("id", v.id, "img", v.img, "title", v.title, "videourl", v.videourl, "inputtime", v.time, "view", v.view));
        return list(ROOT, items);
    }

    private Map<String, Object> videoDetail(Req r) {
        Store.Video v = s.videos.get(r.p("id"));
        if (v == null) return msg("11002", "视频不存在");
        return obj("code", "1", "msg", "ok", "id", v.id, "title", v.title, "username", v.username, "content", v.content,
                "is_collect", s.collects.contains(r.p("member_id") + "|" + v.id) ? "1" : "0",
                "root", ROOT, "img", v.img, "videourl", v.videourl, "view", v.view);
    }

    private Map<String, Object> viewVideo(Req r) {
        Store.Video v = s.videos.get(r.p("id"));
        if (v == null) return msg("11002", "视频不存在");
        v.view++;
        return obj("code", "1", "msg", "ok", "view", v.view);
    }

    private Map<String, Object> collect(Req r) {
        Store.User u = auth(r, "member_id");
        if (u == null) return msg("11002", "请先登录");
        Store.Video v = s.videos.get(r.p("id"));
        if (v == null) return msg("11002", "视频不存在");
        return Store.toggle(s.collects, u.id + "|" + v.id) ? msg("1", "收藏成功") : msg("11004", "已取消收藏");
    }

    private Map<String, Object> myCollects(Req r) {
        Store.User u = auth(r, "id");
        if (u == null) return msg("11002", "请先登录");
        List<String> page = page(s.targets(s.collects, u.id), r, 10);
        if (page.isEmpty()) return msg("11003", "没有更多了");
        List<Object> items = Json.list();
        for (String id : page) {
            Store.Video v = s.videos.get(id);
            if (v != null) items.add(obj("id", v.id, "img", v.img, "title", v.title, "videourl", v.videourl));
        }
        return list(ROOT, items);
    }

    // ---- legacy upload (http://app-server.example/) and the payment notification ----

    synchronized Map<String, Object> legacyUpload(Req r) {
        int n = 0;
        List<Object> urls = Json.list();
        for (int i = 0; i <= 20; i++) {
            Req.Part part = r.files.get("img" + i);
            if (part != null) { urls.add(ROOT + s.putUpload("u/", part)); n++; }
            else if (r.has("img" + i)) n++; // the legacy client may send the file path as text
        }
        if (n == 0) return msg("11002", "没有上传的图片");
        return obj("code", "1", "msg", "上传成功", "num", n, "url", urls);
    }

    /**
     * Alipay's asynchronous notification. This stand-in holds no Alipay public key, so it cannot check a
     * notification's signature: it answers "fail" and the order stays unpaid.
     */
    synchronized String notifyPayment(Req r) {
        System.out.println("[stub-server] payment notification refused (signature cannot be verified): " + r.params);
        return "fail";
    }

    synchronized String smsCode(String phone) { return lastSms.get(phone); }

    synchronized Store.Media media(String path) { return s.media.get(path); }

    synchronized String pageHtml(String id) { return s.pages.get(id); }

    byte[] apk() { return s.apk; }
}
