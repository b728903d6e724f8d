/*
 * Drives the auto-mode screen of a chair device. Taps on the mode labels, heat and roller buttons
 * and the timer become command strings that go to the inherited sendCommand. The screen is redrawn
 * from status bytes passed to the public update methods. onCreateView builds everything through
 * initView, which must finish before any update method runs, because those methods use the views
 * it looks up. Each update method caches the last decoded value of each part and touches a view
 * only when that value changes, while min, set by updateTime, picks the timer command in onClick
 * and changeColor, set by updateHeat, forces update6DLocation to redraw.
 */
package com.cylezo.smart_chair.activity.superun.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylezo.R;
import com.cylezo.smart_chair.ChairBaseFragment;
import com.cylezo.smart_chair.bluetoothdevice.DeviceSuperRun;
import com.cylezo.smart_chair.utils.HexUtil;
import com.cylezo.smart_chair.utils.command.SuperRunCommandUtil;
import com.cylezo.smart_chair.widget.ChairClickImageView;

/**
 * 超龙版本 自动模式
 */
public class ChairSuperAutoFragment extends ChairBaseFragment<DeviceSuperRun> implements View.OnClickListener {
    private View mView;
    private TextView surplusTime;
    private LinearLayout timeLayout;
    /**
     * Background image that onLayoutChange sizes from the window height; every mode label and
     * button group is offset by fractions of its size.
     */
    private ImageView mBgLayout;
    //舒适模式
    private TextView mAutoComty;
    //加速模式
    private TextView mAutoAcceler;
    //变速模式
    private TextView mAutoVariable;
    //定速模式
    private TextView mAutocConstant;
    //4D颈部模式
    private TextView mAutoNeck;
    //运动模式
    private TextView mAutoSport;
    //安全气囊
    private TextView mAutoAir;
    //越野模式
    private TextView mAutoCross;

    /**
     * Center status images, bound in initCenter; the update methods switch them between VISIBLE
     * and GONE from decoded status values.
     */
    private ImageView mAirLegImg;

    private ImageView mAirHandImg;

    private ImageView mAirTunImg;

    private ImageView mAirArmImg;

    private ImageView mRollerLegImg;

    private ImageView mRollerHandImg;

    private ImageView mRollerFootImg;

    private ImageView mHeatLegImg;
    /**
     * Image whose background update6DLocation swaps among sixteen drawables, taken from one of two
     * sets depending on heatBack.
     */
    private ImageView m6dloaction;

    /**
     * Background size in pixels as set in onLayoutChange, for example 1080 high and 1920 wide on a
     * window 1080 pixels tall.
     */
    private int bgHeight;
    /**
     * Toggle buttons: onClick reads isClick() to choose between an opening and a _close command,
     * and updateHeat and updateRoller set their look from device status through setStateNoBg.
     */
    private ChairClickImageView mRollerLeg;
    private ChairClickImageView mRollerHand;
    private ChairClickImageView mRollerFoot;
    private ChairClickImageView mHeatLeg;
    private ChairClickImageView mHeatBody;

    /**
     * Containers for the roller and heat buttons, moved as whole groups in onLayoutChange.
     */
    private LinearLayout mBtnRoller;
    private LinearLayout mBtnHeat;

