/*
 * Shows and controls a massage chair's "super" modes: raw device notifications are reassembled
 * into 52-byte status frames, and fixed byte offsets in each frame drive the run button, the
 * strength bar and whichever of four mode fragments is visible. The mode tabs swap those fragments
 * by hiding and showing them, so each keeps its state. The three bottom buttons set bottomAirType,
 * which chooses both the frame byte shown on the bar and the command sent by the add and reduce
 * buttons. onCreate must apply the locale before inflating the layout, and must call initView
 * before initFragment, because initFragment reads PageIndex and the views that initView binds.
 */
package com.cylezo.smart_chair.activity.superun;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cylezo.R;
import com.cylezo.smart_chair.ChairBaseActivity;
import com.cylezo.smart_chair.activity.superun.fragment.ChairSuperAdjustFragment;
import com.cylezo.smart_chair.activity.superun.fragment.ChairSuperAutoFragment;
import com.cylezo.smart_chair.activity.superun.fragment.ChairSuperManualFragment;
import com.cylezo.smart_chair.activity.superun.fragment.ChairSuperPersonFragment;
import com.cylezo.smart_chair.bluetoothdevice.DeviceSuperRun;
import com.cylezo.smart_chair.utils.CrcUtil;
import com.cylezo.smart_chair.utils.HexUtil;
import com.cylezo.smart_chair.utils.LocaleUtils;
import com.cylezo.smart_chair.utils.PreferencesHelper;
import com.cylezo.smart_chair.utils.command.SuperRunCommandUtil;
import com.cylezo.smart_chair.widget.ChairClickImageView;

import java.util.Locale;

/**
 * The generic parameter ties the screen to a DeviceSuperRun, which createDevice supplies; every
 * registered view routes its clicks to the single onClick.
 */
public class ChairSuperModeActivity extends ChairBaseActivity<DeviceSuperRun> implements View.OnClickListener {
    private ChairClickImageView mBtnReturn;
    /**
     * Shows the running state decoded by initRunState from each frame; tapping it only sends the
     * pause command and does not change the button itself.
     */
    private ChairClickImageView mBtnRun;
    /**
     * Display only: it is disabled in initView, and its 0–100 progress is set from frames by
     * updateSpeed, update5DStrength or updateAirStrength.
     */
    private SeekBar mAirLevelBar;
    private ImageView mImgReduce;
    private ImageView mImgeAdd;

    //创建Fragment对象
    private ChairSuperAutoFragment mAutoFragment;
    /**
     * Each fragment is created once and kept; switchContent hides rather than removes them, so one
     * instance serves the whole activity's life.
     */
    private ChairSuperPersonFragment mPersonFragement;
    private ChairSuperManualFragment mManualFragment;
    private ChairSuperAdjustFragment mAdujustFragment;

    private LinearLayout mTabAuto;
    private LinearLayout mTabPerson;
    private LinearLayout mTabManual;
    private LinearLayout mTabAdjust;
    private ChairClickImageView mBtnAir;
    private ChairClickImageView mBtn5D;
    private ChairClickImageView mBtnSpeed;

    //传递数据key
    private int PageIndex = 0;
    /**
     * notifyDevice compares this by identity to route frame fields, so it must always point at the
     * visible fragment; initFragment and switchContent keep it in step.
     */
    private Fragment mCurrFragment;//当前页

    //按摩程序Type
    public enum MainChannel {
        Auto(0, "Auto"),
        Person(1, "Person"),
        Manual(2, "Manual"),
        Adjust(3, "Adjust");

        private MainChannel(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int id;
        public String name;
    }

