/*
 * Drives each T11 screen the way a user would, by opening routes, tapping views and filling
 * dialogs, and checks the effect in the server's in-memory collections or in the views. Each test
 * starts a fresh signed-in run. Most tests first set the Cons singleton to what the T11 home page
 * would hold: the machine code, both side codes and one MQTT topic per side. Tests that need
 * device traffic connect the app's MqttManager, subscribe both topics and publish JSON reports
 * from a separate client, then disconnect both in finally blocks so the shared link is closed for
 * later tests. All waiting goes through until, which polls in real time.
 */
package com.cylezo.t11;

import static com.cylezo.t11.T11AndBedRun.LEFT;
import static com.cylezo.t11.T11AndBedRun.RIGHT;
import static com.cylezo.t11.T11AndBedRun.T11;
import static com.cylezo.t11.T11AndBedRun.texts;
import static com.cylezo.t11.T11AndBedRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.common.widget.TitleView;
import com.cylezo.common.widget.WheelView;
import com.cylezo.rentevia.AppRun;
import com.cylezo.rentevia_common.mqtt.MqttManager;
import com.cylezo.t11.activity.CloseAlarmClockActivity;
import com.cylezo.t11.activity.T11MainActivity;
import com.cylezo.t11.cons.Cons;
import com.cylezo.t11.widget.VerticalProgress;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;
import java.util.Map;

/** The T11's jobs, each from the screen the T11 home page opens, against the server stand-in and the device on MQTT. */
@RunWith(RobolectricTestRunner.class)
public class T11JobsTest {
    /**
     * Set by each test through start or t11Home so that close can shut it; it stays null if a test
     * fails before that.
     */
    private AppRun run;

    /** What T11MainActivity has set up when its menu opens a screen: the machine, its two sides and their topics. */
    private AppRun t11Home() throws Exception {
        // start clears the T11 collections and seeds them again, so side maps and alarms begin
        // from the seed in every test.
        run = T11AndBedRun.start();
        Cons.INSTANCE.setMac(T11);
        Cons.INSTANCE.setLeftMac(LEFT);
        Cons.INSTANCE.setRightMac(RIGHT);
        // Index 0 is the left (Master) topic and index 1 the right (Slave); later tests publish by
        // these indexes.
        Cons.INSTANCE.setTopics(new String[]{"d/w/aiMattressT11/" + T11 + "/Master", "d/w/aiMattressT11/" + T11 + "/Slave"});
        // This reads the topics just set, so it must come after setTopics; the map ties each side
        // code to its topic.
        Cons.INSTANCE.getMacAndTopic().put(LEFT, Cons.INSTANCE.getTopics()[0]);
        Cons.INSTANCE.getMacAndTopic().put(RIGHT, Cons.INSTANCE.getTopics()[1]);
        return run;
    }

