/*
 * Opens the curtain control screen for MJCT01 and checks that each button and a drag change that
 * device's record in the run's server store. It then does the same for the settings screen: motor
 * direction and a rename. The screen qualifiers are fixed, so view widths, and with them the drag
 * distance, come out the same on each run. The device and config maps are read once and then
 * polled, so the waits rely on the server changing those maps in place.
 */
package com.rentevia.manjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cylezo.rentevia.AppRun;
import com.rentevia.SmartHomeRun;
import com.rentevia.manjia.activity.smartCurtain.SmartCurtainActivity;
import com.rentevia.manjia.activity.smartCurtain.SmartCurtainSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Curtain (FlutterAction / gateway list "mj-window-curtain"): open, stop, close, drag to a position; settings: direction, name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class CurtainJobTest {
    private AppRun run;

    @After
    public void close() {
        // run stays null if start throws before it is assigned, hence the check.
        if (run != null) run.close();
    }

    @Test
    public void openStopCloseDragAndSettings() throws Exception {
        run = SmartHomeRun.start();
        SmartCurtainActivity.Companion.actionStart("客厅窗帘", "MJCT01", "white");
        run.follow(500);
        SmartHomeRun.until(run, () -> SmartHomeRun.texts(run.top()).contains("客厅窗帘 | 打开"));
        Activity curtain = run.top();
        assertTrue(SmartHomeRun.texts(curtain), SmartHomeRun.texts(curtain).contains("客厅窗帘 | 打开 | 暂停 | 关闭"));
        Map<?, ?> device = (Map<?, ?>) run.server.collection("devices").get("MJCT01");
        Map<?, ?> config = (Map<?, ?>) device.get("config");

        // Open, stop and close write "1", "2" and "0" to the config's switch field. Each value is
        // waited for before the next tap, so one step's value cannot be taken for another's.
        SmartHomeRun.tap(curtain, R.id.curtain_open);
        SmartHomeRun.until(run, () -> java.util.Objects.equals("1", config.get("switch")));
        assertEquals("1", config.get("switch"));
        SmartHomeRun.tap(curtain, R.id.curtain_stop);
        SmartHomeRun.until(run, () -> java.util.Objects.equals("2", config.get("switch")));
        assertEquals("2", config.get("switch"));
        SmartHomeRun.tap(curtain, R.id.curtain_close);
        SmartHomeRun.until(run, () -> java.util.Objects.equals("0", config.get("switch")));
        assertEquals("0", config.get("switch"));

        View left = curtain.findViewById(R.id.curtain_left); // drawn from the edge to the middle: half open
        long t = SystemClock.uptimeMillis();
        // The finger goes down at the left panel's right edge (x = width) and up at half its
        // width. That is a drag over half the panel, which the test expects to be stored as
        // percentage "50".
        left.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left.getWidth(), 10, 0));
        left.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, left.getWidth() / 2f, 10, 0));
        SmartHomeRun.until(run, () -> java.util.Objects.equals("50", ((Map<?, ?>) device.get("properties")).get("percentage")));
        assertEquals("50", ((Map<?, ?>) device.get("properties")).get("percentage"));

        curtain.findViewById(com.cylezo.uikit.R.id.iv_right).performClick(); // settings
        run.follow(500);
        // The settings screen shows the MAC, so its text marks that the new screen is on top.
        SmartHomeRun.until(run, () -> SmartHomeRun.texts(run.top()).contains("MJCT01"));
        Activity settings = run.top();
        assertEquals(SmartCurtainSetting.class, settings.getClass());
        assertTrue(SmartHomeRun.texts(settings), SmartHomeRun.texts(settings).contains("客厅窗帘 | MJCT01"));
        SmartHomeRun.tap(settings, R.id.turn_to_btn); // the motor runs the other way
        SmartHomeRun.until(run, () -> java.util.Objects.equals("1", ((Map<?, ?>) device.get("properties")).get("direction")));
        assertEquals("1", ((Map<?, ?>) device.get("properties")).get("direction"));
        // The name row opens an input dialog; follow(300) lets it show before dialogView searches
        // inside it.
        SmartHomeRun.tap(settings, R.id.curtain_device_name_rl);
        run.follow(300);
        ((EditText) SmartHomeRun.dialogView(settings, com.cylezo.uikit.R.id.dialog_input_et)).setText("卧室窗帘");
        SmartHomeRun.dialogView(settings, com.cylezo.uikit.R.id.edit_confirm_btn).performClick();
        SmartHomeRun.until(run, () -> java.util.Objects.equals("卧室窗帘", device.get("name")));
        assertEquals("卧室窗帘", device.get("name"));
    }
}
