/*
 * Drives the personal-care screen of a DeviceSuperRun chair. It inflates
 * chair_superun_person_layout, binds its views, places the overlay groups as fractions of a
 * background image sized from the screen height, and turns taps into hex command strings that go
 * out through sendCommand. updateHeat, updateRoller and updateAir each decode a status byte into
 * small integers. They show or hide center images and button states only when a value differs from
 * the one cached in a field. updateHeat and update6DLocation share state: a change in back heat
 * raises changeColor, so the next 6D update redraws in the plain or _blue image set even when the
 * position has not moved. The time tap reads min, which only updateTime writes.
 */
package com.cylezo.smart_chair.activity.superun.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylezo.R;
import com.cylezo.smart_chair.ChairBaseFragment;
import com.cylezo.smart_chair.bluetoothdevice.DeviceSuperRun;
import com.cylezo.smart_chair.utils.HexUtil;
import com.cylezo.smart_chair.utils.command.SuperRunCommandUtil;
import com.cylezo.smart_chair.widget.ChairClickImageView;

/**
 * Every tappable view in this layout is wired to the onClick of this one fragment, which tells
 * them apart by view id.
 */
public class ChairSuperPersonFragment extends ChairBaseFragment<DeviceSuperRun>
        implements View.OnClickListener {

    private View mView;
    private ImageView m6dloaction;
    private LinearLayout mModeAir, mModeHeat, mModeRoller, mModeWidth;
    private TextView mMoringTv, mNoonTv, mNightTv;
    private RelativeLayout mMoringLayout, mNoonLayout, mNightLayout;
    private LinearLayout timeLayout;
    private ChairClickImageView mMoring, mNoon, mNight;
    private ChairClickImageView mHeatBody, mHeatLeg, mRollerLeg, mRollerFoot, mRollerHand;
    private ChairClickImageView mWidthWide, mWidthNarrow, mWidthMid;
    private ChairClickImageView mAirBody, mAirHead, mAirYao, mAirTun, mAirBack;
    private ImageView mHeatLegImg, mRollerLegImg, mRollerHandImg, mRollerFootImg,
            mAirLegImg, mAirHandImg, mAirTunImg, mAirArmImg;
    private TextView personTv, surplusTime;
    private ImageView mBgImg;
    /**
     * Pixel size given to mBgImg in onLayoutChange; every overlay offset is a fraction of these
     * two values.
     */
    private int bgHeight, bgWidth;

    /**
     * min is the last minute count from updateTime, used by the time tap. level is the last 6D
     * position passed to update6DLocation. Both start at 0, so a first position of 0 redraws only
     * if changeColor is set.
     */
    private int min = 0, level = 0;

    /**
     * Last decoded level for each zone; the update methods compare against these and touch views
     * only on a change. All start at 0, so a first status whose field is 0 leaves the layout's
     * initial view state as it is.
     */
    private int heatBack, heatLeg, airTun, airArm, airHand, airLeg, rollerLeg, rollerHand, rollerFoot;

    /**
     * Set by updateHeat when back heat changes and cleared by update6DLocation, forcing one redraw
     * so the 6D image can switch between its plain and _blue drawables.
     */
    private boolean changeColor = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        mView = inflater.inflate(R.layout.chair_superun_person_layout,
                container, false);
        initView(mView);
        return mView;
    }

    private void cleanWidthState() {
        mWidthMid.setStateNoBg(false);
        mWidthNarrow.setStateNoBg(false);
        mWidthWide.setStateNoBg(false);
    }

    /**
     * 模式
     * 9: 早安  10 午安 11 晚安  12 头安 13 背安 14 腰安 15 臀安 16 腿安
     */
    public void updateAutoMode(byte b) {
        // Zero clears both the time-of-day highlights and the air-part selection. The switch has
        // no case 0, and values outside 9–16 change nothing.
        if (b == 0) {
            cleanPerson();
            cleanMode();
        }
        switch (b) {
            // Modes 9–11 exclude each other. The chosen one gets blue #2996F3 text and a set
            // state, the other two go white and unset, and any air-part selection is cleared
            // first.
            case 9:
                cleanPerson();
                mMoringTv.setTextColor(Color.parseColor("#2996F3"));
                mNoonTv.setTextColor(Color.WHITE);
                mNightTv.setTextColor(Color.WHITE);
                mNoon.setStateNoBg(false);
                mNight.setStateNoBg(false);
                mMoring.setStateNoBg(true);
                break;
            case 10:
                cleanPerson();
                mNoonTv.setTextColor(Color.parseColor("#2996F3"));
                mMoringTv.setTextColor(Color.WHITE);
                mNightTv.setTextColor(Color.WHITE);
                mMoring.setStateNoBg(false);
                mNight.setStateNoBg(false);
                mNoon.setStateNoBg(true);
                break;
            case 11:
                cleanPerson();
                mNightTv.setTextColor(Color.parseColor("#2996F3"));
                mMoringTv.setTextColor(Color.WHITE);
                mNoonTv.setTextColor(Color.WHITE);
                mMoring.setStateNoBg(false);
                mNoon.setStateNoBg(false);
                mNight.setStateNoBg(true);
                break;
            case 12:
                // Modes 12–16 each select one air-part button and clear the time-of-day
                // highlights, with the other four parts unset explicitly. They map 12 mAirHead, 13
                // mAirBack, 14 mAirYao, 15 mAirTun, 16 mAirBody, the same order as the click codes
                // a2 to a6.
                cleanMode();
                // 12 头安
                mAirTun.setStateNoBg(false);
                mAirBody.setStateNoBg(false);
                mAirBack.setStateNoBg(false);
                mAirYao.setStateNoBg(false);
                mAirHead.setStateNoBg(true);
                break;
            case 13:
                cleanMode();
                // 13 背安
                mAirTun.setStateNoBg(false);
                mAirBody.setStateNoBg(false);
                mAirHead.setStateNoBg(false);
                mAirYao.setStateNoBg(false);
                mAirBack.setStateNoBg(true);
                break;
            case 14:
                cleanMode();
                // 14 腰安
                mAirTun.setStateNoBg(false);
                mAirBody.setStateNoBg(false);
                mAirHead.setStateNoBg(false);
                mAirBack.setStateNoBg(false);
                mAirYao.setStateNoBg(true);
                break;
            case 15:
                cleanMode();
                // 15 臀安
                mAirBody.setStateNoBg(false);
                mAirHead.setStateNoBg(false);
                mAirBack.setStateNoBg(false);
                mAirYao.setStateNoBg(false);
                mAirTun.setStateNoBg(true);
                break;
            case 16:
                cleanMode();
                // 16 腿安
                mAirTun.setStateNoBg(false);
                mAirHead.setStateNoBg(false);
                mAirBack.setStateNoBg(false);
                mAirYao.setStateNoBg(false);
                mAirBody.setStateNoBg(true);
                break;

        }


    }

    /**
     * b2 is minutes and b is seconds, as the label formats them, and min keeps b2 for the time
     * tap. Example: b=30, b2=12 shows "12 Min 30 s " and a later tap sends the 15 step.
     */
    public void updateTime(byte b, byte b2) {
        min = b2;
        surplusTime.setText(b2 + " Min " + b + " s ");
    }


    /**
     * bit1:0 背部加热级；bit3:2 腿部加热级
     */
    public void updateHeat(byte b) {
        // Back heat only sets the mHeatBody button; unlike the leg, it has no center image. A
        // change here also raises changeColor for update6DLocation.
        int low2 = HexUtil.getLow2(b);
        if (heatBack != low2) {
            changeColor = true;
            heatBack = low2;
            if (low2 > 0) {
                mHeatBody.setStateNoBg(true);
            } else {
                mHeatBody.setStateNoBg(false);

            }
        }

        // Dividing by 4 drops the two lowest bits of the getLow4 result and keeps the next two as
        // the leg level. Example: a result of 13 (0b1101) gives 13/4 = 3.
        int height = HexUtil.getLow4(b) / 4;
        // Any nonzero level counts as on; the exact level is cached but never displayed.
        if (heatLeg != height) {
            heatLeg = height;
            if (height > 0) {
                mHeatLegImg.setVisibility(View.VISIBLE);
                mHeatLeg.setStateNoBg(true);
            } else {
                mHeatLegImg.setVisibility(View.GONE);
                mHeatLeg.setStateNoBg(false);
            }
        }

    }


    /**
     * bit1:0 手部滚轮；bit3:2 腿部滚轮；HexUtil.getHeight(b, 3) 脚部滚轮
     */
    public void updateRoller(byte b) {
        // Same getLow2 extraction as back heat in updateHeat, here driving the hand roller image
        // and button together.
        int low2 = HexUtil.getLow2(b);
        if (rollerHand != low2) {
            rollerHand = low2;
            if (low2 > 0) {
                mRollerHandImg.setVisibility(View.VISIBLE);
                mRollerHand.setStateNoBg(true);
            } else {
                mRollerHandImg.setVisibility(View.GONE);
                mRollerHand.setStateNoBg(false);
            }
        }

        // Same /4 extraction as the heat leg level. The value stored in rollerLeg toggles
        // mRollerFootImg together with the mRollerLeg button.
        int height = HexUtil.getLow4(b) / 4;
        if (rollerLeg != height) {
            rollerLeg = height;
            if (height > 0) {
                mRollerFootImg.setVisibility(View.VISIBLE);
                mRollerLeg.setStateNoBg(true);
            } else {
                mRollerFootImg.setVisibility(View.GONE);
                mRollerLeg.setStateNoBg(false);
            }
        }

        // The getHeight(b, 3) result is cached in rollerFoot and toggles mRollerLegImg together
        // with the mRollerFoot button.
        int leg = HexUtil.getHeight(b, 3);
        if (rollerFoot != leg) {
            rollerFoot = leg;
            if (leg > 0) {
                mRollerLegImg.setVisibility(View.VISIBLE);
                mRollerFoot.setStateNoBg(true);
            } else {
                mRollerLegImg.setVisibility(View.GONE);
                mRollerFoot.setStateNoBg(false);
            }
        }

    }

    /**
     * 0-15 ，0号位置-15号位置
     */
    public void update6DLocation(byte b) {
        // Redraws when the position changes or changeColor is pending; the byte is widened to int
        // for the compare. heatBack picks the image set: above 0 the plain drawables, otherwise
        // the _blue ones. Position n uses image number n+2, so 0 shows _02 and 15 shows _17.
        if (b != level || changeColor) {
            changeColor = false;
            if (heatBack > 0) {
                // level is stored before the switch, so a value outside 0–15 is remembered but
                // leaves the current image in place.
                level = b;
                switch (b) {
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
                // Same position-to-image mapping with the _blue suffix, used while heatBack is not
                // above 0.
                level = b;
                switch (b) {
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
    }

    /**
     * bit1 手臂气囊；bit2 手部气囊；bit4 臀部气囊；bit6 及以上 腿部气囊
     */
    public void updateAir(byte b) {
        // Masking with 0xFF first treats the byte as 0–255, so bytes from 0x80 up yield positive
        // nibbles instead of negative remainders.
        int height = (b & 0xFF) / 16;// 高4
        int low = (b & 0xFF) % 16;// 低4

        // value % 8 / 4 isolates bit 2, the hand flag.
        int handTmp = (b & 0xFF) % 8 / 4;

        // low % 4 / 2 isolates bit 1, the arm flag.
        int armTmp = low % 4 / 2;

        // height / 4 keeps bits 7:6 (0–3) and height % 2 keeps bit 4. Example: 0x56 gives height 5
        // and low 6, so hand, arm, leg and tun are all 1 and all four images show. 0x80 gives leg
        // 2 and the rest 0.
        int legTmp = height / 4;

        int tunTmp = height % 2;

        // Each air zone only toggles its center image; no button state changes here.
        if (airTun != tunTmp) {
            airTun = tunTmp;
            if (tunTmp > 0) {
                mAirTunImg.setVisibility(View.VISIBLE);
            } else {
                mAirTunImg.setVisibility(View.GONE);
            }
        }

        if (airHand != handTmp) {
            airHand = handTmp;
            if (handTmp > 0) {
                mAirHandImg.setVisibility(View.VISIBLE);
            } else {
                mAirHandImg.setVisibility(View.GONE);
            }
        }

        if (airArm != armTmp) {
            airArm = armTmp;
            if (armTmp > 0) {
                mAirArmImg.setVisibility(View.VISIBLE);
            } else {
                mAirArmImg.setVisibility(View.GONE);
            }
        }

        if (airLeg != legTmp) {
            airLeg = legTmp;
            if (legTmp > 0) {
                mAirLegImg.setVisibility(View.VISIBLE);
            } else {
                mAirLegImg.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Each branch builds its own command; a view id that matches no branch sends nothing.
        String command = "";
        int id = view.getId();
        // The three time-of-day layouts send the one-byte codes 9f, a0 and a1 and also record the
        // command with a label through saveOrder. The other taps send without calling saveOrder.
        if (id == R.id.chair_superun_person_mode_moring_layout) {
            command = "9f";
            command = SuperRunCommandUtil.getSuperRunCommand(command);
            sendCommand(command);
            saveOrder(command, "云眠早安");

        } else if (id == R.id.chair_superun_person_mode_noon_layout) {
            command = "a0";
            command = SuperRunCommandUtil.getSuperRunCommand(command);
            sendCommand(command);
            saveOrder(command, "云眠午安");

        } else if (id == R.id.chair_superun_person_mode_night_layout) {
            command = "a1";
            command = SuperRunCommandUtil.getSuperRunCommand(command);
            sendCommand(command);
            saveOrder(command, "云眠晚安");

        } else if (id == R.id.chair_superun_person_heat_body) {
            // isClick() picks the payload: the 00 tail when it returns true, the 03 tail
            // otherwise. This method never sets the button state; updateHeat does that from the
            // device status.
            if (mHeatBody.isClick()) {
                command = "7c000000";
                command = SuperRunCommandUtil.getSuperRunCommand(command);
            } else {
                command = "7c000003";
                command = SuperRunCommandUtil.getSuperRunCommand(command);
            }
            sendCommand(command);
        } else if (id == R.id.chair_superun_person_heat_leg) {
            if (mHeatLeg.isClick()) {
                command = "7d000000";
                command = SuperRunCommandUtil.getSuperRunCommand(command);
            } else {
                command = "7d000003";
                command = SuperRunCommandUtil.getSuperRunCommand(command);
            }
            sendCommand(command);
        } else if (id == R.id.chair_superun_person_roller_foot) {
            // Rollers send the four-byte form ending 000000 when isClick() is true, and otherwise
            // only the one-byte code, both wrapped by getSuperRunCommand.
            if (mRollerFoot.isClick()) {
                command = "6a000000";
                command = SuperRunCommandUtil.getSuperRunCommand(command);
            } else {
                command = "6a";
                command = SuperRunCommandUtil.getSuperRunCommand(command);
            }
            sendCommand(command);
        } else if (id == R.id.chair_superun_person_roller_leg) {
            if (mRollerLeg.isClick()) {
                command = "69000000";
                command = SuperRunCommandUtil.getSuperRunCommand(command);
            } else {
                command = "69";
                command = SuperRunCommandUtil.getSuperRunCommand(command);
            }
            sendCommand(command);
        } else if (id == R.id.chair_superun_person_roller_hand) {
            if (mRollerHand.isClick()) {
                command = "68000000";
                command = SuperRunCommandUtil.getSuperRunCommand(command);
            } else {
                command = "68";
                command = SuperRunCommandUtil.getSuperRunCommand(command);
            }
            sendCommand(command);
        } else if (id == R.id.chair_superun_person_air_body) {
            // Air parts are wrapped by getSuperRunCommandC instead of getSuperRunCommand, with one
            // code per part running from head a2 to body a6.
            command = "a6";
            command = SuperRunCommandUtil.getSuperRunCommandC(command);
            sendCommand(command);
        } else if (id == R.id.chair_superun_person_air_tun) {
            command = "a5";
            command = SuperRunCommandUtil.getSuperRunCommandC(command);
            sendCommand(command);
        } else if (id == R.id.chair_superun_person_air_yao) {
            command = "a4";
            command = SuperRunCommandUtil.getSuperRunCommandC(command);
            sendCommand(command);
        } else if (id == R.id.chair_superun_person_air_back) {
            command = "a3";
            command = SuperRunCommandUtil.getSuperRunCommandC(command);
            sendCommand(command);
        } else if (id == R.id.chair_superun_person_air_head) {
            command = "a2";
            command = SuperRunCommandUtil.getSuperRunCommandC(command);
            sendCommand(command);
        } else if (id == R.id.chair_superun_surplus_time_layout) {
            // 按剩余分钟设为下一个5分钟档，30分钟时回到5分钟
            if (min > 0 && min < 5) {
                // The tail bytes 05, 0a, 0f, 14, 19 and 1e are 5 to 30 in hex. When min is 0,
                // negative or above 30, no branch matches and nothing is sent, so the tap has no
                // effect before the first updateTime.
                command = "06000005";
                command = SuperRunCommandUtil.getSuperRunCommand(command);
                sendCommand(command);
            } else if (min >= 5 && min < 10) {
                command = "0600000a";
                command = SuperRunCommandUtil.getSuperRunCommand(command);
                sendCommand(command);
            } else if (min >= 10 && min < 15) {
                command = "0600000f";
                command = SuperRunCommandUtil.getSuperRunCommand(command);
                sendCommand(command);
            } else if (min >= 15 && min < 20) {
                command = "06000014";
                command = SuperRunCommandUtil.getSuperRunCommand(command);
                sendCommand(command);
            } else if (min >= 20 && min < 25) {
                command = "06000019";
                command = SuperRunCommandUtil.getSuperRunCommand(command);
                sendCommand(command);
            } else if (min >= 25 && min < 30) {
                // Example: min 27 falls in 25–29 and sends 1e, which is 30; the next tap at min 30
                // wraps to 05.
                command = "0600001e";
                command = SuperRunCommandUtil.getSuperRunCommand(command);
                sendCommand(command);
            } else if (min == 30) {
                command = "06000005";
                command = SuperRunCommandUtil.getSuperRunCommand(command);
                sendCommand(command);
            }
        }
    }

    /**
     * Looks up the center images that updateHeat, updateRoller and updateAir show and hide. Those
     * methods dereference these fields, so this has to run before any of them.
     */
    private void initCenter(View inflate) {
        mHeatLegImg = (ImageView) inflate.findViewById(R.id.chair_superun_center_heat_leg);
        mRollerLegImg = (ImageView) inflate.findViewById(R.id.chair_superun_center_roller_leg);
        mRollerHandImg = (ImageView) inflate.findViewById(R.id.chair_superun_center_roller_hand);
        mRollerFootImg = (ImageView) inflate.findViewById(R.id.chair_superun_center_roller_foot);
        mAirLegImg = (ImageView) inflate.findViewById(R.id.chair_superun_center_air_leg);
        mAirHandImg = (ImageView) inflate.findViewById(R.id.chair_superun_center_air_hand);
        mAirTunImg = (ImageView) inflate.findViewById(R.id.chair_superun_center_air_tun);
        mAirArmImg = (ImageView) inflate.findViewById(R.id.chair_superun_center_air_arm);
    }

    /**
     * Binds the view fields, registers this fragment as the click listener, then positions the
     * overlays.
     */
    private void initView(View view) {
        m6dloaction = (ImageView) view.findViewById(R.id.chair_superun_center_6d_img);

        mMoringTv = (TextView) view.findViewById(R.id.chair_superun_person_mode_moring_tv);
        mNoonTv = (TextView) view.findViewById(R.id.chair_superun_person_mode_noon_tv);
        mNightTv = (TextView) view.findViewById(R.id.chair_superun_person_mode_night_tv);
        mMoringLayout = (RelativeLayout) view.findViewById(R.id.chair_superun_person_mode_moring_layout);
        mNoonLayout = (RelativeLayout) view.findViewById(R.id.chair_superun_person_mode_noon_layout);
        mNightLayout = (RelativeLayout) view.findViewById(R.id.chair_superun_person_mode_night_layout);
        timeLayout = (LinearLayout) view.findViewById(R.id.chair_superun_surplus_time_layout);
        surplusTime = (TextView) view.findViewById(R.id.chair_superun_surplus_time);

        mHeatLeg = (ChairClickImageView) view.findViewById(R.id.chair_superun_person_heat_leg);
        mHeatBody = (ChairClickImageView) view.findViewById(R.id.chair_superun_person_heat_body);

        mWidthWide = (ChairClickImageView) view.findViewById(R.id.chair_superun_person_width_wide);
        mWidthMid = (ChairClickImageView) view.findViewById(R.id.chair_superun_person_width_mid);
        mWidthNarrow = (ChairClickImageView) view.findViewById(R.id.chair_superun_person_width_narrow);

        mRollerLeg = (ChairClickImageView) view.findViewById(R.id.chair_superun_person_roller_leg);
        mRollerHand = (ChairClickImageView) view.findViewById(R.id.chair_superun_person_roller_hand);
        mRollerFoot = (ChairClickImageView) view.findViewById(R.id.chair_superun_person_roller_foot);

        mAirBody = (ChairClickImageView) view.findViewById(R.id.chair_superun_person_air_body);
        mAirYao = (ChairClickImageView) view.findViewById(R.id.chair_superun_person_air_yao);
        mAirTun = (ChairClickImageView) view.findViewById(R.id.chair_superun_person_air_tun);
        mAirBack = (ChairClickImageView) view.findViewById(R.id.chair_superun_person_air_back);
        mAirHead = (ChairClickImageView) view.findViewById(R.id.chair_superun_person_air_head);
        personTv = (TextView) view.findViewById(R.id.chair_superun_person_air_tv);

        mModeHeat = (LinearLayout) view.findViewById(R.id.chair_superun_person_heat_layout);
        mModeWidth = (LinearLayout) view.findViewById(R.id.chair_superun_person_width_layout);
        mModeRoller = (LinearLayout) view.findViewById(R.id.chair_superun_person_roller_layout);
        mModeAir = (LinearLayout) view.findViewById(R.id.chair_superun_person_air_layout);

        mMoring = (ChairClickImageView) view.findViewById(R.id.chair_superun_person_mode_moring);
        mNoon = (ChairClickImageView) view.findViewById(R.id.chair_superun_person_mode_noon);
        mNight = (ChairClickImageView) view.findViewById(R.id.chair_superun_person_mode_night);

        mBgImg = (ImageView) view.findViewById(R.id.chair_super_bg_img);

        initCenter(view);
        timeLayout.setOnClickListener(this);
        mMoringLayout.setOnClickListener(this);
        mNoonLayout.setOnClickListener(this);
        mNightLayout.setOnClickListener(this);
        mHeatBody.setOnClickListener(this);
        mHeatLeg.setOnClickListener(this);
        mWidthWide.setOnClickListener(this);
        mWidthMid.setOnClickListener(this);
        mWidthNarrow.setOnClickListener(this);
        mRollerLeg.setOnClickListener(this);
        mRollerHand.setOnClickListener(this);
        mRollerFoot.setOnClickListener(this);
        mAirBody.setOnClickListener(this);
        mAirYao.setOnClickListener(this);
        mAirTun.setOnClickListener(this);
        mAirBack.setOnClickListener(this);
        mAirHead.setOnClickListener(this);
        // Has to come after the lookups above, since it moves mBgImg, the mode groups, the
        // time-of-day layouts and personTv.
        onLayoutChange();
    }

    private void onLayoutChange() {
        // Reads the default display's height in pixels. getActivity() is non-null here because
        // onCreateView runs while the fragment is attached.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int px = dm.heightPixels;

        ViewGroup.LayoutParams layoutParams = mBgImg.getLayoutParams();
        // Width is tied to height by a fixed ratio, so the background scales with the screen.
        // Example: 1080 px high gives (int)(1080 × 1.7786666) = 1920 px wide.
        layoutParams.width = (int) (px * 1.7786666f);
        layoutParams.height = px;
        mBgImg.setLayoutParams(layoutParams);
        mBgImg.setImageResource(R.drawable.chair_superun_person_bg_img);
        // measure(0, 0) passes UNSPECIFIED specs. The sizes kept below come from the layout
        // params, not from the measured result.
        mBgImg.measure(0, 0);
        bgHeight = layoutParams.height;
        bgWidth = layoutParams.width;

        // With a 1920×1080 background: llModeX 528, llModeXMid 576, llModeXL 480, moringY 270.
        float llModeX = bgWidth * 0.275f;
        float llModeXMid = bgWidth * 0.3f;
        float llModeXL = bgWidth * 0.25f;
        float moringY = bgHeight * 0.25f;

        // This runs before the first layout pass, while each view's left and top are still 0, so
        // setX and setY end up as translations from the XML position; negative values move a view
        // up or left. Example at 1080 px: the heat group moves to Y −291.6 and X 547.2.
        mModeHeat.setY(-bgHeight * 0.27f);
        mModeHeat.setX(bgWidth * 0.01f + llModeX);


        mModeWidth.setY(-bgHeight * 0.11f);
        mModeWidth.setX(llModeX);


        mModeRoller.setY(bgHeight * 0.08f);
        mModeRoller.setX(llModeX);


        mModeAir.setY(bgHeight * 0.23f);
        mModeAir.setX(llModeX);


        // The three time-of-day layouts sit on the left, with noon pushed further left (0.3 of the
        // width) than morning and night (0.25).
        mMoringLayout.setY(-moringY);
        mMoringLayout.setX(-llModeXL);


        mNoonLayout.setY(bgHeight * 0.02f);
        mNoonLayout.setX(-llModeXMid);


        mNightLayout.setY(bgHeight * 0.3f);
        mNightLayout.setX(-llModeXL);


        // personTv shares the night layout's vertical offset of 0.3 of the height, but sits on the
        // right side at 0.31 of the width.
        personTv.setY(bgHeight * 0.3f);
        personTv.setX(bgWidth * 0.31f);
    }

    /**
     * Clears only the three time-of-day buttons and their labels. updateAutoMode calls it when an
     * air-part mode arrives or on mode 0.
     */
    private void cleanMode() {
        mMoring.setStateNoBg(false);
        mNoon.setStateNoBg(false);
        mNight.setStateNoBg(false);

        mMoringTv.setTextColor(Color.WHITE);
        mNoonTv.setTextColor(Color.WHITE);
        mNightTv.setTextColor(Color.WHITE);
    }

    /**
     * Clears only the five air-part buttons. updateAutoMode calls it when a time-of-day mode
     * arrives or on mode 0.
     */
    private void cleanPerson() {
        mAirTun.setStateNoBg(false);
        mAirHead.setStateNoBg(false);
        mAirBack.setStateNoBg(false);
        mAirYao.setStateNoBg(false);
        mAirBody.setStateNoBg(false);
    }
}
