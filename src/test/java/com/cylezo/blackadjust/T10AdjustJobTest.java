package com.cylezo.blackadjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.blackadjust.t10Enum.T10LeftOrRight;
import com.cylezo.blackadjust.t10Enum.T10Type;
import com.cylezo.blackadjust.ui.BlackAdjustActivity;
import com.cylezo.blackadjust.ui.T10AdjustFragment;
import com.cylezo.blackadjust.widget.ProgressDialog;
import com.cylezo.blackadjust.widget.T10MessageDialog;
import com.cylezo.blackadjust.widget.T10TipDialog;
import com.cylezo.blackadjust.widget.VerticalSeekbar;
import com.cylezo.rentevia.AppRun;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * T10 smart calibration screen (T10Fragment / NewT10MainFragment open it by the ARouter path
 * "/blackadjust/BlackAdjustActivity" with the device's machine code, the network way and the side): each side's page
 * shows that side's firmness from the server; a preset or a dragged zone bar sends the side's firmness, and the
 * smart-adjust switch, the adjust method and "start" run the smart calibration, all through the server to the mattress.
 * (The BLE way, ADJUST_WAY 0, builds its frame with BleComUtils.sendAirInflationCmd, whose AES key is a placeholder.)
 */
@RunWith(RobolectricTestRunner.class)
public class T10AdjustJobTest {
    private static final String CODE = "T10A0001";
    private final AppRun run = new AppRun();

    @After
    public void close() {
        run.close();
    }

    @Test
    public void firmnessPerSideAndZoneReachesTheMattress() throws Exception {
        BlackAdjustActivity screen = open();
        T10AdjustFragment left = page(screen, 0);
        // the page shows the left side's firmness the server holds
        assertEquals(50, seekbar(left, R.id.sb_shoulder).getProgress());
        assertEquals(60, seekbar(left, R.id.sb_waist).getProgress());

        // "瘦肩" preset: shoulder/hip and waist to their softest, sent for the left side only
        left.requireView().findViewById(R.id.tv_fast_shoulder).performClick();
        run.follow(1000);
        assertEquals(Arrays.asList(15, 10), part("left").get("config"));
        assertEquals(2, ((Number) part("left").get("mode")).intValue());

        // right tab: dragging the waist bar to its top sends the right side's waist at its hardest
        ((TabLayout) screen.findViewById(R.id.tabLayout)).getTabAt(1).select();
        run.follow(500);
        T10AdjustFragment right = page(screen, 1);
        VerticalSeekbar waist = seekbar(right, R.id.sb_waist);
        waist.layout(0, 0, 40, 400);
        drag(waist, 300, 0);
        run.follow(1000);
        assertEquals(120, waist.getProgress());
        assertEquals(Arrays.asList(50, 120), part("right").get("config"));
        assertEquals(Arrays.asList(15, 10), part("left").get("config"));
        assertTrue(run.server.log.toString(), run.server.log.contains("POST /elf/V2.0/airBedT10Config/actionSetup"));
    }

    @Test
    public void smartCalibrationSwitchMethodQuickStartAndBackToManual() throws Exception {
        BlackAdjustActivity screen = open();
        T10AdjustFragment left = page(screen, 0);

        // the switch turns smart adjustment on for this side (mode 0), the seek bars stop taking touch
        touch(left.requireView().findViewById(R.id.sw_smart_adjust));
        run.follow(1000);
        assertEquals(0, ((Number) part("left").get("mode")).intValue());
        assertEquals(2, ((Number) part("right").get("mode")).intValue());

        // "无感调节" is kept as the side's smart method
        touch(left.requireView().findViewById(R.id.rb_noninductive));
        run.follow(1000);
        assertEquals(1, ((Number) part("left").get("smartAdjustMethod")).intValue());

        // while smart adjustment is on, the presets are refused and nothing is sent
        left.requireView().findViewById(R.id.tv_fast_shoulder).performClick();
        run.follow(300);
        assertEquals("关闭智能模式才能进行操作", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(50, 60), part("left").get("config"));

        // "开始智能调节" asks the server to start the quick calibration of the left side
        left.requireView().findViewById(R.id.start_smart_adjust_btn).performClick();
        run.follow(1000);
        assertNotNull(run.server.collection("t10SmartStarts").get(CODE + "####left"));
        assertTrue(run.server.log.toString(), run.server.log.contains("GET /elf/V2.0/airBedT10Config/smartSetupExp"));

        // touching a locked zone bar asks whether to turn smart adjustment off; confirming sends the manual mode
        touch(seekbar(left, R.id.sb_waist));
        run.follow(500);
        T10MessageDialog ask = (T10MessageDialog) left.getParentFragmentManager().findFragmentByTag("messageTipsDialog");
        assertNotNull(ask);
        ask.requireView().findViewById(R.id.message_confirm_tv).performClick();
        run.follow(1000);
        assertEquals(2, ((Number) part("left").get("mode")).intValue());
    }

    @Test
    public void preciseConfigurationFromBodyDataSetsTheSide() throws Exception {
        BlackAdjustActivity screen = open();
        T10AdjustFragment left = page(screen, 0);
        // "美臀" asks for the body data; saving it asks the server for the firmness, which is sent to the side
        left.requireView().findViewById(R.id.tv_fast_buttock).performClick();
        run.follow(300);
        Dialog body = ShadowDialog.getLatestDialog();
        String height = ((TextView) body.findViewById(R.id.tv_height)).getText().toString();
        String weight = ((TextView) body.findViewById(R.id.tv_weight)).getText().toString();
        body.findViewById(R.id.tv_edit_body_info_save).performClick();
        run.follow(1500);
        assertEquals(height + " " + weight, part("left").get("height") + "cm " + part("left").get("weight") + "kg");
        List<Integer> shown = Arrays.asList(seekbar(left, R.id.sb_shoulder).getProgress(), seekbar(left, R.id.sb_waist).getProgress());
        assertEquals(shown, part("left").get("config"));
        assertTrue(shown.toString(), !shown.equals(Arrays.asList(50, 60)));
    }

    /** The phone turns while the adjusting progress is open: the page comes back without it (its listener belongs to the old page). */
    @Test
    public void adjustProgressOpenWhenThePhoneTurnsCloses() throws Exception {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        new ProgressDialog(30, -1, "left", new ProgressDialog.OnProgressDialogClickListener() {
            public void onCancelClick(int percent) { }
        }).show(screen.get().getSupportFragmentManager(), "adjustProgressDialog");
        run.follow(300);
        screen.recreate();
        run.follow(300);
        try {
            assertTrue(screen.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ProgressDialog));
        } finally {
            screen.pause().stop().destroy();
        }
    }

    /** The phone turns while a tip of the page is open: the page comes back without it (its screen belongs to the old page). */
    @Test
    public void tipOpenWhenThePhoneTurnsCloses() throws Exception {
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        T10TipDialog tip = new T10TipDialog(screen.get(), T10TipDialog.TipType.TIPS, null);
        tip.setTips("床垫会根据睡眠人体工程学为您调节");
        tip.show(screen.get().getSupportFragmentManager(), "tips");
        run.follow(300);
        screen.recreate();
        run.follow(300);
        try {
            assertTrue(screen.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof T10TipDialog));
        } finally {
            screen.pause().stop().destroy();
        }
    }

    private BlackAdjustActivity open() throws Exception {
        run.server.collection("t10Parts").clear();
        run.server.collection("t10SmartStarts").clear();
        ARouter.getInstance().build("/blackadjust/BlackAdjustActivity")
                .withString("machineCode", CODE)
                .withInt("ADJUST_WAY", 1)
                .withSerializable("t10Type", T10Type.STANDARD)
                .withSerializable("leftOrRight", T10LeftOrRight.LEFT)
                .navigation(run.app());
        run.follow(1500);
        assertTrue(String.valueOf(run.top()), run.top() instanceof BlackAdjustActivity);
        return (BlackAdjustActivity) run.top();
    }

    private static T10AdjustFragment page(BlackAdjustActivity screen, int index) {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof T10AdjustFragment && f.requireArguments().getInt("INDEX") == index) return (T10AdjustFragment) f;
        }
        throw new AssertionError("no page " + index + " in " + fragments);
    }

    private static VerticalSeekbar seekbar(Fragment page, int id) {
        return page.requireView().findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> part(String side) {
        Map<String, Object> p = (Map<String, Object>) run.server.collection("t10Parts").get(CODE + "####" + side);
        assertNotNull("no " + side + " config", p);
        return p;
    }

    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, (fromY + toY) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, toY, 0));
    }
}
