// Stand-in for the app's REST server (T11 mattress and electric bed): the T11's firmness, massage, wake-up
// alarms, air-bag calibration, side swap, device test and firmware; the electric bed's commands and state, its model
// configuration, smart awaken / anti-snore and firmware; the MQTT topics of a device. In memory; what the app writes is
// kept and read back.
package com.cylezo.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class T11AndBedEndpoints {
    private T11AndBedEndpoints() {
    }

    /** The seeded T11 (two sides) and electric bed (one topic, parts left/right). */
    static final String T11 = "T1100000001";
    static final String BED = "EB00000001";
    static final String T11_FIRMWARE = "0102";
    static final String BED_FIRMWARE = "2.1.0";
    /** How long an alarm keeps ringing after its time, in minutes. */
    static final int RING_MINUTES = 10;

    private static final AtomicInteger nextAlarmId = new AtomicInteger(500);
    private static final AtomicInteger nextSideId = new AtomicInteger(100);

    /**
     * A route whose handler first puts back the seed data a cleared collection lost, and gives a T11 or bed that the
     * app bound since (elf/V2.x/device) the sides, with their default settings, that it has not got yet.
     */
    private static void route(RestStandIn s, String method, String path, RestStandIn.Handler h) {
        s.route(method, path, c -> {
            seed(s);
            defaults(s);
            return h.handle(c);
        });
    }

    static void register(RestStandIn s) {
        seed(s);
        defaults(s);

        // ---------------- devices ----------------
        // GET elf/V2.0/device/mqttSubTopic?machineCode= -> {obj:[{code, topic}]}: one topic a side for a device with
        // parts (T11: code "...####Master"/"...####Slave", topic d/w/aiMattressT11/<code>/Master), else one topic for the device.
        // A T10 reads obj as its data topic itself, d/w/airBedT10/<code>/data (its will topic d/w/airBedT10/<code> is apart).
        route(s, "GET", "elf/V2\\.0/device/mqttSubTopic", c -> {
            Map<String, Object> device = map(s.collection("devices").get(String.valueOf(c.param("machineCode"))));
            if (device == null) return bean("DEVICE_NOT_EXIST", "设备不存在", null);
            String no = String.valueOf(device.get("machineInfoNo"));
            if (no.equals("airBedT10") || no.equals("uabt10")) return bean("OK", "", "d/w/" + no + "/" + device.get("code") + "/data");
            List<Object> topics = new ArrayList<>();
            Object parts = device.get("parts");
            if (parts instanceof List && !((List<?>) parts).isEmpty()) {
                for (Object p : (List<?>) parts) {
                    String code = String.valueOf(map(p).get("code"));
                    topics.add(obj("code", code, "topic", "d/w/" + no + "/" + code.replace("####", "/")));
                }
            } else {
                topics.add(obj("code", device.get("code"), "topic", "d/w/" + no + "/" + device.get("code")));
            }
            return bean("OK", "", topics);
        });

        // ---------------- T11: configuration of each side ----------------
        // GET loadConfig?machineCode= -> {obj:[side]}; exeTimeTaskId is the alarm of that side ringing now, else -1.
        route(s, "GET", "elf/api/aiMattressT11/config/loadConfig", c -> {
            String code = c.param("machineCode");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> side : t11Sides(s, code)) {
                Map<String, Object> o = new LinkedHashMap<>(side);
                o.remove("voltages");
                Map<String, Object> ringing = ringing(s, String.valueOf(side.get("machineEntityPartCode")), LocalDateTime.now());
                o.put("exeTimeTaskId", ringing == null ? -1 : ringing.get("id"));
                out.add(o);
            }
            return out.isEmpty() ? bean("DEVICE_NOT_EXIST", "设备不存在", null) : bean("OK", "", out);
        });

        // POST adjustSetup {machineCode, partConfigs:[{machineEntityPartCode, smartAdjust, smartAdjustAction, directConfigParam?,
        // config?}]}: config (levels 1..6 from shoulder to knee) sets the zones; a quick setting d (0 softest .. 5 hardest), sent
        // with or without them, sets all seven zones to level d + 1; smartAdjust is the side's smart-adjust switch. -> {obj:[{machineEntityPartCode, config}]}
        route(s, "POST", "elf/api/aiMattressT11/config/adjustSetup", c -> {
            JsonObject body = c.json();
            String code = str(body, "machineCode");
            for (JsonElement e : arr(body, "partConfigs")) {
                JsonObject pc = e.getAsJsonObject();
                Map<String, Object> side = t11Side(s, str(pc, "machineEntityPartCode"));
                if (side == null || !String.valueOf(side.get("machineCode")).equals(code)) return bean("DEVICE_NOT_EXIST", "设备不存在", null);
                if (pc.has("smartAdjust")) side.put("smartAdjust", pc.get("smartAdjust").getAsBoolean());
                if (pc.has("config") && pc.get("config").isJsonArray()) {
                    List<Integer> levels = ints(pc.getAsJsonArray("config"));
                    if (levels.size() != 7) return bean("PARAM_ERROR", "参数错误", null);
                    side.put("config", levels);
                }
                if (pc.has("directConfigParam") && !pc.get("directConfigParam").isJsonNull()) {
                    int d = pc.get("directConfigParam").getAsInt();
                    if (d < 0 || d > 5) return bean("PARAM_ERROR", "参数错误", null);
                    side.put("config", new ArrayList<>(java.util.Collections.nCopies(7, d + 1)));
                }
                if (pc.has("smartAdjustAction") && pc.get("smartAdjustAction").getAsBoolean()) side.put("smartAdjustRequested", true);
            }
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> side : t11Sides(s, code)) {
                out.add(obj("machineEntityPartCode", side.get("machineEntityPartCode"), "config", side.get("config")));
            }
            return bean("OK", "设置成功", out);
        });

        // POST massageSetup {machineCode, partConfigs:[{machineEntityPartCode, on, smartMassage, massageConfig, smartMassageConfig}]}
        route(s, "POST", "elf/api/aiMattressT11/config/massageSetup", c -> {
            for (JsonElement e : arr(c.json(), "partConfigs")) {
                JsonObject pc = e.getAsJsonObject();
                Map<String, Object> side = t11Side(s, str(pc, "machineEntityPartCode"));
                if (side == null) return bean("DEVICE_NOT_EXIST", "设备不存在", null);
                for (String k : new String[]{"on", "smartMassage"}) if (pc.has(k)) side.put(k, pc.get(k).getAsBoolean());
                for (String k : new String[]{"massageConfig", "smartMassageConfig"}) if (pc.has(k)) side.put(k, str(pc, k));
            }
            return bean("OK", "设置成功", null);
        });

        // GET massageConfig/list?count=&type= (0 whole body, 1 parts, 2 wake-up) -> {obj:[{name, no, time, customProgram}]}
        route(s, "GET", "elf/api/aiMattressT11/massageConfig/list", c -> {
            int type = Integer.parseInt(c.param("type"));
            int count = Integer.parseInt(c.param("count"));
            List<Object> out = new ArrayList<>();
            for (Object[] m : MASSAGES) {
                if ((Integer) m[0] == type && out.size() < count) {
                    out.add(obj("name", m[1], "no", m[2], "time", m[3], "customProgram", m[4]));
                }
            }
            return bean("OK", "", out);
        });

        // POST measure {machineCode, parts:[side]}: the device measures the air bags and reports t11MeasureResult over MQTT.
        route(s, "POST", "elf/api/aiMattressT11/config/measure", c -> {
            JsonArray parts = arr(c.json(), "parts");
            if (parts.size() == 0) return bean("PARAM_ERROR", "参数错误", null);
            for (JsonElement e : parts) {
                Map<String, Object> side = t11Side(s, e.getAsString());
                if (side == null) return bean("DEVICE_NOT_EXIST", "设备不存在", null);
                side.put("measureRequested", true);
            }
            return bean("OK", "测量指令已发送", null);
        });

        // POST hardnessSet {machineCode, partConfigs:[{machineEntityPartCode, voltages:[mV]}]}: bag voltages below 2700 mV.
        route(s, "POST", "elf/api/aiMattressT11/config/hardnessSet", c -> {
            for (JsonElement e : arr(c.json(), "partConfigs")) {
                JsonObject pc = e.getAsJsonObject();
                Map<String, Object> side = t11Side(s, str(pc, "machineEntityPartCode"));
                if (side == null) return bean("DEVICE_NOT_EXIST", "设备不存在", null);
                List<Integer> v = ints(arr(pc, "voltages"));
                for (int mv : v) if (mv < 0 || mv >= 2700) return bean("PARAM_ERROR", "电压超出范围", null);
                side.put("voltages", v);
            }
            return bean("OK", "设置成功", null);
        });

        // POST swapConfig {machineCode} (or ?machineCode=): the two sides exchange firmness and massage settings.
        route(s, "POST", "elf/api/aiMattressT11/config/swapConfig", c -> {
            List<Map<String, Object>> sides = t11Sides(s, c.param("machineCode"));
            if (sides.size() != 2) return bean("DEVICE_NOT_EXIST", "设备不存在", null);
            for (String k : new String[]{"config", "smartAdjust", "hardnessRate", "smartMassage", "massageConfig", "smartMassageConfig", "voltages"}) {
                Object a = sides.get(0).get(k);
                sides.get(0).put(k, sides.get(1).get(k));
                sides.get(1).put(k, a);
            }
            return bean("OK", "互换成功", null);
        });

        // POST deviceTest {machineCode}: the device runs its self test.
        route(s, "POST", "elf/api/aiMattressT11/config/deviceTest", c -> {
            Map<String, Object> device = map(s.collection("devices").get(String.valueOf(c.param("machineCode"))));
            if (device == null) return bean("DEVICE_NOT_EXIST", "设备不存在", null);
            device.put("selfTestRequested", true);
            return bean("OK", "检测指令已发送", null);
        });

        // POST upgrade {machineCode, execute}: obj = the newer firmware (null when the device has the latest);
        // execute=true starts the upgrade, which the device reports as t11UpgradeStatus over MQTT.
        route(s, "POST", "elf/api/aiMattressT11/config/upgrade", c -> {
            Map<String, Object> device = map(s.collection("devices").get(String.valueOf(c.param("machineCode"))));
            if (device == null) return bean("DEVICE_NOT_EXIST", "设备不存在", null);
            if (Boolean.TRUE.equals(device.get("upgrading"))) return bean("NOT_ALLOWED", "设备正在升级", null);
            String newer = newer(device, T11_FIRMWARE);
            if ("true".equals(c.param("execute"))) {
                if (newer == null) return bean("NO_UPDATE", "已是最新版本", null);
                device.put("upgrading", true);
                return bean("OK", "升级指令已发送", newer);
            }
            return bean("OK", "", newer);
        });

        // ---------------- T11: wake-up alarms of a side ----------------
        route(s, "GET", "elf/api/aiMattressT11/timeTask/list", c -> {
            String code = c.param("code");
            List<Object> out = new ArrayList<>();
            for (Object a : s.collection("t11Alarms").values()) {
                Map<String, Object> alarm = map(a);
                if (String.valueOf(alarm.get("code")).equals(code)) out.add(alarmOut(alarm));
            }
            out.sort((a, b) -> Integer.compare((Integer) map(a).get("id"), (Integer) map(b).get("id")));
            return bean("OK", "", out);
        });
        // PUT timeTask {code, active, repet, hour, minute, weeksList, config{name, no}}
        route(s, "PUT", "elf/api/aiMattressT11/timeTask", c -> {
            JsonObject body = c.json();
            if (t11Side(s, str(body, "code")) == null) return bean("DEVICE_NOT_EXIST", "设备不存在", null);
            Map<String, Object> alarm = new LinkedHashMap<>();
            alarm.put("id", nextAlarmId.incrementAndGet());
            alarm.put("code", str(body, "code"));
            String bad = putAlarm(s, alarm, body);
            if (bad != null) return bean("PARAM_ERROR", bad, null);
            s.collection("t11Alarms").put(String.valueOf(alarm.get("id")), alarm);
            return bean("OK", "添加成功", null);
        });
        // POST timeTask/update {id, ...}: the alarm screen's edits and the list's on/off switch
        route(s, "POST", "elf/api/aiMattressT11/timeTask/update", c -> {
            JsonObject body = c.json();
            Map<String, Object> alarm = body.has("id") ? map(s.collection("t11Alarms").get(body.get("id").getAsString())) : null;
            if (alarm == null) return bean("TASK_NOT_EXIST", "闹钟不存在", null);
            String bad = putAlarm(s, alarm, body);
            return bad != null ? bean("PARAM_ERROR", bad, null) : bean("OK", "修改成功", null);
        });
        route(s, "DELETE", "elf/api/aiMattressT11/timeTask/(\\d+)", c ->
                s.collection("t11Alarms").remove(c.match.group(1)) == null ? bean("TASK_NOT_EXIST", "闹钟不存在", null) : bean("OK", "删除成功", null));
        // POST timeTask/close (form code = side): stops the alarm ringing on that side for today
        route(s, "POST", "elf/api/aiMattressT11/timeTask/close", c -> {
            String code = c.param("code");
            if (t11Side(s, code) == null) return bean("DEVICE_NOT_EXIST", "设备不存在", null);
            Map<String, Object> ringing = ringing(s, code, LocalDateTime.now());
            if (ringing != null) ringing.put("closedOn", LocalDate.now().toString());
            return bean("OK", "已关闭", null);
        });

        // ---------------- electric bed ----------------
        // POST execute {machineCode, partConfigs:[{machineEntityPartCode?, headState, backState, waistState, legState, totalState
        // (1 up, 2 down, 3 stop), massageGear, mode, smartAntiSnore, Massage, TimingSwitch, MassagePart, MassagePartGear,
        // timingGearMassageMode, timingGear, IsRefresh ...}], massageStop?, partMassage?} -> {obj:[side state]}.
        // A part config without a side applies to both sides; IsRefresh only asks for the state.
        route(s, "POST", "elf/api/electricBed/config/execute", c -> {
            JsonObject body = c.json();
            String code = str(body, "machineCode");
            List<Map<String, Object>> sides = bedSides(s, code);
            if (sides.isEmpty()) return bean("DEVICE_NOT_EXIST", "设备不存在", null);
            for (JsonElement e : arr(body, "partConfigs")) {
                JsonObject pc = e.getAsJsonObject();
                String part = str(pc, "machineEntityPartCode");
                for (Map<String, Object> side : sides) {
                    if (part != null && !part.equals(side.get("machineEntityPartCode"))) continue;
                    for (Map.Entry<String, JsonElement> f : pc.entrySet()) {
                        String k = f.getKey();
                        if (k.equals("machineCode") || k.equals("machineEntityPartCode") || k.equals("IsRefresh") || f.getValue().isJsonNull()) continue;
                        side.put(k, value(s, f.getValue()));
                    }
                }
            }
            if (body.has("massageStop")) for (Map<String, Object> side : sides) side.put("massagePart", 0);
            if (body.has("partMassage")) {
                JsonObject pm = body.getAsJsonObject("partMassage");
                for (Map<String, Object> side : sides) side.put("massagePart", pm.get("part").getAsInt());
            }
            return bean("OK", "指令已发送", new ArrayList<Object>(sides));
        });
        route(s, "GET", "elf/api/electricBed/config/load", c -> {
            List<Map<String, Object>> sides = bedSides(s, c.param("code"));
            return sides.isEmpty() ? bean("DEVICE_NOT_EXIST", "设备不存在", null) : bean("OK", "", new ArrayList<Object>(sides));
        });
        // GET model-config/{machineCode} -> {code, msg, data:{modelName, deviceImageUrl, usingHelpUrl, attrs}}
        route(s, "GET", "elf/api/electricBed/config/model-config/([^/]+)", c -> {
            Map<String, Object> device = map(s.collection("devices").get(c.match.group(1)));
            Object model = device == null ? null : s.collection("bedModels").get(String.valueOf(device.get("machineInfoNo")));
            return model == null ? data("DEVICE_NOT_EXIST", "设备不存在", null) : data("OK", "", model);
        });
        // GET/POST awaken-and-anti-snore: smart wake-up time (hour, minute, weeks "[1,3,5]" or null = once) and anti-snore
        route(s, "GET", "elf/api/electricBed/config/awaken-and-anti-snore", c -> {
            String code = c.param("code");
            if (bedSides(s, code).isEmpty()) return data("DEVICE_NOT_EXIST", "设备不存在", null);
            Object stored = s.collection("bedAwake").get(code);
            return data("OK", "", stored != null ? stored
                    : obj("hour", 7, "minute", 30, "smartAntiSnore", false, "smartAwakenFlag", false, "weeks", null));
        });
        route(s, "POST", "elf/api/electricBed/config/awaken-and-anti-snore", c -> {
            JsonElement e = JsonParser.parseString(c.body);
            if (!e.isJsonArray() || e.getAsJsonArray().size() == 0) return data("PARAM_ERROR", "参数错误", null);
            for (JsonElement item : e.getAsJsonArray()) {
                JsonObject o = item.getAsJsonObject();
                String code = str(o, "machineCode");
                if (bedSides(s, code).isEmpty()) return data("DEVICE_NOT_EXIST", "设备不存在", null);
                int hour = o.has("hour") && !o.get("hour").isJsonNull() ? o.get("hour").getAsInt() : 7;
                int minute = o.has("minute") && !o.get("minute").isJsonNull() ? o.get("minute").getAsInt() : 30;
                if (hour < 0 || hour > 23 || minute < 0 || minute > 59) return data("PARAM_ERROR", "时间错误", null);
                s.collection("bedAwake").put(code, obj("hour", hour, "minute", minute,
                        "smartAntiSnore", o.get("smartAntiSnore").getAsBoolean(), "smartAwakenFlag", o.get("smartAwakenFlag").getAsBoolean(),
                        "weeks", str(o, "weeks"), "repeatable", o.get("repeatable").getAsBoolean()));
            }
            return data("OK", "设置成功", null);
        });
        // POST upgrade {machineCode, execute}: execute=false asks whether newer firmware exists (OK = yes); execute=true starts
        // it (the bed reports electricBedUpgradeStatusNotify over MQTT).
        route(s, "POST", "elf/api/electricBed/config/upgrade", c -> {
            Map<String, Object> device = map(s.collection("devices").get(String.valueOf(c.param("machineCode"))));
            if (device == null) return bean("DEVICE_NOT_EXIST", "设备不存在", null);
            if (Boolean.TRUE.equals(device.get("upgrading"))) return bean("NOT_ALLOWED", "设备正在升级", null);
            if (newer(device, BED_FIRMWARE) == null) return bean("NO_UPDATE", "已是最新版本", null);
            if ("true".equals(c.param("execute"))) {
                device.put("upgrading", true);
                return bean("OK", "升级指令已发送", null);
            }
            return bean("OK", "有新版本", null);
        });
        // GET lastVersionInfo?machineCode= (UpdateManager.checkDeviceUpdate) -> {obj:{id, version, memo, upgradeType 1}}
        // while newer firmware exists and the user has not declined that version.
        route(s, "GET", "elf/api/electricBed/config/lastVersionInfo", c -> {
            String code = String.valueOf(c.param("machineCode"));
            Map<String, Object> device = map(s.collection("devices").get(code));
            if (device == null) return bean("DEVICE_NOT_EXIST", "设备不存在", null);
            String newer = newer(device, BED_FIRMWARE);
            if (newer == null || s.collection("declinedUpdates").containsKey(code + "/" + 21)) return bean("NO_UPDATE", "已是最新版本", null);
            return bean("OK", "", obj("id", 21, "version", newer, "memo", "修复已知问题", "upgradeType", 1));
        });
        // POST elf/V2.0/upgrade/noUpdate (form id, machineCode): the user declined that version.
        route(s, "POST", "elf/V2\\.0/upgrade/noUpdate", c -> {
            s.collection("declinedUpdates").put(c.param("machineCode") + "/" + c.param("id"), true);
            return bean("OK", "", null);
        });
    }

    // ---------------- seed ----------------

    /** type, name, no, minutes, custom program (steps; each step's first entry: [zone 1 shoulder .. 7 knee, strength, minutes]). */
    private static final Object[][] MASSAGES = {
            {0, "舒缓助眠", "W01", 20, List.of(List.of(List.of(1, 0, 1)), List.of(List.of(4, 0, 1)), List.of(List.of(7, 0, 1)))},
            {1, "肩部按摩", "P01", 10, List.of(List.of(List.of(1, 0, 1)), List.of(List.of(2, 0, 1)))},
            {1, "腰部按摩", "P02", 10, List.of(List.of(List.of(3, 0, 1)), List.of(List.of(4, 0, 1)))},
            {1, "臀部按摩", "P03", 10, List.of(List.of(List.of(4, 0, 1)), List.of(List.of(5, 0, 1)))},
            {2, "唤醒按摩", "A01", 10, List.of()},
            {2, "轻柔唤醒", "A02", 5, List.of()},
    };

    /** Puts back the seed data that a cleared (or removed) entry lost; every T11AndBedEndpoints route calls it first. */
    public static synchronized void seed(RestStandIn s) {
        Map<String, Object> devices = s.collection("devices");
        if (!devices.containsKey(T11)) {
            devices.put(T11, obj("id", 311, "code", T11, "mac", T11, "name", "T11智能床垫", "machineInfoNo", "aiMattressT11",
                    "machineInfo", obj("no", "aiMattressT11"), "config", obj("name", "T11智能床垫", "wifiName", "home-wifi"),
                    "wifiMac", "A0B1C2D3E4F5", "programVersion", "0101",
                    "parts", new ArrayList<>(List.of(obj("code", T11 + "####Master"), obj("code", T11 + "####Slave")))));
        }
        if (!devices.containsKey(BED)) {
            devices.put(BED, obj("id", 312, "code", BED, "mac", BED, "name", "智能电动床", "machineInfoNo", "electricBed",
                    "machineInfo", obj("no", "electricBed"), "config", obj("name", "智能电动床", "wifiName", "home-wifi"),
                    "wifiMac", "B0C1D2E3F405", "programVersion", "2.0.1"));
        }
        Map<String, Object> t11 = s.collection("t11Sides");
        int id = 1;
        for (String side : new String[]{"Master", "Slave"}) {
            String code = T11 + "####" + side;
            if (!t11.containsKey(code)) t11.put(code, t11SideDefaults(id, T11, code));
            id++;
        }
        Map<String, Object> bed = s.collection("bedSides");
        for (String side : new String[]{"left", "right"}) {
            String code = BED + "####" + side;
            if (!bed.containsKey(code)) bed.put(code, bedSideDefaults(id, BED, code));
            id++;
        }
        Map<String, Object> models = s.collection("bedModels");
        if (!models.containsKey("electricBed")) {
            List<Object> levels = List.of(obj("num", 0, "name", "关"), obj("num", 1, "name", "轻"), obj("num", 2, "name", "中"), obj("num", 3, "name", "强"));
            models.put("electricBed", obj("modelName", "智能电动床 E1", "deviceImageUrl", "", "usingHelpUrl", "",
                    "attrs", obj("partsNum", 2, "smartAntiSnore", true, "smartAwake", true, "shackMassage", true, "sleepReport", true,
                            "sleepMonitor", true, "partMassage", true,
                            "model", List.of(obj("name", "休闲模式", "code", "relaxModel", "icon", ""), obj("name", "阅读模式", "code", "readModel", "icon", ""),
                                    obj("name", "睡眠模式", "code", "sleepModel", "icon", ""), obj("name", "止鼾模式", "code", "antiSnoreModel", "icon", "")),
                            "adjustPart", List.of(obj("name", "头部"), obj("name", "背部"), obj("name", "腿部"), obj("name", "整体")),
                            "partMassagePart", List.of(obj("num", 1, "part", "head", "name", "头部按摩", "icon", ""),
                                    obj("num", 4, "part", "leg", "name", "腿部按摩", "icon", "")),
                            "timingGearMassageMode", List.of(obj("num", 1, "name", "波浪"), obj("num", 2, "name", "脉冲"), obj("num", 3, "name", "渐强")),
                            "timingGearMassagePart", List.of(obj("code", "head", "num", "1", "name", "头部", "nums", levels),
                                    obj("code", "leg", "num", "4", "name", "腿部", "nums", levels)),
                            "timingGearMassageTimingGear", List.of(obj("num", 10, "name", "10分钟"), obj("num", 20, "name", "20分钟"),
                                    obj("num", 30, "name", "30分钟")))));
        }
    }

    /** A T11 side's default settings: all seven zones at level 3, massage off (program W01). */
    private static Map<String, Object> t11SideDefaults(int id, String machineCode, String partCode) {
        return obj("id", id, "machineCode", machineCode, "machineEntityPartCode", partCode, "smartAdjust", false, "hardnessRate", 0,
                "smartMassage", false, "on", false, "massageConfig", "W01", "smartMassageConfig", "",
                "config", new ArrayList<>(java.util.Collections.nCopies(7, 3)), "programVersion", "0101",
                "voltages", new ArrayList<>(java.util.Collections.nCopies(7, 1500)));
    }

    /** An electric bed side's default state: every part stopped, massage off, sleep mode. */
    private static Map<String, Object> bedSideDefaults(int id, String machineCode, String partCode) {
        return obj("type", "8", "id", id, "machineCode", machineCode, "machineEntityPartCode", partCode, "smartAntiSnore", false,
                "headState", 3, "backState", 3, "waistState", 3, "legState", 3, "massageGear", 0, "massagePart", 0, "mode", "sleepModel");
    }

    /** The sides with default settings for every T11 (its parts) and electric bed (left, right) that lacks them. */
    static synchronized void defaults(RestStandIn s) {
        for (Object d : s.collection("devices").values()) {
            Map<String, Object> device = map(d);
            String code = String.valueOf(device.get("code"));
            if ("aiMattressT11".equals(device.get("machineInfoNo"))) {
                for (String part : t11Parts(s, code)) {
                    s.collection("t11Sides").computeIfAbsent(part, k -> t11SideDefaults(nextSideId.incrementAndGet(), code, part));
                }
            } else if ("electricBed".equals(device.get("machineInfoNo"))) {
                for (String side : new String[]{"left", "right"}) {
                    s.collection("bedSides").computeIfAbsent(code + "####" + side, k -> bedSideDefaults(nextSideId.incrementAndGet(), code, k));
                }
            }
        }
    }

    // ---------------- rules ----------------

    /** The sides of a T11, Master first. */
    static List<Map<String, Object>> t11Sides(RestStandIn s, String machineCode) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String part : t11Parts(s, machineCode)) {
            Map<String, Object> m = t11Side(s, part);
            if (m != null) out.add(m);
        }
        return out;
    }

    /**
     * The part codes of a T11 as it was bound (Master, then Slave: each unit's own MAC, so the two codes may start
     * differently), or machineCode####Master / ####Slave when it lists none.
     */
    static List<String> t11Parts(RestStandIn s, String machineCode) {
        List<String> parts = new ArrayList<>();
        Map<String, Object> device = map(s.collection("devices").get(String.valueOf(machineCode)));
        Object listed = device == null ? null : device.get("parts");
        if (listed instanceof List) {
            for (Object p : (List<?>) listed) if (map(p) != null && map(p).get("code") != null) parts.add(String.valueOf(map(p).get("code")));
        }
        if (parts.isEmpty()) {
            parts.add(machineCode + "####Master");
            parts.add(machineCode + "####Slave");
        }
        return parts;
    }

    static Map<String, Object> t11Side(RestStandIn s, String partCode) {
        return partCode == null ? null : map(s.collection("t11Sides").get(partCode));
    }

    static List<Map<String, Object>> bedSides(RestStandIn s, String machineCode) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String side : new String[]{"left", "right"}) {
            Map<String, Object> m = map(s.collection("bedSides").get(machineCode + "####" + side));
            if (m != null) out.add(m);
        }
        return out;
    }

    /**
     * The alarm of a side ringing at this time: active, set for today's weekday (1 Monday .. 7 Sunday; no days = once),
     * its time passed less than RING_MINUTES ago, and not closed today.
     */
    static Map<String, Object> ringing(RestStandIn s, String partCode, LocalDateTime now) {
        for (Object a : s.collection("t11Alarms").values()) {
            Map<String, Object> alarm = map(a);
            if (!partCode.equals(alarm.get("code")) || !Boolean.TRUE.equals(alarm.get("active"))) continue;
            if (now.toLocalDate().toString().equals(alarm.get("closedOn"))) continue;
            List<?> days = (List<?>) alarm.get("weeksList");
            if (days != null && !days.isEmpty() && !days.contains(now.getDayOfWeek().getValue())) continue;
            LocalTime at = LocalTime.of((Integer) alarm.get("hour"), (Integer) alarm.get("minute"));
            long after = java.time.Duration.between(now.toLocalDate().atTime(at), now).toMinutes();
            if (after >= 0 && after < RING_MINUTES) return alarm;
        }
        return null;
    }

    /** Copies an alarm's fields from the request; returns what is wrong with them, or null. */
    private static String putAlarm(RestStandIn s, Map<String, Object> alarm, JsonObject body) {
        if (body.has("hour")) alarm.put("hour", body.get("hour").getAsInt());
        if (body.has("minute")) alarm.put("minute", body.get("minute").getAsInt());
        if (body.has("active")) alarm.put("active", body.get("active").getAsBoolean());
        if (body.has("weeksList")) alarm.put("weeksList", ints(body.getAsJsonArray("weeksList")));
        if (body.has("config") && body.get("config").isJsonObject()) alarm.put("config", s.gson.fromJson(body.get("config"), Map.class));
        List<?> days = (List<?>) alarm.getOrDefault("weeksList", List.of());
        alarm.put("weeksList", days);
        alarm.put("repet", !days.isEmpty());
        Object h = alarm.get("hour"), m = alarm.get("minute");
        if (!(h instanceof Integer) || (Integer) h < 0 || (Integer) h > 23 || !(m instanceof Integer) || (Integer) m < 0 || (Integer) m > 59) return "时间错误";
        for (Object d : days) if (!(d instanceof Integer) || (Integer) d < 1 || (Integer) d > 7) return "重复日期错误";
        return null;
    }

    private static Map<String, Object> alarmOut(Map<String, Object> alarm) {
        Map<String, Object> o = new LinkedHashMap<>(alarm);
        o.remove("closedOn");
        return o;
    }

    /** The newer firmware version when the device has an older one (versions compared number by number), else null. */
    static String newer(Map<String, Object> device, String latest) {
        String have = String.valueOf(device.get("programVersion"));
        return compareVersions(latest, have) > 0 ? latest : null;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0, q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    // ---------------- helpers ----------------

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : null;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A JSON value as kept in the store: whole numbers as Integer. */
    private static Object value(RestStandIn s, JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            if (d == Math.rint(d)) return (int) d;
            return d;
        }
        return s.gson.fromJson(e, Object.class);
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static JsonArray arr(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name) : new JsonArray();
    }

    private static List<Integer> ints(JsonArray a) {
        List<Integer> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsInt());
        return out;
    }

    /** {code, message, obj}: the envelope of common.bean.BaseBean / rentevia_common.base.BaseBean. */
    private static Map<String, Object> bean(String code, String message, Object obj) {
        return obj("code", code, "message", message, "obj", obj);
    }

    /** {code, msg, data}: the envelope of rentevia_common.base.NewBaseBean. */
    private static Map<String, Object> data(String code, String msg, Object data) {
        return obj("code", code, "msg", msg, "data", data);
    }
}
