/*
 * Covers the step counting path. System broadcasts (user present, screen off) make the app start
 * StepService or MainWorkService, which the tests build from the started intent with Robolectric's
 * ServiceController. A shadow step-counter sensor feeds the cumulative readings. The first test
 * follows the uploaded steps to the server and to the ranking screen opened through ARouter, then
 * sends a like. The last test calls TodayStepCounter directly and checks how cumulative counter
 * values become today's count across a reboot and a new day, with state kept in the
 * "service_elf_step" shared preferences.
 */
package com.cylezo.service_elf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.rentevia.AppRun;
import com.cylezo.report.ReportRun;
import com.cylezo.service_elf.Pedometer.OnStepCounterListener;
import com.cylezo.service_elf.Pedometer.TodayStepCounter;
import com.cylezo.service_elf.utils.PreferencesHelper;
import com.cylezo.sleep_punch.R;
import com.cylezo.sleep_punch.StepManageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StepJobTest {
    /**
     * Set by the tests that use the server and closed after each; null in the test that needs
     * none.
     */
    private AppRun run;

    @After
    public void close() {
        if (run != null) run.close();
    }

    /**
     * The step delegate (found by the app's delegate scan) starts the step service when the phone is unlocked; the
     * service reads the step sensor and uploads today's steps; the step screen ranks them and sends a like.
     */
    @Test
    public void unlockCountsUploadsAndRanksSteps() throws Exception {
        run = ReportRun.start();
        Application app = run.app();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Adds one step-counter sensor so getDefaultSensor finds it.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        // Each round unlocks the phone, starts the service from the intent it asked for, and sends
        // one reading; the service must then stop itself.
        for (float counter : new float[]{1000, 1800}) { // the day's first reading, then 800 steps later
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
            run.follow(100);
            // Takes the next started-service intent; if none was started it is null and
            // getComponent fails.
            Intent started = shadowOf(app).getNextStartedService();
            assertEquals(StepService.class.getName(), started.getComponent().getClassName());
            // create and startCommand run onCreate and onStartCommand, with flags 0 and start id
            // 1.
            ServiceController<StepService> service = Robolectric.buildService(StepService.class, started).create().startCommand(0, 1);
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER), new float[]{counter}).build());
            run.follow(1000);
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
            // Destroyed before the next round, so the second reading is handled by a new service
            // instance.
            service.destroy();
        }
        // Across both rounds, exactly one step request reaches the server.
        assertEquals(List.of("POST /elf/api/addStep"), run.server.log.stream().filter(c -> c.contains("Step")).toList());
        // Stored under "user|date" for user 2: 1800 − 1000 = 800 steps.
        assertEquals(800, run.server.collection("steps").get("2|" + LocalDate.now()));

        ARouter.getInstance().build("/step/StepManageActivity").navigation(app); // the home footer's step card
        run.follow(2000);
        Activity steps = run.top();
        assertEquals(StepManageActivity.class, steps.getClass());
        String shown = ReportRun.texts(steps);
        // The user ranks third with 800 steps, behind 妈妈 (8200) and 爸爸 (5600), and every like
        // count is 0.
        assertTrue(shown, shown.startsWith("步数排行 | 我 | 第 | 3 | 名  获赞 | 0 |") && shown.endsWith("妈妈 | 8200 | 0 | 爸爸 | 5600 | 0 | 我 | 800 | 0"));
        RecyclerView rank = steps.findViewById(R.id.step_home_rank_listview);
        // Row 0 is the top-ranked 妈妈, and the praise image sends the like.
        rank.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.step_item_praise_img).performClick();
        run.follow(500);
        // The like is stored under user 2, then user 3 and today's date.
        assertEquals(true, run.server.collection("stepLikes").get("2|3-" + LocalDate.now())); // user 2 liked 妈妈's day
        // 妈妈's like count on screen goes from 0 to 1.
        assertTrue(ReportRun.texts(steps).contains("妈妈 | 8200 | 1"));
    }

    /** Screen off starts the resident work service, which keeps a step listener on the sensor. */
    @Test
    public void screenOffStartsWorkService() throws Exception {
        run = ReportRun.start();
        Application app = run.app();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        run.follow(100);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MainWorkService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MainWorkService.class, started).create().startCommand(0, 1);
        // Exactly one listener is registered on the sensor manager, and it is a TodayStepCounter.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        assertTrue(shadowOf(sensors).getListeners().get(0) instanceof TodayStepCounter);
    }

    /** Today's steps from the cumulative counter: first reading, a reboot (counter restarts), a day change. */
    @Test
    public void todayStepsAcrossRebootAndNewDay() {
        // No AppRun or server here: only the counter and its preferences are used.
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        List<String> calls = new ArrayList<>();
        // Records each callback in order, with "clean" for onStepCounterClean.
        OnStepCounterListener listener = new OnStepCounterListener() {
            @Override
            public void onChangeStepCounter(int step) {
                calls.add(String.valueOf(step));
            }

            @Override
            public void onStepCounterClean() {
                calls.add("clean");
            }
        };
        // With the last argument false, the counter is not told this is a fresh boot.
        TodayStepCounter counter = new TodayStepCounter(app, listener, false, false);
        // 5000 is the first reading, so the counter cleans and reports 0. 5600 gives 5600 − 5000 =
        // 600. 100 is below the last value, so it is counted on top of the 600 and gives 700.
        for (float value : new float[]{5000, 5600, 100}) { // 100: the phone rebooted, the counter started again
            counter.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[]{value}).build());
        }
        assertEquals(List.of("clean", "0", "600", "700"), calls);
        // The 700 is also saved in preferences.
        assertEquals(700f, PreferencesHelper.getCurrentStep(app), 0f);

        TodayStepCounter afterBoot = new TodayStepCounter(app, listener, false, true); // told it is a fresh boot
        // After a fresh boot, the new reading of 40 is added to the stored 700, giving 740.
        afterBoot.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[]{40}).build());
        assertEquals(740, afterBoot.getCurrentStep());

        // Sets the stored day to a past date; commit writes at once, so the next constructor reads
        // it.
        app.getSharedPreferences("service_elf_step", Context.MODE_PRIVATE).edit().putString("step_today", "2000-01-01").commit();
        TodayStepCounter nextDay = new TodayStepCounter(app, listener, false, false);
        // A stored day other than today makes the new counter start from 0.
        assertEquals(0, nextDay.getCurrentStep());
        calls.clear();
        nextDay.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[]{90}).build());
        // The first reading of the new day cleans and reports 0, as on the very first reading.
        assertEquals(List.of("clean", "0"), calls);
    }
}
