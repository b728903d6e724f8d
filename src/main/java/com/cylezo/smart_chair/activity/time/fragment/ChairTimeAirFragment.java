/*
 * Drives the air-pressure panel: four toggle images (arm, body, tun, leg) and two 3-step sliders,
 * one for the arm and one for the body/tun/leg parts. Each click sends a fixed command through
 * sendCommand, then moves a slider to 1 or 0 depending on whether the image ended up selected.
 * Slider moves send intensity commands. setAirData repaints everything from a device status
 * packet. modeAir is shared by the click path and setAirData, and decides whether deselecting tun
 * or leg also zeroes the part slider.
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

public class ChairTimeAirFragment extends ChairNewFragment<DeviceTime> implements View.OnClickListener, ChairHorizontalProgress.onSlipChangeListener {
    private ChairClickImageView mAirArm;
    private ChairClickImageView mAirBody;
    private ChairClickImageView mAirLeg;
    private ChairClickImageView mAirTun;
    private ChairHorizontalProgress mBodyProgress;
    private ChairHorizontalProgress mPartProgress;
    private View mView;
    /**
     * Part mode. 1 is set on any body click, 2, 3 and 4 come from judgeAirMode, and 0 means no
     * part is selected; setAirData copies data[5] into it unchanged. It is read only in onClick,
     * to decide whether the part slider returns to 0.
     */
    private int modeAir = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mView = inflater.inflate(R.layout.chair_time_fragment_air, container, false);
        initView(this.mView);
        return this.mView;
    }

    private void initView(View view) {
        this.mAirBody = (ChairClickImageView) view.findViewById(R.id.chair_time_air_btn_body);
        this.mAirArm = (ChairClickImageView) view.findViewById(R.id.chair_time_air_btn_arm);
        this.mAirTun = (ChairClickImageView) view.findViewById(R.id.chair_time_air_btn_tun);
        this.mAirLeg = (ChairClickImageView) view.findViewById(R.id.chair_time_air_btn_leg);
        this.mBodyProgress = (ChairHorizontalProgress) view.findViewById(R.id.chair_time_air_body_progress);
        this.mPartProgress = (ChairHorizontalProgress) view.findViewById(R.id.chair_time_air_part_progress);
        // Both sliders get a total of 3 steps, but setAirData may pass the part slider a level up
        // to 5.
        this.mBodyProgress.setTotal(3);
        this.mPartProgress.setTotal(3);
        this.mAirBody.setOnClickListener(this);
        this.mAirArm.setOnClickListener(this);
        this.mAirTun.setOnClickListener(this);
        this.mAirLeg.setOnClickListener(this);
        this.mBodyProgress.setOnSlipChangeListener(this);
        this.mPartProgress.setOnSlipChangeListener(this);
        // All four images start unselected until a click or setAirData changes them.
        this.mAirTun.setState(false);
        this.mAirLeg.setState(false);
        this.mAirBody.setState(false);
        this.mAirArm.setState(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Keeps body exclusive of tun and leg. With true, tun and leg are cleared before body toggles.
     * With false, body is cleared, and only if it is currently selected, before tun or leg
     * toggles.
     */
    public void cleanPartState(boolean clean) {
        if (clean) {
            this.mAirTun.setState(false);
            this.mAirLeg.setState(false);
        } else if (this.mAirBody.isClick()) {
            this.mAirBody.setState(false);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chair_time_air_btn_arm) {
            // The command is sent before the image toggles. The arm slider then goes to step 1
            // when ClickTimeImage returns true, and back to 0 otherwise.
            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command, TimeCommandUtils.hexValue_timeMachine_pressure_arm_power));
            if (this.mAirArm.ClickTimeImage()) {
                this.mBodyProgress.setProcess(1);
            } else {
                this.mBodyProgress.setProcess(0);
            }
        } else if (id == R.id.chair_time_air_btn_body) {
            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command, TimeCommandUtils.hexValue_timeMachine_pressure_pull_power));
            // Tun and leg are cleared first, and modeAir becomes 1 even when this click leaves
            // body unselected.
            cleanPartState(true);
            this.modeAir = 1;
            if (this.mAirBody.ClickTimeImage()) {
                this.mPartProgress.setProcess(1);
            } else {
                this.mPartProgress.setProcess(0);
            }
        } else if (id == R.id.chair_time_air_btn_tun) {
            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command, TimeCommandUtils.hexValue_timeMachine_pressure_hip_power));
            // Body is deselected before the tun toggle, so judgeAirMode sees only the tun and leg
            // states.
            cleanPartState(false);
            if (this.mAirTun.ClickTimeImage()) {
                judgeAirMode();
                this.mPartProgress.setProcess(1);
            } else {
                // After deselecting tun, the slider is zeroed only if no part remains. For
                // example, with leg still selected modeAir becomes 3 and the slider keeps its
                // step.
                judgeAirMode();
                if (this.modeAir == 0) {
                    this.mPartProgress.setProcess(0);
                }
            }
        } else if (id == R.id.chair_time_air_btn_leg) {
            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command, TimeCommandUtils.hexValue_timeMachine_pressure_leg_power));
            cleanPartState(false);
            if (this.mAirLeg.ClickTimeImage()) {
                judgeAirMode();
                this.mPartProgress.setProcess(1);
            } else {
                // Same rule as tun. If tun is still selected, modeAir becomes 2 and the part
                // slider is left as it is.
                judgeAirMode();
                if (this.modeAir == 0) {
                    this.mPartProgress.setProcess(0);
                }
            }
        }
    }

    /**
     * Maps the tun and leg selection to a mode: tun only gives 2, leg only gives 3, both give 4,
     * and neither gives 0. Body is not consulted.
     */
    private void judgeAirMode() {
        if (this.mAirTun.isClick() && !this.mAirLeg.isClick()) {
            this.modeAir = 2;
        } else if (!this.mAirTun.isClick() && this.mAirLeg.isClick()) {
            this.modeAir = 3;
        } else if (this.mAirTun.isClick() && this.mAirLeg.isClick()) {
            this.modeAir = 4;
        } else {
            this.modeAir = 0;
        }
    }

    /**
     * Applies a device part mode to the images: 0 clears all three and zeroes the part slider, 1
     * selects body only, 2 tun only, 3 leg only, and 4 tun and leg. Any other value, including a
     * negative byte, returns without touching anything.
     */
    private void changePartState(int mode) {
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    if (mode != 3) {
                        if (mode == 4) {
                            this.mAirTun.setState(true);
                            this.mAirBody.setState(false);
                            this.mAirLeg.setState(true);
                            return;
                        }
                        return;
                    }
                    this.mAirTun.setState(false);
                    this.mAirBody.setState(false);
                    this.mAirLeg.setState(true);
                    return;
                }
                this.mAirTun.setState(true);
                this.mAirBody.setState(false);
                this.mAirLeg.setState(false);
                return;
            }
            this.mAirTun.setState(false);
            this.mAirBody.setState(true);
            this.mAirLeg.setState(false);
            return;
        }
        this.mPartProgress.setProcess(0);
        this.mAirTun.setState(false);
        this.mAirBody.setState(false);
        this.mAirLeg.setState(false);
    }

    @Override // com.cylezo.smart_chair.widget.ChairHorizontalProgress.onSlipChangeListener
    public void onSlipChange(int process, View view) {
        int id = view.getId();
        // The arm slider sends an arm-strength command and the part slider sends a lower-body
        // intensity command. A callback from any other view is ignored.
        if (id != R.id.chair_time_air_body_progress) {
            if (id != R.id.chair_time_air_part_progress) {
                return;
            }
            // The step is prefixed with "0" to form a two-character value, so step 2 is sent as
            // "02".
            sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_lowerBodyPressureIntensity, "0" + process));
            return;
        }
        sendCommand(TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_armPressureStrength, "0" + process));
    }

    /**
     * Reads data[3], data[5] and data[6], so the array needs at least 7 bytes or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public void setAirData(byte[] data) {
        // byte 3: high nibble = arm airbag on, low nibble = body level
        int arm = HexUtil.getHeight(data[3], 4);
        int bodyLevel = HexUtil.getLow4(data[3]);
        // Java bytes are signed, so values from 0x80 up arrive here as negative numbers.
        int partMode = data[5];
        int partLevel = data[6];
        // A body level outside 0 to 3 is shown as 3. For example, a low nibble of 7 puts the arm
        // slider at step 3, but only when the arm image is on.
        if (bodyLevel < 0 || bodyLevel > 3) {
            bodyLevel = 3;
        }
        // The arm image is selected only when getHeight returns exactly 1. Otherwise the arm
        // slider is forced to 0 whatever the body level.
        if (1 == arm) {
            this.mAirArm.setState(true);
            this.mBodyProgress.setProcess(bodyLevel);
        } else {
            this.mAirArm.setState(false);
            this.mBodyProgress.setProcess(0);
        }
        // modeAir takes the raw byte even for values that changePartState ignores.
        this.modeAir = partMode;
        changePartState(partMode);
        // An out-of-range level falls back on the mode. For example, mode 2 with level -1 shows 5,
        // while mode 0 with level 9 shows 0.
        if (partLevel < 0 || partLevel > 5) {
            partLevel = partMode > 0 ? 5 : 0;
        }
        this.mPartProgress.setProcess(partLevel);
    }
}
