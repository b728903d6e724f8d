/*
 * Tests the bedside-screen page end to end against the run's server. It opens the page for device
 * BS0001 and checks the left side's figures as the page shows them. It then drags the tilt bar and
 * taps the light button, and checks that each change reaches only the left side's record in the
 * server's "bedsideConfigs" collection. A single AppRun is started per test and closed afterwards.
 */
package com.rentevia.smart_bedside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.rentevia.AppRun;
import com.cylezo.uikit.UISeekBar;
import com.rentevia.SmartHomeRun;
import com.rentevia.smart_bedside.activity.BedSideActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Bedside screen (device list / FlutterAction "smartBedScreen"): each side's settings from the server, tilt and light sent back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class BedsideJobTest {
    /**
     * Set by the test and closed in close(), so the app run never outlives the test method.
     */
    private AppRun run;

    @After
    public void close() {
        // run stays null if SmartHomeRun.start() threw, so there is nothing to close.
        if (run != null) run.close();
    }

    @Test
    public void sideSettingsShownTiltAndLightSent() throws Exception {
        run = SmartHomeRun.start();
        // The page reads the device from the MACHINE_CODE extra, and BS0001 is the code the
        // server's bedside records are keyed under.
        ARouter.getInstance().build("/smart_bedside/BedSideActivity").withString("MACHINE_CODE", "BS0001").navigation();
        run.follow(500);
        // Waiting for the usage text first ensures the side's settings have arrived before any
        // figure is read from the views.
        SmartHomeRun.until(run, () -> SmartHomeRun.texts(run.top()).contains("使用超过30分钟"));
        Activity bedside = run.top();
        assertEquals(BedSideActivity.class, bedside.getClass());
        assertTrue(SmartHomeRun.texts(bedside), SmartHomeRun.texts(bedside).contains("床头屏 | 左侧 | 右侧"));
        UISeekBar tilt = bedside.findViewById(R.id.dip_seekbar);
        assertEquals(100, tilt.getProgress()); // angleEffort 1 of the left side, x100
        // The waist bar uses the same x100 scale as the tilt bar, so 300 stands for a server value
        // of 3.
        assertEquals(300, ((UISeekBar) bedside.findViewById(R.id.waist_seekbar)).getProgress());
        assertTrue(SmartHomeRun.texts(bedside), SmartHomeRun.texts(bedside).contains("30 | 使用超过30分钟"));

        // Moving past the bar's width clamps at its maximum, so the tilt goes from 100 to the top
        // of its range.
        drag(tilt, tilt.getWidth() + 50); // to the far right: the most tilt
        // The record is fetched once and read inside the waits, so those waits see only changes
        // made to this same map object. Each side has its own record, keyed by the machine code,
        // "####" and the side.
        Map<?, ?> left = (Map<?, ?>) run.server.collection("bedsideConfigs").get("BS0001####left");
        // The far-right drag maps to angleEffort 5, so the tilt rises from 1 to 5 on the server's
        // scale.
        SmartHomeRun.until(run, () -> ((Number) left.get("angleEffort")).intValue() == 5);
        assertEquals(5.0, ((Number) left.get("angleEffort")).doubleValue(), 0);

        bedside.findViewById(R.id.light_btn).performClick(); // the light was on: off
        SmartHomeRun.until(run, () -> java.util.Objects.equals(false, left.get("lightOn")));
        assertEquals(false, left.get("lightOn"));
        // The right side's record still shows the light on, which proves the tap changed only the
        // side being shown.
        assertEquals(true, ((Map<?, ?>) run.server.collection("bedsideConfigs").get("BS0001####right")).get("lightOn"));
    }

    /**
     * Sends a press near the left edge (x 10), one move to toX and a release there, 50 ms apart.
     * All three share the same down time and the view's vertical middle, so the bar reads them as
     * one drag.
     */
    private static void drag(View v, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
