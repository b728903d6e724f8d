package com.cylezo.configdevice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.configdevice.bean.RequestAddDeviceBean;
import com.cylezo.rentevia.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Bedside screen provisioning over the device hotspot (ConnectDeviceActivity's SmartBedsideConfigHelper): the phone
 * joins the device's Wi-Fi, opens the TCP socket (SocketManager, pointed at a local socket that plays the device),
 * sends the home Wi-Fi and the MQTT broker, and once the device reports "server connected" goes back to the home
 * Wi-Fi and hands over the device to add.
 */
@RunWith(RobolectricTestRunner.class)
public class HotspotProvisioningJobTest {
    static final String DEVICE_AP = "DR_HB_a1b2c3";

    @Test
    public void homeWifiAndBrokerReachTheDeviceAndTheDeviceIsHandedOver() throws Exception {
        AppRun run = new AppRun();
        RetrofitHelper.Companion.getInstance().addHead("Authorization", "Bearer user-token");
        WifiManager wifi = (WifiManager) run.app().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(scan("home"), scan(DEVICE_AP)));
        WifiHelper.INSTANCE.init(run.app());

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

        List<String> steps = new ArrayList<>();
        AtomicReference<Object> handedOver = new AtomicReference<>();
        SmartBedsideConfigHelper[] helper = new SmartBedsideConfigHelper[1];
        helper[0] = new SmartBedsideConfigHelper(run.app(), new ConfigHelper.OnConfigWifiCallback() {
            @Override public void initSuccess() { helper[0].configWifi(); } // what ConnectDeviceActivity does
            @Override public void onConfigStep1() { steps.add("step1"); }
            @Override public void onConfigStep2() { steps.add("step2"); }
            @Override public void onConfigStep3Success(Object request) { handedOver.set(request); }
            @Override public void onConfigFail(String title, String msg) { steps.add("fail " + msg); }
        });
        helper[0].init("home", "home-psw", DEVICE_AP, "12345678");

        for (int i = 0; i < 150 && handedOver.get() == null; i++) {
            run.follow(100);
            Thread.sleep(50); // the helper's timers run in real time
        }
        device.close();

        assertEquals("ssid=\"home\",password=\"home-psw\",server=\"127.0.0.1\",port=1883,user=\"smartBedScreen\",pw=\"standin-smartBedScreen\"",
                received.get());
        assertEquals(Arrays.asList("step1", "step2"), steps);
        RequestAddDeviceBean bean = (RequestAddDeviceBean) handedOver.get();
        assertNotNull(bean);
        assertEquals("A1B2C3", bean.getCode());
        assertEquals("smartBedScreen", bean.getMachineInfoNo());
        assertEquals("home", bean.getConfig().getWifiName());
        assertTrue(run.server.log.toString(), run.server.log.stream().anyMatch(l -> l.startsWith("GET /elf/V2.0/mqtt/connectInfo")));
    }

    static ScanResult scan(String ssid) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.capabilities = "[WPA2-PSK-CCMP][ESS]";
        r.level = -50;
        r.frequency = 2437;
        return r;
    }
}
