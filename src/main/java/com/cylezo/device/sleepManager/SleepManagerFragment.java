/*
 * Drives one sleep-monitor device over BLE by sending connect, disconnect and command Intents to
 * BaseBLEService and listening for its local broadcasts. On start it reads the routed arguments,
 * normalizes the MAC and either asks for Bluetooth to be enabled or starts connecting, retrying
 * every 3 seconds until the GATT receiver reports a connection. A confirmed sync sends stop-sleep
 * and then get-data commands and waits until count-data broadcasts pause for 3 seconds. It then
 * loads this device's DayData rows and submits them through SleepManagerModel, whose isSuccess
 * LiveData ends the 3-minute timeout and shows the result. onDestroy disconnects, unregisters both
 * receivers and cancels every timer.
 */
package com.cylezo.device.sleepManager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.interfaces.OnDismissListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.norveto.monitor.base.BaseBLEService;
import com.norveto.monitor.bean.DayData;
import com.norveto.monitor.broadcast.BlueGattStatusReceiver;
import com.norveto.monitor.broadcast.FeedBackReceiver;
import com.norveto.monitor.command.MCommand;
import com.norveto.monitor.db.DatabaseManager;
import com.cylezo.common.base.BaseFragment;
import com.cylezo.common.event.ReportRefreshEvent;
import com.cylezo.common.utils.SharePreferenceUtils;
import com.cylezo.common.utils.Utils;
import com.cylezo.rentevia_common.ktx.LogKt;
import com.cylezo.rentevia_common.ktx.TimerKt;
import com.cylezo.rentevia_common.ktx.ToastKt;
import com.cylezo.device.R;
import com.cylezo.device.databinding.FragmentSleepManagerBinding;
import com.cylezo.report.activity.ReportListActivity;
import com.cylezo.t10blelibrary.ble.T10BleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Also serves as the click handler for the popup menu's unbind and help items.
 */
public class SleepManagerFragment extends BaseFragment implements View.OnClickListener {

    private SleepManagerModel mViewModel;

    private FragmentSleepManagerBinding binding;

    /**
     * Set true only by the GATT connected callback and cleared on disconnect, disConnect and
     * onDestroy; the retry task, toRealTime and the sync dialog all check it.
     */
    public boolean isConnect = false;

    /**
     * Exposed to the layout through binding.setFragment(this) and switched between the
     * not-connected and connected texts, so each change must be followed by a rebind.
     */
    public String connectStatus = "未连接";

    /**
     * Normalized address used for service Intents, database queries and the report refresh event,
     * while deviceMac keeps the routed form.
     */
    public String mac;

    /**
     * Shared by the connection retry task and the sync polling task; stopSleep cancels whatever
     * Timer is held here before replacing it.
     */
    private Timer timer;
    private TimerTask task;
    private List<DayData> temp;
    /**
     * getIsSuccess() is read from the class, so on registration the observer is handed any value
     * the LiveData already holds; this flag makes it ignore results until the user confirms a
     * sync, and onDestroy sets it back.
     */
    private boolean isFirst = true;
    /**
     * Limits the disconnect toast to once until onDestroy resets the counter.
     */
    private int disconnectNum = 0;

    /**
     * Null means no sync timeout is armed; startSynchronizeTimer only arms when null and
     * stopSynchronizeTimer sets it back to null so it can be armed again.
     */
    private Timer synchronizeDataTimer = null;
    private PopupWindow pop;
    private View popView;
    @Autowired
    String deviceMac;
    @Autowired
    int deviceId;
    @Autowired
    String deviceHelpUrl;
    private SharePreferenceUtils mSP;
    private String machineCode;

