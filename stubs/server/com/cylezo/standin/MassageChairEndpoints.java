// Stand-in for the app's REST server (massage chairs): program-use log (saveOrder) and the
// massage sign-in (massageSign) that the chair screens and the check-in screen call.
package com.cylezo.standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class MassageChairEndpoints {
    private MassageChairEndpoints() {
    }

    /** Points for the 1st, 2nd, ... 7th day signed in (a later day scores like the 7th). */
    static final List<Integer> POINTS = List.of(5, 5, 10, 10, 15, 15, 20);

    static void register(RestStandIn s) {
        // ChairApi.saveOrder: form userId, modelid, order, ordername; the app ignores the answer
        s.route("POST", "api/saveOrder", c -> {
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("userId", c.param("userId"));
            order.put("modelid", c.param("modelid"));
            order.put("order", c.param("order"));
            order.put("ordername", c.param("ordername"));
            Map<String, Object> orders = s.collection("chairOrders");
            orders.put(String.valueOf(orders.size() + 1), order);
            return ok(null);
        });
        // Api.massageSign: JSON {machineEntityCode} signs in for today (once a day); {} only reads the record
        s.route("POST", "elf/api/activity/massagesign/massageSign", c -> {
            String code = c.param("machineEntityCode");
            @SuppressWarnings("unchecked")
            TreeSet<String> days = (TreeSet<String>) s.collection("massageSign")
                    .computeIfAbsent("days", k -> new TreeSet<String>());
            boolean signedBefore;
            synchronized (days) {
                String today = LocalDate.now().toString();
                signedBefore = code == null || code.isEmpty() || days.contains(today);
                if (!signedBefore) {
                    days.add(today);
                    s.collection("massageSign").put("last:" + today, code);
                }
            }
            int count = days.size();
            int total = 0;
            for (int i = 0; i < count; i++) {
                total += POINTS.get(Math.min(i, POINTS.size() - 1));
            }
            Map<String, Object> contents = new LinkedHashMap<>();
            contents.put("points", new ArrayList<>(POINTS));
            Map<String, Object> rules = new LinkedHashMap<>();
            rules.put("contents", contents);
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("countSignDays", count);
            obj.put("totalScore", total);
            obj.put("flag", signedBefore); // false: this call signed in
            obj.put("activityRulesVo", rules);
            return ok(obj);
        });
    }

    private static Map<String, Object> ok(Object obj) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", "OK");
        m.put("message", "成功");
        m.put("obj", obj);
        return m;
    }
}
