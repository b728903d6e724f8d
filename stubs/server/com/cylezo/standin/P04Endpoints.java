// Stand-in for the app's REST server, part P04 (device provisioning and the Gree air conditioner): add/bind a
// provisioned device, read and rename it, the family's rooms, the Gree platform token, the AC sleep-temperature
// settings, unbinding.
package com.cylezo.standin;

import static com.cylezo.standin.RestStandIn.bean;
import static com.cylezo.standin.RestStandIn.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

final class P04Endpoints {
    private P04Endpoints() {
    }

    /** Device ids handed out to devices the app adds. */
    private static final AtomicInteger nextId = new AtomicInteger(200);

    static void register(RestStandIn s) {
        seed(s);

        // ConfigWifiApi.addDevice (PUT elf/V2.0/device) and bindDevice (PUT elf/V2.1/device): a RequestAddDeviceBean / map
        // with code, mac, name, machineInfoNo, familyId, roomId, config{name, wifiName} -> AddDeviceBean {obj:{id, code}}.
        // config_wifi's Api.bindDevice (gateway and child devices) uses the same path and reads obj{id, code, name}.
        s.route("PUT", "elf/V2\\.[01]/device", c -> {
            JsonObject body = c.json();
            String code = str(body, "code");
            if (code == null || code.isEmpty()) return bean("PARAM_ERROR", "缺少设备编码", null);
            Map<String, Object> device = device(s, code);
            if (device == null) {
                device = new LinkedHashMap<>();
                device.put("id", nextId.incrementAndGet());
                device.put("code", code);
            }
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (!e.getKey().equals("id") && !e.getValue().isJsonNull()) device.put(e.getKey(), s.gson.fromJson(e.getValue(), Object.class));
            }
            if (!device.containsKey("name")) device.put("name", code);
            s.collection("devices").put(code, device);
            return bean("OK", "绑定成功", summary(device));
        });

        // T10ProConfirmActivity, settings screens: GET elf/V2.0/device/{idOrCode} -> DeviceInfoBean {obj: the stored device, machineInfo{no}}.
        // (Device codes and ids, such as C300021234 or the snore pillow's clife-A1B2C3D4E5F6, carry a digit; the API words
        // under device/, which belong to others, carry none.)
        s.route("GET", "elf/V2\\.0/device/([^/]*[0-9][^/]*)", c -> {
            Map<String, Object> device = device(s, c.match.group(1));
            if (device == null) return bean("DEVICE_NOT_EXIST", "设备不存在", null);
            Map<String, Object> full = new LinkedHashMap<>(device);
            full.putIfAbsent("machineInfo", Map.of("no", String.valueOf(device.get("machineInfoNo"))));
            return bean("OK", "", full);
        });

