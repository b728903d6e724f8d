// Stand-in for FastBle (com.clj.fastble, not served by any registry here): scan, connect, read/write/notify/indicate and MTU on Android's BluetoothLeScanner and BluetoothGatt, callbacks on the main thread.
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanAndConnectCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * One connection per device address. GATT operations of a connection run one at a time in the
 * order they were asked for; a split write keeps its packets together. All state is guarded by
 * this object's lock; every callback to the app is posted to the main thread.
 */
@SuppressLint("MissingPermission")
public class BleManager {

    private static final String TAG = "FastBle";
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Fixed at 10 s in this stub, unlike FastBle, where setConnectOverTime can change the connect
     * timeout (10 s by default there too).
     */
    private static final long CONNECT_TIMEOUT_MS = 10000;
    /**
     * Fixed at 5 s in this stub, unlike FastBle, where setOperateTimeout can change how long an
     * operation may wait for its GATT callback.
     */
    private static final long OPERATE_TIMEOUT_MS = 5000;
    private static final int MIN_MTU = 23;
    private static final int MAX_MTU = 512;

    private static final int ERROR_TIMEOUT = 100;
    private static final int ERROR_GATT = 101;
    private static final int ERROR_OTHER = 102;

    private static BleManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This stub has no limit on the number of open connections, unlike FastBle, which caps them
     * with setMaxConnectCount (7 by default).
     */
    private final Map<String, Connection> connections = new LinkedHashMap<>();

    private Context context;
    private boolean logEnabled = true;
    private int reConnectCount = 0;
    private long reConnectInterval = 5000;
    private int splitWriteNum = 20;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();

