// Stand-in for the app's REST server (common layer): web QR-code login (scan / authorize / cancel)
// and the MQTT connection info that NetManager.getMqttInfo asks for.
package com.cylezo.standin;

import static com.cylezo.standin.RestStandIn.bean;

import java.util.LinkedHashMap;
import java.util.Map;

final class WebLoginMqttEndpoints {
    private WebLoginMqttEndpoints() {
    }

    static void register(RestStandIn s) {
        registerOss(s);
        // CommonAPI (AuthorizationLoginActivity): JSON bodies; answers are NewBaseBean {code, msg}
        s.route("POST", "auth/oauth/QRCode/scan", c -> {
            if (!loggedIn(c)) return result("INVALID_TOKEN", "请先登录");
            String uuid = c.param("uuid");
            if (uuid == null || uuid.isEmpty()) return result("PARAM_ERROR", "二维码无效");
            Map<String, Object> login = new LinkedHashMap<>();
            login.put("codeType", c.param("codeType"));
            login.put("state", "SCANNED");
            login.put("authorization", c.authorization);
            s.collection("qrLogin").put(uuid, login);
            return result("OK", "成功");
        });
        s.route("POST", "auth/oauth/QRCode/authorize", c -> {
            if (!loggedIn(c)) return result("INVALID_TOKEN", "请先登录");
            Map<String, Object> login = qrLogin(s, c.param("uuid"));
            if (login == null || !"SCANNED".equals(login.get("state"))) return result("QRCODE_EXPIRED", "二维码已失效，请刷新后重新扫描");
            login.put("state", "AUTHORIZED");
            return result("OK", "成功");
        });
        s.route("POST", "auth/oauth/QRCode/cancelAuth", c -> {
            Map<String, Object> login = qrLogin(s, c.param("uuid"));
            if (login == null) return result("QRCODE_EXPIRED", "二维码已失效");
            login.put("state", "CANCELLED");
            return result("OK", "成功");
        });

        // NetManager.getMqttInfo: GET elf/V2.0/mqtt/connectInfo?clientName=&type= -> {code, message, obj:{mqttInfo}}.
        // The app connects to appHost:port (ssl when type=ssl); devices get host/port/un/psw. The broker is the
        // local one a run starts: -Dstandin.mqtt.port (default 1883) and -Dstandin.mqtt.sslPort (default 8883).
        s.route("GET", "elf/V2.0/mqtt/connectInfo", c -> {
            if (!loggedIn(c)) return bean("INVALID_TOKEN", "请先登录", null);
            String clientName = c.param("clientName");
            boolean ssl = "ssl".equals(c.param("type"));
            Map<String, Object> info = new LinkedHashMap<>();
            int port = Integer.parseInt(System.getProperty(ssl ? "standin.mqtt.sslPort" : "standin.mqtt.port", ssl ? "8883" : "1883"));
            info.put("appHost", (ssl ? "ssl://" : "tcp://") + "127.0.0.1");
            info.put("host", "127.0.0.1");
            info.put("port", port);
            info.put("cn", clientName);
            info.put("un", clientName);
            info.put("psw", "standin-" + clientName);
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("mqttInfo", info);
            return bean("OK", "成功", obj);
        });
    }

    /**
     * OSSManager: the STS token comes from the REST host; the objects go to the OSS endpoint, which a run
     * points at this server too (path style: /bucket/key; the app's bucket).
     */
    static void registerOss(RestStandIn s) {
        s.route("GET", "elf/ocs/OSS/ossStsToken", c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("StatusCode", 200);
            m.put("AccessKeyId", "STS.standin");
            m.put("AccessKeySecret", "standin-secret");
            m.put("SecurityToken", "standin-token");
            m.put("Expiration", "2099-01-01T00:00:00Z");
            return m;
        });
        s.route("PUT", "(example-bucket)/(.+)", c -> {
            s.collection("oss").put(c.match.group(1) + "/" + c.match.group(2), c.bytes);
            return new RestStandIn.Raw(new byte[0], Map.of("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(c.bytes)) + "\""));
        });
        s.route("GET", "(example-bucket)/(.+)", c -> {
            byte[] b = (byte[]) s.collection("oss").get(c.match.group(1) + "/" + c.match.group(2));
            if (b == null) throw new IllegalStateException("no such object");
            return new RestStandIn.Raw(b, Map.of("Content-Type", "application/octet-stream", "ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(b)) + "\""));
        });
    }

    private static boolean loggedIn(RestStandIn.Call c) {
        return c.authorization != null && c.authorization.startsWith("Bearer ") && c.authorization.length() > "Bearer ".length();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> qrLogin(RestStandIn s, String uuid) {
        return uuid == null ? null : (Map<String, Object>) s.collection("qrLogin").get(uuid);
    }

    private static Map<String, Object> result(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }
}
