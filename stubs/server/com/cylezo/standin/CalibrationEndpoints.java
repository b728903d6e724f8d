// Stand-in for the app's REST server (T10 smart calibration / firmness and the I6 mattress): a T10 side's
// configuration (mode, firmness, smart method, body data) kept per part code "machineCode####left|right"; the quick
// smart calibration request; the precise firmness from body data (T10 and T10E); the I6's programs and their execution.
// In memory; what the app writes is kept and read back.
package com.cylezo.standin;

import static com.cylezo.standin.RestStandIn.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class CalibrationEndpoints {
    private CalibrationEndpoints() {
    }

    private static final AtomicInteger nextExecution = new AtomicInteger(1);

    static void register(RestStandIn s) {
        // ---------------- T10 side configuration ----------------
        // GET elf/V2.0/airBedT10Config/loadConfig?machineCode= -> {obj:[part config]}: the stored sides of the device
        // (both sides start at mode 2 / firmness [50,60] until the app writes).
        s.route("GET", "elf/V2\\.0/airBedT10Config/loadConfig", c -> {
            String code = c.param("machineCode");
            List<Object> parts = new ArrayList<>();
            for (String side : new String[]{"left", "right"}) parts.add(part(s, code, side));
            return bean("OK", "成功", parts);
        });
        // POST elf/V2.0/airBedT10Config/actionSetup {machineCode, partConfigs:[{configMode, machineEntityPartCode,
        // config:[shoulderAndButtock, waist]}]}: the mode is kept; config [-1,-1] changes only the mode.
        s.route("POST", "elf/V2\\.0/airBedT10Config/actionSetup", c -> {
            JsonObject body = c.json();
            String code = str(body, "machineCode");
            if (code == null || !body.has("partConfigs")) return bean("PARAM_ERROR", "参数错误", null);
            for (JsonElement e : body.getAsJsonArray("partConfigs")) {
                JsonObject p = e.getAsJsonObject();
                Map<String, Object> part = part(s, code, side(str(p, "machineEntityPartCode")));
                if (p.has("configMode")) part.put("mode", p.get("configMode").getAsInt());
                List<Integer> config = ints(p.getAsJsonArray("config"));
                if (config.size() == 2 && !(config.get(0) == -1 && config.get(1) == -1)) part.put("config", config);
            }
            s.collection("t10Actions").put(String.valueOf(s.collection("t10Actions").size() + 1), c.body);
            return bean("OK", "成功", null);
        });
        // POST elf/V2.0/airBedT10Config/smartAdjustMethod {machineCode, partConfigs:[{machineEntityPartCode, smartAdjustMethod}]}
        s.route("POST", "elf/V2\\.0/airBedT10Config/smartAdjustMethod", c -> {
            JsonObject body = c.json();
            String code = str(body, "machineCode");
            if (code == null || !body.has("partConfigs")) return bean("PARAM_ERROR", "参数错误", null);
            for (JsonElement e : body.getAsJsonArray("partConfigs")) {
                JsonObject p = e.getAsJsonObject();
                part(s, code, side(str(p, "machineEntityPartCode"))).put("smartAdjustMethod", p.get("smartAdjustMethod").getAsInt());
            }
            return bean("OK", "成功", null);
        });
        // GET elf/V2.0/airBedT10Config/smartSetupExp?machineCode=&machineEntityPartCode= : starts the quick smart
        // calibration of a side (mode 0 = smart), recorded in "t10SmartStarts".
        s.route("GET", "elf/V2\\.0/airBedT10Config/smartSetupExp", c -> {
            String code = c.param("machineCode");
            String partCode = c.param("machineEntityPartCode");
            if (code == null || partCode == null) return bean("PARAM_ERROR", "参数错误", null);
            part(s, code, side(partCode)).put("mode", 0);
            s.collection("t10SmartStarts").put(partCode, System.currentTimeMillis());
            return bean("OK", "成功", null);
        });

        // Precise configuration (T10AdjustFragment, T10EAdjustFragment): POST elf/V2.0/airBedT10Config/bodyConfig or
        // airBedT10EConfig/bodyConfig {machineCode, machineEntityPartCode, age, sex, height, weight} -> DevicePreciseConfig
        // {obj:{config:[shoulderAndButtock, waist]}}: the body data is kept on the side; the firmness follows the body mass
        // index (2.5 x BMI for shoulder and hip, 10 more for the waist, within the bars' 15..100 and 10..120), which the app then sets.
        s.route("POST", "elf/V2\\.0/airBedT10E?Config/bodyConfig", c -> {
            JsonObject body = c.json();
            String code = str(body, "machineCode");
            String partCode = str(body, "machineEntityPartCode");
            for (String k : new String[]{"age", "sex", "height", "weight"}) if (str(body, k) == null) code = null;
            if (code == null || partCode == null || body.get("height").getAsInt() <= 0) return bean("PARAM_ERROR", "参数错误", null);
            Map<String, Object> part = part(s, code, side(partCode));
            for (String k : new String[]{"age", "sex", "height", "weight"}) part.put(k, body.get(k).getAsInt());
            double bmi = body.get("weight").getAsInt() / Math.pow(body.get("height").getAsInt() / 100.0, 2);
            int shoulderAndButtock = (int) Math.max(15, Math.min(100, Math.round(2.5 * bmi)));
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("config", new ArrayList<>(List.of(shoulderAndButtock, Math.min(120, shoulderAndButtock + 10))));
            return bean("OK", "成功", obj);
        });

        // ---------------- I6 ----------------
        // GET elf/api/programModel/list?type= -> {obj:[{id, title, systemProgram, configVos:[{bodyPart, temperature, duration}]}]}:
        // the stored programs of that type (seeded: two system heat programs and one of the user's).
        s.route("GET", "elf/api/programModel/list", c -> {
            seedPrograms(s);
            String type = c.param("type");
            List<Object> list = new ArrayList<>();
            for (Object o : s.collection("i6Programs").values()) {
                @SuppressWarnings("unchecked")
                Map<String, Object> p = (Map<String, Object>) o;
                if (type == null || type.equals(p.get("type"))) list.add(p);
            }
            list.sort((a, b) -> ((Integer) ((Map<?, ?>) a).get("id")).compareTo((Integer) ((Map<?, ?>) b).get("id")));
            return bean("OK", "成功", list);
        });
        // POST elf/api/i6Mattress/config/execute {machinePartCode, programModel:{id | bodyPart,temperature,duration, type}}
        s.route("POST", "elf/api/i6Mattress/config/execute", c -> {
            JsonObject body = c.json();
            if (!body.has("programModel")) return bean("PARAM_ERROR", "参数错误", null);
            s.collection("i6Executions").put(String.valueOf(nextExecution.getAndIncrement()),
                    s.gson.fromJson(body, Map.class));
            return bean("OK", "执行成功", null);
        });
    }

    /** Plain seed programs (HotCompress): two system ones and one of the user's, put back when the collection was cleared. */
    static void seedPrograms(RestStandIn s) {
        Map<String, Object> programs = s.collection("i6Programs");
        if (!programs.isEmpty()) return;
        programs.put("1", program(1, "腰部热敷", true, "WAIST", 40, 20));
        programs.put("2", program(2, "腿部热敷", true, "LEG", 38, 30));
        programs.put("3", program(3, "自定义模式1", false, "WAIST", 42, 15));
    }

    private static Map<String, Object> program(int id, String title, boolean system, String bodyPart, int temperature, int duration) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", id);
        p.put("title", title);
        p.put("type", "HotCompress");
        p.put("systemProgram", system);
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("bodyPart", bodyPart);
        config.put("temperature", temperature);
        config.put("duration", duration);
        p.put("configVos", new ArrayList<>(List.of(config)));
        return p;
    }

    /** The stored configuration of one side, created (mode 2, firmness [50,60]) on first use. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> part(RestStandIn s, String machineCode, String side) {
        String partCode = machineCode + "####" + side;
        return (Map<String, Object>) s.collection("t10Parts").computeIfAbsent(partCode, k -> {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("machineEntityPartCode", partCode);
            p.put("config", new ArrayList<>(List.of(50, 60)));
            p.put("mode", 2);
            p.put("smartSense", 1);
            p.put("smartAdjustMethod", 0);
            p.put("sex", 0);
            p.put("height", 170);
            p.put("weight", 60);
            p.put("age", 24);
            return p;
        });
    }

    private static String side(String partCode) {
        if (partCode == null) return "left";
        int i = partCode.lastIndexOf("####");
        return i < 0 ? partCode : partCode.substring(i + 4);
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static List<Integer> ints(JsonArray a) {
        List<Integer> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) out.add(e.getAsInt());
        return out;
    }
}
