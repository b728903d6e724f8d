/*
 * Base screen for controlling a Bluetooth chair: a subclass supplies the device wrapper through
 * createDevice, and this class uses it to scan, connect, subscribe to notifications and write
 * commands. onCreate reads mac, a parcelled BleDevice and modelId from the intent, then checekBle
 * either connects or, if already connected, turns on notifications. A successful connection stores
 * the device and GATT and calls connectSuccess, which turns on notifications so incoming bytes
 * reach the subclass's notifyDevice. Notifications follow the screen's visibility: onStart turns
 * them on and onPause removes them. The hooks scanStart, scanFinish, startConnect and connectFail
 * are empty unless a subclass overrides them.
 */
package com.cylezo.smart_chair;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.cylezo.common.net.RetrofitHelper;
import com.cylezo.common.net.RxSchedulers;
import com.cylezo.common.utils.smartChairUtils.BleUtli;
import com.cylezo.rentevia_common.ktx.ToastKt;
import com.cylezo.smart_chair.bluetoothdevice.BleDeviceBase;
import com.cylezo.smart_chair.utils.Permission.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * D is the device wrapper type. Fragments hosted by this activity read deviceChair, mac, userId
 * and modelId from it.
 */
public abstract class ChairBaseActivity<D extends BleDeviceBase> extends AppCompatActivity {

    private final static String TAG = "ChairBaseActivity";
    /**
     * Collects one "name,address" line per classic-discovery device reported to mReceiver; it is
     * appended to and never read in this class.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    private RxPermissions rxPermissions;
    protected BluetoothAdapter mBluetoothAdapter;
    protected BleDevice mDevice;
    protected BluetoothGatt mBluetoothGatt;
    protected String mac;
    /**
     * Holds each device reported while a BLE scan runs; duplicates are skipped using BleDevice
     * equality.
     */
    protected ArrayList<BleDevice> devices = new ArrayList<>();
    /**
     * Default user id that saveOrder sends.
     */
    protected String userId = "2";
    /**
     * Overwritten in onCreate with the intent's modelId, which is null when the extra is absent.
     */
    protected String modelId = "";
    protected D deviceChair;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // createDevice must return a non-null wrapper, because requireNonNull below throws before
        // any connection is tried.
        deviceChair = createDevice();
        rxPermissions = new RxPermissions(this);
        mBluetoothAdapter = BleUtli.getBluetoothAdapter();

        // deviceChair是一个必须要给的参数
        Objects.requireNonNull(deviceChair, "deviceChair is null!");

