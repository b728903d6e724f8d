/*
 * Exercises the BleHelper and WifiHelper singletons against Robolectric's shadow Bluetooth and
 * Wi-Fi services. Both BLE tests init the helper and connect by MAC address, then pump the main
 * looper through idle so queued callbacks run before asserting. The first drives the shadow GATT
 * by adding a discoverable service and announcing the connection, then checks the written bytes.
 * The second lets an address that never answers end in onConnectFail. The Wi-Fi tests seed scan
 * results, call connectWifi, and read back the configuration the helper saved and the network it
 * enabled. Both helpers are singletons, so each test calls init again before use.
 */
package com.cylezo.rentevia_common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.clj.fastble.data.BleDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

/** The BLE and Wi-Fi helpers reach Android's Bluetooth and Wi-Fi APIs. */
@RunWith(RobolectricTestRunner.class)
public class DeviceHelpersTest {
    /**
     * SVC, NTF and WR go to init in that order and are reused to build the matching GATT service,
     * so the helper finds the characteristics it was given.
     */
    private static final String SVC = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String NTF = "0000fff1-0000-1000-8000-00805f9b34fb";
    private static final String WR = "0000fff2-0000-1000-8000-00805f9b34fb";

    @Test
    public void bleHelperWritesToTheConnectedDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The adapter comes from the application's BluetoothManager, and its shadow is switched on
        // before init and connect run against it.
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BleHelper.INSTANCE.init(SVC, NTF, WR, app, false, 5000L, 5, true);
        String mac = "AA:BB:CC:DD:EE:FF";
        BleHelper.INSTANCE.connect(mac);
        // 20 steps advance 2 s of looper time, so the connect request reaches the shadow device
        // and a GATT exists for the get(0) below.
        idle(20);
        // get(0) is the first GATT opened on that remote device; it throws if connect has not
        // opened one yet.
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(mac)).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(SVC), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(WR), BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(NTF), BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
        // The service is added before notifyConnection, so service discovery after the connection
        // can return it.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection(mac);
        idle(30);
        // get(0) relies on this MAC being the only connected device.
        BleDevice device = BleHelper.INSTANCE.getBleManager().getAllConnectedDevice().get(0);
        BleHelper.INSTANCE.write(device, new byte[]{1, 2, 3});
        idle(10);
        // The shadow keeps the last bytes written on the GATT, which shows the write reached the
        // device unchanged.
        assertArrayEquals(new byte[]{1, 2, 3}, shadowOf(gatt).getLatestWrittenBytes());
    }

    /** With retries off, a device that never answers is reported as a failed connection. */
    @Test
    public void bleHelperReportsAConnectionThatTimesOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        BleHelper.INSTANCE.init(SVC, NTF, WR, app, false, 5000L, 5, true);
        // A one-element array lets the lambda store a value; it ends up holding the second
        // argument of onConnectFail.
        Object[] failed = {null};
        // The proxy implements every OnBleCallback method at once: each call returns null, and
        // only onConnectFail records anything.
        BleHelper.INSTANCE.addBleCallback((BleHelper.OnBleCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{BleHelper.OnBleCallback.class}, (p, m, a) -> {
                    if (m.getName().equals("onConnectFail")) failed[0] = a[1];
                    return null;
                }));
        // No GATT for this address is ever told it connected, so the connection can only fail.
        BleHelper.INSTANCE.connect("11:22:33:44:55:66");
        // 120 steps give 12 s of looper time, plus 20 ms of real sleep per step, for the
        // connection attempt to give up.
        idle(120);
        assertNotNull(failed[0]);
    }

    @Test
    public void wifiHelperJoinsTheChosenNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // One WPA2 result for "home" at -40 dBm is what the helper sees when it looks for the
        // network.
        shadowOf(wm).setScanResults(Collections.singletonList(wpa2("home", -40)));
        WifiHelper.INSTANCE.init(app);
        WifiHelper.INSTANCE.connectWifi("home", "pw123456");
        WifiConfiguration c = wm.getConfiguredNetworks().get(0);
        // WifiConfiguration holds a plain SSID and passphrase wrapped in double quotes, so the
        // expected values carry the quotes.
        assertEquals("\"home\"", c.SSID);
        assertEquals("\"pw123456\"", c.preSharedKey);
        // getLastEnabledNetwork().first is the id of the network enabled last; matching it shows
        // the helper enabled the configuration it added.
        assertEquals(c.networkId, shadowOf(wm).getLastEnabledNetwork().first.intValue());
    }

    /** A network seen on two bands (two scan results with one SSID) is joined, not reported missing. */
    @Test
    public void wifiHelperJoinsANetworkSeenOnTwoBands() {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Two results with the same SSID and different levels, as one network appears on two
        // bands.
        shadowOf(wm).setScanResults(Arrays.asList(wpa2("office", -40), wpa2("office", -60)));
        WifiHelper.INSTANCE.init(app);
        WifiHelper.INSTANCE.connectWifi("office", "pw123456");
        WifiConfiguration c = wm.getConfiguredNetworks().get(0);
        assertEquals("\"office\"", c.SSID);
        assertEquals(c.networkId, shadowOf(wm).getLastEnabledNetwork().first.intValue());
    }

    /**
     * Builds a scan result with a WPA2-PSK capability string and the given signal level in dBm.
     */
    private static ScanResult wpa2(String ssid, int level) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.capabilities = "[WPA2-PSK-CCMP]";
        r.level = level;
        return r;
    }

    /**
     * Each step advances 100 ms of main-looper time, then sleeps 20 ms of real time so work on
     * other threads can post back before the next step.
     */
    private static void idle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
