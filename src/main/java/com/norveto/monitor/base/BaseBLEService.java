/*
 * Started service (onBind returns null) that keeps one GATT connection to the sleep monitor and
 * turns its callbacks into storage and broadcasts. A single intent to onStartCommand can open or
 * close the link, write a command and store an awaited-echo command in the static orderdata.
 * connect creates a fresh GattCallback for each link; after service discovery its
 * check_Characteristic locates the write characteristic and enables notifications, and only then
 * can sendData reach the device. The save_ and deal_ overrides share the day field, and the
 * broadcast overrides all go through LocalBroadcastManager.
 */
package com.norveto.monitor.base;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norveto.monitor.bean.DayData;
import com.norveto.monitor.bean.tmpDayData;
import com.norveto.monitor.blelibrary.NoCountBluetoothGattCallback;
import com.norveto.monitor.db.DatabaseManager;
import com.norveto.monitor.util.ScoreUtil;
import com.norveto.monitor.util.TimeUtils;

import org.xutils.ex.DbException;

import java.util.UUID;

/**
 * 睡眠监测带的蓝牙服务，由 Intent 驱动：
 * "connect"=true 与 "DEVICE_ADDRESS" 连接设备，"connect"=false 断开；
 * "data" 为要写给设备的命令；"alarm_clock_anim" 为需要设备回显确认的命令（回显结果经 COUNT_DATA 广播 state 0/1）。
 * 收到的数据由 BaseBluetoothGattCallback 拼帧，每分钟的数据存 tmpDayData，整晚汇总存 DayData（按设备 MAC）。
 * 状态与数据都以本地广播发出。
 */
public class BaseBLEService extends Service {
    private static final String TAG = "BaseBLEService";
    static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Public and static, so it is readable across the process: CONNECTING once connect starts,
     * CONNECTED only after check_Characteristic finds the characteristic, DISCONNECTED after
     * disconnect().
     */
    public static int mConnectionState = Config.STATE_DISCONNECTED;
    /**
     * 等待设备回显确认的命令。
     */
    public static byte[] orderdata;

    private BluetoothGatt gatt;
    private GattCallback callback;
    private BluetoothGattCharacteristic characteristic;
    private String address;
    private DayData day;

    @Override
    public void onCreate() {
        super.onCreate();
        DatabaseManager.init(getApplication());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Only the presence of the key matters here: present and true connects to
            // DEVICE_ADDRESS, present and false disconnects, and absent leaves the link alone.
            if (intent.hasExtra(Config.EXTRAS_CONNECTED)) {
                String mac = intent.getStringExtra(Config.EXTRAS_DEVICE_ADDRESS);
                if (intent.getBooleanExtra(Config.EXTRAS_CONNECTED, false)) {
                    connect(mac);
                } else {
                    disconnect();
                }
            }
            // Writes only get through once check_Characteristic has stored the characteristic, so
            // a command sent in the same intent as a connect is logged and dropped.
            byte[] data = intent.getByteArrayExtra("data");
            if (data != null) {
                sendData(data);
            }
            byte[] order = intent.getByteArrayExtra("alarm_clock_anim");
            if (order != null) {
                // Stored before the write so it is already in place when the device answers.
                orderdata = order;
                sendData(order);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        disconnect();
        super.onDestroy();
    }

    private void connect(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // checkBluetoothAddress accepts only the colon-separated uppercase form, so a lowercase
        // MAC is rejected here.
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            Log.e(TAG, "cannot connect " + mac);
            return;
        }
        // Any previous link is closed first, so one gatt exists at a time, and each connection
        // gets its own callback.
        disconnect();
        address = mac;
        mConnectionState = Config.STATE_CONNECTING;
        callback = new GattCallback();
        callback.setBaseBLEService(this);
        gatt = adapter.getRemoteDevice(mac).connectGatt(this, false, callback);
    }

