/*
 * Walks a repeater module through AP setup in Robolectric. Scan results and DHCP info are faked on
 * the shadow Wi-Fi manager, and config scans for the router. Register then runs with the phone on
 * the module's hotspot and posts the router settings to the module page. Switching the phone back
 * to the router lets the cloud bind the device. Static values on HoTApModuleImpl and ApHelperImpl
 * are changed for redirection and speed, and restored after each test.
 */
package com.calsalio.ap.sdk;

import static com.calsalio.VendorSdkSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.calsalio.VendorSdkSupport;
import com.calsalio.ap.sdk.help.ApHelperImpl;
import com.calsalio.basic.model.DeviceBean;
import com.calsalio.deruccibind.RenteviaSdk;
import com.calsalio.module.bean.ModuleBean;
import com.calsalio.module.bean.WiFiBean;
import com.calsalio.module.callback.OnModuleConfigListener;
import com.calsalio.module.callback.OnModuleRegisterListener;
import com.cylezo.standin.RestStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * AP registration of a repeater module (HoT): on the module's hotspot the router settings are posted to its
 * setup page (HoTApModuleImpl.apHost, pointed at the server stand-in), then back on the router the cloud binds it.
 */
@RunWith(RobolectricTestRunner.class)
public class RepeaterModuleTest {
    private HoTApModuleImpl module;
    /**
     * The static values are saved per test instance so tearDown can restore them; otherwise the
     * changed host and scan wait would carry into later tests in the same JVM.
     */
    private final String savedHost = HoTApModuleImpl.apHost;
    private final int savedScanWait = ApHelperImpl.sleepTimeAndroidP;

    @After
    public void tearDown() {
        HoTApModuleImpl.apHost = savedHost;
        ApHelperImpl.sleepTimeAndroidP = savedScanWait;
        // module stays null if the test failed before creating it.
        if (module == null) return;
        module.stopConfig();
        module.release();
        module.onDestroy();
    }

    /**
     * The SSID in the shadow connection info sets which network the phone appears to be on at each
     * step.
     */
    private static void phoneOn(ShadowWifiManager wifi, String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        wifi.setConnectionInfo(info);
    }

    @Test
    public void routerSettingsGoToTheModulePageAndTheCloudBindsIt() throws Exception {
        RestStandIn server = VendorSdkSupport.startSdk(RuntimeEnvironment.getApplication());
        RenteviaSdk.setTokenInfo("token-ok", "refresh-unused", "", "", "", "");
        module = new HoTApModuleImpl();
        HoTApModuleImpl.apHost = server.baseUrl().replaceAll("/$", "");
        // Shortens the scan wait so the test does not sit through the normal delay.
        ApHelperImpl.sleepTimeAndroidP = 100;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WifiManager manager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ShadowWifiManager wifi = shadowOf(manager);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F;
        wifi.setDhcpInfo(dhcp);
        // The router's scan entry, with WPA2-PSK capabilities, is in place before config starts,
        // ready for the broadcast sent later.
        wifi.setScanResults(List.of(ShadowScanResult.newInstance("HomeWiFi", "aa:bb:cc:dd:ee:01", "[WPA2-PSK-CCMP][ESS]", -40, 2412)));

        ModuleBean bean = new ModuleBean();
        bean.setProductId(11240);
        bean.setRadioCastName("HET_");
        bean.setDevMacAddr("0A0B0C0D0E0F");
        bean.setRouterWiFi(new WiFiBean("HomeWiFi", "router-pass"));
        bean.setApWiFi(new WiFiBean("HET_002A04", null));
        List<String> states = new CopyOnWriteArrayList<>();
        AtomicReference<Object> device = new AtomicReference<>();
        assertEquals(0, module.onModuleConfig(activity, bean, new OnModuleConfigListener() {
            @Override
            public void onModuleDiscover(Object result) {
            }

            @Override
            public void onMuduleConfigFailed(int errorCode, String msg) {
                states.add("config failed " + errorCode);
            }

            @Override
            public void onModuleState(int type, String state) {
            }
        }));
        // While scanning, the results show the router; then the phone is on the module's hotspot.
        Thread.sleep(500);
        // The sleep gives config time to begin scanning. The broadcast then announces the results,
        // and idle runs the receiver on the main looper.
        activity.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        phoneOn(wifi, "HET_002A04");
        // Register runs while the phone is on the module's hotspot, since that is where the module
        // page is reached.
        assertEquals(0, module.onModuleRegister(bean, new OnModuleRegisterListener() {
            @Override
            public void onRegisterSucess(Object result) {
                device.set(result);
            }

            @Override
            public void onRegisterFailed(int errorCode, Throwable msg) {
                states.add("failed " + errorCode);
            }

            @Override
            public void onRegiterState(int type, String state) {
                states.add(String.valueOf(type));
            }
        }));
        // Waits for state 22, then for the settings to be stored on the server, before reading
        // them.
        await(() -> states.contains("22"));
        await(() -> server.collection("hotRepeater").get("settings") != null);
        Map<?, ?> settings = (Map<?, ?>) server.collection("hotRepeater").get("settings");
        assertEquals("HomeWiFi", settings.get("WifiRepeater_ssid"));
        assertEquals("4", settings.get("WifiRepeater_Encryptionmethod"));
        assertEquals("router-pass", settings.get("WifiRepeater_key"));

        // Back on the router, the module is bound by its MAC.
        phoneOn(wifi, "HomeWiFi");
        // The bind is awaited only after the SSID switches back to HomeWiFi. The id is the MAC
        // with a "clife-" prefix.
        await(() -> device.get() != null);
        assertEquals("clife-0A0B0C0D0E0F", ((DeviceBean) device.get()).getDeviceId());
        // States 21 to 24 must all have been reported; containsAll allows any order and extra
        // states.
        assertTrue(states.containsAll(List.of("21", "22", "23", "24")));
    }
}
