/*
 * Drives the fast-sleep settings screen with a device FS01 placed in the AppRun fake server's
 * devices collection. openSettings creates the run, stores the device and opens the screen through
 * ARouter with the code, name and id extras, and each test then acts on that screen. One test
 * opens help, then unbinds through the confirmation dialog, which it reaches with the recursive
 * click helper. The other renames the device through the input dialog and checks the stored
 * record.
 */
package com.cylezo.sumian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.rentevia.AppRun;
import com.cylezo.sumian.activity.SuMianSettingActivity;
import com.cylezo.sumian.activity.SuMianWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fast-sleep device settings (/SuMian/SuMianSettingActivity, from the device's main screen): the help page the server
 * names opens in the app's web screen, and unbinding removes the device from the family.
 */
@RunWith(RobolectricTestRunner.class)
public class FastSleepSettingsJobTest {
    private AppRun run;

    @After
    public void close() {
        if (run != null) run.close();
    }

    @Test
    public void helpPageOpensAndUnbindRemovesTheDevice() throws Exception {
        Activity settings = openSettings();
        assertTrue(settings instanceof SuMianSettingActivity);
        // The help entry must be visible before it is clicked.
        View help = settings.findViewById(R.id.ll_user_help);
        assertEquals(View.VISIBLE, help.getVisibility());

        help.performClick();
        run.follow(500);
        Activity web = run.top();
        assertTrue(web instanceof SuMianWebActivity);
        // The web screen gets the server's base URL joined with the help path in its URL extra.
        assertEquals(run.server.baseUrl() + "h5/fastSleep/help", web.getIntent().getStringExtra("URL"));

        // The web screen is closed to return to settings, which stays referenced for the unbind.
        web.finish();
        settings.findViewById(R.id.cv_unbind).performClick();
        run.follow(300);
        // The confirmation is reached by the text of its button, searched in the latest dialog's
        // view tree.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        run.follow(1500);
        // After the confirm, the device record is gone from the server and the settings screen is
        // finishing.
        assertFalse(run.server.collection("devices").containsKey("FS01"));
        assertTrue(settings.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void renameKeepsTheDeviceType() throws Exception {
        Activity settings = openSettings();
        settings.findViewById(R.id.ll_device_name).performClick();
        run.follow(300);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.editText)).setText("卧室速眠仪");
        input.findViewById(R.id.tv_positive).performClick();
        run.follow(1500);
        Map<String, Object> stored = (Map<String, Object>) run.server.collection("devices").get("FS01");
        assertEquals("卧室速眠仪", stored.get("name"));
        // machineInfoNo must come through the rename unchanged.
        assertEquals("fastSleep", stored.get("machineInfoNo"));
    }

    /**
     * Depth-first search from v for a TextView whose text equals text. It returns performClick's
     * result, so a match without a click listener does not stop the search and later matches are
     * tried. It returns false when nothing was clicked.
     */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** A fast-sleep device on the server, and its settings screen opened. */
    private Activity openSettings() throws Exception {
        // The run starts here, so each test calls openSettings first, and @After closes the run
        // when it was set.
        run = new AppRun();
        Map<String, Object> device = new LinkedHashMap<>();
        // The id 77 and code FS01 match the DEVICE_ID and MACHINE_CODE extras passed below.
        device.put("id", 77);
        device.put("code", "FS01");
        device.put("name", "速眠仪");
        device.put("machineInfoNo", "fastSleep");
        run.server.collection("devices").put("FS01", device);

        ARouter.getInstance().build("/SuMian/SuMianSettingActivity").withString("MACHINE_CODE", "FS01")
                .withString("DEVICE_NAME", "速眠仪").withInt("DEVICE_ID", 77).navigation();
        run.follow(1500);
        return run.top();
    }
}
