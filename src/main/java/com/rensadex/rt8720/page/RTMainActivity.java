/*
 * Serves as the hub after a device is chosen. It sets up BleState, connects to the mac passed in
 * the intent, and offers six buttons. Five of them open AutoActivity with a list from Constant and
 * a launch delay, and the sixth opens AdjustActivity. The first Connected report opens
 * GenderActivity, and destroying this page closes the BLE connection.
 */
package com.rensadex.rt8720.page;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.rensadex.rt8720.BaseBarActivity;
import com.rensadex.rt8720.Constant;
import com.rensadex.rt8720.R;
import com.rensadex.rt8720.ble.BleState;

/**
 * 设备连接界面，已连接设备
 */
public class RTMainActivity extends BaseBarActivity {
    /**
     * Set true in onCreated and cleared on the first Connected event, so GenderActivity opens once
     * per creation of this page.
     */
    private boolean isFirst;
    private static final String TAG = "RTMainActivity";

    @Override
    public Integer getContentLayout() {
        return R.layout.activity_r_t_main;
    }

    @Override
    public void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        // 建议在启动页application初始化
        BleState.getInstance().init(
                "0000fff0-0000-1000-8000-00805f9b34fb",
                "0734594a-a8e7-4b1a-a6b1-cd5243059a57",
                "0000fff1-0000-1000-8000-00805f9b34fb",
                false,
                5000,
                5,
                true,
                this);
        isFirst = true;
        // The bar title is blanked on this page.
        tvTitle.setText(null);

        findViewById(R.id.btn1).setOnClickListener(this);
        findViewById(R.id.btn2).setOnClickListener(this);
        findViewById(R.id.btn3).setOnClickListener(this);
        findViewById(R.id.btn4).setOnClickListener(this);
        findViewById(R.id.btn5).setOnClickListener(this);
        findViewById(R.id.btn6).setOnClickListener(this);

        String mac = getIntent().getStringExtra("mac");
        Log.e(TAG, "onCreated: mac = " + mac);
        // With no mac extra, no connect call is made from this page.
        if (mac != null) {
            BleState.getInstance().connect(mac);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn1) {  //自动
            Intent intent = new Intent(activity, AutoActivity.class);
            // Each list button passes a Constant list as the "data" extra, which AutoActivity
            // reads back as a serializable ArrayList.
            intent.putExtra("data", Constant.autoList);
            intent.putExtra("delayMillis", 10 * 1000);
            startActivity(intent);
        } else if (v.getId() == R.id.btn2) { //d5
            Intent intent = new Intent(activity, AutoActivity.class);
            intent.putExtra("data", Constant.d5List);
            intent.putExtra("delayMillis", 10 * 1000);
            startActivity(intent);
        } else if (v.getId() == R.id.btn3) { //个性
            Intent intent = new Intent(activity, AutoActivity.class);
            intent.putExtra("data", Constant.personalityList);
            intent.putExtra("delayMillis", 10 * 1000);
            startActivity(intent);
        } else if (v.getId() == R.id.btn4) { //音乐
            Intent intent = new Intent(activity, AutoActivity.class);
            intent.putExtra("data", Constant.musiList);
            intent.putExtra("delayMillis", 10 * 1000);
            startActivity(intent);
        } else if (v.getId() == R.id.btn5) { //手动
            Intent intent = new Intent(activity, AutoActivity.class);
            intent.putExtra("data", Constant.manualList);
            // The manual list uses a 10 ms delay instead of 10 000 ms, so after a manual pick
            // RunActivity opens almost at once.
            intent.putExtra("delayMillis", 10);
            startActivity(intent);
        } else if (v.getId() == R.id.btn6) { //调整
            startActivity(AdjustActivity.class);
        }
    }

    // 请按实际状态处理，比如你可能也需关闭前页面
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing here ties the BLE connection's life to this page's life.
        BleState.getInstance().closeConnect();
    }

    @Override
    public void onBleStateChanged(BleState.ConnState state) {
        super.onBleStateChanged(state);

        // Only the first change to Connected opens GenderActivity; a reconnect does not.
        if (state == BleState.ConnState.Connected && isFirst) {
            isFirst = false;

            startActivity(GenderActivity.class);
        }
    }

}
