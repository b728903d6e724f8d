/*
 * Tests the bedside screen's settings page against the run's server. It seeds device BS0002, opens
 * the bedside page and taps the title bar's right icon. It checks the name, Wi-Fi, MAC and version
 * shown. It then renames the device through the dialog and unbinds it, each time waiting for the
 * server's "devices" collection to change.
 */
package com.rentevia.smart_bedside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.rentevia.AppRun;
import com.rentevia.SmartHomeRun;
import com.rentevia.smart_bedside.activity.BedSideSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Bedside screen settings (its title bar's setting icon): the device's details, rename, unbind. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class BedsideSettingsTest {
    /**
     * One app run per test, closed in close().
     */
    private AppRun run;

    @After
    public void close() {
        if (run != null) run.close();
    }

    @Test
    public void detailsRenameAndUnbind() throws Exception {
        run = SmartHomeRun.start();
        // Map.of yields an immutable map, so it is copied into a LinkedHashMap that can be changed
        // later by the rename and removed by the unbind. The name, config.wifiName, wifiMac and
        // programVersion fields are the ones the settings page shows.
        run.server.collection("devices").put("BS0002", new java.util.LinkedHashMap<>(Map.of("id", 420, "code", "BS0002", "name", "次卧床头屏",
                "machineInfoNo", "smartBedScreen", "machineInfo", Map.of("no", "smartBedScreen"), "wifiMac", "A4CF12B8E002",
                "programVersion", "1.3.1", "config", Map.of("wifiName", "home-wifi"), "familyId", 1)));
        ARouter.getInstance().build("/smart_bedside/BedSideActivity").withString("MACHINE_CODE", "BS0002").navigation();
        run.follow(500);
        // The seeded name appearing shows the bedside page has loaded BS0002 rather than another
        // device.
        SmartHomeRun.until(run, () -> SmartHomeRun.texts(run.top()).contains("次卧床头屏"));
        Activity bedside = run.top();
        bedside.findViewById(com.cylezo.uikit.R.id.iv_right).performClick(); // one tap on the icon opens the settings
        run.follow(500);
        // The page shows programVersion with a "v" in front, so "1.3.1" appears as "v1.3.1".
        SmartHomeRun.until(run, () -> SmartHomeRun.texts(run.top()).contains("v1.3.1"));
        Activity settings = run.top();
        assertEquals(BedSideSettingActivity.class, settings.getClass());
        // The four values appear in this order, joined by " | ", which ties each one to its row.
        assertTrue(SmartHomeRun.texts(settings), SmartHomeRun.texts(settings).contains("次卧床头屏 | home-wifi | A4CF12B8E002 | v1.3.1"));

        SmartHomeRun.tap(settings, R.id.bedside_device_name_rl);
        run.follow(300);
        // Robolectric's ShadowDialog returns the most recently shown dialog, here the name prompt
        // opened by the tap above.
        android.app.Dialog hint = ShadowDialog.getLatestDialog();
        ((EditText) hint.findViewById(com.cylezo.configdevice.R.id.editText)).setText("客卧床头屏");
        hint.findViewById(com.cylezo.configdevice.R.id.tv_positive).performClick();
        // The record is looked up again on each check, so the wait succeeds whether the server
        // edits the map in place or replaces it.
        SmartHomeRun.until(run, () -> java.util.Objects.equals("客卧床头屏", ((Map<?, ?>) run.server.collection("devices").get("BS0002")).get("name")));
        assertEquals("客卧床头屏", ((Map<?, ?>) run.server.collection("devices").get("BS0002")).get("name"));

        // No confirmation is answered here: the single tap on the unbind card is expected to
        // remove the device from the server.
        SmartHomeRun.tap(settings, R.id.unbind_cv);
        SmartHomeRun.until(run, () -> run.server.collection("devices").get("BS0002") == null);
        assertNull(run.server.collection("devices").get("BS0002"));
    }
}