    private void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
            // close releases the client; nulling gatt makes later sendData calls drop their
            // commands.
            gatt.close();
            gatt = null;
        }
        characteristic = null;
        mConnectionState = Config.STATE_DISCONNECTED;
    }

    /**
     * 写命令给设备；未连接时丢弃。取数据的命令（0x9D 帧第 12 字节非 0）开始统计设备发回的数据。
     */
    public void sendData(byte[] data) {
        // Checked before the connection test, so the counting flag is set even when the write is
        // then dropped; a length over 12 keeps data[12] in range.
        if (callback != null && data.length > 12 && data[0] == (byte) 0x9D && data[12] != 0) {
            callback.isStartCount = true;
        }
        // Each field is read once into a local, so a disconnect on another thread cannot null it
        // between the check and the write.
        BluetoothGatt current = gatt;
        BluetoothGattCharacteristic target = characteristic;
        if (current == null || target == null) {
            Log.e(TAG, "not connected, command dropped");
            return;
        }
        target.setValue(data);
        current.writeCharacteristic(target);
    }

    private void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private class GattCallback extends NoCountBluetoothGattCallback {

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            gatt = g;
            super.onServicesDiscovered(g, status);
        }

        @Override
        public boolean check_Characteristic() {
            BluetoothGatt current = gatt;
            BluetoothGattService service = current == null ? null : current.getService(SERVICE);
            BluetoothGattCharacteristic found = service == null ? null : service.getCharacteristic(CHARACTERISTIC);
            // A missing service or characteristic broadcasts ACTION_GATT_UUID_FAIL and returns
            // false, leaving the state at CONNECTING.
            if (found == null) {
                broadcast_Update(Config.ACTION_GATT_UUID_FAIL);
                return false;
            }
            characteristic = found;
            // Notifications are enabled locally and, when the descriptor exists, on the device by
            // writing ENABLE_NOTIFICATION_VALUE; without the descriptor only the local part
            // happens.
            current.setCharacteristicNotification(found, true);
            BluetoothGattDescriptor descriptor = found.getDescriptor(CCC);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                current.writeDescriptor(descriptor);
            }
            // Set before broadcasting, so both intents carry EXTRAS_CONNECTED true.
            mConnectionState = Config.STATE_CONNECTED;
            broadcast_Update(Config.ACTION_GATT_SERVICES_DISCOVERED);
            broadcast_Update(Config.ACTION_GATT_CONNECTED);
            return true;
        }

        @Override
        public void save_NewSleep(long startTime, int index, String devAddress) {
            String timeStamp = String.valueOf(startTime);
            DayData existing = DatabaseManager.findFirst(DayData.class, "timeStamp", "=", timeStamp);
            // A record with this start time is reused only if it came from the same device;
            // otherwise a new one is started, unsaved until the last minute.
            if (existing != null && devAddress != null && devAddress.equals(existing.getDev_id())) {
                day = existing;
                return;
            }
            day = new DayData();
            day.setStartTime(startTime);
            day.setData_index(index);
            day.setDev_id(devAddress);
            day.setTimeStamp(timeStamp);
            day.setTime(TimeUtils.getDate_String(startTime));
            day.setStart_time(TimeUtils.getTime_String(startTime));
        }

        @Override
        public void save_tmpDayData(tmpDayData data) {
            DatabaseManager.save(data);
        }

        /**
         * 把一分钟的数据累加到当晚汇总；最后一分钟时计算得分并保存。
         */
        @Override
        public void deal_DayData(boolean isLast, tmpDayData data, int sleepStatus, int snoCount, int leaveCount) {
            DayData current = day;
            if (current == null) {
                return;
            }
            int minutes = current.getTotalTime();
            // Running mean over the minutes already counted: a mean of 60 after 2 minutes plus a
            // new 66 gives (120 + 66) / 3 = 62.
            current.setHeartRate((current.getHeartRate() * minutes + data.getHeartRate()) / (minutes + 1));
            current.setBreaths((current.getBreaths() * minutes + data.getBreaths()) / (minutes + 1));
            // On the first minute the sample becomes the minimum directly instead of being
            // compared with the record's starting value.
            current.setHeartRate_min(minutes == 0 ? data.getHeartRate() : Math.min(current.getHeartRate_min(), data.getHeartRate()));
            current.setHeartRate_max(Math.max(current.getHeartRate_max(), data.getHeartRate()));
            current.setBreaths_min(minutes == 0 ? data.getBreaths() : Math.min(current.getBreaths_min(), data.getBreaths()));
            current.setBreaths_max(Math.max(current.getBreaths_max(), data.getBreaths()));
            current.setTotalTime(minutes + 1);
            current.setAwakeTime(current.getAwakeTime() + data.getAwakeTime());
            current.setLightSleepTime(current.getLightSleepTime() + data.getLightSleepTime());
            current.setDeepSleepTime(current.getDeepSleepTime() + data.getDeepSleepTime());
            current.setLeaveTime(current.getLeaveTime() + data.getLeave());
            current.setSnoring(current.getSnoring() + data.getSnoring());
            current.setScoreexit(current.getScoreexit() + data.getScoreexit());
            // These two counts are replaced with the values passed in, not added.
            current.setSnoCount(snoCount);
            current.setLeaveCount(leaveCount);
            current.setEndTime(data.getStartTime());
            current.setEnd_time(TimeUtils.getTime_String(data.getStartTime()));
            // The nightly record is scored and written only when isLast is true; a save error is
            // logged and the record stays in memory.
            if (isLast) {
                ScoreUtil.getScore(current);
                try {
                    DatabaseManager.getInstance().saveOrUpdate(current);
                } catch (DbException e) {
                    Log.e(TAG, "save DayData failed", e);
                }
            }
        }

        @Override
        public void broadcast_Update(String action) {
            Intent intent = new Intent(action);
            // Every status broadcast carries whether the state is CONNECTED at the time it is
            // sent.
            intent.putExtra(Config.EXTRAS_CONNECTED, mConnectionState == Config.STATE_CONNECTED);
            broadcast(intent);
        }

        @Override
        public void send_CountResultBroadcast(int flagCount) {
            Intent intent = new Intent(Config.COUNT_DATA);
            intent.putExtra("state", flagCount);
            broadcast(intent);
        }

        @Override
        public void send_RTCTimeBroadcast(String tag, String value) {
            // Shares the COUNT_DATA action with the echo result; receivers tell them apart by the
            // state extra versus the tag and time extras.
            Intent intent = new Intent(Config.COUNT_DATA);
            intent.putExtra("tag", tag);
            intent.putExtra("time", value);
            broadcast(intent);
        }

        @Override
        public void send_DataBroadcast(Intent intent) {
            broadcast(intent);
        }

        @Override
        public void onDisconnected() {
            // Only the characteristic is cleared here, so writes are dropped; gatt and
            // mConnectionState keep their values until disconnect() runs.
            characteristic = null;
            Log.i(TAG, "disconnected " + address);
        }
    }
}
