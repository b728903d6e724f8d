// Stand-in for the vendor device cloud that the com.calsalio SDK talks to (not rebuilt): token refresh,
// the user's bound devices, product protocol, device config (control) and run data, binding by bind code,
// firmware version check and upgrade progress, the MQTT server address. Kept in memory in the RestStandIn
// store; a config change is pushed to the device's MQTT topic when a broker is configured.
package com.cylezo.standin;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * register seeds one product with two bound devices, its firmware and an AP password, then adds a
 * handler for each path to the RestStandIn router; every handler except token refresh and the
 * hotspot form first runs check, which refuses a missing or expired access token, and answers with
 * the code/msg/data map built by answer. Token refresh consumes the refresh token, issues a new
 * pair and carries over the device the old token was limited to, so getBind still lists only that
 * device. Binding by MAC makes the device id from the upper-cased MAC without colons and creates
 * zero-filled config and run maps only where none exist; config/set then changes control fields
 * alone before publishing the whole config. Upgrade confirm stores progress 0, and each progress
 * poll adds 50 up to 100, when the device takes the seeded firmware version.
 */
final class VendorCloudEndpoints {
    /** Answer code of the cloud for an expired access token. */
    static final int TOKEN_EXPIRED = 100010100;
    static final int TOKEN_INVALID = 100010101;
    static final int DEVICE_NOT_BOUND = 100022010;
    static final int DEVICE_NOT_EXIST = 100022000;
    static final long TOKEN_TTL = 2 * 60 * 60 * 1000L;

    static final List<String> CONTROL_FIELDS = Arrays.asList("Base_1_ModeSet_Null", "Base_2_ValueSet_TimingTime",
            "Base_3_ValueSet_TimingTime", "Base_4_ValueSet_TimingTime", "Base_Mac_TypeSet_Null", "Base_Mac_NumberSet_Null",
            "Base_Mac_Reserved_Null", "Switch_PCBA_OnOff_Start", "Gasbag_1_OnOff_Null", "Gasbag_2_OnOff_Null",
            "Gasbag_3_OnOff_Null", "Gasbag_4_OnOff_Null", "Gasbag_5_OnOff_Null", "Gasbag_6_OnOff_Null", "Led_PCBA_OnOff_Null",
            "Base_Mac_ModeSet_Null", "Base_Mac_ReseModeSet_Null", "Base_Mac_ClockSet_Null", "Base_Mac_LevelSet_Null",
            "Base_PCBA_Reserved_Null");
    static final List<String> RUN_FIELDS = Arrays.asList("Base_Mac_Mode_Null", "Base_Mac_Status_Null",
            "Base_Mac_ReseStatus_Null", "Base_PCBA_Mode_Null", "Base_Mac_Count_Acc", "Voice_Mac_Value_Null", "Base_Mac_Step_Null",
            "Base_Ext_Value_Null", "Base_Mac_Status_Start", "Base_HBI_Count_Null", "Gasbag_1_Status_Null", "Gasbag_2_Status_Null",
            "Gasbag_3_Status_Null", "Gasbag_4_Status_Null", "Gasbag_5_Status_Null", "Gasbag_6_Status_Null", "Base_Mac_Value_Null",
            "Base_Int_Count_Acc", "Led_PCBA_Status_Null", "Base_Mac_Level_Null");
    static final String PROTOCOL_DATE = "20240101";
    static final int PILLOW_PRODUCT = 11240;

    private VendorCloudEndpoints() {
    }

