package com.rentevia.manjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cylezo.rentevia.AppRun;
import com.rentevia.P13Run;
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
        if (run != null) run.close();
    }

    @Test
    public void openStopCloseDragAndSettings() throws Exception {
        run = P13Run.start();
        SmartCurtainActivity.Companion.actionStart("客厅窗帘", "MJCT01", "white");
        run.follow(500);
        P13Run.until(run, () -> P13Run.texts(run.top()).contains("客厅窗帘 | 打开"));
        Activity curtain = run.top();
        assertTrue(P13Run.texts(curtain), P13Run.texts(curtain).contains("客厅窗帘 | 打开 | 暂停 | 关闭"));
        Map<?, ?> device = (Map<?, ?>) run.server.collection("devices").get("MJCT01");
        Map<?, ?> config = (Map<?, ?>) device.get("config");

        P13Run.tap(curtain, R.id.curtain_open);
        P13Run.until(run, () -> java.util.Objects.equals("1", config.get("switch")));
        assertEquals("1", config.get("switch"));
        P13Run.tap(curtain, R.id.curtain_stop);
        P13Run.until(run, () -> java.util.Objects.equals("2", config.get("switch")));
        assertEquals("2", config.get("switch"));
        P13Run.tap(curtain, R.id.curtain_close);
        P13Run.until(run, () -> java.util.Objects.equals("0", config.get("switch")));
        assertEquals("0", config.get("switch"));

        View left = curtain.findViewById(R.id.curtain_left); // drawn from the edge to the middle: half open
        long t = SystemClock.uptimeMillis();
        left.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left.getWidth(), 10, 0));
        left.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, left.getWidth() / 2f, 10, 0));
        P13Run.until(run, () -> java.util.Objects.equals("50", ((Map<?, ?>) device.get("properties")).get("percentage")));
        assertEquals("50", ((Map<?, ?>) device.get("properties")).get("percentage"));

        curtain.findViewById(com.cylezo.uikit.R.id.iv_right).performClick(); // settings
        run.follow(500);
        P13Run.until(run, () -> P13Run.texts(run.top()).contains("MJCT01"));
        Activity settings = run.top();
        assertEquals(SmartCurtainSetting.class, settings.getClass());
        assertTrue(P13Run.texts(settings), P13Run.texts(settings).contains("客厅窗帘 | MJCT01"));
        P13Run.tap(settings, R.id.turn_to_btn); // the motor runs the other way
        P13Run.until(run, () -> java.util.Objects.equals("1", ((Map<?, ?>) device.get("properties")).get("direction")));
        assertEquals("1", ((Map<?, ?>) device.get("properties")).get("direction"));
        P13Run.tap(settings, R.id.curtain_device_name_rl);
        run.follow(300);
        ((EditText) P13Run.dialogView(settings, com.cylezo.uikit.R.id.dialog_input_et)).setText("卧室窗帘");
        P13Run.dialogView(settings, com.cylezo.uikit.R.id.edit_confirm_btn).performClick();
        P13Run.until(run, () -> java.util.Objects.equals("卧室窗帘", device.get("name")));
        assertEquals("卧室窗帘", device.get("name"));
    }
}
