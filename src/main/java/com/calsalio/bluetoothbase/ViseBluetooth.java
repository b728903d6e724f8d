/*
 * Manages one GATT connection to the device at a MAC address. connect posts a timeout on the main
 * looper, and onServicesDiscovered, a disconnect callback or close cancels it. After onReady,
 * withUUIDString selects a service, characteristic and descriptor, and write, read and
 * enableNotify act on that selection. Each pending read or write result is routed through a single
 * callback field that the matching GATT callback takes and clears. A static registry holds
 * instances from connect until close, so onBluetoothOff can close them together.
 */
package com.calsalio.bluetoothbase;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calsalio.bluetoothbase.callback.IBleCallback;
import com.calsalio.bluetoothbase.callback.IDeviceConnectCallback;
import com.calsalio.bluetoothbase.exception.BleException;
import com.calsalio.bluetoothbase.utils.BleLog;
import com.calsalio.bluetoothbase.utils.HookManager;
import com.calsalio.bluetoothbase.utils.TUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 一个蓝牙设备的 GATT 连接：先用 withUUIDString 选中服务、特征与描述，再读、写、打开通知。
 * 通知数据交给 addDataCallBack 登记在该特征上的回调；以 BluetoothGattCharacteristic 为类型参数的通知回调也收到每次变化。
 */
public class ViseBluetooth {
    /**
     * Registry of instances between connect and close. Every access synchronizes on the list
     * itself.
     */
    private static final List<ViseBluetooth> connected = new ArrayList<>();