    static void register(RestStandIn s) {
        seed(s);
        s.route("POST", "v1/account/token/refresh", c -> {
            String refresh = c.param("refreshToken");
            Object old = refresh == null || refresh.isEmpty() ? null : s.collection("clifeRefreshTokens").remove(refresh);
            if (old == null) {
                return answer(TOKEN_INVALID, "refreshToken invalid", null);
            }
            return answer(0, "", issue(s, s.collection("clifeTokenDevices").get(old)));
        });
        // The user's devices; a token made for one device (clifeTokenDevices) lists that device only.
        s.route("GET", "v1/device/getBind", c -> {
            Object denied = check(s, c);
            if (denied != null) return denied;
            Object only = s.collection("clifeTokenDevices").get(c.param("accessToken"));
            List<Object> devices = new ArrayList<>();
            for (Object device : s.collection("clifeDevices").values()) {
                if (only == null || only.equals(map(device).get("deviceId"))) devices.add(device);
            }
            return answer(0, "", devices);
        });
        s.route("POST", "v1/device/unbind", c -> {
            Object denied = check(s, c);
            if (denied != null) return denied;
            if (s.collection("clifeDevices").remove(c.param("deviceId")) == null) {
                return answer(DEVICE_NOT_EXIST, "device not exist", null);
            }
            return answer(0, "", "");
        });
        s.route("POST", "v1/device/protoManage/getProtocolListByProductId", c -> {
            Object denied = check(s, c);
            if (denied != null) return denied;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("productId", Integer.parseInt(c.param("productId")));
            data.put("protocolDate", PROTOCOL_DATE);
            List<Object> protocols = new ArrayList<>();
            if (!PROTOCOL_DATE.equals(c.param("protocolDate"))) {
                protocols.add(Map.of("protocolType", 1, "fields", CONTROL_FIELDS));
                protocols.add(Map.of("protocolType", 2, "fields", RUN_FIELDS));
            }
            data.put("protocols", protocols);
            return answer(0, "", data);
        });
        s.route("GET", "v1/device/config/get", c -> deviceData(s, c, "clifeConfig"));
        s.route("GET", "v1/device/data/get", c -> deviceData(s, c, "clifeRunData"));
        s.route("POST", "v1/device/config/set", c -> {
            Object denied = check(s, c);
            if (denied != null) return denied;
            String deviceId = c.param("deviceId");
            Map<String, Object> config = map(s.collection("clifeConfig").get(deviceId));
            if (config == null) {
                return answer(DEVICE_NOT_EXIST, "device not exist", null);
            }
            Map<String, Object> sent = map(s.gson.fromJson(c.param("json"), Map.class));
            for (Map.Entry<String, Object> e : sent.entrySet()) {
                if (e.getKey().equals("updateFlag")) {
                    s.collection("clifeUpdateFlags").put(deviceId, e.getValue());
                } else if (CONTROL_FIELDS.contains(e.getKey())) {
                    config.put(e.getKey(), number(e.getValue()));
                }
            }
            publish(s, deviceId, 100, config);
            return answer(0, "", "");
        });
        s.route("GET", "v1/device/upgrade/check", c -> {
            Object denied = check(s, c);
            if (denied != null) return denied;
            Map<String, Object> device = map(s.collection("clifeDevices").get(c.param("deviceId")));
            if (device == null) return answer(DEVICE_NOT_EXIST, "device not exist", null);
            Map<String, Object> firmware = map(s.collection("clifeFirmware").get(String.valueOf(number(device.get("productId")))));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("oldDeviceVersion", device.get("deviceVersion"));
            boolean newer = firmware != null && !firmware.get("version").equals(device.get("deviceVersion"));
            data.put("newDeviceVersion", newer ? firmware.get("version") : "");
            data.put("deviceVersionId", newer ? firmware.get("deviceVersionId") : "");
            data.put("releaseNote", newer ? firmware.get("releaseNote") : "");
            return answer(0, "", data);
        });
        s.route("POST", "v1/device/upgrade/confirm", c -> {
            Object denied = check(s, c);
            if (denied != null) return denied;
            String deviceId = c.param("deviceId");
            if (s.collection("clifeDevices").get(deviceId) == null) return answer(DEVICE_NOT_EXIST, "device not exist", null);
            Map<String, Object> upgrade = new LinkedHashMap<>();
            upgrade.put("deviceVersionId", c.param("deviceVersionId"));
            upgrade.put("progress", 0);
            s.collection("clifeUpgrades").put(deviceId, upgrade);
            return answer(0, "", "");
        });
        // The device reports its download progress in steps of 50 between two polls; at 100 it runs the new version.
        s.route("GET", "v1/device/upgrade/progress", c -> {
            Object denied = check(s, c);
            if (denied != null) return denied;
            String deviceId = c.param("deviceId");
            Map<String, Object> upgrade = map(s.collection("clifeUpgrades").get(deviceId));
            if (upgrade == null) return answer(100022020, "no upgrade confirmed", null);
            int progress = Math.min(100, number(upgrade.get("progress")) + 50);
            upgrade.put("progress", progress);
            if (progress == 100) {
                Map<String, Object> device = map(s.collection("clifeDevices").get(deviceId));
                Map<String, Object> firmware = map(s.collection("clifeFirmware").get(String.valueOf(number(device.get("productId")))));
                device.put("deviceVersion", firmware.get("version"));
            }
            return answer(0, "", Map.of("progress", progress, "upgradeStatus", progress == 100 ? 2 : 1));
        });
        s.route("GET", "v1/device/ap/password", c -> {
            Object denied = check(s, c);
            if (denied != null) return denied;
            Object password = s.collection("clifeApPasswords").get(c.param("radioCastName"));
            return password == null ? answer(100021001, "unknown ap", null) : answer(0, "", password);
        });
        s.route("POST", "v1/device/bind/bindCode", c -> {
            Object denied = check(s, c);
            if (denied != null) return denied;
            String mac = c.param("macAddress");
            String bindCode = c.param("bindCode");
            // Wi-Fi modules that got a bind code send it (8 characters); repeater modules bind by MAC only.
            if (mac == null || mac.isEmpty() || (bindCode != null && bindCode.length() != 8)) {
                s.collection("clifeBindRefused").merge(String.valueOf(mac), 1, (a, b) -> (Integer) a + (Integer) b);
                return answer(100021002, "macAddress required, bindCode must have 8 characters", null);
            }
            int productId = Integer.parseInt(c.param("productId"));
            Map<String, Object> product = map(s.collection("clifeProducts").get(String.valueOf(productId)));
            if (product == null) return answer(100021003, "unknown product", null);
            mac = mac.replace(":", "").toUpperCase();
            String deviceId = "clife-" + mac;
            Map<String, Object> device = new LinkedHashMap<>(product);
            device.put("deviceId", deviceId);
            device.put("macAddress", mac);
            device.put("deviceName", product.get("productName"));
            device.put("onlineStatus", 1);
            device.put("deviceVersion", "1.0.0");
            device.put("bindCode", bindCode);
            s.collection("clifeDevices").put(deviceId, device);
            s.collection("clifeConfig").putIfAbsent(deviceId, fields(CONTROL_FIELDS));
            s.collection("clifeRunData").putIfAbsent(deviceId, fields(RUN_FIELDS));
            return answer(0, "", deviceId);
        });
        s.route("GET", "v1/device/bind/state", c -> {
            Object denied = check(s, c);
            if (denied != null) return denied;
            Object device = s.collection("clifeDevices").get(c.param("deviceId"));
            return device == null ? answer(DEVICE_NOT_BOUND, "device not bound", null) : answer(0, "", device);
        });
        // The repeater module's own setup page on its hotspot (reached through HoTApModuleImpl.apHost): keeps the
        // router settings it was given and answers like the module does.
        s.route("POST", "boafrm/Xiaoluo_Receive_LEO", c -> {
            s.collection("hotRepeater").put("settings", new LinkedHashMap<>(c.form));
            return "<html>ok</html>";
        });
        s.route("GET", "v1/app/mqtt/server", c -> {
            Object denied = check(s, c);
            if (denied != null) return denied;
            Object uri = s.collection("clifeMqtt").get("serverUri");
            return uri == null ? answer(100021000, "no mqtt server", null) : answer(0, "", Map.of("serverUri", uri));
        });
        s.route("GET", "v1/app/device/product/all", c -> {
            Object denied = check(s, c);
            if (denied != null) return denied;
            return answer(0, "", Map.of("products", new ArrayList<>(s.collection("clifeProducts").values())));
        });
    }

