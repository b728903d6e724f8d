/*
 * Keeps a single process-wide Bluetooth LE session: it stores the target address, receives the
 * connection, notify and write callbacks from BleHelper, and tracks a ConnState that it pushes to
 * registered listeners on each change. init must run first, because it configures BleHelper and
 * registers the adapter on/off receiver that closeConnect later unregisters. connect stores the
 * address that every reconnect path reuses: the delayed retry after an unrequested disconnect, the
 * retry dialog, and the adapter-turned-on broadcast. Incoming notification bytes are gathered in a
 * buffer and handed to ChairState's parser, while write sends commands only after a connection has
 * succeeded. DialogUtil dialogs report connecting, reconnecting or disabled Bluetooth and offer to
 * exit the app.
 */
package com.rensadex.rt8720.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.rensadex.rt8720.R;
import com.rensadex.rt8720.RT8720PApp;
import com.rensadex.rt8720.util.CrcUtil;
import com.rensadex.rt8720.util.DialogUtil;
import com.cylezo.rentevia_common.utils.BleHelper;

import java.util.ArrayList;
import java.util.List;

public class BleState implements BleHelper.OnBleCallback {
    private static final String TAG = "BleState";
    /**
     * Created eagerly when the class loads, and the private constructor prevents a second
     * instance, so the main-thread handler and dialog helper exist before any callback arrives.
     */
    private static BleState instance = new BleState();
    private BleDevice bleDevice;
    private String mac;
    /**
     * Starts as DisConnected; only the connection callbacks and the adapter receiver change it,
     * and each change is followed by notifyListeners.
     */
    private ConnState bleState = ConnState.DisConnected;
    /**
     * Arrival time of the previous notification packet, starting at zero.
     */
    private long lastTime;
    /**
     * Bytes received but not yet consumed by the parser, carried from one notification to the
     * next.
     */
    private byte[] bytesbuffer;

    public void onScanFinished(List<? extends BleDevice> scanResultList) {
        Log.e(TAG, "onScanFinished: ");
    }

    public void onScanStarted(boolean success) {
        Log.e(TAG, "onScanStarted: ");
    }

    public void onScanning(BleDevice result) {
        Log.e(TAG, "onScanning: ");
    }

    // connect gatt callback

