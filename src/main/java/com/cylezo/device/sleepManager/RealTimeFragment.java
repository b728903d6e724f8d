/*
 * Shows live heart rate, breathing, snoring and body-movement readings from a BLE sleep monitor.
 * When the view is created, three local broadcast receivers are registered. Once the activity
 * exists, the fragment asks BaseBLEService to start streaming with flag 1. On destroy it sends
 * flag 0 and unregisters the receivers. Commands go to the service as byte arrays inside Intents,
 * and results come back through the receivers, whose setValue copies the latest values into one
 * shared bean and pushes it into the data binding. The day-data methods load stored DayData rows,
 * sort them by end time and log the newest one.
 */
package com.cylezo.device.sleepManager;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.clj.fastble.utils.HexUtil;
import com.norveto.monitor.base.BaseBLEService;
import com.norveto.monitor.bean.DayData;
import com.norveto.monitor.bean.tmpDayData;
import com.norveto.monitor.broadcast.BlueGattStatusReceiver;
import com.norveto.monitor.broadcast.FeedBackReceiver;
import com.norveto.monitor.broadcast.MonitorDataReceiver;
import com.norveto.monitor.command.MCommand;
import com.norveto.monitor.db.DatabaseManager;
import com.cylezo.common.base.BaseFragment;
import com.cylezo.device.R;
import com.cylezo.device.bean.RealTimeDataBean;
import com.cylezo.device.databinding.RealTimeFragmentBinding;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 实时心率 fragment
 */
public class RealTimeFragment extends BaseFragment {

    private static final String TAG = "Txxyyy";
    private RealTimeViewModel mViewModel;

    private RealTimeFragmentBinding binding;


    private List<DayData> temp = null;
    private DayData curData;
    private List<tmpDayData> tmpDatas;

    /**
     * One bean is reused for every reading; setValue passes it to the binding again each time so
     * the views pick up the changed values.
     */
    private RealTimeDataBean realTimeData = new RealTimeDataBean();