    /** One product (the snore pillow), two bound pillows, the product's firmware and the pillow's AP password. */
    private static void seed(RestStandIn s) {
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("productId", PILLOW_PRODUCT);
        product.put("productName", "智能助眠止鼾枕（ASPS02）");
        product.put("deviceTypeId", 42);
        product.put("deviceSubtypeId", 4);
        product.put("moduleId", 64);
        product.put("moduleType", 1);
        product.put("radioCastName", "HET_");
        s.collection("clifeProducts").put(String.valueOf(PILLOW_PRODUCT), product);
        s.collection("clifeFirmware").put(String.valueOf(PILLOW_PRODUCT),
                new LinkedHashMap<>(Map.of("version", "1.1.0", "deviceVersionId", "fw-11240-110", "releaseNote", "止鼾力度调整")));
        for (String mac : new String[]{"A1B2C3D4E5F6", "B1B2C3D4E5F6"}) {
            Map<String, Object> pillow = new LinkedHashMap<>(product);
            pillow.put("deviceId", "clife-" + mac);
            pillow.put("macAddress", mac);
            pillow.put("deviceName", product.get("productName"));
            pillow.put("onlineStatus", 1);
            pillow.put("deviceVersion", "1.0.0");
            s.collection("clifeDevices").put("clife-" + mac, pillow);
            s.collection("clifeConfig").put("clife-" + mac, fields(CONTROL_FIELDS));
            s.collection("clifeRunData").put("clife-" + mac, fields(RUN_FIELDS));
        }
        s.collection("clifeApPasswords").put("HET_", "het12345");
    }

