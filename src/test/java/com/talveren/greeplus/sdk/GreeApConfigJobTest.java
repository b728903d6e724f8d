package com.talveren.greeplus.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.configdevice.R;
import com.cylezo.configdevice.activity.ConfigWifiActivity;
import com.cylezo.configdevice.activity.ConnectDeviceActivity;
import com.cylezo.configdevice.activity.DeviceControlActivity;
import com.cylezo.rentevia.AppRun;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.idlefish.flutterboost.FlutterBoost;
import com.talveren.greeplus.sdk.apcfg.WifiApConfigModel;
import com.talveren.greeplus.sdk.corelib.CoreLib;
import com.talveren.greeplus.sdk.corelib.DeviceManager2;
import com.talveren.greeplus.sdk.http.ApiRequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Gree AC from the add-device tile (FlutterAction "addDeviceEvent", machineNo gree-air-conditioner): the three Wi-Fi
 * steps, then ConnectDeviceActivity's GreeConfigHelper -> GreePlusSdk, which decrypts the platform's blobs from the
 * server and sends the home Wi-Fi to the module on its hotspot (WifiApConfigModel.apHost). The module doesn't answer
 * the first time: the SDK's three-minute limit ends it with its failure message. On retry the module takes the Wi-Fi;
 * the SDK finds and binds the AC on the home Wi-Fi (DeviceManager2.broadcastHost), reads its bar code from its status,
 * binds it on the Gree cloud (ApiRequestManager.testBaseUrl), the app adds it on its server and opens its control page.
 * A local UDP responder plays the AC.
 */
@RunWith(RobolectricTestRunner.class)
public class GreeApConfigJobTest {
    static final String AC_AP = "GR-AC_1_2_a1b2";

    @Test
    public void acIsProvisionedBoundAndItsStatusRead() throws Exception {
        AppRun run = new AppRun();
        RetrofitHelper.Companion.getInstance().addHead("Authorization", "Bearer user-token");
        shadowOf(run.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifi = (WifiManager) run.app().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(scan("home"), scan(AC_AP)));
        connectedTo(wifi, "home");

        GreeAcStandIn ac = new GreeAcStandIn("c8f742e0a1b2", "4A1B2C3D4E5F6");
        WifiApConfigModel.apHost = "127.0.0.1";
        WifiApConfigModel.apPort = ac.port();
        DeviceManager2.broadcastHost = "127.0.0.1";
        DeviceManager2.devicePort = ac.port();
        ApiRequestManager.testBaseUrl = run.server.baseUrl();

        // the tile, then the guided setup: reset the AC's Wi-Fi, home Wi-Fi, the AC's hotspot
        FlutterBoost.instance().pushNativeRouteFromFlutter("addDeviceEvent", Map.of("machineNo", "gree-air-conditioner", "deviceName", "格力空调"));
        run.follow(500);
        FragmentActivity guide = (FragmentActivity) run.top();
        assertTrue(String.valueOf(guide), guide instanceof ConfigWifiActivity);
        View step1 = page(guide, 0);
        step1.findViewById(R.id.cb_completed_above_step).performClick();
        step1.findViewById(R.id.tv_next).performClick();
        run.follow(500);
        View step2 = page(guide, 1);
        ((EditText) step2.findViewById(R.id.et_wifi_psw)).setText("home-psw");
        connectedTo(wifi, AC_AP); // the user joins the AC's hotspot in the system settings
        step2.findViewById(R.id.tv_next).performClick();
        run.follow(500);
        View step3 = page(guide, 2);
        assertEquals(AC_AP, ((TextView) step3.findViewById(R.id.tv_sel_ap)).getText().toString());
        step3.findViewById(R.id.tv_next).performClick();
        run.follow(300);
        assertTrue(String.valueOf(run.top()), run.top() instanceof ConnectDeviceActivity);

        // the module doesn't answer: the SDK gives up after its three minutes, and the failure offers a retry
        for (int i = 0; i < 50 && ac.received.stream().noneMatch(t -> t.contains("\"psw\"")); i++) {
            run.follow(100);
            Thread.sleep(60);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(GreePlusSdk.CONFIG_OUT_TIME / 1000 + 1));
        List<String> shown = AppRun.texts(run.top());
        assertTrue(shown.toString(), shown.contains("配网失败，请重试"));
        ac.configsToAnswer.set(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();

        for (int i = 0; i < 600 && !(run.top() instanceof DeviceControlActivity); i++) {
            if (ac.configsAnswered.get() == 1) {
                connectedTo(wifi, "home"); // the module left its hotspot; the phone is back on the home Wi-Fi
            }
            run.follow(100);
            Thread.sleep(60); // the SDK's threads run in real time
        }
        CoreLib.getInstance().getDeviceLibInstance().StopScan();
        ac.close();

        JsonObject sent = JsonParser.parseString(ac.received.stream().filter(t -> t.contains("\"psw\"")).findFirst().get()).getAsJsonObject();
        assertEquals("home", sent.get("ssid").getAsString());
        assertEquals("home-psw", sent.get("psw").getAsString());
        assertEquals("test.dispatch.example", sent.get("host").getAsString()); // the test environment (NetManager.TEST)

        // bound on the AC (its key), its clock set, and on the Gree cloud with the bar code read from its status
        assertTrue(ac.received.toString(), ac.received.stream().anyMatch(t -> t.contains("\"t\":\"bind\"")));
        assertNotNull(ac.state.get("time"));
        Map<?, ?> bound = (Map<?, ?>) run.server.collection("greeDevices").get("c8f742e0a1b2");
        assertNotNull(run.server.log.toString(), bound);
        assertEquals("standin-key-0001", bound.get("key"));
        assertEquals("4A1B2C3D4E5F6", bound.get("barCode"));
        assertEquals("设备", bound.get("name"));
        assertEquals(1.0, bound.get("homeId"));
        assertEquals("home", bound.get("ssid"));

        // added on the app's server under the cloud's id, and its control page opened
        Map<?, ?> added = (Map<?, ?>) run.server.collection("devices").get("C8F742E0A1B2");
        assertNotNull(run.server.log.toString(), added);
        assertEquals("ac", added.get("machineInfoNo"));
        assertEquals("c8f742e0a1b2", added.get("mac"));
        assertEquals(Map.of("name", "格力空调", "wifiName", "home"), added.get("config"));
        Activity control = run.top();
        assertTrue(String.valueOf(control), control instanceof DeviceControlActivity);
        String url = shadowOf((WebView) control.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.contains("machineCode=C8F742E0A1B2"));
    }

    static View page(FragmentActivity a, int i) {
        return a.getSupportFragmentManager().findFragmentByTag("f" + i).requireView();
    }

    static void connectedTo(WifiManager wifi, String ssid) {
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    static android.net.wifi.ScanResult scan(String ssid) {
        android.net.wifi.ScanResult r = new android.net.wifi.ScanResult();
        r.SSID = ssid;
        r.capabilities = "[WPA2-PSK-CCMP][ESS]";
        r.level = -50;
        r.frequency = 2437;
        return r;
    }
}
