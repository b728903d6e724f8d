// Stand-in for the app's REST server: the snore pillow's cloud token and sleep reports, the pillow
// recommendation, and the fast-sleep device's sleep upload and H5 addresses.
package com.cylezo.standin;

import static com.cylezo.standin.RestStandIn.bean;
import static com.cylezo.standin.RestStandIn.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

final class SnorePillowEndpoints {
    private SnorePillowEndpoints() {
    }

    /** Lifetime of a vendor token handed out by createAuth (seconds), as the vendor cloud counts it. */
    static final long TOKEN_TTL_S = 7200;

    static void register(RestStandIn s) {
        // RepositorySnorePillow.getToken: POST elf/api/platform/clife/auth/createAuth?familyId=&deviceCode= ->
        // TokenBean {obj:{accessToken, refreshToken, expiresIn, openId}}; the vendor stand-in (VendorCloudEndpoints) accepts the token. A token
        // made for a device lists that device alone (clifeTokenDevices); the bind screen asks with no device code, before
        // the device exists.
        s.route("POST", "elf/api/platform/clife/auth/createAuth", c -> {
            String deviceCode = c.param("deviceCode");
            String access = UUID.randomUUID().toString().replace("-", "");
            String refresh = UUID.randomUUID().toString().replace("-", "");
            s.collection("clifeTokens").put(access, System.currentTimeMillis() + TOKEN_TTL_S * 1000);
            if (deviceCode != null && !deviceCode.isEmpty()) s.collection("clifeTokenDevices").put(access, deviceCode);
            s.collection("clifeRefreshTokens").put(refresh, access);
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("accessToken", access);
            obj.put("refreshToken", refresh);
            obj.put("expiresIn", TOKEN_TTL_S);
            obj.put("openId", "open-" + c.param("familyId"));
            return bean("OK", "", obj);
        });

        // VMSnoreReport.getReportDays: GET elf/V2.0/sleep/findSleepResultDays?machineCode= -> {obj:["yyyy-MM-dd", ...]}
        s.route("GET", "elf/V2\\.0/sleep/findSleepResultDays", c ->
                bean("OK", "", new ArrayList<>(reports(s, c.param("machineCode")).keySet())));

        // VMSnoreReport.getDayReport: POST (form) elf/V2.0/sleep/getSleepStatisticsModel machineCode[, startAt, endAt]
        // -> SnoreDayReportBean {obj:{createAt, onBedAt, leaveBedAt, enterSleepDuration, attrs:[{healthResultAttr:{name, alias}, value}]}}:
        // the latest night, or the night whose date is startAt's date; obj null when there is none.
        s.route("POST", "elf/V2\\.0/sleep/getSleepStatisticsModel", c -> {
            TreeMap<String, Map<String, Object>> days = reports(s, c.param("machineCode"));
            String startAt = c.param("startAt");
            Map<String, Object> day = startAt == null || startAt.length() < 10 ? (days.isEmpty() ? null : days.lastEntry().getValue())
                    : days.get(startAt.substring(0, 10));
            return bean("OK", "", day);
        });

        // VMSnoreReport.getWeekReport / getMouthReport: POST (form) elf/V2.0/sleep/aspStatReport statPeriod (0 week, 1 month),
        // machineCode, date ("yyyy-MM-dd") -> SnoreWeekOrMouthBean {obj:{curList:[{aspEnterSleepDuration, aspAntiSnoreTime,
        // aspSnoreCycleDuration}], curAspPeriodSleepStat, preAspPeriodSleepStat, aspSnoreStatType}}, built from the stored nights.
        s.route("POST", "elf/V2\\.0/sleep/aspStatReport", c -> {
            TreeMap<String, Map<String, Object>> days = reports(s, c.param("machineCode"));
            boolean month = "1".equals(c.param("statPeriod"));
            LocalDate date = LocalDate.parse(c.param("date").substring(0, 10));
            LocalDate start = month ? date.withDayOfMonth(1) : date.minusDays(date.getDayOfWeek().getValue() - 1);
            LocalDate end = month ? start.plusMonths(1) : start.plusWeeks(1);
            LocalDate preStart = month ? start.minusMonths(1) : start.minusWeeks(1);
            List<Object> curList = new ArrayList<>();
            for (LocalDate d = start; d.isBefore(end); d = d.plusDays(1)) {
                Map<String, Object> day = days.get(d.toString());
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("aspEnterSleepDuration", day == null ? 0 : attr(day, "aspEnterSleepDuration"));
                item.put("aspAntiSnoreTime", day == null ? 0 : attr(day, "aspAntiSnoreTime"));
                item.put("aspSnoreCycleDuration", day == null ? 0 : attr(day, "aspSnoreCycleDuration"));
                curList.add(item);
            }
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("curList", curList);
            obj.put("curAspPeriodSleepStat", stat(days, start, end));
            obj.put("preAspPeriodSleepStat", stat(days, preStart, start));
            obj.put("aspSnoreStatType", null);
            return bean("OK", "", obj);
        });

        // PillowiseApi.getRecommend: GET elf/api/recommend/pilloWise?shoulderWidth&neckCircumference&neckHeight&sleepPosition
        // &mattressFirmness -> {obj:{colorName, colorValue, coreImageLink, length, width, height}}: the model whose height
        // is nearest the neck height (side sleepers: half the shoulder width), a firm mattress taking 1 cm off.
        s.route("GET", "elf/api/recommend/pilloWise", c -> {
            float shoulder = Float.parseFloat(c.param("shoulderWidth"));
            float neck = Float.parseFloat(c.param("neckHeight"));
            int position = Integer.parseInt(c.param("sleepPosition"));
            int firmness = Integer.parseInt(c.param("mattressFirmness"));
            float wanted = (position == 1 ? shoulder / 2 : neck) - (firmness == 3 ? 1 : 0);
            Map<String, Object> best = null;
            for (Object m : s.collection("pillowModels").values()) {
                @SuppressWarnings("unchecked") Map<String, Object> model = (Map<String, Object>) m;
                if (best == null || Math.abs(((Number) model.get("height")).floatValue() - wanted)
                        < Math.abs(((Number) best.get("height")).floatValue() - wanted)) best = model;
            }
            return best == null ? bean("NOT_FOUND", "没有合适的枕头", null) : bean("OK", "", best);
        });

        // SuMianMainActivity.sync: POST /elf/api/fast-sleep/sleepInfoUpload (JSON SyncBean {machineCode, type, data}) -> NewBaseBean
        s.route("POST", "elf/api/fast-sleep/sleepInfoUpload", c -> {
            JsonObject body = c.json();
            Map<String, Object> upload = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                upload.put(e.getKey(), s.gson.fromJson(e.getValue(), Object.class));
            }
            Map<String, Object> uploads = s.collection("fastSleepUploads");
            uploads.put(String.valueOf(uploads.size() + 1), upload);
            return data("OK", "", null);
        });

