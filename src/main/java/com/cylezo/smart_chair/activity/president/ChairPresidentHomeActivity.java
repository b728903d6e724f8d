/*
 * Hosts the home screen of the president chair, where each mode button highlights itself, sends a
 * command built from a two-digit code through the inherited sendCommand, stores it with a label
 * via saveOrder, and then opens a follow-up screen. The auto modes open ChairPresidentAutoActivity
 * through IntentAuto, which forwards the inherited dataSize and mac together with a mode number.
 * The manual button opens its screen through IntentBle, and the power button only sends a command.
 * The Bluetooth dialogs can lead to the scan screen or to the system Bluetooth settings. The
 * device object comes from createDevice, and incoming device bytes are ignored here.
 */
package com.cylezo.smart_chair.activity.president;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.cylezo.R;
import com.cylezo.smart_chair.ChairNewActivity;
import com.cylezo.smart_chair.bluetoothdevice.DevicePresident;
import com.cylezo.smart_chair.utils.command.FiveCommandUtils;
import com.cylezo.smart_chair.widget.ChairImageButton;
import com.cylezo.smart_chair.widget.ChairTitleBar;
import com.cylezo.smart_chair.widget.dialog.ChairCommonDialog;
import com.cylezo.smart_chair.widget.dialog.ChairTimeDialog;

/**
 * Registers this screen with ARouter under this path, so it can be opened by path string as well
 * as by class.
 */
@Route(path = "/smartChair/president")
public class ChairPresidentHomeActivity extends ChairNewActivity<DevicePresident> implements View.OnClickListener, ChairTitleBar.OnClickTitleListener {

    private ChairTitleBar chairTitleBar;
    private ChairImageButton modePowerBtn;
    private ChairImageButton mode5dBtn;
    private ChairImageButton modeLumberBtn;
    private ChairImageButton modeSleepBtn;
    private ChairImageButton modeSportBtn;
    private ChairImageButton modeSpaBtn;
    private ChairImageButton modeManualBtn;
    private ChairImageButton modeThaiBtn;

