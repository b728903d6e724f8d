/*
 * Tests the electric bed's screens against run.server and an MQTT client that plays the bed. Each
 * test starts a T11AndBedRun and opens one screen by its ARouter path with the bed's code. It then
 * uses until() to poll the server's bedSides or bedAwake collections, or the screen's text, until
 * the expected value appears. Tests that need reports from the bed connect the app to MQTT and
 * publish as the bed on TOPIC. Both clients are disconnected in finally blocks, so no connection
 * stays open when a wait fails.
 */
package com.rentevia.electricbed;

import static com.cylezo.t11.T11AndBedRun.BED;
import static com.cylezo.t11.T11AndBedRun.texts;
import static com.cylezo.t11.T11AndBedRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.rentevia.AppRun;
import com.cylezo.rentevia_common.mqtt.MqttManager;
import com.cylezo.t11.T11AndBedRun;
import com.rentevia.electricbed.activity.ElectricBedMassageActivity;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The electric bed's jobs, each from the screen the bed's home page opens, against the server stand-in and the bed on MQTT. */
@RunWith(RobolectricTestRunner.class)
public class ElectricBedJobsTest {
    /** The bed's topic, as the server names it (GET mqttSubTopic) and the home page subscribes it. */
    private static final String TOPIC = "d/w/electricBed/" + BED;
    /**
     * Set at the start of each test; it stays null if start() throws, hence the null check before
     * closing.
     */
    private AppRun run;