    /**
     * The "--" placeholder is shown until the first reading arrives; setValue then replaces it
     * with "无".
     */
    private String defaultValue = "--";
    /**
     * Becomes true on the first reading and is never reset in this class; the binding uses it to
     * choose between data and placeholder.
     */
    public boolean isGetRealTimeData = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.real_time_fragment, container, false);

        // 注册广播
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        // All three receivers are unregistered in onDestroy through the same LocalBroadcastManager
        // instance.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(countDataReceiver, new IntentFilter("com.smart.bluetooth.le.COUNT_DATA"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mMonitorDataReceiver, new IntentFilter("com.smart.bluetooth.le.EXTRA_BEAT_RATE"));

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Flag 1 starts the live stream here, and onDestroy sends flag 0 to end it.
        sendMonitorCommand(1);

        // Gives the layout its placeholder before any reading has arrived.
        binding.setDefaultValue(defaultValue);

        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHoldingActivity().finish();
            }
        });


    }


    /**
     * 发送出去实时数据命令
     */
    private void sendMonitorCommand(int flag) {
        byte[] b = MCommand.getMonitorData(flag);
        Log.e(TAG, "cmd:" + HexUtil.formatHexString(b, true));
        Intent intent = new Intent(getActivity(), BaseBLEService.class);
        // The payload travels in the "data" extra; startService delivers the Intent to the running
        // service or starts it first.
        intent.putExtra("data", b);
        getActivity().startService(intent);
    }



    /**
     * 连接蓝牙
     *
     * @param dev_add
     */
    private void connect(String dev_add) {
        Log.d(TAG, "RealTimeMonitorFragment 开始蓝牙连接");
        Intent intent = new Intent(getActivity(), BaseBLEService.class);
        // The service is stopped first, so it restarts with the connect extras rather than reusing
        // whatever state it had.
        getActivity().stopService(intent);
        intent.putExtra("connect", true);
        intent.putExtra("DEVICE_ADDRESS", dev_add);
        getActivity().startService(intent);

    }


    /**
     * 开始睡眠
     *
     * @param view
     */
    public void startSleep(View view) {
        long startTime = System.currentTimeMillis();
        sendCommand(startTime, true);
    }


    /**
     * 结束睡眠
     *
     * @param view
     */
    public void stopSleep(View view) {
        long endTime = System.currentTimeMillis();
        sendCommand(endTime, false);

        // The data request waits 1000 ms after the stop command; its time is captured when the
        // Runnable is created, right after the stop, not when it runs.
        new Handler().postDelayed(new Runnable() {
            long time = System.currentTimeMillis();

            @Override
            public void run() {
                sendGetDataCommand(time);
            }
        }, 1000);
    }

    private void sendGetDataCommand(long time) {
        byte[] cmd = MCommand.controlData(time, 0);
        Intent intent = new Intent(getActivity(), BaseBLEService.class);
        // Uses the same "alarm_clock_anim" extra key as sendCommand, so the service receives both
        // kinds of control bytes the same way.
        intent.putExtra("alarm_clock_anim", cmd);
        getActivity().startService(intent);
    }

    /**
     * 发送检测睡眠的命令
     *
     * @param time
     * @param start
     */
    private void sendCommand(long time, boolean start) {
        byte[] cmd = MCommand.controlSleep(time, start);
        Intent intent = new Intent(getActivity(), BaseBLEService.class);
        intent.putExtra("alarm_clock_anim", cmd);
        getActivity().startService(intent);
    }

    /**
     * 日统计数据明细
     */
    public void showDayData() {
        if (temp != null) {
            temp.clear();
        }
        // The list is replaced by a new query result; the clear above only empties the previous
        // list.
        temp = DatabaseManager.findAll(DayData.class);
        Log.d(TAG, "temp size:" + temp.size());
        if (temp != null) {
            Collections.sort(temp, new Comparator<DayData>() {
                @Override
                public int compare(DayData task1, DayData task2) {
                    // Compares whole seconds and casts the difference to int, so the order is
                    // ascending and the newest record ends up last. For example, endTimes of 5000
                    // ms and 2000 ms give 5 - 2 = 3, which places the 2000 ms record first.
                    return (int) (task1.endTime / 1000 - task2.endTime / 1000);
                }
            });
        }
        for (DayData doo : temp) {
            Log.d(TAG, "时间：" + doo.end_time + "---时间戳" + doo.endTime);
        }
        // After the ascending sort, the last element is the most recent day; curData is null when
        // the table is empty.
        curData = (temp != null && temp.size() > 0) ? temp.get(temp.size() - 1) : null;
        if (curData != null) {
            Log.e(TAG, "当天睡眠状态----总睡眠时长:" + curData.totalTime + "\n离床时长:" + curData.leaveTime + "分钟\n清醒时长:" + curData.awakeTime + "分钟"
                    + "\n浅睡时长:" + curData.lightSleepTime + "分钟\n深睡时长:" + curData.deepSleepTime + "分钟"
                    + "\n日期:" + curData.time + "\n平均心率:" + curData.heartRate + "次/分钟\n平均呼吸:" + curData.breaths + "次/分钟"
                    + "\n打鼾:" + curData.snoring + "分钟" + "\n体动:" + curData.scoreexit + "次" + "\n");
        } else {
            Log.e("当天睡眠状态", "无睡眠数据!");
        }

    }

    /**
     * 日统计详情
     */
    public void showDayDataDetail() {
        if (temp != null) {
            temp.clear();
        }
        temp = DatabaseManager.findAll(DayData.class);
        if (temp != null) {
            Collections.sort(temp, new Comparator<DayData>() {
                @Override
                public int compare(DayData task1, DayData task2) {
                    return (int) (task1.endTime / 1000 - task2.endTime / 1000);
                }
            });
        }
        curData = (temp != null && temp.size() > 0) ? temp.get(temp.size() - 1) : null;
        if (curData != null) {
            // Loads the detail rows whose time field equals that of the newest day summary.
            tmpDatas = DatabaseManager.findAll(tmpDayData.class, "time", "=", curData.getTime());
            if (tmpDatas != null && tmpDatas.size() != 0) {
                Log.i(TAG, "list size：" + tmpDatas.size());

                if (tmpDatas != null) {
                    for (tmpDayData tmp : tmpDatas) {
                        Log.d(TAG, tmp.toString());
                    }

                }
            } else {
                Log.e("Txxyyy", "无睡眠数据!");
            }

        } else {
            Log.e("Txxyyy", "无睡眠数据!");
        }
    }

    /**
     * These four GATT actions are routed to the connected, disconnected, services_discovered and
     * data_available callbacks of mGattUpdateReceiver.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.smart.bluetooth.le.ACTION_GATT_CONNECTED");
        filter.addAction("com.smart.bluetooth.le.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.smart.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.smart.bluetooth.le.ACTION_DATA_AVAILABLE");
        return filter;
    }


    /**
     * Only logs the device's acknowledgement states; state4 does nothing.
     */
    private BroadcastReceiver countDataReceiver = new FeedBackReceiver() {
        @Override
        public void state0() {
            Log.d(TAG, "设备已接收到指令state0");
        }

        @Override
        public void state1() {
            Log.d(TAG, "设备已接收到指令state1");
        }

        @Override
        public void state2() {
            Log.d(TAG, "正在获取数据，请稍等state2");
        }

        @Override
        public void state3(String mac) {
            Log.d(TAG, "正在获取数据，state3");
        }

        @Override
        public void state4(String mac) {
        }

    };

    private BlueGattStatusReceiver mGattUpdateReceiver = new BlueGattStatusReceiver() {

        @Override
        public void connected() {
            // 已经连接上
            Log.d(TAG, "RealTimeMonitorFragment蓝牙已经连接上");
            // After a reconnect, the start-stream command is sent again so live readings resume.
            sendMonitorCommand(1);
        }

        @Override
        public void disconnected() {
            if (connect) {
                // 正在连接中
                Log.d(TAG, "RealTimeMonitorFragment正在连接中，请稍等一会");
            }

        }

        @Override
        public void services_discovered() { }

        @Override
        public void data_available() { }
    };


    private MonitorDataReceiver mMonitorDataReceiver = new MonitorDataReceiver() {

        boolean flag = false;

        @Override
        public void setWidget() { }

        @Override
        public void setValue() {

            // Each reading switches the layout from placeholder to data; the flag, the placeholder
            // text and the bean are all set on the binding.
            isGetRealTimeData = true;
            defaultValue="无";

            Log.e(TAG, "心率: " + xl + ", 呼吸:" + hx + ", 打鼾状态：" + snoring_flag + ", 体动状态：" + td_s_flag);

            realTimeData.setHeatRate(xl);
            realTimeData.setBreath(hx);
            realTimeData.setSnoringFlag(snoring_flag);
            realTimeData.setBodyMoveFlag(td_s_flag);

            binding.setRealTimeData(realTimeData);
            binding.setIsGetRealTimeData(isGetRealTimeData);
            binding.setDefaultValue(defaultValue);

        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();

        // The stop-stream command (flag 0) is sent before the receivers are unregistered.
        sendMonitorCommand(0);

        if (mGattUpdateReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mGattUpdateReceiver);
        }

        if (countDataReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(countDataReceiver);
        }
        if (mMonitorDataReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMonitorDataReceiver);
        }
    }
}