    private String userId = "2";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run after setContentView, because the findViewById calls it makes return
        // null until the layout is inflated.
        setContentView(R.layout.chair_president_home_layout);
        initView();


    }


    private void initView() {
        chairTitleBar = findViewById(R.id.chair_president_title);
        chairTitleBar.bindTitleContent("示例总裁座", R.drawable.chair_common_left, 1, null);
        chairTitleBar.setOnClickTitleListener(this);

        // Each lookup is cast to ChairImageButton, so these ids must point to ChairImageButton
        // views in the layout, or the cast throws at startup.
        mode5dBtn = (ChairImageButton) findViewById(R.id.chair_president_mode_5d_btn);
        modeLumberBtn = (ChairImageButton) findViewById(R.id.chair_president_mode_lumber_btn);
        modeSleepBtn = (ChairImageButton) findViewById(R.id.chair_president_mode_sleep_btn);
        modeSportBtn = (ChairImageButton) findViewById(R.id.chair_president_mode_sport_btn);
        modeSpaBtn = (ChairImageButton) findViewById(R.id.chair_president_mode_spa_btn);
        modeManualBtn = (ChairImageButton) findViewById(R.id.chair_president_mode_manual_btn);
        modeThaiBtn = (ChairImageButton) findViewById(R.id.chair_president_mode_thai_btn);
        modePowerBtn = (ChairImageButton) findViewById(R.id.chair_president_mode_power_btn);

        mode5dBtn.setOnClickListener(this);
        modeLumberBtn.setOnClickListener(this);
        modeSleepBtn.setOnClickListener(this);
        modeSportBtn.setOnClickListener(this);
        modeSpaBtn.setOnClickListener(this);
        modeManualBtn.setOnClickListener(this);
        modeThaiBtn.setOnClickListener(this);
        modePowerBtn.setOnClickListener(this);

    }


    @Override
    protected DevicePresident createDevice() {
        return new DevicePresident(ChairPresidentHomeActivity.this);
    }

    /**
     * Bytes reported by the device are received here and not acted on, so the buttons never
     * reflect device state.
     */
    @Override
    protected void notifyDevice(byte[] bytes) {

    }


    /**
     * Clears the highlight on the seven mode buttons. The power button is not in this list and is
     * never highlighted, so its look does not change.
     */
    private void ClecnBtnState() {
        mode5dBtn.ClickChangeBg(false);
        modeLumberBtn.ClickChangeBg(false);
        modeSleepBtn.ClickChangeBg(false);
        modeSportBtn.ClickChangeBg(false);
        modeSpaBtn.ClickChangeBg(false);
        modeManualBtn.ClickChangeBg(false);
        modeThaiBtn.ClickChangeBg(false);
    }

    @Override
    public void onClick(View v) {
        // All highlights are cleared first, so after the branch below only the tapped mode button
        // stays highlighted.
        ClecnBtnState();
        int id = v.getId();
        if (id == R.id.chair_president_mode_5d_btn) {
            mode5dBtn.ClickChangeBg(true);
            // Each auto branch follows the same steps: highlight, build the command from a code,
            // send it, save it with a label, and open the auto screen with a mode number. For
            // example, tapping 5D sends code "12" and opens the auto screen with mode 3, while SPA
            // sends "10" and opens it with mode 1.
            String fiveCommand = FiveCommandUtils.getFiveCommand("12");
            sendCommand(fiveCommand);
            saveOrder(fiveCommand, "5D体验");
            IntentAuto(ChairPresidentAutoActivity.class, 3);
        } else if (id == R.id.chair_president_mode_lumber_btn) {
            modeLumberBtn.ClickChangeBg(true);
            String fiveCommand1 = FiveCommandUtils.getFiveCommand("14");
            sendCommand(fiveCommand1);
            saveOrder(fiveCommand1, "腰椎舒缓");
            IntentAuto(ChairPresidentAutoActivity.class, 6);
        } else if (id == R.id.chair_president_mode_sleep_btn) {
            modeSleepBtn.ClickChangeBg(true);
            // This branch builds the code "11" command twice and saves it before sending, while
            // the other branches send first and then save.
            saveOrder(FiveCommandUtils.getFiveCommand("11"), "示例助眠");
            sendCommand(FiveCommandUtils.getFiveCommand("11"));
            IntentAuto(ChairPresidentAutoActivity.class, 2);
        } else if (id == R.id.chair_president_mode_sport_btn) {
            modeSportBtn.ClickChangeBg(true);
            String fiveCommand2 = FiveCommandUtils.getFiveCommand("15");
            sendCommand(fiveCommand2);
            saveOrder(fiveCommand2, "运动恢复");
            IntentAuto(ChairPresidentAutoActivity.class, 5);
        } else if (id == R.id.chair_president_mode_spa_btn) {
            modeSpaBtn.ClickChangeBg(true);
            String fiveCommand3 = FiveCommandUtils.getFiveCommand("10");
            sendCommand(fiveCommand3);
            saveOrder(fiveCommand3, "养生SPA");
            IntentAuto(ChairPresidentAutoActivity.class, 1);
        } else if (id == R.id.chair_president_mode_manual_btn) {
            modeManualBtn.ClickChangeBg(true);
            // No command is sent for manual mode. IntentBle only opens the manual screen.
            IntentBle(ChairPresidentManualActivity.class);
        } else if (id == R.id.chair_president_mode_thai_btn) {
            modeThaiBtn.ClickChangeBg(true);
            String fiveCommand4 = FiveCommandUtils.getFiveCommand("13");
            sendCommand(fiveCommand4);
            saveOrder(fiveCommand4, "泰式拉筋");
            IntentAuto(ChairPresidentAutoActivity.class, 4);
        } else if (id == R.id.chair_president_mode_power_btn) {
            // Power sends code "01" without highlighting anything or changing screen. Since
            // ClecnBtnState already ran, it also clears any mode highlight.
            String fiveCommand5 = FiveCommandUtils.getFiveCommand("01");
            sendCommand(fiveCommand5);
        }
    }

    private void initBleOpenDialog() {
        final ChairCommonDialog dialog = new ChairCommonDialog(ChairPresidentHomeActivity.this);
        // The negative button is labelled settings and only closes the dialog. The positive
        // connect button closes the dialog, finishes this activity and then shows the failure
        // dialog.
        dialog.setNegtive("设置").setPositive("连接").setMessage(getString(R.string.chair_president_dialog_bleopen)).setSingle(false).setOnClickBottomListener(new ChairCommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                finish();
                initBleFailDialog();
            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
            }
        }).show();
    }

    private void initBleFailDialog() {
        final ChairCommonDialog dialog = new ChairCommonDialog(ChairPresidentHomeActivity.this);
        dialog.setPositive("重新连接").setMessage(getString(R.string.chair_president_dialog_blefail)).setSingle(true).setOnClickBottomListener(new ChairCommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                // Retrying opens the scan screen and then finishes this one, so pressing back from
                // the scan screen does not return here.
                Intent intent = new Intent(ChairPresidentHomeActivity.this, ChairPresidentBleScanActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onLeftButtonClick(View view) {
        // The left title button closes this screen. The right button has no action.
        finish();
    }

    @Override
    public void onRightButtonClick(View view) {

    }


    @Override
    protected void connected() {
        super.connected();


    }

    @Override
    protected void connectFail() {
        super.connectFail();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();


    }


    /**
     * Called as an override of the base class. It shows a dialog whose confirm button opens the
     * system Bluetooth settings.
     */
    @Override
    public void openBleDialog() {
        initBleDialog();
    }

    private void initBleDialog() {
        final ChairTimeDialog dialog = new ChairTimeDialog(ChairPresidentHomeActivity.this);
        dialog
                .setTitle("蓝牙连接")
                .setIsWidth(false)
                .setContent("连接私人订制需要系统蓝牙支持，点击确认跳转蓝牙连接")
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

        // ACTION_BLUETOOTH_SETTINGS is the standard Android intent that opens the system Bluetooth
        // settings screen.
        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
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
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    // Opens the given activity, passing on the connection data and the selected auto mode.
    protected void IntentAuto(Class activityClass, int mode) {
        // The receiving activity must read the keys "dataSize", "mac" and "mode". The mode is the
        // number chosen in onClick, from 1 to 6 across the six auto branches.
        Intent inautoIntent = null;
        inautoIntent = new Intent(ChairPresidentHomeActivity.this, activityClass);
        inautoIntent.putExtra("dataSize", dataSize);
        inautoIntent.putExtra("mac", mac);
        inautoIntent.putExtra("mode", mode);
        startActivity(inautoIntent);
    }
}
