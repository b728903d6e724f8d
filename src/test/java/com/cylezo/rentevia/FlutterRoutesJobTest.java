package com.cylezo.rentevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.cylezo.common.App.MyApplication;
import com.cylezo.configdevice.cons.DeviceType;
import com.cylezo.rentevia.activity.MainFlutterBoostActivity;
import com.cylezo.rentevia.activity.WebViewActivity;
import com.cylezo.rentevia_common.ktx.SpKt;
import com.cylezo.rentevia_common.mqtt.MqttManager;
import com.rentevia.SmartHomeMqtt;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * The app from its main screen (what the splash opens once its root and signature checks pass): the main screen opens
 * the Flutter main page; the Flutter pages then hand page names to the engine, which passes them to the app's
 * FlutterBoost delegate (App) and so to FlutterAction.flutterToNative. Sent here as the engine would.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterRoutesJobTest {
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        SmartHomeMqtt.connectApp(run); // a local broker, the app's MQTT service bound as on a phone
        MyApplication.isRestart = false; // as the splash leaves it
        SpKt.putString2Sp("TOKEN", "");
    }

    // No tearDown closing the screens: destroying the main screen ends the app's process (exitProcess), as on a phone.

    private Activity flutter(String page, Map<String, ?> arguments) throws Exception {
        FlutterBoost.instance().pushNativeRouteFromFlutter(page, arguments);
        run.follow(500);
        return run.top();
    }

    @Test
    public void flutterPagesOpenNativeScreensAndCarryTheSession() throws Exception {
        // (named, not linked: the main screen and FlutterAction enter the build once every screen they open is in it)
        run.launch(new Intent().setClassName(run.app(), "com.cylezo.rentevia.activity.NewBottomNavigationActivity"), 500);
        Activity main = run.top();
        assertTrue(main instanceof MainFlutterBoostActivity);
        assertEquals("/mainPage", ((FlutterBoostActivity) main).getUrl());
        assertEquals(run.server.baseUrl(), ((FlutterBoostActivity) main).getUrlParams().get("baseUrl"));

        // privacy accepted on the Flutter page: the SDKs start, the shared WebView is made
        flutter("privacy", new HashMap<>());
        assertNotNull(MyApplication.getWebView());

        // signed in on the Flutter page: the token is kept for the native screens and MQTT is set up again with it
        long mqttInfoCalls = run.server.log.stream().filter(c -> c.startsWith("GET /elf/V2.0/mqtt/connectInfo")).count();
        flutter("loginSuccessEvent", Map.of("token", "t1-flutter"));
        assertEquals("t1-flutter", SpKt.getStringBySp("TOKEN"));
        assertEquals(mqttInfoCalls + 1, run.server.log.stream().filter(c -> c.startsWith("GET /elf/V2.0/mqtt/connectInfo")).count());
        for (int i = 0; i < 100 && !MqttManager.INSTANCE.isConnected(); i++) run.follow(100);
        assertTrue(MqttManager.INSTANCE.isConnected());

        Map<String, Object> family = new HashMap<>();
        family.put("familyId", "2");
        family.put("currentRoleType", "1");
        flutter("refreshFamilyIdEvent", family);
        assertEquals(2, SpKt.getIntBySp("FAMILY_ID"));

        // a web page
        Activity web = flutter("openWebViewEvent", Map.of("url", run.server.baseUrl() + "h5/#/article", "title", "优选内容"));
        assertTrue(web instanceof WebViewActivity);
        assertEquals(run.server.baseUrl() + "h5/#/article", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        // the add-device page, a device's home page (the curtain), adding an electric bed (Wi-Fi provisioning)
        assertEquals("NewAddDeviceActivity", flutter("device", new HashMap<>()).getClass().getSimpleName());
        Map<String, Object> curtain = new HashMap<>();
        for (String k : new String[]{"mac", "deviceId", "detailPageFlag", "bluetoothName", "sn", "onlineStatus", "wifiMac", "roomId", "roomName", "deviceIp"}) curtain.put(k, "1");
        curtain.put("machineInfoNo", "mj-window-curtain");
        curtain.put("code", "CURTAIN01");
        curtain.put("name", "卧室窗帘");
        curtain.put("theme", "black");
        Activity device = flutter("openDeviceHomeEvent", curtain);
        assertEquals("SmartCurtainActivity", device.getClass().getSimpleName());
        Activity add = flutter("addDeviceEvent", Map.of("machineNo", "electricBed", "deviceName", "电动床"));
        assertEquals("ScanWifiListActivity", add.getClass().getSimpleName());
        // adding the snore pillow: its setup screen holds the Wi-Fi step (the shared Wi-Fi page, in its container)
        Activity pillow = flutter("addDeviceEvent", Map.of("machineNo", "antiSnorePillow", "deviceName", "抗鼾枕"));
        assertEquals("NewConfigDeviceWifiStep1Activity", pillow.getClass().getSimpleName());
        View wifiStep = ((FragmentActivity) pillow).getSupportFragmentManager().findFragmentByTag("ScanWifiList").requireView();
        assertEquals(pillow.findViewById(R.id.config_wifi_fragment), wifiStep.getParent());
        // handing a T10 Pro on (its model name as the device list gives it): its Wi-Fi setup again
        Activity again = flutter("Redistribution", Map.of("machineCode", "A1B2C3D4E5F6", "deviceId", "4", "machineInfoNo", "t10Pro"));
        assertEquals("ScanWifiListActivity", again.getClass().getSimpleName());
        assertEquals(DeviceType.T10_PRO, again.getIntent().getSerializableExtra("deviceType"));

        // signed out on the Flutter page
        flutter("logoutEvent", new HashMap<>());
        assertEquals("", SpKt.getStringBySp("TOKEN"));
    }

    @Test
    public void deviceRoutesRefuseWhatTheyCannotOpen() throws Exception {
        Map<String, Object> device = new HashMap<>();
        for (String k : new String[]{"mac", "deviceId", "code", "name", "bluetoothName", "sn", "wifiMac", "roomId", "roomName", "deviceIp"}) device.put(k, "1");
        device.put("detailPageFlag", "0");
        device.put("onlineStatus", "1");
        device.put("machineInfoNo", "electricBed");
        flutter("openDeviceHomeEvent", device);
        assertEquals("无详情页的设备", ShadowToast.getTextOfLatestToast());
        device.put("detailPageFlag", "1");
        device.put("machineInfoNo", "mjext-smart-voice-control");
        device.put("onlineStatus", "0");
        flutter("openDeviceHomeEvent", device);
        assertEquals("设备已离线", ShadowToast.getTextOfLatestToast());
        device.put("machineInfoNo", "no-such-device");
        flutter("openDeviceHomeEvent", device);
        assertEquals("暂不支持该设备", ShadowToast.getTextOfLatestToast());

        // a smart-home child device needs the family's gateway first (family 2 has none)
        flutter("refreshFamilyIdEvent", Map.of("familyId", "2", "currentRoleType", "1"));
        FlutterBoost.instance().pushNativeRouteFromFlutter("addDeviceEvent", Map.of("machineNo", "mj-smart-switch-1", "deviceName", "开关"));
        for (int i = 0; i < 50 && !"请先为当前家庭添加网关".equals(ShadowToast.getTextOfLatestToast()); i++) run.follow(100);
        assertEquals("请先为当前家庭添加网关", ShadowToast.getTextOfLatestToast());
    }
}
