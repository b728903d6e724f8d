// Stand-in for the app's REST server: families, members, rooms and their permissions; the message
// center (groups, unread counts, feedback replies, invitations); account deletion and feedback; the network speed
// test file; body measurements (scale and ruler), the user's body info and product/pillow recommendations.
package com.cylezo.standin;

import static com.cylezo.standin.RestStandIn.bean;
import static com.cylezo.standin.RestStandIn.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Collections (what the app writes is kept there, a later read shows it):
 * users (id -> {id, mobile, nickname, avatar, height, weight, sex, birthday, closed}),
 * families (id -> {id, name, code, members: [{userId, roleType 1 creator|2 admin|3 member, remarks, sex, birthday, roomIds}]}),
 * familySelected (userId -> familyId), rooms (ProvisioningEndpoints': id -> {id, name, familyId, defaultRoom}),
 * messages (id -> {id, userId, groupCode, msgType, title, content, publishTime, readStatus, extra}),
 * feedback (id -> {id, userId, type, content, images, createAt, reply, isUseful}), smsCodes (mobile -> code),
 * body (id -> {userId, measureIntent, createAt, weight, height, bodyFat{..} | shoulderWidth, ...}), ads (position -> list).
 * Seed: user 1 (signed in) in family 1 with user 2; user 2's family 2 has invited user 1.
 * The signed-in user: collection tokens (token -> userId) when a login put one there, else user 1.
 */
final class FamilyEndpoints {
    private FamilyEndpoints() {
    }

    private static final AtomicInteger nextId = new AtomicInteger(1000);
    private static final Random random = new Random();
    /** Groups of the message center: 2 feedback replies, 3 diary, 5 family invitations, 6 device alarms. */
    private static final Object[][] GROUPS = {{2, "投诉建议"}, {3, "日记"}, {5, "家庭邀请"}, {6, "设备告警"}};
    /** The speed test's file (served as the OSS download the test reads). */
    static final byte[] SPEED_TEST_FILE = new byte[256 * 1024];

    static void register(RestStandIn s) {
        seed(s);
        families(s);
        members(s);
        rooms(s);
        messages(s);
        account(s);
        measure(s);
    }

    // ---- families ----

    private static void families(RestStandIn s) {
        s.route("GET", "elf/v2/api/family/list", c -> {
            int uid = uid(s, c);
            List<Map<String, Object>> out = new ArrayList<>();
            Object selected = s.collection("familySelected").get(String.valueOf(uid));
            for (Map<String, Object> f : familiesOf(s, uid)) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("id", f.get("id"));
                o.put("name", f.get("name"));
                o.put("code", f.get("code"));
                o.put("selected", f.get("id").equals(selected) ? 1 : 0);
                o.put("roomNum", roomsOf(s, (Integer) f.get("id")).size());
                o.put("deviceNum", devicesOf(s, (Integer) f.get("id")));
                o.put("userNum", members(f).size());
                out.add(o);
            }
            return data("OK", "", out);
        });
        s.route("GET", "elf/v2/api/family/info/(\\d+)", c -> {
            int uid = uid(s, c);
            Map<String, Object> f = family(s, c.match.group(1));
            if (f == null || member(f, uid) == null) return data("NOT_MEMBER", "您不在该家庭中", null);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("name", f.get("name"));
            d.put("userNum", members(f).size());
            d.put("roomNum", roomsOf(s, (Integer) f.get("id")).size());
            d.put("currentUserRoleType", member(f, uid).get("roleType"));
            List<Map<String, Object>> users = new ArrayList<>();
            for (Map<String, Object> m : members(f)) {
                Map<String, Object> u = user(s, (Integer) m.get("userId"));
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("id", m.get("userId"));
                o.put("nickname", u.get("nickname"));
                o.put("account", u.get("mobile"));
                o.put("avatar", u.get("avatar"));
                o.put("remarks", m.get("remarks"));
                o.put("userFlag", userFlag(m, uid));
                o.put("roleType", m.get("roleType"));
                users.add(o);
            }
            d.put("users", users);
            return data("OK", "", d);
        });
        s.route("GET", "elf/v2/api/family/switchFamily/(\\d+)", c -> {
            int uid = uid(s, c);
            Map<String, Object> f = family(s, c.match.group(1));
            if (f == null || member(f, uid) == null) return data("NOT_MEMBER", "您不在该家庭中", null);
            s.collection("familySelected").put(String.valueOf(uid), f.get("id"));
            return data("OK", "切换成功", null);
        });
        // a new family: the user is its creator, it gets a default room and becomes the selected one
        s.route("POST", "elf/v2/api/family/add", c -> {
            int uid = uid(s, c);
            String name = c.param("familyName");
            if (name == null || name.trim().isEmpty()) return data("PARAM_ERROR", "请输入家庭名称", null);
            int id = nextId.incrementAndGet();
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("id", id);
            f.put("name", name);
            f.put("code", "FAM" + id);
            List<Map<String, Object>> members = new ArrayList<>();
            members.add(newMember(uid, 1));
            f.put("members", members);
            s.collection("families").put(String.valueOf(id), f);
            addRoom(s, id, "默认房间", true);
            s.collection("familySelected").put(String.valueOf(uid), id);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("id", id);
            return data("OK", "创建成功", d);
        });
        s.route("POST", "elf/v2/api/family/update", c -> {
            Map<String, Object> f = family(s, c.param("familyId"));
            if (f == null || role(f, uid(s, c)) != 1) return data("NO_PERMISSION", "无编辑权限", null);
            String name = c.param("familyName");
            if (name == null || name.trim().isEmpty()) return data("PARAM_ERROR", "请输入家庭名称", null);
            f.put("name", name);
            return data("OK", "修改成功", null);
        });
        // the creator dissolves the family; anybody else leaves it
        s.route("POST", "elf/v2/api/family/delete", c -> {
            int uid = uid(s, c);
            Map<String, Object> f = family(s, c.param("familyId"));
            if (f == null || member(f, uid) == null) return data("NOT_MEMBER", "您不在该家庭中", null);
            String fid = String.valueOf(f.get("id"));
            boolean dissolve = role(f, uid) == 1;
            if (dissolve) {
                if (familiesOf(s, uid).size() == 1) return data("LAST_FAMILY", "至少保留一个家庭", null);
                s.collection("families").remove(fid);
                s.collection("rooms").values().removeIf(r -> fid.equals(String.valueOf(((Map<?, ?>) r).get("familyId"))));
            } else {
                members(f).remove(member(f, uid));
            }
            // whoever had this family selected and is no longer in it gets another of theirs
            Map<String, Object> selected = s.collection("familySelected");
            for (String u : new ArrayList<>(selected.keySet())) {
                int userId = Integer.parseInt(u);
                if (!f.get("id").equals(selected.get(u)) || (!dissolve && member(f, userId) != null)) continue;
                List<Map<String, Object>> left = familiesOf(s, userId);
                if (left.isEmpty()) selected.remove(u);
                else selected.put(u, left.get(0).get("id"));
            }
            return data("OK", dissolve ? "已解散家庭" : "已退出家庭", null);
        });
    }

    // ---- members ----

    private static void members(RestStandIn s) {
        s.route("POST", "elf/v2/api/family/getFamilyUserInfo", c -> {
            int uid = uid(s, c);
            Map<String, Object> f = family(s, c.param("familyId"));
            Map<String, Object> m = f == null ? null : member(f, toInt(c.param("userId")));
            if (m == null || member(f, uid) == null) return data("NOT_MEMBER", "该成员不在家庭中", null);
            Map<String, Object> u = user(s, (Integer) m.get("userId"));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("avatar", u.get("avatar"));
            d.put("nickname", u.get("nickname"));
            d.put("account", u.get("mobile"));
            d.put("remarks", m.get("remarks"));
            d.put("userFlag", userFlag(m, uid));
            d.put("birthday", m.get("birthday"));
            d.put("sex", m.get("sex"));
            return data("OK", "", d);
        });
        // an existing account gets an invitation message (group 5, msgType 11); an unknown number: code 4070
        s.route("POST", "elf/v2/api/family/inviteUser", c -> {
            int uid = uid(s, c);
            Map<String, Object> f = family(s, c.param("familyId"));
            if (f == null || role(f, uid) > 2) return data("NO_PERMISSION", "只有创建者和管理员可以邀请", null);
            Map<String, Object> invitee = userByMobile(s, c.param("mobile"));
            if (invitee == null) return data("4070", "该手机号还没有注册账号，可以帮TA注册", null);
            if (member(f, (Integer) invitee.get("id")) != null) return data("ALREADY_MEMBER", "TA已经是家庭成员", null);
            Map<String, Object> extra = new LinkedHashMap<>();
            extra.put("familyId", String.valueOf(f.get("id")));
            extra.put("content", user(s, uid).get("nickname") + "邀请您加入家庭“" + f.get("name") + "”");
            addMessage(s, (Integer) invitee.get("id"), 5, 11, "家庭邀请", (String) extra.get("content"), extra);
            return data("OK", "邀请已发送", null);
        });
        s.route("POST", "elf/v2/api/family/updateUser", c -> {
            int uid = uid(s, c);
            Map<String, Object> f = family(s, c.param("familyId"));
            Map<String, Object> m = f == null ? null : member(f, toInt(c.param("userId")));
            if (m == null || member(f, uid) == null) return data("NOT_MEMBER", "该成员不在家庭中", null);
            JsonObject body = c.json();
            m.put("remarks", c.param("remarks"));
            if (body.has("sex") && !body.get("sex").isJsonNull()) m.put("sex", body.get("sex").getAsBoolean());
            if (body.has("birthday") && !body.get("birthday").isJsonNull()) m.put("birthday", body.get("birthday").getAsString());
            return data("OK", "修改成功", null);
        });
        // role 2 or 3; roomIdList (when sent) = the rooms a member may use
        s.route("POST", "elf/v2/api/family/saveUserPermission", c -> {
            Map<String, Object> f = family(s, c.param("familyId"));
            if (f == null || role(f, uid(s, c)) != 1) return data("NO_PERMISSION", "只有创建者可以设置权限", null);
            Map<String, Object> m = member(f, toInt(c.param("toUserId")));
            if (m == null) return data("NOT_MEMBER", "该成员不在家庭中", null);
            int roleType = toInt(c.param("roleType"));
            if ((Integer) m.get("roleType") != 1) {
                if (roleType != 2 && roleType != 3) return data("PARAM_ERROR", "权限错误", null);
                m.put("roleType", roleType);
            }
            JsonElement rooms = c.json().get("roomIdList");
            if (rooms != null && rooms.isJsonArray()) {
                List<Integer> ids = new ArrayList<>();
                rooms.getAsJsonArray().forEach(e -> ids.add(e.getAsInt()));
                m.put("roomIds", ids);
            }
            return data("OK", "保存成功", null);
        });
        s.route("POST", "elf/v2/api/family/deleteUser", c -> {
            int uid = uid(s, c);
            Map<String, Object> f = family(s, c.param("familyId"));
            Map<String, Object> m = f == null ? null : member(f, toInt(c.param("userId")));
            if (m == null) return data("NOT_MEMBER", "该成员不在家庭中", null);
            if (role(f, uid) > 2 || (Integer) m.get("roleType") == 1) return data("NO_PERMISSION", "无权移出该成员", null);
            members(f).remove(m);
            return data("OK", "已移出家庭", null);
        });
        // SMS code for an invitee's registration (the same codes the app's other SMS checks read)
        s.route("POST", "auth/api/user/register/sms", c -> {
            String mobile = c.param("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) return bean("PARAM_ERROR", "手机号格式错误", null);
            s.collection("smsCodes").put(mobile, String.format("%06d", random.nextInt(1_000_000)));
            return bean("OK", "验证码已发送", new LinkedHashMap<>());
        });
        s.route("POST", "auth/api/user/mobile/code/check", c -> codeMatches(s, c.param("mobile"), c.param("inputCode"))
                ? bean("OK", "", null) : bean("CAPTCHA_ERROR", "验证码错误", null));
        // registers the invitee and adds them to the family as a member
        s.route("POST", "auth/api/user/inviteRegister", c -> {
            String mobile = c.param("mobile");
            if (!codeMatches(s, mobile, c.param("smsCode"))) return data("CAPTCHA_ERROR", "验证码错误", null);
            Map<String, Object> f = family(s, c.param("familyId"));
            if (f == null) return data("NO_FAMILY", "家庭不存在", null);
            Map<String, Object> u = userByMobile(s, mobile);
            if (u == null) u = addUser(s, mobile, "用户" + mobile.substring(mobile.length() - 4));
            if (member(f, (Integer) u.get("id")) == null) members(f).add(newMember((Integer) u.get("id"), 3));
            s.collection("smsCodes").remove(mobile);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("userId", u.get("id"));
            return data("OK", "注册成功", d);
        });
    }

    // ---- rooms (the list itself is ProvisioningEndpoints' POST elf/v2/api/family/roomList over the same "rooms" collection) ----

    private static void rooms(RestStandIn s) {
        s.route("GET", "elf/v2/api/family/roomList/(\\d+)/(\\d+)", c -> {
            Map<String, Object> f = family(s, c.match.group(2));
            Map<String, Object> m = f == null ? null : member(f, toInt(c.match.group(1)));
            if (m == null) return data("NOT_MEMBER", "该成员不在家庭中", null);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : roomsOf(s, (Integer) f.get("id"))) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("id", r.get("id"));
                o.put("name", r.get("name"));
                o.put("isHasPermission", (Integer) m.get("roleType") <= 2 || roomIds(m).contains(r.get("id")));
                out.add(o);
            }
            return data("OK", "", out);
        });
        s.route("POST", "elf/v2/api/family/addRoom", c -> {
            Map<String, Object> f = family(s, c.param("familyId"));
            if (f == null || role(f, uid(s, c)) != 1) return data("NO_PERMISSION", "只有创建者可以新建房间", null);
            String name = c.param("roomName");
            if (name == null || name.trim().isEmpty()) return data("PARAM_ERROR", "请输入房间名称", null);
            for (Map<String, Object> r : roomsOf(s, (Integer) f.get("id"))) {
                if (name.equals(r.get("name"))) return data("ROOM_EXISTS", "房间名称已存在", null);
            }
            addRoom(s, (Integer) f.get("id"), name, false);
            return data("OK", "新建成功", null);
        });
        s.route("POST", "elf/v2/api/family/updateRoom", c -> {
            Map<String, Object> f = family(s, c.param("familyId"));
            Map<String, Object> r = room(s, c.param("roomId"));
            if (f == null || member(f, uid(s, c)) == null || r == null || !f.get("id").equals(r.get("familyId"))) {
                return data("NO_ROOM", "房间不存在", null);
            }
            if (Boolean.TRUE.equals(r.get("defaultRoom"))) return data("DEFAULT_ROOM", "默认房间不可修改", null);
            r.put("name", c.param("roomName"));
            return data("OK", "修改成功", null);
        });
        // the room's devices move to the family's default room
        s.route("GET", "elf/v2/api/family/deleteRoom/(\\d+)", c -> {
            Map<String, Object> r = room(s, c.match.group(1));
            Map<String, Object> f = r == null ? null : family(s, String.valueOf(r.get("familyId")));
            if (f == null || role(f, uid(s, c)) != 1) return data("NO_PERMISSION", "只有创建者可以删除房间", null);
            if (Boolean.TRUE.equals(r.get("defaultRoom"))) return data("DEFAULT_ROOM", "默认房间不可删除", null);
            Object target = null;
            for (Map<String, Object> o : roomsOf(s, (Integer) f.get("id"))) {
                if (Boolean.TRUE.equals(o.get("defaultRoom"))) target = o.get("id");
            }
            for (Object d : s.collection("devices").values()) {
                @SuppressWarnings("unchecked") Map<String, Object> device = (Map<String, Object>) d;
                if (r.get("id").equals(device.get("roomId"))) device.put("roomId", target);
            }
            s.collection("rooms").remove(String.valueOf(r.get("id")));
            return data("OK", "删除成功", null);
        });
    }

    // ---- message center and feedback ----

    private static void messages(RestStandIn s) {
        s.route("GET", "elf/V2\\.0/message/unread-count-first-msg/all", c -> {
            int uid = uid(s, c);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object[] g : GROUPS) {
                List<Map<String, Object>> list = messagesOf(s, uid, (Integer) g[0]);
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("groupCode", g[0]);
                o.put("groupName", g[1]);
                o.put("count", list.stream().filter(m -> Integer.valueOf(0).equals(m.get("readStatus"))).count());
                Map<String, Object> first = new LinkedHashMap<>();
                first.put("content", list.isEmpty() ? "" : list.get(0).get("content"));
                o.put("message", first);
                out.add(o);
            }
            return data("OK", "", out);
        });
        s.route("POST", "elf/V2\\.0/message/pageData4Group", c -> {
            List<Map<String, Object>> list = messagesOf(s, uid(s, c), toInt(c.param("messageGroupCode")));
            int page = toInt(c.param("page")), size = Math.max(1, toInt(c.param("size")));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("content", list.subList(Math.min(list.size(), page * size), Math.min(list.size(), (page + 1) * size)));
            return data("OK", "", d);
        });
        s.route("DELETE", "elf/V2\\.0/message/(\\w+)/(\\d+)", c -> {
            Map<String, Object> m = message(s, uid(s, c), c.match.group(2));
            if (m == null) return data("NO_MESSAGE", "消息不存在", null);
            s.collection("messages").remove(String.valueOf(m.get("id")));
            return data("OK", "删除成功", null);
        });
        s.route("POST", "elf/V2\\.0/message/clearReadStatus", c -> {
            int uid = uid(s, c);
            JsonElement groups = c.json().get("groupCodeList");
            if (groups == null || !groups.isJsonArray()) return bean("PARAM_ERROR", "参数错误", null);
            groups.getAsJsonArray().forEach(g -> messagesOf(s, uid, g.getAsInt()).forEach(m -> m.put("readStatus", 1)));
            return bean("OK", "已全部标为已读", null);
        });
        s.route("POST", "elf/V2\\.0/message/messageReadStatus/(\\d+)/(\\w+)", c -> {
            Map<String, Object> m = message(s, uid(s, c), c.match.group(1));
            if (m == null) return bean("NO_MESSAGE", "消息不存在", null);
            m.put("readStatus", 1);
            return bean("OK", "", null);
        });
        s.route("GET", "elf/ocs/feedback/detail/(\\w+)", c -> {
            Map<String, Object> fb = feedback(s, uid(s, c), c.match.group(1));
            if (fb == null) return data("NO_FEEDBACK", "反馈不存在", null);
            Map<String, Object> d = new LinkedHashMap<>(fb);
            d.remove("userId");
            d.put("nickname", user(s, (Integer) fb.get("userId")).get("nickname"));
            return data("OK", "", d);
        });
        s.route("POST", "elf/ocs/feedback/chooseUsefulOrNot", c -> {
            Map<String, Object> fb = feedback(s, uid(s, c), c.param("id"));
            if (fb == null) return bean("NO_FEEDBACK", "反馈不存在", null);
            if (fb.get("isUseful") != null) return bean("ALREADY_CHOSEN", "您已评价过", null);
            fb.put("isUseful", Boolean.parseBoolean(c.param("useful")));
            return bean("OK", "感谢您的评价", null);
        });
        // a saved feedback shows in the message center's feedback group, its detail behind the message
        s.route("POST", "elf/ocs/feedback/save", c -> {
            int uid = uid(s, c);
            String type = c.param("type"), content = c.param("content");
            if (type == null || type.isEmpty() || content == null || content.trim().isEmpty()) {
                return bean("PARAM_ERROR", "请选择问题类型并描述问题", null);
            }
            String id = String.valueOf(nextId.incrementAndGet());
            List<String> images = new ArrayList<>();
            JsonElement img = c.json().get("images");
            if (img != null && img.isJsonArray()) img.getAsJsonArray().forEach(e -> images.add(e.getAsString()));
            s.collection("feedback").put(id, newFeedback(id, uid, type, content, images, ""));
            Map<String, Object> extra = new LinkedHashMap<>();
            extra.put("id", id);
            addMessage(s, uid, 2, 2, "意见反馈", "您的反馈已提交：" + content, extra);
            return bean("OK", "提交成功", null);
        });
    }

    // ---- account deletion and the network speed test ----

    private static void account(RestStandIn s) {
        s.route("GET", "auth/api/close-account/apply-check", c -> {
            Map<String, Object> u = user(s, uid(s, c));
            if (Boolean.TRUE.equals(u.get("closed"))) return data("ACCOUNT_CLOSED", "账号已注销", null);
            return data("OK", "", null);
        });
        s.route("GET", "auth/api/close-account/verify-code", c -> {
            Map<String, Object> u = user(s, uid(s, c));
            int n = Math.max(4, Math.min(8, toInt(c.param("numberOfCodes"))));
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < n; i++) code.append(random.nextInt(10));
            s.collection("smsCodes").put((String) u.get("mobile"), code.toString());
            return data("OK", "验证码已发送", null);
        });
        s.route("GET", "auth/api/close-account/verify-code-check", c -> codeMatches(s, (String) user(s, uid(s, c)).get("mobile"), c.param("verifyCode"))
                ? data("OK", "", null) : data("CAPTCHA_ERROR", "验证码错误", null));
        s.route("POST", "auth/api/close-account/apply", c -> {
            Map<String, Object> u = user(s, uid(s, c));
            if (!codeMatches(s, (String) u.get("mobile"), c.param("verifyCode"))) return bean("CAPTCHA_ERROR", "验证码错误", null);
            u.put("closed", true);
            u.put("closeReason", c.param("closeReason"));
            s.collection("smsCodes").remove(u.get("mobile"));
            return bean("OK", "注销成功", null);
        });
        // the speed test's download (NetworkSpeedTestActivity.downloadUrl points here in a run)
        s.route("GET", "images/network_test/download/5Mpng\\.png", c ->
                new RestStandIn.Raw(SPEED_TEST_FILE, Map.of("Content-Type", "image/png")));
    }

    // ---- measuring ----

    private static void measure(RestStandIn s) {
        s.route("GET", "elf/V2\\.0/api/user/infos", c -> {
            Map<String, Object> u = user(s, uid(s, c));
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("weight", u.getOrDefault("weight", 0));
            o.put("height", u.getOrDefault("height", 0));
            o.put("sex", u.getOrDefault("sex", true));
            o.put("birthday", u.getOrDefault("birthday", ""));
            return bean("OK", "", o);
        });
        // newest first, of one measureIntent (MANUAL_MEASURE_FAT = scale, MANUAL_MEASURE = ruler)
        s.route("GET", "elf/V2\\.0/body", c -> {
            int uid = uid(s, c);
            String intent = c.param("measureIntent");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object o : s.collection("body").values()) {
                @SuppressWarnings("unchecked") Map<String, Object> b = (Map<String, Object>) o;
                if (Integer.valueOf(uid).equals(b.get("userId")) && b.get("measureIntent").equals(intent)) list.add(b);
            }
            list.sort((a, b) -> Integer.compare((Integer) b.get("id"), (Integer) a.get("id")));
            int size = Math.max(1, toInt(c.param("size"))), page = toInt(c.param("page"));
            List<Map<String, Object>> content = new ArrayList<>();
            for (Map<String, Object> b : list.subList(Math.min(list.size(), page * size), Math.min(list.size(), (page + 1) * size))) {
                Map<String, Object> o = new LinkedHashMap<>(b);
                o.remove("userId");
                content.add(o);
            }
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("content", content);
            return bean("OK", "", obj);
        });
        // a scale record {weight, height, machineFlag, bodyFat{...}} or a ruler record {shoulderWidth, ..., machineFlag}
        s.route("POST", "elf/V2\\.0/body", c -> {
            JsonObject b = c.json();
            String flag = b.has("machineFlag") ? b.get("machineFlag").getAsString() : "";
            Map<String, Object> rec = new LinkedHashMap<>();
            int id = nextId.incrementAndGet();
            rec.put("id", id);
            rec.put("userId", uid(s, c));
            rec.put("measureIntent", flag);
            rec.put("createAt", now());
            try {
                if ("MANUAL_MEASURE_FAT".equals(flag)) {
                    double weight = b.get("weight").getAsDouble();
                    if (weight <= 0) return bean("PARAM_ERROR", "体重数据无效", null);
                    rec.put("weight", weight);
                    rec.put("height", b.get("height").getAsInt());
                    rec.put("bodyFat", s.gson.fromJson(b.get("bodyFat"), Map.class));
                } else if ("MANUAL_MEASURE".equals(flag)) {
                    for (String k : new String[]{"shoulderWidth", "waistWidth", "hipCircumference", "neckHeight", "neckCircumference"}) {
                        rec.put(k, Double.parseDouble(b.get(k).getAsString()));
                    }
                    rec.put("machineCode", b.has("machineCode") && !b.get("machineCode").isJsonNull() ? b.get("machineCode").getAsString() : "");
                } else {
                    return bean("PARAM_ERROR", "未知的测量类型", null);
                }
            } catch (RuntimeException e) {
                return bean("PARAM_ERROR", "测量数据不完整", null);
            }
            s.collection("body").put(String.valueOf(id), rec);
            return bean("OK", "保存成功", null);
        });
        s.route("GET", "elf/ocs/ad/list", c -> {
            @SuppressWarnings("unchecked") List<Map<String, Object>> ads = (List<Map<String, Object>>) s.collection("ads").get(String.valueOf(c.param("position")));
            List<Map<String, Object>> out = ads == null ? new ArrayList<>() : ads.subList(0, Math.min(ads.size(), Math.max(0, toInt(c.param("count")))));
            return bean("OK", "", out);
        });
        // the recommendation page for the measured neck and shoulder (an H5 page on this server)
        s.route("GET", "elf/ocs/ad/pillowiseRecommend", c -> {
            String[] keys = {"shoulderWidth", "neckCircumference", "neckHeight"};
            StringBuilder url = new StringBuilder(s.baseUrl() + "h5/pillowise/recommend?");
            for (String k : keys) {
                String v = c.param(k);
                try {
                    if (v == null || Double.parseDouble(v) <= 0) return bean("PARAM_ERROR", "请先完成测量", null);
                } catch (NumberFormatException e) {
                    return bean("PARAM_ERROR", "请先完成测量", null);
                }
                url.append(k).append('=').append(v).append('&');
            }
            url.append("sleepPosition=").append(c.param("sleepPosition")).append("&mattressFirmness=").append(c.param("mattressFirmness"));
            return bean("OK", "", url.toString());
        });
    }

    // ---- seed: user 1 (signed in) with family 1 (ProvisioningEndpoints' rooms 1, 2 and a default room), user 2 a member; messages ----

    private static void seed(RestStandIn s) {
        Map<String, Object> me = addUser(s, "13800000001", "慕慕", 1);
        me.put("height", 170);
        me.put("weight", 65);
        me.put("sex", true);
        me.put("birthday", "1990/05/20");
        addUser(s, "13800000002", "家人", 2);
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("id", 1);
        f.put("name", "我的家");
        f.put("code", "FAM0001");
        List<Map<String, Object>> members = new ArrayList<>();
        members.add(newMember(1, 1));
        members.add(newMember(2, 3));
        f.put("members", members);
        s.collection("families").put("1", f);
        s.collection("familySelected").put("1", 1);
        addRoom(s, 1, "默认房间", true);

        // user 2's own family, from which user 1 has an invitation waiting
        Map<String, Object> parents = new LinkedHashMap<>();
        parents.put("id", 2);
        parents.put("name", "爸妈家");
        parents.put("code", "FAM0002");
        List<Map<String, Object>> parentsMembers = new ArrayList<>();
        parentsMembers.add(newMember(2, 1));
        parents.put("members", parentsMembers);
        s.collection("families").put("2", parents);
        s.collection("familySelected").put("2", 2);
        Map<String, Object> invitation = new LinkedHashMap<>();
        invitation.put("familyId", "2");
        invitation.put("content", "家人邀请您加入家庭“爸妈家”");
        addMessage(s, 1, 5, 11, "家庭邀请", (String) invitation.get("content"), invitation);

        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("id", "1");
        s.collection("feedback").put("1", newFeedback("1", 1, "功能异常", "床垫App偶尔连不上蓝牙", new ArrayList<>(), "您好，新版本已修复该问题，请更新后再试。"));
        addMessage(s, 1, 2, 2, "吐槽箱的回复", "您的反馈已有回复", extra);
        addMessage(s, 1, 6, 6, "设备告警", "智能床垫已离线，请检查网络", new LinkedHashMap<>());
        addMessage(s, 1, 3, 3, "睡眠日记", "昨晚睡了7小时30分，深睡2小时", new LinkedHashMap<>());

        List<Map<String, Object>> ads = new ArrayList<>();
        ads.add(ad("智能枕", "按肩宽和颈高推荐枕头", "https://shop.example/pillow"));
        ads.add(ad("护脊床垫", "按身形推荐床垫软硬", "https://shop.example/mattress"));
        s.collection("ads").put("rulerBottom", ads);
    }

    // ---- helpers ----

    private static int uid(RestStandIn s, RestStandIn.Call c) {
        String token = c.authorization != null && c.authorization.startsWith("Bearer ") ? c.authorization.substring(7) : "";
        Object id = s.collection("tokens").get(token);
        return id instanceof Number ? ((Number) id).intValue() : 1;
    }

    private static Map<String, Object> addUser(RestStandIn s, String mobile, String nickname) {
        return addUser(s, mobile, nickname, nextId.incrementAndGet());
    }

    private static Map<String, Object> addUser(RestStandIn s, String mobile, String nickname, int id) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", id);
        u.put("mobile", mobile);
        u.put("nickname", nickname);
        u.put("avatar", "");
        s.collection("users").put(String.valueOf(id), u);
        return u;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> user(RestStandIn s, int id) {
        Map<String, Object> u = (Map<String, Object>) s.collection("users").get(String.valueOf(id));
        return u != null ? u : addUser(s, "", "用户" + id, id);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> userByMobile(RestStandIn s, String mobile) {
        for (Object o : s.collection("users").values()) {
            Map<String, Object> u = (Map<String, Object>) o;
            if (mobile != null && mobile.equals(u.get("mobile")) && !Boolean.TRUE.equals(u.get("closed"))) return u;
        }
        return null;
    }

    private static boolean codeMatches(RestStandIn s, String mobile, String code) {
        return mobile != null && code != null && code.equals(s.collection("smsCodes").get(mobile));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> family(RestStandIn s, String id) {
        return id == null ? null : (Map<String, Object>) s.collection("families").get(id);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> members(Map<String, Object> f) {
        return (List<Map<String, Object>>) f.get("members");
    }

    private static Map<String, Object> member(Map<String, Object> f, int userId) {
        for (Map<String, Object> m : members(f)) {
            if (Integer.valueOf(userId).equals(m.get("userId"))) return m;
        }
        return null;
    }

    /** The user's role in the family, 4 when not a member. */
    private static int role(Map<String, Object> f, int userId) {
        Map<String, Object> m = member(f, userId);
        return m == null ? 4 : (Integer) m.get("roleType");
    }

    /** 1 me, 2 an admin (or the creator), 3 a member, 4 me and an admin. */
    private static int userFlag(Map<String, Object> m, int me) {
        boolean admin = (Integer) m.get("roleType") <= 2;
        boolean self = Integer.valueOf(me).equals(m.get("userId"));
        return self ? (admin ? 4 : 1) : (admin ? 2 : 3);
    }

    private static Map<String, Object> newMember(int userId, int roleType) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", userId);
        m.put("roleType", roleType);
        m.put("remarks", null);
        m.put("sex", null);
        m.put("birthday", "");
        m.put("roomIds", new ArrayList<Integer>());
        return m;
    }

    @SuppressWarnings("unchecked")
    private static List<Integer> roomIds(Map<String, Object> m) {
        return (List<Integer>) m.get("roomIds");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> familiesOf(RestStandIn s, int userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : s.collection("families").values()) {
            if (member((Map<String, Object>) o, userId) != null) out.add((Map<String, Object>) o);
        }
        out.sort((a, b) -> Integer.compare((Integer) a.get("id"), (Integer) b.get("id")));
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> roomsOf(RestStandIn s, int familyId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : s.collection("rooms").values()) {
            Map<String, Object> r = (Map<String, Object>) o;
            if (String.valueOf(familyId).equals(String.valueOf(r.get("familyId")))) out.add(r);
        }
        out.sort((a, b) -> Integer.compare((Integer) a.get("id"), (Integer) b.get("id")));
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> room(RestStandIn s, String id) {
        return id == null ? null : (Map<String, Object>) s.collection("rooms").get(id);
    }

    private static void addRoom(RestStandIn s, int familyId, String name, boolean defaultRoom) {
        int id = 1;
        for (String k : s.collection("rooms").keySet()) id = Math.max(id, Integer.parseInt(k) + 1);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", id);
        r.put("name", name);
        r.put("familyId", familyId);
        r.put("defaultRoom", defaultRoom);
        s.collection("rooms").put(String.valueOf(id), r);
    }

    @SuppressWarnings("unchecked")
    private static int devicesOf(RestStandIn s, int familyId) {
        int n = 0;
        for (Object o : s.collection("devices").values()) {
            if (String.valueOf(familyId).equals(String.valueOf(((Map<String, Object>) o).get("familyId")))) n++;
        }
        return n;
    }

    private static void addMessage(RestStandIn s, int userId, int groupCode, int msgType, String title, String content,
                                   Map<String, Object> extra) {
        int id = nextId.incrementAndGet();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("userId", userId);
        m.put("groupCode", groupCode);
        m.put("msgType", msgType);
        m.put("title", title);
        m.put("content", content);
        m.put("publishTime", now());
        m.put("readStatus", 0);
        m.put("extra", extra);
        s.collection("messages").put(String.valueOf(id), m);
    }

    /** The user's messages of a group, newest first. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> messagesOf(RestStandIn s, int userId, int groupCode) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : s.collection("messages").values()) {
            Map<String, Object> m = (Map<String, Object>) o;
            if (Integer.valueOf(userId).equals(m.get("userId")) && Integer.valueOf(groupCode).equals(m.get("groupCode"))) out.add(m);
        }
        out.sort((a, b) -> Integer.compare((Integer) b.get("id"), (Integer) a.get("id")));
        return out;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> message(RestStandIn s, int userId, String id) {
        Map<String, Object> m = (Map<String, Object>) s.collection("messages").get(id);
        return m != null && Integer.valueOf(userId).equals(m.get("userId")) ? m : null;
    }

    private static Map<String, Object> newFeedback(String id, int userId, String type, String content, List<String> images, String reply) {
        Map<String, Object> fb = new LinkedHashMap<>();
        fb.put("id", id);
        fb.put("userId", userId);
        fb.put("type", type);
        fb.put("content", content);
        fb.put("images", images);
        fb.put("createAt", now());
        fb.put("reply", reply);
        fb.put("isUseful", null);
        return fb;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> feedback(RestStandIn s, int userId, String id) {
        Map<String, Object> fb = id == null ? null : (Map<String, Object>) s.collection("feedback").get(id);
        return fb != null && Integer.valueOf(userId).equals(fb.get("userId")) ? fb : null;
    }

    private static Map<String, Object> ad(String title, String dec, String link) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("title", title);
        a.put("dec", dec);
        a.put("photo", "");
        a.put("link", link);
        return a;
    }

    private static int toInt(String v) {
        try {
            return v == null ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }



    static {
        Arrays.fill(SPEED_TEST_FILE, (byte) 0x5A);
    }
}
