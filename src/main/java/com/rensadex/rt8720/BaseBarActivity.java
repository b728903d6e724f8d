/*
 * Shared parent for screens that control a massage chair. onCreated looks up the common header and
 * bottom-bar views, hooks them to onClick, and mirrors the BleState connection into the Bluetooth
 * icon until onDestroy. onClick either opens another page, skipping the one already shown, or
 * sends a command key through ChairManager. Between onResume and onPause, the activity listens to
 * ChairState, and onChairStateChange repaints power, pause, the running program and voice gender
 * from it.
 */
package com.rensadex.rt8720;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.rensadex.rt8720.bean.AutoProgramBean;
import com.rensadex.rt8720.ble.BleState;
import com.rensadex.rt8720.ble.ChairManager;
import com.rensadex.rt8720.ble.ChairState;
import com.rensadex.rt8720.page.AboutActivity;
import com.rensadex.rt8720.page.GenderActivity;
import com.rensadex.rt8720.page.RTMainActivity;
import com.rensadex.rt8720.page.RunActivity;
import com.rensadex.rt8720.page.SettingActivity;
import com.rensadex.rt8720.page.VoiceAboutActivity;
import com.rensadex.rt8720.util.DialogUtil;
import com.cylezo.rentevia_common.base.BaseActivity;

/**
 * 单界面顶部ActionBar和底部BottomBar的界面的父类
 */
public abstract class BaseBarActivity extends BaseActivity implements ChairState.ChairStateChangeListener, BleState.BleStateListener {
    private static final String TAG = "BaseBarActivity";
    protected TextView tvTitle, tvProgramName;
    protected TextView tvTitle2;
    protected LinearLayout llBottombar;
    protected LinearLayout llProgramName;
    protected ImageView ivBBLeft;
    protected ImageView ivBBCenter;
    protected ImageView ivBBRight;
    protected ImageView ivBBBtn1, ivBBBtn2;
    /**
     * Main-thread handler. onClick uses it to delay the app exit after a power-off command.
     */
    protected Handler handlerUI;
    protected View btnAbout;
    protected View btnHome;
    protected TextView btnMan;
    protected LinearLayout btnManLL;
    protected TextView btnMan1,btnMan2;
    private ImageView blueState;

    /**
     * Hides the status and navigation bars before binding views. The content view must already
     * hold every id looked up below, because listeners are attached without null checks.
     */
    @Override
    public void onCreated(Bundle savedInstanceState) {
        Window w = getWindow();
        w.addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View v = w.getDecorView();
        v.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        );
        handlerUI = new Handler(Looper.getMainLooper());
        btnHome = findViewById(R.id.btnHome);
        btnHome.setOnClickListener(this);
        btnAbout = findViewById(R.id.btnAbout);
        btnAbout.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle2 = (TextView) findViewById(R.id.tvTitle2);
        // Uniform auto-size lets a long title shrink to fit its view instead of being cut off.
        setAutoSizeTextType(tvTitle);

        btnMan = (TextView) findViewById(R.id.btnMan);
        btnMan.setOnClickListener(this);
        btnManLL = (LinearLayout) findViewById(R.id.btnManLL);

        btnMan1 = (TextView) findViewById(R.id.btnMan1);
        btnMan1.setOnClickListener(this);

        btnMan2 = (TextView) findViewById(R.id.btnMan2);
        btnMan2.setOnClickListener(this);

        llBottombar = (LinearLayout) findViewById(R.id.llBottombar);
        llProgramName = (LinearLayout) findViewById(R.id.llProgramName);
        llProgramName.setOnClickListener(this);
        tvProgramName = (TextView) findViewById(R.id.tvProgramName);
        setAutoSizeTextType(tvProgramName);
        ivBBLeft = (ImageView) findViewById(R.id.ivBBLeft);
        ivBBLeft.setOnClickListener(this);
        ivBBCenter = (ImageView) findViewById(R.id.ivBBCenter);
        ivBBCenter.setOnClickListener(this);
        ivBBRight = (ImageView) findViewById(R.id.ivBBRight);
        ivBBRight.setOnClickListener(this);
        ivBBBtn1 = (ImageView) findViewById(R.id.ivBBBtn1);
        ivBBBtn1.setOnClickListener(this);
        ivBBBtn2 = (ImageView) findViewById(R.id.ivBBBtn2);
        ivBBBtn2.setOnClickListener(this);