    /** The token check every device call does: a known token past its expiry is refused with TOKEN_EXPIRED. */
    static Object check(RestStandIn s, RestStandIn.Call c) {
        String token = c.param("accessToken");
        if (token == null || token.isEmpty()) {
            return answer(TOKEN_INVALID, "accessToken missing", null);
        }
        Object expiry = s.collection("clifeTokens").get(token);
        if (expiry instanceof Number && ((Number) expiry).longValue() < System.currentTimeMillis()) {
            return answer(TOKEN_EXPIRED, "accessToken expired", null);
        }
        return null;
    }

    /** A new token pair; one refreshed from a token made for a device is made for that device too. */
    private static Map<String, Object> issue(RestStandIn s, Object device) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        s.collection("clifeTokens").put(access, System.currentTimeMillis() + TOKEN_TTL);
        if (device != null) s.collection("clifeTokenDevices").put(access, device);
        s.collection("clifeRefreshTokens").put(refresh, access);
        Map<String, Object> auth = new LinkedHashMap<>();
        auth.put("accessToken", access);
        auth.put("refreshToken", refresh);
        auth.put("expiresIn", TOKEN_TTL / 1000);
        return auth;
    }

    private static Object deviceData(RestStandIn s, RestStandIn.Call c, String collection) {
        Object denied = check(s, c);
        if (denied != null) return denied;
        Object data = s.collection(collection).get(c.param("deviceId"));
        return data == null ? answer(DEVICE_NOT_EXIST, "device not exist", null) : answer(0, "", data);
    }

    /** Pushes the device's data to its MQTT topic when a broker is configured (collection clifeMqtt, serverUri). */
    private static void publish(RestStandIn s, String deviceId, int code, Map<String, Object> data) {
        Object uri = s.collection("clifeMqtt").get("serverUri");
        if (uri == null) {
            return;
        }
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("code", code);
        message.put("errId", 0);
        message.put("deviceId", deviceId);
        message.put("data", data);
        try {
            MqttClient client = new MqttClient(uri.toString(), "cloud-" + UUID.randomUUID(), new MemoryPersistence());
            client.connect();
            client.publish("clife/device/" + deviceId + "/TYPE_DEVICE_CONTROL", new MqttMessage(s.gson.toJson(message).getBytes()));
            client.disconnect();
            client.close();
        } catch (Exception e) {
            s.log.add("MQTT publish failed: " + e);
        }
    }

    private static Map<String, Object> fields(List<String> names) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String name : names) {
            map.put(name, 0);
        }
        return map;
    }

    static Map<String, Object> answer(int code, String msg, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    private static int number(Object value) {
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
