package com.talveren.greeplus.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.cylezo.configdevice.utils.HotspotProvisioningJobTest.connectedTo;
import static com.cylezo.configdevice.utils.HotspotProvisioningJobTest.atHome;
import static com.cylezo.configdevice.utils.HotspotProvisioningJobTest.steps;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.util.Pair;
import android.webkit.WebView;


import com.cylezo.configdevice.R;
import com.cylezo.configdevice.activity.DeviceControlActivity;
import com.cylezo.rentevia.AppRun;
import com.cylezo.standin.RestStandIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.idlefish.flutterboost.FlutterBoost;
import com.talveren.greeplus.sdk.Interface.IDeviceManager;
import com.talveren.greeplus.sdk.Interface.OnModDevListener;
import com.talveren.greeplus.sdk.Interface.OnScanDeviceListener;
import com.talveren.greeplus.sdk.apcfg.ApConfig;
import com.talveren.greeplus.sdk.apcfg.WifiApConfigModel;
import com.talveren.greeplus.sdk.bean.DeviceBean;
import com.talveren.greeplus.sdk.bean.UserInfoBean;
import com.talveren.greeplus.sdk.corelib.CoreLib;
import com.talveren.greeplus.sdk.corelib.DeviceManager;
import com.talveren.greeplus.sdk.device.DeviceModifier;
import com.talveren.greeplus.sdk.http.ApiRequestManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Gree AC from the add-device tile (FlutterAction "addDeviceEvent", machineNo gree-air-conditioner): the three Wi-Fi
 * steps, then ConnectDeviceActivity's GreeConfigHelper -> GreePlusSdk, which decrypts the platform's blobs from the
 * server and sends the home Wi-Fi to the module on its hotspot (WifiApConfigModel.apHost). The module doesn't answer
 * the first time: the SDK's three-minute limit ends it with its failure message. On retry the module takes the Wi-Fi;
 * the SDK finds and binds the AC on the home Wi-Fi (DeviceManager.broadcastHost), reads its bar code from its status,
 * binds it on the Gree cloud (ApiRequestManager.testBaseUrl), the app adds it on its server and opens its control page.
 * A local UDP responder plays the AC.
 */
@RunWith(RobolectricTestRunner.class)
public class GreeApConfigJobTest {
    static final String AC_AP = "GR-AC_1_2_a1b2";

    /** Points the SDK at the AC's module on loopback, then the tile and the guided setup: reset the AC's Wi-Fi, home Wi-Fi, the AC's hotspot. */
    static void guidedSetup(AppRun run, WifiManager wifi, GreeAcStandIn ac) throws Exception {
        WifiApConfigModel.apHost = "127.0.0.1";
        WifiApConfigModel.apPort = ac.port();
        DeviceManager.broadcastHost = "127.0.0.1";
        DeviceManager.devicePort = ac.port();
        ApiRequestManager.testBaseUrl = run.server.baseUrl();
        FlutterBoost.instance().pushNativeRouteFromFlutter("addDeviceEvent", Map.of("machineNo", "gree-air-conditioner", "deviceName", "格力空调"));
        run.follow(500);
        steps(run, wifi, AC_AP);
    }

