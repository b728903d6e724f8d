/*
 * Checks that the T10 Wi-Fi screen passes the phone's current network and a typed password on to
 * the step screen. The test fakes the connected network through shadow WifiInfo and WifiManager.
 * It links a ChairPeer to the T10BleManager singleton and waits for its connect state. It then
 * opens the Wi-Fi screen through ARouter, fills in the password and taps the next button. The
 * singleton outlives the run, so tearDown disconnects it.
 */
package com.cylezo.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cylezo.device.activity.ConfigWifiActivity;
import com.cylezo.device.t10Mattress.activity.ConfigWifiStepActivity;
import com.cylezo.rentevia.AppRun;
import com.cylezo.t10blelibrary.ble.T10BleManager;
import com.melrirex.rentevia.ChairPeer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The T10's Wi-Fi (black-adjust screen's tip -> /moduleDevice/ConfigWifiActivity): with the mattress linked over BLE,
 * the phone's current network and the typed password go on to the step screen that sends them to the mattress.
 */
@RunWith(RobolectricTestRunner.class)
public class T10WifiCredentialsJobTest {
    /**
     * Shared by the peer and by connectDevice.
     */
    private static final String MAC = "11:22:33:44:55:77";
    private AppRun run;

    @After
    public void tearDown() {
        run.close();
        T10BleManager.getInstance().disConnect();
    }

    /**
     * Depth-first search for the first TextView whose text equals text; returns it as a View, or
     * null.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View t = byText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void currentNetworkAndPasswordGoToTheStepScreen() throws Exception {
        run = new AppRun();
        shadowOf(run.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // Location mode is set to high accuracy so the system reports location as switched on.
        Settings.Secure.putInt(run.app().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // A shadow WifiInfo with SSID home-wifi becomes the WifiManager's connection info; the
        // same name must appear on screen and in the wifiName extra.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("home-wifi");
        shadowOf((WifiManager) run.app().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // the mattress linked over BLE, as the T10 home screen links it
        ChairPeer mattress = new ChairPeer(MAC);
        // The connection is requested first; only then does the peer advertise and accept with its
        // three UUIDs.
        T10BleManager.getInstance().connectDevice(MAC);
        run.follow(300);
        mattress.advertise("T10");
        run.follow(300);
        mattress.accept("00003000-0606-0505-0404-030302020101", "00003001-0606-0505-0404-030302020101",
                "00003002-0606-0505-0404-030302020101", false);
        // Polls in 100 ms steps for up to 8 s of wall-clock time until the manager reports
        // connected; the assertion below fails the test if it never does.
        for (long end = System.currentTimeMillis() + 8000; System.currentTimeMillis() < end && !T10BleManager.getInstance().getDeviceConnectState(); ) run.follow(100);
        assertTrue(T10BleManager.getInstance().getDeviceConnectState());

        ARouter.getInstance().build("/moduleDevice/ConfigWifiActivity").navigation();
        run.follow(500);
        Activity choose = run.top();
        assertTrue(String.valueOf(choose), choose instanceof ConfigWifiActivity);
        assertTrue(AppRun.texts(choose).toString(), AppRun.texts(choose).toString().contains("home-wifi"));
        ((EditText) choose.findViewById(R.id.input_password)).setText("pw12345678");
        // byText returns null if the label is missing, and this click then throws.
        byText(choose.getWindow().getDecorView(), "下一步").performClick();
        run.follow(500);
        Activity step = run.top();
        assertTrue(String.valueOf(step), step instanceof ConfigWifiStepActivity);
        assertEquals("home-wifi", step.getIntent().getStringExtra("wifiName"));
        assertEquals("pw12345678", step.getIntent().getStringExtra("wifiPsw"));
        // The choosing screen finishes once the step screen opens.
        assertTrue(choose.isFinishing());
    }
}
