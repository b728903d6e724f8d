// Stand-in for the app's REST server (device provisioning and the Gree air conditioner): add/bind a
// provisioned device, read and rename it, the family's rooms, the Gree platform token, the AC sleep-temperature
// settings, unbinding; and the Gree cloud's bind call.
package com.cylezo.standin;

import static com.cylezo.standin.RestStandIn.bean;
import static com.cylezo.standin.RestStandIn.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class ProvisioningEndpoints {
    private ProvisioningEndpoints() {
    }

    /** Device ids handed out to devices the app adds. */
    private static final AtomicInteger nextId = new AtomicInteger(200);

    static void register(RestStandIn s) {
        seed(s);
        greeCloud(s);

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
        // blobs, encrypted as GreePlusSdk.init reads them (see greeCloud below).
        s.route("GET", "elf/V2\\.0/api/user/([^/]+)/getToken", c -> greeUser(s));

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

    // ---- The Gree cloud (GreePlusSdk's ApiRequestManager, pointed here by its test server's address) ----

    /** The key that GreePlusSdk.init holds in its code for the first blob (its placeholder value). */
    private static final String GREE_SDK_KEY = "AES_KEY_16_BYTES";
    private static final AtomicInteger nextGreeUser = new AtomicInteger(5000);

    /**
     * A new platform user for the signed-in app user: token = Base64(AES(sdk key, {appId, appKey, thirdId, secretKey})),
     * access_token = Base64(AES(secretKey, {userId, homeId, greeToken})); the cloud keeps the user under its greeToken.
     */
    private static Map<String, Object> greeUser(RestStandIn s) throws Exception {
        String secretKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        Map<String, Object> api = new LinkedHashMap<>();
        api.put("appId", "standin-app");
        api.put("appKey", "standin-key-" + UUID.randomUUID());
        api.put("thirdId", "standin-third");
        api.put("secretKey", secretKey);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userId", nextGreeUser.incrementAndGet());
        user.put("homeId", 1); // the family's home
        user.put("greeToken", "standin-" + UUID.randomUUID());
        s.collection("greeUsers").put((String) user.get("greeToken"), user);
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("token", aes(GREE_SDK_KEY, s.gson.toJson(api)));
        obj.put("access_token", aes(secretKey, s.gson.toJson(user)));
        return bean("OK", "", obj);
    }

    private static String aes(String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static void greeCloud(RestStandIn s) {
        // HomeDeviceSyncTask: POST App/BindDev {api, uid, token, devs:[{homeId, mac, mid, name, key, barCode, ssid ...}], datVc}
        // -> {r, macs, devs:[{mac, id}]}; the devices are kept in their home. An unknown user gets r 401.
        s.route("POST", "App/BindDev", c -> {
            JsonObject body = c.json();
            Object user = s.collection("greeUsers").get(String.valueOf(str(body, "token")));
            if (user == null || !String.valueOf(((Map<?, ?>) user).get("userId")).equals(str(body, "uid"))) {
                return Map.of("r", 401, "msg", "token invalid");
            }
            List<Object> macs = new ArrayList<>(), devs = new ArrayList<>();
            for (JsonElement e : body.getAsJsonArray("devs")) {
                @SuppressWarnings("unchecked") Map<String, Object> dev = s.gson.fromJson(e, Map.class);
                String mac = String.valueOf(dev.get("mac"));
                dev.put("id", mac.toUpperCase());
                s.collection("greeDevices").put(mac, dev);
                macs.add(mac);
                devs.add(Map.of("mac", mac, "id", dev.get("id")));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("r", 200);
            out.put("macs", macs);
            out.put("devs", devs);
            return out;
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
        // the snore pillow bound on the vendor cloud (VendorCloudEndpoints) under its device id, as the pillow's binding adds it here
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
