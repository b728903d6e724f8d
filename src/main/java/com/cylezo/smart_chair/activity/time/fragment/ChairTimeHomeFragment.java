/*
 * Shows the chair's live state on a home screen and sends start/stop and upper-body strength
 * commands back to it. The set* methods receive parsed values or raw byte frames and only update
 * widgets, so they depend on onCreateView having bound the view fields first. User input goes the
 * other way: the strength slider and the run-state button call sendCommand from the
 * ChairNewFragment base, using strings built by TimeCommandUtils.getTimeCommand. Apart from the
 * widget references, the only state kept between calls is the last massage-technique label.
 */
package com.cylezo.smart_chair.activity.time.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylezo.R;
import com.cylezo.smart_chair.ChairNewFragment;
import com.cylezo.smart_chair.bluetoothdevice.DeviceTime;
import com.cylezo.smart_chair.utils.HexUtil;
import com.cylezo.smart_chair.utils.command.TimeCommandUtils;
import com.cylezo.smart_chair.widget.ChairClickImageView;
import com.cylezo.smart_chair.widget.ChairHorizontalProgress;
import com.cylezo.smart_chair.widget.ChairVerticalProgress;

public class ChairTimeHomeFragment extends ChairNewFragment<DeviceTime> implements ChairHorizontalProgress.onSlipChangeListener, View.OnClickListener {
    private View mView;
    private ProgressBar mLevelSpee, mLevelWidt, mLevelRang;
    private TextView mBtnTact;
    private ChairClickImageView mBtnRoller, mBtnHeat, mBtnXun, mBtnStar;
    private TextView mTimerTv;
    private TextView mShoulderTv;
    private ChairVerticalProgress mLevelShoulder;
    private ChairHorizontalProgress mLevelStrength;
    private ImageView mPartBody, mPartArm, mPartTun, mPartLeg;
    private ChairClickImageView mBtnRunState;
    /**
     * Last label chosen by initTact. It persists between calls, so a code with no matching case
     * shows the previous label again, or null if no code has matched yet.
     */
    private String mTactStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.chair_time_fragment_home, container, false);
        initView(mView);
        return mView;
    }

    /**
     * Binds every widget and registers this fragment as a listener. It must complete before any
     * set* method runs, because those methods dereference these fields. cleanPartState runs last
     * so that all body-part markers start hidden until setAirData reports one.
     */
    private void initView(View view) {
        mLevelSpee = (ProgressBar) view.findViewById(R.id.chair_time_home_speed_level);
        mLevelWidt = (ProgressBar) view.findViewById(R.id.chair_time_home_width_level);
        mLevelRang = (ProgressBar) view.findViewById(R.id.chair_time_home_ranger_level);
        mBtnTact = (TextView) view.findViewById(R.id.chair_time_home_tact_btn);
        mShoulderTv = (TextView) view.findViewById(R.id.chair_time_home_shoulder_level_tv);
        mTimerTv = (TextView) view.findViewById(R.id.chair_time_home_timer);
        mBtnRoller = (ChairClickImageView) view.findViewById(R.id.chair_time_home_btn_roller);
        mBtnHeat = (ChairClickImageView) view.findViewById(R.id.chair_time_home_heat);
        mBtnXun = (ChairClickImageView) view.findViewById(R.id.chair_time_home_xun);
        mBtnStar = (ChairClickImageView) view.findViewById(R.id.chair_time_home_star);
        mLevelShoulder = (ChairVerticalProgress) view.findViewById(R.id.chair_time_home_shoulder_level_progress);
        mPartBody = (ImageView) view.findViewById(R.id.chair_time_part_body);
        mPartArm = (ImageView) view.findViewById(R.id.chair_time_part_arm);
        mPartTun = (ImageView) view.findViewById(R.id.chair_time_part_tun);
        mPartLeg = (ImageView) view.findViewById(R.id.chair_time_part_leg);
        mBtnRunState = (ChairClickImageView) view.findViewById(R.id.chair_time_home_runstate);
        mLevelStrength = (ChairHorizontalProgress) view.findViewById(R.id.chair_time_home_strength);
        mLevelStrength.setOnSlipChangeListener(this);
        mBtnRunState.setOnClickListener(this);
        cleanPartState();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * 设置定时的剩余时间
     * @param timer
     */
    public void setTimer(int timer) {
        // The value is shown unchanged with a min suffix, e.g. 15 becomes "15min"; there is no
        // range check.
        mTimerTv.setText(timer+"min");
    }

    /**
     * 设置肩部按摩强度
     * @param move
     */
    public void setShoulderLevel(int move) {
        // Values outside 0–11 fall back to 0, e.g. 12 or -1 both show 0. The same clamped value
        // drives both the vertical bar and the label.
        if (move < 0 || move > 11) {
            move = 0;
        }
        mLevelShoulder.setProcess(move);
        mShoulderTv.setText(""+move);
    }

    /**
     * 设置强度
     * @param st
     */
    public void setStrength(int st) {
        // Out-of-range strengths fall back to 1 rather than 0; values 0–5 pass through unchanged.
        if (st < 0 || st > 5) {
            st = 1;
        }
        mLevelStrength.setProcess(st);
    }

    /**
     * 设置自动模式的相关参数
     * @param tact
     * @param spe
     * @param wid
     */
    public void setAutoData(int tact, int spe, int wid) {
        // Speed and width arrive on a 0–5 scale, and out-of-range values become 1. Multiplying by
        // 20 maps that scale onto the 0–100 ProgressBar, e.g. speed 3 gives 60 and speed 9 gives
        // 20.
        if (spe < 0 || spe > 5) {
            spe = 1;
        }
        spe *= 20;
        if (wid < 0 || wid > 5) {
            wid = 1;
        }
        wid *= 20;
        // Auto mode reports no range, so the range bar is zeroed instead of keeping whatever value
        // manual mode left there.
        mLevelRang.setProgress(0);
        mLevelSpee.setProgress(spe);
        mLevelWidt.setProgress(wid);
        initTact(tact);
    }

    /**
     * 设置其他状态参数
     * @param others
     */
    public void setOtherData(byte[] others) {
        // Reads fixed offsets, so the array must hold at least 7 bytes. Index 3 drives the roller
        // button, index 5 the heat button, and bits 0 and 1 of index 6 (as returned by
        // HexUtil.getBit) the two remaining toggles. Any non-zero value counts as on.
        byte rollerForce= others[3];
        byte heat = others[5];
        byte byte6 = others[6];
        int spaceCabin= HexUtil.getBit(byte6, 0);
        int star= HexUtil.getBit(byte6, 1);

        if (heat == 0) {
            mBtnHeat.setStateStoke(false);
        } else {
            mBtnHeat.setStateStoke(true);
        }
        if(spaceCabin==0) {
            mBtnXun.setStateStoke(false);
        }else {
            mBtnXun.setStateStoke(true);
        }
        if(star==0) {
            mBtnStar.setStateStoke(false);
        }else {
            mBtnStar.setStateStoke(true);
        }
        if (rollerForce == 0) {
            mBtnRoller.setStateNoBg(false);
        } else {
            mBtnRoller.setStateNoBg(true);
        }
    }

    /**
     * 设置部位显示
     * @param space
     */
    public void setAirData(byte[] space) {
        // Byte 5 picks which body-part markers to show, so the array needs at least 6 bytes.
        byte type = space[5];
        // Clearing first makes each frame replace the previous markers instead of adding to them.
        // A code outside 0x01–0x04 leaves every marker hidden, and 0x04 is the only code that
        // lights two markers.
        cleanPartState();
        switch (type) {
            case 0x01:
                mPartBody.setVisibility(View.VISIBLE);
                break;
            case 0x02:
                mPartTun.setVisibility(View.VISIBLE);
                break;
            case 0x03:
                mPartLeg.setVisibility(View.VISIBLE);
                break;
            case 0x04:
                mPartTun.setVisibility(View.VISIBLE);
                mPartLeg.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 清除部位标志
     */
    private void cleanPartState() {
        mPartBody.setVisibility(View.GONE);
        mPartArm.setVisibility(View.GONE);
        mPartTun.setVisibility(View.GONE);
        mPartLeg.setVisibility(View.GONE);
    }
    /**
     * 设置手动模式数据
     * @param tact  模式
     * @param spe   速度
     * @param wid   宽度
     * @param rang  范围
     */
    public void setManualData(int tact, int spe, int wid, int rang) {
        // Uses the same 0–5 clamp-to-1 and ×20 scaling as setAutoData, applied to range as well,
        // e.g. rang 5 fills the bar to 100.
        if (spe < 0 || spe > 5) {
            spe = 1;
        }
        spe *= 20;
        if (wid < 0 || wid > 5) {
            wid = 1;
        }
        wid *= 20;
        if (rang < 0 || rang > 5) {
            rang = 1;
        }
        rang *= 20;
        mLevelRang.setProgress(rang);
        mLevelSpee.setProgress(spe);
        mLevelWidt.setProgress(wid);
        initTact(tact);
    }

    /**
     * 设置运行状态
     */
    public void setRunState(boolean state) {
        mBtnRunState.setStateNoBg(state);
    }

    /**
     * 初始化手法文本
     * @param tact
     */
    private void initTact(int tact) {
        // Several device codes share one label: 0x02/0x03, 0x05/0x06 and 0x08–0x0b each map to a
        // single string, and 0x00 maps to the "none" text.
        switch (tact) {
            case 0x00:
                mTactStr = getString(R.string.chair_time_home_none);
                break;
            case 0x01:
                mTactStr = getString(R.string.chair_time_manual_malax);
                break;
            case 0x02:
                mTactStr = getString(R.string.chair_time_manual_hit);
                break;
            case 0x03:
                mTactStr = getString(R.string.chair_time_manual_hit);
                break;
            case 0x04:
                mTactStr = getString(R.string.chair_time_manual_pat);
                break;
            case 0x05:
                mTactStr = getString(R.string.chair_time_manual_shiatsu);
                break;
            case 0x06:
                mTactStr = getString(R.string.chair_time_manual_shiatsu);
                break;
            case 0x07:
                mTactStr = getString(R.string.chair_time_manual_shoulder);
                break;
            case 0x08:
                mTactStr = getString(R.string.chair_time_manual_3d);
                break;
            case 0x09:
                mTactStr = getString(R.string.chair_time_manual_3d);
                break;
            case 0x0a:
                mTactStr = getString(R.string.chair_time_manual_3d);
                break;
            case 0x0b:
                mTactStr = getString(R.string.chair_time_manual_3d);
                break;

        }
        mBtnTact.setText(mTactStr);
    }

    @Override
    public void onSlipChange(int process, View view) {
        // The slider level is sent as a two-character value padded with a leading zero, e.g. level
        // 4 becomes "04". The calling view is not checked, because only one slider registers this
        // listener.
        sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_upperBodyStrength, "0"+process));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.chair_time_home_runstate) {
            // ClickChange(0, 0)'s boolean result picks the command: true sends start, false sends
            // stop.
            if (mBtnRunState.ClickChange(0, 0)) {
                sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command, TimeCommandUtils.hexValue_timeMachine_start));
            } else {
                sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command, TimeCommandUtils.hexValue_timeMachine_stop));
            }
        }
    }
}
