/*
 * Manages one BLE link to a device through the FastBle library. It turns a MAC string into a scan
 * target, scans, connects, subscribes to notifications and writes command bytes built by
 * BleComUtils. When a connection succeeds, the device name picks one of two protocols. That choice
 * sets the static service, notify and write UUIDs that every later write and notify reads, and
 * sends incoming bytes to NewMSProtocol or MSPProtocol. Connection, notify and Wi-Fi configuration
 * events go out to listeners held in static fields, so every instance shares them, while Wi-Fi
 * setup repeats its last packet on a resend timer until the device answers or three resends are
 * used.
 */
package com.cylezo.t10blelibrary.ble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.text.TextUtils;
import android.util.Log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;
import com.cylezo.rentevia_common.ktx.LogKt;
import com.cylezo.t10blelibrary.BleComUtils;
import com.cylezo.t10blelibrary.Interface.OnCmdResponseListener;
import com.cylezo.t10blelibrary.Interface.OnConfigWifiListener;
import com.cylezo.t10blelibrary.Interface.OnSendCmdResultListener;
import com.cylezo.t10blelibrary.MSPProtocol;
import com.cylezo.t10blelibrary.protocol.NewMSProtocol;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class T10BleManager {

    /**
     * Cleared by disConnect, so the next getInstance call builds a fresh instance and reruns the
     * constructor's FastBle setup while the static fields keep their values.
     */
    private static T10BleManager sInstance = null;
    public static BleManager bleManager;
    /**
     * Runs the periodic link check; disConnect cancels and nulls it, and startCheckTimer makes a
     * new one because a cancelled Timer cannot take new tasks.
     */
    private static Timer checkTimer = new Timer();
    /**
     * Together with resendTask this is the single pending resend; stopResendTask cancels and nulls
     * both, so at most one resend is scheduled at a time.
     */
    private static Timer resendTimer = new Timer();
    private static Timer CmdTimer = new Timer();
    private static TimerTask resendTask = null;
    /**
     * Only one notify listener is held; addOnBleNotifyListener replaces any earlier one.
     */
    private static OnBleNotifyListener onBleNotifyListener;
    /**
     * The listener this class registered with NewMSProtocol on the last new-protocol configWifi
     * call, kept so the next call can unregister it first.
     */
    private static OnConfigWifiListener configWifiListener;
    /**
     * Copy-on-write lists let the callbacks iterate a snapshot while listeners are added or
     * removed from other threads or from inside a callback.
     */
    private static CopyOnWriteArrayList<connectListener> connectListeners = new CopyOnWriteArrayList<>();
    private static CopyOnWriteArrayList<OnWifiConfigListener> onWifiConfigListeners = new CopyOnWriteArrayList<>();
    private static CopyOnWriteArrayList<OnCmdResponseListener> onCmdResponseListener = new CopyOnWriteArrayList<>();
    /**
     * Set on each successful connection and used as the target of every write; the check timer
     * schedules nothing while it is still null.
     */
    public static BleDevice mBleDevice;
    /**
     * MAC used for reconnection; connectDevice sets it and onDisConnected overwrites it with the
     * device that dropped.
     */
    public String mac = "";
    private static String deviceName = "";
    private static boolean isResend = false;
    /**
     * Starts true and is cleared on connect failure or disconnect; while it is true and the old
     * protocol is active, the check timer sends a beep packet every tick.
     */
    private static boolean isConnect = true;
    /**
     * Counts notify failures and is reset to zero on every successful connection.
     */
    private static int count = 0;
    /**
     * Number of the next resend, running from 1 to 3; reset to 1 when the device answers or when
     * the attempts are used up.
     */
    private static int resendCount = 1;
    /**
     * Chosen from the device name in onConnectSuccess; it decides the decoder, the time packet and
     * the Wi-Fi configuration flow.
     */
    public static boolean isNewProtocol = false;
    public static boolean isManualDisconnect = false;//主动断开蓝牙
    /**
     * The packet the resend task writes again; it must be assigned before the 5-second resend
     * delay ends.
     */
    private static byte[] resendData;
    private static BluetoothGatt currentGatt;
    /**
     * The three UUIDs start at the old-protocol values and are rewritten in onConnectSuccess, so
     * any write before the first connection uses the old set.
     */
    private static String SERVICE_UUID = "00003000-0606-0505-0404-030302020101";
    private static String NOTIFY_UUID = "00003002-0606-0505-0404-030302020101";
    private static String WRITE_UUID = "00003001-0606-0505-0404-030302020101";
    /**
     * Target built by connectDevice; a scan result matches when its MAC or its non-empty name
     * equals it.
     */
    private String finalDeviceName = "";
    private static final String TAG = "T10CMD";
    /**
     * Assigned only when an old-protocol device connects; onCharacteristicChanged feeds it raw
     * bytes on that path.
     */
    private static MSPProtocol mspProtocol;

    /**
     * Receives the outcome of the notify subscription and every non-empty notification after the
     * protocol decoder has seen it.
     */
    public interface OnBleNotifyListener {
        /**
         * 通知成功
         */
        void onNotifySuccess();

        /**
         * 通知失败
         */
        void onNotifyFailure();

        /**
         * 特征值改变
         *
         * @param data
         */
        void onCharacteristicChanged(byte[] data);
    }

    public static String getDeviceName() {
        return deviceName;
    }

    public static void setDeviceName(String deviceName) {
        T10BleManager.deviceName = deviceName;
    }

    /**
     * Turns on FastBle logging and sets its split-write packet size to 512 bytes; this runs for
     * each new instance, including after disConnect clears the singleton.
     */
    public T10BleManager() {
        bleManager = BleManager.getInstance().enableLog(true).setSplitWriteNum(512);
    }

    public void addOnCmdResponseListener(OnCmdResponseListener onCmdResponseListener) {
        T10BleManager.onCmdResponseListener.add(onCmdResponseListener);
    }

    public void removeOnCmdResponseListener(OnCmdResponseListener onCmdResponseListener) {
        T10BleManager.onCmdResponseListener.remove(onCmdResponseListener);
    }

    /**
     * Lazy singleton guarded by the class lock; because nearly all state is static, a fresh
     * instance after disConnect shares the earlier listeners and protocol choice, and only mac and
     * finalDeviceName start empty.
     */
    public static synchronized T10BleManager getInstance() {
        if (sInstance == null) {
            sInstance = new T10BleManager();
        }
        return sInstance;
    }

    /**
     * Schedules a repeating task every 5 seconds after a 5-second delay; a second call adds a
     * second task to the same timer, and both then run each tick.
     */
    public void startCheckTimer() {
        if (mBleDevice == null) return;
        if (checkTimer == null) {
            checkTimer = new Timer();
        }
        checkTimer.schedule(new TimerTask() {
            @SuppressLint("MissingPermission")
            @Override
            public void run() {
                // The beep acts as a keep-alive that only old-protocol devices get, and only while
                // the last connection event was not a failure or disconnect.
                if (isConnect && !isNewProtocol) {
                    T10BleManager.getInstance().write(mBleDevice, BleComUtils.sendBeepData());
                }
                // When FastBle no longer reports the device as connected, the stale link is
                // dropped and a scan runs whose only effect is to call connectDevice with the
                // stored mac when it finishes, which scans again for the matching device.
                if (bleManager.getConnectState(mBleDevice) != BluetoothProfile.STATE_CONNECTED) {
                    bleManager.disconnect(mBleDevice);
                    Log.e(TAG, "开始重连蓝牙");
                    bleManager.scan(new BleScanCallback() {
                        @Override
                        public void onScanStarted(boolean success) {
                        }

                        @Override
                        public void onScanning(BleDevice result) {
                        }

                        @Override
                        public void onScanFinished(List<BleDevice> scanResultList) {
                            connectDevice(mac);
                        }
                    });
                }
            }
        }, 5 * 1000, 5 * 1000);
    }

    /**
     * Each call cancels the previous timer and arms one new one-shot task 5 seconds out. Trace
     * from resendCount 1 with no answer: the packet is rewritten at 5, 10 and 15 seconds,
     * resendCount reaches 4, and at 20 seconds listeners get onConfigFailed and the count returns
     * to 1.
     */
    private void startResendTimer() {
        //重新发送
        stopResendTask();
        resendTimer = new Timer();
        resendTask = new TimerTask() {
            @Override
            public void run() {
                if (resendCount <= 3) {
                    Log.e(TAG, "重写次数：" + resendCount + "=====================开始重写配网指令=====================");
                    write(mBleDevice, resendData);
                    resendCount++;
                    // Rearming from inside the task cancels the timer this task is running on; the
                    // current run finishes and that timer's thread then ends.
                    startResendTimer();
                } else {
                    resendCount = 1;
                    for (OnWifiConfigListener listener : onWifiConfigListeners) {
                        listener.onConfigFailed();
                    }
                }
            }
        };
        resendTimer.schedule(resendTask, 5000);
    }

    /**
     * Does nothing for a timer or task that is already null.
     */
    private static void stopResendTask() {
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        if (resendTask != null) {
            resendTask.cancel();
            resendTask = null;
        }
    }

    /**
     * Both this and getConnectState ask about mBleDevice, the last device that connected, not the
     * mac last passed to connectDevice.
     */
    public boolean getDeviceConnectState() {
        return bleManager.isConnected(mBleDevice);
    }

    /**
     * 初始化FastBle
     *
     * @param application
     */
    public void initFastBle(Application application) {
        bleManager.init(application);
    }

    public boolean isSupportBle() {
        return bleManager.isSupportBle();
    }

    public void openBle() {
        bleManager.enableBluetooth();
    }

    public int getConnectState() {
        return bleManager.getConnectState(mBleDevice);
    }

    public boolean isBlueEnable() {
        return bleManager.isBlueEnable();
    }

    public interface OnConnectListener {
        void onStartConnect();

        void onConnectFail(BleDevice bleDevice, BleException exception);

        void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

        void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);

    }

    public interface OnBleScanListener {
        void onScanStarted(boolean success);

        void onScanning(BleDevice result);

        void onScanFinished(List<BleDevice> scanResultList);
    }

    /**
     * The listener type registered by addBleConnectListener; connectBle forwards each FastBle
     * connection callback to every registered one.
     */
    public interface connectListener {
        void onStartConnect();

        void onConnectFail(BleDevice bleDevice, BleException exception);

        void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

        void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
    }


    /**
     * Receives Wi-Fi configuration outcomes from both protocol paths of configWifi and from the
     * resend timer when its attempts run out.
     */
    public interface OnWifiConfigListener {
        /**
         * 指令发送完成
         */
        void onConfigSendCmdSuccess();

        /**
         * @param status 1:配置成功
         */
        void onConfigProgress(int status);

        /**
         * Called when the device reports status 1, directly before onConfigProgress(1) on the same
         * listener.
         */
        void onConfigSuccess();

        /**
         * Called when resends are used up or, on the old protocol, when an acknowledgement does
         * not advance the packet sequence.
         */
        void onConfigFailed();
    }

    /**
     * Forwards FastBle scan callbacks unchanged; the scan follows whatever rule setScanRule last
     * installed.
     */
    public void scanBle(OnBleScanListener onBleScanListener) {
        bleManager.scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                onBleScanListener.onScanStarted(success);
            }

            @Override
            public void onScanning(BleDevice result) {
                onBleScanListener.onScanning(result);
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                onBleScanListener.onScanFinished(scanResultList);
            }
        });
    }

    /**
     * Limits each scan to 5 seconds, a rule FastBle also applies to the scans started by
     * connectDevice and by the check timer.
     */
    public void setScanRule() {
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder().setScanTimeOut(5 * 1000).build();
        bleManager.initScanRule(scanRuleConfig);
    }

    public void addOnWifiConfigListener(OnWifiConfigListener onWifiConfigListener) {
        onWifiConfigListeners.add(onWifiConfigListener);
    }

    public void removeOnWifiConfigListener(OnWifiConfigListener onWifiConfigListener) {
        onWifiConfigListeners.remove(onWifiConfigListener);
    }

    private static void log(String msg) {
        LogKt.myLog(new Object[]{msg}, false);
    }

    /**
     * 权限申请之后调用
     */
    @SuppressLint("MissingPermission")
    private void connectBle(BleDevice bleDevice) {
        // Repeats the scan filter, so a device whose MAC or non-empty name differs from
        // finalDeviceName is ignored, and a device already connected is not connected again.
        if (TextUtils.isEmpty(bleDevice.getName()) || !(bleDevice.getMac().equals(finalDeviceName) || bleDevice.getName().equals(finalDeviceName))) {
            return;
        }
        LogKt.myLog(new Object[]{"搜索成功---bleDevice.getName():" + bleDevice.getName()}, false);
        int connectState = bleManager.getConnectState(bleDevice);
        if (connectState == BluetoothProfile.STATE_CONNECTED) {
            return;
        }
        bleManager.connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                LogKt.myLog(new Object[]{"开始连接:" + finalDeviceName}, false);
                for (connectListener listener : connectListeners) {
                    listener.onStartConnect();
                }
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                // Clearing isConnect stops the check timer's beep until a later connection
                // succeeds.
                isConnect = false;
                log(bleDevice.getName() + " " + bleDevice.getMac() + " " + exception.toString());
                LogKt.myLog(new Object[]{"连接失败:" + bleDevice.getName() + " " + bleDevice.getMac()}, false);
                for (connectListener listener : connectListeners) {
                    listener.onConnectFail(bleDevice, exception);
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {

                LogKt.myLog(new Object[]{"连接成功:" + bleDevice.getName() + " " + bleDevice.getMac()}, false);
                currentGatt = gatt;
                isConnect = true;
                // Resetting count gives the new connection a fresh budget of notify failure
                // reports.
                count = 0;
                // Names containing DRT10-, DRT88 or DRAI- select the new protocol with the FFE0
                // service, FFE1 notify and FFE2 write characteristics; any other name restores the
                // old UUIDs and fetches MSPProtocol. If FastBle lists no connected device,
                // mBleDevice and the UUIDs keep their previous values.
                if (bleManager.getAllConnectedDevice().size() > 0) {
                    mBleDevice = bleDevice;
                    if (!TextUtils.isEmpty(mBleDevice.getName()) && (mBleDevice.getName().contains("DRT10-") || mBleDevice.getName().contains("DRT88") || mBleDevice.getName().contains("DRAI-"))) {
                        isNewProtocol = true;
                        SERVICE_UUID = "0000FFE0-0000-1000-8000-00805F9B34FB".toLowerCase();
                        NOTIFY_UUID = "0000ffe1-0000-1000-8000-00805f9b34fb".toLowerCase();
                        WRITE_UUID = "0000FFE2-0000-1000-8000-00805F9B34FB".toLowerCase();
                    } else {
                        Log.e(TAG, "旧版设备");
                        mspProtocol = MSPProtocol.getInstance();
                        isNewProtocol = false;
                        SERVICE_UUID = "00003000-0606-0505-0404-030302020101";
                        NOTIFY_UUID = "00003002-0606-0505-0404-030302020101";
                        WRITE_UUID = "00003001-0606-0505-0404-030302020101";
                    }
                }
                //打开连接之后通知
                final Timer notifyTimer = new Timer();
                // The subscription waits 1.5 seconds on a one-shot timer that cancels itself after
                // use; the connect listeners below are called at once, so they run before
                // notifications are enabled.
                notifyTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        bleNotify();
                        notifyTimer.cancel();
                    }
                }, 1500);
                for (connectListener listener : connectListeners) {
                    listener.onConnectSuccess(bleDevice, gatt, status);
                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                isConnect = false;
                // Keeping the dropped device's MAC lets connectDevice() with no argument reconnect
                // to it.
                mac = device.getMac();
                LogKt.myLog(new Object[]{"连接断开:" + device.getName() + " " + device.getMac()}, false);
                for (connectListener listener : connectListeners) {
                    listener.onDisConnected(isActiveDisConnected, device, gatt, status);
                }
            }
        });
    }

    /**
     * Colons are removed for matching; a result containing C30002 makes the target DRT10- plus the
     * text after it, and C30001 gives DRT88- the same way. Example: AA:BB:C3:00:02:1A becomes
     * AABBC300021A and then DRT10-1A. Otherwise the target is the string as passed, compared with
     * device MACs and names.
     */
    public void connectDevice(String strMac) {
        if (strMac.contains(":")) {
            mac = strMac;
        } else {
            mac = strMac.replace(":", "");
        }
        String currentMac = strMac.replace(":", "");
        // All links are dropped before the empty check, so even an empty string disconnects the
        // current device and clears mac.
        bleManager.disconnectAllDevice();
        log(strMac);
        if (TextUtils.isEmpty(strMac)) {
            return;
        }
        LogKt.myLog(new Object[]{"currentMac:" + currentMac}, false);
        if (currentMac.contains("C30002")) {
            strMac = "DRT10-" + currentMac.split("C30002")[1];
        } else if (currentMac.contains("C30001")) {
            strMac = "DRT88-" + currentMac.split("C30001")[1];
        }
        finalDeviceName = strMac;
        LogKt.myLog(new Object[]{"finalDeviceName:" + finalDeviceName}, false);
        bleManager.scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                LogKt.myLog(new Object[]{"开始搜索---bleDevice.getName():" + success}, false);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Only matching devices reach connectBle, which checks the connected state again
                // before it connects.
                if (TextUtils.isEmpty(bleDevice.getName()) || !(bleDevice.getMac().equals(finalDeviceName) || bleDevice.getName().equals(finalDeviceName))) {
                    return;
                }
                LogKt.myLog(new Object[]{"搜索中---bleDevice.getName():" + finalDeviceName}, false);
                connectBle(bleDevice);
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {

            }
        });
    }

    /**
     * Reconnects to the mac stored by the last connectDevice call or by the last disconnect.
     */
    public void connectDevice() {
        connectDevice(mac);
    }

    public void addBleConnectListener(connectListener connectListener) {
        connectListeners.add(connectListener);
    }

    public void removeBleConnectListener(connectListener connectListener) {
        connectListeners.remove(connectListener);
    }

    /**
     * Writes the static field, so the listener is shared by every instance and replaces any
     * earlier one.
     */
    public void addOnBleNotifyListener(OnBleNotifyListener onBleNotifyListener) {
        this.onBleNotifyListener = onBleNotifyListener;
    }

    /**
     * Clears the notify listener only if it is still the given one, so a later caller's stays.
     */
    public void removeOnBleNotifyListener(OnBleNotifyListener onBleNotifyListener) {
        if (T10BleManager.onBleNotifyListener == onBleNotifyListener) {
            T10BleManager.onBleNotifyListener = null;
        }
    }

    @SuppressLint("MissingPermission")
    public void bleNotify() {
        // Does nothing when FastBle lists no connected device; otherwise it subscribes on
        // mBleDevice with the UUIDs chosen at connection time.
        if (bleManager.getAllConnectedDevice().size() > 0) {
            bleManager.notify(mBleDevice, SERVICE_UUID, NOTIFY_UUID, new BleNotifyCallback() {
                @Override
                public void onNotifySuccess() {
                    Log.d(TAG, "onNotifySuccess");
                    if (onBleNotifyListener != null) onBleNotifyListener.onNotifySuccess();
                    // One second after the subscription succeeds, a time packet for the current
                    // protocol is written on a one-shot timer that cancels itself.
                    final Timer timeTimer = new Timer();
                    timeTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (!isNewProtocol) {
                                sendTime();
                            } else {
                                sendTimeNew();
                            }
                            timeTimer.cancel();
                        }
                    }, 1000);
                }

                @Override
                public void onNotifyFailure(BleException exception) {
                    Log.d(TAG, "onNotifyFailure:" + exception.getDescription());
                    // count is reset on each new connection. Only failures while count stays
                    // below 5, i.e. the first four of a connection, reach the listener.
                    count++;
                    if (onBleNotifyListener != null && count < 5) {
                        onBleNotifyListener.onNotifyFailure();
                    }
                }

                @Override
                public void onCharacteristicChanged(byte[] data) {
                    // Empty notifications are dropped; other data goes to the decoder of the
                    // selected protocol before the raw bytes reach the notify listener.
                    if (data.length > 0) {
                        if (isNewProtocol) {
                            NewMSProtocol.INSTANCE.mergeDataAndDecode(data);
                        } else {
                            mspProtocol.setRawBytes(data);
                        }
                        if (onBleNotifyListener != null) {
                            onBleNotifyListener.onCharacteristicChanged(data);
                        }
                    }

                }
            });
        }

    }

    /**
     * Writes with the current protocol's UUIDs and reports only success or failure; the listener
     * is called without a null check, so callers must pass one.
     */
    @SuppressLint("MissingPermission")
    public void write(BleDevice device, byte[] data, OnWriteListener onWriteListener) {
        Log.e(TAG, HexUtil.formatHexString(data, true));
        bleManager.write(device, SERVICE_UUID, WRITE_UUID, data, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                onWriteListener.onWriteSuccess();
            }

            @Override
            public void onWriteFailure(BleException exception) {
                onWriteListener.onWriteFailure();
            }
        });

    }

    /**
     * Write used by the timers and command methods; it passes true for FastBle's split option and
     * only logs the outcome.
     */
    @SuppressLint("MissingPermission")
    public void write(BleDevice device, byte[] data) {
        Log.e(TAG, "蓝牙写指令:" + HexUtil.formatHexString(data, false));
        bleManager.write(device, SERVICE_UUID, WRITE_UUID, data, true, new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Log.e(TAG, "蓝牙写指令成功:" + HexUtil.formatHexString(justWrite, false));
            }

            @Override
            public void onWriteFailure(BleException exception) {
                Log.e(TAG, "蓝牙写指令失败:" + HexUtil.formatHexString(data, false));
            }
        });

    }

    /**
     * Sends the inflation-time packet with all three values zero and ignores the result.
     */
    @SuppressLint("MissingPermission")
    public void closeAutoInflation() {
        bleManager.write(mBleDevice, SERVICE_UUID, WRITE_UUID, BleComUtils.sendInflationTime(0, 0, 0), new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
            }

            @Override
            public void onWriteFailure(BleException exception) {
            }
        });
    }

    /**
     * 设置自动充气
     *
     * @param model    预测模式
     * @param pressure 预测压力
     * @param time     预测时间
     */
    @SuppressLint("MissingPermission")
    public void setAutoInflation(int model, int pressure, int time) {
        // The arguments reach BleComUtils in the order pressure, time, model, which differs from
        // this method's parameter order.
        bleManager.write(mBleDevice, SERVICE_UUID, WRITE_UUID, BleComUtils.sendInflationTime(pressure, time, model), new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {

            }

            @Override
            public void onWriteFailure(BleException exception) {
            }
        });
    }

    /**
     * 唤醒设备
     */
    @SuppressLint("MissingPermission")
    public void sendAwaken() {
        // Sends the wake packet with zero arguments and ignores the result.
        bleManager.write(mBleDevice, SERVICE_UUID, WRITE_UUID, BleComUtils.sendAwaken(0, 0, 0), new BleWriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
            }

            @Override
            public void onWriteFailure(BleException exception) {
            }
        });
    }

    /**
     * 配置Wifi指令
     */
    public void configWifi(final String wifiName, final String wifiPsd) {
        // On the new protocol, a single packet built from both SSID and password is written and
        // resent until NewMSProtocol reports a result.
        if (isNewProtocol) {
            // The listener of an earlier call is removed first, so each response is reported once.
            if (configWifiListener != null) NewMSProtocol.INSTANCE.removeOnConfigWifiListener(configWifiListener);
            configWifiListener = new OnConfigWifiListener() {
                @Override
                public void onDeviceType(ArrayList<Integer> data) {

                }

                @Override
                public void onConfigWifiResult(boolean success) {
                    // Any result, successful or not, stops resends and reports the command as
                    // delivered.
                    stopResendTask();
                    resendCount = 1;
                    for (T10BleManager.OnWifiConfigListener w : onWifiConfigListeners) {
                        w.onConfigSendCmdSuccess();
                    }
                }

                @Override
                public void onConfigWifiResponse(int status) {
                    // Status 0 is ignored, 1 means configured and also reports progress 1, and any
                    // other value is passed on as progress.
                    if (status == 0) {
                    } else if (status == 1) {
                        for (OnWifiConfigListener listener : onWifiConfigListeners) {
                            listener.onConfigSuccess();
                            listener.onConfigProgress(status);
                        }
                    } else {
                        for (OnWifiConfigListener listener : onWifiConfigListeners) {
                            listener.onConfigProgress(status);
                        }
                    }
                }
            };
            NewMSProtocol.INSTANCE.addOnConfigWifiListener(configWifiListener);
            // The resend timer is armed before resendData is assigned, which works because the
            // first resend fires 5 seconds later.
            startResendTimer();
            resendData = BleComUtils.sendNetConfig(wifiName, wifiPsd);
            Log.e(TAG, HexUtil.formatHexString(resendData, true));
            // The packet is built again for this write; resendData holds the earlier build.
            write(mBleDevice, BleComUtils.sendNetConfig(wifiName, wifiPsd));
        } else {
            // On the old protocol, the code reads indexes 0 and 1 of both packet lists, so each
            // needs at least two entries. The order is SSID 0, SSID 1, password 0, password 1,
            // each sent only after the device acknowledges the one before and each with its own
            // resend timer.
            ArrayList<byte[]> ssid_bytes = BleComUtils.a2c_SendSSID(wifiName);
            ArrayList<byte[]> psd_bytes = BleComUtils.a2c_SendWiFiPwd(wifiPsd);
            resendData = ssid_bytes.get(0);
            write(mBleDevice, ssid_bytes.get(0));
            startResendTimer();
            isResend = true;
            MSPProtocol.setConfigWifiListener(new MSPProtocol.OnConfigWifiListener() {
                @Override
                public void onConfigWifiResponse(int status, int groupId, boolean packetSuccess) {
                    // Any acknowledgement restarts the resend budget at 1.
                    resendCount = 1;
                    // With status 0, an acknowledged group 1 sends SSID packet 1 and an
                    // acknowledged group 2 starts the password with packet 0; anything else ends
                    // the attempt as failed.
                    if (status == 0) {
                        if (groupId == 1 && packetSuccess) {
                            resendData = ssid_bytes.get(1);
                            resendData = ssid_bytes.get(1);
                            write(mBleDevice, ssid_bytes.get(1));
                            startResendTimer();
                        } else {
                            if (groupId == 2 && packetSuccess) {
                                //开始配置密码
                                resendData = psd_bytes.get(0);
                                write(mBleDevice, psd_bytes.get(0));
                                startResendTimer();
                            } else {
                                stopResendTask();
                                for (OnWifiConfigListener listener : onWifiConfigListeners) {
                                    listener.onConfigFailed();
                                }
                            }
                        }
                    } else if (status == 1) {
                        // With status 1, an acknowledged group 1 sends password packet 1 and an
                        // acknowledged group 2 completes the transfer, reported as
                        // onConfigSendCmdSuccess; anything else fails.
                        if (groupId == 1 && packetSuccess) {
                            resendData = psd_bytes.get(1);
                            write(mBleDevice, psd_bytes.get(1));
                            startResendTimer();
                        } else {
                            if (groupId == 2 && packetSuccess) {
                                Log.e(TAG, "网络配置完成");
                                stopResendTask();
                                for (OnWifiConfigListener listener : onWifiConfigListeners) {
                                    listener.onConfigSendCmdSuccess();
                                }
                            } else {
                                Log.e(TAG, "网络配置失败");
                                stopResendTask();
                                for (OnWifiConfigListener listener : onWifiConfigListeners) {
                                    listener.onConfigFailed();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onConfigWifiStatus(int status) {
                    // Same mapping as the new-protocol response handler: 0 is ignored, 1 reports
                    // success plus progress, other values report progress only.
                    if (status == 0) {
                    } else if (status == 1) {
                        for (OnWifiConfigListener listener : onWifiConfigListeners) {
                            listener.onConfigSuccess();
                            listener.onConfigProgress(status);
                        }
                    } else {
                        for (OnWifiConfigListener listener : onWifiConfigListeners) {
                            listener.onConfigProgress(status);
                        }
                    }
                }
            });
        }

    }

    /**
     * 充气指令
     */
    @SuppressLint("MissingPermission")
    public void sendAirInflationCmd(int[] ints, OnSendCmdResultListener onSendCmdResultListener) {
        // The packet is built twice, once for the log and once for the write; on the new protocol
        // each call then adds the given result listener to NewMSProtocol.
        Log.e(TAG, "充气指令："+ HexUtil.formatHexString(BleComUtils.sendAirInflationCmd(ints), true));
        write(mBleDevice, BleComUtils.sendAirInflationCmd(ints));
        if (T10BleManager.isNewProtocol) {
            NewMSProtocol.INSTANCE.addOnSendCmdResultListener(onSendCmdResultListener);
        }
    }

    @SuppressLint("MissingPermission")
    public void sendTime() {
        // Old-protocol time packet, built from a fixed argument string.
        write(mBleDevice, BleComUtils.sendTime("F10100000001"));
    }

    @SuppressLint("MissingPermission")
    public void sendTimeNew() {
        byte[] data = BleComUtils.sendTimeNew();
        log("sendTimeNew: " + HexUtil.formatHexString(data));
        write(mBleDevice, data);
    }

    /**
     * Returns false for null; otherwise asks FastBle by MAC, independent of mBleDevice.
     */
    public boolean isConnected(String mac) {
        if (mac == null) {
            return false;
        }
        return bleManager.isConnected(mac);
    }

    /**
     * Clears the singleton and stops the resend and check timers before dropping links, so neither
     * timer resends or reconnects afterwards; the FastBle calls are skipped when Bluetooth is off,
     * and mBleDevice, listeners and the protocol choice stay as they were.
     */
    @SuppressLint("MissingPermission")
    public void disConnect() {
        sInstance = null;
        isResend = false;
        stopResendTask();
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
        if (isBlueEnable()) {
            bleManager.disconnectAllDevice();
            // 1: scanning
            if (bleManager.getScanSate().getCode() == 1) {
                bleManager.cancelScan();
            }
        }
    }

    /**
     * Result callback for the three-argument write.
     */
    public interface OnWriteListener {
        void onWriteSuccess();

        void onWriteFailure();
    }
}