    private BleScanState scanState = BleScanState.STATE_IDLE;
    private ScanCallback activeScan;
    private BleScanRuleConfig activeRule;
    private BleScanCallback scanCallback;
    private BleScanAndConnectCallback scanAndConnectCallback;
    private final List<BleDevice> scanResults = new ArrayList<>();
    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            synchronized (BleManager.this) {
                finishScanLocked();
            }
        }
    };

    public static synchronized BleManager getInstance() {
        if (instance == null) {
            instance = new BleManager();
        }
        return instance;
    }

    // ---------------------------------------------------------------- setup

    public synchronized void init(Application application) {
        context = application;
    }

    public synchronized BleManager enableLog(boolean enable) {
        logEnabled = enable;
        return this;
    }

    /** Extra connection attempts after a failed one, 5 s apart. */
    public BleManager setReConnectCount(int count) {
        return setReConnectCount(count, 5000);
    }

    public synchronized BleManager setReConnectCount(int count, long intervalMillis) {
        reConnectCount = Math.max(0, count);
        reConnectInterval = Math.max(0, intervalMillis);
        return this;
    }

    /** Packet size used by writes with split on. */
    public synchronized BleManager setSplitWriteNum(int num) {
        if (num > 0) {
            splitWriteNum = num;
        }
        return this;
    }

    public synchronized void initScanRule(BleScanRuleConfig config) {
        scanRule = config != null ? config : new BleScanRuleConfig.Builder().build();
    }

    // ---------------------------------------------------------------- adapter

    public synchronized BluetoothAdapter getBluetoothAdapter() {
        if (context != null) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null) {
                return manager.getAdapter();
            }
        }
        return BluetoothAdapter.getDefaultAdapter();
    }

    public synchronized boolean isSupportBle() {
        return context != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && getBluetoothAdapter() != null;
    }

    public synchronized boolean isBlueEnable() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Asks the adapter to switch on (ignored by Android 13+, where the user must do it). */
    public synchronized void enableBluetooth() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter != null) {
            try {
                adapter.enable();
            } catch (SecurityException e) {
                log("enableBluetooth: " + e);
            }
        }
    }

    public synchronized BleScanState getScanSate() {
        return scanState;
    }

    // ---------------------------------------------------------------- scan

    /** Scans with the rule from initScanRule; each matching device is reported once. */
    public synchronized void scan(final BleScanCallback callback) {
        startScanLocked(callback, null);
    }

    /** Scans with the rule from initScanRule and connects to the first matching device. */
    public synchronized void scanAndConnect(final BleScanAndConnectCallback callback) {
        startScanLocked(null, callback);
    }

    /** Ends a running scan; its callback gets onScanFinished. */
    public synchronized void cancelScan() {
        finishScanLocked();
    }

    private void startScanLocked(final BleScanCallback callback, final BleScanAndConnectCallback connectCallback) {
        BluetoothAdapter adapter = getBluetoothAdapter();
        BluetoothLeScanner scanner = null;
        if (scanState == BleScanState.STATE_IDLE && adapter != null && adapter.isEnabled()) {
            scanner = adapter.getBluetoothLeScanner();
        }
        if (scanner == null) {
            postScanStarted(callback, connectCallback, false);
            return;
        }
        ScanCallback platformCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                onFound(this, result);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult result : results) {
                    onFound(this, result);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                synchronized (BleManager.this) {
                    if (activeScan == this) {
                        log("scan failed: " + errorCode);
                        finishScanLocked();
                    }
                }
            }
        };
        activeScan = platformCallback;
        activeRule = scanRule;
        scanCallback = callback;
        scanAndConnectCallback = connectCallback;
        scanResults.clear();
        scanState = BleScanState.STATE_SCANNING;
        try {
            ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            scanner.startScan(null, settings, platformCallback);
        } catch (RuntimeException e) {
            log("startScan: " + e);
            stopScanLocked();
            postScanStarted(callback, connectCallback, false);
            return;
        }
        postScanStarted(callback, connectCallback, true);
        long timeout = activeRule.getScanTimeOut();
        if (timeout > 0) {
            mainHandler.postDelayed(scanTimeout, timeout);
        }
    }

    private void postScanStarted(final BleScanCallback callback, final BleScanAndConnectCallback connectCallback,
                                 final boolean success) {
        if (callback != null) {
            post(() -> callback.onScanStarted(success));
        }
        if (connectCallback != null) {
            post(() -> connectCallback.onScanStarted(success));
        }
    }

    private synchronized void onFound(ScanCallback source, ScanResult result) {
        if (source != activeScan || result == null || result.getDevice() == null) {
            return;
        }
        ScanRecord record = result.getScanRecord();
        final BleDevice device = new BleDevice(result.getDevice(), record == null ? null : record.getDeviceName());
        if (!matches(activeRule, record, device.getName(), device.getMac()) || scanResults.contains(device)) {
            return;
        }
        scanResults.add(device);
        final BleScanCallback callback = scanCallback;
        final BleScanAndConnectCallback connectCallback = scanAndConnectCallback;
        if (callback != null) {
            post(() -> callback.onScanning(device));
        } else if (connectCallback != null) {
            boolean autoConnect = activeRule.isAutoConnect();
            post(() -> connectCallback.onScanning(device));
            stopScanLocked();
            post(() -> connectCallback.onScanFinished(device));
            openConnection(device, connectCallback, autoConnect);
        }
    }

    private static boolean matches(BleScanRuleConfig rule, ScanRecord record, String name, String mac) {
        if (rule.getDeviceMac() != null && !rule.getDeviceMac().equalsIgnoreCase(mac)) {
            return false;
        }
        UUID[] uuids = rule.getServiceUuids();
        if (uuids != null && uuids.length > 0) {
            List<ParcelUuid> advertised = record == null ? null : record.getServiceUuids();
            boolean found = false;
            if (advertised != null) {
                for (UUID uuid : uuids) {
                    if (uuid != null && advertised.contains(new ParcelUuid(uuid))) {
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                return false;
            }
        }
        String[] names = rule.getDeviceNames();
        if (names != null && names.length > 0) {
            if (name == null) {
                return false;
            }
            for (String wanted : names) {
                if (wanted != null && (rule.isFuzzy() ? name.contains(wanted) : name.equals(wanted))) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /** Stops the running scan and reports what it found. */
    private void finishScanLocked() {
        if (scanState != BleScanState.STATE_SCANNING) {
            return;
        }
        final BleScanCallback callback = scanCallback;
        final BleScanAndConnectCallback connectCallback = scanAndConnectCallback;
        final List<BleDevice> found = new ArrayList<>(scanResults);
        stopScanLocked();
        if (callback != null) {
            post(() -> callback.onScanFinished(found));
        }
        if (connectCallback != null) {
            post(() -> connectCallback.onScanFinished(null));
        }
    }

    private void stopScanLocked() {
        mainHandler.removeCallbacks(scanTimeout);
        if (activeScan != null) {
            BluetoothAdapter adapter = getBluetoothAdapter();
            BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
            if (scanner != null) {
                try {
                    scanner.stopScan(activeScan);
                } catch (RuntimeException e) {
                    log("stopScan: " + e);
                }
            }
        }
        activeScan = null;
        scanCallback = null;
        scanAndConnectCallback = null;
        scanResults.clear();
        scanState = BleScanState.STATE_IDLE;
    }

    // ---------------------------------------------------------------- connect

    public synchronized BluetoothGatt connect(String mac, BleGattCallback callback) {
        BluetoothAdapter adapter = getBluetoothAdapter();
        String address = mac == null ? null : mac.toUpperCase(Locale.ROOT);
        BluetoothDevice device = null;
        if (adapter != null && BluetoothAdapter.checkBluetoothAddress(address)) {
            device = adapter.getRemoteDevice(address);
        }
        return connect(new BleDevice(device, null), callback);
    }

    public synchronized BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        return openConnection(bleDevice, callback, false);
    }

    private BluetoothGatt openConnection(BleDevice bleDevice, final BleGattCallback callback, boolean autoConnect) {
        final BleDevice target = bleDevice != null ? bleDevice : new BleDevice(null, null);
        if (target.getDevice() == null) {
            postConnectFail(callback, target, new BleException(ERROR_OTHER, "Not a valid device or address!"));
            return null;
        }
        if (!isBlueEnable()) {
            postConnectFail(callback, target, new BleException(ERROR_OTHER, "Bluetooth not enable!"));
            return null;
        }
        Connection connection = connections.get(target.getMac());
        if (connection != null) {
            connection.callback = callback;
            if (connection.state == BluetoothProfile.STATE_CONNECTED) {
                final BleDevice connected = connection.bleDevice;
                final BluetoothGatt gatt = connection.gatt;
                if (callback != null) {
                    post(() -> callback.onConnectSuccess(connected, gatt, BluetoothGatt.GATT_SUCCESS));
                }
                return gatt;
            }
            if (connection.state == BluetoothProfile.STATE_CONNECTING) {
                return connection.gatt;
            }
            // still disconnecting: drop it and start afresh
            connection.closeSilently();
        }
        connection = new Connection(target, callback, autoConnect);
        connections.put(connection.key, connection);
        if (callback != null) {
            post(callback::onStartConnect);
        }
        connection.open();
        return connection.gatt;
    }

    private void postConnectFail(final BleGattCallback callback, final BleDevice device, final BleException e) {
        if (callback != null) {
            post(() -> callback.onConnectFail(device, e));
        }
    }

    public synchronized void disconnect(BleDevice bleDevice) {
        Connection connection = find(bleDevice);
        if (connection != null) {
            connection.disconnect();
        }
    }

    public synchronized void disconnectAllDevice() {
        for (Connection connection : new ArrayList<>(connections.values())) {
            connection.disconnect();
        }
    }

    /** Stops scanning and closes every connection without further callbacks. */
    public synchronized void destroy() {
        stopScanLocked();
        for (Connection connection : new ArrayList<>(connections.values())) {
            connection.closeSilently();
        }
        connections.clear();
    }

    public synchronized boolean isConnected(BleDevice bleDevice) {
        Connection connection = find(bleDevice);
        return connection != null && connection.state == BluetoothProfile.STATE_CONNECTED;
    }

    public synchronized boolean isConnected(String mac) {
        Connection connection = mac == null ? null : connections.get(mac.toUpperCase(Locale.ROOT));
        return connection != null && connection.state == BluetoothProfile.STATE_CONNECTED;
    }

    /** One of BluetoothProfile.STATE_DISCONNECTED/CONNECTING/CONNECTED/DISCONNECTING. */
    public synchronized int getConnectState(BleDevice bleDevice) {
        Connection connection = find(bleDevice);
        return connection == null ? BluetoothProfile.STATE_DISCONNECTED : connection.state;
    }

    public synchronized List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        for (Connection connection : connections.values()) {
            if (connection.state == BluetoothProfile.STATE_CONNECTED) {
                list.add(connection.bleDevice);
            }
        }
        return list;
    }

    public synchronized BluetoothGatt getBluetoothGatt(BleDevice bleDevice) {
        Connection connection = find(bleDevice);
        return connection == null ? null : connection.gatt;
    }

    public synchronized List<BluetoothGattService> getBluetoothGattServices(BleDevice bleDevice) {
        BluetoothGatt gatt = getBluetoothGatt(bleDevice);
        return gatt == null ? null : gatt.getServices();
    }

    /** The connection's BleGattCallback hears nothing more. */
    public synchronized void removeConnectGattCallback(BleDevice bleDevice) {
        Connection connection = find(bleDevice);
        if (connection != null) {
            connection.callback = null;
        }
    }

    /** Notify/indicate listeners are dropped and pending operations report nothing more. */
    public synchronized void clearCharacterCallback(BleDevice bleDevice) {
        Connection connection = find(bleDevice);
        if (connection != null) {
            connection.notifyCallbacks.clear();
            connection.indicateCallbacks.clear();
            if (connection.current != null) {
                connection.current.silent = true;
            }
            for (Op op : connection.queue) {
                op.silent = true;
            }
        }
    }

    private Connection find(BleDevice bleDevice) {
        return bleDevice == null || bleDevice.getMac() == null ? null : connections.get(bleDevice.getMac());
    }

    private Connection connected(BleDevice bleDevice) {
        Connection connection = find(bleDevice);
        return connection != null && connection.state == BluetoothProfile.STATE_CONNECTED ? connection : null;
    }

    // ---------------------------------------------------------------- data

    /** Writes with split on: data longer than the split size goes out in packets. */
    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        write(bleDevice, uuidService, uuidWrite, data, true, callback);
    }

    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, boolean split,
                      BleWriteCallback callback) {
        write(bleDevice, uuidService, uuidWrite, data, split, true, 0, callback);
    }

    /**
     * @param sendNextWhenLastSuccess true: a failed packet drops the rest; false: the rest still go
     * @param intervalBetweenTwoPackage pause in ms before each packet after the first
     */
    public synchronized void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data,
                                   boolean split, boolean sendNextWhenLastSuccess, long intervalBetweenTwoPackage,
                                   final BleWriteCallback callback) {
        final BleException error;
        Connection connection = connected(bleDevice);
        if (data == null || data.length == 0) {
            error = new BleException(ERROR_OTHER, "the data to be written is empty");
        } else if (connection == null) {
            error = new BleException(ERROR_OTHER, "This device not connect!");
        } else {
            List<byte[]> packets = new ArrayList<>();
            int size = split ? splitWriteNum : data.length;
            for (int from = 0; from < data.length; from += size) {
                packets.add(Arrays.copyOfRange(data, from, Math.min(data.length, from + size)));
            }
            connection.enqueue(new WriteOp(connection, uuidService, uuidWrite, packets,
                    sendNextWhenLastSuccess, intervalBetweenTwoPackage, callback));
            return;
        }
        if (callback != null) {
            post(() -> callback.onWriteFailure(error));
        }
    }

    public synchronized void read(BleDevice bleDevice, String uuidService, String uuidRead, final BleReadCallback callback) {
        Connection connection = connected(bleDevice);
        if (connection == null) {
            if (callback != null) {
                post(() -> callback.onReadFailure(new BleException(ERROR_OTHER, "This device not connect!")));
            }
            return;
        }
        connection.enqueue(new ReadOp(connection, uuidService, uuidRead, callback));
    }

    public synchronized void notify(BleDevice bleDevice, String uuidService, String uuidNotify, BleNotifyCallback callback) {
        subscribe(bleDevice, uuidService, uuidNotify, false, callback);
    }

    public synchronized void indicate(BleDevice bleDevice, String uuidService, String uuidIndicate, BleIndicateCallback callback) {
        subscribe(bleDevice, uuidService, uuidIndicate, true, callback);
    }

    /** @return false when the device is not connected or has no such characteristic */
    public synchronized boolean stopNotify(BleDevice bleDevice, String uuidService, String uuidNotify) {
        return unsubscribe(bleDevice, uuidService, uuidNotify, false);
    }

    /** @return false when the device is not connected or has no such characteristic */
    public synchronized boolean stopIndicate(BleDevice bleDevice, String uuidService, String uuidIndicate) {
        return unsubscribe(bleDevice, uuidService, uuidIndicate, true);
    }

    private void subscribe(BleDevice bleDevice, String uuidService, String uuidCharacteristic, boolean indicate,
                           Object callback) {
        Connection connection = connected(bleDevice);
        UUID uuid = parse(uuidCharacteristic);
        NotifyOp op = new NotifyOp(connection, uuidService, uuidCharacteristic, indicate, true, callback);
        if (connection == null || uuid == null) {
            op.fail(new BleException(ERROR_OTHER, connection == null
                    ? "This device not connect!" : "this characteristic not found!"));
            return;
        }
        if (indicate) {
            connection.indicateCallbacks.put(uuid, (BleIndicateCallback) callback);
        } else {
            connection.notifyCallbacks.put(uuid, (BleNotifyCallback) callback);
        }
        connection.enqueue(op);
    }

    private boolean unsubscribe(BleDevice bleDevice, String uuidService, String uuidCharacteristic, boolean indicate) {
        Connection connection = connected(bleDevice);
        UUID uuid = parse(uuidCharacteristic);
        if (connection == null || uuid == null || connection.characteristic(uuidService, uuidCharacteristic) == null) {
            return false;
        }
        if (indicate) {
            connection.indicateCallbacks.remove(uuid);
        } else {
            connection.notifyCallbacks.remove(uuid);
        }
        NotifyOp op = new NotifyOp(connection, uuidService, uuidCharacteristic, indicate, false, null);
        op.silent = true;
        connection.enqueue(op);
        // In this stub, true only means the switch-off was queued, and whether it succeeds is
        // never reported. FastBle instead returns whether the platform accepted the disable
        // request at once.
        return true;
    }

    public synchronized void setMtu(BleDevice bleDevice, int mtu, final BleMtuChangedCallback callback) {
        final BleException error;
        Connection connection = connected(bleDevice);
        if (mtu > MAX_MTU) {
            error = new BleException(ERROR_OTHER, "requiredMtu should lower than " + MAX_MTU);
        } else if (mtu < MIN_MTU) {
            error = new BleException(ERROR_OTHER, "requiredMtu should higher than " + MIN_MTU);
        } else if (connection == null) {
            error = new BleException(ERROR_OTHER, "This device not connect!");
        } else {
            connection.enqueue(new MtuOp(connection, mtu, callback));
            return;
        }
        if (callback != null) {
            post(() -> callback.onSetMTUFailure(error));
        }
    }

    // ---------------------------------------------------------------- internals

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private void log(String message) {
        if (logEnabled) {
            Log.d(TAG, message);
        }
    }

    private static UUID parse(String uuid) {
        try {
            return uuid == null ? null : UUID.fromString(uuid);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static BleException gattError(String what, int status) {
        return new BleException(ERROR_GATT, what + " failed, gatt status " + status);
    }

    /** One device's link: connection attempts, GATT operation queue and subscriptions. */
    private final class Connection {
        final BleDevice bleDevice;
        final String key;
        final boolean autoConnect;
        BleGattCallback callback;
        BluetoothGatt gatt;
        GattEvents events;
        int state = BluetoothProfile.STATE_DISCONNECTED;
        boolean activeDisconnect;
        int retriesLeft;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        final Map<UUID, BleIndicateCallback> indicateCallbacks = new HashMap<>();
        final ArrayDeque<Op> queue = new ArrayDeque<>();
        Op current;

        final Runnable connectTimeout = new Runnable() {
            @Override
            public void run() {
                synchronized (BleManager.this) {
                    if (isLive() && state == BluetoothProfile.STATE_CONNECTING) {
                        connectFailed(new BleException(ERROR_TIMEOUT, "Timeout Exception Occurred!"));
                    }
                }
            }
        };

        Connection(BleDevice bleDevice, BleGattCallback callback, boolean autoConnect) {
            this.bleDevice = bleDevice;
            this.key = bleDevice.getMac();
            this.callback = callback;
            this.autoConnect = autoConnect;
            this.retriesLeft = reConnectCount;
        }

        boolean isLive() {
            return connections.get(key) == this;
        }

        void open() {
            state = BluetoothProfile.STATE_CONNECTING;
            GattEvents attempt = new GattEvents(this);
            events = attempt;
            BluetoothGatt opened = null;
            try {
                BluetoothDevice device = bleDevice.getDevice();
                opened = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        ? device.connectGatt(context, autoConnect, attempt, BluetoothDevice.TRANSPORT_LE)
                        : device.connectGatt(context, autoConnect, attempt);
            } catch (RuntimeException e) {
                log("connectGatt: " + e);
            }
            if (events != attempt) {
                return; // the attempt already ended inside connectGatt
            }
            if (opened == null) {
                connectFailed(new BleException(ERROR_OTHER, "connectGatt returned no gatt"));
                return;
            }
            if (gatt == null) {
                gatt = opened;
            }
            if (!autoConnect && state == BluetoothProfile.STATE_CONNECTING) {
                mainHandler.postDelayed(connectTimeout, CONNECT_TIMEOUT_MS);
            }
        }

        void onStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (state == BluetoothProfile.STATE_CONNECTING && !g.discoverServices()) {
                    connectFailed(new BleException(ERROR_GATT, "discoverServices could not start"));
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (state == BluetoothProfile.STATE_CONNECTING) {
                    connectFailed(gattError("connect", status));
                } else {
                    lost(g, status);
                }
            }
        }

        void onServicesDiscovered(final BluetoothGatt g, final int status) {
            if (state != BluetoothProfile.STATE_CONNECTING) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                connectFailed(gattError("discover services", status));
                return;
            }
            mainHandler.removeCallbacks(connectTimeout);
            state = BluetoothProfile.STATE_CONNECTED;
            retriesLeft = reConnectCount;
            final BleGattCallback cb = callback;
            if (cb != null) {
                post(() -> cb.onConnectSuccess(bleDevice, g, status));
            }
            next();
        }

        /** Retries after reConnectInterval while retries are left, else reports the failure. */
        void connectFailed(final BleException e) {
            closeGatt();
            if (!activeDisconnect && retriesLeft > 0) {
                retriesLeft--;
                state = BluetoothProfile.STATE_CONNECTING;
                log("connect failed (" + e.getDescription() + "), retrying " + key);
                mainHandler.postDelayed(() -> {
                    synchronized (BleManager.this) {
                        if (isLive() && state == BluetoothProfile.STATE_CONNECTING && events == null) {
                            open();
                        }
                    }
                }, reConnectInterval);
                return;
            }
            connections.remove(key);
            state = BluetoothProfile.STATE_DISCONNECTED;
            postConnectFail(callback, bleDevice, e);
        }

        void lost(final BluetoothGatt g, final int status) {
            final boolean active = activeDisconnect;
            final BleGattCallback cb = callback;
            closeGatt();
            connections.remove(key);
            state = BluetoothProfile.STATE_DISCONNECTED;
            failAll("device disconnected");
            notifyCallbacks.clear();
            indicateCallbacks.clear();
            if (cb != null) {
                post(() -> cb.onDisConnected(active, bleDevice, g, status));
            }
        }

        void disconnect() {
            activeDisconnect = true;
            if (state == BluetoothProfile.STATE_CONNECTED && gatt != null) {
                state = BluetoothProfile.STATE_DISCONNECTING;
                try {
                    gatt.disconnect();
                } catch (RuntimeException e) {
                    log("disconnect: " + e);
                    lost(gatt, BluetoothGatt.GATT_FAILURE);
                }
            } else if (state != BluetoothProfile.STATE_DISCONNECTING) {
                closeSilently(); // an attempt still under way is abandoned
            }
        }

        void closeSilently() {
            callback = null;
            if (current != null) {
                current.silent = true;
            }
            for (Op op : queue) {
                op.silent = true;
            }
            closeGatt();
            failAll("closed");
            if (isLive()) {
                connections.remove(key);
            }
            state = BluetoothProfile.STATE_DISCONNECTED;
        }

        /** Detaches the current attempt first, so events it still raises are ignored. */
        void closeGatt() {
            events = null;
            mainHandler.removeCallbacks(connectTimeout);
            BluetoothGatt g = gatt;
            gatt = null;
            if (g != null) {
                try {
                    g.disconnect();
                } catch (RuntimeException ignored) {
                }
                try {
                    g.close();
                } catch (RuntimeException ignored) {
                }
            }
        }

        BluetoothGattCharacteristic characteristic(String uuidService, String uuidCharacteristic) {
            UUID service = parse(uuidService);
            UUID characteristic = parse(uuidCharacteristic);
            if (gatt == null || service == null || characteristic == null) {
                return null;
            }
            BluetoothGattService gattService = gatt.getService(service);
            return gattService == null ? null : gattService.getCharacteristic(characteristic);
        }

        void enqueue(Op op) {
            queue.add(op);
            next();
        }

        void next() {
            if (current != null || state != BluetoothProfile.STATE_CONNECTED || queue.isEmpty()) {
                return;
            }
            Op op = queue.poll();
            current = op;
            rearm(op);
            op.start();
        }

        void rearm(Op op) {
            mainHandler.removeCallbacks(op.timeout);
            mainHandler.postDelayed(op.timeout, OPERATE_TIMEOUT_MS);
        }

        void done(Op op) {
            if (current != op) {
                return;
            }
            mainHandler.removeCallbacks(op.timeout);
            current = null;
            next();
        }

        void failAll(String why) {
            List<Op> pending = new ArrayList<>(queue);
            queue.clear();
            if (current != null) {
                mainHandler.removeCallbacks(current.timeout);
                pending.add(0, current);
                current = null;
            }
            for (Op op : pending) {
                op.fail(new BleException(ERROR_OTHER, why));
            }
        }

        void onCharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] value) {
            final byte[] data = value == null ? new byte[0] : value.clone();
            final BleNotifyCallback notifyCallback = notifyCallbacks.get(characteristic.getUuid());
            final BleIndicateCallback indicateCallback = indicateCallbacks.get(characteristic.getUuid());
            if (notifyCallback != null) {
                post(() -> notifyCallback.onCharacteristicChanged(data));
            }
            if (indicateCallback != null) {
                post(() -> indicateCallback.onCharacteristicChanged(data));
            }
        }
    }

    /** Platform callback of one connection attempt; events reach the connection while it is current. */
    private final class GattEvents extends BluetoothGattCallback {
        private final Connection connection;

        GattEvents(Connection connection) {
            this.connection = connection;
        }

        private boolean live(BluetoothGatt g) {
            if (connection.events != this || !connection.isLive()) {
                return false;
            }
            if (connection.gatt == null) {
                connection.gatt = g;
            }
            return true;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            synchronized (BleManager.this) {
                if (live(g)) {
                    connection.onStateChange(g, status, newState);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            synchronized (BleManager.this) {
                if (live(g)) {
                    connection.onServicesDiscovered(g, status);
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            synchronized (BleManager.this) {
                if (live(g) && connection.current != null) {
                    connection.current.onWrite(characteristic, status);
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            read(g, characteristic, characteristic.getValue(), status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            read(g, characteristic, value, status);
        }

        private void read(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            synchronized (BleManager.this) {
                if (live(g) && connection.current != null) {
                    connection.current.onRead(characteristic, value, status);
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            synchronized (BleManager.this) {
                if (live(g) && connection.current != null) {
                    connection.current.onDescriptorWrite(descriptor, status);
                }
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            synchronized (BleManager.this) {
                if (live(g) && connection.current != null) {
                    connection.current.onMtu(mtu, status);
                }
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            changed(g, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            changed(g, characteristic, value);
        }

        private void changed(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            synchronized (BleManager.this) {
                if (live(g)) {
                    connection.onCharacteristicChanged(characteristic, value);
                }
            }
        }
    }

    /** A queued GATT operation; it calls connection.done(this) when finished. */
    private abstract class Op {
        final Connection connection;
        boolean silent;
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                synchronized (BleManager.this) {
                    if (connection.current == Op.this) {
                        fail(new BleException(ERROR_TIMEOUT, "Timeout Exception Occurred!"));
                        connection.done(Op.this);
                    }
                }
            }
        };

        Op(Connection connection) {
            this.connection = connection;
        }

        abstract void start();

        /** Reports the failure to the app; does not end the operation. */
        abstract void fail(BleException e);

        void onWrite(BluetoothGattCharacteristic characteristic, int status) {
        }

        void onRead(BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        }

        void onDescriptorWrite(BluetoothGattDescriptor descriptor, int status) {
        }

        void onMtu(int mtu, int status) {
        }

        void report(Runnable runnable) {
            if (!silent) {
                post(runnable);
            }
        }

        void failAndFinish(String why) {
            fail(new BleException(ERROR_OTHER, why));
            connection.done(this);
        }
    }

    private final class WriteOp extends Op {
        private final String uuidService;
        private final String uuidWrite;
        private final List<byte[]> packets;
        private final boolean stopOnFailure;
        private final long interval;
        private final BleWriteCallback callback;
        private BluetoothGattCharacteristic characteristic;
        private int index;

        WriteOp(Connection connection, String uuidService, String uuidWrite, List<byte[]> packets,
                boolean stopOnFailure, long interval, BleWriteCallback callback) {
            super(connection);
            this.uuidService = uuidService;
            this.uuidWrite = uuidWrite;
            this.packets = packets;
            this.stopOnFailure = stopOnFailure;
            this.interval = interval;
            this.callback = callback;
        }

        @Override
        void start() {
            characteristic = connection.characteristic(uuidService, uuidWrite);
            if (characteristic == null) {
                failAndFinish("this characteristic not found!");
            } else if ((characteristic.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
                failAndFinish("this characteristic not support write!");
            } else {
                send();
            }
        }

        private void send() {
            connection.rearm(this);
            characteristic.setValue(packets.get(index));
            boolean started;
            try {
                started = connection.gatt != null && connection.gatt.writeCharacteristic(characteristic);
            } catch (RuntimeException e) {
                started = false;
            }
            if (!started) {
                packetFailed(new BleException(ERROR_OTHER, "gatt writeCharacteristic fail"));
            }
        }

        @Override
        void onWrite(BluetoothGattCharacteristic written, int status) {
            if (!written.getUuid().equals(characteristic.getUuid())) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                final int current = index + 1;
                final int total = packets.size();
                final byte[] sent = packets.get(index);
                if (callback != null) {
                    report(() -> callback.onWriteSuccess(current, total, sent));
                }
                advance();
            } else {
                packetFailed(gattError("write", status));
            }
        }

        private void packetFailed(BleException e) {
            fail(e);
            if (stopOnFailure) {
                connection.done(this);
            } else {
                advance();
            }
        }

        private void advance() {
            index++;
            if (index >= packets.size()) {
                connection.done(this);
            } else if (interval > 0) {
                connection.rearm(this);
                mainHandler.postDelayed(() -> {
                    synchronized (BleManager.this) {
                        if (connection.current == WriteOp.this) {
                            send();
                        }
                    }
                }, interval);
            } else {
                send();
            }
        }

        @Override
        void fail(final BleException e) {
            if (callback != null) {
                report(() -> callback.onWriteFailure(e));
            }
        }
    }

    private final class ReadOp extends Op {
        private final String uuidService;
        private final String uuidRead;
        private final BleReadCallback callback;
        private BluetoothGattCharacteristic characteristic;

        ReadOp(Connection connection, String uuidService, String uuidRead, BleReadCallback callback) {
            super(connection);
            this.uuidService = uuidService;
            this.uuidRead = uuidRead;
            this.callback = callback;
        }

        @Override
        void start() {
            characteristic = connection.characteristic(uuidService, uuidRead);
            if (characteristic == null) {
                failAndFinish("this characteristic not found!");
            } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
                failAndFinish("this characteristic not support read!");
            } else {
                boolean started;
                try {
                    started = connection.gatt.readCharacteristic(characteristic);
                } catch (RuntimeException e) {
                    started = false;
                }
                if (!started) {
                    failAndFinish("gatt readCharacteristic fail");
                }
            }
        }

        @Override
        void onRead(BluetoothGattCharacteristic read, byte[] value, int status) {
            if (!read.getUuid().equals(characteristic.getUuid())) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                final byte[] data = value == null ? new byte[0] : value.clone();
                if (callback != null) {
                    report(() -> callback.onReadSuccess(data));
                }
            } else {
                fail(gattError("read", status));
            }
            connection.done(this);
        }

        @Override
        void fail(final BleException e) {
            if (callback != null) {
                report(() -> callback.onReadFailure(e));
            }
        }
    }

    /** Switches notifications or indications on or off through the characteristic's CCC descriptor. */
    private final class NotifyOp extends Op {
        private final String uuidService;
        private final String uuidCharacteristic;
        private final boolean indicate;
        private final boolean enable;
        private final Object callback;
        private BluetoothGattCharacteristic characteristic;

        NotifyOp(Connection connection, String uuidService, String uuidCharacteristic, boolean indicate,
                 boolean enable, Object callback) {
            super(connection);
            this.uuidService = uuidService;
            this.uuidCharacteristic = uuidCharacteristic;
            this.indicate = indicate;
            this.enable = enable;
            this.callback = callback;
        }

        @Override
        void start() {
            characteristic = connection.characteristic(uuidService, uuidCharacteristic);
            int needed = indicate ? BluetoothGattCharacteristic.PROPERTY_INDICATE : BluetoothGattCharacteristic.PROPERTY_NOTIFY;
            if (characteristic == null) {
                failAndFinish("this characteristic not found!");
                return;
            }
            if (enable && (characteristic.getProperties() & needed) == 0) {
                failAndFinish(indicate ? "this characteristic not support indicate!" : "this characteristic not support notify!");
                return;
            }
            boolean started;
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            try {
                started = connection.gatt.setCharacteristicNotification(characteristic, enable);
                if (started && descriptor != null) {
                    descriptor.setValue(!enable ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                            : indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                            : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    started = connection.gatt.writeDescriptor(descriptor);
                }
            } catch (RuntimeException e) {
                started = false;
            }
            if (!started) {
                failAndFinish("gatt setCharacteristicNotification/writeDescriptor fail");
            } else if (descriptor == null) {
                succeeded(); // no CCC descriptor to write: the local switch is all there is
                connection.done(this);
            }
        }

        @Override
        void onDescriptorWrite(BluetoothGattDescriptor descriptor, int status) {
            BluetoothGattCharacteristic owner = descriptor.getCharacteristic();
            if (!CLIENT_CHARACTERISTIC_CONFIG.equals(descriptor.getUuid())
                    || owner == null || !owner.getUuid().equals(characteristic.getUuid())) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                succeeded();
            } else {
                fail(gattError("write descriptor", status));
            }
            connection.done(this);
        }

        private void succeeded() {
            if (!enable || callback == null) {
                return;
            }
            if (indicate) {
                report(((BleIndicateCallback) callback)::onIndicateSuccess);
            } else {
                report(((BleNotifyCallback) callback)::onNotifySuccess);
            }
        }

        @Override
        void fail(final BleException e) {
            if (!enable || callback == null) {
                return;
            }
            UUID uuid = parse(uuidCharacteristic);
            if (indicate) {
                final BleIndicateCallback cb = (BleIndicateCallback) callback;
                if (connection != null && uuid != null && connection.indicateCallbacks.get(uuid) == cb) {
                    connection.indicateCallbacks.remove(uuid);
                }
                report(() -> cb.onIndicateFailure(e));
            } else {
                final BleNotifyCallback cb = (BleNotifyCallback) callback;
                if (connection != null && uuid != null && connection.notifyCallbacks.get(uuid) == cb) {
                    connection.notifyCallbacks.remove(uuid);
                }
                report(() -> cb.onNotifyFailure(e));
            }
        }
    }

    private final class MtuOp extends Op {
        private final int mtu;
        private final BleMtuChangedCallback callback;

        MtuOp(Connection connection, int mtu, BleMtuChangedCallback callback) {
            super(connection);
            this.mtu = mtu;
            this.callback = callback;
        }

        @Override
        void start() {
            boolean started;
            try {
                started = connection.gatt.requestMtu(mtu);
            } catch (RuntimeException e) {
                started = false;
            }
            if (!started) {
                failAndFinish("gatt requestMtu fail");
            }
        }

        @Override
        void onMtu(final int newMtu, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (callback != null) {
                    report(() -> callback.onMtuChanged(newMtu));
                }
            } else {
                fail(gattError("set mtu", status));
            }
            connection.done(this);
        }

        @Override
        void fail(final BleException e) {
            if (callback != null) {
                report(() -> callback.onSetMTUFailure(e));
            }
        }
    }
}