        // SuMianSettingActivity.getUserHelp: GET /elf/V2.1/device/getUsingHelpUrl?machineInfoNo=fastSleep -> {data: url}
        s.route("GET", "elf/V2\\.1/device/getUsingHelpUrl", c ->
                data("OK", "", s.collection("helpUrls").get(c.param("machineInfoNo"))));

        // SuMianMainActivity.getFastSleepH5Url: GET /elf/api/fast-sleep/getFastSleepH5Url -> {data: url}
        s.route("GET", "elf/api/fast-sleep/getFastSleepH5Url", c ->
                data("OK", "", s.collection("helpUrls").get("fastSleepH5")));

        String base = s.baseUrl();
        s.collection("helpUrls").put("fastSleep", base + "h5/fastSleep/help");
        s.collection("helpUrls").put("fastSleepH5", base + "h5/fastSleep/report");
        s.collection("pillowModels").put("low", model("雾霾蓝", "#5B7FA3", 60, 40, 8, base));
        s.collection("pillowModels").put("middle", model("浅杏色", "#D7C2A3", 60, 40, 10, base));
        s.collection("pillowModels").put("high", model("墨绿色", "#3E6B57", 60, 40, 12, base));
    }

    /** The stored nights of a device ("snoreReports": machineCode -> date -> day report obj), oldest first. */
    @SuppressWarnings("unchecked")
    static TreeMap<String, Map<String, Object>> reports(RestStandIn s, String machineCode) {
        Object days = s.collection("snoreReports").get(machineCode);
        TreeMap<String, Map<String, Object>> sorted = new TreeMap<>();
        if (days instanceof Map) sorted.putAll((Map<String, Map<String, Object>>) days);
        return sorted;
    }

    /** A day report's attribute value (by attribute name) as a number; 0 when absent. */
    @SuppressWarnings("unchecked")
    static int attr(Map<String, Object> day, String name) {
        Object attrs = day.get("attrs");
        if (attrs instanceof List) {
            for (Object a : (List<Object>) attrs) {
                Map<String, Object> attr = (Map<String, Object>) a;
                Map<String, Object> kind = (Map<String, Object>) attr.get("healthResultAttr");
                if (kind != null && name.equals(kind.get("name"))) {
                    return (int) Double.parseDouble(String.valueOf(attr.get("value")));
                }
            }
        }
        return 0;
    }

    /** Means over the nights with data in [from, to): snore cycle time and decibels, and the total anti-snore time. */
    static Map<String, Object> stat(TreeMap<String, Map<String, Object>> days, LocalDate from, LocalDate to) {
        int n = 0, snore = 0, db = 0, anti = 0;
        for (Map<String, Object> day : days.subMap(from.toString(), to.toString()).values()) {
            n++;
            snore += attr(day, "aspSnoreCycleDuration");
            db += attr(day, "aspAvgDb");
            anti += attr(day, "aspAntiSnoreDuration");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("meanAspSnoreCycleDuration", n == 0 ? 0 : snore / n);
        m.put("meanAspAvgDb", n == 0 ? 0 : db / n);
        m.put("totalAspAntiSnoreDuration", anti);
        return m;
    }

    private static Map<String, Object> model(String colorName, String colorValue, int length, int width, int height, String base) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("colorName", colorName);
        m.put("colorValue", colorValue);
        m.put("coreImageLink", base + "img/pillow-" + height + ".png");
        m.put("length", length);
        m.put("width", width);
        m.put("height", height);
        return m;
    }
}