    private final Context context;
    private final String mac;
    /**
     * Main-looper handler used here only to schedule and cancel connectTimeout.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private IDeviceConnectCallback connectCallback;
    private BluetoothGattService service;
    private BluetoothGattCharacteristic characteristic;
    private BluetoothGattDescriptor descriptor;
    /**
     * Only one write callback is held, so a second write issued before onCharacteristicWrite
     * replaces it and the next write result goes to the newer callback.
     */
    private IBleCallback writeCallback;
    private IBleCallback readCallback;
    private IBleCallback notifyCallback;
    /**
     * The characteristic captured by the last enableNotify call. Later withUUIDString calls do not
     * change it, and onCharacteristicChanged and onDescriptorWrite rely on it.
     */
    private BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * Keyed by characteristic UUID, so one callback per UUID, and a later addDataCallBack for the
     * same UUID replaces the earlier one. A concurrent map because GATT callbacks read it off the
     * caller's thread.
     */
    private final Map<UUID, IBleCallback> dataCallbacks = new ConcurrentHashMap<>();
    /**
     * Set by the GATT callback thread on STATE_DISCONNECTED and checked by disconnect, hence
     * volatile.
     */
    private volatile boolean disconnectReported;
    /**
     * Runs only if not removed within the timeout. It reports TIMEOUT and then closes, which also
     * removes this instance from the registry.
     */
    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            if (connectCallback != null) {
                connectCallback.onConnectFailure(new BleException(BleException.TIMEOUT, "connect timeout"));
            }
            close();
        }
    };

    public ViseBluetooth(Context context, String mac) {
        // Keeps the application context, so an Activity passed in is not retained by the
        // connection.
        this.context = context.getApplicationContext();
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    /**
     * 连接设备，timeout 毫秒内未完成服务发现视为失败。
     */
    public void connect(IDeviceConnectCallback callback, long timeout) {
        this.connectCallback = callback;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or the adapter off, the failure is reported synchronously. No timeout
        // is posted and the instance is not registered.
        if (adapter == null || !adapter.isEnabled()) {
            if (callback != null) {
                callback.onConnectFailure(new BleException(BleException.CONNECT, "bluetooth is off"));
            }
            return;
        }
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        // The timeout is posted before connectGatt so that it covers both link-up and service
        // discovery. autoConnect false asks for a direct connection.
        handler.postDelayed(connectTimeout, timeout);
        gatt = device.connectGatt(context, false, gattCallback);
        synchronized (connected) {
            connected.add(this);
        }
    }

    /**
     * Clears the previous selection first, so a null or unknown UUID leaves that level and every
     * level below it null. For example, an unknown service UUID yields a null characteristic and
     * descriptor, and later reads and writes fail with "characteristic is null". getService only
     * finds services after discovery, so call this after onReady. A malformed UUID string throws
     * IllegalArgumentException from UUID.fromString.
     */
    public ViseBluetooth withUUIDString(String serviceUUID, String characteristicUUID, String descriptorUUID) {
        service = null;
        characteristic = null;
        descriptor = null;
        if (gatt != null && serviceUUID != null) {
            service = gatt.getService(UUID.fromString(serviceUUID));
        }
        if (service != null && characteristicUUID != null) {
            characteristic = service.getCharacteristic(UUID.fromString(characteristicUUID));
        }
        if (characteristic != null && descriptorUUID != null) {
            descriptor = characteristic.getDescriptor(UUID.fromString(descriptorUUID));
        }
        return this;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    /**
     * Null target or callback is ignored. Because the key is only the UUID, equal characteristic
     * UUIDs under different services share one entry.
     */
    public void addDataCallBack(BluetoothGattCharacteristic target, IBleCallback callback) {
        if (target != null && callback != null) {
            dataCallbacks.put(target.getUuid(), callback);
        }
    }

    @SuppressWarnings("unchecked")
    public void writeCharacteristic(byte[] data, IBleCallback callback) {
        if (gatt == null || characteristic == null) {
            fail(callback, "characteristic is null");
            return;
        }
        writeCallback = callback;
        // The value is set on the shared characteristic object, and this is what gets sent.
        characteristic.setValue(data);
        // A false return means the request was not started. The callback is cleared so a later
        // write completion is not routed to it, and the failure is reported synchronously.
        if (!gatt.writeCharacteristic(characteristic)) {
            writeCallback = null;
            fail(callback, "write failed");
        }
    }

    public void readCharacteristic(IBleCallback callback) {
        if (gatt == null || characteristic == null) {
            fail(callback, "characteristic is null");
            return;
        }
        readCallback = callback;
        // Same pattern as writing: on a false return the stored callback is dropped and the
        // failure is reported at once.
        if (!gatt.readCharacteristic(characteristic)) {
            readCallback = null;
            fail(callback, "read failed");
        }
    }

    /**
     * 打开当前特征的通知（或指示），成功时回调收到描述的值。
     */
    public void enableNotify(IBleCallback callback, boolean isIndication) {
        if (gatt == null || characteristic == null) {
            fail(callback, "characteristic is null");
            return;
        }
        notifyCallback = callback;
        // Captured now, so notifications keep matching this characteristic even if the selection
        // changes afterwards.
        notifyCharacteristic = characteristic;
        gatt.setCharacteristicNotification(characteristic, true);
        // Without a descriptor, success is delivered at once: an empty byte array, or the
        // characteristic itself for a characteristic-typed callback.
        if (descriptor == null) {
            deliver(callback, new byte[0], characteristic);
            return;
        }
        // Writes the notification or indication enable value to the descriptor. The outcome
        // arrives later in onDescriptorWrite.
        descriptor.setValue(isIndication ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!gatt.writeDescriptor(descriptor)) {
            fail(callback, "enable notify failed");
        }
    }

    /**
     * 断开并关闭连接；系统在关闭前没有回调断开时，由这里通知。
     */
    public void disconnect() {
        // Captured before close sets gatt to null, so the report below still knows a connection
        // existed.
        boolean wasOpen = gatt != null;
        // Cleared so that only a STATE_DISCONNECTED callback arriving during this call suppresses
        // the report below. Otherwise onDisconnect is sent here once.
        disconnectReported = false;
        if (wasOpen) {
            gatt.disconnect();
        }
        close();
        if (wasOpen && !disconnectReported && connectCallback != null) {
            connectCallback.onDisconnect(mac);
        }
    }

    /**
     * Can be called repeatedly. A second call finds gatt null and only repeats the removals.
     */
    public void close() {
        handler.removeCallbacks(connectTimeout);
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        synchronized (connected) {
            connected.remove(this);
        }
    }

    /**
     * 系统蓝牙关闭：断开所有连接。
     */
    public static void onBluetoothOff() {
        // Iterates a copy taken under the lock, because close removes entries from the registry
        // while the loop runs.
        List<ViseBluetooth> all;
        synchronized (connected) {
            all = new ArrayList<>(connected);
        }
        for (ViseBluetooth bluetooth : all) {
            IDeviceConnectCallback callback = bluetooth.connectCallback;
            bluetooth.close();
            if (callback != null) {
                // onDisconnect is reported here directly, since close runs without disconnect and
                // disconnectReported plays no part.
                callback.onDisconnect(bluetooth.mac);
            }
        }
    }

    /**
     * 按回调声明的类型参数交付：BluetoothGattCharacteristic 型交特征，其它交字节。
     */
    @SuppressWarnings("unchecked")
    private static void deliver(IBleCallback callback, byte[] value, BluetoothGattCharacteristic source) {
        // The callback's type argument, as TUtil.getITT reports it, picks what onSuccess receives.
        // The state passed is always 0.
        if (callback == null) {
            return;
        }
        Class<?> type = TUtil.getITT(callback);
        if (type == BluetoothGattCharacteristic.class) {
            callback.onSuccess(source, 0);
        } else {
            callback.onSuccess(value, 0);
        }
    }

    /**
     * A null callback is ignored. Failures are always coded GATT.
     */
    private static void fail(IBleCallback callback, String msg) {
        if (callback != null) {
            callback.onFailure(new BleException(BleException.GATT, msg));
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // onConnectSuccess fires on link-up, before discovery. The timeout stays armed until
            // onServicesDiscovered. Other states are ignored, and status is not checked.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (connectCallback != null) {
                    connectCallback.onConnectSuccess(g, status);
                }
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                disconnectReported = true;
                handler.removeCallbacks(connectTimeout);
                if (connectCallback != null) {
                    connectCallback.onDisconnect(mac);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // The timeout is removed before the null check, so discovery cancels it even without a
            // connect callback.
            handler.removeCallbacks(connectTimeout);
            if (connectCallback == null) {
                return;
            }
            // On a non-success status the connection stays open, and only onConnectFailure carries
            // the status number.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                connectCallback.onReady();
            } else {
                connectCallback.onConnectFailure(new BleException(BleException.GATT, "discover services failed: " + status));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // Taken and cleared before delivery, so the callback can start another write from
            // inside onSuccess without losing its new callback.
            IBleCallback callback = writeCallback;
            writeCallback = null;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                deliver(callback, c.getValue(), c);
            } else {
                fail(callback, "write status " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            IBleCallback callback = readCallback;
            readCallback = null;
            // The hook sees the value before the status check, so failed reads are passed to it as
            // well.
            HookManager.getInstance().onRead(c.getValue());
            if (status == BluetoothGatt.GATT_SUCCESS) {
                deliver(callback, c.getValue(), c);
            } else {
                fail(callback, "read status " + status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            // Every descriptor write completion lands here and is reported to the notify callback,
            // whichever descriptor was written.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                deliver(notifyCallback, d.getValue(), notifyCharacteristic);
            } else {
                fail(notifyCallback, "descriptor status " + status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            byte[] value = c.getValue();
            BleLog.i("notify " + c.getUuid());
            // A data callback registered for this UUID receives each notification.
            IBleCallback callback = dataCallbacks.get(c.getUuid());
            if (callback != null) {
                deliver(callback, value, c);
            }
            // The notify callback additionally receives the characteristic on each change, but
            // only when its type argument is BluetoothGattCharacteristic and the UUID matches the
            // characteristic captured by enableNotify.
            IBleCallback listener = notifyCallback;
            if (listener != null && notifyCharacteristic != null && notifyCharacteristic.getUuid().equals(c.getUuid())
                    && TUtil.getITT(listener) == BluetoothGattCharacteristic.class) {
                listener.onSuccess(c, 0);
            }
        }
    };
}
