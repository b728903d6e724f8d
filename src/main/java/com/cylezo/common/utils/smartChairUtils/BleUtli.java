/*
 * Static wrappers around the BleManager singleton for the chair's Bluetooth LE work: adapter
 * state, scanning, connecting, reading, writing, and subscribing to notify or indicate
 * characteristics. Every method forwards to BleManager.getInstance(), so all of them share its
 * connections and its reconnect setting. Results come back through the library callbacks passed
 * in. A characteristic is addressed by a device plus service and characteristic UUID strings.
 */
package com.cylezo.common.utils.smartChairUtils;

import android.bluetooth.BluetoothAdapter;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;

/**
 * 按摩椅 BLE 操作，统一交给 FastBle 的 BleManager（BleManager.init 由 Application 调用）
 */
public class BleUtli {

    /**
     * 连接失败后重连一次，间隔 5 秒
     */
    public static void init() {
        // Sets one retry, 5000 ms apart. This changes the shared singleton, so it applies to later
        // connects made through connectDevice.
        BleManager.getInstance().setReConnectCount(1, 5000);
    }

    public static BluetoothAdapter getBluetoothAdapter() {
        return BleManager.getInstance().getBluetoothAdapter();
    }

    public static boolean isSupportBle() {
        return BleManager.getInstance().isSupportBle();
    }

    public static boolean isOpenBle() {
        return BleManager.getInstance().isBlueEnable();
    }

    public static void openBle() {
        BleManager.getInstance().enableBluetooth();
    }

    /**
     * 断开所有 BLE 连接
     */
    public static void closeBle() {
        BleManager.getInstance().disconnectAllDevice();
    }

    public static boolean isConnected(BleDevice bleDevice) {
        // A null device counts as not connected and is never passed to BleManager.
        return bleDevice != null && BleManager.getInstance().isConnected(bleDevice);
    }

    public static void scanBleDevice(BleScanRuleConfig config, BleScanCallback callback) {
        // The rule is stored before scan starts so that this scan uses it.
        BleManager.getInstance().initScanRule(config);
        BleManager.getInstance().scan(callback);
    }

    public static void connectDevice(String mac, BleGattCallback callback) {
        // Connects by MAC address string, and the outcome is reported through callback.
        BleManager.getInstance().connect(mac, callback);
    }

    public static void readBuffer(BleDevice bleDevice, String uuidService, String uuidRead, BleReadCallback callback) {
        BleManager.getInstance().read(bleDevice, uuidService, uuidRead, callback);
    }

    public static void writeBuffer(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        BleManager.getInstance().write(bleDevice, uuidService, uuidWrite, data, callback);
    }

    public static void setNotify(BleDevice bleDevice, String uuidService, String uuidNotify, BleNotifyCallback callback) {
        BleManager.getInstance().notify(bleDevice, uuidService, uuidNotify, callback);
    }

    public static void closeNotify(BleDevice bleDevice, String uuidService, String uuidNotify) {
        // Takes the same device and UUIDs that were passed to setNotify, and stops that
        // subscription.
        BleManager.getInstance().stopNotify(bleDevice, uuidService, uuidNotify);
    }

    public static void setIndicate(BleDevice bleDevice, String uuidService, String uuidIndicate, BleIndicateCallback callback) {
        BleManager.getInstance().indicate(bleDevice, uuidService, uuidIndicate, callback);
    }

    public static void closeIndicate(BleDevice bleDevice, String uuidService, String uuidIndicate) {
        // Takes the same device and UUIDs that were passed to setIndicate, and stops that
        // subscription.
        BleManager.getInstance().stopIndicate(bleDevice, uuidService, uuidIndicate);
    }
}
