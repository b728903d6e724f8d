package com.cylezo.configdevice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.configdevice.R;
import com.cylezo.configdevice.activity.ConfigWifiActivity;
import com.cylezo.configdevice.activity.ConnectDeviceActivity;
import com.cylezo.configdevice.cons.DeviceType;
import com.cylezo.rentevia.AppRun;
import com.cylezo.t11.activity.T11MainActivity;
import com.bradanix.yczl_wifi.manage.SocketMange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Guided Wi-Fi setup and hotspot provisioning of the bedside screen (and of the T11, below): ConfigWifiActivity's three steps (power on, home
 * Wi-Fi, the device's hotspot) open ConnectDeviceActivity, whose SmartBedsideConfigHelper joins the device's Wi-Fi,
 * opens the TCP socket (SocketManager, pointed at a local socket that plays the device), sends the home Wi-Fi and the
 * MQTT broker, and once the device reports "server connected" goes back to the home Wi-Fi; the device is added on the
 * server and its page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HotspotProvisioningJobTest {
    static final String DEVICE_AP = "DR_HB_a1b2c3";

    @Test
    public void homeWifiAndBrokerReachTheDeviceAndTheDeviceIsHandedOver() throws Exception {
        AppRun run = new AppRun();
        WifiManager wifi = atHome(run, DEVICE_AP);

        // the device: accepts the phone, reads the credentials, reports its progress
        ServerSocket device = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        SocketManager.INSTANCE.setDeviceHost("127.0.0.1");
        SocketManager.INSTANCE.setDevicePort(device.getLocalPort());
        AtomicReference<String> received = new AtomicReference<>();
        Thread peer = new Thread(() -> {
            try (Socket s = device.accept()) {
                InputStream in = s.getInputStream();
                StringBuilder sb = new StringBuilder();
                byte[] buf = new byte[1024];
                while (!sb.toString().contains("pw=\"") || !sb.toString().endsWith("\"")) {
                    int n = in.read(buf);
                    if (n < 0) break;
                    sb.append(new String(buf, 0, n, StandardCharsets.UTF_8));
                }
                received.set(sb.toString());
                OutputStream out = s.getOutputStream();
                out.write("connecting wifi\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
                Thread.sleep(300);
                out.write("server connected\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
                Thread.sleep(500);
            } catch (Exception ignored) {
            }
        });
        peer.start();

        // the guided setup (FlutterAction "smartBedScreen" -> ConfigWifiActivity.actionStart)
        guide(run, wifi, "智能床头屏", DeviceType.SMART_BEDSIDE, DEVICE_AP);

        for (int i = 0; i < 150 && !run.server.log.contains("PUT /elf/V2.0/device"); i++) {
            run.follow(100);
            Thread.sleep(50); // the helper's timers run in real time
        }
        run.follow(500);
        device.close();

        assertEquals("ssid=\"home\",password=\"home-psw\",server=\"127.0.0.1\",port=1883,user=\"smartBedScreen\",pw=\"standin-smartBedScreen\"",
                received.get());
        @SuppressWarnings("unchecked")
        Map<String, Object> added = (Map<String, Object>) run.server.collection("devices").get("A1B2C3");
        assertNotNull(run.server.log.toString(), added);
        assertEquals("smartBedScreen", added.get("machineInfoNo"));
        assertEquals("home", ((Map<?, ?>) added.get("config")).get("wifiName"));
        assertEquals("com.rentevia.smart_bedside.activity.BedSideActivity", run.top().getClass().getName());
        assertTrue(run.server.log.toString(), run.server.log.stream().anyMatch(l -> l.startsWith("GET /elf/V2.0/mqtt/connectInfo")));
    }

    /**
     * A T11 set up through its hotspot (FlutterAction "aiMattressT11" -> ConfigWifiActivity, T11NewConfigHelper over
     * SocketMange, pointed at a local socket that plays the mattress): both units report Wi-Fi and server connected, the
     * phone goes back to the home Wi-Fi, the mattress is added with its two units as parts, and its page opens with the
     * settings every T11 of the server starts with (all zones at level 3) for both units.
     */
    @Test
    public void t11BoundThroughItsHotspotOpensWithTheDefaultSettingsOfItsSides() throws Exception {
        AppRun run = new AppRun();
        WifiManager wifi = atHome(run, "DR_TM11_c3d4");
        ServerSocket mattress = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        SocketMange.getInstance().init("127.0.0.1", mattress.getLocalPort());
        Thread peer = new Thread(() -> {
            try (Socket s = mattress.accept()) {
                String settings = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
                PrintWriter out = new PrintWriter(s.getOutputStream(), true);
                out.println(settings + ",mac=\"C0FFEE000001:C0FFEE000002\"");
                out.println("master:1,salve:11");
                out.println("master:2,salve:12");
                Thread.sleep(1000);
            } catch (Exception ignored) {
            }
        });
        peer.start();

        guide(run, wifi, "T11智能床垫", DeviceType.T11, "DR_TM11_c3d4");
        for (int i = 0; i < 150 && !(run.top() instanceof T11MainActivity); i++) {
            run.follow(100);
            Thread.sleep(50); // the helper's timers run in real time
        }
        assertTrue(run.server.log.toString(), run.top() instanceof T11MainActivity);
        for (int i = 0; i < 50 && run.server.log.stream().noneMatch(l -> l.contains("config/loadConfig")); i++) run.follow(100);
        run.follow(1000);
        mattress.close();

        Map<?, ?> added = (Map<?, ?>) run.server.collection("devices").get("C0FFEE000001");
        assertEquals("aiMattressT11", added.get("machineInfoNo"));
        assertEquals("C0FFEE000001####Master", com.cylezo.t11.cons.Cons.INSTANCE.getLeftMac());
        assertEquals("C0FFEE000002####Slave", com.cylezo.t11.cons.Cons.INSTANCE.getRightMac());
        for (String side : new String[]{"C0FFEE000001####Master", "C0FFEE000002####Slave"}) {
            assertEquals(side, Collections.nCopies(7, 3), ((Map<?, ?>) run.server.collection("t11Sides").get(side)).get("config"));
        }
        assertFalse(run.top().isFinishing());
    }

    /** The system re-creates the setup screen (process restored, or a configuration change): step 1 shows again, and its next button still moves on. */
    @Test
    public void stepsStillMoveOnWhenTheSetupScreenIsRecreated() throws Exception {
        AppRun run = new AppRun();
        atHome(run, DEVICE_AP);
        ActivityController<ConfigWifiActivity> guide = Robolectric.buildActivity(ConfigWifiActivity.class,
                new Intent(run.app(), ConfigWifiActivity.class).putExtra("TITLE", "智能床头屏").putExtra("DEVICE_TYPE", DeviceType.SMART_BEDSIDE)).setup();
        try {
            run.follow(500);
            guide.recreate();
            run.follow(500);
            View step1 = page(guide.get(), 0);
            assertEquals("接通设备电源", ((TextView) step1.findViewById(R.id.step1_msg_tv1)).getText().toString());
            step1.findViewById(R.id.cb_completed_above_step).performClick();
            step1.findViewById(R.id.tv_next).performClick();
            run.follow(500);
            assertEquals(1, ((ViewPager2) guide.get().findViewById(R.id.viewPager)).getCurrentItem());
        } finally {
            guide.pause().stop().destroy();
        }
    }

    /** The setup screen is re-created on step 3 (e.g. the process was restored while the user joined the device's hotspot in the settings): the home Wi-Fi of step 2 still goes to the connection screen. */
    @Test
    public void homeWifiStillGoesOnWhenTheSetupScreenIsRecreatedOnStep3() throws Exception {
        AppRun run = new AppRun();
        WifiManager wifi = atHome(run, DEVICE_AP);
        ActivityController<ConfigWifiActivity> guide = Robolectric.buildActivity(ConfigWifiActivity.class,
                new Intent(run.app(), ConfigWifiActivity.class).putExtra("TITLE", "智能床头屏").putExtra("DEVICE_TYPE", DeviceType.SMART_BEDSIDE)).setup();
        try {
            run.follow(500);
            page(guide.get(), 0).findViewById(R.id.cb_completed_above_step).performClick();
            page(guide.get(), 0).findViewById(R.id.tv_next).performClick();
            run.follow(500);
            ((EditText) page(guide.get(), 1).findViewById(R.id.et_wifi_psw)).setText("home-psw");
            connectedTo(wifi, DEVICE_AP);
            page(guide.get(), 1).findViewById(R.id.tv_next).performClick();
            run.follow(500);
            guide.recreate();
            run.follow(500);
            page(guide.get(), 2).findViewById(R.id.tv_next).performClick();
            Intent connect = shadowOf(run.app()).getNextStartedActivity();
            assertEquals("home", connect.getStringExtra("HOME_WIFI_SSID"));
            assertEquals("home-psw", connect.getStringExtra("HOME_WIFI_PSW"));
        } finally {
            guide.pause().stop().destroy();
        }
    }

    static void guide(AppRun run, WifiManager wifi, String title, DeviceType type, String deviceAp) throws Exception {
        ConfigWifiActivity.Companion.actionStart(title, type);
        run.follow(500);
        steps(run, wifi, deviceAp);
    }

    /** The three setup steps (power on, home Wi-Fi "home", the device's hotspot) up to the connection screen. */
    public static void steps(AppRun run, WifiManager wifi, String deviceAp) throws Exception {
        FragmentActivity guide = (FragmentActivity) run.top();
        assertTrue(String.valueOf(guide), guide instanceof ConfigWifiActivity);
        View step1 = page(guide, 0);
        step1.findViewById(R.id.cb_completed_above_step).performClick();
        step1.findViewById(R.id.tv_next).performClick();
        run.follow(500);
        View step2 = page(guide, 1);
        assertEquals("home", ((TextView) step2.findViewById(R.id.tv_wifi_name)).getText().toString());
        ((EditText) step2.findViewById(R.id.et_wifi_psw)).setText("home-psw");
        connectedTo(wifi, deviceAp); // the user joins the device's hotspot in the system settings
        step2.findViewById(R.id.tv_next).performClick();
        run.follow(500);
        View step3 = page(guide, 2);
        assertEquals(deviceAp, ((TextView) step3.findViewById(R.id.tv_sel_ap)).getText().toString());
        step3.findViewById(R.id.tv_next).performClick();
        run.follow(300);
        assertTrue(run.top() instanceof ConnectDeviceActivity);
        destroyFinished(run); // as Android does with the setup screen, which finished itself
    }

    /** Destroys the activities that finished themselves, as the system does soon after. */
    @SuppressWarnings("unchecked")
    static void destroyFinished(AppRun run) throws Exception {
        Field field = AppRun.class.getDeclaredField("controllers");
        field.setAccessible(true);
        for (ActivityController<? extends Activity> c : (List<ActivityController<? extends Activity>>) field.get(run)) {
            if (c.get().isFinishing() && !c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    static View page(FragmentActivity a, int i) {
        return a.getSupportFragmentManager().findFragmentByTag("f" + i).requireView();
    }

    /** A signed-in phone with location allowed, on the home Wi-Fi "home", that sees the home network and the device's hotspot. */
    public static WifiManager atHome(AppRun run, String deviceAp) {
        RetrofitHelper.Companion.getInstance().addHead("Authorization", "Bearer user-token");
        shadowOf(run.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifi = (WifiManager) run.app().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(scan("home"), scan(deviceAp)));
        connectedTo(wifi, "home");
        return wifi;
    }

    public static void connectedTo(WifiManager wifi, String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    public static ScanResult scan(String ssid) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.capabilities = "[WPA2-PSK-CCMP][ESS]";
        r.level = -50;
        r.frequency = 2437;
        return r;
    }
}
