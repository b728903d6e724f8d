// Stand-in for the app's REST server (device list, add/bind, device users): the family's devices (the
// "devices" collection shared with ProvisioningEndpoints, which also answers the bind PUT elf/V2.x/device), the machine categories of
// the add screen, the family's gateway, and who uses which side of a device.
package com.cylezo.standin;

import static com.cylezo.standin.RestStandIn.bean;
import static com.cylezo.standin.RestStandIn.data;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class DeviceListEndpoints {
    private DeviceListEndpoints() {
    }

    /** The signed-in user of the seed (FamilyEndpoints' user 1), who bound the seeded devices. */
    static final int ME = 1;

    private static final AtomicInteger nextRelation = new AtomicInteger(500);

    static void register(RestStandIn s) {
        seed(s);

        // NewMyDeviceFragment tab 0: the devices the signed-in user uses; roomId as a string.
        s.route("GET", "elf/V2\\.1/device/getDevicesUseList/(\\d+)", c -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> d : familyDevices(s, Integer.parseInt(c.match.group(1)))) {
                if (!usesOf(s, code(d), uid(s, c)).isEmpty()) out.add(myDevice(s, d, true));
            }
            return data("OK", "", out);
        });

        // NewMyDeviceFragment tab 1: the devices the signed-in user bound; roomId as an int.
        s.route("GET", "elf/V2\\.1/device/getMyBindDevices/(\\d+)", c -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> d : familyDevices(s, Integer.parseInt(c.match.group(1)))) {
                if (binder(d) == uid(s, c)) out.add(myDevice(s, d, false));
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("content", out);
            return data("OK", "", page);
        });

        // The family's devices of one model (CustomCaptureActivity, for the TS3 report: machineInfoNo T11) -> rentevia_common
        // BindDeviceBean {obj:{content:[{id, code, mac, name, machineInfoNo, familyId, roomId, roomName, bluetoothName, ...}]}}.
        s.route("GET", "elf/V2\\.1/device/getDevices", c -> {
            String no = c.param("machineInfoNo");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> d : familyDevices(s, intParam(c, "familyId"))) {
                if (no == null || no.equals(d.get("machineInfoNo"))) out.add(myDevice(s, d, false));
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("content", out);
            return bean("OK", "", page);
        });

        // NewAddDeviceActivity / AddDeviceFragment: the categories under a parent code -> BaseBean obj:[Category].
        s.route("GET", "elf/V2\\.1/device/directChildren/machineInfos", c -> {
            List<Object> out = new ArrayList<>();
            for (Object cat : s.collection("machineCategories").values()) {
                @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) cat;
                if (String.valueOf(m.get("parent")).equals(c.param("code"))) {
                    Map<String, Object> o = new LinkedHashMap<>(m);
                    o.remove("parent");
                    out.add(o);
                }
            }
            out.sort((a, b) -> Integer.compare(order(a), order(b)));
            out.forEach(o -> ((Map<?, ?>) o).remove("order"));
            return bean("OK", "", out);
        });

        // The family's gateway (FamilyGatewayBean, no code check): deviceCode null when the family has none.
        s.route("POST", "elf/v2/api/family/getMjGateway", c -> {
            Map<String, Object> gw = new LinkedHashMap<>();
            gw.put("deviceCode", null);
            gw.put("deviceType", "mj-gateway");
            for (Map<String, Object> d : familyDevices(s, intParam(c, "familyId"))) {
                Object no = d.get("machineInfoNo");
                if ("mj-gateway".equals(no) || "wg-gateway".equals(no)) {
                    gw.put("deviceCode", code(d));
                    gw.put("deviceType", no);
                }
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("data", gw);
            return m;
        });

        // DeviceUserInfo: who uses the device (each relation with its member), and whether the caller bound it.
        s.route("POST", "elf/V2\\.1/device/getDeviceUseInfo", c -> {
            Map<String, Object> d = device(s, c.param("deviceId"));
            if (d == null) return data("DEVICE_NOT_EXIST", "设备不存在", null);
            List<Object> uses = new ArrayList<>();
            for (Map<String, Object> r : usesOf(s, code(d), null)) {
                Map<String, Object> member = member(s, (Integer) r.get("userId"));
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("id", r.get("id"));
                u.put("userId", r.get("userId"));
                u.put("avatar", member == null ? null : member.get("avatar"));
                u.put("nikeName", member == null ? null : member.get("nickname"));
                u.put("sex", member != null && Boolean.TRUE.equals(member.get("sex")));
                // the family's users keep a day ("1990/05/20"); this reply carries a time ("1990-05-20 00:00:00")
                Object birthday = member == null ? null : member.get("birthday");
                u.put("birthday", birthday == null ? null : String.valueOf(birthday).replace('/', '-') + (String.valueOf(birthday).length() == 10 ? " 00:00:00" : ""));
                u.put("devicePartCode", r.get("devicePartCode"));
                u.put("deviceBindUser", binder(d) == (Integer) r.get("userId"));
                uses.add(u);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("deviceBindUserId", binder(d) == uid(s, c));
            info.put("deviceUseList", uses);
            return data("OK", "", info);
        });

        // ChangeUserActivity: the family's members, with who binds / uses the device.
        s.route("POST", "elf/V2\\.1/device/findListFamilyDeviceUsers", c -> {
            Map<String, Object> d = device(s, c.param("deviceId"));
            if (d == null) return data("DEVICE_NOT_EXIST", "设备不存在", null);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : members(s, intParam(c, "familyId"))) {
                int userId = (Integer) m.get("userId");
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("userId", userId);
                o.put("avatar", m.get("avatar"));
                o.put("nikeName", m.get("nickname"));
                o.put("deviceBindUser", binder(d) == userId);
                o.put("deviceUser", !usesOf(s, code(d), userId).isEmpty());
                out.add(o);
            }
            return data("OK", "", out);
        });

        // Puts a member on a side (or on the whole device when devicePartCode is null), replacing the relation given
        // by deviceUseRelationId or the one already on that side.
        s.route("POST", "elf/V2\\.1/device/bindDeviceUse", c -> {
            Map<String, Object> d = device(s, c.param("deviceId"));
            if (d == null) return data("DEVICE_NOT_EXIST", "设备不存在", null);
            Integer userId = intParam(c, "userId");
            if (userId == null || member(s, userId) == null) return data("USER_NOT_EXIST", "用户不存在", null);
            String part = c.param("devicePartCode");
            String replace = c.param("deviceUseRelationId");
            Map<String, Object> uses = s.collection("deviceUses");
            if (replace != null) uses.remove(replace);
            for (Map<String, Object> r : usesOf(s, code(d), null)) {
                if (java.util.Objects.equals(r.get("devicePartCode"), part)) uses.remove(String.valueOf(r.get("id")));
            }
            relation(s, code(d), userId, part);
            return data("OK", "设置成功", null);
        });

        // DeviceUserInfoActivity: removes a relation.
        s.route("POST", "elf/V2\\.1/device/relieveDeviceUse", c -> {
            Object removed = s.collection("deviceUses").remove(String.valueOf(c.param("deviceUseRelationId")));
            return removed == null ? data("RELATION_NOT_EXIST", "使用关系不存在", null) : data("OK", "解除成功", null);
        });

        // Device home screens: swaps the users of the left and right sides.
        s.route("POST", "elf/V2\\.1/device/leftRightSwitch", c -> {
            Map<String, Object> d = device(s, c.param("deviceId"));
            if (d == null) return data("DEVICE_NOT_EXIST", "设备不存在", null);
            for (Map<String, Object> r : usesOf(s, code(d), null)) {
                Object part = r.get("devicePartCode");
                if ("left".equals(part)) r.put("devicePartCode", "right");
                else if ("right".equals(part)) r.put("devicePartCode", "left");
            }
            return data("OK", "切换成功", null);
        });
    }

    /** The categories of the add screen, one bound T10 (user 1 on its left), two T11s. Families, members and users are
     *  FamilyEndpoints' (collections "families", "users"; the signed-in user is the one of the request's token, else user 1). */
    private static void seed(RestStandIn s) {
        Map<String, Object> cats = s.collection("machineCategories");
        cats.put("sleep-mattress", mapOf("parent", "index-all", "order", 1, "name", "睡眠床垫", "code", "sleep-mattress", "dec", "智能床垫",
                "machineInfoList", List.of(
                        machine(1, "T10智能床垫", "airBedT10", "0000fff0-0000-1000-8000-00805f9b34fb", "[\"DRT10\"]"),
                        machine(2, "T10E智能床垫", "airBedT10E", "0000fff0-0000-1000-8000-00805f9b34fb", "[\"DRT10E\"]"),
                        machine(4, "T10 Pro智能床垫", "t10Pro", null, "[]"),
                        machine(5, "睡眠管理床垫", "sleepMonitorMattress", null, "[]"))));
        cats.put("smart-electrical-appliances", mapOf("parent", "index-all", "order", 2, "name", "智能家居", "code", "smart-electrical-appliances",
                "dec", "家电", "machineInfoList", List.of(machine(3, "网关", "mj-gateway", null, "[]"))));
        cats.put("empty", mapOf("parent", "index-all", "order", 3, "name", "敬请期待", "code", "empty", "dec", "", "machineInfoList", List.of()));

        Map<String, Object> t10 = mapOf("id", 12, "code", "C300021234", "mac", "11:22:33:44:55:66", "name", "主卧床垫",
                "machineInfoNo", "airBedT10", "familyId", 1, "roomId", 2, "bindUserId", ME);
        s.collection("devices").put("C300021234", t10);
        relation(s, "C300021234", ME, "left");
        // two TS3 report mattresses (T11) of the family, not used by anyone yet
        s.collection("devices").put("T11A0001", mapOf("id", 21, "code", "T11A0001", "mac", "T11A0001", "name", "客房T11",
                "machineInfoNo", "T11", "familyId", 1, "bluetoothName", "DRT11-0001", "bindUserId", ME));
        s.collection("devices").put("T11A0002", mapOf("id", 22, "code", "T11A0002", "mac", "T11A0002", "name", "主卧T11",
                "machineInfoNo", "T11", "familyId", 1, "bluetoothName", "DRT11-0002", "bindUserId", ME));
    }

    private static Map<String, Object> machine(int id, String name, String no, String uuid, String prefixes) {
        return mapOf("id", id, "name", name, "no", no, "mjNo", null, "img", "", "photo", "", "dec", name,
                "bluetoothServiceUUID", uuid, "blePrefixList", prefixes, "brandFlag", false);
    }

    private static void relation(RestStandIn s, String deviceCode, int userId, String part) {
        int id = nextRelation.incrementAndGet();
        s.collection("deviceUses").put(String.valueOf(id), mapOf("id", id, "deviceCode", deviceCode, "userId", userId, "devicePartCode", part));
    }

    /** A row of the my-devices lists. */
    private static Map<String, Object> myDevice(RestStandIn s, Map<String, Object> d, boolean roomIdAsString) {
        Object roomId = d.get("roomId");
        // a device in no room: room 0 and an empty name (both are read as non-null by the lists)
        Object roomName = "";
        if (roomId == null) roomId = 0;
        else {
            Object room = s.collection("rooms").get(String.valueOf(((Number) roomId).intValue()));
            if (room != null) roomName = ((Map<?, ?>) room).get("name");
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("code", d.get("code"));
        o.put("mac", d.get("mac"));
        o.put("name", d.get("name"));
        o.put("familyId", familyOf(d));
        o.put("id", d.get("id"));
        o.put("machineInfoNo", d.get("machineInfoNo"));
        o.put("roomId", roomIdAsString ? String.valueOf(((Number) roomId).intValue()) : ((Number) roomId).intValue());
        o.put("roomName", roomName);
        o.put("onlineStatus", 1);
        o.put("deviceIp", d.get("deviceIp"));
        o.put("sn", d.get("sn"));
        o.put("bluetoothName", d.get("bluetoothName"));
        o.put("wifiMac", d.get("wifiMac"));
        o.put("accIndexId", d.get("accIndexId"));
        return o;
    }

    /** The family's devices; a device stored without a family (the app does not always send one) is family 1's. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> familyDevices(RestStandIn s, Integer familyId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object d : s.collection("devices").values()) {
            Map<String, Object> m = (Map<String, Object>) d;
            if (familyId != null && familyOf(m) == familyId) out.add(m);
        }
        out.sort((a, b) -> Integer.compare(((Number) a.get("id")).intValue(), ((Number) b.get("id")).intValue()));
        return out;
    }

    private static int familyOf(Map<String, Object> d) {
        Object f = d.get("familyId");
        return f instanceof Number && ((Number) f).intValue() != 0 ? ((Number) f).intValue() : 1;
    }

    /** Who bound the device: the signed-in user unless another binder was stored. */
    private static int binder(Map<String, Object> d) {
        Object b = d.get("bindUserId");
        return b instanceof Number ? ((Number) b).intValue() : ME;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> device(RestStandIn s, String code) {
        return code == null ? null : (Map<String, Object>) s.collection("devices").get(code);
    }

    private static String code(Map<String, Object> d) {
        return String.valueOf(d.get("code"));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> usesOf(RestStandIn s, String deviceCode, Integer userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object r : s.collection("deviceUses").values()) {
            Map<String, Object> m = (Map<String, Object>) r;
            if (deviceCode.equals(m.get("deviceCode")) && (userId == null || userId.equals(m.get("userId")))) out.add(m);
        }
        out.sort((a, b) -> Integer.compare((Integer) a.get("id"), (Integer) b.get("id")));
        return out;
    }

    /** A user (FamilyEndpoints' "users": id, nickname, avatar, sex, birthday). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> member(RestStandIn s, int userId) {
        return (Map<String, Object>) s.collection("users").get(String.valueOf(userId));
    }

    /** The users of a family (FamilyEndpoints' "families": members [{userId, ...}]), in the family's order. */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> members(RestStandIn s, Integer familyId) {
        List<Map<String, Object>> out = new ArrayList<>();
        Object f = familyId == null ? null : s.collection("families").get(String.valueOf(familyId));
        if (f == null) return out;
        for (Object m : (List<Object>) ((Map<String, Object>) f).get("members")) {
            Map<String, Object> u = member(s, ((Number) ((Map<String, Object>) m).get("userId")).intValue());
            if (u != null) {
                Map<String, Object> o = new LinkedHashMap<>(u);
                o.put("userId", u.get("id"));
                out.add(o);
            }
        }
        return out;
    }

    /** The signed-in user: the one of the request's token (collection "tokens"), else user 1. */
    private static int uid(RestStandIn s, RestStandIn.Call c) {
        String token = c.authorization != null && c.authorization.startsWith("Bearer ") ? c.authorization.substring(7) : "";
        Object id = s.collection("tokens").get(token);
        return id instanceof Number ? ((Number) id).intValue() : ME;
    }

    private static Integer intParam(RestStandIn.Call c, String name) {
        String v = c.param(name);
        try {
            return v == null ? null : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int order(Object category) {
        return (Integer) ((Map<?, ?>) category).get("order");
    }

    private static Map<String, Object> mapOf(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