    @After
    public void close() {
        // Tests that throw before a run exists leave run null.
        if (run != null) run.close();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> side(String code) {
        // Returns the map the server itself holds, so a put here changes what the app will read,
        // and until can poll the app's writes in it.
        return (Map<String, Object>) run.server.collection("t11Sides").get(code);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void homePageFindsItsSidesRingsTheAlarmAndOpensSettingsAndUpgrade() throws Exception {
        run = T11AndBedRun.start();
        T11AndBedRun.connectApp(run);
        // Cons may still hold an earlier test's sides; clearing them makes the side asserts below
        // prove that the home page looked them up itself.
        Cons.INSTANCE.setLeftMac("");
        Cons.INSTANCE.setRightMac("");
        Cons.INSTANCE.setTopics(null);
        LocalTime now = LocalTime.now();
        // An active alarm for the right side at the current hour and minute, with no repeat days,
        // so it is due while the home page loads.
        Map<String, Object> ringing = new java.util.LinkedHashMap<>(Map.of("id", 88, "code", RIGHT, "hour", now.getHour(),
                "minute", now.getMinute(), "weeksList", List.of(), "active", true, "config", Map.of("name", "唤醒按摩", "no", "A01")));
        run.server.collection("t11Alarms").put("88", ringing);

        // as FlutterAction opens the page for machineInfoNo "aiMattressT11"
        T11MainActivity.Companion.actionStart("T11智能床垫", T11);
        run.follow(4000);
        // The first activity started in this run is the home page; the ring screen opened later is
        // read from the top instead.
        Activity home = run.started.get(0);
        assertEquals(LEFT, Cons.INSTANCE.getLeftMac());
        assertEquals(RIGHT, Cons.INSTANCE.getRightMac());
        assertTrue(texts(home), texts(home).contains("T11智能床垫"));
        // the right side's alarm rings: the ring screen is on top; closing it stops it
        Activity ring = run.top();
        assertTrue(String.valueOf(ring), ring instanceof CloseAlarmClockActivity);
        T11AndBedRun.tap(ring, R.id.tv_close_alarm_clock);
        // Closing records the day in the yyyy-MM-dd form that LocalDate.toString gives.
        until(run, () -> LocalDate.now().toString().equals(ringing.get("closedOn")), 5000);

        // both sides' topics are subscribed: the device's report reaches the app
        MqttClient device = T11AndBedRun.device();
        try {
            // Sent with QoS 1, not retained, on the right side's topic; the payload carries only a
            // code.
            device.publish(Cons.INSTANCE.getTopics()[1], "{\"code\":\"t11RealtimeData\"}".getBytes(), 1, false);
            // A stored last message on that topic shows that the home page subscribed to it.
            until(run, () -> MqttManager.INSTANCE.getLastMessage(Cons.INSTANCE.getTopics()[1]) != null, 10000);
        } finally {
            device.disconnect();
        }

        // settings from the title's right icon: the device as the server has it; rename; firmware upgrade
        home.findViewById(R.id.titleView).findViewById(R.id.iv_right).performClick();
        run.follow(2000);
        Activity settings = run.top();
        String shown = texts(settings);
        // The three strings come from the seeded device record, so they show only if the screen
        // read that record from the server.
        assertTrue(shown, shown.contains("home-wifi") && shown.contains("0101") && shown.contains("A0B1C2D3E4F5"));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.t11_update_tv).getVisibility());
        T11AndBedRun.tap(settings, R.id.t11_device_name_rl);
        android.app.Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.editText)).setText("主卧床垫");
        rename.findViewById(R.id.tv_positive).performClick();
        // The record is the live server map, so the rename can be awaited on it without reading it
        // again.
        Map<String, Object> record = (Map<String, Object>) run.server.collection("devices").get(T11);
        until(run, () -> "主卧床垫".equals(record.get("name")), 5000);

        T11AndBedRun.tap(settings, R.id.t11_update_tv);
        run.follow(500);
        // Confirming the prompt moves the app to E6UpdateActivity and sets upgrading on the server
        // record.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        until(run, () -> run.top() instanceof com.cylezo.t11.activity.E6UpdateActivity, 5000);
        assertEquals(true, record.get("upgrading"));
        // MqttManager is a singleton, so its link is closed here before later tests.
        MqttManager.INSTANCE.disconnect();
    }

    @Test
    public void firmnessOfASideIsReadStepAdjustedQuickSetAndSmartAdjusted() throws Exception {
        t11Home();
        T11AndBedRun.connectApp(run);
        // QoS 2 on both side topics, as the home page subscribes.
        MqttManager.INSTANCE.subTopic(Cons.INSTANCE.getTopics(), new int[]{2, 2});
        // Seven zone levels for the left side, with index 3 holding the buttocks zone; a mutable
        // ArrayList is used rather than List.of.
        side(LEFT).put("config", new java.util.ArrayList<>(List.of(2, 3, 3, 4, 3, 3, 2)));
        // the bed part of the T11 home page (activity_t11_main embeds AdjustFragment), on the home page's base screen
        ActivityController<com.cylezo.common.base.BaseActivity> home = Robolectric.buildActivity(com.cylezo.common.base.BaseActivity.class).setup();
        // commitNow attaches the fragment at once, so its views exist before follow runs the
        // loading.
        home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new com.cylezo.t11.fragment.AdjustFragment()).commitNow();
        run.follow(3000);
        Activity a = home.get();
        VerticalProgress buttocks = a.findViewById(R.id.buttocks_vpro);
        assertEquals(3, buttocks.getMultiple());   // level 4 on the server, bars show level - 1

        // up on the selected zone (buttocks): the side's seven levels go out, that one raised
        T11AndBedRun.tap(a, R.id.manual_adjust_up);
        // Only index 3 changes, from 4 to 5, yet the whole list of seven is written.
        until(run, () -> List.of(2, 3, 3, 5, 3, 3, 2).equals(side(LEFT).get("config")), 5000);
        // The right side keeps its seeded all-3 list, so the write went to the selected side only.
        assertEquals(List.of(3, 3, 3, 3, 3, 3, 3), side(RIGHT).get("config"));

        // quick setting "最硬" (the sixth): every zone at the top level, bars redrawn from the server's answer
        RecyclerView quick = a.findViewById(R.id.quick_adjust_rv);
        // Adapter position 5 is the sixth quick setting; its name label takes the click.
        quick.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.table_name).performClick();
        until(run, () -> List.of(6, 6, 6, 6, 6, 6, 6).equals(side(LEFT).get("config")), 5000);
        // Top level 6 is drawn as 6 - 1 = 5 bars; this waits for the redraw after the server's
        // answer.
        until(run, () -> ((VerticalProgress) a.findViewById(R.id.shoulder_vpro)).getMultiple() == 5, 3000);

        // smart adjustment: the device reports start and result for this side; the progress panel shows meanwhile
        MqttClient device = T11AndBedRun.device();
        try {
            // Both reports go to the left topic and name the left side inside the JSON; start
            // should show the panel and result should set it to INVISIBLE.
            device.publish(Cons.INSTANCE.getTopics()[0], adjust("t11HardnessSetStart"), 1, false);
            until(run, () -> a.findViewById(R.id.t11_progress_rl).getVisibility() == View.VISIBLE, 10000);
            device.publish(Cons.INSTANCE.getTopics()[0], adjust("t11HardnessSetResult"), 1, false);
            until(run, () -> a.findViewById(R.id.t11_progress_rl).getVisibility() == View.INVISIBLE, 10000);
        } finally {
            device.disconnect();
            MqttManager.INSTANCE.disconnect();
            // The controller-built activity is taken through pause, stop and destroy so that the
            // fragment is torn down.
            home.pause().stop().destroy();
        }
    }

    private static byte[] adjust(String code) {
        // A minimal report: the code plus the left side's code under obj, with no data.
        return ("{\"code\":\"" + code + "\",\"obj\":{\"machineEntityPartCode\":\"" + LEFT + "\"}}").getBytes();
    }

    @Test
    public void massageShowsTheSidesProgramAndStartsAnother() throws Exception {
        t11Home();
        Activity a = T11AndBedRun.open(run, "/t11/MassageActivity", 3000);
        // the left side's program on the server (W01, the whole-body one) is the one shown selected
        assertTrue(a.findViewById(R.id.tv_shzm).isSelected());
        assertFalse(jian(a).isSelected());

        a.findViewById(R.id.ll_jian).performClick();
        // The shoulder group maps to P01 and also switches the side on, while the right side keeps
        // W01.
        until(run, () -> "P01".equals(side(LEFT).get("massageConfig")), 5000);
        assertEquals(true, side(LEFT).get("on"));
        assertEquals("W01", side(RIGHT).get("massageConfig"));
        assertTrue(jian(a).isSelected());
    }

    /** The shoulder program's label (the button group's TextView). */
    private static View jian(Activity a) {
        // Child 0 of the ll_jian group is the label that carries the selected state.
        return ((android.view.ViewGroup) a.findViewById(R.id.ll_jian)).getChildAt(0);
    }

    @Test
    public void alarmIsAddedListedAndClosedWhenItRings() throws Exception {
        t11Home();
        Activity list = T11AndBedRun.open(run, "/t11/AlarmClockActivity", 3000);
        // start cleared t11Alarms, so the list begins empty.
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rv_alarm_clock)).getAdapter().getItemCount());

        // the add button of the left page opens the alarm screen; the user picks the time it is now
        T11AndBedRun.tap(list, R.id.fbtn_add_alarm_clock);
        run.follow(2000);
        Activity add = run.top();
        LocalTime now = LocalTime.now();
        int h = now.getHour();
        ((WheelView) add.findViewById(R.id.wv_am_and_pm)).setSeletion(h >= 12 ? 1 : 0);
        ((WheelView) add.findViewById(R.id.wv_hour)).setSeletion((h % 12 == 0 ? 12 : h % 12) - 1);
        ((WheelView) add.findViewById(R.id.wv_minute)).setSeletion(now.getMinute());
        ((TitleView) add.findViewById(R.id.titleView)).getChildAt(2).performClick();
        until(run, () -> !run.server.collection("t11Alarms").isEmpty(), 5000);
        @SuppressWarnings("unchecked")
        Map<String, Object> alarm = (Map<String, Object>) run.server.collection("t11Alarms").values().iterator().next();
        assertEquals(LEFT, alarm.get("code"));
        assertEquals(h, alarm.get("hour"));
        assertEquals(now.getMinute(), alarm.get("minute"));
        // No mode was picked, so the new alarm gets A01.
        assertEquals("A01", ((Map<?, ?>) alarm.get("config")).get("no"));
        until(run, add::isFinishing, 5000);

        // the list shows it (the left page reads the side's alarms)
        Activity again = T11AndBedRun.open(run, "/t11/AlarmClockActivity", 3000);
        String shown = texts(again);
        // The list shows 12-hour time with two digits each, so 13:07 appears as 01:07 and 00:07 as
        // 12:07.
        assertTrue(shown, shown.contains(String.format("%02d:%02d", h % 12 == 0 ? 12 : h % 12, now.getMinute())));
        assertTrue(shown, shown.contains("唤醒按摩"));

        // it rings now (the home page opens the ring screen); closing it stops it for today
        Activity ring = run.launch(new Intent(run.app(), CloseAlarmClockActivity.class), 1500);
        assertTrue(((TextView) ring.findViewById(R.id.tv_date)).getText().toString().startsWith(LocalDate.now().toString()));
        T11AndBedRun.tap(ring, R.id.tv_close_alarm_clock);
        until(run, ring::isFinishing, 5000);
        assertEquals(LocalDate.now().toString(), alarm.get("closedOn"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void alarmListShowsRepeatDaysSwitchesOffAndDeletes() throws Exception {
        t11Home();
        Map<String, Object> seeded = new java.util.LinkedHashMap<>(Map.of("id", 77, "code", LEFT, "hour", 6, "minute", 45,
                "weeksList", List.of(1, 3, 7), "active", true, "repet", true, "config", Map.of("name", "轻柔唤醒", "no", "A02")));
        run.server.collection("t11Alarms").put("77", seeded);
        Activity a = T11AndBedRun.open(run, "/t11/AlarmClockActivity", 3000);
        String shown = texts(a);
        // weeksList 1, 3, 7 shows as 周一 周三 周日, so 1 is Monday and 7 is Sunday.
        assertTrue(shown, shown.contains("06:45") && shown.contains("周一 周三 周日") && shown.contains("轻柔唤醒"));

        RecyclerView rows = a.findViewById(R.id.rv_alarm_clock);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sw_alarm).performClick();
        // The row's switch writes active false into the seeded map.
        until(run, () -> Boolean.FALSE.equals(seeded.get("active")), 5000);

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete_alarm).performClick();
        // The delete goes through only after the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // Both the server and the list's adapter must be empty.
        until(run, () -> run.server.collection("t11Alarms").isEmpty() && rows.getAdapter().getItemCount() == 0, 5000);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void alarmOpenedFromTheListAndSavedKeepsItsMassageMode() throws Exception {
        t11Home();
        Map<String, Object> seeded = new java.util.LinkedHashMap<>(Map.of("id", 78, "code", LEFT, "hour", 6, "minute", 45,
                "weeksList", List.of(1), "active", true, "repet", true, "config", Map.of("name", "轻柔唤醒", "no", "A02")));
        run.server.collection("t11Alarms").put("78", seeded);
        Activity a = T11AndBedRun.open(run, "/t11/AlarmClockActivity", 3000);
        RecyclerView rows = a.findViewById(R.id.rv_alarm_clock);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rootView).performClick();
        run.follow(2000);
        Activity edit = run.top();
        ((TitleView) edit.findViewById(R.id.titleView)).getChildAt(2).performClick();
        until(run, edit::isFinishing, 5000);
        assertEquals(6, seeded.get("hour"));
        // A02 survives the save, so the edit screen carried the stored mode rather than the A01 a
        // new alarm gets.
        assertEquals("A02", ((Map<?, ?>) seeded.get("config")).get("no"));
    }

    @Test
    public void testPanelShowsVitalsMeasuresBagsAndSetsAVoltage() throws Exception {
        t11Home();
        T11AndBedRun.connectApp(run);
        MqttManager.INSTANCE.subTopic(Cons.INSTANCE.getTopics(), new int[]{2, 2});
        Activity a = T11AndBedRun.open(run, "/t11/RealTimeMonitoringActivity1", 2000);
        MqttClient device = T11AndBedRun.device();
        try {
            // A left-side report on topic 0; hr and br should appear as the left heart and breath
            // texts.
            device.publish(Cons.INSTANCE.getTopics()[0], ("{\"code\":\"t11RealtimeData\",\"obj\":{\"machineEntityPartCode\":\"" + LEFT
                    + "\",\"data\":{\"hr\":62,\"br\":14,\"ss\":1,\"sn\":1,\"mov\":0}}}").getBytes(), 1, false);
            until(run, () -> "62".equals(((TextView) a.findViewById(R.id.tv_left_heart_rate)).getText().toString()), 10000);
            assertEquals("14", ((TextView) a.findViewById(R.id.tv_left_respiratory_rate)).getText().toString());
            assertEquals("打鼾左:是", ((TextView) a.findViewById(R.id.t11_left_snore)).getText().toString());
            assertEquals(View.VISIBLE, a.findViewById(R.id.tv_left_is_in_bed).getVisibility());

            // the hidden test panel: measure the left bags; the device answers with their voltages
            a.findViewById(R.id.titleView).performLongClick();
            T11AndBedRun.tap(a, R.id.tv_left_measure_pressure);
            until(run, () -> Boolean.TRUE.equals(side(LEFT).get("measureRequested")), 5000);
            // Seven bag readings; the list shows them divided by 1000, so 1600 appears as 1.6.
            device.publish(Cons.INSTANCE.getTopics()[0], ("{\"code\":\"t11MeasureResult\",\"obj\":{\"machineEntityPartCode\":\"" + LEFT
                    + "\",\"data\":{\"hardness\":[1500,1600,1700,1800,1900,2000,2100]}}}").getBytes(), 1, false);
            RecyclerView measured = a.findViewById(R.id.rv_left_measure);
            until(run, () -> measured.getAdapter().getItemCount() == 7 && texts(a).contains("1.6"), 10000);

            // bag 2 set to 1.25 V: the side's seven voltages go to the server, bag 2 changed
            RecyclerView bags = a.findViewById(R.id.rv_left);
            // Position 1 is bag 2.
            bags.findViewHolderForAdapterPosition(1).itemView.performClick();
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.editText)).setText("1.25");
            dialog.findViewById(R.id.tv_positive).performClick();
            // 1.25 becomes 1250 at index 1 and the other six are the measured values, so the app
            // sends the last reading back with one bag changed.
            until(run, () -> List.of(1500, 1250, 1700, 1800, 1900, 2000, 2100).equals(side(LEFT).get("voltages")), 5000);
        } finally {
            device.disconnect();
            MqttManager.INSTANCE.disconnect();
        }
    }

    @Test
    public void sidesSwapTheirSettings() throws Exception {
        t11Home();
        // The left side gets all zones at level 1 and the right side gets program P02, so the two
        // differ before the swap.
        side(LEFT).put("config", new java.util.ArrayList<>(List.of(1, 1, 1, 1, 1, 1, 1)));
        side(RIGHT).put("massageConfig", "P02");
        Activity a = T11AndBedRun.open(run, "/t11/T11SwapActivity", 2000);
        T11AndBedRun.tap(a, R.id.swap_cv);
        until(run, () -> List.of(1, 1, 1, 1, 1, 1, 1).equals(side(RIGHT).get("config")), 5000);
        // The programs crossed over: left takes P02 and right takes the left's seeded W01.
        assertEquals("P02", side(LEFT).get("massageConfig"));
        assertEquals("W01", side(RIGHT).get("massageConfig"));
        until(run, () -> texts(a).contains("互换成功"), 3000);
    }

    @Test
    public void liveVitalsOfASideAreRatedAndItsBagsShown() throws Exception {
        t11Home();
        T11AndBedRun.connectApp(run);
        MqttManager.INSTANCE.subTopic(Cons.INSTANCE.getTopics(), new int[]{2, 2});
        Activity a = T11AndBedRun.open(run, "/t11/RealTimeMonitoringActivity", 2000);
        MqttClient device = T11AndBedRun.device();
        try {
            device.publish(Cons.INSTANCE.getTopics()[0], ("{\"code\":\"t11RealtimeData\",\"obj\":{\"machineEntityPartCode\":\"" + LEFT
                    + "\",\"data\":{\"hr\":55,\"br\":21,\"ss\":0,\"sn\":0,\"mov\":2,\"hn\":[1520,800,0,2700,1000,1000,1000]}}}").getBytes(), 1, false);
            until(run, () -> "55".equals(((TextView) a.findViewById(R.id.tv_heart_rate)).getText().toString()), 10000);
            // 55 is rated 偏低 and 21 偏高.
            assertEquals("偏低", ((TextView) a.findViewById(R.id.drtv_heart_rate_status)).getText().toString());
            assertEquals("偏高", ((TextView) a.findViewById(R.id.drtv_respiratory_rate)).getText().toString());
            assertEquals("离床", ((TextView) a.findViewById(R.id.tv_zaichuang_or_lichuang)).getText().toString());
            assertEquals("否", ((TextView) a.findViewById(R.id.tv_da_han)).getText().toString());
            assertEquals("是", ((TextView) a.findViewById(R.id.tv_ti_dong)).getText().toString());
            // a long press on the title shows the bags: volts to one decimal
            a.findViewById(R.id.ll_title).performLongClick();
            run.follow(500);
            String shown = texts(a);
            // Volts to one decimal from hn: 1520 gives 1.5, 800 gives 0.8, 0 gives 0.0 and 2700
            // gives 2.7, joined by the texts separator.
            assertTrue(shown, shown.contains("1.5 | 0.8 | 0.0 | 2.7"));
        } finally {
            device.disconnect();
            MqttManager.INSTANCE.disconnect();
        }
    }

    @Test
    public void deviceTestIsSent() throws Exception {
        t11Home();
        // MACHINE_CODE is passed in lower case, while the record checked below sits under the
        // upper-case code.
        Activity a = T11AndBedRun.open(run, "/t11/T11CheckActivity", 2000, "MACHINE_CODE", T11.toLowerCase());
        T11AndBedRun.tap(a, R.id.t11_check_btn);
        until(run, () -> texts(a).contains("发送完成"), 5000);
        @SuppressWarnings("unchecked")
        Map<String, Object> device = (Map<String, Object>) run.server.collection("devices").get(T11);
        assertEquals(true, device.get("selfTestRequested"));
    }

    @Test
    public void firmwareUpgradeShowsTheProgressOfBothSides() throws Exception {
        t11Home();
        T11AndBedRun.connectApp(run);
        MqttManager.INSTANCE.subTopic(Cons.INSTANCE.getTopics(), new int[]{2, 2});
        Activity a = T11AndBedRun.open(run, "/t11Device/E6UpdateActivity", 1500);
        MqttClient device = T11AndBedRun.device();
        try {
            String topic = Cons.INSTANCE.getTopics()[0];
            // Both sides announce 4 steps on topic 0; the side is named by the code inside the
            // payload, not by the topic.
            for (String part : new String[]{LEFT, RIGHT}) device.publish(topic, status(part, "\"status\":0,\"totalStep\":4"), 1, false);
            for (int i = 0; i < 3; i++) device.publish(topic, status(LEFT, "\"status\":1"), 1, false);
            TextView progress = a.findViewById(R.id.update_progress_tv);
            // Three of 4 + 4 = 8 steps are done: 3 / 8 = 37.50%, shown with two decimals.
            until(run, () -> "37.50%".equals(progress.getText().toString()), 10000);
            // status 2 with result 1 for the left side leads to the restart message.
            device.publish(topic, status(LEFT, "\"status\":2,\"result\":1"), 1, false);
            until(run, () -> texts(a).contains("设备重启中，大约需要30秒，请耐心等待..."), 10000);
        } finally {
            device.disconnect();
            MqttManager.INSTANCE.disconnect();
        }
    }

    /**
     * Wraps the given status fields as a t11UpgradeStatus report for one part code.
     */
    private static byte[] status(String part, String data) {
        return ("{\"code\":\"t11UpgradeStatus\",\"obj\":{\"machineEntityPartCode\":\"" + part + "\",\"data\":{" + data + "}}}").getBytes();
    }
}
