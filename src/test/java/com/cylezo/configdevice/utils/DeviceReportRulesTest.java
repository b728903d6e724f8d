/*
 * Feeds text reports straight into BlueElectricBedConfigHelper.onCharacteristicChanged and records
 * what its callback receives: events as strings, and every object passed to onConfigStep3Success.
 * One test checks how the "mac=" line becomes a RequestAddDeviceBean for three device types. The
 * other checks that a disconnect after "server connected" hands over once, and that a connect
 * failure followed by a disconnect reports a single failure. start must run before report, and
 * tearDown unregisters the helper from BleHelper.
 */
package com.cylezo.configdevice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.cylezo.configdevice.bean.RequestAddDeviceBean;
import com.cylezo.configdevice.cons.Cons;
import com.cylezo.configdevice.cons.DeviceType;
import com.cylezo.rentevia_common.Common;
import com.cylezo.rentevia_common.utils.BleHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * What the BLE-provisioned devices report back (BlueElectricBedConfigHelper): the "mac=" line is split by device type
 * (T10 Pro: mac,ip; sleep monitor: mac,_,ip,version; others: mac,_,ip) into the device to add, and the run ends once:
 * a disconnect after "server connected" is no failure, and a failure is reported a single time.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceReportRulesTest {
    /**
     * Callback calls in order; a failure entry carries its message.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Objects handed to onConfigStep3Success, null included.
     */
    private final List<Object> handedOver = new ArrayList<>();
    /**
     * The helper from the latest start call; tearDown removes only this one from BleHelper.
     */
    private BlueElectricBedConfigHelper helper;

    @After
    public void tearDown() {
        BleHelper.INSTANCE.removeBleCallback(helper);
    }

    private BlueElectricBedConfigHelper start(DeviceType type) {
        // Common is initialised and the type set before the helper is built; a test may call start
        // several times, and each call replaces the helper.
        Common.INSTANCE.init(RuntimeEnvironment.getApplication());
        Cons.INSTANCE.setDeviceType(type);
        helper = new BlueElectricBedConfigHelper(RuntimeEnvironment.getApplication(), new ConfigHelper.OnConfigWifiCallback() {
            @Override public void initSuccess() { events.add("init"); }
            @Override public void onConfigStep1() { events.add("step1"); }
            @Override public void onConfigStep2() { events.add("step2"); }
            @Override public void onConfigStep3Success(Object request) { handedOver.add(request); }
            @Override public void onConfigFail(String title, String msg) { events.add("fail " + msg); }
        });
        // This Bluetooth address becomes btMac with the colons removed: "C8:47:8C:10:20:30" gives
        // "C8478C102030".
        helper.init("home", "home-psw", "C8:47:8C:10:20:30");
        return helper;
    }

    private void report(String text) {
        // Reports go in as UTF-8 bytes, as if read from the characteristic, with no real
        // connection.
        helper.onCharacteristicChanged(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void macLineIsSplitByDeviceType() {
        start(DeviceType.T10_PRO);
        // For T10 Pro the mac field loses its colons and is upper-cased, so "aa:bb:cc:00:00:01"
        // gives "AABBCC000001", and the second field is the ip.
        report("mac=aa:bb:cc:00:00:01,ip=127.0.0.2");
        report("server connected");
        RequestAddDeviceBean t10 = (RequestAddDeviceBean) handedOver.get(0);
        assertEquals("AABBCC000001", t10.getCode());
        assertEquals("127.0.0.2", t10.getExtendParam().getParam());
        assertEquals("t10Pro", t10.getMachineInfoNo());
        // The T10 Pro line carries no version, so programVersion is empty.
        assertEquals("", t10.getProgramVersion());
        assertEquals("C8478C102030", t10.getBtMac());

        handedOver.clear();
        start(DeviceType.SLEEP_MONITOR_MATTRESS);
        report("mac=aa:bb:cc:00:00:02,rssi=-40,ip=127.0.0.3,ver=1.2.7");
        report("server connected");
        RequestAddDeviceBean monitor = (RequestAddDeviceBean) handedOver.get(0);
        assertEquals("AABBCC000002", monitor.getCode());
        assertEquals("127.0.0.3", monitor.getExtendParam().getParam());
        assertEquals("1.2.7", monitor.getProgramVersion());
        // The Wi-Fi name passed to init ends up in the bean's config.
        assertEquals("home", monitor.getConfig().getWifiName());

        handedOver.clear();
        start(DeviceType.AIR_CONDITION_REMOTE);
        report("mac=aa:bb:cc:00:00:03,rssi=-40,ip=127.0.0.4");
        report("server connected");
        report("server connected"); // repeated by the device: handed over once
        assertEquals(1, handedOver.size());
        assertEquals("127.0.0.4", ((RequestAddDeviceBean) handedOver.get(0)).getExtendParam().getParam());
        // Other types read mac, a skipped field, then ip, and take their machine number from the
        // device type.
        assertEquals("rentevia-acc", ((RequestAddDeviceBean) handedOver.get(0)).getMachineInfoNo());
    }

    @Test
    public void runEndsOnceWithSuccessOrFailure() {
        // A Robolectric device and GATT exist only to give the callbacks real arguments.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C8:47:8C:10:20:30");
        BleDevice bed = new BleDevice(device, "DREB-3020");
        BluetoothGatt gatt = device.connectGatt(RuntimeEnvironment.getApplication(), false, new BluetoothGattCallback() { });
        start(DeviceType.ELECTRIC_BED);
        report("connecting wifi");
        report("server connected"); // no "mac=" before: nothing to add
        // A disconnect after "server connected" counts as success: a null bean is handed over and
        // no failure follows.
        helper.onDisConnected(false, bed, gatt, 0);
        assertEquals(1, handedOver.size());
        assertNull(handedOver.get(0));
        // Only init and step2 are recorded, with no step1 and no failure.
        assertEquals(List.of("init", "step2"), events);

        events.clear();
        start(DeviceType.ELECTRIC_BED);
        // A connect failure followed by a disconnect yields one failure entry, carrying the
        // connect-failure message.
        helper.onConnectFail(bed, new BleException(102, "connect fail"));
        helper.onDisConnected(false, bed, gatt, 0);
        assertEquals(List.of("init", "fail 蓝牙连接失败，请重试"), events);
    }
}
