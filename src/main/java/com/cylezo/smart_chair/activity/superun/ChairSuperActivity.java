/*
 * Drives the main screen for a DeviceSuperRun chair. It applies the saved locale, or Chinese,
 * before building its views, shows a home fragment and swaps to a settings fragment on tab clicks.
 * Bluetooth notifications come in through notifyDevice, are unescaped and rebuilt into 52-byte
 * frames. Bytes of each frame then update the run button, home text, settings controls and
 * language. A frame can also open ChairSuperCheckActivity, gated by the shared superCheck
 * preference, which onCreate sets and the check screen clears when the user backs out. A language
 * change reported by the chair restarts this activity with the same extras.
 */
package com.cylezo.smart_chair.activity.superun;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cylezo.R;
import com.cylezo.common.dialog.MassagePunchDialog;
import com.cylezo.rentevia_common.ktx.ToastKt;
import com.cylezo.smart_chair.ChairBaseActivity;
import com.cylezo.smart_chair.activity.superun.fragment.ChairSuperHomeFragment;
import com.cylezo.smart_chair.activity.superun.fragment.ChairSuperSettingFragment;
import com.cylezo.smart_chair.bluetoothdevice.DeviceSuperRun;
import com.cylezo.smart_chair.utils.CrcUtil;
import com.cylezo.smart_chair.utils.HexUtil;
import com.cylezo.smart_chair.utils.LocaleUtils;
import com.cylezo.smart_chair.utils.PreferencesHelper;
import com.cylezo.smart_chair.utils.command.SuperRunCommandUtil;
import com.cylezo.smart_chair.widget.ChairClickImageView;

import java.util.Locale;

@Route(path = "/smartChair/superRun")
public class ChairSuperActivity extends ChairBaseActivity<DeviceSuperRun> implements View.OnClickListener {
    private ChairClickImageView mBtnClose;
    private ChairClickImageView mBtnRun;
    private LinearLayout mBtnHome;
    private LinearLayout mBtnSetting;

    private Fragment mCurrFragment;
    private ChairSuperHomeFragment mHomeFragment;
    private ChairSuperSettingFragment mSettingFragment;


    /**
     * Holds the frame being rebuilt across notifications. Empty means no 7e start has been seen
     * since the last processed frame, so continuation chunks are dropped.
     */
    private byte[] bytesNotify = new byte[]{};
    private boolean isChange = false;
    /**
     * Last language code seen: 0 means Chinese and any other value means US English. initView
     * seeds it from the saved locale, so a first frame that matches it causes no restart.
     */
    private int language = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so the layout below inflates with the
        // saved locale, or with Chinese when none has been saved.
        if (LocaleUtils.getUserLocaleSuper(this)!=null) {
            //存在已选择的语言，也就是有更改语言的操作
            //1.判断当前Locale和保存的Locale是否一致，不是一致就更改
            Locale locale=LocaleUtils.getUserLocaleSuper(this);

            if(LocaleUtils.needUpdateLocale(this, locale)){
                LocaleUtils.updateLocaleSuper(this,locale);
            }
        }else{
            if (LocaleUtils.needUpdateLocale(this, LocaleUtils.LOCALE_CHINESE)) {
                LocaleUtils.updateLocaleSuper(this, LocaleUtils.LOCALE_CHINESE);
            }
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.chair_superun_home_main);
        // Because superCheck is set here, the first frame whose check bit is set opens the check
        // screen. Backing out of that screen clears the flag, and after that only the adjust bit
        // opens it.
        PreferencesHelper.setSuperCheck(this,true);
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initView();

        initFragment();

