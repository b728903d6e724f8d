/*
 * Shows live readings from a T10 device and registers itself with MqttAndBleMsgManager to receive
 * them. On start it picks the data channel: 0 when Bluetooth is on and connected, otherwise 1. A
 * spinning "monitoring, please wait" popup stays up until the first real-time packet arrives. Each
 * packet is then bound to the layout and cached so onResume can restore it. On destroy the
 * fragment unregisters, stops the popup and animation, and sets channel 0 again when the manager's
 * history channel is 0.
 */
package com.cylezo.device.t10Mattress.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;

import com.cylezo.common.base.BaseFragment;
import com.cylezo.common.widget.PopView;
import com.cylezo.device.R;
import com.cylezo.device.databinding.T10RealTimeFragmentBinding;
import com.cylezo.device.t10Mattress.model.T10RealTimeViewModel;
import com.cylezo.t10blelibrary.Interface.MqttAndBleMsgManager;
import com.cylezo.t10blelibrary.Interface.OnDeviceMsgCallBack;
import com.cylezo.t10blelibrary.bean.AdjustStepDataBean;
import com.cylezo.t10blelibrary.bean.T10AdjustFinishDataBean;
import com.cylezo.t10blelibrary.bean.T10RealTimeDataBean;
import com.cylezo.t10blelibrary.ble.T10BleManager;

/**
 * description：T10实时数据
 */
public class T10RealTimeFragment extends BaseFragment implements OnDeviceMsgCallBack {

    private T10RealTimeViewModel mViewModel;
    private T10RealTimeFragmentBinding binding;
    private ObjectAnimator popIconAnimate = null;
    private PopView popView;
    /**
     * The most recent reading. It is null until the first callback, so the first onResume binds
     * null.
     */
    private T10RealTimeDataBean loacleData = null;

