/*
 * An Android screen that mirrors the chair's reported state and turns taps into command keys.
 * onCreated finds every view and wires its listener. Each listener reads the ChairState singleton
 * and passes one or more ChairManager keys to send, and it never edits the widgets itself.
 * onChairStateChange then rebuilds the visible controls and values from ChairState and the running
 * program from Constant, or finishes the activity when the run state no longer fits this screen.
 * refAirRB and setAirText redraw the airbag zone buttons with each zone's strength, and onResume
 * can hand off to MassageDetectionActivity.
 */
package com.rensadex.rt8720.page;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rensadex.rt8720.BaseBarActivity;
import com.rensadex.rt8720.Constant;
import com.rensadex.rt8720.R;
import com.rensadex.rt8720.bean.AutoProgramBean;
import com.rensadex.rt8720.ble.ChairManager;
import com.rensadex.rt8720.ble.ChairState;
import com.rensadex.rt8720.view.MRadioGroup;

public class RunActivity extends BaseBarActivity {
    /**
     * Read once from the "ManualType" intent extra and 0 when the extra is absent. The values 1
     * and 2 pick special layouts in onChairStateChange and stop onResume from opening the
     * detection screen. Any non-zero value also keeps this screen open whatever the chair's run
     * state is.
     */
    private int manualType = 0;
    private View strengthLL;
    private View strengthMinus;
    private View strengthAdd;
    private TextView strengthTV;
    private View speedLL;
    private View speedMinus;
    private View speedAdd;
    private TextView speedTV;
    private View widthLL;
    private View widthMinus;
    private View widthAdd;
    private TextView widthTV;
    private View airStrengthLL;
    private View airStrengthMinus;
    private View airStrengthAdd;
    private TextView airStrengthTV;

    private View air1FL;
    private View air1Btn1;
    private View air1Btn2;
    private View air1LL;
    private RadioGroup air1RG;
    private RadioButton air1RB_1;
    private RadioButton air1RB_2;
    private RadioButton air1RB_3;
    private RadioButton air1RB_4;

    /**
     * Second airbag selector with five buttons. The strength handlers and the strength readout
     * treat its button n+1 as the same zone as air1RG's button n, so air2RB_2 pairs with air1RB_1
     * and so on. air2RB_1 has no partner in air1RG.
     */
    private MRadioGroup air2LL;
    private RadioButton air2RB_1;
    private RadioButton air2RB_2;
    private RadioButton air2RB_3;
    private RadioButton air2RB_4;
    private RadioButton air2RB_5;

    private View partialLL;
    private RadioGroup partialRG;
    private RadioButton partialRB_1;
    private RadioButton partialRB_2;
    private RadioButton partialRB_3;

    private View footLL;
    private CheckBox footCB_1;
    private CheckBox footCB_2;

    private View heatLL;
    private CheckBox heatCB;
    private TextView heatTV;

    private FrameLayout airFL;
    private View heatFLIV;
    private FrameLayout pointFL;
    private View rollerFLIV;

    private TextView timeTV;
    private View timeMinus;
    private View timeAdd;

    private View upDownBgLL;
    private View up;
    private View down;

    private View manualLL;
    private RadioGroup manualRG;
    private RadioButton manualRB_0;
    private RadioButton manualRB_1;
    private RadioButton manualRB_2;
    private RadioButton manualRB_3;
    private RadioButton manualRB_4;
    private RadioButton manualRB_5;
    private RadioButton manualRB_6;

    @Override
    public Integer getContentLayout() {
        return R.layout.activity_run;
    }

