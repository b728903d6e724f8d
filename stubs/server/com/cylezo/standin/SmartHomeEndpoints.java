// Stand-in for the app's REST server (smart-home gateway, voice speaker, sleep music, bedside screen):
// the gateway's child devices and groups, device functions (switch, curtain, air conditioner), scenes a device is in,
// infrared remotes (AC brand codes, DIY remotes and their keys), the speaker's saved songs and texts, the sleep-music
// albums and the bedside screen's per-side settings. In memory; what the app writes is kept and read back.
// Device records live in the shared collection "devices" (keyed by code), which ProvisioningEndpoints' device routes read and write.
package com.cylezo.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class SmartHomeEndpoints {
    private SmartHomeEndpoints() {
    }

    static final int FAMILY_ID = 1;
    static final String GATEWAY = "MJGW01";

    private static final AtomicInteger nextId = new AtomicInteger(500);

    static void register(RestStandIn s) {
        seed(s);

        // ---------------- gateway home (ManJiaMainActivity) ----------------
        // GET /elf/V2.1/device/getMJSonDevices?page&size&familyId&deviceType -> {obj:{content:[...], totalElements}}:
        // the family's devices that hang off a gateway (ManJia devices and the devices a gateway carries).
        s.route("GET", "elf/V2\\.1/device/getMJSonDevices", c -> {
            int page = intParam(c, "page", 0), size = intParam(c, "size", 20);
            String familyId = c.param("familyId");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> d : devices(s)) {
                if (String.valueOf(d.get("familyId")).equals(familyId) && isGatewayChild(d)) all.add(childOut(d));
            }
            all.sort(Comparator.comparing(d -> Integer.parseInt(String.valueOf(d.get("id")))));
            List<Map<String, Object>> content = all.subList(Math.min(all.size(), page * size), Math.min(all.size(), (page + 1) * size));
            return obj("OK", "", map("content", new ArrayList<>(content), "totalElements", all.size()));
        });

        // Device functions: POST elf/api/jtDeviceInstance/{mac}/function/{fn} -> {code, message, msg}; the value is kept on
        // the device (switch -> config.switch, percentage -> curtain position, ac_* -> the AC's properties).
        s.route("POST", "elf/api/jtDeviceInstance/([^/]+)/function/([a-z_]+)", c -> {
            Map<String, Object> d = device(s, c.match.group(1));
            if (d == null) return both("DEVICE_NOT_EXIST", "设备不存在");
            String fn = c.match.group(2);
            JsonObject body = c.json();
            String status = body.has("status") ? body.get("status").getAsString() : null;
            String value = body.has("value") ? body.get("value").getAsString() : null;
            Map<String, Object> props = props(d);
            switch (fn) {
                case "switch":
                    if (status == null) return both("PARAM_ERROR", "缺少status");
                    config(d).put("switch", status);
                    props.put("switch", status);
                    break;
                case "percentage":
                    if (value == null) return both("PARAM_ERROR", "缺少value");
                    props.put("percentage", value);
                    break;
                case "change_direction":
                    props.put("direction", "1".equals(props.get("direction")) ? "0" : "1");
                    break;
                case "ac_switch":
                    props.put("acSwitch", status);
                    break;
                case "ac_model":
                    props.put("acModel", status);
                    break;
                case "ac_wind_speed_control":
                    props.put("acWindSpeed", status);
                    break;
                case "ac_wind_direction":
                    props.put("acWindDirection", status);
                    break;
                case "ac_temperature_control":
                    if (value == null) return both("PARAM_ERROR", "缺少value");
                    int t = Integer.parseInt(value);
                    if (t < 16 || t > 30) return both("PARAM_ERROR", "温度超出范围");
                    props.put("acTemperature", value);
                    break;
                default:
                    return both("FUNCTION_NOT_SUPPORT", "不支持的功能");
            }
            return both("OK", "操作成功");
        });

        // The AC's current properties: GET elf/api/jtDeviceInstance/{mac}/properties -> {data:[{property, value}]}.
        s.route("GET", "elf/api/jtDeviceInstance/([^/]+)/properties", c -> {
            Map<String, Object> d = device(s, c.match.group(1));
            if (d == null) return data("DEVICE_NOT_EXIST", "设备不存在", null);
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, Object> e : props(d).entrySet()) list.add(map("property", e.getKey(), "value", e.getValue()));
            return data("OK", "", list);
        });

        // Delete a device group: DELETE elf/api/group/delete?code= -> NewBaseBean.
        s.route("DELETE", "elf/api/group/delete", c -> {
            Map<String, Object> d = device(s, c.param("code"));
            if (d == null || !Integer.valueOf(1).equals(d.get("deviceType"))) return data("GROUP_NOT_EXIST", "编组不存在", null);
            s.collection("devices").remove(d.get("code"));
            return data("OK", "删除成功", null);
        });

        // ---------------- unbinding: the scenes a device is in ----------------
        // GET /elf/api/app/scene/getDeviceSceneList/{familyId}/{deviceCode} -> {data:{authValid, validErrMsg, gatewayOnline, sceneList}}
        s.route("GET", "elf/api/app/scene/getDeviceSceneList/([^/]+)/([^/]+)", c -> {
            String familyId = c.match.group(1), code = c.match.group(2);
            Map<String, Object> d = device(s, code);
            if (d == null) return data("DEVICE_NOT_EXIST", "设备不存在", null);
            boolean auth = String.valueOf(d.get("familyId")).equals(familyId);
            List<Object> scenes = new ArrayList<>();
            for (Map<String, Object> scene : scenes(s)) {
                if (String.valueOf(scene.get("familyId")).equals(familyId) && sceneDevices(scene).contains(code)) {
                    scenes.add(map("id", scene.get("id"), "name", scene.get("name")));
                }
            }
            return data("OK", "", map("authValid", auth, "validErrMsg", auth ? "" : "无权限操作该设备",
                    "gatewayOnline", gatewayOnline(s, d), "sceneList", scenes));
        });
        // POST /elf/api/app/scene/removeDeviceForScene {deviceCode, sceneId, familyId, onlineRemove} -> {code: 200 | 400, msg}
        s.route("POST", "elf/api/app/scene/removeDeviceForScene", c -> {
            Map<String, Object> scene = c.param("sceneId") == null ? null : cast(s.collection("mjScenes").get(c.param("sceneId")));
            if (scene == null || !sceneDevices(scene).remove(c.param("deviceCode"))) return map("code", 400, "msg", "场景中没有该设备");
            return map("code", 200, "msg", "移除成功");
        });

        // Before replacing a gateway: GET /elf/V2.1/device/gateway/checkGatewayChange/{code} -> NewBaseBean.
        s.route("GET", "elf/V2\\.1/device/gateway/checkGatewayChange/([^/]+)", c -> {
            Map<String, Object> d = device(s, c.match.group(1));
            if (d == null || !"mj-gateway".equals(d.get("machineInfoNo"))) return data("GATEWAY_NOT_EXIST", "网关不存在", null);
            return data("OK", "", null);
        });

        // ---------------- infrared remotes ----------------
        // GET elf/api/mj/infraredRc/getDevices?page&size&roomId&familyId&deviceMac -> {data:{content, totalElements}}:
        // the remotes (AC, DIY) made under the infrared hub deviceMac (their codes start with "<deviceMac>-").
        s.route("GET", "elf/api/mj/infraredRc/getDevices", c -> {
            int page = intParam(c, "page", 0), size = intParam(c, "size", 20);
            String hub = c.param("deviceMac");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> d : devices(s)) {
                if (String.valueOf(d.get("code")).startsWith(hub + "-")) {
                    all.add(map("code", d.get("code"), "name", d.get("name"), "photo", d.get("photo"),
                            "roomName", d.get("roomName"), "onlineStatus", d.getOrDefault("onlineStatus", 1)));
                }
            }
            all.sort(Comparator.comparing(d -> String.valueOf(d.get("code"))));
            List<Map<String, Object>> content = all.subList(Math.min(all.size(), page * size), Math.min(all.size(), (page + 1) * size));
            return data("OK", "", map("content", new ArrayList<>(content), "totalElements", all.size()));
        });
        // DELETE elf/api/mj/infraredRc/{code}: removes that remote and every remote made under it.
        s.route("DELETE", "elf/api/mj/infraredRc/([^/]+)", c -> {
            String code = c.match.group(1);
            if (device(s, code) == null) return data("DEVICE_NOT_EXIST", "设备不存在", null);
            s.collection("devices").keySet().removeIf(k -> k.equals(code) || k.startsWith(code + "-"));
            return data("OK", "解绑成功", null);
        });
        // AC brands with their remote codes: GET elf/api/rc/brand/findRcBrandByPrevalent?rcTypeId=1 -> {data:[{id, name, logo, numberIds}]}
        s.route("GET", "elf/api/rc/brand/findRcBrandByPrevalent", c -> {
            List<Object> brands = new ArrayList<>(s.collection("acBrands").values());
            brands.sort(Comparator.comparing(b -> ((Number) ((Map<?, ?>) b).get("id")).intValue()));
            return data("OK", "", brands);
        });
        // Try one brand code on the hub: POST elf/api/mj/infraredRc/ac/setModel {deviceMac, brandId, numberId}; the last one tried is kept.
        s.route("POST", "elf/api/mj/infraredRc/ac/setModel", c -> {
            String hub = c.param("deviceMac");
            Object brand = s.collection("acBrands").get(c.param("brandId"));
            if (hub == null || brand == null) return data("PARAM_ERROR", "品牌不存在", null);
            s.collection("acModels").put(hub, map("brandId", c.param("brandId"), "numberId", c.param("numberId")));
            return data("OK", "", null);
        });

        // ---------------- DIY remotes and their keys ----------------
        // Create a DIY remote under a hub: PUT elf/api/diy/rc {familyId, roomId, code (hub), name, machineInfoNo} -> {data:{code, name}}
        s.route("PUT", "elf/api/diy/rc", c -> {
            String hub = c.param("code"), name = c.param("name");
            if (hub == null || name == null || name.isEmpty()) return data("PARAM_ERROR", "参数错误", null);
            int n = 1;
            while (s.collection("devices").containsKey(hub + "-diy" + n)) n++;
            Map<String, Object> d = map("id", nextId.incrementAndGet(), "code", hub + "-diy" + n, "name", name,
                    "machineInfoNo", "mj-infrared-diy-child", "familyId", intOf(c.param("familyId")), "roomId", intOf(c.param("roomId")),
                    "onlineStatus", 1, "detailPageFlag", 1);
            Map<String, Object> hubDevice = device(s, hub);
            if (hubDevice != null) d.put("roomName", hubDevice.get("roomName"));
            s.collection("devices").put((String) d.get("code"), d);
            return data("OK", "创建成功", map("code", d.get("code"), "name", name));
        });
        // GET elf/api/diy/rcButton/all/{deviceMac} -> {data:[{id, name}]}
        s.route("GET", "elf/api/diy/rcButton/all/([^/]+)", c -> {
            List<Object> keys = new ArrayList<>();
            for (Map<String, Object> k : buttons(s)) {
                if (c.match.group(1).equals(k.get("deviceMac"))) keys.add(map("id", k.get("id"), "name", k.get("name")));
            }
            keys.sort(Comparator.comparing(k -> ((Number) ((Map<?, ?>) k).get("id")).intValue()));
            return data("OK", "", keys);
        });
        // GET elf/api/diy/rcButton/getButtonQty?deviceMac=<hub> -> {data: number of keys on all DIY remotes of the hub}
        s.route("GET", "elf/api/diy/rcButton/getButtonQty", c -> {
            String hub = c.param("deviceMac");
            if (hub == null || device(s, hub) == null) return data("DEVICE_NOT_EXIST", "设备不存在", null);
            int n = 0;
            for (Map<String, Object> k : buttons(s)) if (String.valueOf(k.get("deviceMac")).startsWith(hub + "-")) n++;
            return data("OK", "", n);
        });
        // Add a key: POST elf/api/diy/rcButton {deviceMac, name} -> {data:{id}}; rename: PUT {id, name}; delete: DELETE {id}
        s.route("POST", "elf/api/diy/rcButton", c -> {
            String mac = c.param("deviceMac"), name = c.param("name");
            if (mac == null || device(s, mac) == null) return data("DEVICE_NOT_EXIST", "遥控器不存在", null);
            if (name == null || name.isEmpty()) return data("PARAM_ERROR", "请输入按键名称", null);
            int id = nextId.incrementAndGet();
            s.collection("diyButtons").put(String.valueOf(id), map("id", id, "deviceMac", mac, "name", name, "studied", false));
            return data("OK", "添加成功", map("id", id));
        });
        s.route("PUT", "elf/api/diy/rcButton", c -> {
            Map<String, Object> k = button(s, c.param("id"));
            if (k == null) return data("BUTTON_NOT_EXIST", "按键不存在", null);
            k.put("name", c.param("name"));
            return data("OK", "修改成功", null);
        });
        s.route("DELETE", "elf/api/diy/rcButton", c -> {
            Object removed = c.param("id") == null ? null : s.collection("diyButtons").remove(c.param("id"));
            return removed == null ? data("BUTTON_NOT_EXIST", "按键不存在", null) : data("OK", "删除成功", null);
        });
        // Learn a key: POST elf/api/diy/rcButton/study {id}; the hub then reports the result over MQTT
        // (/mj/mj-infrared-rc/<hub> {"isStudyResultMessage":"1","isStudySucceed":"1"|"0"}).
        s.route("POST", "elf/api/diy/rcButton/study", c -> {
            Map<String, Object> k = button(s, c.param("id"));
            if (k == null) return data("BUTTON_NOT_EXIST", "按键不存在", null);
            k.put("studied", true);
            return data("OK", "请按下遥控器按键", null);
        });
        // Press a key: POST elf/api/diy/rcButton/send {id}: only a learnt key has a code to send.
        s.route("POST", "elf/api/diy/rcButton/send", c -> {
            Map<String, Object> k = button(s, c.param("id"));
            if (k == null) return data("BUTTON_NOT_EXIST", "按键不存在", null);
            if (!Boolean.TRUE.equals(k.get("studied"))) return data("BUTTON_NOT_STUDY", "该按键未学习", null);
            k.put("sent", ((Number) k.getOrDefault("sent", 0)).intValue() + 1);
            return data("OK", "发送成功", null);
        });

        // ---------------- voice speaker ----------------
        // Saved songs (type 1) and texts (type 2): GET elf/device/aiVoice/fileFileList/{deviceId}/{type} -> {data:[{id, name, wordContent, wordCount}]}
        s.route("GET", "elf/device/aiVoice/fileFileList/([^/]+)/([12])", c -> {
            Map<String, Object> d = device(s, c.match.group(1));
            if (d == null) return data("DEVICE_NOT_EXIST", "设备不存在", null);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> f : files(s, (String) d.get("code"), Integer.parseInt(c.match.group(2)))) {
                out.add(map("id", f.get("id"), "name", f.get("name"), "wordContent", f.get("wordContent"), "wordCount", f.get("wordCount")));
            }
            return data("OK", "", out);
        });
        // Add or edit a text: POST elf/device/aiVoice/saveWord {deviceCode, name, wordContent, id?} -> BaseBean
        s.route("POST", "elf/device/aiVoice/saveWord", c -> {
            String code = c.param("deviceCode"), name = c.param("name"), content = c.param("wordContent");
            if (code == null || device(s, code) == null) return obj("DEVICE_NOT_EXIST", "设备不存在", null);
            if (content == null || content.length() > 500) return obj("PARAM_ERROR", "文本不能超过500字", null);
            Map<String, Object> f = c.param("id") == null ? null : file(s, c.param("id"));
            if (c.param("id") != null && f == null) return obj("FILE_NOT_EXIST", "文本不存在", null);
            if (f == null) f = newFile(s, code, 2);
            f.put("name", name);
            f.put("wordContent", content);
            f.put("wordCount", content.length());
            return obj("OK", "保存成功", null);
        });
        // Add a song: POST elf/device/aiVoice/saveMusic {duration, deviceCode, wordContent (song JSON), name} -> BaseBean
        s.route("POST", "elf/device/aiVoice/saveMusic", c -> {
            String code = c.param("deviceCode");
            if (code == null || device(s, code) == null) return obj("DEVICE_NOT_EXIST", "设备不存在", null);
            for (Map<String, Object> f : files(s, code, 1)) {
                if (String.valueOf(f.get("wordContent")).equals(c.param("wordContent"))) return obj("FILE_EXIST", "歌曲已添加", null);
            }
            Map<String, Object> f = newFile(s, code, 1);
            f.put("name", c.param("name"));
            f.put("wordContent", c.param("wordContent"));
            f.put("duration", c.param("duration"));
            return obj("OK", "添加成功", null);
        });
        // Move a file one place up or down among its device's files of the same type: PUT elf/device/aiVoice/sortFile {id, moveUp}
        s.route("PUT", "elf/device/aiVoice/sortFile", c -> {
            Map<String, Object> f = file(s, c.param("id"));
            if (f == null) return obj("FILE_NOT_EXIST", "文件不存在", null);
            List<Map<String, Object>> list = files(s, (String) f.get("deviceCode"), (Integer) f.get("type"));
            int i = list.indexOf(f), j = "true".equals(c.param("moveUp")) ? i - 1 : i + 1;
            if (j < 0 || j >= list.size()) return obj("SORT_ERROR", "已经是第一个或最后一个", null);
            Object order = f.get("order");
            f.put("order", list.get(j).get("order"));
            list.get(j).put("order", order);
            return obj("OK", "排序成功", null);
        });
        s.route("DELETE", "elf/device/aiVoice/removeFile/(\\d+)", c -> {
            Object removed = s.collection("voiceFiles").remove(c.match.group(1));
            return removed == null ? obj("FILE_NOT_EXIST", "文件不存在", null) : obj("OK", "移除成功", null);
        });
        // Play a saved file on the speaker (fileId -1 stops): PUT elf/device/aiVoice/playFile/{idOrCode}/{fileId}; kept as the device's "playing".
        s.route("PUT", "elf/device/aiVoice/playFile/([^/]+)/(-?\\d+)", c -> {
            Map<String, Object> d = device(s, c.match.group(1));
            if (d == null) return obj("DEVICE_NOT_EXIST", "设备不存在", null);
            String fileId = c.match.group(2);
            if (!fileId.equals("-1") && file(s, fileId) == null) return obj("FILE_NOT_EXIST", "文件不存在", null);
            d.put("playing", fileId.equals("-1") ? null : Integer.valueOf(fileId));
            return obj("OK", "", null);
        });
        // GET elf/device/aiVoice/detail/{idOrCode} -> {data:{name, code, docUrl}}
        s.route("GET", "elf/device/aiVoice/detail/([^/]+)", c -> {
            Map<String, Object> d = device(s, c.match.group(1));
            if (d == null) return data("DEVICE_NOT_EXIST", "设备不存在", null);
            return data("OK", "", map("name", d.get("name"), "code", d.get("code"), "docUrl", d.getOrDefault("docUrl", "")));
        });

        // ---------------- sleep music ----------------
        // GET elf/ocs/musicCategory/list?code= -> {obj:[album{name, cover, backCover, memo, themeColor, childrenMusic:[{title, author, link, time}]}]}
        s.route("GET", "elf/ocs/musicCategory/list", c -> {
            String code = c.param("code");
            List<Object> albums = new ArrayList<>();
            for (Object a : s.collection("musicAlbums").values()) {
                Map<?, ?> album = (Map<?, ?>) a;
                if (code == null || code.equals(album.get("category"))) albums.add(album);
            }
            albums.sort(Comparator.comparing(a -> String.valueOf(((Map<?, ?>) a).get("name"))));
            return obj("OK", "", albums);
        });

        // ---------------- bedside screen ----------------
        // The MQTT topic a device reports on: GET elf/V2.0/device/mqttSubTopic?machineCode= -> {obj:[{topic}]}
        s.route("GET", "elf/V2\\.0/device/mqttSubTopic", c -> {
            Map<String, Object> d = device(s, c.param("machineCode"));
            if (d == null) return obj("DEVICE_NOT_EXIST", "设备不存在", null);
            return obj("OK", "", List.of(map("topic", "d/w/" + d.get("machineInfoNo") + "/" + d.get("code"))));
        });
        // GET elf/api/smartBedScreen/config/loadConfig?machineCode= -> {obj:[one config per side]}
        s.route("GET", "elf/api/smartBedScreen/config/loadConfig", c -> {
            String code = c.param("machineCode");
            if (code == null || device(s, code) == null) return obj("DEVICE_NOT_EXIST", "设备不存在", null);
            List<Object> parts = new ArrayList<>();
            for (String side : new String[]{"left", "right"}) parts.add(bedPart(s, code, side));
            return obj("OK", "", parts);
        });
        // POST elf/api/smartBedScreen/config/configSetup {machineCode, partConfigs:[{machineEntityPartCode, isSmartAdjust?, isLightOn?,
        // lightBrightness?, angleEffort?, neckEffort?, waistEffort?, magneticPulseStatus?}]}: the fields sent are kept on that side.
        s.route("POST", "elf/api/smartBedScreen/config/configSetup", c -> {
            JsonObject body = c.json();
            String code = body.has("machineCode") ? body.get("machineCode").getAsString() : null;
            if (code == null || device(s, code) == null || !body.has("partConfigs")) return obj("DEVICE_NOT_EXIST", "设备不存在", null);
            for (JsonElement e : body.getAsJsonArray("partConfigs")) {
                JsonObject p = e.getAsJsonObject();
                String partCode = p.has("machineEntityPartCode") ? p.get("machineEntityPartCode").getAsString() : "";
                if (!partCode.equals(code + "####left") && !partCode.equals(code + "####right")) return obj("PART_NOT_EXIST", "部位不存在", null);
                Map<String, Object> part = bedPart(s, code, partCode.substring(partCode.lastIndexOf('#') + 1));
                for (Map.Entry<String, JsonElement> f : p.entrySet()) {
                    if (f.getValue().isJsonNull() || f.getKey().equals("machineCode") || f.getKey().equals("machineEntityPartCode")) continue;
                    String key = f.getKey().equals("isSmartAdjust") ? "smartAdjust" : f.getKey().equals("isLightOn") ? "lightOn" : f.getKey();
                    part.put(key, s.gson.fromJson(f.getValue(), Object.class));
                }
            }
            return obj("OK", "设置成功", null);
        });
        // Firmware sync: POST elf/api/smartBedScreen/config/upgrade (form machineCode, execute) -> BaseBean
        s.route("POST", "elf/api/smartBedScreen/config/upgrade", c -> {
            if (c.param("machineCode") == null || device(s, c.param("machineCode")) == null) return obj("DEVICE_NOT_EXIST", "设备不存在", null);
            return obj("OK", "已同步", null);
        });
    }

    // ---------------- seed data: one family's gateway and its devices, a voice speaker, a bedside screen ----------------

    private static void seed(RestStandIn s) {
        Map<String, Object> devices = s.collection("devices");
        put(devices, device(401, GATEWAY, "智能网关", "mj-gateway", 0, 0, 1));
        config(cast(devices.get(GATEWAY))).put("wifiName", "home-wifi");
        put(devices, device(402, "MJSW01", "客厅开关", "mj-smart-switch-1", 0, 1, 1));
        config(cast(devices.get("MJSW01"))).put("switch", "0");
        put(devices, device(403, "MJCT01", "客厅窗帘", "mj-window-curtain", 0, 1, 1));
        config(cast(devices.get("MJCT01"))).put("switch", "0");
        put(devices, device(404, "MJIR01", "红外遥控", "mj-infrared-rc", 0, 0, 1));
        put(devices, device(405, "MJIR01-ac", "客厅空调", "mj-infrared-rc-child", 0, 0, 1));
        props(cast(devices.get("MJIR01-ac"))).putAll(map("acSwitch", "1", "acModel", "1", "acTemperature", "26", "acWindSpeed", "0", "acWindDirection", "0"));
        put(devices, device(406, "MJSL01", "射灯", "mj-smart-shoot-lights", 0, 1, 1));
        put(devices, device(407, "MJSLG01", "射灯编组", "mj-smart-shoot-lights-group", 1, 0, 1));
        put(devices, device(409, "MJIR01-diy1", "自定义遥控", "mj-infrared-diy-child", 0, 0, 1));
        put(devices, device(410, "MJPL01", "客厅插座", "mj-smart-plug", 0, 1, 1));
        config(cast(devices.get("MJPL01"))).put("switch", "1");
        put(devices, device(411, "MJIR02", "卧室红外", "mj-infrared-rc", 0, 0, 1));
        Map<String, Object> bed = device(408, "BS0001", "床头屏", "smartBedScreen", 0, 0, 1);
        bed.put("wifiMac", "A4CF12B8E001");
        bed.put("programVersion", "1.2.0");
        config(bed).put("wifiName", "home-wifi");
        put(devices, bed);
        Map<String, Object> speaker = device(301, "SV0001", "智能语控", "mjext-smart-voice-control", 0, 0, 1);
        speaker.remove("gateway");
        speaker.put("docUrl", "");
        put(devices, speaker);

        Map<String, Object> scenes = s.collection("mjScenes");
        scenes.putIfAbsent("1", map("id", 1, "name", "回家", "familyId", FAMILY_ID, "devices", new ArrayList<>(List.of("MJSW01", "MJCT01", "MJPL01"))));
        scenes.putIfAbsent("2", map("id", 2, "name", "睡眠", "familyId", FAMILY_ID, "devices", new ArrayList<>(List.of("MJSW01"))));
        scenes.putIfAbsent("3", map("id", 3, "name", "离家", "familyId", FAMILY_ID, "devices", new ArrayList<>(List.of("MJPL01", "MJSW01"))));

        Map<String, Object> brands = s.collection("acBrands");
        brands.putIfAbsent("1", map("id", 1, "name", "格力", "logo", "", "numberIds", List.of(101, 102, 103)));
        brands.putIfAbsent("2", map("id", 2, "name", "美的", "logo", "", "numberIds", List.of(201, 202)));

        s.collection("diyButtons").putIfAbsent("1", map("id", 1, "deviceMac", "MJIR01-diy1", "name", "开关", "studied", true));

        if (s.collection("voiceFiles").isEmpty()) {
            for (String[] song : new String[][]{{"s-101", "雨声"}, {"s-102", "海浪"}}) {
                Map<String, Object> f = newFile(s, "SV0001", 1);
                f.put("name", song[1]);
                f.put("wordContent", "{\"songId\":\"" + song[0] + "\",\"name\":\"" + song[1] + "\",\"imgPath\":\"\"}");
            }
            Map<String, Object> text = newFile(s, "SV0001", 2);
            text.put("name", "晚安");
            text.put("wordContent", "晚安，祝你好梦");
            text.put("wordCount", 7);
        }

        Map<String, Object> albums = s.collection("musicAlbums");
        String media = s.baseUrl() + "media/";
        albums.putIfAbsent("a1", map("category", "music-0324", "name", "自然之声", "cover", media + "nature.png", "backCover", media + "nature-bg.png",
                "memo", "雨声与海浪", "themeColor", "#D3A76D", "childrenMusic", List.of(
                        map("title", "雨声", "author", "自然", "link", media + "rain.mp3", "time", "3:25"),
                        map("title", "海浪", "author", "自然", "link", media + "waves.mp3", "time", "2:40"))));
        albums.putIfAbsent("a2", map("category", "music-0324", "name", "轻音乐", "cover", media + "light.png", "backCover", media + "light-bg.png",
                "memo", "钢琴与弦乐", "themeColor", "#6DA3D3", "childrenMusic", List.of(
                        map("title", "月光", "author", "钢琴", "link", media + "moon.mp3", "time", "4:05"))));
        albums.putIfAbsent("a3", map("category", "music", "name", "助眠精选", "cover", media + "pick.png", "backCover", media + "pick-bg.png",
                "memo", "发现页推荐", "themeColor", "#D3A76D", "childrenMusic", List.of(
                        map("title", "雨声", "author", "自然", "link", media + "rain.mp3", "time", "3:25"))));
    }

    private static Map<String, Object> device(int id, String code, String name, String no, int deviceType, int switchBtn, int family) {
        Map<String, Object> d = map("id", id, "code", code, "mac", code, "name", name, "machineInfoNo", no,
                "machineInfo", map("no", no), "familyId", family, "roomId", 1, "roomName", "客厅", "onlineStatus", 1,
                "deviceType", deviceType, "switchBtnFlag", switchBtn, "detailPageFlag", 1, "gateway", GATEWAY,
                "bindUserMobile", "13800001234", "currentIsBindUser", true);
        d.put("config", new LinkedHashMap<String, Object>());
        return d;
    }

    private static void put(Map<String, Object> devices, Map<String, Object> d) {
        devices.putIfAbsent((String) d.get("code"), d);
    }

    // ---------------- helpers ----------------

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object o) {
        return (T) o;
    }

    private static List<Map<String, Object>> devices(RestStandIn s) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object d : s.collection("devices").values()) out.add(cast(d));
        return out;
    }

    /** A device by code or by id, as the app names them in paths. */
    static Map<String, Object> device(RestStandIn s, String idOrCode) {
        if (idOrCode == null) return null;
        Object d = s.collection("devices").get(idOrCode);
        if (d != null) return cast(d);
        for (Map<String, Object> x : devices(s)) {
            if (x.get("id") != null && String.valueOf(x.get("id")).equals(idOrCode)) return x;
        }
        return null;
    }

    /** Devices a gateway carries: those registered under one, and ManJia devices other than gateways. */
    private static boolean isGatewayChild(Map<String, Object> d) {
        String no = String.valueOf(d.get("machineInfoNo"));
        return d.get("gateway") != null && !no.equals("mj-gateway") || no.startsWith("mj-") && !no.equals("mj-gateway");
    }

    private static Map<String, Object> childOut(Map<String, Object> d) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : new String[]{"id", "code", "mac", "name", "machineInfoNo", "photo", "roomId", "roomName", "onlineStatus",
                "deviceType", "switchBtnFlag", "detailPageFlag", "bindUserMobile", "currentIsBindUser"}) {
            o.put(k, d.get(k));
        }
        o.putIfAbsent("onlineStatus", 1);
        o.put("deviceType", d.getOrDefault("deviceType", 0));
        o.put("switchBtnFlag", d.getOrDefault("switchBtnFlag", 0));
        o.put("detailPageFlag", d.getOrDefault("detailPageFlag", 1));
        o.put("config", map("switch", config(d).get("switch")));
        return o;
    }

    private static boolean gatewayOnline(RestStandIn s, Map<String, Object> d) {
        Map<String, Object> gw = "mj-gateway".equals(d.get("machineInfoNo")) ? d : device(s, String.valueOf(d.get("gateway")));
        return gw == null || Integer.valueOf(1).equals(gw.get("onlineStatus")) || "1".equals(String.valueOf(gw.get("onlineStatus")));
    }

    static Map<String, Object> config(Map<String, Object> d) {
        Object c = d.get("config");
        if (!(c instanceof Map)) {
            c = new LinkedHashMap<String, Object>();
            d.put("config", c);
        }
        return cast(c);
    }

    private static Map<String, Object> props(Map<String, Object> d) {
        Object p = d.get("properties");
        if (!(p instanceof Map)) {
            p = new LinkedHashMap<String, Object>();
            d.put("properties", p);
        }
        return cast(p);
    }

    private static List<Map<String, Object>> scenes(RestStandIn s) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : s.collection("mjScenes").values()) out.add(cast(o));
        return out;
    }

    private static List<String> sceneDevices(Map<String, Object> scene) {
        return cast(scene.get("devices"));
    }

    private static List<Map<String, Object>> buttons(RestStandIn s) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : s.collection("diyButtons").values()) out.add(cast(o));
        return out;
    }

    private static Map<String, Object> button(RestStandIn s, String id) {
        return id == null ? null : cast(s.collection("diyButtons").get(id));
    }

    private static Map<String, Object> newFile(RestStandIn s, String deviceCode, int type) {
        int id = nextId.incrementAndGet();
        Map<String, Object> f = map("id", id, "deviceCode", deviceCode, "type", type, "order", id, "wordCount", 0);
        s.collection("voiceFiles").put(String.valueOf(id), f);
        return f;
    }

    private static Map<String, Object> file(RestStandIn s, String id) {
        return id == null ? null : cast(s.collection("voiceFiles").get(id));
    }

    /** A device's files of one type, in their play order. */
    private static List<Map<String, Object>> files(RestStandIn s, String deviceCode, int type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : s.collection("voiceFiles").values()) {
            Map<String, Object> f = cast(o);
            if (deviceCode.equals(f.get("deviceCode")) && Integer.valueOf(type).equals(f.get("type"))) out.add(f);
        }
        out.sort(Comparator.comparing(f -> ((Number) f.get("order")).intValue()));
        return out;
    }

    /** One side's settings of a bedside screen, made on first use. */
    private static Map<String, Object> bedPart(RestStandIn s, String code, String side) {
        return cast(s.collection("bedsideConfigs").computeIfAbsent(code + "####" + side, k -> map(
                "machineCode", code, "machineEntityPartCode", k, "smartAdjust", false, "angleEffort", 1, "neckEffort", 2,
                "waistEffort", 3, "lightOn", true, "lightBrightness", 40, "magneticPulseStatus", 0,
                "effortRecords", List.of(map("angleEffort", 2, "neckEffort", 2, "waistEffort", 1, "lastTime", 30)))));
    }

    private static int intParam(RestStandIn.Call c, String name, int def) {
        String v = c.param(name);
        return v == null || v.isEmpty() ? def : Integer.parseInt(v);
    }

    private static Object intOf(String v) {
        try {
            return v == null ? null : Integer.valueOf(v);
        } catch (NumberFormatException e) {
            return v;
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** BaseBean envelope {code, message, obj}. */
    private static Map<String, Object> obj(String code, String message, Object obj) {
        return map("code", code, "message", message, "obj", obj);
    }

    /** NewBaseBean envelope {code, msg, data} (message too: some screens read it). */
    private static Map<String, Object> data(String code, String msg, Object data) {
        return map("code", code, "msg", msg, "message", msg, "data", data);
    }

    /** Device-function answers, read by screens through either envelope. */
    private static Map<String, Object> both(String code, String msg) {
        return map("code", code, "msg", msg, "message", msg);
    }
}