        massageSign();
    }

    //马杀鸡签到
    private void  massageSign(){
        new MassagePunchDialog().massageSign(mac,getSupportFragmentManager());
    }



    @Override
    protected void notifyDevice(byte[] value) {
        // The chunk goes to a hex string and back because the unescaping works on the text form,
        // so a chunk can shrink before framing.
        String hexStr = HexUtil.bytesToHexString(value);

        // Removes the byte escaping: 5e 7d becomes 7e and 5e 5d becomes 5e.
        hexStr = HexUtil.unescapeHexBytes(hexStr);
        value = HexUtil.hexStringToBytes(hexStr);

        // A chunk that starts with 7e discards any partial frame and is processed once it holds at
        // least 52 bytes. Other chunks are appended only after a start has been seen, and they are
        // processed only when the total is exactly 52 bytes.
        if (value[0] == (byte) 0x7e) {
            bytesNotify = new byte[]{};
            bytesNotify = CrcUtil.concatAll(bytesNotify, value);
            if (bytesNotify.length < 52) {
                return;
            }
        } else {
            if (bytesNotify.length == 0) {
                return;
            }
            if (bytesNotify.length > 0) {
                // Example: a 20-byte chunk starting with 7e waits, and a following 32-byte chunk
                // makes 52, so the frame is processed. Three 20-byte chunks would give 60, which
                // never equals 52, so that buffer waits until the next 7e resets it.
                bytesNotify = CrcUtil.concatAll(bytesNotify, value);
                if (bytesNotify.length != 52) {
                    return;
                }
            }
        }
        // The buffer is emptied before the bytes are used, so the next chunk must begin a new
        // frame with 7e.
        byte[] bs = bytesNotify.clone();
        bytesNotify = new byte[]{};

        // Byte 14 drives the run button and home text, byte 15 can open the check screen, and byte
        // 46 can change the language. updateLanguage may finish this activity, yet the lines below
        // still run on the finishing instance.
        initRunState(bs[14]);
        toCheckPage(bs[15]);
        updateLanguage(bs[46]);
        // Settings controls are refreshed from the frame only while that fragment is shown; the
        // home fragment gets its text through initRunState.
        if (mCurrFragment == mSettingFragment) {
            //从底层更新UI
            mSettingFragment.updateVoiceSwtich(bs[14]);
            mSettingFragment.updateLightSwtich(bs[41]);
            mSettingFragment.updateLanguage(bs[46]);
            mSettingFragment.updateLevel(bs[47]);
        }

    }

    //更新语言
    public void updateLanguage(byte language){
        // A repeated code returns early, so the locale is checked and saved only when the chair
        // reports a different value.
        if(this.language==language){
            return;
        }
        this.language=language;
        // Example: with 0 stored and a frame byte of 1, the field becomes 1. If the current locale
        // is not already US, it is saved and the activity restarts. A byte of 2 would also pick
        // US.
        if(language==0){
            //底层是中文
            if (LocaleUtils.needUpdateLocale(this, LocaleUtils.LOCALE_CHINESE)) {
                LocaleUtils.updateLocaleSuper(this, LocaleUtils.LOCALE_CHINESE);
                restartAct();
            }
        }else{
            //英语
            if (LocaleUtils.needUpdateLocale(this, LocaleUtils.LOCALE_US)) {
                LocaleUtils.updateLocaleSuper(this, LocaleUtils.LOCALE_US);
                restartAct();
            }
        }
    }

    public enum MainChannel {
        /**
         * Each constant's name is the tag used when its fragment is added to or replaced in the
         * content frame.
         */
        Setting(0, "setting"), Home(1, "home");
        public int id;
        public String name;

        MainChannel(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    //重启本页面
    private void restartAct() {
        // finish comes before startActivity, and the new instance gets isChange true plus the
        // current modelId and mac. overridePendingTransition(0, 0) removes the transition
        // animation so the restart does not look like a page change.
        finish();
        Intent intent = new Intent(this, ChairSuperActivity.class);
        intent.putExtra("isChange",true);
        intent.putExtra("modelId", modelId);
        intent.putExtra("mac", mac);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }


    private void initRunState(byte btnState) {
        // The value from getLow2 is split by arithmetic: its quotient by 2 sets the run button
        // state and its remainder picks the home text. Example: 3 gives quotient 1, so
        // setStateNoBg(true), and remainder 1, so changeText(false) while home is shown. 0 gives
        // setStateNoBg(false) and changeText(true).
        int btnByte = HexUtil.getLow2(btnState);
        int byteTemp = btnByte / 2;
        int StateByte = btnByte % 2;
        if (byteTemp == 1) {
            mBtnRun.setStateNoBg(true);
        } else {
            mBtnRun.setStateNoBg(false);
        }
        if (mCurrFragment == mHomeFragment) {
            if (StateByte == 0) {
                mHomeFragment.changeText(true);
            } else {
                mHomeFragment.changeText(false);

            }
        }
    }

    private void toCheckPage(byte runByte) {
        // goNext is the remainder of getLow2 by 2 and goAdjust is getLow3 divided by 4, each true
        // only when the result equals 1. Example: if getLow2 gives 1 and getLow3 gives 4, both are
        // true and the check screen opens whatever superCheck holds.
        int byte0 = HexUtil.getLow2(runByte);
        int byte1 = HexUtil.getLow3(runByte);
        byte0 = byte0 % 2;
        boolean goNext = byte0 == 1 ? true : false;
        byte1 = byte1 / 4;
        boolean goAdjust = byte1 == 1 ? true : false;
        if (goNext) {
            // With superCheck set, goNext alone opens the check screen; without it, goAdjust must
            // also be true.
            boolean superCheck=PreferencesHelper.getSuperCheck(this);
            if(superCheck){
                //跳转至读取肩机页面
                IntentBle(ChairSuperCheckActivity.class);
            }else{
                if (goAdjust) {
                    IntentBle(ChairSuperCheckActivity.class);
                }
            }
        }
    }

    private void initFragment() {
        if (mHomeFragment == null) {
            mHomeFragment = new ChairSuperHomeFragment();
        }
        if (mSettingFragment == null) {
            mSettingFragment = new ChairSuperSettingFragment();
        }
        // Home is the first fragment shown. replace clears whatever the container held, while
        // later tab switches hide and add instead of replacing.
        mCurrFragment = mHomeFragment;
        if (mCurrFragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.chair_superun_frame_content, mHomeFragment, MainChannel.Home.name)
                    .commit();
        }

    }

    private void initView() {
        if(getIntent()!=null){
            isChange=getIntent().getBooleanExtra("isChange",false);
        }
        // Seeds language from the saved locale through the == checks below: 0 for simplified
        // Chinese, 1 for US, otherwise unchanged. updateLanguage then compares each frame against
        // it.
        if(LocaleUtils.getUserLocaleSuper(this)== Locale.SIMPLIFIED_CHINESE){
            language=0;
        }else if(LocaleUtils.getUserLocaleSuper(this)==Locale.US){
            language=1;
        }
        mBtnHome = findViewById(R.id.chair_superun_to_home_btn);
        mBtnSetting = findViewById(R.id.chair_superun_to_setting_btn);
        mBtnClose = findViewById(R.id.chair_superun_main_close_img);
        mBtnRun = findViewById(R.id.chair_superun_main_runstate_img);
        mBtnClose.setOnClickListener(this);
        mBtnRun.setOnClickListener(this);
        mBtnHome.setOnClickListener(this);
        mBtnSetting.setOnClickListener(this);
    }

    /**
     * Hides the current fragment and either adds the target on first use or shows it again, so
     * both fragments stay attached across tab switches. Nothing happens if either argument is
     * null, and mCurrFragment changes only when a transaction is committed.
     */
    public void switchContent(Fragment from, Fragment to, String tag) {
        if (from != null) {
            if (to != null) {
                FragmentTransaction transaction = getSupportFragmentManager()
                        .beginTransaction();
                if (!to.isAdded())
                    transaction.hide(from).add(R.id.chair_superun_frame_content, to, tag)
                            .commit();
                else
                    transaction.hide(from).show(to).commit();
                mCurrFragment = to;
            }
        }
    }

    @Override
    protected DeviceSuperRun createDevice() {
        return new DeviceSuperRun(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chair_superun_to_home_btn) {
            mBtnHome.setBackgroundResource(R.drawable.chair_super_home_stoke_btn);
            mBtnSetting.setBackground(null);
            // Clicking the tab already shown passes the same fragment as from and to, which hides
            // and then shows it in one transaction.
            switchContent(mCurrFragment, mHomeFragment, MainChannel.Home.name);
        } else if (id == R.id.chair_superun_to_setting_btn) {
            mBtnSetting.setBackgroundResource(R.drawable.chair_super_home_stoke_btn);
            mBtnHome.setBackground(null);
            switchContent(mCurrFragment, mSettingFragment, MainChannel.Setting.name);
        } else if (id == R.id.chair_superun_main_runstate_img) {
            // The run button only sends this command; its look is updated later from byte 14 of a
            // following frame, not here.
            sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_system_pause));
        } else if (id == R.id.chair_superun_main_close_img) {
            finish();
        }
    }

    /**
     * Same steps as the settings tab click, callable from elsewhere, as onResume does.
     */
    public void toSettingPage(){
        mBtnSetting.setBackgroundResource(R.drawable.chair_super_home_stoke_btn);
        mBtnHome.setBackground(null);
        switchContent(mCurrFragment, mSettingFragment, MainChannel.Setting.name);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before switching, so each time the preference is set leads to a
        // single jump to settings.
        boolean isTrans=PreferencesHelper.getSuperLanguage(this);
        if(isTrans){
            PreferencesHelper.setSuperLanguage(this,false);
            toSettingPage();
        }
    }

    @Override
    protected void connectFail() {
        super.connectFail();
        ToastKt.showToast("蓝牙连接失败");
    }

    @Override
    protected void connectSuccess() {
        super.connectSuccess();
        ToastKt.showToast("蓝牙连接成功");
    }
}
