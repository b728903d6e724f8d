package com.talveren.greeplus.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.cylezo.configdevice.bean.RequestAddDeviceBean;
import com.cylezo.configdevice.utils.ConfigHelper;
import com.cylezo.configdevice.utils.GreeConfigHelper;
import com.cylezo.rentevia.AppRun;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talveren.greeplus.sdk.apcfg.WifiApConfigModel;
import com.talveren.greeplus.sdk.corelib.CoreLib;
import com.talveren.greeplus.sdk.corelib.DeviceManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Gree AC provisioning in AP mode (ConnectDeviceActivity's GreeConfigHelper -> GreePlusSdk.apCfg): with the phone on
 * the AC's hotspot, the LAN scan goes out and the home Wi-Fi is sent to the module (a local UDP socket plays it,
 * reached through WifiApConfigModel.apHost / DeviceManager2.broadcastHost); the module's answer ends the sending.
 * Then the rule GreeConfigHelper applies to the cloud's bind answer: r = 200 gives the last device to add, any other
 * answer is a failure that shows the raw text.
 */
@RunWith(RobolectricTestRunner.class)
public class GreeApConfigJobTest {
    static final String AC_AP = "GR-AC_1_2_a1b2";

    @Test
    public void homeWifiReachesTheModuleAndTheBindAnswerDecides() throws Exception {
        AppRun run = new AppRun();
        WifiManager wifi = (WifiManager) run.app().getSystemService(Context.WIFI_SERVICE);
        WifiInfo onDeviceAp = ShadowWifiInfo.newInstance();
        shadowOf(onDeviceAp).setSSID(AC_AP);
        shadowOf(wifi).setConnectionInfo(onDeviceAp);
        android.net.wifi.ScanResult ap = new android.net.wifi.ScanResult();
        ap.SSID = AC_AP;
        ap.capabilities = "[WPA2-PSK-CCMP]";
        shadowOf(wifi).setScanResults(List.of(ap));

        List<String> packets = Collections.synchronizedList(new ArrayList<>());
        DatagramSocket module = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        module.setSoTimeout(200);
        WifiApConfigModel.apHost = "127.0.0.1";
        WifiApConfigModel.apPort = module.getLocalPort();
        DeviceManager2.broadcastHost = "127.0.0.1";
        DeviceManager2.devicePort = module.getLocalPort();
        Thread peer = new Thread(() -> {
            byte[] buf = new byte[2048];
            while (!module.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    module.receive(p);
                    String text = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                    packets.add(text);
                    if (text.contains("\"psw\"")) {
                        byte[] ok = "{\"t\":\"ret\",\"r\":200}".getBytes(StandardCharsets.UTF_8);
                        module.send(new DatagramPacket(ok, ok.length, p.getSocketAddress()));
                    }
                } catch (SocketTimeoutException ignored) {
                } catch (Exception e) {
                    return;
                }
            }
        });
        peer.start();

        List<String> steps = Collections.synchronizedList(new ArrayList<>());
        AtomicReference<Object> toAdd = new AtomicReference<>();
        GreeConfigHelper[] helper = new GreeConfigHelper[1];
        helper[0] = new GreeConfigHelper(run.app(), new ConfigHelper.OnConfigWifiCallback() {
            @Override public void initSuccess() { helper[0].configWifi(); } // what ConnectDeviceActivity does
            @Override public void onConfigStep1() { steps.add("step1"); }
            @Override public void onConfigStep2() { steps.add("step2"); }
            @Override public void onConfigStep3Success(Object request) { toAdd.set(request); }
            @Override public void onConfigFail(String title, String msg) { steps.add("fail " + msg); }
        });
        // device hotspot, home Wi-Fi, password, and the platform's token blobs (from elf/V2.0/api/user/gree/getToken)
        helper[0].init(AC_AP, "home", "home-psw", "opaque-token", "opaque-access-token");

        for (int i = 0; i < 60 && packets.stream().noneMatch(t -> t.contains("\"psw\"")); i++) {
            run.follow(100);
            Thread.sleep(100);
        }
        CoreLib.getInstance().getDeviceLibInstance().StopScan();
        module.close();

        assertTrue(packets.toString(), packets.contains("{\"t\":\"scan\"}"));
        String config = packets.stream().filter(t -> t.contains("\"psw\"")).findFirst().orElse(null);
        assertNotNull(packets.toString(), config);
        JsonObject sent = JsonParser.parseString(config).getAsJsonObject();
        assertEquals("home", sent.get("ssid").getAsString());
        assertEquals("home-psw", sent.get("psw").getAsString());
        assertEquals("test.dispatch.example", sent.get("host").getAsString()); // the test environment (NetManager.TEST)
        assertEquals(2, steps.size()); // init reports step 1 after initSuccess has already started the sending (step 2)
        assertTrue(steps.containsAll(List.of("step1", "step2")));

        // the cloud's answer to the bind request, as GreePlusSdk hands it on
        GreePlusSdk.mGreeLinkConfigListener.onSuccess("{\"r\":200,\"devs\":[{\"mac\":\"c8f742a1b201\",\"id\":\"GR01\"},{\"mac\":\"c8f742a1b202\",\"id\":\"GR02\"}]}");
        RequestAddDeviceBean bean = (RequestAddDeviceBean) toAdd.get();
        assertEquals("GR02", bean.getCode());
        assertEquals("c8f742a1b202", bean.getMac());
        assertEquals("ac", bean.getMachineInfoNo());
        assertEquals("3", bean.getMachineCodeType());
        assertEquals("home", bean.getConfig().getWifiName());
        GreePlusSdk.mGreeLinkConfigListener.onSuccess("{\"r\":401,\"devs\":[]}");
        assertEquals("fail {\"r\":401,\"devs\":[]}", steps.get(steps.size() - 1));
    }
}
