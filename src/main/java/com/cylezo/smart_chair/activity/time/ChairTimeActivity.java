/*
 * Hosts the chair control screen. It shows one of several fragments in a single frame container,
 * chosen by a row of single-select buttons, and sends device commands from the power and
 * adjustment buttons. Incoming 10-byte frames arrive through notifyDevice, are dispatched on the
 * byte at index 2, and are forwarded to a fragment only when that fragment is the one currently
 * shown. mCurrFragment is the shared state: switchContent updates it, and every dispatch path
 * compares against it. onCreate must apply the locale, then run initView before initFragment,
 * because initFragment uses the button views.
 */
package com.cylezo.smart_chair.activity.time;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylezo.R;
import com.cylezo.common.utils.smartChairUtils.BleUtli;
import com.cylezo.smart_chair.ChairNewActivity;
import com.cylezo.smart_chair.activity.time.fragment.ChairTimeAirFragment;
import com.cylezo.smart_chair.activity.time.fragment.ChairTimeAutoFragment;
import com.cylezo.smart_chair.activity.time.fragment.ChairTimeCheckFragment;
import com.cylezo.smart_chair.activity.time.fragment.ChairTimeHomeFragment;
import com.cylezo.smart_chair.activity.time.fragment.ChairTimeManualFragment;
import com.cylezo.smart_chair.activity.time.fragment.ChairTimeOtherFragment;
import com.cylezo.smart_chair.activity.time.fragment.ChairTimeSaveFragment;
import com.cylezo.smart_chair.activity.time.fragment.ChairTimeSettingFragment;
import com.cylezo.smart_chair.bluetoothdevice.DeviceTime;
import com.cylezo.smart_chair.utils.LocaleUtils;
import com.cylezo.smart_chair.utils.command.TimeCommandUtils;
import com.cylezo.smart_chair.widget.ChairClickImageView;
import com.cylezo.smart_chair.widget.ChairImageButton;
import com.cylezo.smart_chair.widget.dialog.ChairTimeDialog;

import java.util.Locale;

@Route(path = "/smartChair/timeMachine")
public class ChairTimeActivity extends ChairNewActivity<DeviceTime> implements View.OnClickListener, ChairClickImageView.OnImgLongClickListener {

    /**
     * Exit text; tapping it closes the Bluetooth link and finishes the activity.
     */
    private TextView exitTv;
    private ChairImageButton mBtnAuto, mBtnManual, mBtnAir, mBtnOher, mBtnSave, mBtnSetting;
    private ChairClickImageView mBtnLegTop, mBtnLinkTop, mBtnLinkBottom, mBtnLegDow, mBtnZero;
    private ImageView mBtnReturn;
    private ImageView mbtnPower;

    /**
     * Fragment currently shown in the frame container. switchContent and initFragment set it, and
     * notifyDevice uses it to pick which fragment receives device data.
     */
    private Fragment mCurrFragment;

    /**
     * Each fragment is created once in initFragment and reused, so its state survives being hidden
     * by switchContent.
     */
    private ChairTimeHomeFragment mHomeFragment;
    private ChairTimeCheckFragment mCheckBodyFragment;
    private ChairTimeManualFragment mManualFragment;
    private ChairTimeAirFragment mAirFragment;
    private ChairTimeOtherFragment mOtherFragment;
    private ChairTimeSaveFragment mSaveFragment;
    private ChairTimeSettingFragment mSettingFragment;
    private ChairTimeAutoFragment mAutoFragment;

    /**
     * Read from the launching intent (default false). When true, the screen opens on the settings
     * fragment and openBleDialog shows nothing.
     */
    private boolean isChange = false;

