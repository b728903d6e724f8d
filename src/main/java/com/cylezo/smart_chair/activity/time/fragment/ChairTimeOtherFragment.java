/*
 * Builds the panel of extra chair functions: three toggle buttons, a roller button and a
 * three-step roller slider. A tap or a slide turns into a command string from
 * TimeCommandUtils.getTimeCommand, which goes out through the inherited sendCommand, and the
 * tapped widget's look is flipped locally. setOtherData works the other way, copying a received
 * status frame onto the same widgets. onCreateView must run first, because every widget field is
 * assigned in initView and onClick, onSlipChange and setOtherData all use them.
 */
package com.cylezo.smart_chair.activity.time.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylezo.R;
import com.cylezo.smart_chair.ChairNewFragment;
import com.cylezo.smart_chair.bluetoothdevice.DeviceTime;
import com.cylezo.smart_chair.utils.HexUtil;
import com.cylezo.smart_chair.utils.command.TimeCommandUtils;
import com.cylezo.smart_chair.widget.ChairClickImageView;
import com.cylezo.smart_chair.widget.ChairHorizontalProgress;
import com.cylezo.smart_chair.widget.ChairImageButton;

public class ChairTimeOtherFragment extends ChairNewFragment<DeviceTime> implements View.OnClickListener, ChairHorizontalProgress.onSlipChangeListener {

    private View mView;
    private ChairImageButton mOtherHeat, mOtherXun, mOtherStar;
    private ChairHorizontalProgress mProgressRoller;
    private ChairClickImageView mBtnRoller;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.chair_time_fragment_other, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View contentView){

        mOtherHeat = (ChairImageButton) contentView.findViewById(R.id.chair_time_other_heat_btn);
        mOtherXun = (ChairImageButton) contentView.findViewById(R.id.chair_time_other_arom_btn);
        mOtherStar = (ChairImageButton) contentView.findViewById(R.id.chair_time_other_star_btn);
        mProgressRoller = (ChairHorizontalProgress) contentView.findViewById(R.id.chair_time_other_progress_roller);
        mBtnRoller = (ChairClickImageView) contentView.findViewById(R.id.chair_time_other_btn_roller);

        // The slider is split into three steps, and onSlipChange reports the chosen step as
        // process.
        mProgressRoller.setTotal(3);

        mOtherHeat.setOnClickListener(this);
        mOtherXun.setOnClickListener(this);
        mOtherStar.setOnClickListener(this);
        mBtnRoller.setOnClickListener(this);
        // The roller button starts off, matching the slider's empty position until the first
        // status frame arrives.
        mProgressRoller.setOnSlipChangeListener(this);

        mBtnRoller.setState(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.chair_time_other_btn_roller) {
            // The command is sent before the local toggle. If ClickTimeImage returns true the
            // slider jumps to step 1, otherwise it drops to 0.
            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command, TimeCommandUtils.hexValue_timeMachine_idlerWheel_on));
            if(mBtnRoller.ClickTimeImage()){
                mProgressRoller.setProcess(1);
            }else {
                mProgressRoller.setProcess(0);
            }
        } else if (id == R.id.chair_time_other_heat_btn) {
            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command, TimeCommandUtils.hexValue_timeMachine_adjustHeat));
            mOtherHeat.Click_alterImg();
        } else if (id == R.id.chair_time_other_arom_btn) {
            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command, TimeCommandUtils.hexValue_timeMachine_adjustAromatherapy));
            mOtherXun.Click_alterImg();
        } else if (id == R.id.chair_time_other_star_btn) {
            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command, TimeCommandUtils.hexValue_timeMachine_adjustStarrySky));
            mOtherStar.Click_alterImg();
        }
    }

    @Override
    public void onSlipChange(int process, View v) {

        // Slider moves use their own type code, with the step written as "0" plus the number. For
        // example, step 2 gives "02" and step 12 would give "012".
        sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_footRollerSpeed, "0"+process));
    }

    /**
     * The array needs at least seven bytes, or it throws ArrayIndexOutOfBoundsException. Java
     * bytes are signed, so a stored value above 127 reads as negative. For example, data[3] = 2
     * puts the slider at step 2 and switches the roller button on.
     */
    public void setOtherData(byte[] data){
        // byte 3: roller level, byte 5: heat, byte 6 bit 0: aromatherapy, bit 1: star
        int seek = data[3];
        mProgressRoller.setProcess(seek);
        mBtnRoller.setState(seek != 0);
        // Heat uses the whole byte, so any nonzero value counts as on, while aromatherapy and star
        // each read a single bit of byte 6.
        int heatBit= data[5];
        int xunBit =HexUtil.getBit(data[6],0);
        int starBit = HexUtil.getBit(data[6],1);

        if(heatBit == 0){
            mOtherHeat.setState(false);
        }else{
            mOtherHeat.setState(true);
        }
        if(xunBit == 0){
            mOtherXun.setState(false);
        }else{
            mOtherXun.setState(true);
        }
        if(starBit == 0){
            mOtherStar.setState(false);
        }else{
            mOtherStar.setState(true);
        }
    }
}
