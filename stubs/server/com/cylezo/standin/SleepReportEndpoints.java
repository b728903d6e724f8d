// Stand-in for the app's REST server: sleep reports (list, detail, demo, behaviours, comments, week,
// typical night, trend list), the current family, the WeChat official-account subscription, sleep check-in,
// steps (upload, ranking, likes) and sleep articles. In memory; what the app writes is kept and read back.
package com.cylezo.standin;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

final class SleepReportEndpoints {
    private SleepReportEndpoints() {
    }

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter STAGE_TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    static final int FAMILY_ID = 5;

    /** A route whose handler first puts back the seed data a cleared collection lost. */
    static void route(RestStandIn s, String method, String path, RestStandIn.Handler h) {
        s.route(method, path, c -> {
            seed(s);
            return h.handle(c);
        });
    }

    static void register(RestStandIn s) {
        Map<String, Object> reports = s.collection("sleepReports");

        // ---------------- family ----------------
        route(s, "GET", "elf/v2/api/family/currentFamilyInfo", c -> {
            Map<String, Object> data = map("id", FAMILY_ID, "currentUserRoleType", 1, "users", List.of(
                    map("id", 2, "userFlag", 4, "remarks", "我", "avatar", ""),
                    map("id", 3, "userFlag", 0, "remarks", "妈妈", "avatar", "")));
            return data(data);
        });

        // ---------------- report list / detail ----------------
        // JSON {page, size, userId?, familyId?, machineEntityPartCode?}; newest first
        route(s, "POST", "elf/V2.1/sleep/sleep-result-doc/page", c -> page(reports, c, null));
        route(s, "POST", "elf/V2.1/sleep/sleep-result-doc-4-machine/([^/]+)", c -> page(reports, c, c.match.group(1)));
        route(s, "GET", "elf/V2.1/sleep/sleep-result-doc/detail/([^/]+)", c -> {
            Object r = reports.get(c.match.group(1));
            return r == null ? fail("报告不存在") : data(r);
        });
        route(s, "GET", "elf/V2.1/sleep/sleep-result-doc/example", c -> data(reports.get("demo")));
        // form behaviorIds ("a,b"), date, reportId: the behaviours the user picked for that night
        route(s, "POST", "elf/V2.0/sleep/saveBehaviors", c -> {
            Map<String, Object> r = report(reports, c.param("reportId"));
            if (r == null) return obj(null, "FAIL", "报告不存在");
            List<String> ids = c.param("behaviorIds") == null || c.param("behaviorIds").isEmpty()
                    ? List.of() : Arrays.asList(c.param("behaviorIds").split(","));
            List<Object> picked = new ArrayList<>();
            for (Object b : (List<?>) r.get("allBehaviorList")) {
                if (ids.contains(((Map<?, ?>) b).get("id"))) picked.add(b);
            }
            r.put("sleepBehaviorRecordDoc", map("id", "rec-" + r.get("id"), "userId", r.get("userId"), "date", c.param("date"),
                    "sleepBehaviorList", picked));
            return obj(null, "OK", "保存成功");
        });
        // JSON {commentScoreIds: [id], reportId}: the user's rating of the report
        route(s, "POST", "elf/V2.0/sleep/saveReportComment", c -> {
            Map<String, Object> r = report(reports, c.param("reportId"));
            if (r == null) return fail("报告不存在");
            List<String> ids = new ArrayList<>();
            c.json().getAsJsonArray("commentScoreIds").forEach(e -> ids.add(e.getAsString()));
            for (Object o : (List<?>) r.get("allCommentScoreList")) {
                @SuppressWarnings("unchecked") Map<String, Object> score = (Map<String, Object>) o;
                score.put("selectedFlag", ids.contains(score.get("id")));
            }
            return data(null);
        });

        // ---------------- week report, typical night, trend list ----------------
        // form date (Monday, yyyy-MM-dd), machineCode, machineEntityPartCode?, familyId: one entry a day, Monday first
        route(s, "POST", "elf/V2.0/sleep/weekReport", c -> {
            LocalDate monday = LocalDate.parse(c.param("date").substring(0, 10));
            List<Object> days = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                Map<String, Object> r = nightOf(reports, c.param("machineCode"), c.param("machineEntityPartCode"), monday.plusDays(i));
                days.add(map("meanBreathRate", r == null ? 0 : r.get("meanBreathRate"), "meanHeartRate", r == null ? 0 : r.get("meanHeartRate"),
                        "score", r == null ? 0 : r.get("score"), "enterSleepDuration", r == null ? 0 : r.get("enterSleepDuration")));
            }
            return obj(days, "OK", "成功");
        });
        // form date (Monday), machineCode, machineEntityPartCode, familyId: averages over the nights of that week
        route(s, "POST", "elf/V2.0/sleep/generateTypicalNight", c -> {
            LocalDate monday = LocalDate.parse(c.param("date").substring(0, 10));
            List<Map<String, Object>> nights = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                Map<String, Object> r = nightOf(reports, c.param("machineCode"), c.param("machineEntityPartCode"), monday.plusDays(i));
                if (r != null) nights.add(r);
            }
            if (nights.isEmpty()) return obj(null, "OK", "本周没有睡眠数据");
            int minutes = (int) nights.stream().mapToInt(r -> (int) r.get("enterSleepDuration")).average().orElse(0) / 60;
            int score = (int) nights.stream().mapToInt(r -> (int) r.get("score")).average().orElse(0);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("onBedHourAndMinute", ((String) nights.get(0).get("onBedAt")).substring(11, 16));
            o.put("onBedContext", "平均上床时间");
            o.put("sleepDurationMinute", minutes);
            o.put("sleepDurationContext", "平均睡眠时长");
            o.put("leaveBedHourAndMinute", ((String) nights.get(0).get("leaveBedAt")).substring(11, 16));
            o.put("leaveBedContext", "平均起床时间");
            o.put("deepSleepPercent", 25);
            o.put("dreamPercent", 20);
            o.put("score", score);
            o.put("meanHeartRate", nights.get(0).get("meanHeartRate"));
            o.put("meanBreathRate", nights.get(0).get("meanBreathRate"));
            o.put("sleepNote", "保持规律作息");
            o.put("sleepModel", score >= 80 ? "规律型" : "波动型");
            o.put("sleepModelIcon", List.of(map("href", "")));
            return obj(o, "OK", "成功");
        });
        // JSON {page, size, userId?, familyId?}: one entry per device side that has reports
        route(s, "POST", "elf/ocs/V2.1/sleep/trend-device-page", c -> {
            Map<String, Object> sides = new LinkedHashMap<>();
            for (Map<String, Object> r : visible(reports, c, null)) {
                sides.putIfAbsent(r.get("machineCode") + "/" + r.get("machineEntityPartCode"), map(
                        "machineCode", r.get("machineCode"), "machineEntityPartCode", r.get("machineEntityPartCode"),
                        "machineName", r.get("machineName"), "machineEntityPartName", r.get("machineEntityPartName"),
                        "roomName", r.get("roomName"), "icon", "", "exampleFlag", false));
            }
            return data(map("content", new ArrayList<>(sides.values())));
        });

        // ---------------- WeChat official account ----------------
        Map<String, Object> wx = s.collection("wxSubscribe");
        route(s, "POST", "wechat/mp/subscribe/subscribeInfo", c -> {
            Map<String, Object> d = map("status", wx.get("status"), "openWindowFlag", wx.getOrDefault("openWindowFlag", 0),
                    "openWindowText", wx.getOrDefault("openWindowText", ""));
            wx.put("openWindowFlag", 0); // the success window is offered once
            return data(d);
        });
        route(s, "POST", "wechat/mp/subscribe/subscribeReport", c -> {
            wx.put("state", "state-" + System.nanoTime());
            wx.put("reserved", "reserved-" + System.nanoTime());
            return data(map("status", wx.get("status"), "state", wx.get("state"), "reserved", wx.get("reserved")));
        });
        // JSON {code, state}: binds the WeChat account when the state is the one handed out
        route(s, "POST", "wechat/mp/subscribe/wxBind", c -> {
            if (c.param("code") == null || !String.valueOf(wx.get("state")).equals(c.param("state"))) return fail("授权已失效，请重试");
            wx.put("status", 1);
            return data(null);
        });
        // JSON {openid, reserved}: the user accepted the one-time subscription message
        route(s, "POST", "wechat/mp/subscribe/wxOneSendMsg", c -> {
            if (c.param("openid") == null || c.param("openid").isEmpty()) return fail("缺少openid");
            if ((int) wx.get("status") == 0) return fail("未绑定微信");
            wx.put("openid", c.param("openid"));
            wx.put("status", 3);
            wx.put("openWindowFlag", 1);
            wx.put("openWindowText", "订阅成功，每天早上将通过公众号推送睡眠报告");
            return data(null);
        });
        route(s, "POST", "wechat/mp/subscribe/unSubscribeReport", c -> {
            wx.put("status", 1);
            return data(map("status", 1));
        });

        // ---------------- sleep check-in ----------------
        Map<String, Object> signs = s.collection("punchSigns"); // id -> record
        route(s, "POST", "elf/api/sign", c -> {
            String user = c.param("userId");
            LocalDateTime now = LocalDateTime.now();
            Map<String, Object> last = lastSign(signs, user);
            if (last != null && ((String) last.get("sign_time")).startsWith(now.toLocalDate().toString())) {
                return response(null, 0, "今天已打卡");
            }
            boolean streak = last != null && ((String) last.get("sign_time")).startsWith(now.toLocalDate().minusDays(1).toString());
            int ranking = (int) signs.values().stream().filter(o -> ((String) ((Map<?, ?>) o).get("sign_time")).startsWith(now.toLocalDate().toString())).count() + 1;
            signs.put("s" + (signs.size() + 1), sign(Integer.parseInt(user), now, streak ? (int) last.get("days") + 1 : 1, ranking));
            return response(null, 1, "打卡成功");
        });
        route(s, "POST", "elf/api/getLastSignByUserId", c -> response(lastSign(signs, c.param("userId")), 1, "成功"));
        // form userid, stime, etime (ms): the user's records in [stime, etime)
        route(s, "POST", "elf/api/getSignLogList", c -> {
            long from = Long.parseLong(c.param("stime")), to = Long.parseLong(c.param("etime"));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> r : signsOf(signs, c.param("userid"))) {
                long t = LocalDateTime.parse((String) r.get("sign_time"), TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                if (t >= from && t < to) list.add(r);
            }
            return response(map("content", list), 1, "成功");
        });
        // form stime, etime (yyyy-MM-dd): how many signed at each minute of that day (all users)
        route(s, "POST", "elf/api/getTodaySignList", c -> {
            TreeMap<String, Integer> perMinute = new TreeMap<>();
            for (Object o : signs.values()) {
                String t = (String) ((Map<?, ?>) o).get("sign_time");
                if (t.startsWith(c.param("stime"))) perMinute.merge(t.substring(11, 16), 1, Integer::sum);
            }
            List<Object> list = new ArrayList<>();
            perMinute.forEach((minute, n) -> list.add(map("stime", minute, "total", n)));
            return response(list, 1, "成功");
        });

        // ---------------- steps ----------------
        Map<String, Object> steps = s.collection("steps"); // "<userId>|<yyyy-MM-dd>" -> step count
        Map<String, Object> likes = s.collection("stepLikes"); // "<fromUserId>|<stepId>" -> true
        // form userId, stepNum: today's count of that user (the latest upload wins)
        route(s, "POST", "elf/api/addStep", c -> {
            String user = c.param("userId") == null || c.param("userId").isEmpty() ? "2" : c.param("userId");
            steps.put(user + "|" + LocalDate.now(), Integer.parseInt(c.param("stepNum")));
            return response(null, 1, "成功");
        });
        route(s, "POST", "elf/api/getCurUserStepInfo", c -> {
            String user = c.param("userId");
            List<Map<String, Object>> rank = ranking(steps, likes, 1, user);
            for (int i = 0; i < rank.size(); i++) {
                Map<String, Object> u = rank.get(i);
                if (u.get("userId").equals(user)) {
                    return response(map("name", u.get("name"), "image_url", "", "rownum", (i + 1) + ".0",
                            "favs", u.get("total_fav"), "total", u.get("total_num")), 1, "成功");
                }
            }
            return response(map("name", STEP_USERS.get(user), "image_url", "", "rownum", "0", "favs", "0", "total", "0"), 1, "成功");
        });
        // form stype (1 day, 2 week, 3 month), userId, pageSize, pageNo (from 0)
        route(s, "POST", "elf/api/stepList", c -> {
            List<Map<String, Object>> rank = ranking(steps, likes, Integer.parseInt(c.param("stype")), c.param("userId"));
            int size = Integer.parseInt(c.param("pageSize")), from = Integer.parseInt(c.param("pageNo")) * size;
            return response(map("list", new ArrayList<>(rank.subList(Math.min(from, rank.size()), Math.min(from + size, rank.size())))), 1, "成功");
        });
        // form userId, stepId, stype ("1" like, "0" take back)
        route(s, "POST", "elf/api/addFavs", c -> {
            String key = c.param("userId") + "|" + c.param("stepId");
            if ("1".equals(c.param("stype"))) likes.put(key, true); else likes.remove(key);
            return response(null, 1, "成功");
        });

        // ---------------- articles ----------------
        route(s, "GET", "elf/api/channels", c -> response(List.of(map("id", 1, "name", "睡眠科普"), map("id", 2, "name", "助眠方法")), 1, "成功"));
        // form userId, channelid, pageSize, pageNo (from 1)
        route(s, "POST", "elf/api/getNewsListByChannel", c -> {
            int channel = Integer.parseInt(c.param("channelid")), size = Integer.parseInt(c.param("pageSize"));
            int from = (Integer.parseInt(c.param("pageNo")) - 1) * size;
            List<Object> list = new ArrayList<>();
            for (Object[] a : ARTICLES) {
                if ((int) a[0] == channel) list.add(map("title", a[1], "author", a[2], "content", a[3], "imgPath", "",
                        "create_date", LocalDate.now().minusDays((int) a[4]).atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()));
            }
            return response(map("content", new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())))), 1, "成功");
        });
    }

    static final Map<String, String> STEP_USERS = Map.of("2", "我", "3", "妈妈", "4", "爸爸");

    static final Object[][] ARTICLES = {
            {1, "睡前一小时远离手机", "睡眠小组", "<p>蓝光会推迟入睡。</p>", 1},
            {1, "午睡多久最合适", "睡眠小组", "<p>20到30分钟为宜。</p>", 2},
            {1, "周末补觉有用吗", "睡眠小组", "<p>作息规律更重要。</p>", 3},
            {2, "4-7-8 呼吸法", "助眠小组", "<p>吸气4秒，屏息7秒，呼气8秒。</p>", 1},
    };

    // ---------------- seed ----------------
    static synchronized void seed(RestStandIn s) {
        s.collection("wxSubscribe").putIfAbsent("status", 1); // 0 WeChat not bound, 1 bound but not subscribed, 3 subscribed
        Map<String, Object> reports = s.collection("sleepReports");
        LocalDate today = LocalDate.now();
        reports.putIfAbsent("demo", night("demo", 0, "DEMO-0000", "left", "示例床垫", "左侧", "示例卧室", LocalDate.of(2021, 7, 31), 86, false));
        reports.putIfAbsent("r1", night("r1", 2, "T10-0001", "left", "智能床垫", "左侧", "主卧", today.minusDays(1), 88, false));
        reports.putIfAbsent("r2", night("r2", 2, "T10-0001", "left", "智能床垫", "左侧", "主卧", today.minusDays(2), 76, false));
        reports.putIfAbsent("r3", night("r3", 3, "T10-0001", "right", "智能床垫", "右侧", "主卧", today.minusDays(1), 81, false));
        reports.putIfAbsent("r4", night("r4", 2, "PILLOW-01", "", "智能枕头", "", "主卧", today.minusDays(3), 70, true));

        Map<String, Object> signs = s.collection("punchSigns");
        if (signs.isEmpty()) {
            signs.put("s1", sign(1, today.minusDays(3).atTime(21, 40), 1, 1));
            signs.put("s2", sign(1, today.minusDays(2).atTime(22, 5), 2, 2));
            signs.put("s3", sign(1, today.minusDays(1).atTime(22, 30), 3, 1));
            signs.put("s4", sign(7, today.atTime(21, 15), 1, 1));
            signs.put("s5", sign(8, today.atTime(21, 15), 1, 2));
            signs.put("s6", sign(9, today.atTime(21, 50), 1, 3));
        }
        Map<String, Object> steps = s.collection("steps");
        if (steps.isEmpty()) {
            steps.put("3|" + today, 8200);
            steps.put("4|" + today, 5600);
            steps.put("3|" + today.minusDays(1), 10300);
            steps.put("2|" + today.minusDays(1), 6100);
        }
    }

    /** One night's report, with the detail fields the day report shows. */
    static Map<String, Object> night(String id, int userId, String machineCode, String part, String machineName, String partName,
                                     String room, LocalDate day, int score, boolean pillow) {
        LocalDateTime onBed = day.atTime(22, 30), leave = day.plusDays(1).atTime(7, 5);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("id", id);
        r.put("userId", userId);
        r.put("template", pillow ? "SMART_HEIGHT_PILLOW" : "AIR_BED_T10");
        r.put("machineCode", machineCode);
        r.put("machineEntityPartCode", part);
        r.put("machineName", machineName);
        r.put("machineEntityPartName", partName);
        r.put("roomName", room);
        r.put("generateAt", leave.plusMinutes(5).format(TIME));
        r.put("createAt", leave.plusMinutes(5).format(TIME));
        r.put("onBedAt", onBed.format(TIME));
        r.put("sleepStartAt", onBed.plusMinutes(20).format(TIME));
        r.put("leaveBedAt", leave.format(TIME));
        int enterSleep = 7 * 3600 + 45 * 60;
        r.put("enterSleepDuration", enterSleep);
        r.put("enterSleepDurationHour", 7);
        r.put("enterSleepDurationMinute", 45);
        r.put("onBedDuration", 8 * 3600 + 35 * 60);
        r.put("score", score);
        r.put("turnOver", 12);
        r.put("snore", 3);
        r.put("meanHeartRate", 62);
        r.put("meanBreathRate", 15);
        r.put("model", score >= 80 ? "深睡型" : "浅睡型");
        r.put("sleepModelIcon", List.of(map("href", "")));
        r.put("circleList", List.of(
                circle("清醒", "wakeDuration", 1800, 6), circle("浅睡1", "nrDuration", 9000, 32), circle("浅睡2", "nr2Duration", 6000, 21),
                circle("REM", "remDuration", 5400, 19), circle("深睡", "deepDuration", 6300, 22)));
        List<Object> stages = new ArrayList<>();
        int[] stage = {0, 1, 3, 2, 5, 1, 0};
        for (int i = 0; i < stage.length; i++) {
            stages.add(map("stage", stage[i], "startAt", onBed.plusMinutes(80L * i).format(STAGE_TIME), "endAt", onBed.plusMinutes(80L * (i + 1)).format(STAGE_TIME)));
        }
        r.put("sleepStage", stages);
        r.put("attrs", List.of(
                attr("heartTimeLog", "{\"values\":[60,58,62,65,61]}"), attr("breathTimeLog", "{\"values\":[14,15,16,15,14]}"),
                attr("maxHeart", "{\"value\":\"78.4\",\"time\":\"" + onBed.plusHours(1).format(TIME) + "\"}"),
                attr("minHeart", "{\"value\":\"51.2\",\"time\":\"" + onBed.plusHours(4).format(TIME) + "\"}"),
                attr("maxBreath", "{\"value\":\"19.6\",\"time\":\"" + onBed.plusHours(2).format(TIME) + "\"}"),
                attr("minBreath", "{\"value\":\"11.3\",\"time\":\"" + onBed.plusHours(5).format(TIME) + "\"}")));
        r.put("radarList", List.of(
                radar("上床时间", "22:30#07:05", "normal#normal", "上床时间正常#起床时间正常", 80), radar("入睡时长", "20", "normal", "入睡快", 75),
                radar("深睡比例", "22", "normal", "深睡充足", 70), radar("心率", "62", "normal", "平稳", 85),
                radar("呼吸率", "15", "normal", "平稳", 82), radar("翻身", "12", "high", "翻身偏多", 50)));
        r.put("allBehaviorList", List.of(behavior("b1", "喝咖啡"), behavior("b2", "饮酒"), behavior("b3", "运动"), behavior("b4", "熬夜")));
        r.put("sleepBehaviorRecordDoc", map("id", "rec-" + id, "userId", userId, "date", day.toString(), "sleepBehaviorList", new ArrayList<>()));
        r.put("allCommentScoreList", new ArrayList<>(List.of(comment("c1", "准确"), comment("c2", "一般"), comment("c3", "不准"))));
        r.put("sleepLabelList", List.of(map("id", "l1", "labelName", "早睡", "labelTitle", "早睡达人", "labelContent", "连续3天23点前入睡", "labelIcon", "")));
        return r;
    }

    static Map<String, Object> circle(String name, String title, int seconds, int percent) {
        return map("name", name, "title", title, "duration", seconds, "percent", percent, "explain", name + "阶段说明");
    }

    static Map<String, Object> attr(String name, String value) {
        return map("healthResultAttr", map("name", name, "alias", name, "valueType", 1), "value", value);
    }

    static Map<String, Object> radar(String name, String value, String status, String explain, int percent) {
        return map("name", name, "title", name, "score", String.valueOf(percent), "percent", percent, "value", value, "status", status, "explain", explain);
    }

    static Map<String, Object> behavior(String id, String name) {
        return map("id", id, "behaviorName", name, "behaviorTitle", name, "selectedIcon", "", "unselectedIcon", "", "dele", true, "order", 0);
    }

    static Map<String, Object> comment(String id, String name) {
        return new LinkedHashMap<>(map("id", id, "behaviorName", name, "behaviorTitle", name, "selectedIcon", "", "unselectedIcon", "", "selectedFlag", false, "order", 0));
    }

    static Map<String, Object> sign(int userId, LocalDateTime at, int days, int ranking) {
        return map("userId", userId, "sign_time", at.format(TIME), "days", days, "ranking", ranking,
                "bannerUrl", "", "bannerDesc", "早睡早起身体好", "bannerCommonTextColor", "#FF6C63FF", "bannerContentTextColor", "#FF333344",
                "total", ranking, "stime", at.format(DateTimeFormatter.ofPattern("HH:mm")));
    }

    // ---------------- helpers ----------------
    @SuppressWarnings("unchecked")
    static Map<String, Object> report(Map<String, Object> reports, String id) {
        return id == null ? null : (Map<String, Object>) reports.get(id);
    }

    /** Reports of the family (or of one user), not the demo, optionally of one machine/side. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> visible(Map<String, Object> reports, RestStandIn.Call c, String machineCode) {
        String user = c.param("userId"), part = c.param("machineEntityPartCode");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object o : reports.values()) {
            Map<String, Object> r = (Map<String, Object>) o;
            if ("demo".equals(r.get("id"))) continue;
            if (user != null && !user.equals(String.valueOf(r.get("userId")))) continue;
            if (machineCode != null && !machineCode.equals(r.get("machineCode"))) continue;
            if (part != null && !part.isEmpty() && !part.equals(r.get("machineEntityPartCode"))) continue;
            list.add(r);
        }
        list.sort(Comparator.comparing((Map<String, Object> r) -> (String) r.get("generateAt")).reversed());
        return list;
    }

    static Object page(Map<String, Object> reports, RestStandIn.Call c, String machineCode) {
        List<Map<String, Object>> all = visible(reports, c, machineCode);
        int page = Integer.parseInt(c.param("page")), size = Integer.parseInt(c.param("size"));
        List<Map<String, Object>> content = new ArrayList<>(all.subList(Math.min(page * size, all.size()), Math.min((page + 1) * size, all.size())));
        return data(map("content", content, "totalElements", all.size()));
    }

    /** The report of the night starting on that day, for one machine (and side, if given). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> nightOf(Map<String, Object> reports, String machineCode, String part, LocalDate day) {
        for (Object o : reports.values()) {
            Map<String, Object> r = (Map<String, Object>) o;
            if (!"demo".equals(r.get("id")) && String.valueOf(machineCode).equals(r.get("machineCode"))
                    && (part == null || part.isEmpty() || part.equals(r.get("machineEntityPartCode")))
                    && ((String) r.get("onBedAt")).startsWith(day.toString())) return r;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> signsOf(Map<String, Object> signs, String user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object o : signs.values()) {
            Map<String, Object> r = (Map<String, Object>) o;
            if (String.valueOf(r.get("userId")).equals(user)) list.add(r);
        }
        list.sort(Comparator.comparing(r -> (String) r.get("sign_time")));
        return list;
    }

    static Map<String, Object> lastSign(Map<String, Object> signs, String user) {
        List<Map<String, Object>> list = signsOf(signs, user);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Users by their steps of today (1), this week (2) or this month (3), most first; likes only count for today. */
    static List<Map<String, Object>> ranking(Map<String, Object> steps, Map<String, Object> likes, int type, String viewer) {
        LocalDate today = LocalDate.now();
        LocalDate from = type == 1 ? today : type == 2 ? today.with(DayOfWeek.MONDAY) : today.withDayOfMonth(1);
        Map<String, Integer> sum = new ConcurrentHashMap<>();
        steps.forEach((k, v) -> {
            String[] key = k.split("\\|");
            LocalDate day = LocalDate.parse(key[1]);
            if (!day.isBefore(from) && !day.isAfter(today)) sum.merge(key[0], (Integer) v, Integer::sum);
        });
        List<Map<String, Object>> list = new ArrayList<>();
        sum.forEach((user, total) -> {
            String stepId = user + "-" + today;
            long favs = likes.keySet().stream().filter(k -> k.endsWith("|" + stepId)).count();
            list.add(new LinkedHashMap<>(map("userId", user, "stepid", stepId, "name", STEP_USERS.getOrDefault(user, "用户" + user), "avatar", "",
                    "total_num", String.valueOf(total), "total_fav", String.valueOf(favs), "isFav", likes.containsKey(viewer + "|" + stepId) ? 1 : 0)));
        });
        list.sort(Comparator.comparing((Map<String, Object> m) -> Integer.parseInt((String) m.get("total_num"))).reversed());
        return list;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** {"code":"OK","msg","data"} (NewBaseBean) */
    static Map<String, Object> data(Object data) {
        return map("code", "OK", "msg", "成功", "data", data);
    }

    static Map<String, Object> fail(String msg) {
        return map("code", "FAIL", "msg", msg, "data", null);
    }

    /** {"code","message","obj"} (BaseBean) */
    static Map<String, Object> obj(Object obj, String code, String message) {
        return map("code", code, "message", message, "obj", obj);
    }

    /** {"code": int, "msg", "object"} (service_elf.BaseResponse) */
    static Map<String, Object> response(Object object, int code, String msg) {
        return map("code", code, "msg", msg, "object", object);
    }
}