    public static T10RealTimeFragment newInstance() {
        return new T10RealTimeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        binding = DataBindingUtil.inflate(inflater, R.layout.t10_real_time_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(T10RealTimeViewModel.class);
        // Paired with removeDeviceMsgCallBack in onDestroy; dropping either one leaves the
        // registration unbalanced.
        MqttAndBleMsgManager.INSTANCE.addDeviceMsgCallBack(this);
        binding.back.setOnClickListener(v -> getHoldingActivity().finish());
        // connect state 2: BLE connected, use channel 0 (BLE), otherwise channel 1
        if (T10BleManager.getInstance().isBlueEnable() && T10BleManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
            MqttAndBleMsgManager.INSTANCE.setDataChannel(0);
        } else {
            MqttAndBleMsgManager.INSTANCE.setDataChannel(1);
        }
        // Posting waits for the root view's pending layout pass, so the toolbar used as the
        // popup's anchor is attached when showPopView runs.
        binding.getRoot().post(this::showPopView);
    }

    //弹出view
    private void showPopView(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                popView = new PopView(getHoldingActivity());
                popView.setIcon(R.mipmap.ten_topicon_tiaojie);
                popView.setBackgroundColor("#433522");
                popView.setTitleText("数据监测中,请稍等...");
                // The icon inside the popup's own content view is the one that spins while
                // waiting.
                ImageView popIconView = popView.getContentView().findViewById(R.id.iv_pop_icon);
                popView.showAsDropDown(binding.toolbar);
                startPopIconAnimate(popIconView);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the cached reading so the screen shows the last data when it becomes visible
        // again.
        binding.setData(loacleData);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MqttAndBleMsgManager.INSTANCE.removeDeviceMsgCallBack(this);
        if (popIconAnimate != null) {
            popIconAnimate.cancel();
        }
        if (popView != null) {
            popView.dismiss();
        }
        // Channel 0 is restored only when the history channel is 0. If it is anything else,
        // whatever channel onActivityCreated chose stays in place.
        if(MqttAndBleMsgManager.INSTANCE.getHistoryDataChannel() == 0){
            MqttAndBleMsgManager.INSTANCE.setDataChannel(0);
        }
    }

    /**
     * 开始动画
     */
    private void startPopIconAnimate(View view) {
        // The animator is created once and reused. Repeat count -1 is ValueAnimator.INFINITE, so
        // the icon spins one full turn per 1500 ms until OnRealTimeDataCallBack or onDestroy cancels it.
        if (popIconAnimate == null) {
            popIconAnimate = ObjectAnimator.ofFloat(
                    view, "rotation", 0f, 360f);
            popIconAnimate.setDuration(1500);
            popIconAnimate.setRepeatCount(-1);
            popIconAnimate.setRepeatMode(ValueAnimator.RESTART);
            popIconAnimate.setInterpolator(new LinearInterpolator());
            popIconAnimate.start();
        } else {
            // Calling start again on the existing animator restarts the rotation from 0 degrees.
            popIconAnimate.start();
        }
    }

    @Override
    public void OnRealTimeDataCallBack(T10RealTimeDataBean loacleData, int cmdType) {
        Log.d("Txxyyy", "OnRealTimeDataCallBack:" + loacleData.toString());
        binding.setData(loacleData);
        // The cache lets onResume rebind this reading later.
        this.loacleData = loacleData;
        // The UI work runs on the main thread, because this callback's calling thread is not fixed
        // here.
        getHoldingActivity().runOnUiThread(() -> {
            // Every packet repeats this teardown; only the first one actually ends the waiting
            // state.
            if(popIconAnimate != null){
                popIconAnimate.cancel();
            }
            if(popView != null){
                popView.dismiss();
            }

            // A side counts as empty only when breath and heart rate are both exactly the string
            // "0". Empty shows the white footprint, hides the sleep icon and uses white
            // backgrounds. For example, breath "0" with heart rate "65" takes the occupied branch,
            // and so do null or "0.0".
            if ("0".equals(loacleData.getLeftBreath()) && "0".equals(loacleData.getLeftHeatRate())) {
                binding.iconLeftIv.setImageResource(R.mipmap.ten_jiaoyin_left_w);
                binding.leftSleepIv.setVisibility(View.INVISIBLE);
                binding.leftHeartLl.setBackgroundColor(getResources().getColor(R.color.white));
                binding.leftBreathLl.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                binding.iconLeftIv.setImageResource(R.mipmap.ten_jiaoyin_left);
                binding.leftSleepIv.setVisibility(View.VISIBLE);
                binding.leftHeartLl.setBackgroundColor(getResources().getColor(R.color.real_time_isSleep));
                binding.leftBreathLl.setBackgroundColor(getResources().getColor(R.color.real_time_isSleep));
            }
            // The right side uses the same exact "0"/"0" test, independently of the left.
            if ("0".equals(loacleData.getRightBreath()) && "0".equals(loacleData.getRightHeatRate())) {
                binding.iconRightIv.setImageResource(R.mipmap.ten_jiaoyin_right_w);
                binding.rightSleepIv.setVisibility(View.INVISIBLE);
                binding.rightHeartLl.setBackgroundColor(getResources().getColor(R.color.white));
                binding.rightBreathLl.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                binding.iconRightIv.setImageResource(R.mipmap.ten_jiaoyin_right);
                binding.rightSleepIv.setVisibility(View.VISIBLE);
                binding.rightHeartLl.setBackgroundColor(getResources().getColor(R.color.real_time_isSleep));
                binding.rightBreathLl.setBackgroundColor(getResources().getColor(R.color.real_time_isSleep));
            }
        });
    }

    //设备回调
    @Override
    public void OnMqttConnectCallBack(boolean isConnect) {

    }

    /**
     * The MQTT, Wi-Fi, adjust and smart-adjust callbacks are received but do nothing; only
     * real-time data changes this screen.
     */
    @Override
    public void OnDeviceWifiStateCallBack(boolean state) {

    }

    @Override
    public void OnDeviceAdjustCallBack(boolean state, T10AdjustFinishDataBean adjustBean) {

    }

    @Override
    public void onDeviceSmartAdjustDataListener(AdjustStepDataBean dataBean) {

    }
}