    @Override
    public void onCreated(Bundle savedInstanceState) {
        super.onCreated(savedInstanceState);
        manualType = getIntent().getIntExtra("ManualType", 0);
        strengthLL = findViewById(R.id.strengthLL);
        strengthMinus = findViewById(R.id.strengthMinus);
        strengthMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChairManager.getInstance().send(ChairManager.KEY_5D_Strength_MINUS);
            }
        });
        strengthTV = findViewById(R.id.strengthTV);
        strengthAdd = findViewById(R.id.strengthAdd);
        strengthAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChairManager.getInstance().send(ChairManager.KEY_5D_Strength_ADD);
            }
        });
        speedLL = findViewById(R.id.speedLL);
        speedMinus = findViewById(R.id.speedMinus);
        speedMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChairManager.getInstance().send(ChairManager.KEY_MANUAL_SPEED_MINUS);
            }
        });
        speedTV = findViewById(R.id.speedTV);
        speedAdd = findViewById(R.id.speedAdd);
        speedAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChairManager.getInstance().send(ChairManager.KEY_MANUAL_SPEED_ADD);
            }
        });
        widthLL = findViewById(R.id.widthLL);
        widthMinus = findViewById(R.id.widthMinus);
        widthMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the key from the width the chair last reported, not from widthTV. A width
                // of 1 or 2 sends KEY_MANUAL_WIDTH_3 and 3 sends KEY_MANUAL_WIDTH_2. Any other
                // value, such as 0 before the first report, sends nothing. The refresh disables
                // this button at width 1, so the case 1 branch runs only if the state changed
                // since the last redraw.
                switch (ChairState.getInstance().kneadWidth) {
                    case 1:
                    case 2:
                        ChairManager.getInstance().send(ChairManager.KEY_MANUAL_WIDTH_3);
                        break;
                    case 3:
                        ChairManager.getInstance().send(ChairManager.KEY_MANUAL_WIDTH_2);
                        break;
                }
            }
        });
        widthTV = findViewById(R.id.widthTV);
        setAutoSizeTextType(widthTV);
        widthAdd = findViewById(R.id.widthAdd);
        widthAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Width 1 sends KEY_MANUAL_WIDTH_2, while 2 or 3 sends KEY_MANUAL_WIDTH_1. Other
                // values send nothing. The refresh disables this button at width 3.
                switch (ChairState.getInstance().kneadWidth) {
                    case 1:
                        ChairManager.getInstance().send(ChairManager.KEY_MANUAL_WIDTH_2);
                        break;
                    case 2:
                    case 3:
                        ChairManager.getInstance().send(ChairManager.KEY_MANUAL_WIDTH_1);
                        break;
                }
            }
        });
        airStrengthLL = findViewById(R.id.airStrengthLL);
        airStrengthMinus = findViewById(R.id.airStrengthMinus);
        airStrengthMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While either airbag selector is shown, the checked button picks which zone to
                // lower. Both groups are read and the first zone that matches in either group
                // wins. The leg pair sends two keys, leg first and then foot. With nothing
                // checked, getCheckedRadioButtonId gives -1, nothing matches and the all-zone key
                // is sent. The same all-zone key goes out when both selectors are hidden.
                if (air1LL.getVisibility() == View.VISIBLE || air2LL.getVisibility() == View.VISIBLE) {
                    int checkId1 = air1RG.getCheckedRadioButtonId();
                    int checkId2 = air2LL.getCheckedRadioButtonId();
                    if (checkId1 == R.id.air1RB_1 || checkId2 == R.id.air2RB_2) {
                        ChairManager.getInstance().send(ChairManager.KEY_AIR_STRENGTH_HandShoulder_MINUS);
                    } else if (checkId1 == R.id.air1RB_2 || checkId2 == R.id.air2RB_3) {
                        ChairManager.getInstance().send(ChairManager.KEY_AIR_STRENGTH_BackWaist_MINUS);
                    } else if (checkId1 == R.id.air1RB_3 || checkId2 == R.id.air2RB_4) {
                        ChairManager.getInstance().send(ChairManager.KEY_AIR_STRENGTH_Leg_MINUS);
                        ChairManager.getInstance().send(ChairManager.KEY_AIR_STRENGTH_Foot_MINUS);
                    } else if (checkId1 == R.id.air1RB_4 || checkId2 == R.id.air2RB_5) {
                        ChairManager.getInstance().send(ChairManager.KEY_AIR_STRENGTH_haunch_MINUS);
                    } else {
                        ChairManager.getInstance().send(ChairManager.KEY_AIR_STRENGTH_ALL_MINUS);
                    }
                } else {
                    ChairManager.getInstance().send(ChairManager.KEY_AIR_STRENGTH_ALL_MINUS);
                }
            }
        });
        airStrengthTV = findViewById(R.id.airStrengthTV);
        airStrengthAdd = findViewById(R.id.airStrengthAdd);
        airStrengthAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the minus handler with the ADD keys, using the same zone order and the
                // same all-zone fallback. The leg zone again sends both the leg and the foot keys.
                if (air1LL.getVisibility() == View.VISIBLE || air2LL.getVisibility() == View.VISIBLE) {
                    int checkId1 = air1RG.getCheckedRadioButtonId();
                    int checkId2 = air2LL.getCheckedRadioButtonId();
                    if (checkId1 == R.id.air1RB_1 || checkId2 == R.id.air2RB_2) {
                        ChairManager.getInstance().send(ChairManager.KEY_AIR_STRENGTH_HandShoulder_ADD);
                    } else if (checkId1 == R.id.air1RB_2 || checkId2 == R.id.air2RB_3) {
                        ChairManager.getInstance().send(ChairManager.KEY_AIR_STRENGTH_BackWaist_ADD);
                    } else if (checkId1 == R.id.air1RB_3 || checkId2 == R.id.air2RB_4) {
                        ChairManager.getInstance().send(ChairManager.KEY_AIR_STRENGTH_Leg_ADD);
                        ChairManager.getInstance().send(ChairManager.KEY_AIR_STRENGTH_Foot_ADD);
                    } else if (checkId1 == R.id.air1RB_4 || checkId2 == R.id.air2RB_5) {
                        ChairManager.getInstance().send(ChairManager.KEY_AIR_STRENGTH_haunch_ADD);
                    } else {
                        ChairManager.getInstance().send(ChairManager.KEY_AIR_STRENGTH_ALL_ADD);
                    }
                } else {
                    ChairManager.getInstance().send(ChairManager.KEY_AIR_STRENGTH_ALL_ADD);
                }
            }
        });
        air1FL = findViewById(R.id.air1FL);
        air1Btn1 = findViewById(R.id.air1Btn1);
        air1Btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the old choice and redraws the labels before showing the list. That way
                // it opens with no zone highlighted and with the current strengths, and the
                // strength buttons fall back to the all-zone keys until a zone is picked.
                air1RG.clearCheck();
                refAirRB();
                air1LL.setVisibility(View.VISIBLE);
            }
        });
        air1Btn2 = findViewById(R.id.air1Btn2);
        air1Btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the list does not clear air1RG's checked button. The strength handlers
                // still honour that button while air2LL is visible, and the next air1Btn1 tap
                // clears it.
                air1LL.setVisibility(View.GONE);
            }
        });
        air1LL = findViewById(R.id.air1LL);
        air1RG = findViewById(R.id.air1RG);
        air1RB_1 = findViewById(R.id.air1RB_1);
        air1RB_2 = findViewById(R.id.air1RB_2);
        air1RB_3 = findViewById(R.id.air1RB_3);
        air1RB_4 = findViewById(R.id.air1RB_4);
        // Shared by all nine airbag buttons. By the time onClick runs, the tapped radio button is
        // already checked, so refAirRB repaints it as selected. Only the five air2 buttons match a
        // branch below, so a tap on an air1 button only relabels them.
        View.OnClickListener airClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refAirRB();
                AutoProgramBean bean = Constant.getRunningProgram();
                // canAir is true when no program is running or when the running program's state is
                // anything other than 254. When it is false, a zone key is sent only if that
                // zone's strength is 0. For example, with program state 254 and waist strength 2,
                // tapping air2RB_3 sends nothing.
                boolean canAir = bean == null || bean.getState() != 254;
                if (v == air2RB_1) {
                    // 全身
                    if (ChairState.getInstance().pressureStrength == 0 || canAir) {
                        ChairManager.getInstance().send(ChairManager.KEY_AIR_1);
                    }
                } else if (v == air2RB_2) {
                    // 手臂
                    if (ChairState.getInstance().air_strength_shoulder == 0 || canAir) {
                        ChairManager.getInstance().send(ChairManager.KEY_AIR_2);
                    }
                } else if (v == air2RB_3) {
                    // 腰背
                    if (ChairState.getInstance().air_strength_waist == 0 || canAir) {
                        ChairManager.getInstance().send(ChairManager.KEY_AIR_3);
                    }
                } else if (v == air2RB_4) {
                    // 腿脚
                    if (ChairState.getInstance().air_strength_shank == 0 || canAir) {
                        // This button sends KEY_AIR_5 and the next one sends KEY_AIR_4, so button
                        // order and key number differ here. Change both sides together if the keys
                        // are renumbered.
                        ChairManager.getInstance().send(ChairManager.KEY_AIR_5);
                    }
                } else if (v == air2RB_5) {
                    // 臀部
                    if (ChairState.getInstance().air_strength_haunch == 0 || canAir) {
                        ChairManager.getInstance().send(ChairManager.KEY_AIR_4);
                    }
                }
            }
        };
        air1RB_1.setOnClickListener(airClick);
        air1RB_2.setOnClickListener(airClick);
        air1RB_3.setOnClickListener(airClick);
        air1RB_4.setOnClickListener(airClick);

        air2LL = findViewById(R.id.air2MRG);
        air2RB_1 = findViewById(R.id.air2RB_1);
        air2RB_2 = findViewById(R.id.air2RB_2);
        air2RB_3 = findViewById(R.id.air2RB_3);
        air2RB_4 = findViewById(R.id.air2RB_4);
        air2RB_5 = findViewById(R.id.air2RB_5);
        air2RB_1.setOnClickListener(airClick);
        air2RB_2.setOnClickListener(airClick);
        air2RB_3.setOnClickListener(airClick);
        air2RB_4.setOnClickListener(airClick);
        air2RB_5.setOnClickListener(airClick);
        partialLL = findViewById(R.id.partialLL);
        partialRG = findViewById(R.id.partialRG);
        partialRB_1 = findViewById(R.id.partialRB_1);
        // Each partial button sends its own key. The checked button shown afterwards comes from
        // ChairState.partial on the next refresh, which overrides the local tap.
        partialRB_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChairManager.getInstance().send(ChairManager.KEY_MANUAL_PARTIAL_1);
            }
        });
        partialRB_2 = findViewById(R.id.partialRB_2);
        partialRB_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChairManager.getInstance().send(ChairManager.KEY_MANUAL_PARTIAL_2);
            }
        });
        partialRB_3 = findViewById(R.id.partialRB_3);
        partialRB_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChairManager.getInstance().send(ChairManager.KEY_MANUAL_PARTIAL_3);
            }
        });
        footLL = findViewById(R.id.footLL);
        footCB_1 = findViewById(R.id.footCB_1);
        footCB_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the chair's reported rollerSwitch rather than the checkbox's own
                // state. The tap flips the box locally, but the next refresh sets it from
                // rollerSwitch again, so the box follows the chair's reply.
                if (ChairState.getInstance().rollerSwitch == 0) {
                    ChairManager.getInstance().send(ChairManager.KEY_MANUAL_FOOTROLLER_ON);
                } else {
                    ChairManager.getInstance().send(ChairManager.KEY_MANUAL_FOOTROLLER_OFF);
                }
            }
        });
        footCB_2 = findViewById(R.id.footCB_2);
        footCB_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the roller box, based on the reported legRub: 0 sends
                // KEY_MANUAL_KNEAD_ON and any other value sends KEY_MANUAL_KNEAD_OFF.
                if (ChairState.getInstance().legRub == 0) {
                    ChairManager.getInstance().send(ChairManager.KEY_MANUAL_KNEAD_ON);
                } else {
                    ChairManager.getInstance().send(ChairManager.KEY_MANUAL_KNEAD_OFF);
                }
            }
        });
        heatLL = findViewById(R.id.heatLL);
        heatCB = findViewById(R.id.heatCB);
        heatTV = findViewById(R.id.heatTV);
        heatCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps through the heat levels: heatBack 0 sends KEY_HEAT_1, 1 sends KEY_HEAT_2,
                // 2 sends KEY_HEAT_3, and any other value, such as 3, sends KEY_HEAT_OFF. Repeated
                // taps therefore cycle off, 1, 2, 3, off as the chair reports each new level.
                if (ChairState.getInstance().heatBack == 0) {
                    ChairManager.getInstance().send(ChairManager.KEY_HEAT_1);
                } else if (ChairState.getInstance().heatBack == 1) {
                    ChairManager.getInstance().send(ChairManager.KEY_HEAT_2);
                } else if (ChairState.getInstance().heatBack == 2) {
                    ChairManager.getInstance().send(ChairManager.KEY_HEAT_3);
                } else {
                    ChairManager.getInstance().send(ChairManager.KEY_HEAT_OFF);
                }
            }
        });
        airFL = findViewById(R.id.airFL);
        heatFLIV = findViewById(R.id.heatFLIV);
        pointFL = findViewById(R.id.pointFL);
        rollerFLIV = findViewById(R.id.rollerFLIV);
        timeMinus = findViewById(R.id.timeMinus);
        timeMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChairManager.getInstance().send(ChairManager.KEY_SETTING_TIME_MINUS);
            }
        });
        timeTV = findViewById(R.id.timeTV);
        timeAdd = findViewById(R.id.timeAdd);
        timeAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChairManager.getInstance().send(ChairManager.KEY_SETTING_TIME_ADD);
            }
        });
        upDownBgLL = findViewById(R.id.upDownBgLL);
        up = findViewById(R.id.up);
        down = findViewById(R.id.down);
        up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press sends one UP key and shows the pressed background. MOVE is ignored, so
                // holding the finger down does not resend. Every other action, including ACTION_UP
                // and ACTION_CANCEL, sends KEY_ADJUST_motor_STOP1 and restores the idle
                // background, so the motor gets a stop however the touch ends.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        upDownBgLL.setBackgroundResource(R.mipmap.check_adjust_1);
                        ChairManager.getInstance().send(ChairManager.KEY_ADJUST_motor_UP);
                        break;
                    default:
                        upDownBgLL.setBackgroundResource(R.mipmap.check_adjust_0);
                        ChairManager.getInstance().send(ChairManager.KEY_ADJUST_motor_STOP1);
                        break;
                }
                // Returning true for ACTION_DOWN is what makes the view receive the later UP or
                // CANCEL event that carries the stop key.
                return true;
            }
        });
        down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same press-and-hold handling as the up button, with the DOWN key, the
                // check_adjust_2 background and the STOP2 key.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_DOWN:
                        upDownBgLL.setBackgroundResource(R.mipmap.check_adjust_2);
                        ChairManager.getInstance().send(ChairManager.KEY_ADJUST_motor_DOWN);
                        break;
                    default:
                        upDownBgLL.setBackgroundResource(R.mipmap.check_adjust_0);
                        ChairManager.getInstance().send(ChairManager.KEY_ADJUST_motor_STOP2);
                        break;
                }
                return true;
            }
        });
        manualLL = findViewById(R.id.manualLL);
        manualRG = findViewById(R.id.manualRG);
        // Maps each manual button to its key: RB_0 to KEY_MANUAL_7, RB_1 to 6, RB_2 to 1, RB_3 to
        // 3, RB_4 to 5, RB_5 to 2, RB_6 to 4. The checked button is set later from
        // ChairState.manualMode through a separate table in onChairStateChange, so changing one
        // table does not change the other.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.manualRB_0) {
                    ChairManager.getInstance().send(ChairManager.KEY_MANUAL_7);
                } else if (v.getId() == R.id.manualRB_1) {
                    ChairManager.getInstance().send(ChairManager.KEY_MANUAL_6);
                } else if (v.getId() == R.id.manualRB_2) {
                    ChairManager.getInstance().send(ChairManager.KEY_MANUAL_1);
                } else if (v.getId() == R.id.manualRB_3) {
                    ChairManager.getInstance().send(ChairManager.KEY_MANUAL_3);
                } else if (v.getId() == R.id.manualRB_4) {
                    ChairManager.getInstance().send(ChairManager.KEY_MANUAL_5);
                } else if (v.getId() == R.id.manualRB_5) {
                    ChairManager.getInstance().send(ChairManager.KEY_MANUAL_2);
                } else if (v.getId() == R.id.manualRB_6) {
                    ChairManager.getInstance().send(ChairManager.KEY_MANUAL_4);
                }
            }
        };
        manualRB_0 = findViewById(R.id.manualRB_0);
        manualRB_0.setOnClickListener(clickListener);
        manualRB_1 = findViewById(R.id.manualRB_1);
        manualRB_1.setOnClickListener(clickListener);
        manualRB_2 = findViewById(R.id.manualRB_2);
        manualRB_2.setOnClickListener(clickListener);
        manualRB_3 = findViewById(R.id.manualRB_3);
        manualRB_3.setOnClickListener(clickListener);
        manualRB_4 = findViewById(R.id.manualRB_4);
        manualRB_4.setOnClickListener(clickListener);
        manualRB_5 = findViewById(R.id.manualRB_5);
        manualRB_5.setOnClickListener(clickListener);
        manualRB_6 = findViewById(R.id.manualRB_6);
        manualRB_6.setOnClickListener(clickListener);
    }

    /**
     * Relabels all nine airbag buttons from the current zone strengths. The air1 rows always
     * append their number. air2RB_1 passes -1, which together with large false gives a plain label
     * with no number.
     */
    private void refAirRB() {
        setAirText(air1RB_1, getString(R.string.arm_shoulder_s), ChairState.getInstance().air_strength_shoulder, true);
        setAirText(air1RB_2, getString(R.string.back_waist_s), ChairState.getInstance().air_strength_waist, true);
        setAirText(air1RB_3, getString(R.string.leg_foot_s), ChairState.getInstance().air_strength_shank, true);
        setAirText(air1RB_4, getString(R.string.buttocks_s), ChairState.getInstance().air_strength_haunch, true);
        setAirText(air2RB_1, getString(R.string.full_body), -1, false);
        setAirText(air2RB_2, getString(R.string.arm_shoulder), ChairState.getInstance().air_strength_shoulder, false);
        setAirText(air2RB_3, getString(R.string.back_waist), ChairState.getInstance().air_strength_waist, false);
        setAirText(air2RB_4, getString(R.string.leg_foot), ChairState.getInstance().air_strength_shank, false);
        setAirText(air2RB_5, getString(R.string.buttocks), ChairState.getInstance().air_strength_haunch, false);
    }

    @Override
    public void onChairStateChange() {
        super.onChairStateChange();
        AutoProgramBean bean = Constant.getRunningProgram();
        if (bean != null) {
            tvTitle.setText(bean.getTitle(activity));
            tvTitle2.setText(bean.getGroupName(activity));
        } else {
            tvTitle.setText(R.string.manual_massage);
            tvTitle2.setText(manualType == 2 ? R.string.manual_air : R.string.manual_a);
        }
        // Default layout: everything is visible except the up/down pad. The pad is shown again
        // only for partial 2 or 3 further down.
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle2.setVisibility(View.VISIBLE);
        strengthLL.setVisibility(View.VISIBLE);
        speedLL.setVisibility(View.VISIBLE);
        widthLL.setVisibility(View.VISIBLE);
        airStrengthLL.setVisibility(View.VISIBLE);
        air1FL.setVisibility(View.VISIBLE);
        air2LL.setVisibility(View.VISIBLE);
        partialLL.setVisibility(View.VISIBLE);
        footLL.setVisibility(View.VISIBLE);
        heatLL.setVisibility(View.VISIBLE);
        upDownBgLL.setVisibility(View.GONE);
        manualLL.setVisibility(View.VISIBLE);
        // 手动
        manualRG.setEnabled(true);
        manualRB_0.setEnabled(true);
        manualRB_1.setEnabled(true);
        manualRB_1.setVisibility(View.VISIBLE);
        manualRB_2.setEnabled(true);
        manualRB_3.setEnabled(true);
        manualRB_4.setEnabled(true);
        manualRB_5.setEnabled(true);
        manualRB_6.setEnabled(true);
        partialRG.setVisibility(View.VISIBLE);
        // The screen stays only while chairRunState is 3 or 8, or when it was opened with a
        // non-zero manualType. Otherwise it finishes, at the else branch at the bottom.
        if (ChairState.getInstance().chairRunState == 3 ||
                ChairState.getInstance().chairRunState == 8
                || manualType != 0) {
            // Air-only layout. It is used when manualType is 2, or when the running program's key
            // is KEY_AIR_1 and manualType is not 1. It keeps the title, air strength, air2
            // selector and time, and hides the other controls.
            if (manualType == 2 || (bean != null
                    && bean.getKey() == ChairManager.KEY_AIR_1
                    && manualType != 1)) {
                // 仅手动气囊
                strengthLL.setVisibility(View.GONE);
                speedLL.setVisibility(View.GONE);
                widthLL.setVisibility(View.GONE);
                air1FL.setVisibility(View.GONE);
                partialLL.setVisibility(View.GONE);
                footLL.setVisibility(View.GONE);
                heatLL.setVisibility(View.GONE);
                manualLL.setVisibility(View.GONE);
            } else if (manualType != 1 && ChairState.getInstance().programMode != 254) {
                if (ChairState.getInstance().programMode != 0) {
                    // 非手动
                    speedLL.setVisibility(View.GONE);
                    widthLL.setVisibility(View.GONE);
                    air2LL.setVisibility(View.GONE);
                    manualLL.setVisibility(View.VISIBLE);
                    manualRG.setEnabled(false);
                    partialLL.setVisibility(View.GONE);
                    manualRB_0.setEnabled(false);
                    manualRB_1.setEnabled(false);
                    manualRB_1.setVisibility(View.GONE);
                    manualRB_2.setEnabled(false);
                    manualRB_3.setEnabled(false);
                    manualRB_4.setEnabled(false);
                    manualRB_5.setEnabled(false);
                    manualRB_6.setEnabled(false);
                    if (bean != null && (bean.getState() == 134 || bean.getState() == 135
                            || bean.getState() == 136)) {
                        partialRG.setVisibility(View.GONE);
                    }
                }
            } else {
                // Reached when manualType is 1 or programMode is 254: only the air2 selector is
                // hidden.
                air2LL.setVisibility(View.GONE);
            }
            // Speed runs 0 to 6 here, so minus is disabled at 0 and add at 6. For example, speed 6
            // shows "6" and only minus stays enabled.
            speedTV.setText("" + ChairState.getInstance().kneadSpeed);
            speedMinus.setEnabled(ChairState.getInstance().kneadSpeed != 0);
            speedAdd.setEnabled(ChairState.getInstance().kneadSpeed != 6);
            widthMinus.setEnabled(true);
            widthAdd.setEnabled(true);
            // Both width buttons are re-enabled first, and then the end of the range disables one:
            // 1 disables minus and 3 disables add. Any other value shows "0" with both buttons
            // left enabled.
            switch (ChairState.getInstance().kneadWidth) {
                case 1:
                    widthTV.setText(R.string.narrow);
                    widthMinus.setEnabled(false);
                    break;
                case 2:
                    widthTV.setText(R.string.medium);
                    break;
                case 3:
                    widthTV.setText(R.string.wide);
                    widthAdd.setEnabled(false);
                    break;
                default:
                    widthTV.setText("0");
                    break;
            }
            // Strength is treated as 1 to 5: minus is disabled at 1 and add at 5.
            strengthTV.setText("" + ChairState.getInstance().threeDStrength);
            strengthMinus.setEnabled(ChairState.getInstance().threeDStrength != 1);
            strengthAdd.setEnabled(ChairState.getInstance().threeDStrength != 5);
            // The overall pressureStrength is shown first. It is replaced by a zone's own strength
            // when a selector is visible and one of its zone buttons is checked, using the same
            // pairing as the strength handlers. With nothing checked, the overall value stays.
            airStrengthTV.setText("" + ChairState.getInstance().pressureStrength);
            setAirText(air1RB_1, getString(R.string.arm_shoulder_s), ChairState.getInstance().air_strength_shoulder, true);
            setAirText(air1RB_2, getString(R.string.back_waist_s), ChairState.getInstance().air_strength_waist, true);
            setAirText(air1RB_3, getString(R.string.leg_foot_s), ChairState.getInstance().air_strength_shank, true);
            setAirText(air1RB_4, getString(R.string.buttocks_s), ChairState.getInstance().air_strength_haunch, true);
            setAirText(air2RB_1, getString(R.string.full_body), -1, false);
            setAirText(air2RB_2, getString(R.string.arm_shoulder), ChairState.getInstance().air_strength_shoulder, false);
            setAirText(air2RB_3, getString(R.string.back_waist), ChairState.getInstance().air_strength_waist, false);
            setAirText(air2RB_4, getString(R.string.leg_foot), ChairState.getInstance().air_strength_shank, false);
            setAirText(air2RB_5, getString(R.string.buttocks), ChairState.getInstance().air_strength_haunch, false);
            if (air1LL.getVisibility() == View.VISIBLE || air2LL.getVisibility() == View.VISIBLE) {
                int checkId1 = air1RG.getCheckedRadioButtonId();
                int checkId2 = air2LL.getCheckedRadioButtonId();
                if (checkId1 == R.id.air1RB_1 || checkId2 == R.id.air2RB_2) {
                    airStrengthTV.setText("" + ChairState.getInstance().air_strength_shoulder);
                } else if (checkId1 == R.id.air1RB_2 || checkId2 == R.id.air2RB_3) {
                    airStrengthTV.setText("" + ChairState.getInstance().air_strength_waist);
                } else if (checkId1 == R.id.air1RB_3 || checkId2 == R.id.air2RB_4) {
                    airStrengthTV.setText("" + ChairState.getInstance().air_strength_shank);
                } else if (checkId1 == R.id.air1RB_4 || checkId2 == R.id.air2RB_5) {
                    airStrengthTV.setText("" + ChairState.getInstance().air_strength_haunch);
                }
            }
            // Enables the buttons by comparing the text just written, so they follow whichever
            // value is shown. For example, shoulder checked with strength 5 puts "5" in the text
            // and disables add.
            airStrengthMinus.setEnabled(!airStrengthTV.getText().toString().equals("0"));
            airStrengthAdd.setEnabled(!airStrengthTV.getText().toString().equals("5"));
            // Partial 2 or 3 checks its button and reveals the up/down pad. Any other value,
            // including 0, checks partialRB_1 and leaves the pad hidden.
            switch (ChairState.getInstance().partial) {
                case 2:
                    partialRB_2.setChecked(true);
                    upDownBgLL.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    partialRB_3.setChecked(true);
                    upDownBgLL.setVisibility(View.VISIBLE);
                    break;
                default:
                    partialRB_1.setChecked(true);
                    break;
            }
            // The checkboxes take their state from the chair's reply. This overwrites the local
            // toggle from the tap handlers.
            footCB_1.setChecked(ChairState.getInstance().rollerSwitch > 0);
            footCB_2.setChecked(ChairState.getInstance().legRub > 0);
            // The heat number is shown only while heatBack is above 0. At 0 the box is unchecked
            // and the label is removed from layout.
            heatCB.setChecked(ChairState.getInstance().heatBack > 0);
            if (ChairState.getInstance().heatBack > 0) {
                heatTV.setVisibility(View.VISIBLE);
                heatTV.setText("" + ChairState.getInstance().heatBack);
            } else {
                heatTV.setVisibility(View.GONE);
            }
            // Lights parts of the airbag figure by child index: 0 from air_work_8, 1 from
            // air_work_1, 2 from air_work_7, 3 from air_work_3, 4 to 6 all from air_work_4, and 7
            // from air_work_5. airFL must have at least eight children, because getChildAt returns
            // null past the end.
            airFL.getChildAt(0).setVisibility(ChairState.getInstance().air_work_8 > 0 ? View.VISIBLE : View.GONE);
            airFL.getChildAt(1).setVisibility(ChairState.getInstance().air_work_1 > 0 ? View.VISIBLE : View.GONE);
            airFL.getChildAt(2).setVisibility(ChairState.getInstance().air_work_7 > 0 ? View.VISIBLE : View.GONE);
            airFL.getChildAt(3).setVisibility(ChairState.getInstance().air_work_3 > 0 ? View.VISIBLE : View.GONE);
            airFL.getChildAt(4).setVisibility(ChairState.getInstance().air_work_4 > 0 ? View.VISIBLE : View.GONE);
            airFL.getChildAt(5).setVisibility(ChairState.getInstance().air_work_4 > 0 ? View.VISIBLE : View.GONE);
            airFL.getChildAt(6).setVisibility(ChairState.getInstance().air_work_4 > 0 ? View.VISIBLE : View.GONE);
            airFL.getChildAt(7).setVisibility(ChairState.getInstance().air_work_5 > 0 ? View.VISIBLE : View.GONE);
            heatFLIV.setVisibility(ChairState.getInstance().heatBack > 0 ? View.VISIBLE : View.GONE);
            // pointFL
            for (int i = 0; i < pointFL.getChildCount(); i++) {
                // Shows only the child at index 12 minus motorPosition and hides the rest.
                // Position 3 shows child 9 and position 0 shows child 12. A position that puts the
                // index outside the children, such as a negative index, leaves every child hidden.
                if (i == 12 - ChairState.getInstance().motorPosition) {
                    pointFL.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    pointFL.getChildAt(i).setVisibility(View.GONE);
                }
            }
            rollerFLIV.setVisibility(ChairState.getInstance().rollerSpeed > 0 ? View.VISIBLE : View.GONE);
            // Splits remainTime by 60 into two zero-padded fields. For example, 125 shows "02:05".
            timeTV.setText(String.format("%02d:%02d",
                    (ChairState.getInstance().remainTime / 60),
                    (ChairState.getInstance().remainTime % 60)));
            // Clears the manual group first, so a manualMode outside 1 to 7, such as 0, leaves no
            // button checked. The switch then maps modes back to buttons: 1 to RB_2, 2 to RB_3, 3
            // to RB_4, 4 to RB_6, 5 to RB_5, 6 to RB_1 and 7 to RB_0.
            manualRG.check(-1);
            switch (ChairState.getInstance().manualMode) {
                case 1:
                    manualRB_2.setChecked(true);
                    break;
                case 2:
                    manualRB_3.setChecked(true);
                    break;
                case 3:
                    manualRB_4.setChecked(true);
                    break;
                case 4:
                    manualRB_6.setChecked(true);
                    break;
                case 5:
                    manualRB_5.setChecked(true);
                    break;
                case 6:
                    manualRB_1.setChecked(true);
                    break;
                case 7:
                    manualRB_0.setChecked(true);
                    break;
            }
        } else {
            // Closes the screen when the run state is neither 3 nor 8 and the screen was opened
            // with manualType 0.
            finish();
        }
    }

    /**
     * Builds a zone label as a SpannableString. large forces the strength to be appended;
     * otherwise it is appended only when it is 0 or more. The appended number gets 0.7 size and
     * superscript. For example, with a type of length 4 and strength 3, the text has length 5 and
     * those spans cover index 4 to 5.
     */
    private void setAirText(CompoundButton rb, String type, int strength, boolean large) {
        if (large || strength >= 0) {
            SpannableString ss = new SpannableString(type + strength);
            ss.setSpan(new RelativeSizeSpan(0.7f), type.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // A checked button is yellow throughout. An unchecked one has a gray type, and its
            // number turns yellow only when the strength is above 0, so a zero strength keeps the
            // button's default color.
            if (rb.isChecked()) {
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_yellow)),
                        0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray)),
                        0, type.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                if (strength > 0) {
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_yellow)),
                            type.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            ss.setSpan(new SuperscriptSpan(), type.length(), ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            rb.setText(ss);
        } else {
            // Label without a number, such as air2RB_1 with -1: all yellow when checked, all gray
            // otherwise.
            SpannableString ss = new SpannableString(type);
            if (rb.isChecked()) {
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_yellow)),
                        0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray)),
                        0, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            rb.setText(ss);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens MassageDetectionActivity on every resume while bodyDetect is 1, unless the screen
        // was opened with manualType 1 or 2.
        if (ChairState.getInstance().bodyDetect == 1 && manualType != 1
                && manualType != 2) {
            startActivity(MassageDetectionActivity.class);
        }
    }
}