    //语言设置
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView so that resources loaded while inflating
        // the layout use the chosen locale.
        if (LocaleUtils.getUserLocale(this) != null) {
            Locale mlocale = LocaleUtils.getUserLocaleSuper(this);
            if (LocaleUtils.needUpdateLocale(this, mlocale)) {
                LocaleUtils.updateLocale(this, mlocale);
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chair_superun_mode_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
        initFragment();
    }

    /**
     * Holds the bottom strength controls; it is hidden only while the Adjust page is shown.
     */
    private LinearLayout mBotAdjust;

    /**
     * Creates the four fragments if absent, then places only the start page with replace and
     * highlights its tab; for example, a "page" extra of 3 (or 9) takes the else branch, shows
     * Adjust and hides mBotAdjust.
     */
    private void initFragment() {
        mBotAdjust.setVisibility(View.VISIBLE);
        if (mAutoFragment == null) {
            mAutoFragment = new ChairSuperAutoFragment();
        }
        if (mPersonFragement == null) {
            mPersonFragement = new ChairSuperPersonFragment();
        }
        if (mManualFragment == null) {
            mManualFragment = new ChairSuperManualFragment();
        }
        if (mAdujustFragment == null) {
            mAdujustFragment = new ChairSuperAdjustFragment();
        }
        //默认自动
        if (PageIndex == MainChannel.Auto.id) {
            mCurrFragment = mAutoFragment;
            if (mCurrFragment != null) {
                mTabAuto.setBackgroundResource(R.drawable.chair_super_home_stoke_btn);
                // The other fragments are not added here; switchContent adds each one on its first
                // selection.
                getSupportFragmentManager().beginTransaction().replace(R.id.chair_superun_frame_content, mAutoFragment, MainChannel.Auto.name).commit();
            }
        } else if (PageIndex == MainChannel.Person.id) {
            mCurrFragment = mPersonFragement;
            if (mCurrFragment != null) {
                mTabPerson.setBackgroundResource(R.drawable.chair_super_home_stoke_btn);
                getSupportFragmentManager().beginTransaction().replace(R.id.chair_superun_frame_content, mPersonFragement, MainChannel.Person.name).commit();
            }
        } else if (PageIndex == MainChannel.Manual.id) {
            mCurrFragment = mManualFragment;
            if (mCurrFragment != null) {
                mTabManual.setBackgroundResource(R.drawable.chair_super_home_stoke_btn);
                getSupportFragmentManager().beginTransaction().replace(R.id.chair_superun_frame_content, mManualFragment, MainChannel.Manual.name).commit();
            }
        } else {
            mCurrFragment = mAdujustFragment;
            if (mCurrFragment != null) {
                mTabAdjust.setBackgroundResource(R.drawable.chair_super_home_stoke_btn);
                getSupportFragmentManager().beginTransaction().replace(R.id.chair_superun_frame_content, mAdujustFragment, MainChannel.Adjust.name).commit();
                mBotAdjust.setVisibility(View.GONE);
            }
        }
    }

    //解析数据
    private byte[] bytesNotify = new byte[0];

    @Override
    protected void notifyDevice(byte[] notifyData) {
        // 反转义: 5e7d -> 7e, 5e5d -> 5e
        byte[] bytes = HexUtil.hexStringToBytes(HexUtil.unescapeHexBytes(HexUtil.bytesToHexString(notifyData)));
        // A chunk that starts with 0x7e opens a new frame: any partial data is discarded and the
        // method returns to wait for more chunks. A chunk without 0x7e is dropped when no frame is
        // open.
        if (bytes[0] == 0x7e) {
            bytesNotify = new byte[0];
            bytesNotify = CrcUtil.concatAll(bytesNotify, bytes);
            return;
        } else {
            if (bytesNotify.length == 0) return;
        }
        if (bytesNotify.length > 0) {
            bytesNotify = CrcUtil.concatAll(bytesNotify, bytes);
            // Only an exact total of 52 bytes completes a frame, as in chunks of 20 + 20 + 12. A
            // total that passes 52 keeps growing until the next 0x7e chunk resets the buffer.
            if (bytesNotify.length != 52) {
                return;// 继续接收 notify
            }
        }
        // The buffer is copied and then emptied, so the next chunk starts a fresh frame while this
        // one is decoded by fixed offsets.
        byte[] clone = bytesNotify.clone();
        bytesNotify = new byte[0];
        initRunState(clone[14]);
        toCheckPage(clone[15]);//初始系统检查
        // Only the bar for the selected bottom mode is refreshed, each from its own byte: 26 for
        // vibration, 25 for 5D, 33 for air.
        if (bottomAirType == 1)//震动按摩
            updateSpeed(clone[26]);
        if (bottomAirType == 2)//5D按摩
            update5DStrength(clone[25]);
        if (bottomAirType == 3)//舒适气压
            updateAirStrength(clone[33]);
        // Only the visible fragment is updated; hidden fragments receive nothing until they are
        // shown again. Time is passed as bytes 19 then 18.
        if (mCurrFragment == mAutoFragment) {//自动
            mAutoFragment.update6DLocation(clone[23]);
            mAutoFragment.updateTime(clone[19], clone[18]);
            mAutoFragment.updateAutoMode(clone[37]);
            mAutoFragment.updateRoller(clone[38]);
            mAutoFragment.updateHeat(clone[40]);
            mAutoFragment.updateAir(clone[35]);
        }
        if (mCurrFragment == mPersonFragement) {//自助
            mPersonFragement.updateTime(clone[19], clone[18]);
            mPersonFragement.update6DLocation(clone[23]);
            mPersonFragement.updateAir(clone[35]);
            mPersonFragement.updateAutoMode(clone[37]);
            mPersonFragement.updateRoller(clone[38]);
            mPersonFragement.updateHeat(clone[40]);
        }
        if (mCurrFragment == mManualFragment) {//手动
            mManualFragment.updateTime(clone[19], clone[18]);
            mManualFragment.updateTact(clone[27], clone[28]);
            mManualFragment.update6DLocation(clone[23]);
            mManualFragment.updatePart(clone[29]);
            mManualFragment.updateWidth(clone[22]);
            mManualFragment.updateAir(clone[35]);
            mManualFragment.updateRoller(clone[38]);
            mManualFragment.updateHeat(clone[40]);
        }
        if (mCurrFragment == mAdujustFragment) {//调整
            mAdujustFragment.updateZero(clone[36]);
        }
    }

    @Override
    protected DeviceSuperRun createDevice() {
        return new DeviceSuperRun(this);
    }

    /**
     * Maps levels 0–6 from HexUtil.getLow4 onto the bar in steps of about 100/6; for example,
     * level 3 gives 51. Any other level leaves the bar unchanged.
     */
    private void updateSpeed(byte speed) {//震动按摩器
        switch (HexUtil.getLow4(speed)) {
            case 0x00://震动级别为0
                mAirLevelBar.setProgress(0);
                break;
            case 0x01://震动级别为1
                mAirLevelBar.setProgress(17);
                break;
            case 0x02://震动级别为2
                mAirLevelBar.setProgress(34);
                break;
            case 0x03://震动级别为3
                mAirLevelBar.setProgress(51);
                break;
            case 0x04://震动级别为4
                mAirLevelBar.setProgress(67);
                break;
            case 0x05://震动级别为5
                mAirLevelBar.setProgress(84);
                break;
            case 0x06://震动级别为6
                mAirLevelBar.setProgress(100);
                break;
        }
    }

    /**
     * Levels 1–11 step by 8 (level 5 gives 40), but level 12 jumps to 100 instead of 96; values
     * above 12 change nothing.
     */
    private void update5DStrength(byte strength) {//5D力度
        switch (HexUtil.getLow4(strength)) {
            case 0x00://DIpck 力度为 0
                mAirLevelBar.setProgress(0);
                break;
            case 0x01://Dick 力度为 1
                mAirLevelBar.setProgress(8);
                break;
            case 0x02://Dick 力度为 2
                mAirLevelBar.setProgress(16);
                break;
            case 0x03://Dpck 力度为 3
                mAirLevelBar.setProgress(24);
                break;
            case 0x04://Dpck 力度为 4
                mAirLevelBar.setProgress(32);
                break;
            case 0x05://Dpck 力度为 5
                mAirLevelBar.setProgress(40);
                break;
            case 0x06://Dpck 力度为 6
                mAirLevelBar.setProgress(48);
                break;
            case 0x07://Dack 力度为 7
                mAirLevelBar.setProgress(56);
                break;
            case 0x08://Dack 力度为 8
                mAirLevelBar.setProgress(64);
                break;
            case 0x09://Dack 力度为 9
                mAirLevelBar.setProgress(72);
                break;
            case 0x0A://Dack 力度为 10
                mAirLevelBar.setProgress(80);
                break;
            case 0x0B://Dack 力度为 11
                mAirLevelBar.setProgress(88);
                break;
            case 0x0C://Dack 力度为 12
                mAirLevelBar.setProgress(100);
                break;
        }
    }

    /**
     * The whole byte is compared without masking, so only the exact values 0–6 move the bar.
     */
    private void updateAirStrength(byte strength) {//气压
        switch (strength) {
            case (byte) 0x00://气压为 0
                mAirLevelBar.setProgress(0);
                break;
            case (byte) 0x01://气压为 1
                mAirLevelBar.setProgress(17);
                break;
            case (byte) 0x02://气压为 2
                mAirLevelBar.setProgress(34);
                break;
            case (byte) 0x03://气压为 3
                mAirLevelBar.setProgress(51);
                break;
            case (byte) 0x04://气压为 4
                mAirLevelBar.setProgress(67);
                break;
            case (byte) 0x05://气压为 5
                mAirLevelBar.setProgress(84);
                break;
            case (byte) 0x06://气压为 6
                mAirLevelBar.setProgress(100);
                break;
        }
    }

    //初始化运行状态
    private void initRunState(byte runState) {
        int low2 = HexUtil.getLow2(runState);
        int i = low2 / 2;
        if (i == 1) {
            mBtnRun.setStateNoBg(true);
        } else {
            mBtnRun.setStateNoBg(false);
        }
    }

    /**
     * The check screen opens only when getLow2 is odd, and then only if the stored super-check
     * preference is set or getLow3 is in 4–7 (low3 / 4 == 1). Because it runs on every complete
     * frame, it is evaluated again for each frame.
     */
    private void toCheckPage(byte checkState) {//检测界面
        int low2 = HexUtil.getLow2(checkState);
        int low3 = HexUtil.getLow3(checkState);
        boolean b = low2 % 2 == 1;
        boolean b1 = low3 / 4 == 1;
        if (!b) return;
        boolean superCheck = PreferencesHelper.getSuperCheck(this);
        if (superCheck) {
            IntentBle(ChairSuperCheckActivity.class);
        } else {
            if (b1)
                IntentBle(ChairSuperCheckActivity.class);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.chair_superun_adjust_air_add) {//增加力度
            // The command depends on bottomAirType; any value other than 1–3 sends nothing.
            if (bottomAirType == 3) {//气压
                sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_air_strength_add));
            } else if (bottomAirType == 2) {//5D
                sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_5d_strength_add));
            } else if (bottomAirType == 1) {//震动
                sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_massage_strength_add));
            }

        } else if (id == R.id.chair_superun_adjust_air_reduce) {//减小力度
            if (bottomAirType == 3) {//气压
                sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_air_strength_reduce));
            } else if (bottomAirType == 2) {//5D
                sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_5d_strength_reduce));
            } else if (bottomAirType == 1) {//震动
                sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_massage_strength_reduce));
            }
        } else if (id == R.id.chair_superun_main_retreat_img) {//返回
            finish();
        } else if (id == R.id.chair_superun_main_runstate_img) {//开始/停止运行
            // Start and stop send the same command; the button's look follows the next frame
            // through initRunState.
            sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_system_pause));
        } else if (id == R.id.chair_superun_mode_tab_auto) {//自动模式
            // Each tab clears every highlight, marks itself and swaps fragments; Adjust also hides
            // the bottom strength controls, and the other tabs restore them.
            mBotAdjust.setVisibility(View.VISIBLE);
            cleanTabState();
            mTabAuto.setBackgroundResource(R.drawable.chair_super_home_stoke_btn);
            switchContent(mCurrFragment, mAutoFragment, MainChannel.Auto.name);
        } else if (id == R.id.chair_superun_mode_tab_person) {//自助模式
            mBotAdjust.setVisibility(View.VISIBLE);
            cleanTabState();
            mTabPerson.setBackgroundResource(R.drawable.chair_super_home_stoke_btn);
            switchContent(mCurrFragment, mPersonFragement, MainChannel.Person.name);
        } else if (id == R.id.chair_superun_mode_tab_manual) {//手动模式
            mBotAdjust.setVisibility(View.VISIBLE);
            cleanTabState();
            mTabManual.setBackgroundResource(R.drawable.chair_super_home_stoke_btn);
            switchContent(mCurrFragment, mManualFragment, MainChannel.Manual.name);
        } else if (id == R.id.chair_superun_mode_tab_adjust) {//调整
            cleanTabState();
            mBotAdjust.setVisibility(View.GONE);
            mTabAdjust.setBackgroundResource(R.drawable.chair_super_home_stoke_btn);
            switchContent(mCurrFragment, mAdujustFragment, MainChannel.Adjust.name);
        } else if (id == R.id.chair_superun_mode_air_vivrato) {//震动按摩
            // Tapping the mode that is already selected returns early, which avoids clearing and
            // re-setting the same state.
            if (mBtnSpeed.isClick())
                return;
            cleanAirState();
            String modeText1 = getString(R.string.chair_superun_adjust_modeText1);
            tipTv.setText(modeText1);
            // Changing the type does not move the bar at once; it shows the new mode's value when
            // the next complete frame arrives.
            bottomAirType = 1;
            mBtnSpeed.setStateNoBg(true);
        } else if (id == R.id.chair_superun_mode_air_5d) {//5D放松
            if (mBtn5D.isClick())
                return;
            cleanAirState();
            String modeText2 = getString(R.string.chair_superun_adjust_modeText2);
            tipTv.setText(modeText2);
            bottomAirType = 2;
            mBtn5D.setStateNoBg(true);
        } else if (id == R.id.chair_superun_mode_air_pressure) {//舒适气压
            if (mBtnAir.isClick())
                return;
            cleanAirState();
            String modeText3 = getString(R.string.chair_superun_adjust_modeText3);
            tipTv.setText(modeText3);
            bottomAirType = 3;
            mBtnAir.setStateNoBg(true);
        }
    }

    //重置记忆中image背景
    private void cleanTabState() {
        mTabAuto.setBackground(null);
        mTabPerson.setBackground(null);
        mTabManual.setBackground(null);
        mTabAdjust.setBackground(null);
    }

    //重置记忆中image背景
    private void cleanAirState() {
        mBtnAir.setStateNoBg(false);
        mBtnSpeed.setStateNoBg(false);
        mBtn5D.setStateNoBg(false);
    }

    private TextView tipTv;
    /**
     * Starts at 3, which matches the air button that initView selects.
     */
    private int bottomAirType = 0x3;//底部时舒适气压,1:震动按摩，2:5D放松，3:舒适气压

    private void initView() {
        if (getIntent() != null) {
            // With no "page" extra the default 0 opens the Auto page.
            PageIndex = getIntent().getIntExtra("page", 0);
        }
        tipTv = findViewById(R.id.chair_superun_air_seekbar_tip01);
        mImgReduce = findViewById(R.id.chair_superun_adjust_air_reduce);
        mImgeAdd = findViewById(R.id.chair_superun_adjust_air_add);
        mTabAuto = findViewById(R.id.chair_superun_mode_tab_auto);
        mTabPerson = findViewById(R.id.chair_superun_mode_tab_person);
        mTabManual = findViewById(R.id.chair_superun_mode_tab_manual);
        mTabAdjust = findViewById(R.id.chair_superun_mode_tab_adjust);
        mBtnReturn = findViewById(R.id.chair_superun_main_retreat_img);
        mBtnRun = findViewById(R.id.chair_superun_main_runstate_img);
        mBotAdjust = findViewById(R.id.chair_superun_mode_adjust_layout);

        mBtnAir = findViewById(R.id.chair_superun_mode_air_pressure);
        mBtn5D = findViewById(R.id.chair_superun_mode_air_5d);
        mBtnSpeed = findViewById(R.id.chair_superun_mode_air_vivrato);

        mAirLevelBar = findViewById(R.id.chair_superun_air_seekbar);
        // Disabled so the user cannot drag it; it stays at 50 until the first complete frame for
        // the current mode arrives.
        mAirLevelBar.setEnabled(false);
        mAirLevelBar.setProgress(50);

        mBtnReturn.setOnClickListener(this);
        mBtnRun.setOnClickListener(this);
        mTabAuto.setOnClickListener(this);
        mTabPerson.setOnClickListener(this);
        mTabManual.setOnClickListener(this);
        mTabAdjust.setOnClickListener(this);
        mBtnAir.setOnClickListener(this);
        mBtn5D.setOnClickListener(this);
        mBtnSpeed.setOnClickListener(this);
        mImgReduce.setOnClickListener(this);
        mImgeAdd.setOnClickListener(this);
        // Matches the starting bottomAirType 3, 舒适气压.
        mBtnAir.setStateNoBg(true);
    }

    //切换Fragment
    public void switchContent(Fragment from, Fragment to, String tag) {
        if (from == null || to == null)
            return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!to.isAdded()) {    // 先判断是否被add过
            transaction.hide(from).add(R.id.chair_superun_frame_content, to, tag).commit(); // 隐藏当前的fragment，add下一个到Activity中
        } else {
            transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
        }
        mCurrFragment = to;
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

}
