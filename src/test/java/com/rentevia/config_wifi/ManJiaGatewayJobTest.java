package com.rentevia.config_wifi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.configdevice.cons.DeviceType;
import com.cylezo.rentevia.AppRun;
import com.rentevia.SmartHomeMqtt;
import com.rentevia.config_wifi.activity.ScanWifiListActivity;
import com.rentevia.config_wifi.activity.change.ManJiaGatewayChangeActivity;
import com.rentevia.config_wifi.activity.change.ManJiaGatewayChangeStep1Activity;
import com.rentevia.config_wifi.activity.change.ManJiaGatewayChangeWorkActivity;
import com.rentevia.config_wifi.activity.manjia.ManJiaChildDeviceActivity;
import com.rentevia.config_wifi.activity.manjia.ManJiaGatewayConfigWifiStep1Activity;
import com.rentevia.config_wifi.activity.manjia.ManJiaGatewayConfigWifiStep2Activity;
import com.rentevia.config_wifi.activity.manjia.ManJiaGatewayReadyWorkActivity;
import com.rentevia.config_wifi.dialog.SelectBrandDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The smart-home gateway. Adding it (FlutterAction's "mj-gateway" for a family without one -> ScanWifiListActivity.actionStart
 * with MAN_JIA): the home Wi-Fi is entered, the gateway is put in pairing mode, the one found by mDNS is bound: the
 * phone asks it over TCP for its code, binds that code on the server and opens the gateway's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ManJiaGatewayJobTest {
    static final String GATEWAY_IP = "127.0.0.86"; // a loopback address plays the gateway found on the LAN

    @Test
    public void gatewayFoundByMdnsIsAskedForItsCodeAndBound() throws Exception {
        AppRun run = start();
        AtomicReference<byte[]> asked = gateway(new byte[]{0x00, 0x15, (byte) 0x8D, 0x00, 0x01, 0x02, 0x03, 0x04});

        ScanWifiListActivity.Companion.actionStart("智能网关", DeviceType.MAN_JIA, false, false, "", "");
        ManJiaGatewayConfigWifiStep2Activity step2 = pairAndBind(run, "C8:93:46:AA:BB:CC");
        for (int i = 0; i < 60 && !run.top().getClass().getSimpleName().equals("ManJiaMainActivity"); i++) {
            run.follow(100);
            Thread.sleep(50);
        }

        assertArrayEquals(step2.gatewayMac(), asked.get());
        @SuppressWarnings("unchecked")
        Map<String, Object> bound = (Map<String, Object>) run.server.collection("devices").get("00158d0001020304");
        assertNotNull(run.server.log.toString(), bound);
        assertEquals("mj-gateway", bound.get("machineInfoNo"));
        assertEquals("C89346AABBCC", bound.get("wifiMac"));
        assertEquals("home", ((Map<?, ?>) bound.get("config")).get("wifiName"));
        assertEquals("com.rentevia.manjia.activity.ManJiaMainActivity", run.top().getClass().getName());
        assertEquals("00158d0001020304", run.top().getIntent().getStringExtra("MACHINE_CODE"));
        run.close();
    }

    /** A gateway that takes the connection but never sends its code: after 12 s the wait ends with a failure message. */
    @Test
    public void gatewayThatNeverAnswersEndsTheWait() throws Exception {
        AppRun run = start();
        if (listening != null) listening.close();
        listening = new ServerSocket(3000, 1, InetAddress.getByName(GATEWAY_IP)); // accepts, reads nothing, answers nothing

        ScanWifiListActivity.Companion.actionStart("智能网关", DeviceType.MAN_JIA, false, false, "", "");
        pairAndBind(run, "C8:93:46:AA:BB:01");
        run.follow(13000);

        assertTrue(ShadowToast.showedToast("更换失败, 请重新操作"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        run.close();
    }

    /**
     * Replacing the family's gateway (ManJiaMainSetting -> ManJiaGatewayChangeWorkActivity): the new gateway is bound
     * the same way, comes online (MQTT), the old one's scenes are copied, its devices moved to the new one, which takes
     * its place in the family.
     */
    @Test
    public void replacedGatewayHandsItsDevicesToTheNewOne() throws Exception {
        AppRun run = start();
        SmartHomeMqtt.connectApp(run);
        gateway(new byte[]{0x00, 0x15, (byte) 0x8D, 0x00, 0x0A, 0x0B, 0x0C, 0x0D});
        String next = "00158d000a0b0c0d";

        ManJiaGatewayChangeWorkActivity.Companion.actionStart("MJGW01");
        run.follow(300);
        run.top().findViewById(R.id.btn_next).performClick();
        pairAndBind(run, "C8:93:46:00:00:02");
        for (int i = 0; i < 40 && !run.server.log.contains("PUT /elf/V2.1/device"); i++) {
            run.follow(100);
            Thread.sleep(50);
        }
        // the new gateway reports itself online (again, until the screen has subscribed)
        for (int i = 0; i < 5 && !(run.top() instanceof ManJiaGatewayChangeStep1Activity); i++) {
            SmartHomeMqtt.publish("/mj/device-online/gateway/" + next, "{\"onlineState\":1}");
            for (int j = 0; j < 10 && !(run.top() instanceof ManJiaGatewayChangeStep1Activity); j++) {
                run.follow(100);
                Thread.sleep(50);
            }
        }
        awaitTop(run, ManJiaGatewayChangeStep1Activity.class);
        run.follow(500);
        SmartHomeMqtt.publish("/mj/scene-copy/gateway/" + next, "{\"state\":1}");
        awaitTop(run, ManJiaGatewayChangeActivity.class);
        assertTrue(AppRun.texts(run.top()).contains("场景数据复制成功"));

        run.top().findViewById(R.id.btn_next).performClick(); // channel
        awaitTop(run, ManJiaGatewayChangeActivity.class);
        assertTrue(AppRun.texts(run.top()).contains("网关信道更换成功"));
        run.top().findViewById(R.id.btn_next).performClick(); // the gateway's data
        awaitTop(run, ManJiaGatewayChangeActivity.class);
        assertTrue(AppRun.texts(run.top()).contains("网关更换成功"));
        SmartHomeMqtt.disconnectApp();
        run.close();

        Map<?, ?> devices = run.server.collection("devices");
        assertEquals(next, ((Map<?, ?>) devices.get("MJSW01")).get("gateway"));
        assertEquals("客厅", ((Map<?, ?>) devices.get(next)).get("roomName"));
        assertFalse(devices.containsKey("MJGW01"));
    }

    /**
     * Adding a device to the family's gateway (FlutterAction's mj-* add for a family with a gateway ->
     * ManJiaChildDeviceActivity): the gateway reports the joined device over MQTT, the dialog names it and puts it in
     * a room, and it is bound under the gateway.
     */
    @Test
    public void deviceReportedByTheGatewayIsNamedPlacedAndBound() throws Exception {
        AppRun run = start();
        run.app().getSharedPreferences("rentevia", Context.MODE_PRIVATE).edit().putInt("FAMILY_ID", 1).commit(); // the current family
        SmartHomeMqtt.connectApp(run);
        ManJiaChildDeviceActivity.Companion.actionStart("smart-switch", "mj-smart-switch-1", "MJGW01", "", "mj-smart-switch-1", false);
        run.follow(500);
        Activity screen = run.top();
        assertTrue(screen instanceof ManJiaChildDeviceActivity);

        for (int i = 0; i < 5 && ShadowDialog.getLatestDialog() == null; i++) {
            SmartHomeMqtt.publish("/mj/device/MJGW01", "{\"sendAppMessageList\":[{\"deviceMAc\":\"00158D00AA0B0C01\",\"mjDeviceType\":\"mj-smart-switch-1\"}]}");
            for (int j = 0; j < 10 && ShadowDialog.getLatestDialog() == null; j++) {
                run.follow(100);
                Thread.sleep(50);
            }
        }
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the joined device is offered", dialog);
        ((EditText) dialog.findViewById(R.id.et_device_name)).setText("卧室开关");
        RecyclerView rooms = dialog.findViewById(R.id.rv_room);
        for (int i = 0; i < 30 && rooms.getAdapter().getItemCount() < 2; i++) {
            run.follow(100);
            Thread.sleep(50);
        }
        rooms.measure(0, 0);
        rooms.layout(0, 0, 1080, 1920);
        rooms.getChildAt(1).findViewById(R.id.cb_is_sel).performClick(); // 主卧
        dialog.findViewById(R.id.btn_confirm).performClick();
        for (int i = 0; i < 30 && !screen.isFinishing(); i++) {
            run.follow(100);
            Thread.sleep(50);
        }
        SmartHomeMqtt.disconnectApp();
        run.close();

        Map<?, ?> bound = (Map<?, ?>) run.server.collection("devices").get("00158D00AA0B0C01");
        assertNotNull(run.server.log.toString(), bound);
        assertEquals("卧室开关", bound.get("name"));
        assertEquals("mj-smart-switch-1", bound.get("machineInfoNo"));
        assertEquals(2.0, ((Number) bound.get("roomId")).doubleValue(), 0);
        assertTrue(screen.isFinishing());
    }

    /** The phone turns while the brand picker of a joined device is open: the screen comes back without it (its brands and callback belong to the old screen). */
    @Test
    public void brandPickerOpenWhenThePhoneTurnsCloses() throws Exception {
        AppRun run = start();
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        new SelectBrandDialog(new ArrayList<>(), (code, model, name) -> { }).show(screen.get().getSupportFragmentManager(), "");
        run.follow(300);
        screen.recreate();
        run.follow(300);
        try {
            assertTrue(screen.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof SelectBrandDialog));
        } finally {
            screen.pause().stop().destroy();
        }
    }

    private static AppRun start() throws Exception {
        AppRun run = new AppRun();
        RetrofitHelper.Companion.getInstance().addHead("Authorization", "Bearer user-token"); // a signed-in user
        WifiManager wifi = (WifiManager) run.app().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1")); // mDNS browses on loopback only
        shadowOf(wifi).setConnectionInfo(info);
        return run;
    }

    /** The gateway: answers the code request with its 8-byte code under command word 03eb. */
    private static ServerSocket listening; // an earlier test's gateway that nobody asked stops listening

    private static AtomicReference<byte[]> gateway(byte[] code) throws Exception {
        if (listening != null) listening.close();
        ServerSocket gateway = listening = new ServerSocket(3000, 1, InetAddress.getByName(GATEWAY_IP));
        AtomicReference<byte[]> asked = new AtomicReference<>();
        Thread peer = new Thread(() -> {
            try (ServerSocket server = gateway; Socket s = server.accept()) {
                byte[] request = new byte[17];
                new DataInputStream(s.getInputStream()).readFully(request);
                asked.set(request);
                byte[] reply = new byte[16]; // 2A 0F 01, the code, 03 EB, 00 EF 23: one frame
                reply[0] = 0x2A;
                reply[1] = 0x0F;
                reply[2] = 0x01;
                System.arraycopy(code, 0, reply, 3, 8);
                reply[11] = 0x03;
                reply[12] = (byte) 0xEB;
                reply[14] = (byte) 0xEF;
                reply[15] = 0x23;
                OutputStream out = s.getOutputStream();
                out.write(reply);
                out.flush();
                Thread.sleep(3000);
            } catch (Exception ignored) {
            }
        });
        peer.start();
        return asked;
    }

    /** Home Wi-Fi, pairing mode, then the gateway mDNS reports (_easylink._tcp) is listed and bound. */
    private static ManJiaGatewayConfigWifiStep2Activity pairAndBind(AppRun run, String mac) throws Exception {
        run.follow(300);
        Activity list = run.top();
        ((EditText) list.findViewById(R.id.input_password)).setText("home-psw");
        list.findViewById(R.id.config_next_btn).performClick();
        run.follow(300);

        Activity ready = run.top();
        assertTrue(ready instanceof ManJiaGatewayReadyWorkActivity);
        ready.findViewById(R.id.cb_confirm_option).performClick();
        ready.findViewById(R.id.btn_next).performClick();
        run.follow(300);

        // the gateway's light blinks as it should: "success", next
        Activity step1 = run.top();
        assertTrue(step1 instanceof ManJiaGatewayConfigWifiStep1Activity);
        step1.findViewById(R.id.rb_success).performClick();
        step1.findViewById(R.id.btn_next).performClick();
        run.follow(300);

        ManJiaGatewayConfigWifiStep2Activity step2 = (ManJiaGatewayConfigWifiStep2Activity) run.top();
        JSONObject found = new JSONObject().put("deviceName", "EMW3080-GW").put("deviceIP", GATEWAY_IP)
                .put("devicePort", "8000").put("deviceMac", mac);
        step2.onJmdnsFind(new JSONArray().put(found));
        run.follow(300);
        RecyclerView rv = step2.findViewById(R.id.rv_manjia);
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(0).findViewById(R.id.btn_bind).performClick();
        return step2;
    }

    private static void awaitTop(AppRun run, Class<?> screen) throws Exception {
        for (int i = 0; i < 60 && !(screen.isInstance(run.top()) && !run.top().isFinishing()); i++) {
            run.follow(100);
            Thread.sleep(50);
        }
        assertTrue(run.top() + " " + AppRun.texts(run.top()), screen.isInstance(run.top()));
    }
}