        // When both are present, the parcelled device takes precedence over mac in checekBle and
        // disConnected.
        if (getIntent() != null) {
            mac = getIntent().getStringExtra("mac");
            mDevice = getIntent().getParcelableExtra("bledevice");
            modelId = getIntent().getStringExtra("modelId");
        }
        // Runs after the intent is read, so the connect decision can see mac and mDevice.
        checekBle();

    }

    /**
     * 需要泛型方法来创建对应的Device
     */
    protected abstract D createDevice();

    /**
     * Receives the list the scan callback reports when a BLE scan ends.
     */
    protected void scanFinish(List<BleDevice> bleDevices) {
    }

    /**
     * 在连接完成后设置对应的发送通知
     */
    protected void connectSuccess() {
        // If the device has dropped, setNotify reconnects instead of subscribing.
        setNotify(true);
    }


    /**
     * 重新连接
     */
    protected void disConnected() {
        // Reconnects through the stored device's mac when it is no longer connected, otherwise
        // through the intent mac; does nothing when neither is set.
        if (mDevice != null) {
            if (!BleUtli.isConnected(mDevice)) {

                connectDevice(mDevice.getMac());
            }
        } else if (mac != null) {
            connectDevice(mac);
        }
    }

    protected void scanStart() {
    }


    protected void startConnect() {
    }


    protected void connectFail() {
    }

    /**
     * 扫描设备
     */
    protected void scanLeDevice(boolean isBle) {
        // startScan runs only when the request emits true; a false emission starts no scan.
        rxPermissions
                .request(Manifest.permission.BLUETOOTH,
                        Manifest.permission.BLUETOOTH_ADMIN,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(b -> {
                    if (b) {
                        startScan(isBle);
                    }
                });
    }

    /**
     * 开始扫描，不同的类型
     *
     * @param isBle true-- 扫描ble设备；false-- 扫描普通的蓝牙设备
     */
    private void startScan(boolean isBle) {
        // The BLE branch reports progress through the scan callback. The classic branch delivers
        // results as system broadcasts, such as the ones mReceiver handles.
        if (isBle) {
            deviceChair.scanAutoBleDevice(true, new BleScanCallback() {
                @Override
                public void onScanFinished(List<BleDevice> scanResultList) {

                    scanFinish(scanResultList);

                }

                @Override
                public void onScanStarted(boolean success) {

                    scanStart();
                }

                @Override
                public void onScanning(BleDevice result) {
                    if (!devices.contains(result)) {
                        devices.add(result);
                        Log.d(TAG, "onScanning: " + result.getMac());
                    }
                }
            });
        } else {
            mBluetoothAdapter.startDiscovery();

        }
    }


    /*开始连接*/
    protected void connectDevice(String mac) {
        // Each call registers a fresh callback. Success replaces mDevice and mBluetoothGatt, so
        // later sendCommand and setNotify calls target the newly connected device.
        deviceChair
                .connectDevice(mac, new BleGattCallback() {
                    @Override
                    public void onStartConnect() {
                        startConnect();
                    }

                    @Override
                    public void onConnectFail(BleDevice bleDevice, BleException exception) {
                        connectFail();
                    }

                    @Override
                    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                        mDevice = bleDevice;
                        mBluetoothGatt = gatt;
                        connectSuccess();

                    }

                    @Override
                    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                        // Closes the stored GATT on any disconnect, whether requested or not. No
                        // reconnect starts here; disConnected does that.
                        if (mBluetoothGatt != null)
                            mBluetoothGatt.close();
                    }
                });
    }

    /**
     * Handles classic-discovery broadcasts; only ACTION_FOUND does any work.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {

            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {

                BluetoothDevice device =
                        intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);


                if (device != null) {
                    // A device with no name is appended as the text "null", because StringBuilder
                    // writes null that way.
                    stringBuilder.append(device.getName());
                    stringBuilder.append(",");
                    stringBuilder.append(device.getAddress());
                    stringBuilder.append("\n");
                }

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

            }
        }
    };

    /**
     * Gets the raw bytes of each characteristic change once setNotify(true) has subscribed.
     */
    protected abstract void notifyDevice(byte[] value);


    /**
     * When the device is not connected, this command is not written or kept; a reconnect starts
     * instead, and the caller must send again after connectSuccess. Write results are ignored.
     */
    protected void sendCommand(String command) {
        if (!deviceChair.isConnectBle(mDevice)) {
            if (mDevice != null) {
                connectDevice(mDevice.getMac());
            }
        } else {
            deviceChair.writeBuffer(mDevice, command, new BleWriteCallback() {
                @Override
                public void onWriteSuccess(int current, int total, byte[] justWrite) {

                }


                @Override
                public void onWriteFailure(BleException exception) {

                }

            });
        }
    }

    /**
     * Same flow as the String overload, for raw bytes.
     */
    protected void sendCommand(byte[] command) {
        if (!deviceChair.isConnectBle(mDevice)) {
            if (mDevice != null)
                connectDevice(mDevice.getMac());
        } else {
            deviceChair
                    .writeBuffer(mDevice, command, new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {


                        }

                        @Override
                        public void onWriteFailure(BleException exception) {

                        }
                    });
        }
    }

    /**
     * true subscribes only when mDevice is set. A stored but disconnected device triggers a
     * reconnect, whose success calls connectSuccess and so setNotify(true) again. false hands
     * mDevice to removeNotify.
     */
    protected void setNotify(boolean isSetNotify) {

        if (isSetNotify) {
            if (mDevice != null) {
                if (BleUtli.isConnected(mDevice)) {
                    deviceChair
                            .setNotify(mDevice, new BleNotifyCallback() {
                                @Override
                                public void onNotifySuccess() {

                                }

                                @Override
                                public void onNotifyFailure(BleException exception) {

                                }


                                @Override
                                public void onCharacteristicChanged(byte[] data) {

                                    notifyDevice(data);
                                }

                            });


                } else {
                    connectDevice(mDevice.getMac());
                }
            }
        } else {
            deviceChair.removeNotify(mDevice);
        }
    }

    /**
     * Reports false until a device is known, either from the intent or from a successful
     * connection.
     */
    public boolean isConnectBle() {
        if (mDevice != null) {
            return deviceChair.isConnectBle(mDevice);
        }

        return false;
    }


    /**
     * The response is discarded; a failure is shown to the user. It sends userId (default
     * "2") and the modelId taken from the intent.
     */
    protected void saveOrder(String order, String orderName) {

        RetrofitHelper.getInstance()
                .create(ChairApi.class)
                .saveOrder(userId, modelId, order, orderName)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse baseResponse) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastKt.showToast("Failed to save order");
                    }
                });
    }

    /**
     * 页面跳转方法
     */
    protected void IntentBle(Class<?> cls) {

        // Passes the connection state on using the same extra keys that onCreate reads (bledevice,
        // modelId, mac). A ChairBaseActivity subclass started this way therefore targets the same
        // chair.
        Intent intent = new Intent(this, cls);
        //如果已经连接上
        if (mDevice != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("bledevice", mDevice);
            intent.putExtras(bundle);
        }

        intent.putExtra("modelId", modelId);
        intent.putExtra("mac", mac);
        startActivity(intent);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only closes the GATT; mDevice and mBluetoothGatt keep their values.
     */
    protected void dis() {

        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
    }


    /**
     * Without BLE support it shows a toast and stops. With Bluetooth off it asks BleUtli to turn
     * it on and makes no connection on this pass. With Bluetooth on, a connected device gets
     * notifications, while a disconnected device or a bare mac gets connectDevice.
     */
    protected void checekBle() {
        if (!BleUtli.isSupportBle()) {

            ToastKt.showToast("该手机不支持蓝牙");
            return;
        } else {
            if (BleUtli.isOpenBle()) {

                if (mDevice != null) {
                    if (!BleUtli.isConnected(mDevice)) {
                        connectDevice(mDevice.getMac());
                    } else {
                        setNotify(true);
                    }
                } else if (mac != null) {
                    connectDevice(mac);
                }

            } else {
                BleUtli.openBle();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Notifications are removed when the screen leaves the foreground and turned back on in
        // onStart. On the first onStart after onCreate, setNotify does nothing if no device is
        // stored yet.
        setNotify(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setNotify(true);
    }
}
