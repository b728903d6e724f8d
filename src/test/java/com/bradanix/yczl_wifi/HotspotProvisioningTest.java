/*
 * Drives the mattress link end to end over loopback. A ServerSocket plays the mattress and
 * SocketMange connects to it. The test sends the settings command and checks it arrives as one
 * line, then writes status lines back and checks the callbacks they produce. A second test drops
 * the link with a TCP reset, and a third checks that WifiMange adds and enables a PSK network.
 * SocketMange is a singleton, so each test calls init again with its own port.
 */
package com.bradanix.yczl_wifi;

import static com.calsalio.VendorSdkSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.bradanix.yczl_wifi.callback.OnDeviceConnectionCallback;
import com.bradanix.yczl_wifi.callback.OnSocketConnectionCallback;
import com.bradanix.yczl_wifi.command.MSCommand;
import com.bradanix.yczl_wifi.manage.SocketMange;
import com.bradanix.yczl_wifi.manage.WifiMange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * T11 mattress hotspot provisioning: the app's TCP link to the mattress (here a socket on 127.0.0.1 through
 * SocketMange.init) sends the Wi-Fi/MQTT settings and follows the master/slave status the mattress reports.
 */
@RunWith(RobolectricTestRunner.class)
public class HotspotProvisioningTest {

    @Test
    public void settingsGoOutAndMattressStatusComesBack() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        // Port 0 lets the OS pick a free port, and a backlog of 1 is enough for the single
        // connection. try-with-resources closes the listener at the end.
        try (ServerSocket mattress = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SocketMange manager = SocketMange.getInstance();
            manager.init("127.0.0.1", mattress.getLocalPort());
            manager.setDeviceConnectionCallback(new OnDeviceConnectionCallback() {
                @Override
                public void onWifiConnectionStatus(int status) {
                    events.add("wifi " + status);
                }

                @Override
                public void onServerConnectionStatus(int status) {
                    events.add("server " + status);
                }

                @Override
                public void onDeviceParameterStatus(int status) {
                    events.add("parameter " + status);
                }

                @Override
                public void onBackDeviceMac(String mainMac, String viceMac) {
                    events.add("mac " + mainMac + " " + viceMac);
                }
            });
            manager.onConnectionSocket(linkEvents(events));
            try (Socket link = mattress.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(link.getInputStream(), "UTF-8"));
                PrintWriter out = new PrintWriter(link.getOutputStream(), true);
                // Waits for onServiceConnectSuccess so the send below goes over an established
                // link.
                await(() -> events.contains("linked"));
                String settings = MSCommand.commandConnect("HomeWiFi", "wifi-pass", "127.0.0.1", 1883, "t11", "secret");
                assertTrue(manager.sendData(settings));
                // readLine shows that the command reaches the mattress as exactly one
                // newline-terminated line, equal to what was built.
                assertEquals(settings, in.readLine());

                // The mattress echoes the settings with a mac field holding the main and vice MACs
                // joined by a colon. It then sends two master/salve status lines.
                out.println(settings + ",mac=\"A1B2C3D4E5F6:A1B2C3D4E5F7\"");
                out.println("master:1,salve:11");
                out.println("master:2,salve:14");
                // "server 24" is the last expected callback, so once it appears the whole list is
                // in.
                await(() -> events.contains("server 24"));
                // The list fixes the order of the callbacks as well as their values.
                assertEquals(List.of("linked", "mac A1B2C3D4E5F6 A1B2C3D4E5F7", "parameter 10",
                        "wifi 11", "parameter 30", "wifi 21", "server 13", "server 24"), events);
            }
            // Closing the accepted socket at the end of the inner try gives the manager end of
            // stream, which must be reported as a disconnect.
            await(() -> events.contains("unlinked"));
        }
    }

    @Test
    public void aResetLinkEndsTheSession() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        try (ServerSocket mattress = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SocketMange.getInstance().init("127.0.0.1", mattress.getLocalPort());
            SocketMange.getInstance().onConnectionSocket(linkEvents(events));
            Socket link = mattress.accept();
            await(() -> events.contains("linked"));
            // The mattress drops the link with a reset (as when it loses power).
            link.setSoLinger(true, 0);
            link.close();
            await(() -> events.contains("unlinked"));
        }
    }

    @Test
    public void aPskNetworkIsAddedAndJoined() {
        Context app = RuntimeEnvironment.getApplication();
        WifiMange.getInstance(app).connectWifi("HomeWiFi", "wifi-pass", "PSK");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration network = wifi.getConfiguredNetworks().get(0);
        // WifiConfiguration keeps a passphrase wrapped in double quotes, so the plain password
        // comes back quoted.
        assertEquals("\"wifi-pass\"", network.preSharedKey);
        // The added network must also be enabled, not just configured.
        assertTrue(shadowOf(wifi).isNetworkEnabled(network.networkId));
    }

    /** Records the link's states in events. */
    private static OnSocketConnectionCallback linkEvents(List<String> events) {
        // Each link state maps to one label, so the tests can await and compare states as plain
        // strings.
        return new OnSocketConnectionCallback() {
            @Override
            public void onServiceConnectSuccess() {
                events.add("linked");
            }

            @Override
            public void onServiceConnectFailure() {
                events.add("link failed");
            }

            @Override
            public void onServiceDisconnect() {
                events.add("unlinked");
            }

            @Override
            public void onServiceConnected() {
                events.add("already linked");
            }
        };
    }
}
