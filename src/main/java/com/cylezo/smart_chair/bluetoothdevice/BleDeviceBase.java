/*
 * Wraps one BLE chair type for the app. Subclasses fill the protected UUID fields in their
 * constructors, and each method here passes those UUIDs with the device to BleUtli for scanning,
 * connecting, reading, writing and subscribing to notifications or indications. A typical flow is
 * isDeviceSupport, scanAutoBleDevice, connectDevice, then setNotify and writeBuffer on the
 * connected BleDevice, with disconnect at the end. Every operation reads the UUID fields at call
 * time, so they must be set before any call that uses them. The context is kept only for the BLE
 * feature and adapter lookup.
 */
package com.cylezo.smart_chair.bluetoothdevice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.cylezo.common.utils.smartChairUtils.BleUtli;
import com.cylezo.common.utils.smartChairUtils.HexUtil;

import java.util.List;
import java.util.UUID;

public abstract  class BleDeviceBase {
    private static final String TAG = "BleDeviceBase";
    /**
     * Passed as the scan timeout, so a scan ends by itself after this many milliseconds.
     */
    private static final int SCAN_TIME = 10000;

    private Context context;
    /**
     * Service UUID shared by the read, write, notify and indicate calls and by filtered scans; the
     * subclass sets it.
     */
    protected String UUID_SERVICE = "";
    protected String UUID_READCHARACTERISTIC = "";
    protected String UUID_WRITECHARACTERISTIC = "";
    protected String UUID_NOTIFYCHARACTERISTIC = "";
    protected String UUID_DESCRIPTOR = "";

    public BleDeviceBase(Context context) {
        this.context = context;
    }

    /**

     * 扫描设备
     * @param hasServiceUuid
     * @param callback
     */

    public void scanAutoBleDevice(boolean hasServiceUuid, BleScanCallback callback) {
        BleScanRuleConfig.Builder builder = new BleScanRuleConfig.Builder();
        // With the filter on, UUID_SERVICE must hold a parseable UUID string, because
        // UUID.fromString throws IllegalArgumentException otherwise.
        if (hasServiceUuid) {
            builder.setServiceUuids(new UUID[]{UUID.fromString(UUID_SERVICE)})
                    .setAutoConnect(true)
                    .setScanTimeOut(SCAN_TIME)
                    .build();
        } else {
            builder.setAutoConnect(true)
                    .setScanTimeOut(SCAN_TIME)
                    .build();
        }
        // The builder is set up in place, so this final build call carries the filter,
        // auto-connect and timeout chosen above.
        BleUtli.scanBleDevice(builder.build(), callback);
    }

    /**
     * 停止扫描设备
     */
    public void stopScan() {

    }

    /**
     * 连接设备
     *
     * @param mac      设备mac地址
     * @param callback 连接回调
     */
    public void connectDevice(String mac, BleGattCallback callback) {
        BleUtli.connectDevice(mac, callback);
    }

    /**
     * Logs every characteristic of every discovered service once per property bit it has, which
     * shows the UUIDs a chair exposes. For example, properties 0x12 match PROPERTY_READ (0x02) and
     * PROPERTY_NOTIFY (0x10), which gives one read line and one notify line. It returns nothing
     * and changes no fields.
     */
    public void getSupportedGattServices(BluetoothGatt gatt) {
        List<BluetoothGattService> gattServices = gatt.getServices();
        for (BluetoothGattService gattService : gattServices) {
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            //遍历该服务下
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                //获取所有属性
                int properties = gattCharacteristic.getProperties();
                if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                    Log.e(TAG, "read_chara=" + gattCharacteristic.getUuid() +"----read_service="+gattService.getUuid());
                }
                if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                    Log.e(TAG, "write_chara=" + gattCharacteristic.getUuid() +"----write_service="+gattService.getUuid());
                }
                if ((properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
                    Log.e(TAG, "writeno_chara=" + gattCharacteristic.getUuid() +"----write_service="+gattService.getUuid());
                }

                if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                    Log.e(TAG, "notify_chara=" + gattCharacteristic.getUuid() +"----notify_service="+gattService.getUuid());
                }
                if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) > 0) {
                    Log.e(TAG, "indicate_chara=" + gattCharacteristic.getUuid() +"----indicate_service="+gattService.getUuid());
                }
            }
        }
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        BleUtli.closeBle();
    }

    /**
     * 读取数据
     *
     * @param bleDevice 设备
     * @param callback  回调
     */
    public void readBuffer(BleDevice bleDevice, BleReadCallback callback) {
        // A null device is skipped and the callback is never invoked; both writeBuffer overloads
        // behave the same way.
        if (bleDevice != null) {
            BleUtli.readBuffer(bleDevice, UUID_SERVICE,
                    UUID_READCHARACTERISTIC,
                    callback);
        }
    }

    /**
     * 写入数据
     *
     * @param bleDevice
     * @param hex
     */
    public void writeBuffer(BleDevice bleDevice, String hex, BleWriteCallback callback) {
        if (bleDevice != null) {
            // The hex text is turned into bytes by HexUtil and sent through the byte overload,
            // which targets UUID_WRITECHARACTERISTIC.
            writeBuffer(bleDevice,
                    HexUtil.hexStringToBytes(hex), callback);
        }
    }

    /**
     * 写入数据
     *
     * @param bleDevice
     * @param data
     */
    public void writeBuffer(BleDevice bleDevice, byte[] data, BleWriteCallback callback) {
        if (bleDevice != null) {
            BleUtli.writeBuffer(bleDevice,
                    UUID_SERVICE,
                    UUID_WRITECHARACTERISTIC,
                    data, callback);
        }
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                              boolean enabled) {
    }

    /**
     * 功能描述：设置characteristic设备notify
     */
    public void setNotify(BleDevice bleDevice, BleNotifyCallback callback) {

        // Unlike read and write, there is no null check here, so the device goes to BleUtli as
        // given.
        BleUtli.setNotify(bleDevice,
                UUID_SERVICE,
                UUID_NOTIFYCHARACTERISTIC,
                callback);
    }

    /**
     * 关闭notify
     *
     * @param bleDevice
     */
    public void removeNotify(BleDevice bleDevice) {
        BleUtli.closeNotify(bleDevice,
                UUID_SERVICE,
                UUID_NOTIFYCHARACTERISTIC);
    }

    /**
     * 功能描述：设置characteristic设备indicate
     */
    public void setIndicate(BleDevice bleDevice, BleIndicateCallback callback) {

        // Indications are set on the same characteristic UUID that notifications use.
        BleUtli.setIndicate(bleDevice,
                UUID_SERVICE,
                UUID_NOTIFYCHARACTERISTIC,
                callback);
    }

    /**
     * 关闭Indicate
     *
     * @param bleDevice
     */
    public void removeIndicate(BleDevice bleDevice) {
        BleUtli.closeIndicate(bleDevice,
                UUID_SERVICE,
                UUID_NOTIFYCHARACTERISTIC);
    }

    /**
     * 检查设备是否支持
     *
     * @return
     */
    public BluetoothAdapter isDeviceSupport() {

        // Returns null for two different causes, no BLE hardware feature or no adapter from
        // BluetoothManager; a non-null result says nothing about whether Bluetooth is switched on.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return null;
        }
        // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {

            return null;
        }
        return mBluetoothAdapter;

    }

    public boolean isConnectBle(BleDevice bleDevice) {

        return BleUtli.isConnected(bleDevice);
    }

}
