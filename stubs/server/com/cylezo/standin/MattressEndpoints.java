// Stand-in for the app's REST server (T10 / T10E mattresses): who the device is bound to, whether it is
// online (MQTT), and the firmware the server offers for the T10E MCU and the T10.
package com.cylezo.standin;

import java.util.LinkedHashMap;
import java.util.Map;

final class MattressEndpoints {
    private MattressEndpoints() {
    }

    /** The seeded T10E of family 1 (a CE0000 code: the T10E manager shows its users). */
    static final String T10E = "CE00001234";

    static void register(RestStandIn s) {
        seed(s);

        // BlackAdjusApi.getBindDeviceId: GET elf/api/family/deviceBindUserId?machineCode -> BindDeviceIdBean {code, data: the binder's user id}.
        s.route("GET", "elf/api/family/deviceBindUserId", c -> {
            Map<String, Object> d = device(s, c.param("machineCode"));
            if (d == null) return out("DEVICE_NOT_EXIST", "设备不存在", "data", null);
            return out("OK", "", "data", d.get("bindUserId"));
        });

        // BlackAdjusApi.getDeviceOnlineStatus: GET elf/V2.0/device/onlineStatus?machineCode -> DeviceOnlineBean {obj: online}.
        s.route("GET", "elf/V2\\.0/device/onlineStatus", c -> {
            Map<String, Object> d = device(s, c.param("machineCode"));
            if (d == null) return out("DEVICE_NOT_EXIST", "设备不存在", "obj", false);
            return out("OK", "", "obj", Boolean.TRUE.equals(d.get("wifiOnline")));
        });

        // DeviceApi.checkUpdate (T10E setting): GET elf/ocs/appVersion/lastVersionInfo?currentVersionName&type (see firmwareOffer).
        s.route("GET", "elf/ocs/appVersion/lastVersionInfo", c -> firmwareOffer(s, c));

        // UpdateManager.checkDeviceUpdate for the T10: GET elf/V2.0/airBedT10Config/lastVersionInfo?machineCode -> UpdateInfoBean
        // {obj:{id, version, memo, upgradeType}}: the T10 firmware the server keeps ("firmware" airBedT10, none at first) when
        // it is not the device's programVersion.
        s.route("GET", "elf/V2\\.0/airBedT10Config/lastVersionInfo", c -> {
            Object f = t10Firmware(s, device(s, c.param("machineCode")));
            return f == null ? out("NO_UPDATE", "已是最新版本", "obj", null) : out("OK", "", "obj", f);
        });

        // T10SettingActivity.updateDevice: POST elf/V2.0/airBedT10Config/upgrade {machineCode, type, execute} -> BaseBean: OK while
        // there is a firmware for the device (as above), else NO_UPDATE; with execute the server starts the device's update
        // (kept in "t10Upgrades": machineCode -> version), whose progress the device reports on its MQTT topic.
        s.route("POST", "elf/V2\\.0/airBedT10Config/upgrade", c -> {
            Map<String, Object> d = device(s, c.param("machineCode"));
            if (d == null) return out("DEVICE_NOT_EXIST", "设备不存在", "obj", null);
            Map<?, ?> f = t10Firmware(s, d);
            if (f == null) return out("NO_UPDATE", "已是最新版本", "obj", null);
            if (Boolean.parseBoolean(c.param("execute"))) s.collection("t10Upgrades").put(String.valueOf(d.get("code")), f.get("version"));
            return out("OK", "", "obj", null);
        });

        // WifiDetectionActivity: GET elf/V2.0/airBedT10Config/getWifiState?machineCode -> BaseBean; the server asks the device, which
        // answers on its MQTT topic (t10RtWiFiDataNotify). Each request is kept ("wifiStateRequests").
        s.route("GET", "elf/V2\\.0/airBedT10Config/getWifiState", c -> {
            Map<String, Object> d = device(s, c.param("machineCode"));
            if (d == null) return out("DEVICE_NOT_EXIST", "设备不存在", "obj", null);
            s.collection("wifiStateRequests").put(String.valueOf(System.nanoTime()), d.get("code"));
            return out("OK", "", "obj", null);
        });

        // Unbinding a T10 / T10E / sleep manager (NetManager.UNBIND_DEVICE): DELETE elf/V2.0/device/{code} -> {code, message};
        // the device and who used its sides are gone for later reads.
        s.route("DELETE", "elf/V2\\.0/device/([A-Z0-9][^/]*)", c -> {
            String code = c.match.group(1);
            if (s.collection("devices").remove(code) == null) return out("DEVICE_NOT_EXIST", "设备不存在", "obj", null);
            s.collection("deviceUses").values().removeIf(u -> code.equals(((Map<?, ?>) u).get("deviceCode")));
            return out("OK", "解绑成功", "obj", null);
        });

        // The sleep manager's night upload (SleepManagerModel.submitYCWLReport): PUT elf/V2.0/sleep/sleepResult
        // {machineCode, sleepParams:[...]} -> {code OK | EXIST_SLEEP_RESULT (the same night again), message}; kept in "sleepUploads".
        s.route("PUT", "elf/V2\\.0/sleep/sleepResult", c -> {
            com.google.gson.JsonObject body = c.json();
            if (!body.has("machineCode") || !body.has("sleepParams")) return out("PARAM_ERROR", "参数错误", "obj", null);
            String key = body.get("machineCode").getAsString() + "/" + body.get("sleepParams");
            if (s.collection("sleepUploads").containsKey(key)) return out("EXIST_SLEEP_RESULT", "睡眠报告已存在", "obj", null);
            s.collection("sleepUploads").put(key, s.gson.fromJson(body, Object.class));
            return out("OK", "", "obj", null);
        });

        // T10EFirmwareUpdateActivity downloads {url}{mcuNum}.bin (DeviceApi.download): the image the server keeps under that name.
        s.route("GET", "elf/files/(.+)", c -> {
            Object image = s.collection("firmwareFiles").get(c.match.group(1));
            if (image == null) throw new java.io.FileNotFoundException(c.match.group(1)); // answered as a failed download
            return new RestStandIn.Raw((byte[]) image, Map.of("Content-Type", "application/octet-stream"));
        });
    }

