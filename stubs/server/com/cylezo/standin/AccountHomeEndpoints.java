// Stand-in for the app's REST server: sign-in (password, SMS code, WeChat code + phone binding), setting and
// resetting the password, the session's user, the native home (scenes, latest sleep results, invitations, moving a
// device), the home footer (daily sentence, notices, articles, app version) and the discover tab's articles and banners.
package com.cylezo.standin;

import static com.cylezo.standin.RestStandIn.bean;
import static com.cylezo.standin.RestStandIn.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Collections (shared with FamilyEndpoints' users/tokens/smsCodes/families/messages and DeviceListEndpoints' devices):
 * passwords (mobile -> password), tokens (token -> userId), refreshTokens (refresh token -> userId),
 * wechat (unionId -> userId: the WeChat account bound to a phone), scenes (familyId -> [{code, name, defaultFlag}]),
 * sceneRuns (sceneCode -> times executed), sleepResults (id -> {...}), notices (id -> {...}), sentences (day -> text),
 * articles (category -> [...]), appArticles (categoryName -> [...]), ads (FamilyEndpoints': position -> [...]).
 * Seed: user 1 (FamilyEndpoints' 13800000001) has the password "abc12345"; a daily sentence, two notices, two articles, a
 * discover category with an article and a banner; two sleep results of user 1.
 * A WeChat code stands for one WeChat account: its unionId is "union-" + code.
 */
final class AccountHomeEndpoints {
    private AccountHomeEndpoints() {
    }

    private static final AtomicInteger nextId = new AtomicInteger(5000);

    static void register(RestStandIn s) {
        seed(s);
        login(s);
        session(s);
        home(s);
        footer(s);
        discover(s);
    }

    // ---- sign-in ----

    private static void login(RestStandIn s) {
        // one endpoint for every way of signing in; the form tells them apart
        s.route("POST", "auth/oauth/token", c -> {
            String mobile = c.param("username");
            if ("10".equals(c.param("loginType"))) return bean("fail", "不支持一键登录", null);
            if (c.param("mobileCode") != null) {
                if (!codeMatches(s, mobile, c.param("mobileCode"))) return bean("CAPTCHA_ERROR", "验证码错误", null);
                s.collection("smsCodes").remove(mobile);
                Map<String, Object> u = userByMobile(s, mobile);
                if (u == null) u = addUser(s, mobile, c.param("nickname"), c.param("avatar"));
                String unionId = c.param("unionId");
                if (unionId != null && !unionId.isEmpty() && !"null".equals(unionId)) s.collection("wechat").put(unionId, u.get("id"));
                Map<String, Object> obj = tokens(s, (Integer) u.get("id"));
                obj.put("acaId", Boolean.TRUE.equals(u.get("closed")) ? u.get("id") : 0);
                obj.put("undefinedPassword", !s.collection("passwords").containsKey(mobile));
                return bean("OK", "", obj);
            }
            Map<String, Object> u = userByMobile(s, mobile);
            if (u == null) return bean("USER_NOT_EXIST", "用户不存在", null);
            Object password = s.collection("passwords").get(mobile);
            if (password == null || !password.equals(c.param("password"))) return bean("ACCOUNT_OR_PASSWORD_ERROR", "账号或密码错误", null);
            Map<String, Object> obj = tokens(s, (Integer) u.get("id"));
            if (Boolean.TRUE.equals(u.get("closed"))) obj.put("acaId", u.get("id")); // pending deletion
            return bean("OK", "", obj);
        });
        // WeChat: 200 with a session when the account is bound to a phone, else 4002 with the WeChat profile
        s.route("POST", "auth/oauth/appThirdLogin", c -> {
            String code = c.param("wechatCode");
            if (code == null || code.isEmpty()) return Map.of("code", 400, "msg", "缺少微信授权码");
            String unionId = "union-" + code;
            Object uid = s.collection("wechat").get(unionId);
            Map<String, Object> data = new LinkedHashMap<>();
            if (uid == null) {
                data.put("unionId", unionId);
                data.put("openId", "open-" + code);
                data.put("nickname", "微信用户");
                data.put("addr", "广东 东莞");
                data.put("avatar", "");
                return Map.of("code", 4002, "msg", "未绑定手机号", "data", data);
            }
            Map<String, Object> t = tokens(s, (Integer) uid);
            data.put("token", t.get("token"));
            data.put("refresh_token", t.get("refreshToken"));
            data.put("mobile", user(s, (Integer) uid).get("mobile"));
            return Map.of("code", 200, "msg", "", "data", data);
        });
        // set the password of the signed-in user (after an SMS sign-up)
        s.route("POST", "auth/api/user/password", c -> {
            Map<String, Object> u = user(s, signedIn(s, c));
            if (u == null) return bean("USER_NOT_EXIST", "用户未注册", null);
            String password = c.param("password");
            if (password == null || password.length() < 6) return bean("PARAM_ERROR", "密码至少6位", null);
            s.collection("passwords").put((String) u.get("mobile"), password);
            return bean("OK", "", null);
        });
        s.route("POST", "auth/api/user/password/forget", c -> {
            String mobile = c.param("mobile");
            if (!codeMatches(s, mobile, c.param("inputCode"))) return bean("CAPTCHA_ERROR", "验证码错误", null);
            if (userByMobile(s, mobile) == null) return bean("USER_NOT_EXIST", "用户未注册", null);
            String password = c.param("password");
            if (password == null || password.length() < 6) return bean("PARAM_ERROR", "密码至少6位", null);
            s.collection("smsCodes").remove(mobile);
            s.collection("passwords").put(mobile, password);
            return bean("OK", "", null);
        });
    }

    // ---- session ----

    private static void session(RestStandIn s) {
        s.route("POST", "auth/oauth/refreshToken", c -> {
            Object uid = s.collection("refreshTokens").remove(String.valueOf(c.param("refresh_token")));
            if (uid == null) return Map.of("code", "INVALID_TOKEN", "msg", "登录已过期");
            Map<String, Object> t = tokens(s, (Integer) uid);
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("access_token", t.get("token"));
            obj.put("refresh_token", t.get("refreshToken"));
            return Map.of("code", "OK", "msg", "", "obj", obj);
        });
        s.route("GET", "auth/api/user/info", c -> {
            Map<String, Object> u = user(s, signedIn(s, c));
            if (u == null) return bean("USER_NOT_EXIST", "用户不存在", null);
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("id", u.get("id"));
            obj.put("avatar", u.get("avatar"));
            obj.put("nickname", u.get("nickname"));
            obj.put("sex", u.get("sex") == null || Boolean.TRUE.equals(u.get("sex")));
            return bean("OK", "", obj);
        });
        // keeps an account whose deletion is pending
        s.route("POST", "auth/api/close-account/cancel", c -> {
            Map<String, Object> u = user(s, signedIn(s, c));
            if (u == null) return data("USER_NOT_EXIST", "用户不存在", null);
            u.remove("closed");
            return data("OK", "", null);
        });
    }

    // ---- native home ----

    private static void home(RestStandIn s) {
        s.route("POST", "elf/api/app/scene/list", c -> data("OK", "", scenes(s, c.param("familyId"))));
        s.route("POST", "elf/api/app/scene/executes", c -> {
            String code = c.param("sceneCode");
            for (Object o : s.collection("scenes").values()) {
                for (Map<String, Object> scene : castList(o)) {
                    if (scene.get("code").equals(code)) {
                        s.collection("sceneRuns").merge(code, 1, (a, b) -> (Integer) a + (Integer) b);
                        return data("OK", "", null);
                    }
                }
            }
            return data("4075", "场景不存在", null);
        });
        s.route("GET", "elf/V2\\.1/sleep/sleep-result-doc/latest3", c -> {
            int uid = signedIn(s, c);
            List<Object> out = new ArrayList<>();
            for (Object o : s.collection("sleepResults").values()) {
                Map<String, Object> r = cast(o);
                if (Integer.valueOf(uid).equals(r.get("userId")) && out.size() < 3) out.add(r);
            }
            return data("OK", "", out);
        });
        s.route("GET", "elf/v2/api/family/hasCreatorPermission/(\\d+)", c -> {
            Map<String, Object> f = cast(s.collection("families").get(c.match.group(1)));
            boolean creator = false;
            if (f != null) {
                for (Map<String, Object> m : castList(f.get("members"))) {
                    if (Integer.valueOf(signedIn(s, c)).equals(m.get("userId")) && Integer.valueOf(1).equals(m.get("roleType"))) creator = true;
                }
            }
            return data("OK", "", creator);
        });
        s.route("GET", "elf/V2\\.0/message/isHasNewMessages", c -> {
            int uid = signedIn(s, c);
            boolean unread = false;
            for (Object o : s.collection("messages").values()) {
                Map<String, Object> m = cast(o);
                if (Integer.valueOf(uid).equals(m.get("userId")) && Integer.valueOf(0).equals(m.get("readStatus"))) unread = true;
            }
            return bean("OK", "", unread);
        });
        // family invitations (FamilyEndpoints' messages of group 5) not yet answered
        s.route("GET", "elf/v2/api/family/getUntreatedInvitationMsg", c -> {
            int uid = signedIn(s, c);
            List<Object> out = new ArrayList<>();
            for (Object o : s.collection("messages").values()) {
                Map<String, Object> m = cast(o);
                if (Integer.valueOf(uid).equals(m.get("userId")) && "5".equals(String.valueOf(m.get("groupCode"))) && m.get("handled") == null) {
                    Map<String, Object> inv = new LinkedHashMap<>();
                    inv.put("id", m.get("id"));
                    inv.put("extra", m.get("extra"));
                    out.add(inv);
                }
            }
            return data("OK", "", out);
        });
        s.route("POST", "elf/v2/api/family/invitationHander", c -> {
            Map<String, Object> m = cast(s.collection("messages").get(String.valueOf(c.param("messageId"))));
            if (m == null || m.get("handled") != null) return data("INVALID_MESSAGE", "邀请已失效", null);
            Map<String, Object> f = cast(s.collection("families").get(String.valueOf(c.param("familyId"))));
            if (f == null) return data("NO_FAMILY", "家庭不存在", null);
            boolean accept = Boolean.parseBoolean(c.param("inviteStatus"));
            m.put("handled", accept);
            m.put("readStatus", 1);
            if (accept) {
                int uid = signedIn(s, c);
                List<Map<String, Object>> members = castList(f.get("members"));
                boolean in = false;
                for (Map<String, Object> mem : members) in |= Integer.valueOf(uid).equals(mem.get("userId"));
                if (!in) {
                    Map<String, Object> mem = new LinkedHashMap<>();
                    mem.put("userId", uid);
                    mem.put("roleType", 3);
                    mem.put("remarks", "");
                    mem.put("roomIds", new ArrayList<>());
                    members.add(mem);
                }
            }
            return data("OK", "", null);
        });
        // moves a device (DeviceListEndpoints' devices collection) to another room
        s.route("GET", "elf/V2\\.1/device/moveDevices", c -> {
            String id = c.param("deviceId");
            for (Object o : s.collection("devices").values()) {
                Map<String, Object> d = cast(o);
                if (String.valueOf(d.get("id")).equals(id)) {
                    Map<String, Object> room = cast(s.collection("rooms").get(String.valueOf(c.param("targetRoomId"))));
                    if (room == null) return data("NO_ROOM", "房间不存在", null);
                    d.put("roomId", room.get("id"));
                    return data("OK", "移动成功", null);
                }
            }
            return data("NO_DEVICE", "设备不存在", null);
        });
    }

    // ---- home footer and header ----

    private static void footer(RestStandIn s) {
        s.route("GET", "elf/ocs/todayShortSentences/load", c -> {
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("text", s.collection("sentences").get("today"));
            return bean("OK", "", obj);
        });
        s.route("GET", "elf/V2\\.0/sleepResultNotice/list", c -> {
            int size = toInt(c.param("size"), 3), page = toInt(c.param("page"), 0);
            List<Object> all = new ArrayList<>(s.collection("notices").values());
            List<Object> content = all.subList(Math.min(all.size(), page * size), Math.min(all.size(), (page + 1) * size));
            return bean("OK", "", Map.of("content", new ArrayList<>(content)));
        });
        s.route("DELETE", "elf/V2\\.0/sleepResultNotice/(\\w+)", c -> s.collection("notices").remove(c.match.group(1)) == null
                ? bean("NOT_FOUND", "通知不存在", null) : bean("OK", "", null));
        s.route("GET", "elf/ocs/article/list", c -> {
            List<Map<String, Object>> list = castList(s.collection("articles").get(String.valueOf(c.param("category"))));
            int size = toInt(c.param("size"), 4), page = toInt(c.param("page"), 0);
            List<Object> content = new ArrayList<>(list.subList(Math.min(list.size(), page * size), Math.min(list.size(), (page + 1) * size)));
            return bean("OK", "", Map.of("content", content));
        });
        s.route("POST", "elf/ocs/article/hit", c -> {
            for (Object o : s.collection("articles").values()) {
                for (Map<String, Object> a : castList(o)) {
                    if (String.valueOf(a.get("id")).equals(c.param("id"))) {
                        a.merge("hits", 1, (x, y) -> (Integer) x + (Integer) y);
                        return bean("OK", "", null);
                    }
                }
            }
            return bean("NOT_FOUND", "文章不存在", null);
        });
        // the app's current version is the latest one; a device firmware kept under the asked type is offered (MattressEndpoints)
        s.route("GET", "elf/ocs/appVersion/lastVersionInfo", c -> s.collection("firmware").containsKey(String.valueOf(c.param("type")))
                ? MattressEndpoints.firmwareOffer(s, c) : bean("NO_NEW_VERSION", "已是最新版本", null));
    }

    // ---- discover tab ----

    private static void discover(RestStandIn s) {
        s.route("GET", "elf/ocs/appArticle/info/list", c -> {
            List<Object> out = new ArrayList<>();
            for (Map.Entry<String, Object> e : s.collection("appArticles").entrySet()) {
                Map<String, Object> cat = new LinkedHashMap<>();
                cat.put("categoryName", e.getKey());
                cat.put("list", e.getValue());
                out.add(cat);
            }
            return bean("OK", "", out);
        });
    }

    // ---- seed ----

    private static void seed(RestStandIn s) {
        s.collection("passwords").put("13800000001", "abc12345");
        s.collection("sentences").put("today", "早睡早起，精神百倍");
        s.collection("notices").put("31", notice(31, "C300021234", "智能床垫", 86));
        s.collection("notices").put("32", notice(32, "C300021234", "智能床垫", 78));
        List<Map<String, Object>> recommend = new ArrayList<>();
        recommend.add(article(41, "睡前十分钟放松法", "睡眠研究室"));
        recommend.add(article(42, "如何选一张合适的床垫", "睡眠研究室"));
        s.collection("articles").put("elf-indexRecommend", recommend);
        List<Map<String, Object>> knowledge = new ArrayList<>();
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("title", "深睡眠为什么重要");
        a.put("subTitle", "一夜好眠的关键");
        a.put("images", "");
        a.put("tagUrl", "");
        knowledge.add(a);
        s.collection("appArticles").put("睡眠知识", knowledge);
        List<Map<String, Object>> banners = new ArrayList<>();
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("photo", "");
        b.put("link", "https://shop.example/sleep");
        b.put("linkType", 2);
        b.put("reqLogin", false);
        banners.add(b);
        s.collection("ads").put("serviceTop", banners);
        s.collection("sleepResults").put("r1", sleepResult(s, "r1", 1, "主卧", "智能床垫", "左侧", 7, 30, 85));
        s.collection("sleepResults").put("r2", sleepResult(s, "r2", 1, "主卧", "智能床垫", "右侧", 6, 45, 72));
    }

    private static List<Map<String, Object>> scenes(RestStandIn s, String familyId) {
        String key = String.valueOf(familyId);
        Object list = s.collection("scenes").get(key);
        if (list == null) { // every family starts with the four default scenes
            List<Map<String, Object>> l = new ArrayList<>();
            String[] names = {"回家", "离家", "睡眠", "娱乐"};
            for (int i = 0; i < names.length; i++) {
                Map<String, Object> scene = new LinkedHashMap<>();
                scene.put("code", "f" + key + "-s" + (i + 1));
                scene.put("name", names[i]);
                scene.put("defaultFlag", "1");
                l.add(scene);
            }
            s.collection("scenes").put(key, l);
            list = l;
        }
        return castList(list);
    }

    private static Map<String, Object> notice(int id, String machineCode, String machineName, int score) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", id);
        n.put("type", 0);
        n.put("machineInfoNo", "uabt10");
        n.put("machineCode", machineCode);
        n.put("machineName", machineName);
        n.put("machinePartCode", "left");
        n.put("machinePartName", "左侧");
        n.put("score", score);
        n.put("publishTime", "2026-12-14 07:30:00");
        return n;
    }

    private static Map<String, Object> article(int id, String title, String author) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", id);
        a.put("title", title);
        a.put("author", author);
        a.put("link", "https://article.example/" + id);
        return a;
    }

    private static Map<String, Object> sleepResult(RestStandIn s, String id, int userId, String room, String machine, String part, int h, int m, int score) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", id);
        r.put("userId", userId);
        r.put("roomName", room);
        r.put("machineName", machine);
        r.put("machineEntityPartName", part);
        r.put("enterSleepDurationHour", h);
        r.put("enterSleepDurationMinute", m);
        r.put("score", score);
        r.put("sleepModelIcon", List.of(Map.of("href", s.baseUrl() + "media/sleep-model.png"))); // the list shows the first icon
        return r;
    }

    // ---- helpers ----

    /** A new session of the user: its token and refresh token are kept, so later calls find the user. */
    private static Map<String, Object> tokens(RestStandIn s, int uid) {
        int n = nextId.incrementAndGet();
        String token = "t" + uid + "-" + n, refresh = "r" + uid + "-" + n;
        s.collection("tokens").put(token, uid);
        s.collection("refreshTokens").put(refresh, uid);
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("token", token);
        obj.put("refreshToken", refresh);
        return obj;
    }

    /** The user of the bearer token (FamilyEndpoints' rule: a token no sign-in gave counts as user 1). */
    private static int signedIn(RestStandIn s, RestStandIn.Call c) {
        String token = c.authorization != null && c.authorization.startsWith("Bearer ") ? c.authorization.substring(7) : "";
        Object id = s.collection("tokens").get(token);
        return id instanceof Number ? ((Number) id).intValue() : 1;
    }

    private static Map<String, Object> user(RestStandIn s, int id) {
        return cast(s.collection("users").get(String.valueOf(id)));
    }

    /** The user of this phone number, also one whose deletion is pending. */
    private static Map<String, Object> userByMobile(RestStandIn s, String mobile) {
        for (Object o : s.collection("users").values()) {
            Map<String, Object> u = cast(o);
            if (mobile != null && mobile.equals(u.get("mobile"))) return u;
        }
        return null;
    }

    private static Map<String, Object> addUser(RestStandIn s, String mobile, String nickname, String avatar) {
        Map<String, Object> u = new LinkedHashMap<>();
        int id = nextId.incrementAndGet();
        u.put("id", id);
        u.put("mobile", mobile);
        u.put("nickname", nickname != null && !nickname.isEmpty() ? nickname : "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        u.put("avatar", avatar != null ? avatar : "");
        s.collection("users").put(String.valueOf(id), u);
        return u;
    }

    private static boolean codeMatches(RestStandIn s, String mobile, String code) {
        return mobile != null && code != null && code.equals(s.collection("smsCodes").get(mobile));
    }

    private static int toInt(String v, int otherwise) {
        try {
            return Integer.parseInt(v);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> castList(Object o) {
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }
}
