/*
 * Hosts the private chair's home screen, registered with ARouter under /smartChair/privateCustom.
 * Mode buttons either open a dedicated activity through the base class's IntentBle or open
 * ChairPrivateModeActivity with a mode number through IntentMode. The power button switches the
 * chair with command 00/07 or 00/01. A repeating task sends 00/00, and each 43-byte status frame
 * refreshes isRun from byte 9 and may open the shoulder-check screen from byte 17. Bluetooth
 * dialogs lead either to the system Bluetooth settings or, after a failed connection, to the scan
 * screen.
 */
package com.cylezo.smart_chair.activity.mprivate;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.cylezo.R;
import com.cylezo.rentevia_common.ktx.ToastKt;
import com.cylezo.smart_chair.ChairNewActivity;
import com.cylezo.smart_chair.bluetoothdevice.DevicePrivate;
import com.cylezo.smart_chair.utils.HexUtil;
import com.cylezo.smart_chair.utils.RxScheduler;
import com.cylezo.smart_chair.utils.command.PrivateCommandUtils;
import com.cylezo.smart_chair.widget.ChairImageButton;
import com.cylezo.smart_chair.widget.ChairTitleBar;
import com.cylezo.smart_chair.widget.dialog.ChairCommonDialog;
import com.cylezo.smart_chair.widget.dialog.ChairTimeDialog;

@Route(path = "/smartChair/privateCustom")
public class ChairPrivateHomeActivity extends ChairNewActivity<DevicePrivate> implements View.OnClickListener, ChairTitleBar.OnClickTitleListener {
    private ChairTitleBar chairTitleBar;

    //AUTO
    private ChairImageButton mBtnAuto;
    //AIR
    private ChairImageButton mBtnAir;
    //SLEEP
    private ChairImageButton mBtnSleep;
    //HEAT
    private ChairImageButton mBtnHeat;
    //MANUAL
    private ChairImageButton mBtnManual;
    //BREATH
    private ChairImageButton mBtnBreath;
    //LANGUAGE
    private ChairImageButton mBtnLanguage;
    //START_STOP
    private ChairImageButton mBtnPower;

