/*
 * Runs the shoulder-check screen, which shows one of three views: a loading layout, a text prompt,
 * or the adjust controls with a complete button. The public to*Page methods switch between them,
 * and the screen starts on the loading view. Up and down clicks move a local level between 0 and
 * 11, redraw the vertical progress and send the matching shoulder command. Complete sends the skip
 * command.
 */
package com.cylezo.smart_chair.activity.time.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylezo.R;
import com.cylezo.smart_chair.ChairNewFragment;
import com.cylezo.smart_chair.bluetoothdevice.DeviceTime;
import com.cylezo.smart_chair.utils.command.TimeCommandUtils;
import com.cylezo.smart_chair.widget.ChairClickImageView;
import com.cylezo.smart_chair.widget.ChairVerticalProgress;

public class ChairTimeCheckFragment extends ChairNewFragment<DeviceTime> implements View.OnClickListener {
    private TextView adjustTv;
    private LinearLayout mAdjustLayout;
    private ChairClickImageView mCompleteBtn;
    private RelativeLayout mLoadingLayout;
    private ChairClickImageView mShoulderDown;
    private ChairVerticalProgress mShoulderLevel;
    private ChairClickImageView mShoulderUp;
    private View mView;
    /**
     * Shoulder level shown on the progress bar. It starts at 0 and changes only through the up and
     * down clicks.
     */
    private int mLevel = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mView = inflater.inflate(R.layout.chair_time_fragment_body, container, false);
        initView(this.mView);
        return this.mView;
    }

    private void initView(View view) {
        this.mLoadingLayout = (RelativeLayout) view.findViewById(R.id.chair_time_check_loading_layout);
        this.mAdjustLayout = (LinearLayout) view.findViewById(R.id.chair_time_check_adjust_layout);
        this.adjustTv = (TextView) view.findViewById(R.id.chair_time_check_adjust_tv);
        this.mShoulderUp = (ChairClickImageView) view.findViewById(R.id.chair_time_shoulder_up_img);
        this.mShoulderDown = (ChairClickImageView) view.findViewById(R.id.chair_time_shoulder_down_img);
        this.mCompleteBtn = (ChairClickImageView) view.findViewById(R.id.chair_time_shoulder_complete_img);
        this.mShoulderLevel = (ChairVerticalProgress) view.findViewById(R.id.chair_time_shoulder_progress);
        this.mShoulderUp.setOnClickListener(this);
        this.mShoulderDown.setOnClickListener(this);
        this.mCompleteBtn.setOnClickListener(this);
        // The loading view is shown first. The other views appear only when to*Page methods are
        // called.
        toDetectPage();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chair_time_shoulder_up_img) {
            // shoulder level ranges from 0 to 11
            if (this.mLevel < 11) {
                this.mLevel++;
            } else {
                // Re-pins the level at the ceiling. At 11, another up click keeps 11 but still
                // sends the up command.
                this.mLevel = 11;
            }
            this.mShoulderLevel.setProcess(this.mLevel);
            // The command goes out even when the level did not change, so the chair receives every
            // press.
            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command, TimeCommandUtils.hexValue_adjustShoulder_up));
        } else if (id == R.id.chair_time_shoulder_down_img) {
            // The floor is 0. At 0 a down click keeps 0 and still sends the down command.
            if (this.mLevel > 0) {
                this.mLevel--;
            } else {
                this.mLevel = 0;
            }
            this.mShoulderLevel.setProcess(this.mLevel);
            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command, TimeCommandUtils.hexValue_adjustShoulder_down));
        } else if (id == R.id.chair_time_shoulder_complete_img) {
            // Complete leaves the level and views unchanged; it only sends the skip command.
            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command, TimeCommandUtils.hexValue_timeMachine_skip_checkShoulder));
        }
    }

    /**
     * In Android, 8 is View.GONE and 0 is View.VISIBLE. This page shows the adjust layout and the
     * complete button and hides the loading layout and the text.
     */
    public void toAdjustPage() {
        this.mLoadingLayout.setVisibility(8);
        this.adjustTv.setVisibility(8);
        this.mAdjustLayout.setVisibility(0);
        this.mCompleteBtn.setVisibility(0);
    }

    /**
     * Shows only the prompt text, hiding the loading view, the adjust controls and the complete
     * button.
     */
    public void toSeatPage() {
        this.mLoadingLayout.setVisibility(8);
        this.adjustTv.setVisibility(0);
        this.mAdjustLayout.setVisibility(8);
        this.mCompleteBtn.setVisibility(8);
    }

    /**
     * Shows only the loading layout. This is the state initView leaves the screen in.
     */
    public void toDetectPage() {
        this.mLoadingLayout.setVisibility(0);
        this.adjustTv.setVisibility(8);
        this.mAdjustLayout.setVisibility(8);
        this.mCompleteBtn.setVisibility(8);
    }
}