        blueState = (ImageView) findViewById(R.id.blueState);
        // Registering first and then calling onBleStateChanged with the current state paints the
        // icon at once, without waiting for the next change.
        BleState.getInstance().addOnBleStateChangeListener(this);
        onBleStateChanged(BleState.getInstance().getBleState());
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreated, so BleState stops calling back into a
        // destroyed screen.
        BleState.getInstance().removeOnBleStateChangeListener(this);
        super.onDestroy();
    }

    /**
     * Null entries are skipped, so subclasses may pass views that their layout lacks.
     */
    protected void setAutoSizeTextType(TextView... tvs) {
        for (TextView tv : tvs) {
            if (tv != null) {
                TextViewCompat.setAutoSizeTextTypeWithDefaults(tv, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Navigation branches check the concrete class, so a page never starts another copy of
        // itself.
        if (v.getId() == R.id.btnHome) {
            if (!(this instanceof RTMainActivity)) {
                startActivity(RTMainActivity.class);
            }
        } else if (v.getId() == R.id.ivBBLeft) {
            // On the main page, the left button asks before quitting. Confirming finishes this
            // activity, and cancelling does nothing.
            if (!(this instanceof RTMainActivity)) {
                startActivity(RTMainActivity.class);
            } else {//退出APP
                DialogUtil.getInstance().showExitDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        } else if (v.getId() == R.id.btnAbout) {
            if (!(this instanceof AboutActivity)) {
                startActivity(AboutActivity.class);
            }
        } else if (v.getId() == R.id.btnMan) {
            // Swaps the single gender button for the two-option row. GenderActivity keeps the
            // single button.
            if (!(this instanceof GenderActivity)) {
                btnManLL.setVisibility(View.VISIBLE);
                btnMan.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.btnMan1) {//切到男模式
            // gender 0 is the male voice and 1 the female one. The key is sent only when it
            // changes the setting, and the row collapses either way.
            if (ChairState.getInstance().gender != 0) {
                ChairManager.getInstance().send(ChairManager.KEY_SETTING_SPEAKER_MALE);
            }
            btnManLL.setVisibility(View.GONE);
            btnMan.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.btnMan2) {//切到女生模式
            if (ChairState.getInstance().gender != 1) {
                ChairManager.getInstance().send(ChairManager.KEY_SETTING_SPEAKER_FEMALE);
            }
            btnManLL.setVisibility(View.GONE);
            btnMan.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.ivBBCenter) {//关闭，或者开启工作模式
            // chairPower 1 means the chair is on. In that case power off is sent and the whole app
            // exits after 1000 ms. Any other value sends power on.
            if (ChairState.getInstance().chairPower == 1) {
                ChairManager.getInstance().send(ChairManager.KEY_POWER_OFF);

                /**
                 * 当点击关机之后，先发送关机，等待一秒之后直接关掉应用，等待重新连接
                 */
                handlerUI.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RT8720PApp.getInstance().exit();
                    }
                }, 1000);

            } else {
                ChairManager.getInstance().send(ChairManager.KEY_POWER_ON);
            }
        } else if (v.getId() == R.id.ivBBRight) {//继续按摩或者是暂停按摩
            // Only pause values 1 and 0 send a key. Any other value just logs.
            if (ChairState.getInstance().pause == 1) {//当前是暂停状态，继续按摩
                ChairManager.getInstance().send(ChairManager.KEY_POWER_RESUME);
            } else if(ChairState.getInstance().pause == 0){//当前是是正在按摩中
                ChairManager.getInstance().send(ChairManager.KEY_POWER_PAUSE);
            }else{
                Log.e(TAG, "onClick: 按摩椅未处于按摩或暂停中" );
            }
        } else if (v.getId() == R.id.ivBBBtn1) {
            if (!(this instanceof VoiceAboutActivity)) {
                startActivity(VoiceAboutActivity.class);
            }
        } else if (v.getId() == R.id.ivBBBtn2) {
            if (!(this instanceof SettingActivity)) {
                startActivity(SettingActivity.class);
            }
        } else if (v.getId() == R.id.llProgramName) {//跳转到运行界面
            if (!(this instanceof RunActivity)) {
                startActivity(RunActivity.class);
            }
        }
    }

    @Override
    protected void onResume() {
        // ChairState updates are received only while the screen is in front. The direct call
        // catches up on changes missed while paused.
        super.onResume();
        ChairState.getInstance().addListener(this);
        onChairStateChange();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChairState.getInstance().removeListener(this);
    }

    @Override
    public void onChairStateChange() {
        // Everything is reset first, so a state with power off or no running program leaves the
        // program name hidden and both bottom buttons unselected.
        llProgramName.setVisibility(View.INVISIBLE);
        ivBBCenter.setSelected(false);
        ivBBRight.setSelected(false);

        if (ChairState.getInstance().chairPower == 1) {
            ivBBCenter.setSelected(true);

            // The program name shows only when power is 1, chairRunState is 0x03 or 0x08 and
            // Constant returns a running program, and never on RunActivity. In that case the right
            // button is selected while paused.
            if (ChairState.getInstance().chairRunState == 0x03 || ChairState.getInstance().chairRunState == 0x08) {
                AutoProgramBean runP = Constant.getRunningProgram();
                if (runP != null) {
                    if (this instanceof RunActivity) {
                        llProgramName.setVisibility(View.INVISIBLE);
                    } else {
                        llProgramName.setVisibility(View.VISIBLE);
                        tvProgramName.setText(runP.getTitle(activity));
                    }
                    if (ChairState.getInstance().pause == 1) {
                        ivBBRight.setSelected(true);
                    }
                }
            }
        }
        // Any gender other than 0 is shown with the lady label and btnMan2 selected.
        if (ChairState.getInstance().gender == 0) {
            btnMan.setText(R.string.gentleman);
        } else {
            btnMan.setText(R.string.lady);
        }
        if (ChairState.getInstance().gender == 0) {
            btnMan1.setSelected(true);
            btnMan2.setSelected(false);
        } else {
            btnMan2.setSelected(true);
            btnMan1.setSelected(false);
        }
    }

    @Override
    public void onBleStateChanged(BleState.ConnState state) {
        // A state without a case here leaves the icon unchanged.
        switch (state) {

            case Connected://蓝牙连接成功
                blueState.setImageResource(R.drawable.ic_baseline_bluetooth_24);
                break;
            case DisConnected://蓝牙断开连接
                blueState.setImageResource(R.drawable.ic_baseline_bluetooth_24_2);
                break;
            case Connecting://蓝牙正在连接
                blueState.setImageResource(R.drawable.ic_baseline_bluetooth_searching_24);
                break;
            case OFF://蓝牙未打开
                blueState.setImageResource(R.drawable.ic_baseline_bluetooth_disabled_24);
                break;
        }
    }

}