    @After
    public void close() {
        if (run != null) run.close();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> side(String side) {
        // Each side is stored under the bed code, "####" and the side name, the same form rt()
        // uses for machineEntityPartCode.
        return (Map<String, Object>) run.server.collection("bedSides").get(BED + "####" + side);
    }

    /** The bed's home page as FlutterAction opens it for machineInfoNo "electricBed". */
    @Test
    public void homePageMovesTheBedSwitchesModeAntiSnoreMassageAndTimer() throws Exception {
        run = T11AndBedRun.start();
        T11AndBedRun.connectApp(run);
        Activity a = T11AndBedRun.open(run, "/electricbed/ElectricBedMainActivity", 4000, "MACHINE_CODE", BED);
        String shown = texts(a);
        assertTrue(shown, shown.contains("智能电动床 E1") && shown.contains("阅读模式") && shown.contains("头部"));

        // position: holding "up" on the head raises both sides' heads, letting go stops them
        View up = a.findViewById(R.id.up_btn);
        // MotionEvent.obtain(downTime 0, eventTime 0, action, x 0, y 0, meta 0); a DOWN with no UP
        // yet is a press held on the button.
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // While the button is held, both sides report headState 1.
        until(run, () -> Integer.valueOf(1).equals(side("left").get("headState")) && Integer.valueOf(1).equals(side("right").get("headState")), 5000);
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // After the button is released, the left side's headState becomes 3; only the left side is
        // checked.
        until(run, () -> Integer.valueOf(3).equals(side("left").get("headState")), 5000);

        // a system mode for both sides
        RecyclerView modes = a.findViewById(R.id.system_mode_list);
        // The row at adapter position 1 sets mode "readModel" on both sides.
        modes.findViewHolderForAdapterPosition(1).itemView.performClick();
        until(run, () -> "readModel".equals(side("left").get("mode")) && "readModel".equals(side("right").get("mode")), 5000);

        // smart anti-snore
        a.findViewById(R.id.snore_sw).performClick();
        until(run, () -> Boolean.TRUE.equals(side("left").get("smartAntiSnore")), 5000);

        // left vibration: one tap, level 1 ("轻柔" from the bed's answer)
        View shake = a.findViewById(R.id.shack_massage_left);
        // DOWN followed at once by UP is a single tap, which sets level 1 on the left side only.
        shake.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shake.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        until(run, () -> "轻柔".equals(((TextView) a.findViewById(R.id.shack_massage_left_value)).getText().toString()), 5000);
        // The int 1 is boxed to Integer, so this passes only if the server stores an Integer, not
        // a Long or a Double.
        assertEquals(1, side("left").get("massageGear"));
        assertEquals(0, side("right").get("massageGear"));

        // timed massage: a mode ("脉冲", num 2), then 20 minutes from the timer dialog
        RecyclerView tgm = a.findViewById(R.id.rv_massage_mode);
        // The second row of the timed-massage list is mode num 2; the server receives it as the
        // string "2" under the key "Massage".
        tgm.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cb_mode).performClick();
        until(run, () -> "2".equals(side("left").get("Massage")), 5000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_massage_area).getVisibility());
        T11AndBedRun.tap(a, R.id.ll_timer_close);
        run.follow(500);
        Dialog timer = ShadowDialog.getLatestDialog();
        RecyclerView times = timer.findViewById(R.id.rv_timer);
        // The second timer row is 20 minutes; after confirming, the right side holds timingGear
        // "20" with timingGearMassageMode "2".
        times.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ck_timer).performClick();
        timer.findViewById(R.id.drtv_confirm).performClick();
        until(run, () -> "20".equals(side("right").get("timingGear")) && "2".equals(side("right").get("timingGearMassageMode")), 5000);
        assertEquals("20分钟", ((TextView) a.findViewById(R.id.tv_timer_hint)).getText().toString());

        // the bed reports its timed massage: time left and the gear of each zone
        timedMassageReportIsShown(a, "\"head\":\"3\",\"back\":\"0\",\"waist\":\"0\",\"leg\":\"1\"");
    }

    /** The bed reports 15 minutes left and these zones' gears (head 3); the screen shows both. */
    private void timedMassageReportIsShown(Activity a, String gears) throws Exception {
        MqttClient bed = T11AndBedRun.device();
        try {
            // Published with QoS 1 and not retained. With mode 2, duration 15 and head "3", the
            // hint reads 15分钟 and the head row shows 强.
            bed.publish(TOPIC, ("{\"code\":\"electricBedRtTgmNotify\",\"obj\":{\"data\":{\"mode\":\"2\",\"duration\":\"15\","
                    + gears + "}}}").getBytes(), 1, false);
            // Allows 10 s because the message travels through the broker before the screen
            // updates.
            until(run, () -> "15分钟".equals(((TextView) a.findViewById(R.id.tv_timer_hint)).getText().toString()), 10000);
            RecyclerView zones = a.findViewById(R.id.rv_massage_area);
            // Row 0 of the zone list is the head zone, so head gear "3" shows as 强 whether or not
            // the other zones are present.
            until(run, () -> "强".equals(((TextView) zones.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_select_level)).getText().toString()), 5000);
        } finally {
            bed.disconnect();
            MqttManager.INSTANCE.disconnect();
        }
    }

    @Test
    public void vibrationMassageShowsEachSidesGearAndSetsOne() throws Exception {
        run = T11AndBedRun.start();
        // Seeded before the screen opens, so it reads right gear 2 on load while the left side
        // stays at 0.
        side("right").put("massageGear", 2);
        Activity a = T11AndBedRun.open(run, "/electricbed/ElectricBedMassageActivity", 3000, "MACHINE_CODE", BED);
        SeekBar left = a.findViewById(R.id.sb_left), right = a.findViewById(R.id.sb_right);
        assertEquals(2, right.getProgress());
        assertEquals("中频", ((TextView) a.findViewById(R.id.tv_right_tips)).getText().toString());
        assertEquals(0, left.getProgress());

        // the user drags the left slider to the top
        ElectricBedMassageActivity screen = (ElectricBedMassageActivity) a;
        // setProgress alone does not fire the SeekBar's start- or stop-tracking callbacks, so a
        // drag is acted out by calling them around it.
        screen.onStartTrackingTouch(left);
        left.setProgress(3);
        screen.onStopTrackingTouch(left);
        // Only the left side moves to 3; the right side keeps its seeded 2, and gear 3 shows as
        // 高频.
        until(run, () -> Integer.valueOf(3).equals(side("left").get("massageGear")), 5000);
        assertEquals(2, side("right").get("massageGear"));
        assertEquals("高频", ((TextView) a.findViewById(R.id.tv_left_tips)).getText().toString());
        // The toast can come after the server write, so it is awaited rather than asserted at
        // once.
        until(run, () -> "指令已发送".equals(ShadowToast.getTextOfLatestToast()), 3000);
    }

    @Test
    public void showroomModeIsSwitchedOnForBothSides() throws Exception {
        run = T11AndBedRun.start();
        Activity a = T11AndBedRun.open(run, "/electricbed/ElectricShowRoomActivity", 3000, "MACHINE_CODE", BED);
        Switch sw = a.findViewById(R.id.show_room_sw);
        assertFalse(sw.isChecked());
        sw.performClick();
        // A single switch click sets "exhibitionModel" on both sides.
        until(run, () -> "exhibitionModel".equals(side("left").get("mode")) && "exhibitionModel".equals(side("right").get("mode")), 5000);
        assertEquals("已开启展厅模式", ShadowToast.getTextOfLatestToast());

        // a later visit shows it on
        Activity again = T11AndBedRun.open(run, "/electricbed/ElectricShowRoomActivity", 3000, "MACHINE_CODE", BED);
        assertTrue(((Switch) again.findViewById(R.id.show_room_sw)).isChecked());
    }

    @Test
    public void settingsShowTheBedAndSwitchAntiSnoreOn() throws Exception {
        run = T11AndBedRun.start();
        // as the bed's home page opens its settings (ElectricBedSetting.actionStart)
        ARouter.getInstance().build("/electricbed/ElectricBedSetting").withString("MACHINE_CODE", BED).withInt("DEVICE_TYPE", 8)
                .withBoolean("IS_SHOWROOM_MODE", false).withString("TOPIC", TOPIC).withString("DEVICE_IMAGE_URL", "")
                .withBoolean("IS_SHOW_SMART_ANTI_SNORE", true).withBoolean("IS_SHOW_SMART_CLOCK", true).withBoolean("IS_UPDATE", false)
                .navigation();
        run.follow(3000);
        Activity a = run.top();
        String shown = texts(a);
        // "home-wifi" and "2.0.1" come from the bed data on the server.
        assertTrue(shown, shown.contains("智能电动床") && shown.contains("home-wifi") && shown.contains("2.0.1"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.electric_update_tv).getVisibility());

        CheckBox snore = a.findViewById(R.id.cb_switch_snore);
        assertFalse(snore.isChecked());
        snore.performClick();
        // Switching anti-snore on creates the bed's bedAwake entry.
        until(run, () -> run.server.collection("bedAwake").containsKey(BED), 5000);
        @SuppressWarnings("unchecked")
        Map<String, Object> awake = (Map<String, Object>) run.server.collection("bedAwake").get(BED);
        assertEquals(true, awake.get("smartAntiSnore"));
        // No alarm was seeded, so smartAwakenFlag stays false.
        assertEquals(false, awake.get("smartAwakenFlag"));
        assertEquals("已开启智能止鼾", ShadowToast.getTextOfLatestToast());
    }

    /** The bed's timed-massage report without one zone's gear: the other zones still show theirs. */
    @Test
    public void timedMassageReportWithoutAZoneIsShown() throws Exception {
        run = T11AndBedRun.start();
        T11AndBedRun.connectApp(run);
        Activity a = T11AndBedRun.open(run, "/electricbed/ElectricBedMainActivity", 4000, "MACHINE_CODE", BED);
        // The leg gear is left out; the head row must still show 强.
        timedMassageReportIsShown(a, "\"head\":\"3\",\"back\":\"0\",\"waist\":\"0\"");
    }

    /** A wake-up alarm stored for one weekday shows that day, and stays repeating when anti-snore is switched on. */
    @Test
    public void oneWeekdayAlarmStaysRepeating() throws Exception {
        run = T11AndBedRun.start();
        // Seeds an alarm for 07:00 on weekday [3] that repeats. Map.of is immutable, so it is
        // wrapped in a HashMap to keep the entry mutable.
        run.server.collection("bedAwake").put(BED, new java.util.HashMap<String, Object>(Map.of("hour", 7, "minute", 0,
                "smartAntiSnore", false, "smartAwakenFlag", true, "weeks", "[3]", "repeatable", true)));
        ARouter.getInstance().build("/electricbed/ElectricBedSetting").withString("MACHINE_CODE", BED).withInt("DEVICE_TYPE", 8)
                .withBoolean("IS_SHOWROOM_MODE", false).withString("TOPIC", TOPIC).withString("DEVICE_IMAGE_URL", "")
                .withBoolean("IS_SHOW_SMART_ANTI_SNORE", true).withBoolean("IS_SHOW_SMART_CLOCK", true).withBoolean("IS_UPDATE", false)
                .navigation();
        run.follow(3000);
        Activity a = run.top();
        // Weekday 3 is shown as 周三.
        assertEquals("周三", ((TextView) a.findViewById(R.id.smart_awake_week)).getText().toString());

        a.findViewById(R.id.cb_switch_snore).performClick();
        until(run, () -> Boolean.TRUE.equals(((Map<?, ?>) run.server.collection("bedAwake").get(BED)).get("smartAntiSnore")), 5000);
        Map<?, ?> awake = (Map<?, ?>) run.server.collection("bedAwake").get(BED);
        // Switching anti-snore on keeps the stored weekdays and the repeat flag unchanged.
        assertEquals("[3]", awake.get("weeks"));
        assertEquals(true, awake.get("repeatable"));
    }

    @Test
    public void liveDataShowsEachSidesHeartAndBreathRate() throws Exception {
        run = T11AndBedRun.start();
        T11AndBedRun.connectApp(run);
        // The app subscribes to the bed's topic before the screen opens, so reports sent right
        // after opening are received.
        MqttManager.INSTANCE.subTopic(TOPIC, 1);
        Activity a = T11AndBedRun.open(run, "/electricbed/ElectricRealTimeMonitoringActivity", 1500, "MACHINE_CODE", BED, "TOPIC", TOPIC);
        MqttClient bed = T11AndBedRun.device();
        try {
            // Left: hr 58, br 13. Right: hr 0, br 12. The zero heart rate on the right is the case
            // under test.
            bed.publish(TOPIC, rt("left", 58, 13), 1, false);
            bed.publish(TOPIC, rt("right", 0, 12), 1, false);
            until(run, () -> "58".equals(((TextView) a.findViewById(R.id.tv_left_heart_rate)).getText().toString()), 10000);
            assertEquals("13", ((TextView) a.findViewById(R.id.tv_left_respiratory_rate)).getText().toString());
            assertEquals(View.VISIBLE, a.findViewById(R.id.tv_left_is_in_bed).getVisibility());
            // no heart rate on the right: no reading, and nobody in bed
            until(run, () -> "12".equals(((TextView) a.findViewById(R.id.tv_right_respiratory_rate)).getText().toString()), 5000);
            // A heart rate of 0 shows as "--" and hides the in-bed mark, while the breath rate is
            // still shown.
            assertEquals("--", ((TextView) a.findViewById(R.id.tv_right_heart_rate)).getText().toString());
            assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_right_is_in_bed).getVisibility());
        } finally {
            bed.disconnect();
            MqttManager.INSTANCE.disconnect();
        }
    }

    @Test
    public void firmwareUpgradeShowsProgressAndFailure() throws Exception {
        run = T11AndBedRun.start();
        T11AndBedRun.connectApp(run);
        MqttManager.INSTANCE.subTopic(TOPIC, 1);
        Activity a = T11AndBedRun.open(run, "/electricbed/ElectricUpdateActivity", 1500, "TOPIC", TOPIC);
        MqttClient bed = T11AndBedRun.device();
        try {
            // Status 0 starts the upgrade with 12 steps; three status-1 steps then give 3/12,
            // shown as "25.00%".
            bed.publish(TOPIC, upgrade("\"status\":0,\"totalStep\":12"), 1, false);
            for (int i = 0; i < 3; i++) bed.publish(TOPIC, upgrade("\"status\":1"), 1, false);
            TextView progress = a.findViewById(R.id.update_progress_tv);
            until(run, () -> "25.00%".equals(progress.getText().toString()), 10000);
            // Status 2 with result 0 ends the upgrade and shows 更新失败.
            bed.publish(TOPIC, upgrade("\"status\":2,\"result\":0"), 1, false);
            until(run, () -> texts(a).contains("更新失败"), 10000);
        } finally {
            bed.disconnect();
            MqttManager.INSTANCE.disconnect();
        }
    }

    /**
     * Builds a live-data report with the bed code and the "####" part code for one side.
     */
    private static byte[] rt(String side, int hr, int br) {
        return ("{\"code\":\"electricBedRtDataNotify\",\"obj\":{\"machineCode\":\"" + BED + "\",\"machineEntityPartCode\":\"" + BED
                + "####" + side + "\",\"data\":{\"hr\":" + hr + ",\"br\":" + br + "}}}").getBytes();
    }

    /**
     * Wraps the given fields as the data of an upgrade-status report for the bed.
     */
    private static byte[] upgrade(String data) {
        return ("{\"code\":\"electricBedUpgradeStatusNotify\",\"obj\":{\"machineCode\":\"" + BED + "\",\"data\":{" + data + "}}}").getBytes();
    }
}