    /**
     * Local copy of the chair's power state. Every status frame sets it in updatePower, and
     * onClick flips it before sending the command, so the next frame overrides a press the device
     * did not apply.
     */
    private boolean isRun = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chair_private_home_layout);
        initView();
    }


    private void initView() {
        chairTitleBar = findViewById(R.id.chair_private_title);
        chairTitleBar.bindTitleContent("私人订制", R.drawable.chair_common_left, 2, null);

        mBtnAuto = findViewById(R.id.chair_private_home_mode_auto);
        mBtnAir = findViewById(R.id.chair_private_home_mode_air);
        mBtnSleep = findViewById(R.id.chair_private_home_mode_sleep);
        mBtnHeat = findViewById(R.id.chair_private_home_mode_heat);
        mBtnManual = findViewById(R.id.chair_private_home_mode_manual);
        mBtnBreath = findViewById(R.id.chair_private_home_mode_breath);
        mBtnLanguage = findViewById(R.id.chair_private_home_mode_language);
        mBtnPower = findViewById(R.id.chair_private_home_mode_power);

        chairTitleBar.setOnClickTitleListener(this);
        mBtnAuto.setOnClickListener(this);
        mBtnAir.setOnClickListener(this);
        mBtnSleep.setOnClickListener(this);
        mBtnHeat.setOnClickListener(this);
        mBtnManual.setOnClickListener(this);
        mBtnBreath.setOnClickListener(this);
        mBtnLanguage.setOnClickListener(this);
        mBtnPower.setOnClickListener(this);

        // The 00/00 command is resent on each tick of period 500, and the frames that come back
        // are handled in notifyDevice; RxScheduler.cancel in onDestroy ends the task.
        RxScheduler.interval(500, new RxScheduler.IRxNext() {
            @Override
            public void doNext(long val) {
                sendCommand(PrivateCommandUtils.getPrivateCommand("00", "00"));
            }
        });
    }

    @Override
    protected DevicePrivate createDevice() {
        return new DevicePrivate(this);
    }

    private byte[] bytesNotify = new byte[0];

    @Override
    protected void notifyDevice(byte[] result) {
        // Uses the same frame filter as the other private screens: length 43 and header 0x55,
        // 0xAA, where the byte cast on 0xAA is needed for the signed comparison to ever match.
        // Power is read before the shoulder check, so isRun is already updated when a frame also
        // opens the shoulder screen.
        if (result.length == 43 && result[0] == 0X55 && result[1] == (byte) 0Xaa) {
            //电源开关
            byte power = result[9];
            updatePower(power);
            // 肩部检测
            byte check = result[17];
            updateCheck(check);
        }
    }

    private void updateCheck(byte result) {
        // When position 6 of byte 17 reads 1, the shoulder-check screen is opened. This check runs
        // again on every matching frame for as long as the flag stays 1.
        int bit6 = HexUtil.getHeight(result, 6);
        if (bit6 == 1) {
            IntentBle(ChairPrivateCheckShoulderActivity.class);
        }
    }

    private void updatePower(byte result) {
        // Any non-zero result from HexUtil.getHeight(result, 6) counts as running, not only 1.
        int bit6 = HexUtil.getHeight(result, 6);
        //0关闭 1开启
        if (bit6 == 0) {
            //关闭
            isRun = false;
        } else {
            isRun = true;
        }
    }

    /**
     * Clears the highlight on the seven mode buttons but leaves the power button alone. Because
     * onClick calls this first, a power press also clears any mode highlight.
     */
    private void ClecnBtnState() {
        mBtnAuto.privateClickChangeBg(false);
        mBtnAir.privateClickChangeBg(false);
        mBtnSleep.privateClickChangeBg(false);
        mBtnHeat.privateClickChangeBg(false);
        mBtnManual.privateClickChangeBg(false);
        mBtnBreath.privateClickChangeBg(false);
        mBtnLanguage.privateClickChangeBg(false);
    }

    @Override
    public void onClick(View view) {

        // Runs on every click, so only the button just pressed stays highlighted. The highlight is
        // local and is never restored from device frames.
        ClecnBtnState();
        int id = view.getId();
        if (id == R.id.chair_private_home_mode_auto) {
            mBtnAuto.privateClickChangeBg(true);
            IntentBle(ChairPrivateAutoActivity.class);
        } else if (id == R.id.chair_private_home_mode_air) {
            mBtnAir.privateClickChangeBg(true);
            IntentBle(ChairPrivateAirActivity.class);
        } else if (id == R.id.chair_private_home_mode_sleep) {
            mBtnSleep.privateClickChangeBg(true);
            IntentBle(ChairPrivateSleepActivity.class);
        } else if (id == R.id.chair_private_home_mode_heat) {
            mBtnHeat.privateClickChangeBg(true);
            // Heat, breath and language share ChairPrivateModeActivity and are told apart by mode
            // 1, 2 and 3, which that activity reads from the "mode" extra.
            IntentMode(1);
        } else if (id == R.id.chair_private_home_mode_manual) {
            mBtnManual.privateClickChangeBg(true);
            IntentBle(ChairPrivateManualActivity.class);
        } else if (id == R.id.chair_private_home_mode_breath) {
            mBtnBreath.privateClickChangeBg(true);
            IntentMode(2);
        } else if (id == R.id.chair_private_home_mode_language) {
            mBtnLanguage.privateClickChangeBg(true);
            IntentMode(3);
        } else if (id == R.id.chair_private_home_mode_power) {
            // The command follows the local isRun rather than a fresh frame. If the chair is
            // marked running, this sends 00/07 and marks it stopped; otherwise it sends 00/01 and
            // marks it running.
            if (isRun) {
                isRun = false;
                sendCommand(PrivateCommandUtils.getPrivateCommand("00", "07"));
            } else {
                isRun = true;
                sendCommand(PrivateCommandUtils.getPrivateCommand("00", "01"));
            }
        }
    }

    /**
     * Passes mac and dataSize, fields from the base class, together with the mode, so the new
     * activity can reach the same device. A mode outside 1..3 would leave that screen with no
     * section chosen.
     */
    private void IntentMode(int mode) {
        Intent intent = new Intent(this, ChairPrivateModeActivity.class);
        intent.putExtra("mac", mac);
        intent.putExtra("mode", mode);
        intent.putExtra("dataSize", dataSize);
        startActivity(intent);
    }

    /**
     * Single-button dialog. The positive action dismisses it, opens the scan screen and finishes
     * this activity, so going back does not return here; the negative callback only dismisses.
     */
    private void initBleFailDialog() {
        ChairCommonDialog dialog = new ChairCommonDialog(this);
        dialog.setPositive("重新连接").setmMode(ChairCommonDialog.TypeEnum.PRIVATE)
                .setMessage(getString(R.string.chair_president_dialog_blefail))
                .setSingle(true)
                .setOnClickBottomListener(new ChairCommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        Intent intent = new Intent(ChairPrivateHomeActivity.this, ChairPrivateBleScanActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the repeating 00/00 task started in initView.
        RxScheduler.cancel();
    }

    @Override
    public void onLeftButtonClick(View view) {
        // The title bar's left icon acts as back by finishing the activity.
        finish();
    }

    @Override
    public void onRightButtonClick(View view) {
    }

    @Override
    protected void connected() {
        super.connected();
        // Runs after the base class's own connected handling, then shows the success toast.
        ToastKt.showToast("连接成功");
    }

    @Override
    public void openBleDialog() {
        // Answers openBleDialog with a prompt whose confirm button leads to the system Bluetooth
        // settings through toBle.
        initBleDialog();
    }

    private void initBleDialog() {
        ChairTimeDialog dialog = new ChairTimeDialog(this);
        dialog.setTitle("蓝牙连接").setIsWidth(false).setContent("连接私人订制需要系统蓝牙支持，点击确认跳转蓝牙连接")
                .setOnClickBottomListener(new ChairTimeDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        toBle();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void toBle() {
        // Opens the system Bluetooth settings screen with the standard
        // Settings.ACTION_BLUETOOTH_SETTINGS intent. This activity is not finished, so it stays on
        // the back stack.
        Intent i = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivity(i);
    }


}