    /**
     * Label colors: selColor, read from resources, marks the active mode, and DefaultColor is
     * opaque white (ARGB 0xffffffff) for the rest.
     */
    private int selColor;
    private int DefaultColor;
    private int bgWidth;
    /**
     * Remaining whole minutes from the last updateTime; it stays 0 until the first report, and
     * while it is 0 a timer tap sends nothing.
     */
    private int min = 0;
    /**
     * Last decoded heat and roller values; because they start at 0, a first report of 0 changes
     * nothing and those views keep their layout state.
     */
    private int heatBack;
    private int heatLeg;
    private int rollerHand;
    private int rollerLeg;
    private int rollerFoot;
    /**
     * Last 6D code handled by update6DLocation; when changeColor is false, a repeat of this code
     * is skipped.
     */
    private int level = 0;
    /**
     * Last air values decoded by updateAir: tun, hand and arm are 0 or 1, while airLeg ranges from
     * 0 to 3 because it is the high nibble divided by 4.
     */
    private int airTun;
    private int airHand;
    private int airLeg;
    private int airArm;
    /**
     * Set by updateHeat when the back heat value changes and cleared by update6DLocation, so a
     * heat change triggers one redraw in the matching color set.
     */
    private boolean changeColor = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates without attaching, since the fragment's container adds the view itself, then wires
     * up and positions the children in initView before returning.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.chair_superun_auto_layout, container, false);
        initView(mView);
        return mView;
    }

    @Override
    public void onClick(View v) {
        // Every branch sends one command. Only the eight mode labels also call saveOrder with a
        // display name, so heat, roller and timer taps are not recorded there.
        int id = v.getId();
        if (id == R.id.chair_super_auto_mode_comfy) {
            String command = "7e000132000003ff0810000097000000e47e";
            SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_auto_comfy);
            sendCommand(command);
            saveOrder(command, "舒适尊享");
        } else if (id == R.id.chair_super_auto_mode_accelerate) {
            String command = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_auto_acceler);
            sendCommand(command);
            saveOrder(command, "加速推背");
        } else if (id == R.id.chair_super_auto_mode_variable) {
            String command = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_auto_variable);
            sendCommand(command);
            saveOrder(command, "定速巡航");
        } else if (id == R.id.chair_super_auto_mode_constant) {
            String command = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_auto_constant);
            sendCommand(command);
            saveOrder(command, "变速驾驶");
        } else if (id == R.id.chair_super_auto_mode_neck) {
            String command = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_auto_neck);
            sendCommand(command);
            saveOrder(command, "四驱舒颈");
        } else if (id == R.id.chair_super_auto_mode_sport) {
            String command = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_auto_sport);
            sendCommand(command);
            saveOrder(command, "运动漂移");
        } else if (id == R.id.chair_super_auto_mode_air) {
            String command = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_auto_air);
            sendCommand(command);
            saveOrder(command, "安全气囊");
        } else if (id == R.id.chair_super_auto_mode_cross) {
            String command = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_auto_cross);
            sendCommand(command);
            saveOrder(command, "越野驾驶");
        } else if (id == R.id.chair_superun_auto_roller_foot) {
            // isClick() selects the _close command when it is true and the opening command
            // otherwise. This method sends the command and does not change the button; its look is
            // set later by updateRoller or updateHeat from status.
            if (mRollerFoot.isClick()) {
                String command = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_roller_foot_close);
                sendCommand(command);
            } else {
                String command = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_roller_foot);
                sendCommand(command);
            }
        } else if (id == R.id.chair_superun_auto_roller_leg) {
            if (mRollerLeg.isClick()) {
                String command = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_roller_leg_close);
                sendCommand(command);
            } else {
                String command = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_roller_leg);
                sendCommand(command);
            }
        } else if (id == R.id.chair_superun_auto_roller_hand) {
            if (mRollerHand.isClick()) {
                String command = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_roller_hand_close);
                sendCommand(command);
            } else {
                String command = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_roller_hand);
                sendCommand(command);
            }
        } else if (id == R.id.chair_superun_auto_heat_body) {
            if (mHeatBody.isClick()) {
                String command = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_heat_back_close);
                sendCommand(command);
            } else {
                String command = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_heat_back);
                sendCommand(command);
            }
        } else if (id == R.id.chair_superun_auto_heat_leg) {
            if (mHeatLeg.isClick()) {
                String command = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_heat_tun_close);
                sendCommand(command);
            } else {
                String command = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_heat_tun);
                sendCommand(command);
            }
        } else if (id == R.id.chair_superun_surplus_time_layout) {
            // Steps the timer to the next 5-minute mark above the remaining minutes: 1–4 gives 5,
            // 5–9 gives 10, and so on up to 25–29, which gives 30, while exactly 30 wraps back to
            // 5. For example, min = 12 falls in 10–14 and sends the 15-minute command. 05 is an
            // octal literal equal to 5. When min is 0, above 30 or negative, nothing is sent.
            if (min > 0 && min < 05) {
                String command = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_timer_5min);
                sendCommand(command);
            } else if (min >= 05 && min < 10) {
                String command = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_timer_10min);
                sendCommand(command);
            } else if (min >= 10 && min < 15) {
                String command = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_timer_15min);
                sendCommand(command);
            } else if (min >= 15 && min < 20) {
                String command = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_timer_20min);
                sendCommand(command);
            } else if (min >= 20 && min < 25) {
                String command = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_timer_25min);
                sendCommand(command);
            } else if (min >= 25 && min < 30) {
                String command = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_timer_30min);
                sendCommand(command);
            } else if (min == 30) {
                String command = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_timer_5min);
                sendCommand(command);
            }
        }
    }

    /**
     * Stores minutes in min for the timer tap and shows both values as plain numbers, so seconds 7
     * and minutes 12 display as "12 Min 7 s ". Java bytes are signed, so a value above 127 would
     * be shown and stored as negative.
     */
    public void updateTime(byte seconds, byte minutes) {
        min = minutes;
        surplusTime.setText(minutes + " Min " + seconds + " s ");
    }

    /**
     * Reads two values from one status byte through HexUtil and updates the back and leg heat
     * buttons only when a value differs from its cached field; any value above 0 counts as on.
     */
    public void updateHeat(byte word5) {
        int body = HexUtil.getLow2(word5);
        if (heatBack != body) {
            // The flag makes the next update6DLocation redraw with the color set for the new
            // heatBack even if the level has not moved. For the new color to show on the same
            // report, updateHeat must run before update6DLocation.
            changeColor = true;
            heatBack = body;
            if (body > 0) {
                mHeatBody.setStateNoBg(true);
            } else {
                mHeatBody.setStateNoBg(false);
            }
        }
        // Integer division rounds down, so a HexUtil result of 7 gives 1, while 3 gives 0, which
        // is treated as off.
        int leg = HexUtil.getLow4(word5) / 4;
        if (heatLeg != leg) {
            heatLeg = leg;
            if (leg > 0) {
                mHeatLegImg.setVisibility(View.VISIBLE);
                mHeatLeg.setStateNoBg(true);
            } else {
                mHeatLegImg.setVisibility(View.GONE);

                mHeatLeg.setStateNoBg(false);
            }
        }
    }

    /**
     * Decodes three roller values from one status byte: the first two the same way updateHeat
     * does, and the third through HexUtil.getHeight(word5, 3). Each value, only when it changes,
     * shows or hides one center image and sets one button.
     */
    public void updateRoller(byte word5) {
        int hand = HexUtil.getLow2(word5);
        if (rollerHand != hand) {
            rollerHand = hand;
            if (hand > 0) {
                mRollerHandImg.setVisibility(View.VISIBLE);
                mRollerHand.setStateNoBg(true);
            } else {
                mRollerHandImg.setVisibility(View.GONE);
                mRollerHand.setStateNoBg(false);
            }
        }
        int leg = HexUtil.getLow4(word5) / 4;
        if (rollerLeg != leg) {
            rollerLeg = leg;
            if (leg > 0) {
                mRollerFootImg.setVisibility(View.VISIBLE);
                mRollerLeg.setStateNoBg(true);
            } else {
                mRollerFootImg.setVisibility(View.GONE);
                mRollerLeg.setStateNoBg(false);
            }
        }
        int foot = HexUtil.getHeight(word5, 3);
        if (rollerFoot != foot) {
            rollerFoot = foot;
            if (foot > 0) {
                mRollerLegImg.setVisibility(View.VISIBLE);
                mRollerFoot.setStateNoBg(true);
            } else {
                mRollerLegImg.setVisibility(View.GONE);
                mRollerFoot.setStateNoBg(false);
            }
        }

    }

    /**
     * Draws the 6D level. Codes 0 to 15 select drawables numbered 02 to 17, that is, the code plus
     * 2. The plain set is used while heatBack is above 0 and the _blue set otherwise, so death = 4
     * with heatBack = 1 shows chair_super_6d_06. A code outside 0–15 changes no image but is still
     * stored in level.
     */
    public void update6DLocation(byte death) {
        // The byte is widened to int for this comparison with the cached level; a pending heat
        // change overrides the repeat check.
        if (death == level && !changeColor) {
            return;
        }
        // Cleared before drawing, so one heat change forces exactly one redraw.
        changeColor = false;
        level = death;
        if (heatBack > 0) {
            switch (death) {
                case 0:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_02);
                    break;
                case 1:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_03);
                    break;
                case 2:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_04);
                    break;
                case 3:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_05);
                    break;
                case 4:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_06);
                    break;
                case 5:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_07);
                    break;
                case 6:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_08);
                    break;
                case 7:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_09);
                    break;
                case 8:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_10);
                    break;
                case 9:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_11);
                    break;
                case 10:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_12);
                    break;
                case 11:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_13);
                    break;
                case 12:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_14);
                    break;
                case 13:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_15);
                    break;
                case 14:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_16);
                    break;
                case 15:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_17);
                    break;
            }
        } else {
            switch (death) {
                case 0:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_02_blue);
                    break;
                case 1:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_03_blue);
                    break;
                case 2:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_04_blue);
                    break;
                case 3:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_05_blue);
                    break;
                case 4:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_06_blue);
                    break;
                case 5:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_07_blue);
                    break;
                case 6:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_08_blue);
                    break;
                case 7:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_09_blue);
                    break;
                case 8:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_10_blue);
                    break;
                case 9:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_11_blue);
                    break;
                case 10:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_12_blue);
                    break;
                case 11:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_13_blue);
                    break;
                case 12:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_14_blue);
                    break;
                case 13:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_15_blue);
                    break;
                case 14:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_16_blue);
                    break;
                case 15:
                    m6dloaction.setBackgroundResource(R.drawable.chair_super_6d_17_blue);
                    break;
            }
        }
    }

    /**
     * Splits the byte with / and %. Tun is bit 4, leg is bits 6-7
     * (0..3), arm is bit 1, and hand is bit 2. Example: 0x5A = 90 gives high = 5, low =
     * 10, tun = 1, leg = 1, arm = 1, hand = 0. The byte is read unsigned, so a set top bit counts.
     */
    public void updateAir(byte word8) {
        // Masking with 0xFF before dividing keeps the value in 0–255. Without the mask, a byte
        // such as 0xA0 would be −96 and the divisions would give negative parts.
        int high = (word8 & 0xFF) / 16;
        int low = (word8 & 0xFF) % 16;
        int hand = (word8 & 0xFF) % 8 / 4;

        int tun = high % 2;
        int arm = low % 4 / 2;
        int leg = high / 4;
        // Each part touches its image only when it differs from its cached field, so repeated
        // reports change nothing; on the first report, a part that is 0 leaves its image as laid
        // out.
        if (airTun != tun) {
            airTun = tun;
            if (tun > 0) {
                mAirTunImg.setVisibility(View.VISIBLE);
            } else {
                mAirTunImg.setVisibility(View.GONE);
            }
        }
        if (airHand != hand) {
            airHand = hand;
            if (hand > 0) {
                mAirHandImg.setVisibility(View.VISIBLE);
            } else {
                mAirHandImg.setVisibility(View.GONE);
            }
        }
        if (airArm != arm) {
            airArm = arm;
            if (arm > 0) {
                mAirArmImg.setVisibility(View.VISIBLE);
            } else {
                mAirArmImg.setVisibility(View.GONE);
            }
        }
        if (airLeg != leg) {
            airLeg = leg;
            if (leg > 0) {
                mAirLegImg.setVisibility(View.VISIBLE);
            } else {
                mAirLegImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Colors the label for the device mode code. Odd codes 1, 3, 5 and 7 pick the left-column
     * labels from top to bottom, and even codes 2, 4, 6 and 8 the right column, as placed in
     * onLayoutChange. Any other code leaves every label in DefaultColor.
     */
    public void updateAutoMode(byte word3) {
        // Resetting first means the previously active label loses its highlight when the mode
        // changes or when an unknown code arrives.
        cleanAutoState();
        switch (word3) {
            case 0x01:
                mAutoComty.setTextColor(selColor);
                break;
            case 0x02:
                mAutoNeck.setTextColor(selColor);
                break;
            case 0x03:
                mAutoAcceler.setTextColor(selColor);
                break;
            case 0x04:
                mAutoSport.setTextColor(selColor);
                break;
            case 0x05:
                mAutoVariable.setTextColor(selColor);
                break;
            case 0x06:
                mAutoAir.setTextColor(selColor);
                break;
            case 0x07:
                mAutocConstant.setTextColor(selColor);
                break;
            case 0x08:
                mAutoCross.setTextColor(selColor);
                break;
        }

    }

    private void cleanAutoState() {
        mAutoComty.setTextColor(DefaultColor);
        mAutoAcceler.setTextColor(DefaultColor);
        mAutoVariable.setTextColor(DefaultColor);
        mAutocConstant.setTextColor(DefaultColor);
        mAutoNeck.setTextColor(DefaultColor);
        mAutoSport.setTextColor(DefaultColor);
        mAutoAir.setTextColor(DefaultColor);
        mAutoCross.setTextColor(DefaultColor);
    }

    /**
     * Binds the center images used by updateHeat, updateRoller and updateAir; it is called from
     * initView, so they exist before any update can run.
     */
    private void initCenter(View view) {
        mHeatLegImg = (ImageView) view.findViewById(R.id.chair_superun_center_heat_leg);
        mRollerLegImg = (ImageView) view.findViewById(R.id.chair_superun_center_roller_leg);
        mRollerHandImg = (ImageView) view.findViewById(R.id.chair_superun_center_roller_hand);
        mRollerFootImg = (ImageView) view.findViewById(R.id.chair_superun_center_roller_foot);
        mAirLegImg = (ImageView) view.findViewById(R.id.chair_superun_center_air_leg);
        mAirHandImg = (ImageView) view.findViewById(R.id.chair_superun_center_air_hand);
        mAirTunImg = (ImageView) view.findViewById(R.id.chair_superun_center_air_tun);
        mAirArmImg = (ImageView) view.findViewById(R.id.chair_superun_center_air_arm);
    }

    /**
     * Looks up every view and sets the colors. It then registers this fragment as click listener
     * for the timer layout, the eight mode labels and the five buttons, and finally positions
     * them. onLayoutChange has to come last because it moves views found here.
     */
    private void initView(View view) {
        m6dloaction = (ImageView) view.findViewById(R.id.chair_superun_center_6d_img);
        timeLayout = (LinearLayout) view.findViewById(R.id.chair_superun_surplus_time_layout);
        surplusTime = (TextView) view.findViewById(R.id.chair_superun_surplus_time);
        mBgLayout = (ImageView) view.findViewById(R.id.chair_super_auto_bg_layout);
        mAutoComty = (TextView) view.findViewById(R.id.chair_super_auto_mode_comfy);
        mAutoAcceler = (TextView) view.findViewById(R.id.chair_super_auto_mode_accelerate);
        mAutoVariable = (TextView) view.findViewById(R.id.chair_super_auto_mode_variable);
        mAutocConstant = (TextView) view.findViewById(R.id.chair_super_auto_mode_constant);
        mAutoNeck = (TextView) view.findViewById(R.id.chair_super_auto_mode_neck);
        mAutoSport = (TextView) view.findViewById(R.id.chair_super_auto_mode_sport);
        mAutoAir = (TextView) view.findViewById(R.id.chair_super_auto_mode_air);
        mAutoCross = (TextView) view.findViewById(R.id.chair_super_auto_mode_cross);
        // getResources() needs the fragment to be attached, which holds during onCreateView.
        selColor = getResources().getColor(R.color.chair_superun_manual_textColor);
        mBtnHeat = (LinearLayout) view.findViewById(R.id.chair_superun_auto_heat_layout);
        mBtnRoller = (LinearLayout) view.findViewById(R.id.chair_superun_auto_roller_layout);
        DefaultColor = 0xffffffff;
        mHeatLeg = (ChairClickImageView) view.findViewById(R.id.chair_superun_auto_heat_leg);
        mHeatBody = (ChairClickImageView) view.findViewById(R.id.chair_superun_auto_heat_body);
        mRollerLeg = (ChairClickImageView) view.findViewById(R.id.chair_superun_auto_roller_leg);
        mRollerHand = (ChairClickImageView) view.findViewById(R.id.chair_superun_auto_roller_hand);
        mRollerFoot = (ChairClickImageView) view.findViewById(R.id.chair_superun_auto_roller_foot);

        initCenter(view);

        timeLayout.setOnClickListener(this);
        mAutocConstant.setOnClickListener(this);
        mAutoAcceler.setOnClickListener(this);
        mAutoVariable.setOnClickListener(this);
        mAutoComty.setOnClickListener(this);
        mAutoNeck.setOnClickListener(this);
        mAutoSport.setOnClickListener(this);
        mAutoAir.setOnClickListener(this);
        mAutoCross.setOnClickListener(this);
        mHeatBody.setOnClickListener(this);
        mHeatLeg.setOnClickListener(this);
        mRollerLeg.setOnClickListener(this);
        mRollerHand.setOnClickListener(this);
        mRollerFoot.setOnClickListener(this);
        onLayoutChange();

    }


    /**
     * Sizes the background to the full window height, with the width from a fixed ratio, then
     * offsets the labels and button groups by fractions of that size so the arrangement scales
     * with the screen.
     */
    private void onLayoutChange() {
        DisplayMetrics dm = new DisplayMetrics();
        // getActivity() is available here because this runs from onCreateView, while the fragment
        // is attached.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int winHeight = dm.heightPixels;
        ViewGroup.LayoutParams params = mBgLayout.getLayoutParams();
        //background width / height ratio
        params.width = (int) (winHeight * 1.7786666f);
        params.height = winHeight;
        mBgLayout.setLayoutParams(params);
        mBgLayout.setImageResource(R.drawable.chair_superun_auto_bg);
        // measure(0, 0) passes UNSPECIFIED specs; bgHeight and bgWidth below come from the params,
        // not from the measured size.
        mBgLayout.measure(0, 0);

        bgHeight = params.height;
        bgWidth = params.width;

        // With a 1920 × 1080 background, ryt = 528 and rb = 499.2 horizontally, and rep = 16.2,
        // design = 118.8 and kind = 259.2 vertically. Left-column labels sit at X −528 and
        // right-column labels at +528, with the four rows at Y −280.8, −151.2, −16.2 and 118.8.
        float ryt = bgWidth * 0.275f;
        float rb = bgWidth * 0.26f;
        float rep = bgHeight * 0.015f;
        float design = bgHeight * 0.11f;
        float kind = bgHeight * 0.24f;
        // Before layout, each view's left and top are 0, so setX and setY store these values as
        // translation, which then shifts the view from wherever the layout places it.
        mAutoComty.setY(-bgHeight * 0.26f);
        mAutoComty.setX(-ryt);
        mAutoAcceler.setY(-bgHeight * 0.14f);
        mAutoAcceler.setX(-ryt);
        mAutoVariable.setY(-rep);
        mAutoVariable.setX(-ryt);
        mAutocConstant.setY(design);
        mAutocConstant.setX(-ryt);
        mAutoCross.setX(ryt);
        mAutoAir.setX(ryt);
        mAutoSport.setX(ryt);
        mAutoNeck.setX(ryt);
        mAutoCross.setY(design);
        mAutoAir.setY(-rep);
        mAutoSport.setY(-bgHeight * 0.14f);
        mAutoNeck.setY(-bgHeight * 0.26f);
        // The roller group sits at −0.26 of the width, while the heat group reuses the label
        // offset ryt; both share the row at kind.
        mBtnRoller.setX(-rb);
        mBtnRoller.setY(kind);
        mBtnHeat.setX(ryt);
        mBtnHeat.setY(kind);
    }
}