    /** The T10 firmware the server keeps, if the device (a known one) doesn't run it already. */
    private static Map<?, ?> t10Firmware(RestStandIn s, Map<String, Object> device) {
        Map<?, ?> f = (Map<?, ?>) s.collection("firmware").get("airBedT10");
        if (device == null || f == null || String.valueOf(f.get("version")).equals(String.valueOf(device.get("programVersion")))) return null;
        return f;
    }

    /**
     * The firmware the server offers for a device type (T10EUpdateBean {code, obj:{version, url}}), from the "firmware" collection:
     * type -> {version, url}. The app's own version check asks the same path with type "elfAndroid" (AccountHomeEndpoints' route).
     */
    static Object firmwareOffer(RestStandIn s, RestStandIn.Call c) {
        Object f = s.collection("firmware").get(String.valueOf(c.param("type")));
        if (f == null) return out("NOT_FOUND", "暂无更新", "obj", null);
        return out("OK", "", "obj", f);
    }

    private static void seed(RestStandIn s) {
        Map<String, Object> t10e = new LinkedHashMap<>();
        t10e.put("id", 31);
        t10e.put("code", T10E);
        t10e.put("mac", "C0:11:22:33:44:55");
        t10e.put("name", "卧室T10E");
        t10e.put("machineInfoNo", "airBedT10E");
        t10e.put("familyId", 1);
        t10e.put("roomId", 2);
        t10e.put("bindUserId", 1);
        s.collection("devices").putIfAbsent(T10E, t10e);
        // user 1 sleeps on the left of the T10E (DeviceListEndpoints' "deviceUses" rows)
        Map<String, Object> use = new LinkedHashMap<>();
        use.put("id", 901);
        use.put("deviceCode", T10E);
        use.put("userId", 1);
        use.put("devicePartCode", "left");
        s.collection("deviceUses").putIfAbsent("901", use);
        Map<String, Object> mcu = new LinkedHashMap<>();
        mcu.put("version", "30.14.28");
        mcu.put("url", s.baseUrl() + "elf/files/airBedT10EMcuBin-30.14.28-");
        s.collection("firmware").putIfAbsent("airBedT10EMcuBin", mcu);
        // the image for MCU 0: 450 bytes (two full 200-byte packages and a 50-byte rest)
        byte[] image = new byte[450];
        for (int i = 0; i < image.length; i++) image[i] = (byte) (i * 7 + 3);
        s.collection("firmwareFiles").putIfAbsent("airBedT10EMcuBin-30.14.28-0.bin", image);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> device(RestStandIn s, String code) {
        return code == null ? null : (Map<String, Object>) s.collection("devices").get(code);
    }

    private static Map<String, Object> out(String code, String message, String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put(key, value);
        return m;
    }
}
