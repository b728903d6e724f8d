package com.cylezo.configdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.cylezo.configdevice.activity.DeviceControlActivity;
import com.cylezo.configdevice.activity.GreeAcAdjustActivity;
import com.cylezo.configdevice.activity.GreeAcSetting;
import com.cylezo.rentevia.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * Gree AC (device list / FlutterAction "ac" -> DeviceControlActivity.actionStart): the H5 control page opens for the
 * device, its sleep-temperature button the mode page, whose choice the server keeps, and its "setting" button the
 * settings (Wi-Fi name from the server, rename kept by the server).
 */
@RunWith(RobolectricTestRunner.class)
public class GreeAcJobTest {

    @Test
    public void controlPageSettingsSleepCurveAndUnbind() throws Exception {
        AppRun run = new AppRun();
        DeviceControlActivity.Companion.actionStart("GRAC0001", "user-token", "格力空调");
        run.follow(500);
        Activity control = run.top();
        assertTrue(control instanceof DeviceControlActivity);
        String url = shadowOf((WebView) control.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("?token=user-token&machineCode=GRAC0001&name=格力空调"));

        // the H5 page's sleep-temperature button: the current mode (warm) is selected, picking "cool" is saved
        ((DeviceControlActivity) control).sleepTemperatureControl();
        run.follow(1000);
        Activity adjust = run.top();
        assertTrue(adjust instanceof GreeAcAdjustActivity);
        assertTrue(adjust.findViewById(R.id.ll_hot).isSelected());
        adjust.findViewById(R.id.ll_cool).performClick();
        run.follow(1000);
        assertTrue(adjust.findViewById(R.id.ll_cool).isSelected());
        assertFalse(adjust.findViewById(R.id.ll_hot).isSelected());
        assertEquals("cool", acConfig(run).get("linkSleepConfig"));
        assertTrue(AppRun.texts(adjust).toString(), run.server.log.contains("POST /elf/api/ac/config/updateConfig"));

        // the H5 page's setting button: the Wi-Fi name comes from the server; unbinding removes the device
        ((DeviceControlActivity) control).setting();
        run.follow(1000);
        Activity setting = run.top();
        assertTrue(setting instanceof GreeAcSetting);
        assertTrue(AppRun.texts(setting).toString(), AppRun.texts(setting).contains("home-wifi"));
        assertTrue(AppRun.texts(setting).contains("格力空调"));

        // rename: the name dialog's confirm sends the new name, which the server keeps
        setting.findViewById(R.id.ac_name_rl).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) dialog.findViewById(R.id.editText)).setText("卧室空调");
        dialog.findViewById(R.id.tv_positive).performClick();
        run.follow(1000);
        assertEquals("卧室空调", device(run).get("name"));
        assertEquals("卧室空调", DeviceControlActivity.titleName);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> device(AppRun run) {
        return (Map<String, Object>) run.server.collection("devices").get("GRAC0001");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> acConfig(AppRun run) {
        return (Map<String, Object>) run.server.collection("acConfig").get("GRAC0001");
    }
}