    public void onStartConnect() {
        // Listeners hear about Connecting before the dialog check, so the state update goes out
        // even when a loading dialog is already showing; only a second dialog is skipped.
        Log.e(TAG, "onStartConnect: ");
        bleState = ConnState.Connecting;
        notifyListeners();

        if (dialogUtil.isShowing()) return;
        dialogUtil.showLoadingDialog(RT8720PApp.getInstance().getTopContext().getString(R.string.connecting), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RT8720PApp.getInstance().exit();
            }
        });
    }

    private final DialogUtil dialogUtil = DialogUtil.getInstance();

    /**
     * Picks OFF when the adapter is disabled and DisConnected otherwise. After a disconnect the
     * app did not request, it waits 5000 ms on the main thread. It then either asks the user to
     * turn Bluetooth on or, if the device is still not connected, shows a reconnect dialog ending
     * with the status code and reconnects to the stored mac.
     */
    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
        Log.e(TAG, "onDisConnected: " + status);
        if (!BleHelper.INSTANCE.getBleManager().isBlueEnable()) {
            bleState = ConnState.OFF;
            notifyListeners();
        } else {
            bleState = ConnState.DisConnected;
            notifyListeners();
        }
        // A disconnect the app asked for gets no retry.
        if (!isActiveDisConnected) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!BleHelper.INSTANCE.getBleManager().isBlueEnable()) {
                        dialogUtil.showOpenBleDialog(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BleHelper.INSTANCE.getBleManager().enableBluetooth();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RT8720PApp.getInstance().exit();
                            }
                        });
                    } else {
                        // Reconnects to the mac stored by connect(). closeConnect() clears it and
                        // also drops this pending runnable.
                        if (!BleManager.getInstance().isConnected(mac)) {
                            dialogUtil.showLoadingDialog(RT8720PApp.getInstance().getTopContext().getString(R.string.reconn) + status,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            RT8720PApp.getInstance().exit();
                                        }
                                    });
                            try {
                                BleHelper.INSTANCE.connect(mac);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A connect call that throws is sent to the same retry dialog as
                                // onConnectFail, using an anonymous BleException with code 1.
                                BleState.this.onConnectFail(device, new BleException(1, "连接断开onDisConnected") {
                                });
                            }
                        }
                    }
                }
            }, 5000);
        }
    }

    /**
     * Bound to the main looper so delayed retries and the dialogs they show run on the UI thread;
     * removeCallbacksAndMessages(null) cancels every pending retry at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        Log.e(TAG, "onConnectSuccess: " + status);
        bleState = ConnState.Connected;
        notifyListeners();

        if (dialogUtil != null)
            dialogUtil.cancel();
        // This stored device is what write and closeConnect act on.
        this.bleDevice = bleDevice;
        // Cancels any reconnect runnable still waiting from an earlier disconnect, since the link
        // is already up.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Leaves the state unchanged and only shows a dialog. Its retry button enables Bluetooth if it
     * is off and relies on the STATE_ON broadcast to reconnect; otherwise it reconnects to the
     * stored mac directly.
     */
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        Log.e(TAG, "onConnectFail: " + exception.toString());
        dialogUtil.showReconnectDialog(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               if (!BleHelper.INSTANCE.getBleManager().isBlueEnable()) {
                                                   BleHelper.INSTANCE.getBleManager().enableBluetooth();
                                               } else
                                                   BleHelper.INSTANCE.connect(mac);
                                           }
                                       }, new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               RT8720PApp.getInstance().exit();
                                           }
                                       }
        );
    }

    public void onCharacteristicChanged(byte[] data) {
        Log.v(TAG, Thread.currentThread().getName() + "  onNotify: " + CrcUtil.bytesToHex(data));
        // For example, packets at 1000 ms and 1300 ms are joined in one buffer, but a packet at
        // 1900 ms discards whatever the earlier two left behind and starts fresh.
        long curTime = System.currentTimeMillis();
        if ((curTime - lastTime) > 500) {//两次蓝牙数据包间隔超过500毫秒，可能出现丢包，将上一次的数据丢弃掉
            if (bytesbuffer != null && bytesbuffer.length > 0)
                Log.v(TAG, "onNotify: 超时抛弃掉数据" + CrcUtil.bytesToHex(bytesbuffer));
            bytesbuffer = null;
        }
        lastTime = curTime;
        // Appends the new packet to any leftover bytes so that a frame split across packets can be
        // parsed whole.
        bytesbuffer = CrcUtil.concat(bytesbuffer, data, data.length);
        int len = bytesbuffer.length;
        try {
            // The parser's return value becomes the new buffer, so the bytes it hands back wait
            // for the next packet; if it throws, the whole joined buffer is kept.
            bytesbuffer = ChairState.getInstance().parse(bytesbuffer);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        Log.v(TAG, "onNotify: 解析器处理前长度:" + len + ",解析器处理后长度:" + bytesbuffer.length);
    }

    public void onNotifyFailure(BleException exception) {
        Log.e(TAG, "onNotifyFailure: ");
    }

    public void onNotifySuccess() {
        Log.e(TAG, "onNotifySuccess: ");
    }

    public void onWriteSuccess(int current, int total, byte[] justWrite) {
        Log.i(TAG, "onWriteSuccess: " + current + "/" + total);
    }

    public void onWriteFailure(BleException exception) {
        Log.e(TAG, "onWriteFailure: " + exception);
    }

    /**
     * bleDevice is set only in onConnectSuccess and cleared by closeConnect, so commands sent
     * before a successful connection or after closing are logged and dropped.
     */
    public void write(byte[] cmd) {
        if (bleDevice != null) {
            BleHelper.INSTANCE.write(bleDevice, cmd);
        } else {
            Log.e(TAG, "write: bleDevice == null");
        }
    }

    /**
     * The TAG parameter shadows the class constant, which is why the log call names BleState.TAG.
     * The receiver is registered on the application context rather than an activity, and only
     * closeConnect unregisters it.
     */
    public void init(String TAG, String service, String character, boolean showBroadcastLog, int scanTimeOut, int timeout, boolean bindDevice, Activity activity) {
        Log.e(BleState.TAG, "init: ");
        BleHelper.INSTANCE.init(TAG, service, character, activity.getApplication(), showBroadcastLog, scanTimeOut, timeout, bindDevice);
        // 注册一个action为BluetoothAdapter.ACTION_STATE_CHANGED的系统广播
        mReceive = new MyBroadcastReceiver();
        IntentFilter counterActionFilter = new IntentFilter();
        counterActionFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        RT8720PApp.getInstance().getTopContext().getApplicationContext().registerReceiver(mReceive, counterActionFilter);
    }

    public void connect(String key) {
        // Calling again with the same address while already connected does nothing.
        if (TextUtils.equals(key, mac) && isConnected()) {
            return;
        }
        Log.e(TAG, "connect: " + key);
        // The address is stored before the adapter check, so when Bluetooth is off the later
        // STATE_ON broadcast can connect to it.
        this.mac = key;
        if (!BleHelper.INSTANCE.getBleManager().isBlueEnable()) {
            BleHelper.INSTANCE.getBleManager().enableBluetooth();
        } else
            BleHelper.INSTANCE.connect(key);
    }

    public boolean isConnected() {
        // Asks the BLE library about the stored mac instead of reading bleState, so the answer
        // reflects the library's view even between callbacks.
        return BleManager.getInstance().isConnected(mac);
    }

    public void closeConnect() {
        Log.w(TAG, "closeConnect: ");
        // Pending reconnect runnables are dropped first so that a scheduled retry cannot reopen
        // the link after closing.
        handler.removeCallbacksAndMessages(null);
        if (bleDevice != null) {
            // The connection and notification callbacks are detached before the disconnect call;
            // mac is cleared only when a device had connected.
            BleHelper.INSTANCE.getBleManager().removeConnectGattCallback(bleDevice);
            BleHelper.INSTANCE.getBleManager().clearCharacterCallback(bleDevice);
            BleHelper.INSTANCE.getBleManager().disconnect(bleDevice);
            bleDevice = null;
            mac = null;
        }
        // Pairs with the registration in init; the null check makes a repeated close skip the
        // unregister.
        if (mReceive != null) {
            RT8720PApp.getInstance().getTopContext().getApplicationContext().unregisterReceiver(mReceive);
            mReceive = null;
        }
    }

    public String getMac() {
        return mac;
    }

    /**
     * OFF means the adapter itself is disabled, while DisConnected means Bluetooth is on but no
     * link exists.
     */
    public enum ConnState {
        Connecting, Connected, DisConnected, OFF
    }

    public ConnState getBleState() {
        return bleState;
    }


    public interface BleStateListener {
        void onBleStateChanged(ConnState connState);
    }

    /**
     * Listeners are held until removed and are called in the order they were added.
     */
    ArrayList<BleStateListener> listeners = new ArrayList<>();

    public void addOnBleStateChangeListener(BleStateListener listener) {
        listeners.add(listener);
    }

    public void removeOnBleStateChangeListener(BleStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        for (BleStateListener listener : listeners) {
            // Each listener gets its own try block, so one that throws still lets the rest be
            // notified.
            try {
                listener.onBleStateChanged(getBleState());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private BleState() {

    }

    /**
     * Returns the one shared instance, so the stored mac, device and listeners are the same for
     * every caller.
     */
    public static BleState getInstance() {
        return instance;
    }

    private MyBroadcastReceiver mReceive;

    // 广播接受者
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // The extra defaults to 0, which matches neither case, so transitional states
                    // such as turning on or turning off are ignored.
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                        case BluetoothAdapter.STATE_OFF:
                            bleState = ConnState.OFF;
                            notifyListeners();
                            dialogUtil.showOpenBleDialog(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BleHelper.INSTANCE.getBleManager().enableBluetooth();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    RT8720PApp.getInstance().exit();
                                }
                            });
                            break;
                        case BluetoothAdapter.STATE_ON:
                            // Reconnects to the stored mac once the adapter is on, completing the
                            // connect and retry paths that had to enable Bluetooth first.
                            BleHelper.INSTANCE.connect(mac);
                            break;
                    }
                    break;
            }
        }
    }
}