        // Rename / assign room: POST elf/V2.0/device/update/{id} (JSON DeviceInfo or map) -> BaseBean.
        s.route("POST", "elf/V2\\.0/device/update/(\\d+)", c -> {
            Map<String, Object> device = byId(s, Integer.parseInt(c.match.group(1)));
            if (device == null) return bean("DEVICE_NOT_EXIST", "设备不存在", null);
            JsonObject body = c.json();
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (!e.getKey().equals("id") && !e.getKey().equals("code") && !e.getKey().equals("machineCode") && !e.getValue().isJsonNull()) {
                    device.put(e.getKey(), s.gson.fromJson(e.getValue(), Object.class));
                }
            }
            return bean("OK", "修改成功", null);
        });

        // GreeAcSetting: POST elf/V2.0/device/configs (form machineCodes) -> DeviceConfig {obj:[{machineCode, machineInfoNo,
        // machineEntityId, config:{wifiName, name}}]}.
        s.route("POST", "elf/V2\\.0/device/configs", c -> {
            List<Object> list = new ArrayList<>();
            String codes = c.param("machineCodes");
            if (codes != null) {
                for (String code : codes.split(",")) {
                    Map<String, Object> device = device(s, code.trim());
                    if (device == null) continue;
                    Map<String, Object> config = new LinkedHashMap<>();
                    Object given = device.get("config");
                    config.put("wifiName", given instanceof Map ? ((Map<?, ?>) given).get("wifiName") : null);
                    config.put("name", device.get("name"));
                    Map<String, Object> o = new LinkedHashMap<>();
                    o.put("machineCode", device.get("code"));
                    o.put("machineInfoNo", device.get("machineInfoNo"));
                    o.put("machineEntityId", device.get("id"));
                    o.put("config", config);
                    list.add(o);
                }
            }
            return bean("OK", "", list);
        });

        // GreeAcSetting and the snore pillow's settings unbind: DELETE elf/V2.1/device/{icOrMac} -> BaseBean; later reads no longer find the device.
        s.route("DELETE", "elf/V2\\.1/device/([^/]*[0-9][^/]*)", c -> {
            Object removed = s.collection("devices").remove(c.match.group(1));
            return removed == null ? bean("DEVICE_NOT_EXIST", "设备不存在", null) : bean("OK", "解绑成功", null);
        });

        // Rooms of a family (T10ProConfirmActivity, SleepMonitorMattressConfirmActivity, ManJiaChildDeviceDialog):
        // POST /elf/v2/api/family/roomList {familyId} -> {code, msg, data:[{id, name, deviceNum}]}.
        s.route("POST", "elf/v2/api/family/roomList", c -> {
            String familyId = c.param("familyId");
            List<Map<String, Object>> rooms = new ArrayList<>();
            for (Object r : s.collection("rooms").values()) {
                @SuppressWarnings("unchecked") Map<String, Object> room = (Map<String, Object>) r;
                if (String.valueOf(room.get("familyId")).equals(familyId)) rooms.add(roomOut(s, room));
            }
            rooms.sort((a, b) -> Integer.compare((Integer) a.get("id"), (Integer) b.get("id")));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", "OK");
            m.put("msg", "");
            m.put("data", rooms);
            return m;
        });

        // ConfigWifiActivity (Gree): GET elf/V2.0/api/user/{platform}/getToken -> {obj:{token, access_token}}: the platform's
        // opaque, encrypted blobs, handed to GreePlusSdk.init as they are.
        s.route("GET", "elf/V2\\.0/api/user/([^/]+)/getToken", c -> {
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("token", "standin-" + UUID.randomUUID());
            obj.put("access_token", "standin-" + UUID.randomUUID());
            return bean("OK", "", obj);
        });

        // GreeAcAdjustActivity: the sleep-temperature modes and the AC's current setting.
        s.route("GET", "elf/api/ac/acLinkSleep/list", c -> {
            List<Object> modes = new ArrayList<>();
            for (String[] m : new String[][]{{"medium", "适中"}, {"warm", "偏暖"}, {"cool", "偏凉"}}) {
                Map<String, Object> mode = new LinkedHashMap<>();
                mode.put("no", m[0]);
                mode.put("name", m[1]);
                modes.add(mode);
            }
            return bean("OK", "", modes);
        });
        s.route("GET", "elf/api/ac/config/loadConfig", c -> {
            Object config = s.collection("acConfig").get(String.valueOf(c.param("machineCode")));
            return bean("OK", "", config);
        });
        s.route("POST", "elf/api/ac/config/updateConfig", c -> {
            JsonObject body = c.json();
            String code = str(body, "machineCode");
            if (code == null || device(s, code) == null) return bean("DEVICE_NOT_EXIST", "设备不存在", null);
            Map<String, Object> config = new LinkedHashMap<>();
            config.put("machineCode", code);
            config.put("linkSleep", body.has("linkSleep") && body.get("linkSleep").getAsBoolean());
            config.put("linkSleepConfig", str(body, "linkSleepConfig"));
            s.collection("acConfig").put(code, config);
            return bean("OK", "设置成功", null);
        });

        // Replacing a gateway (ManJiaGatewayConfigWifiStep2, ManJiaGatewayChangeStep1-3): {code, msg, data} (CheckGatewayOnlineBean).
        // Online: the new gateway is bound and not reported offline (onlineStatus 0).
        s.route("GET", "elf/V2\\.1/device/gateway/checkGatewayOnline/([^/]+)", c -> {
            Map<String, Object> gw = device(s, c.match.group(1));
            return data("OK", "", gw != null && !"0".equals(String.valueOf(gw.get("onlineStatus"))));
        });
        // Scenes of the old gateway copied to the new one: accepted here, the outcome comes over MQTT (/mj/scene-copy/gateway/{new}).
        s.route("PUT", "elf/V2\\.1/device/gateway/copyLocalScene", c -> gatewayPair(s, c.json()) == null
                ? data("GATEWAY_NOT_EXIST", "网关不存在", false) : data("OK", "", true));
        // The old gateway's child devices move to the new one.
        s.route("PUT", "elf/V2\\.1/device/gateway/updateChannel", c -> {
            List<Map<String, Object>> pair = gatewayPair(s, c.json());
            if (pair == null) return data("GATEWAY_NOT_EXIST", "网关不存在", false);
            for (Object d : s.collection("devices").values()) {
                @SuppressWarnings("unchecked") Map<String, Object> device = (Map<String, Object>) d;
                if (pair.get(0).get("code").equals(device.get("gateway"))) device.put("gateway", pair.get(1).get("code"));
            }
            return data("OK", "", true);
        });
        // The new gateway takes the old one's name and room in the family; the old one leaves it.
        s.route("PUT", "elf/V2\\.1/device/gateway/exchangeGatewayData", c -> {
            List<Map<String, Object>> pair = gatewayPair(s, c.json());
            if (pair == null) return data("GATEWAY_NOT_EXIST", "网关不存在", false);
            for (String k : new String[]{"name", "roomId", "roomName", "familyId"}) {
                if (pair.get(0).get(k) != null) pair.get(1).put(k, pair.get(0).get(k));
            }
            s.collection("devices").remove(String.valueOf(pair.get(0).get("code")));
            return data("OK", "", true);
        });
    }

    /** Family 1 (the app's FAMILY_ID) with two rooms; one Gree AC and one snore pillow already bound. */
    private static void seed(RestStandIn s) {
        int roomId = 1;
        for (int family : new int[]{1}) {
            for (String name : new String[]{"客厅", "主卧"}) {
                Map<String, Object> room = new LinkedHashMap<>();
                room.put("id", roomId);
                room.put("name", name);
                room.put("familyId", family);
                s.collection("rooms").put(String.valueOf(roomId++), room);
            }
        }
        Map<String, Object> ac = new LinkedHashMap<>();
        ac.put("id", 101);
        ac.put("code", "GRAC0001");
        ac.put("mac", "GRAC0001");
        ac.put("name", "格力空调");
        ac.put("machineInfoNo", "ac");
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("name", "格力空调");
        config.put("wifiName", "home-wifi");
        ac.put("config", config);
        s.collection("devices").put("GRAC0001", ac);
        Map<String, Object> acConfig = new LinkedHashMap<>();
        acConfig.put("machineCode", "GRAC0001");
        acConfig.put("linkSleep", true);
        acConfig.put("linkSleepConfig", "warm");
        s.collection("acConfig").put("GRAC0001", acConfig);
        // the snore pillow bound on the vendor cloud (P15) under its device id, as the pillow's binding adds it here
        Map<String, Object> pillow = new LinkedHashMap<>();
        pillow.put("id", 102);
        pillow.put("code", "clife-A1B2C3D4E5F6");
        pillow.put("mac", "A1B2C3D4E5F6");
        pillow.put("name", "智能助眠止鼾枕");
        pillow.put("machineInfoNo", "antiSnorePillow");
        s.collection("devices").put("clife-A1B2C3D4E5F6", pillow);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> device(RestStandIn s, String idOrCode) {
        Object d = s.collection("devices").get(idOrCode);
        if (d != null) return (Map<String, Object>) d;
        try {
            return byId(s, Integer.parseInt(idOrCode));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> byId(RestStandIn s, int id) {
        for (Object d : s.collection("devices").values()) {
            Map<String, Object> device = (Map<String, Object>) d;
            if (device.get("id") instanceof Number && ((Number) device.get("id")).intValue() == id) return device;
        }
        return null;
    }

    private static Map<String, Object> summary(Map<String, Object> device) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", device.get("id"));
        o.put("code", device.get("code"));
        o.put("mac", device.get("mac"));
        o.put("name", device.get("name"));
        o.put("machineInfoNo", device.get("machineInfoNo"));
        o.put("roomId", device.get("roomId"));
        return o;
    }

    /** A room with the number of devices assigned to it. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> roomOut(RestStandIn s, Map<String, Object> room) {
        int count = 0;
        for (Object d : s.collection("devices").values()) {
            Object r = ((Map<String, Object>) d).get("roomId");
            if (r instanceof Number && ((Number) r).intValue() == (Integer) room.get("id")) count++;
        }
        Map<String, Object> o = new LinkedHashMap<>(room);
        o.remove("familyId");
        o.put("deviceNum", count);
        return o;
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    /** The old and the new gateway of a replacement body {oldGatewayCode, newGatewayCode}, or null if one is not bound. */
    private static List<Map<String, Object>> gatewayPair(RestStandIn s, JsonObject body) {
        String oldCode = str(body, "oldGatewayCode"), newCode = str(body, "newGatewayCode");
        Map<String, Object> old = oldCode == null ? null : device(s, oldCode), now = newCode == null ? null : device(s, newCode);
        return old == null || now == null ? null : List.of(old, now);
    }
}
