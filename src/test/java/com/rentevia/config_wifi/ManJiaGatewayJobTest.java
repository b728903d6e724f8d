package com.rentevia.config_wifi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.configdevice.cons.DeviceType;
import com.cylezo.rentevia.AppRun;
import com.rentevia.config_wifi.activity.ScanWifiListActivity;
import com.rentevia.config_wifi.activity.manjia.ManJiaGatewayConfigWifiStep1Activity;
import com.rentevia.config_wifi.activity.manjia.ManJiaGatewayConfigWifiStep2Activity;
import com.rentevia.config_wifi.activity.manjia.ManJiaGatewayReadyWorkActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Adding the smart-home gateway (FlutterAction's "mj-gateway" for a family without one -> ScanWifiListActivity.actionStart
 * with MAN_JIA): the home Wi-Fi is entered, the gateway is put in pairing mode, the one found by mDNS is bound: the
 * phone asks it over TCP for its code, binds that code on the server and opens the gateway's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ManJiaGatewayJobTest {
    static final String GATEWAY_IP = "127.0.0.86"; // a loopback address plays the gateway found on the LAN

    @Test
    public void gatewayFoundByMdnsIsAskedForItsCodeAndBound() throws Exception {
        AppRun run = new AppRun();
        RetrofitHelper.Companion.getInstance().addHead("Authorization", "Bearer user-token"); // a signed-in user
        WifiManager wifi = (WifiManager) run.app().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1")); // mDNS browses on loopback only
        shadowOf(wifi).setConnectionInfo(info);

        // the gateway: answers the code request with its 8-byte code under command word 03eb
        ServerSocket gateway = new ServerSocket(3000, 1, InetAddress.getByName(GATEWAY_IP));
        AtomicReference<byte[]> asked = new AtomicReference<>();
        Thread peer = new Thread(() -> {
            try (Socket s = gateway.accept()) {
                byte[] request = new byte[17];
                new DataInputStream(s.getInputStream()).readFully(request);
                asked.set(request);
                OutputStream out = s.getOutputStream();
                out.write(new byte[]{0x2A, 0x0F, 0x01, 0x00, 0x15, (byte) 0x8D, 0x00, 0x01, 0x02, 0x03, 0x04, 0x03, (byte) 0xEB, 0x00, (byte) 0xEF, 0x23});
                out.flush();
                Thread.sleep(3000);
            } catch (Exception ignored) {
            }
        });
        peer.start();

        ScanWifiListActivity.Companion.actionStart("智能网关", DeviceType.MAN_JIA, false, false, "", "");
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

        // mDNS reports the gateway (_easylink._tcp); it is listed and bound
        ManJiaGatewayConfigWifiStep2Activity step2 = (ManJiaGatewayConfigWifiStep2Activity) run.top();
        JSONObject found = new JSONObject().put("deviceName", "EMW3080-GW").put("deviceIP", GATEWAY_IP)
                .put("devicePort", "8000").put("deviceMac", "C8:93:46:AA:BB:CC");
        step2.onJmdnsFind(new JSONArray().put(found));
        run.follow(300);
        RecyclerView rv = step2.findViewById(R.id.rv_manjia);
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        rv.getChildAt(0).findViewById(R.id.btn_bind).performClick();
        for (int i = 0; i < 60 && !run.top().getClass().getSimpleName().equals("ManJiaMainActivity"); i++) {
            run.follow(100);
            Thread.sleep(50);
        }
        gateway.close();

        assertArrayEquals(step2.gatewayMac(), asked.get());
        @SuppressWarnings("unchecked")
        Map<String, Object> bound = (Map<String, Object>) run.server.collection("devices").get("00158d0001020304");
        assertNotNull(run.server.log.toString(), bound);
        assertEquals("mj-gateway", bound.get("machineInfoNo"));
        assertEquals("C89346AABBCC", bound.get("wifiMac"));
        assertEquals("home", ((Map<?, ?>) bound.get("config")).get("wifiName"));
        assertEquals("com.rentevia.manjia.activity.ManJiaMainActivity", run.top().getClass().getName());
        assertEquals("00158d0001020304", run.top().getIntent().getStringExtra("MACHINE_CODE"));
    }
}