    @Test
    public void acIsProvisionedBoundAndItsStatusRead() throws Exception {
        AppRun run = new AppRun();
        WifiManager wifi = atHome(run, AC_AP);
        GreeAcStandIn ac = new GreeAcStandIn("c8f742e0a1b2", "4A1B2C3D4E5F6");
        guidedSetup(run, wifi, ac);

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

    @Test
    public void phoneOffTheAcHotspotFailsWithinAMinute() throws Exception {
        AppRun run = new AppRun();
        WifiManager wifi = atHome(run, AC_AP);
        GreeAcStandIn ac = new GreeAcStandIn("c8f742e0a1b2", "4A1B2C3D4E5F6");
        guidedSetup(run, wifi, ac);
        connectedTo(wifi, "home"); // the phone falls back to the home Wi-Fi and doesn't rejoin the AC's hotspot

        // well within the SDK's three minutes, the failure is shown and the SDK's worker has ended
        for (int i = 0; i < 600 && !AppRun.texts(run.top()).contains("配网失败，请重试"); i++) {
            run.follow(100);
            Thread.sleep(60);
        }
        CoreLib.getInstance().getDeviceLibInstance().StopScan();
        ac.close();
        assertTrue(AppRun.texts(run.top()).toString(), AppRun.texts(run.top()).contains("配网失败，请重试"));
        Field worker = ApConfig.class.getDeclaredField("thread");
        worker.setAccessible(true);
        Thread thread = (Thread) worker.get(ApConfig.getInstance());
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    /**
     * The module takes the home Wi-Fi at once and the phone drops back to its other saved network, "home-5G": the SDK
     * switches it to "home", where the AC now is, rather than take "home-5G" for "home".
     */
    @Test
    public void phoneOnAnotherNetworkNamedLikeHomeIsSwitchedToHome() throws Exception {
        AppRun run = new AppRun();
        WifiManager wifi = atHome(run, AC_AP);
        GreeAcStandIn ac = new GreeAcStandIn("c8f742e0a1b2", "4A1B2C3D4E5F6");
        ac.configsToAnswer.set(1);
        guidedSetup(run, wifi, ac);

        String joined = null;
        for (int i = 0; i < 600 && !(run.top() instanceof DeviceControlActivity); i++) {
            Pair<Integer, Boolean> enabled = shadowOf(wifi).getLastEnabledNetwork();
            if (enabled != null && joined == null) {
                for (WifiConfiguration c : wifi.getConfiguredNetworks()) {
                    if (c.networkId == enabled.first) joined = c.SSID.replace("\"", "");
                }
                connectedTo(wifi, joined); // the phone joins the network the SDK enables
            } else if (ac.configsAnswered.get() == 1 && joined == null) {
                connectedTo(wifi, "home-5G");
            }
            run.follow(100);
            Thread.sleep(60); // the SDK's threads run in real time
        }
        CoreLib.getInstance().getDeviceLibInstance().StopScan();
        ac.close();

        assertEquals("home", joined);
        assertTrue(String.valueOf(run.top()), run.top() instanceof DeviceControlActivity);
    }

    @Test
    public void aBindAnsweredWithTheDefaultKeyLeavesTheAcUnbound() throws Exception {
        GreeAcStandIn ac = new GreeAcStandIn("c8f742e0a1b2", "4A1B2C3D4E5F6");
        ac.defaultKeyBinds.set(1);
        DeviceManager.broadcastHost = "127.0.0.1";
        DeviceManager.devicePort = ac.port();
        DeviceManager manager = new DeviceManager();
        manager.StartScan(new OnScanDeviceListener() {
            @Override
            public void OnScanDevice(ConcurrentHashMap<String, DeviceBean> deviceBeans) {
            }

            @Override
            public void OnTokenFailed() {
            }
        });

        // the first bind is answered with the default key: no key is kept, so status queries don't use it
        manager.reBindDeviceByMac("c8f742e0a1b2");
        assertNull(manager.getAllDeviceList().get("c8f742e0a1b2").getPrivateKey());
        // the next bind gets the AC's own key
        manager.reBindDeviceByMac("c8f742e0a1b2");
        assertEquals("standin-key-0001", manager.getAllDeviceList().get("c8f742e0a1b2").getPrivateKey());
        manager.StopScan();
        ac.close();
    }

    /** A running scan hands its listener the device list every 8 s, not only once at its start. */
    @Test
    public void scanKeepsReportingTheDeviceList() throws Exception {
        GreeAcStandIn ac = new GreeAcStandIn("c8f742e0a1b2", "4A1B2C3D4E5F6");
        DeviceManager.broadcastHost = "127.0.0.1";
        DeviceManager.devicePort = ac.port();
        AtomicInteger reports = new AtomicInteger();
        IDeviceManager devices = CoreLib.getInstance().getDeviceLibInstance();
        devices.StartScan(new OnScanDeviceListener() {
            @Override
            public void OnScanDevice(ConcurrentHashMap<String, DeviceBean> deviceBeans) {
                reports.incrementAndGet();
            }

            @Override
            public void OnTokenFailed() {
            }
        });
        Thread.sleep(10000);
        devices.StopScan();
        ac.close();
        assertTrue(String.valueOf(reports.get()), reports.get() >= 2);
    }

    /** Renaming an AC on the Gree cloud (App/ModDev) sends the new name for the AC's mac. */
    @Test
    public void renameSendsTheNewNameForTheMac() throws Exception {
        RestStandIn server = RestStandIn.start();
        AtomicReference<JsonObject> sent = new AtomicReference<>();
        server.route("POST", "App/ModDev", c -> {
            sent.set(c.json());
            return Map.of("r", 200);
        });
        ApiRequestManager.testBaseUrl = server.baseUrl();
        ApiRequestManager.getInstance().setServerHost(0);
        UserInfoBean user = new UserInfoBean();
        user.setUserId(5);
        user.setGreeToken("standin-token");
        CountDownLatch answered = new CountDownLatch(1);
        DeviceModifier.modDevice(user, "c8f742e0a1b2", "卧室空调", new OnModDevListener() {
            @Override
            public void onSuccess(String data) {
                answered.countDown();
            }

            @Override
            public void onFail() {
                answered.countDown();
            }
        });
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertEquals("c8f742e0a1b2", sent.get().get("mac").getAsString());
        assertEquals("卧室空调", sent.get().get("name").getAsString());
    }
}