    /**
     * Local power toggle that starts true. Only the power button changes it, so it tracks presses
     * on this screen rather than state reported by the device.
     */
    private boolean isRun = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is applied before super.onCreate and setContentView so the layout inflates in
        // the chosen language. With no stored user locale, Chinese is used.
        if(LocaleUtils.getUserLocale(ChairTimeActivity.this) != null) {
            Locale locale = LocaleUtils.getUserLocale(this);
            if (LocaleUtils.needUpdateLocale(this, locale)) {
                LocaleUtils.updateLocale(this, locale);
            }
        }else{
            if (LocaleUtils.needUpdateLocale(this, LocaleUtils.LOCALE_CHINESE)) {
                LocaleUtils.updateLocale(this, LocaleUtils.LOCALE_CHINESE);
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chair_time_home_layout);
        // Hides the status bar for the whole window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getIntent() != null) {
            isChange = getIntent().getBooleanExtra("isChange", false);
        }
        // Views must exist first: initFragment calls mBtnSetting.timeClickChangeBg when isChange
        // is set.
        initView();
        initFragment();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the stored user locale after any configuration change so the system language
        // does not replace it. With no stored locale, nothing is changed.
        super.onConfigurationChanged(newConfig);
        Locale locale = LocaleUtils.getUserLocale(this);
        if (locale != null) {
            Locale.setDefault(locale);
            Configuration configuration = new Configuration(newConfig);
            // Configuration.setLocale exists from API 17; older releases assign the public locale
            // field instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(locale);
            } else {
                configuration.locale = locale;
            }
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }

    /**
     * Builds all eight fragments, then places the starting one with replace, which adds it to the
     * container. The others are added later by switchContent on first use.
     */
    private void initFragment() {
        if (mHomeFragment == null) {
            mHomeFragment = new ChairTimeHomeFragment();
        }
        if(mCheckBodyFragment == null) {
            mCheckBodyFragment = new ChairTimeCheckFragment();
        }
        if(mManualFragment == null) {
            mManualFragment = new ChairTimeManualFragment();
        }
        if(mAirFragment == null) {
            mAirFragment = new ChairTimeAirFragment();
        }
        if(mOtherFragment == null) {
            mOtherFragment = new ChairTimeOtherFragment();
        }
        if(mSaveFragment == null) {
            mSaveFragment = new ChairTimeSaveFragment();
        }
        if(mSettingFragment == null) {
            mSettingFragment = new ChairTimeSettingFragment();
        }
        if(mAutoFragment == null) {
            mAutoFragment = new ChairTimeAutoFragment();
        }

        // From isChange the settings fragment opens and the Setting button is highlighted.
        // Otherwise the auto fragment opens and no button is highlighted.
        if(isChange){
            mCurrFragment = mSettingFragment;
            if(mCurrFragment != null){
                // Clears every button first so only Setting stays highlighted.
                cleanBtnState();
                mBtnSetting.timeClickChangeBg(true);
                getSupportFragmentManager().beginTransaction().replace(R.id.chair_time_frame_content,mSettingFragment, ChairTimeActivity.MainChannel.Setting.name).commit();
            }
        }else {
            mCurrFragment = mAutoFragment;
            if (mCurrFragment != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.chair_time_frame_content, mAutoFragment, MainChannel.Auto.name).commit();
            }
        }
    }

    private void initView() {

        exitTv = (TextView) findViewById(R.id.chair_time_home_exit_btn);
        mBtnAuto = (ChairImageButton) findViewById(R.id.chair_time_home_btn_auto);
        mBtnManual = (ChairImageButton) findViewById(R.id.chair_time_home_btn_manual);
        mBtnAir = (ChairImageButton) findViewById(R.id.chair_time_home_btn_air);
        mBtnOher = (ChairImageButton) findViewById(R.id.chair_time_home_btn_other);
        mBtnSave = (ChairImageButton) findViewById(R.id.chair_time_home_btn_save);
        mBtnSetting = (ChairImageButton) findViewById(R.id.chair_time_home_btn_setting);

        mBtnLegTop = (ChairClickImageView) findViewById(R.id.chair_time_home_leg_up_btn);
        mBtnLinkTop = (ChairClickImageView) findViewById(R.id.chair_time_home_linkage_top_btn);
        mBtnLinkBottom = (ChairClickImageView) findViewById(R.id.chair_time_home_linkage_bottom_btn);
        mBtnLegDow = (ChairClickImageView) findViewById(R.id.chair_time_home_leg_down_btn);
        mBtnZero = (ChairClickImageView) findViewById(R.id.chair_time_home_adjust_zero_btn);

        mBtnReturn = (ImageView) findViewById(R.id.chair_time_home_return);
        mbtnPower = (ImageView) findViewById(R.id.chair_time_home_btn_power);

        exitTv.setOnClickListener(this);
        mbtnPower.setOnClickListener(this);
        mBtnReturn.setOnClickListener(this);

        // These five buttons use long-press callbacks: onLongClick starts a movement and
        // onCancelLongClick stops it.
        mBtnLegTop.setOnImgLongClickListener(this);
        mBtnLinkTop.setOnImgLongClickListener(this);
        mBtnLinkBottom.setOnImgLongClickListener(this);
        mBtnLegDow.setOnImgLongClickListener(this);
        mBtnZero.setOnImgLongClickListener(this);

        mBtnManual.setOnClickListener(this);
        mBtnAir.setOnClickListener(this);
        mBtnOher.setOnClickListener(this);
        mBtnSave.setOnClickListener(this);
        mBtnSetting.setOnClickListener(this);
        mBtnAuto.setOnClickListener(this);
    }

    /**
     * Hides the old fragment instead of removing it, so both keep their views and state. A
     * fragment not yet added is added under the given tag; one already added is shown again. If
     * either argument is null, nothing changes, including mCurrFragment.
     */
    public void switchContent(Fragment from, Fragment to, String tag) {
        if (from == null || to == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!to.isAdded()) {
            transaction.hide(from).add(R.id.chair_time_frame_content, to, tag).commit();
        } else {
            transaction.hide(from).show(to).commit();
        }
        // Set after commit so the next incoming frame is routed to the newly shown fragment.
        mCurrFragment = to;
    }

    @Override
    protected DeviceTime createDevice() {
        return new DeviceTime(ChairTimeActivity.this);
    }

    /**
     * Only 10-byte frames are handled; any other length is ignored. Index 2 selects the frame type
     * and indexes 3 to 6 carry its values. Example: a frame with 0xF1 at index 2 and 0x05 at index
     * 3 reaches initWorkState as the start state, and the timer, shoulder and strength bytes at 4
     * to 6 go to the home fragment if it is shown.
     */
    @Override
    protected void notifyDevice(byte[] data) {
        if(data.length == 10) {
            switch (data[2]){
              // Java bytes are signed, so the case constant needs the byte cast. As an int, 0xF1
              // is 241, which does not fit a byte; (byte)0xF1 is -15 and matches the received
              // byte.
              case (byte)0xF1:
                  initWorkState(data[3]);
                  initTimer(data[4]);
                  initShoulderLevel(data[5]);
                  initStrengthLevel(data[6]);
                  break;
              case (byte)0xF2:
                  initAutoState(data);
                  break;
              case (byte)0xF3:
                  initManualState(data);
                  break;
              case (byte)0xF4:
                  // Air data is delivered to whichever of the air or home fragments is shown. It
                  // is not stored, so a fragment shown later waits for the next frame.
                  if (mCurrFragment == mAirFragment){
                      mAirFragment.setAirData(data);
                  }
                  if (mCurrFragment == mHomeFragment){
                      mHomeFragment.setAirData(data);
                  }
                  break;
              case (byte)0xF5:
                  if (mCurrFragment == mOtherFragment){
                    mOtherFragment.setOtherData(data);
                  }
                  if (mCurrFragment == mHomeFragment){
                      mHomeFragment.setOtherData(data);
                  }
                  break;
              case (byte)0xF6:
                  // Voice data is used only while the settings fragment is shown.
                  if (mCurrFragment == mSettingFragment){
                      mSettingFragment.setVoiceData(data);
                  }
                  break;
            }
        }
    }

    /**
     * States 0x02 to 0x04 each lead to the check-body fragment. The first such frame only switches
     * to it; if it is already shown, the frame selects the matching page. So one frame arriving
     * from another screen does not pick a page.
     */
    private void initWorkState(byte data){
        switch (data){
            case 0x02://调整座椅
                if (mCheckBodyFragment != null){
                    if (mCurrFragment != mCheckBodyFragment){
                        switchContent(mCurrFragment,mCheckBodyFragment,MainChannel.Body.name);
                    }else{
                        mCheckBodyFragment.toSeatPage();
                    }
                }
                break;
            case 0x03:
                if (mCheckBodyFragment != null){
                    if (mCurrFragment != mCheckBodyFragment){
                        switchContent(mCurrFragment,mCheckBodyFragment,MainChannel.Body.name);
                    }else{
                        mCheckBodyFragment.toDetectPage();
                    }
                }
                break;
            case 0x04:
                if (mCheckBodyFragment != null){
                    if (mCurrFragment != mCheckBodyFragment){
                            switchContent(mCurrFragment,mCheckBodyFragment,MainChannel.Body.name);
                    }else{
                            mCheckBodyFragment.toAdjustPage();
                    }
                }
                break;
            case 0x05://开始状态
                // Start and end states leave the check-body fragment for the auto fragment. After
                // that switch, mCurrFragment is the auto fragment, so the home check below does
                // not fire for the same frame.
                if(mCurrFragment == mCheckBodyFragment){
                    switchContent(mCurrFragment,mAutoFragment,MainChannel.Auto.name);
                }
                if (mCurrFragment == mHomeFragment){
                    mHomeFragment.setRunState(true);
                }
                break;
            case 0x06://结束状态
                if(mCurrFragment == mCheckBodyFragment){
                    switchContent(mCurrFragment,mAutoFragment,MainChannel.Auto.name);
                }
                if (mCurrFragment == mHomeFragment){
                    mHomeFragment.setRunState(false);
                }
                break;
            default:
                break;
        }
    }
    /**
     * This and the next two methods forward a single value only while the home fragment is shown;
     * otherwise the value is dropped.
     */
    private void initTimer(byte time){
        if (mCurrFragment == mHomeFragment){
            mHomeFragment.setTimer(time);
        }
    }
    private void initShoulderLevel(byte shoulderLevel){
        if (mCurrFragment == mHomeFragment){
            mHomeFragment.setShoulderLevel(shoulderLevel);
        }
    }
    private void initStrengthLevel(byte strength){
        if (mCurrFragment == mHomeFragment){
            mHomeFragment.setStrength(strength);
        }
    }
    /**
     * The mode byte goes to the auto fragment, and the time, shoulder and strength bytes go to the
     * home fragment, each only when that fragment is current.
     */
    private void initAutoState(byte[] data){
        byte autoMode = data[3];
        byte time = data[4];
        byte shoulder = data[5];
        byte strength = data[6];
        if (mCurrFragment == mHomeFragment){
            mHomeFragment.setAutoData(time,shoulder,strength);
        }
        if (mCurrFragment == mAutoFragment){
            mAutoFragment.setAutoMode(autoMode);
        }
    }
    /**
     * Index 3 is passed as the work state, with the leg position, shoulder and strength from
     * indexes 4 to 6. The home and manual fragments get the same values.
     */
    private void initManualState(byte[] data){
        byte workState_1 = data[3];
        byte workState_2 = data[3];
        byte leg_position = data[4];
        byte shoulder = data[5];
        byte strength = data[6];
        if (mCurrFragment == mHomeFragment){
            mHomeFragment.setManualData(leg_position,shoulder,strength,workState_2);
        }
        if (mCurrFragment == mManualFragment){
            mManualFragment.setManualData(leg_position,shoulder,strength,workState_2);
        }
    }

    /**
     * Every mode button is reset here, so callers highlight the chosen one afterwards to keep a
     * single selection.
     */
    private void cleanBtnState(){//按钮单选功能
        mBtnAuto.timeClickChangeBg(false);
        mBtnManual.timeClickChangeBg(false);
        mBtnAir.timeClickChangeBg(false);
        mBtnOher.timeClickChangeBg(false);
        mBtnSave.timeClickChangeBg(false);
        mBtnSetting.timeClickChangeBg(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chair_time_home_exit_btn){
            BleUtli.closeBle();
            finish();
        }else if(id == R.id.chair_time_home_btn_power){
               // The first press sends power-off, since isRun starts true; later presses alternate
               // between power-on and power-off.
               if(isRun) {
                   isRun = false;
                   sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command,TimeCommandUtils.hexValue_timeMachine_powerOff));
               }else{
                   isRun = true;
                   sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command,TimeCommandUtils.hexValue_timeMachine_powerOn));
               }
        }else if (id == R.id.chair_time_home_btn_auto){
            // Nothing happens while the button reports itself as already clicked, which avoids
            // switching to the fragment already shown. The Auto button shows the home fragment,
            // tagged Home.
            if (!mBtnAuto.isClick()){
               cleanBtnState();
               mBtnAuto.timeClickChangeBg(true);
               switchContent(mCurrFragment,mHomeFragment,MainChannel.Home.name);
            }
        }else if (id == R.id.chair_time_home_btn_manual){
            if (!mBtnManual.isClick()){
                cleanBtnState();
                mBtnManual.timeClickChangeBg(true);
                switchContent(mCurrFragment,mManualFragment,MainChannel.Manual.name);
            }
        }else if (id == R.id.chair_time_home_btn_air){
            if (!mBtnAir.isClick()){
                cleanBtnState();
                mBtnAir.timeClickChangeBg(true);
                switchContent(mCurrFragment,mAirFragment,MainChannel.Air.name);
            }
        }else if (id == R.id.chair_time_home_btn_other){
            if (!mBtnOher.isClick()){
                cleanBtnState();
                mBtnOher.timeClickChangeBg(true);
                switchContent(mCurrFragment,mOtherFragment,MainChannel.Other.name);
            }
        }else if (id == R.id.chair_time_home_btn_save){
            if (!mBtnSave.isClick()){
                cleanBtnState();
                mBtnSave.timeClickChangeBg(true);
                switchContent(mCurrFragment,mSaveFragment,MainChannel.Save.name);
            }
        }else if (id == R.id.chair_time_home_btn_setting){
            if (!mBtnSetting.isClick()){
                cleanBtnState();
                mBtnSetting.timeClickChangeBg(true);
                switchContent(mCurrFragment,mSettingFragment,MainChannel.Setting.name);
            }
        }else if (id == R.id.chair_time_home_return){
            // From the auto fragment, Return goes to the home fragment and leaves the button
            // highlights unchanged. From any other fragment, it highlights Auto and shows the auto
            // fragment.
            if(mCurrFragment == mAutoFragment){
                switchContent(mCurrFragment,mHomeFragment,MainChannel.Home.name);
            }else{
                cleanBtnState();
                mBtnAuto.timeClickChangeBg(true);
                switchContent(mCurrFragment,mAutoFragment,MainChannel.Auto.name);
            }
        }
    }

    @Override
    public void onLongClick(View v) {
        int id = v.getId();
        if (id == R.id.chair_time_home_leg_up_btn){
            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command,TimeCommandUtils.hexValue_timeMachine_adjustLeg_up));
        }else if(id == R.id.chair_time_home_leg_down_btn){
            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command,TimeCommandUtils.hexValue_timeMachine_adjustLeg_down));
        }else if(id == R.id.chair_time_home_linkage_top_btn){
            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command,TimeCommandUtils.hexValue_timeMachine_adjustLinkage_up));
        }else if(id == R.id.chair_time_home_linkage_bottom_btn){
            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command,TimeCommandUtils.hexValue_timeMachine_adjustLinkage_down));
        }else if (id == R.id.chair_time_home_adjust_zero_btn){
            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command,TimeCommandUtils.hexValue_timeMachine_adjust_zero));
        }
    }

    @Override
    public void onCancelLongClick(View v) {
        // The same stop command is sent whichever button was released, so it ends any adjustment
        // started by onLongClick.
        sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command,TimeCommandUtils.hexValue_timeMachine_adjust_stop));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Opens the system Bluetooth settings screen.
     */
    private void toBle() {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void openBleDialog() {
        // Not shown when the activity was opened with isChange set.
        if (!isChange) {
            initBleDialog();
        }
    }

    /**
     * The title and message are fixed strings, not resources. Confirm closes the dialog and opens
     * Bluetooth settings; cancel only closes it.
     */
    private void initBleDialog() {
        final ChairTimeDialog dialog = new ChairTimeDialog(ChairTimeActivity.this);
        dialog.setTitle("蓝牙连接").setIsWidth(false).setContent("连接私人订制需要系统蓝牙支持，点击确认跳转蓝牙连接").setOnClickBottomListener(new ChairTimeDialog.OnClickBottomListener() {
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

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning from another activity, such as the Bluetooth settings opened by toBle, runs
        // checekBle again.
        checekBle();
    }

    /**
     * The name strings are used as fragment tags in the transactions; the shown code never reads
     * id. Auto's tag is the lowercase "auto" as given.
     */
    public enum MainChannel {
        Body(0, "Body"),
        Home(1, "Home"),
        Manual(2, "Manual"),
        Air(3, "Air"),
        Other(4, "Other"),
        Save(5, "Save"),
        Setting(6, "Setting"),
        Auto(7,"auto");

        public int id;
        public String name;

        private MainChannel(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
