/*
 * Drives the pillow binding flow end to end under Robolectric, with the platform Bluetooth and
 * Wi-Fi services faked through shadows and the app's server played by the AppRun fake. The first
 * test walks the three Wi-Fi screens in order. It answers the pillow's BLE scan, connection and
 * writes with the SnorePillowBindTest helpers, then checks the record the fake server stored. The
 * second test opens the older Wi-Fi step alone, closes the run, switches the phone's Wi-Fi and
 * checks that the closed screen's text has not changed. Each test creates its own AppRun, which
 * the @After method closes only when it was set.
 */
package com.cylezo.snore_pillow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.calsalio.deruccibind.SnorePillowBindTest;
import com.cylezo.rentevia.AppRun;
import com.cylezo.rentevia_common.utils.WifiHelper;
import com.cylezo.snore_pillow.mvvm.activity.ConfigDeviceWifiStep1Activity;
import com.cylezo.snore_pillow.mvvm.activity.ConfigDeviceWifiStep2Activity;
import com.cylezo.snore_pillow.mvvm.activity.ConfigDeviceWifiStep3Activity;
import com.cylezo.snore_pillow.mvvm.activity.NewConfigDeviceWifiStep1Activity;
import com.cylezo.snore_pillow.mvvm.activity.NewSnorePillowMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Map;

/**
 * Binding a snore pillow from "add device" (NewConfigDeviceWifiStep1Activity): the home Wi-Fi, the "pillow is ready" step,
 * then the bind screen asks the app's server for a cloud token before any device exists (no device code), finds the
 * pillow over BLE, hands it the Wi-Fi, the cloud binds it, the app's server stores it and the pillow's home opens.
 * The older Wi-Fi step (ConfigDeviceWifiStep1Activity) hears the phone's Wi-Fi news only while it is open.
 */
@RunWith(RobolectricTestRunner.class)
public class PillowBindJobTest {
    /**
     * Address of the faked pillow. The stored device code asserted at the end is this address with
     * its colons dropped, after a prefix.
     */
    private static final String MAC = "11:22:33:44:55:77";
    private AppRun run;

    @After
    public void close() {
        if (run != null) run.close();
    }

    @Test
    public void pillowIsBoundWithATokenAskedBeforeItExistsAndStored() throws Exception {
        run = new AppRun();
        // The shadowed package manager reports BLE support and the adapter is switched on before
        // any screen opens, because the scan is looked for on this adapter's scanner later.
        shadowOf(run.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The connected network is faked as "home". The first step reads it into its SSID field,
        // and the stored record's wifiName must end up with the same value.
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("home");
        shadowOf((WifiManager) run.app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(home);

        NewConfigDeviceWifiStep1Activity.Companion.actionStart("慕思智能酣睡枕");
        run.follow(500);
        assertTrue(run.top() instanceof NewConfigDeviceWifiStep1Activity);
        assertEquals("home", ((TextView) run.top().findViewById(R.id.wifi_ssid)).getText().toString());
        ((EditText) run.top().findViewById(R.id.input_password)).setText("home-psw");
        run.top().findViewById(R.id.config_next_btn).performClick();
        run.follow(500);
        assertTrue(run.top() instanceof ConfigDeviceWifiStep2Activity);
        ((CompoundButton) run.top().findViewById(R.id.cb_im_sure)).setChecked(true);
        run.top().findViewById(R.id.btn_next).performClick();
        run.follow(1000);
        assertTrue(run.top() instanceof ConfigDeviceWifiStep3Activity);

        // the token came (a refused one shows "网络异常…" and scans nothing), and the scan for the pillow runs
        for (int i = 0; i < 100 && shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty(); i++) run.follow(100);
        // Read once the wait ends and used as the assertion message, so a failure shows the bind
        // screen's status text, such as a network error, instead of a bare count.
        String tips = ((TextView) run.top().findViewById(R.id.tv_bind_step_tips)).getText().toString();
        assertEquals(tips, 1, shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().size());
        // Hands the single registered scan callback an advertisement for MAC built by the helper.
        // The app is then expected to open a GATT connection, which the next line takes as the
        // first one recorded on that device.
        shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next()
                .onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, SnorePillowBindTest.advert(adapter.getRemoteDevice(MAC), "HET_002A04", 65535));
        run.follow(300);
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        // The helper completes the connection on this GATT and returns the notify characteristic,
        // which accept later uses to send the pillow's replies.
        BluetoothGattCharacteristic notify = SnorePillowBindTest.connect(gatt, MAC);
        // Polls up to 100 times at 100 ms for the app's first write to the pillow, then allows 500
        // ms more before the helper answers it.
        for (int i = 0; i < 100 && shadowOf(gatt).getLatestWrittenBytes() == null; i++) run.follow(100);
        run.follow(500);
        SnorePillowBindTest.accept(gatt, notify);

        // Allows up to 15 s (150 steps of 100 ms) for the cloud bind and the server store to
        // finish and for the pillow's home to open. The server log serves as the failure message.
        for (int i = 0; i < 150 && !(run.top() instanceof NewSnorePillowMainActivity); i++) run.follow(100);
        assertTrue(run.server.log.toString(), run.top() instanceof NewSnorePillowMainActivity);
        Map<?, ?> stored = (Map<?, ?>) run.server.collection("devices").get("clife-112233445577");
        assertNotNull(run.server.log.toString(), stored);
        assertEquals("antiSnorePillow", stored.get("machineInfoNo"));
        assertEquals("home", ((Map<?, ?>) stored.get("configs")).get("wifiName"));
    }

    @Test
    public void wifiStepLeftHearsNoMoreWifiNews() throws Exception {
        run = new AppRun();
        // Android guards the Wi-Fi name behind location permission, so both location permissions
        // are granted before the screen starts.
        shadowOf(run.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifi = (WifiManager) run.app().getSystemService(Context.WIFI_SERVICE);
        WifiInfo home = ShadowWifiInfo.newInstance();
        shadowOf(home).setSSID("home");
        shadowOf(wifi).setConnectionInfo(home);
        Activity step1 = run.launch(new Intent(run.app(), ConfigDeviceWifiStep1Activity.class), 500);
        assertEquals("home", ((TextView) step1.findViewById(R.id.tv_wifi_ssid)).getText().toString());

        // the screen is left, then the phone joins another Wi-Fi: the closed screen is told nothing
        run.close();
        WifiInfo office = ShadowWifiInfo.newInstance();
        shadowOf(office).setSSID("office");
        shadowOf(wifi).setConnectionInfo(office);
        // Issues a Wi-Fi change through the shared helper after the office network has been set as
        // current. A screen still listening would replace "home" with "office".
        WifiHelper.INSTANCE.connectWifi("office", "", null);
        assertEquals("home", ((TextView) step1.findViewById(R.id.tv_wifi_ssid)).getText().toString());
    }
}