    /**
     * machineCode is only passed on to the report list in toSleepReport.
     */
    public SleepManagerFragment(String machineCode) {
        this.machineCode = machineCode;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sleep_manager, container, true);
        // Both receivers are registered here and unregistered in onDestroy; the GATT receiver is
        // also re-registered in onResume after toRealTime removes it.
        LocalBroadcastManager.getInstance(getHoldingActivity())
                .registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
        LocalBroadcastManager.getInstance(getHoldingActivity())
                .registerReceiver(countDataReceiver, new IntentFilter("com.smart.bluetooth.le.COUNT_DATA"));
        return binding.getRoot();
    }

    /**
     * Set to the newest record after each successful load in showSleepData.
     */
    private DayData curData;
    /**
     * Time of the last state2 broadcast; 0 means no data has arrived since the last processing,
     * and the polling task in stopSleep reads it.
     */
    private long revTime;

    private BroadcastReceiver countDataReceiver = new FeedBackReceiver() {

        @Override
        public void state0() {
            Log.d("Txxyyy", "设备已接收到指令state0");
        }

        @Override
        public void state1() {
            Log.d("Txxyyy", "设备已接收到指令state1");
        }

        @Override
        public void state2() {
            // Each state2 moves this forward, so the polling task waits until 3 seconds pass with
            // no new one.
            revTime = System.currentTimeMillis();
            Log.d("Txxyyy", "正在获取数据，请稍等state2");
        }

        @Override
        public void state3(String data) {
            Log.d("Txxyyy", "正在获取数据，state3" + data);
        }

        @Override
        public void state4(String datas) {
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DatabaseManager.init(getHoldingActivity().getApplication());
        // Must run before deviceMac is read below, or the routed value would not be there yet.
        ARouter.getInstance().inject(this);
        // Creates popView, which the next two lines need.
        initPop();
        popView.findViewById(R.id.tv_unbind_device).setOnClickListener(this);
        popView.findViewById(R.id.tv_use_tip).setOnClickListener(this);
        mSP = new SharePreferenceUtils(getHoldingActivity());
        temp = new ArrayList<>();
        mViewModel = ViewModelProviders.of(this).get(SleepManagerModel.class);
        mViewModel.setmActivity(getHoldingActivity());
        // A 17-character value already has the colon form (six two-digit groups plus five colons,
        // 12 + 5 = 17); anything else goes through buildMac.
        if (deviceMac != null && deviceMac.length() == 17) {
            mac = deviceMac;
        } else {
            mac = Utils.Companion.buildMac(deviceMac);
        }

        T10BleManager ble = T10BleManager.getInstance();
        // With Bluetooth off, request code 1 asks the user to enable it, and onActivityResult
        // connects only on RESULT_OK.
        if (!ble.isBlueEnable()) {
            Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enabler, 1);
        } else {
            connectDevice(mac);
            Log.d("Txxyyy", "mac:" + mac);
        }
        binding.setFragment(this);
        SleepManagerModel.getIsSuccess().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean submit) {
                if (isFirst) {
                    return;
                }
                // Cancelling the timeout first keeps the timeout dialog from appearing on top of
                // the result dialog.
                stopSynchronizeTimer();
                if (submit) {
                    TipDialog.show(getHoldingActivity(), "同步完成！", TipDialog.TYPE.SUCCESS)
                            .setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    mSP.getContent("deleteTime");
                                    // Report screens listening on EventBus are told to refresh for
                                    // this device only after the success dialog closes.
                                    EventBus.getDefault().post(new ReportRefreshEvent(mac));
                                }
                            });
                } else {
                    TipDialog.show(getHoldingActivity(), SleepManagerModel.sleepSyncHint, TipDialog.TYPE.ERROR)
                            .setOnDismissListener(new OnDismissListener() {
                                @Override
                                public void onDismiss() {

                                }
                            });
                }
            }
        });


    }

    /**
     * Each call restarts the service with connect=true and arms a one-shot check 3000 ms later
     * that calls this method again if still not connected; the retry reads the mac field, not this
     * parameter.
     */
    private void connectDevice(String mac) {
        Log.d("Txxyyy", "BleConnectFragment开始连接设备");
        // A new Timer replaces the field on every attempt, so cancelling the field stops only the
        // latest retry.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d("Txxyyy", "isConnect:" + isConnect);
                if (isConnect == false) {
                    connectDevice(SleepManagerFragment.this.mac);
                } else {
                    binding.setFragment(SleepManagerFragment.this);
                    cancel();
                }
            }
        }, 3000);

        try {
            Intent mServiceIntent = new Intent(getHoldingActivity(), BaseBLEService.class);
            // Stopping first, then starting with the new extras, makes each attempt begin from a
            // fresh service start.
            getHoldingActivity().stopService(mServiceIntent);
            mServiceIntent.putExtra("connect", true);
            mServiceIntent.putExtra("DEVICE_ADDRESS", mac);
            getHoldingActivity().startService(mServiceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 右上角更多
     */
    public void loadMore() {
        pop.showAsDropDown(binding.loadMoreIv);
    }

    private void disConnect(String mac) {
        // The flag is cleared before the service call, so the retry task will not treat the device
        // as connected.
        isConnect = false;
        try {
            Intent mServiceIntent = new Intent(getHoldingActivity(), BaseBLEService.class);
            getHoldingActivity().stopService(mServiceIntent);
            mServiceIntent.putExtra("connect", false);
            mServiceIntent.putExtra("DEVICE_ADDRESS", mac);
            getHoldingActivity().startService(mServiceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        connectStatus = "未连接";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 matches the enable request in onActivityCreated.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            connectDevice(mac);
        }
    }


    /**
     * 查看睡眠报告
     */
    public void toSleepReport() {
        ReportListActivity.Companion.actionStart(machineCode, "", "睡眠管理器");
    }

    /**
     * 实时睡眠数据
     */
    public void toRealTime() {
        if (isConnect) {
            // GATT events stop reaching this fragment while the real-time screen is open; onResume
            // registers the receiver again.
            if (mGattUpdateReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mGattUpdateReceiver);
            }
            ARouter.getInstance().build("/moduleDevice/RealTimeActivity")
                    .withInt("type", 0)
                    .navigation(getContext());
        } else {
            ToastKt.showToast("请先连接设备蓝牙");
        }
    }

    /**
     * 使用帮助
     */
    public void toUsinghelp() {
        ARouter.getInstance().build("/moduleMain/WebViewActivity")
                .withString("title", "使用帮助")
                .withString("url", "https://help.example/html/elf/v2_1/html/sleepManager.html")
                .navigation(getContext());
    }

    /**
     * 解绑设备
     */
    public void unBind() {
        MessageDialog.build(getHoldingActivity())
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitle("提示")
                .setMessage("确定解绑设备")
                .setOkButton("确定", new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // Disconnects first, then unbinds with colons stripped, e.g. "12:34"
                        // becomes "1234".
                        disConnect(mac);
                        mViewModel.unbindNet(deviceMac.replace(":",""));
                        return false;
                    }
                })
                .setCancelButton("取消", new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                }).show();
    }

    /**
     * 停止睡眠
     */
    public void stopSleep() {
        MessageDialog.build(getHoldingActivity())
                .setStyle(DialogSettings.STYLE.STYLE_IOS)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setTitle("提示")
                .setMessage("确定开始同步睡眠数据并上传睡眠报告吗？")
                .setOkButton("确定", (baseDialog, v) -> {
                    // Returning here sends no command and leaves isFirst and the timers untouched.
                    if (!isConnect) {
                        Toast.makeText(getActivity(), "请先连接设备蓝牙", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    // From now on the observer reacts to the next isSuccess value.
                    isFirst = false;
                    WaitDialog.show(getHoldingActivity(), "数据同步中...");
                    startSynchronizeTimer();

                    // Stops any pending connection retry or earlier polling task before this Timer
                    // takes over.
                    if (timer != null) {
                        timer.cancel();
                    }
                    timer = new Timer();
                    // 数据接收停止 3 秒后再处理
                    task = new TimerTask() {
                        @Override
                        public void run() {
                            // Runs every 1000 ms from now. Nothing happens while revTime is 0;
                            // with the last state2 at 10.0 s, ticks at 11, 12 and 13 s wait (13.0
                            // − 10.0 is not above 3000 ms) and the 14 s tick resets revTime, loads
                            // the data on the UI thread and cancels itself.
                            if (revTime != 0) {
                                if (System.currentTimeMillis() - revTime > 3 * 1000) {
                                    revTime = 0;
                                    getHoldingActivity().runOnUiThread(() -> showSleepData());
                                    cancel();
                                }
                            }

                        }
                    };
                    timer.schedule(task, 0, 1000);

                    //停止睡眠
                    sendCommand(System.currentTimeMillis(), false);
                    // The Handler is built inside the dialog click, so the request runs on the
                    // main thread 1 s after the stop command. Its time field is captured when the
                    // Runnable is created, at the click, not when it runs.
                    new Handler().postDelayed(new Runnable() {
                        long time = System.currentTimeMillis();

                        @Override
                        public void run() {
                            // A stored deleteTime, the timestamp of the newest record from the
                            // previous sync, is used as the request start; without one, the click
                            // time is used.
                            if (!TextUtils.isEmpty(mSP.getContent("deleteTime"))) {
                                Log.d("Txxyyy", "timeStamp:" + mSP.getContent("deleteTime"));
                                sendGetDataCommand(Long.parseLong(mSP.getContent("deleteTime")));
                            } else {
                                Log.d("Txxyyy", "time:" + time);
                                sendGetDataCommand(time);
                            }

                        }
                    }, 1000);

                    return false;
                })
                .setCancelButton("取消", (baseDialog, v) -> false)
                .show();
    }


    private void initPop() {
        popView = View.inflate(getHoldingActivity(), R.layout.device_pop_menu, null);
        pop = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Lets a tap outside the menu dismiss it.
        pop.setOutsideTouchable(true);
    }

    /**
     * 显示睡眠数据
     */
    public void showSleepData() {
        Log.e("Txxyyy", "showSleepData");
        if (temp != null) {
            temp.clear();
        }
        // Replaces the list with this device's rows only.
        temp = DatabaseManager.findAll(DayData.class, "dev_id", "=", mac);
        // Removes other devices' DayData, then the tmpDayData rows whose timestamp matches none of
        // this device's DayData timestamps; the SQL is built by inserting mac into the format
        // string.
        DatabaseManager.delete(DayData.class, "dev_id", "!=", mac);
        String sql = String.format(
                "DELETE FROM tmpDayData WHERE timestamp not in(SELECT timeStamp from DayData WHERE dev_id='%s')",
                mac);
        DatabaseManager.execSQL(sql);
        if (temp != null) {
            // Sorts by endTime in whole seconds, ascending, so the last element ends latest.
            Collections.sort(temp, new Comparator<DayData>() {
                @Override
                public int compare(DayData location, DayData t1) {
                    return (int) (location.endTime / 1000 - t1.endTime / 1000);
                }
            });
        }

        for (DayData data : temp
        ) {
            Log.e("Txxyyy", "开始时间：" + data.start_time
                    + "---结束时间" + data.end_time
                    + "---TimeStamp:" + data.getTimeStamp()
                    + "---MAC:" + data.getDev_id());
        }

        if (temp != null && temp.size() > 0) {
            SleepManagerModel mViewModel = this.mViewModel;
            DayData data = null;
            if (temp != null && temp.size() > 0) {
                data = temp.get(temp.size() - 1);
            }

            this.curData = data;
            // Saving the newest timestamp makes the next sync request data from that point on.
            mSP.setContent("deleteTime", data.getTimeStamp());
            mViewModel.submitYCWLReport(mViewModel.buildParams(temp), deviceMac);
        } else {
            // With no rows for this device nothing is submitted and a failure dialog is shown.
            TipDialog.show(getHoldingActivity(), "同步失败！", TipDialog.TYPE.ERROR)
                    .setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss() {

                        }
                    });
        }

    }

    /**
     * Builds a 16-byte frame. Milliseconds are cut to whole seconds and stored big-endian in bytes
     * 7–10, and index is forced to 0 or 1 in byte 12. For example, 1000000 ms gives 1000 s, stored
     * as 00 00 03 E8.
     */
    public static byte[] controlData(long time, int index) {
        long l = time / 1000;
        int i = (int) l;
        byte[] temp = new byte[4];
        temp[0] = (byte) ((i >> 24) & 0xff);
        temp[1] = (byte) ((i >> 16) & 0xff);
        temp[2] = (byte) ((i >> 8) & 0xff);
        temp[3] = (byte) ((i) & 0xff);
        index = index == 0 ? 0 : 1;
        byte[] data = new byte[]{(byte) 0x9D, 0x0E, 0x53, 0x42, 0x32, 0x42, 0x32, temp[0], temp[1], temp[2], temp[3],
                0x00, (byte) index, (byte) 0xFF, 0x0D, 0x0A};
        return data;
    }


    /**
     * Called 500 ms after each connection; the frame goes to the service in the "data" extra, like
     * the other commands.
     */
    public void sendTimeCommand() {
        LogKt.myLog(new String[]{"", ""}, true);
        byte[] data = MCommand.controlRTCTime(1);
        Intent serviceIntent = new Intent(getActivity(), BaseBLEService.class);
        serviceIntent.putExtra("data", data);
        getActivity().startService(serviceIntent);
    }

    private void sendGetDataCommand(long time) {
        // Always requests with index 1 starting from the given time.
        byte[] data = controlData(time, 1);
        Intent serviceIntent = new Intent(getActivity(), BaseBLEService.class);
        serviceIntent.putExtra("data", data);
        getActivity().startService(serviceIntent);
    }

    private void sendCommand(long time, boolean isClear) {
        Log.d("Txxyyy", "停止睡觉  调用  controlSleep()方法");
        byte[] data = MCommand.controlSleep(time, isClear);
        Intent serviceIntent = new Intent(getActivity(), BaseBLEService.class);
        serviceIntent.putExtra("data", data);
        getActivity().startService(serviceIntent);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Unregistering before registering keeps the receiver from being added twice and restores
        // it after toRealTime removed it.
        LocalBroadcastManager.getInstance(getHoldingActivity()).unregisterReceiver(mGattUpdateReceiver);
        LocalBroadcastManager.getInstance(getHoldingActivity())
                .registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());

    }

    private BlueGattStatusReceiver mGattUpdateReceiver = new BlueGattStatusReceiver() {
        @Override
        public void connected() {
            Log.d("Txxyyy", "ble connected");
            // Marks the device connected and rebinds the layout, then sends the time command after
            // 500 ms.
            isConnect = true;
            connectStatus = "已连接";
            binding.setFragment(SleepManagerFragment.this);
            TimerKt.timer(500L, () -> {
                Log.e("Txxyyy", "发送时间成功..........");
                sendTimeCommand();
                return null;
            });
        }

        @Override
        public void disconnected() {
            Log.d("Txxyyy", "disconnected");
            isConnect = false;
            connectStatus = "未连接";
            binding.setFragment(SleepManagerFragment.this);
            // Only the first disconnect in the fragment's life shows a toast.
            if (disconnectNum == 0) {
                Toast.makeText(getActivity(), "蓝牙连接断开", Toast.LENGTH_SHORT).show();
                disconnectNum++;
            }

        }

        @Override
        public void services_discovered() {
        }

        @Override
        public void data_available() {

        }
    };

    /**
     * The four actions the GATT receiver is registered for, in onCreateView and again in onResume.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.smart.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.smart.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.smart.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.smart.bluetooth.le.ACTION_DATA_AVAILABLE");

        return intentFilter;
    }

    public void back() {
        getHoldingActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnects and resets the flags before unregistering and stopping timers, so a new
        // instance starts from the initial state.
        disConnect(mac);
        disconnectNum = 0;
        isConnect = false;
        isFirst = true;
        if (mGattUpdateReceiver != null) {
            LocalBroadcastManager.getInstance(getHoldingActivity())
                    .unregisterReceiver(mGattUpdateReceiver);
        }
        if (countDataReceiver != null) {
            LocalBroadcastManager.getInstance(getHoldingActivity())
                    .unregisterReceiver(countDataReceiver);
        }

        if (timer != null) {
            timer.cancel();
        }
        stopSynchronizeTimer();


    }

    /**
     * 同步数据开启计时器
     */
    private void startSynchronizeTimer() {
        Log.e("Txxyyy", "startSynchronizeTimer启动");
        if (synchronizeDataTimer == null) {
            synchronizeDataTimer = new Timer();
            // One-shot after 180000 ms (3 × 60 × 1000). The Timer thread hands off to the UI
            // thread, clears the timer and shows the timeout dialog.
            synchronizeDataTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    getHoldingActivity().runOnUiThread(() -> {
                        stopSynchronizeTimer();
                        TipDialog.show(getHoldingActivity(), "同步数据超时", TipDialog.TYPE.ERROR).setOnDismissListener(() -> {

                        });
                    });
                }
            }, 3 * 60 * 1000);
        }

    }

    /**
     * 同步数据停止计时器
     */
    private void stopSynchronizeTimer() {
        if (synchronizeDataTimer != null) {
            synchronizeDataTimer.cancel();
            synchronizeDataTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_unbind_device) {
            // Unbind closes the popup before its dialog opens; the help item leaves the popup as
            // it is.
            pop.dismiss();
            unBind();
        } else if (v.getId() == R.id.tv_use_tip) {
            toUsinghelp();
        }
    }
}
