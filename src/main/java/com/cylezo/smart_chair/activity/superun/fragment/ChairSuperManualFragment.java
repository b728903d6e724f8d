/*
 * Drives the manual-control screen of a massage chair: it inflates a layout, places its button
 * groups relative to the screen height, and turns each click into a command string that
 * SuperRunCommandUtil builds and sendCommand sends. Status flows back the other way through the
 * public update methods, which take raw status bytes and show them by recoloring text, toggling
 * ChairClickImageView states and showing or hiding the centre indicator images. Integer cache
 * fields remember the last decoded value of each zone, so most views are touched only when that
 * value changes. The changeColor flag links updateHeat to update6DLocation. Every update method
 * dereferences view fields, so onCreateView must have run before any status byte is delivered.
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
import android.widget.TextView;

import com.cylezo.R;
import com.cylezo.smart_chair.ChairBaseFragment;
import com.cylezo.smart_chair.bluetoothdevice.DeviceSuperRun;
import com.cylezo.smart_chair.utils.HexUtil;
import com.cylezo.smart_chair.utils.command.SuperRunCommandUtil;
import com.cylezo.smart_chair.widget.ChairClickImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment bound to DeviceSuperRun through ChairBaseFragment and acting as the single click
 * listener for every control, so onClick tells sources apart by view id alone. Clicks only send
 * commands; highlighted states change only inside the update methods.
 */
public class ChairSuperManualFragment extends ChairBaseFragment<DeviceSuperRun> implements View.OnClickListener {
    private int tactLevel = 1;
    private int tactMode = 0x00;
    /**
     * Last 6D position drawn by update6DLocation, kept as an int so a repeated byte can be
     * recognised and skipped.
     */
    private int level = 0;
    /**
     * Remaining minutes from the last updateTime call; onClick reads it to pick the next timer
     * command. It stays 0 until the first time update, and 0 makes the timer click send nothing.
     */
    private int min = 0;

    /**
     * Background size in pixels, set once in onLayoutChange and used there as the base for every
     * offset and size.
     */
    private int bgHeight;
    private int bgWidth;

    /**
     * Direct TextView children of the three tact rows, collected in initTact; cleanTactState
     * resets exactly these views to the default color.
     */
    private List<View> textList = new ArrayList<View>();

    private ImageView mBgLayout;
    private LinearLayout mTact1;
    private LinearLayout mTact2;
    private LinearLayout mTact3;
    private LinearLayout mPartAll;
    private LinearLayout mPartLocal;
    private LinearLayout mPartPoint;
    private LinearLayout mBtnHeat;
    private LinearLayout mBtnWidth;
    private LinearLayout mBtnRoller;
    private LinearLayout mBtnAir;
    private LinearLayout mAdjust6d;

    private LinearLayout timeLayout;
    //手动模式
    private TextView mTactTsu;
    private TextView mTactMassage;
    private TextView mTactBeat;
    private TextView mTactTwist;
    private TextView mTactRap;
    private TextView mTactThump;
    private TextView surplusTime;

    private ImageView adjust6dUp;
    private ImageView adjust6dDown;

    /**
     * Centre image whose background is swapped among the 6D drawables by update6DLocation.
     */
    private ImageView m6dloaction;

    //每种手动模式的等级
    private TextView mTsuLevel1;
    private TextView mTsuLevel2;
    private TextView mMassageLevel1;
    private TextView mMassageLevel2;
    private TextView mTwistLevel1;
    private TextView mTwistLevel2;
    private TextView mBeatLevel1;
    private TextView mBeatLevel2;
    private TextView mRapLevel1;
    private TextView mRapLevel2;
    private TextView mThumpLevel1;
    private TextView mThumpLevel2;
    //中部状态提示图标
    private ImageView mHeatLegImg;
    private ImageView mRollerLegImg;
    private ImageView mRollerHandImg;
    private ImageView mRollerFootImg;
    private ImageView mAirLegImg;
    private ImageView mAirHandImg;
    private ImageView mAirTunImg;
    private ImageView mAirArmImg;

    //加热
    private ChairClickImageView mHeatLeg;
    private ChairClickImageView mHeatBody;
    //肩宽
    private ChairClickImageView mWidthWide;
    private ChairClickImageView mWidthMid;
    private ChairClickImageView mWidthNarrow;
    //滚轮
    private ChairClickImageView mRollerLeg;
    private ChairClickImageView mRollerHand;
    private ChairClickImageView mRollerFoot;
    //气囊
    private ChairClickImageView mAirBody;
    private ChairClickImageView mAirHand;
    private ChairClickImageView mAirTun;
    private ChairClickImageView mAirArm;
    /**
     * Cached arm air flag (0 or 1) from updateAir; the views are rewritten only when a new byte
     * gives a different value.
     */
    private int airArm = 0;
    /**
     * Set by updateHeat when the back heat state changes and cleared by update6DLocation, which
     * then redraws even for an unchanged level so the image switches between the heated and the
     * _blue drawable sets.
     */
    private boolean changeColor = false;

    /**
     * Cached heat states decoded by updateHeat. Both start at 0, so an all-off first status byte
     * leaves the views as inflated.
     */
    private int heatBack;
    private int heatLeg;

    /**
     * Cached roller states decoded by updateRoller, compared with each new byte so that only
     * changes touch the views.
     */
    private int rollerHand;
    private int rollerLeg;
    private int rollerFoot;

    /**
     * Cached air states decoded by updateAir; airLeg can range from 0 to 3, the other flags only 0
     * or 1.
     */
    private int airTun;
    private int airHand;
    private int airLeg;

    private TextView tvPartAll, tvPartLocal, tvPartPoint;
    private ChairClickImageView imgPartAll, imgPartLocal, imgPartPoint;

    /**
     * Text colors resolved in initView: selColor marks the active tact and level, redColor the
     * active part, and DefaultColor (white) is the reset color.
     */
    private int selColor;
    private int DefaultColor;
    private int redColor;

    /**
     * Root view inflated in onCreateView and handed to initView, which looks up every other view
     * field from it.
     */
    private View mView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Clears all three shoulder-width buttons so that updateWidth can then mark at most one.
     */
    private void cleanWidthState() {
        mWidthMid.setStateNoBg(false);
        mWidthNarrow.setStateNoBg(false);
        mWidthWide.setStateNoBg(false);
    }

    /**
     * Resets the part icons and labels to unselected and white; updatePart calls it first so only
     * one part stays highlighted.
     */
    private void cleanPartState() {
        imgPartPoint.setStateNoBg(false);
        imgPartAll.setStateNoBg(false);
        imgPartLocal.setStateNoBg(false);

        tvPartPoint.setTextColor(DefaultColor);
        tvPartAll.setTextColor(DefaultColor);
        tvPartLocal.setTextColor(DefaultColor);
    }

    /**
     * Whitens every view in textList. A view colored by updateTactXyz or updateTactTCS that was
     * not gathered into textList keeps its color.
     */
    private void cleanTactState() {
        for (int i = 0; i < textList.size(); ++i) {
            ((TextView) textList.get(i)).setTextColor(DefaultColor);
        }
    }

    /**
     * Highlights the part mode reported in the status byte: 1 selects "all", 2 "point" and 3
     * "local", while 0 or any other value leaves all three cleared.
     */
    public void updatePart(byte partState) {
        // Integer division by 4 of whatever HexUtil.getLow4 returns; for example, a result of 9
        // gives mode 2 and highlights the point part.
        int partMode = HexUtil.getLow4(partState) / 0x04;
        cleanPartState();

        switch (partMode) {
            case 0:
                break;
            case 1:
                imgPartAll.setStateNoBg(true);
                tvPartAll.setTextColor(redColor);
                break;
            case 2:
                imgPartPoint.setStateNoBg(true);
                tvPartPoint.setTextColor(redColor);
                break;
            case 3:
                imgPartLocal.setStateNoBg(true);
                tvPartLocal.setTextColor(redColor);
                break;
        }
    }

    /**
     * Maps a tact mode code to a tact label and its level label; for example, 0x23 colors twist
     * and twist level 2. Codes outside these cases color nothing, including bytes of 0x80 or more,
     * which arrive sign-extended as negative ints.
     */
    private void updateTactXyz(int mode) {
        switch (mode) {
            case 0x11:
                mTactBeat.setTextColor(selColor);
                mBeatLevel1.setTextColor(selColor);
                break;
            case 0x12:
                mTactBeat.setTextColor(selColor);
                mBeatLevel2.setTextColor(selColor);
                break;
            case 0x21:
                mTactTwist.setTextColor(selColor);
                mTwistLevel1.setTextColor(selColor);
                break;
            case 0x23:
                mTactTwist.setTextColor(selColor);
                mTwistLevel2.setTextColor(selColor);
                break;
            case 0x26:
                mTactTsu.setTextColor(selColor);
                mTsuLevel1.setTextColor(selColor);
                break;
            case 0x28:
                mTactTsu.setTextColor(selColor);
                mTsuLevel2.setTextColor(selColor);
                break;
            case 0x31:
                mTactMassage.setTextColor(selColor);
                mMassageLevel1.setTextColor(selColor);
                break;
            case 0x38:
                mTactMassage.setTextColor(selColor);
                mMassageLevel2.setTextColor(selColor);
                break;

            default:
                break;
        }
    }

    /**
     * Second lookup table for the strength byte, covering thump, rap and shiatsu. Shiatsu also
     * appears in updateTactXyz, so a mode of 0x26 with a strength of 0x15 colors shiatsu level 1
     * from both tables.
     */
    private void updateTactTCS(int mode) {
        switch (mode) {
            case 0x11:
                mTactThump.setTextColor(selColor);
                mThumpLevel1.setTextColor(selColor);
                break;
            case 0x12:
                mTactThump.setTextColor(selColor);
                mThumpLevel2.setTextColor(selColor);
                break;
            case 0x13:
                mTactRap.setTextColor(selColor);
                mRapLevel1.setTextColor(selColor);
                break;
            case 0x14:
                mTactRap.setTextColor(selColor);
                mRapLevel2.setTextColor(selColor);
                break;
            case 0x15:
                mTactTsu.setTextColor(selColor);
                mTsuLevel1.setTextColor(selColor);
                break;
            case 0x16:
                mTactTsu.setTextColor(selColor);
                mTsuLevel2.setTextColor(selColor);
                break;

            default:
                break;
        }
    }

    /**
     * Clears the gathered tact labels first, then applies both tables, so the labels left colored
     * reflect only this call's two bytes. The bytes widen to int for the switches.
     */
    public void updateTact(byte tMode, byte tStrength) {
        cleanTactState();
        updateTactXyz(tMode);
        updateTactTCS(tStrength);
    }

    /**
     * Decodes back and leg heat from one status byte and updates only the parts whose value
     * changed since the last call.
     */
    public void updateHeat(byte da) {
        // Back heat comes from HexUtil.getLow2; any value above 0 counts as on.
        int backHeatState = HexUtil.getLow2(da);
        // A change in back heat raises changeColor, so the next update6DLocation call redraws in
        // the other color set even when the level is the same. For the color to follow at once,
        // this must run before update6DLocation.
        if (heatBack != backHeatState) {
            changeColor = true;
            heatBack = backHeatState;
            if (heatBack > 0) {
                mHeatBody.setStateNoBg(true);
            } else {
                mHeatBody.setStateNoBg(false);
            }
        }

        // Leg heat is HexUtil.getLow4 divided by 4 in integer division. Any non-zero result shows
        // the centre heat image and sets the leg button on.
        int legHeatState = HexUtil.getLow4(da) / 0x04;
        if (heatLeg != legHeatState) {
            heatLeg = legHeatState;
            if (heatLeg > 0) {
                mHeatLegImg.setVisibility(View.VISIBLE);
                mHeatLeg.setStateNoBg(true);
            } else {
                mHeatLegImg.setVisibility(View.GONE);
                mHeatLeg.setStateNoBg(false);
            }
        }
    }

    /**
     * Decodes three roller zones from one byte. Each zone is compared with its cache and its
     * indicator image and button are rewritten only on change.
     */
    public void updateRoller(byte da) {
        // Hand roller comes from HexUtil.getLow2, and the leg roller below from HexUtil.getLow4
        // divided by 4; any value above 0 counts as on.
        int handRollerState = HexUtil.getLow2(da);
        if (rollerHand != handRollerState) {
            rollerHand = handRollerState;
            if (rollerHand > 0) {
                mRollerHandImg.setVisibility(View.VISIBLE);
                mRollerHand.setStateNoBg(true);
            } else {
                mRollerHandImg.setVisibility(View.GONE);
                mRollerHand.setStateNoBg(false);
            }
        }
        int legRollerState = HexUtil.getLow4(da) / 0x04;
        if (rollerLeg != legRollerState) {
            rollerLeg = legRollerState;
            if (rollerLeg > 0) {
                mRollerFootImg.setVisibility(View.VISIBLE);
                mRollerLeg.setStateNoBg(true);
            } else {
                mRollerFootImg.setVisibility(View.GONE);
                mRollerLeg.setStateNoBg(false);
            }
        }
        // Third zone from HexUtil.getHeight with argument 0x03; like the others, any value above 0
        // turns its button on.
        int footRollerState = HexUtil.getHeight(da, 0x03);
        if (rollerFoot != footRollerState) {
            rollerFoot = footRollerState;
            if (rollerFoot > 0) {
                mRollerLegImg.setVisibility(View.VISIBLE);
                mRollerFoot.setStateNoBg(true);
            } else {
                mRollerLegImg.setVisibility(View.GONE);
                mRollerFoot.setStateNoBg(false);
            }
        }

    }

    /**
     * Marks one shoulder width from the byte: 0 narrow, 1 mid, 2 wide. Every other value,
     * including negative bytes, leaves all three unmarked after cleanWidthState.
     */
    public void updateWidth(byte da) {
        cleanWidthState();

        switch (da) {
            case 0:
                mWidthNarrow.setStateNoBg(true);
                break;
            case 1:
                mWidthMid.setStateNoBg(true);
                break;
            case 2:
                mWidthWide.setStateNoBg(true);
                break;
        }
    }

    /**
     * Redraws the 6D centre image when the level byte differs from the cached level or changeColor
     * is set. The byte widens to int, so a byte of 0x80 or more is stored as a negative level.
     */
    public void update6DLocation(byte da) {
        // Both the flag and the level are updated before the switch, so a level outside 0 to 15 is
        // still cached and consumes changeColor while the image stays as it was.
        if (da != level || changeColor) {
            changeColor = false;
            level = da;
            // The back heat cached by updateHeat picks the drawable set: above 0 uses the plain
            // images, otherwise the _blue ones.
            if (heatBack > 0) {
                // Levels 0 to 15 map to drawables numbered two higher; for example, level 5 shows
                // chair_super_6d_07.
                switch (level) {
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
                // Same mapping as above with the _blue drawables, used while back heat is off; for
                // example, level 0 shows chair_super_6d_02_blue.
                switch (level) {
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
     * Each zone flag comes from Java division and remainder on the byte. For 0x5D (93):
     * high = 5, low = 13, tun = 5 / 4 = 1, leg = 5 / 4 = 1, arm = 1 / 2 = 0, hand = 5 % 2 = 1. The
     * byte is read unsigned, so a byte of 0x80 or more still reports its zones.
     */
    public void updateAir(byte da) {
        int high = (da & 0xFF) / 0x10;
        int low = (da & 0xFF) % 0x10;
        int tunHeight = (da & 0xFF) % 0x08 / 0x04;
        // Only the leg flag can exceed 1 (high / 4 gives 0 to 3), and the other three are 0 or 1.
        // A move between two non-zero leg values rewrites the same visible state.
        int legHeight = high / 0x04;
        int armHeight = low % 0x04 / 0x02;
        int handHeight = high % 0x02;
        // Each zone is written only when its flag differs from the cache. Since the caches start
        // at 0, a first byte with a zone off does not touch that zone's views.
        if (airTun != tunHeight) {
            airTun = tunHeight;
            if (airTun > 0) {
                mAirTunImg.setVisibility(View.VISIBLE);
                mAirTun.setStateNoBg(true);
            } else {
                mAirTunImg.setVisibility(View.GONE);
                mAirTun.setStateNoBg(false);
            }
        }
        if (airHand != handHeight) {
            airHand = handHeight;
            if (airHand > 0) {
                mAirHandImg.setVisibility(View.VISIBLE);
                mAirHand.setStateNoBg(true);
            } else {
                mAirHandImg.setVisibility(View.GONE);
                mAirHand.setStateNoBg(false);
            }
        }
        if (airArm != armHeight) {
            airArm = armHeight;
            if (airArm > 0) {
                mAirArmImg.setVisibility(View.VISIBLE);
                mAirArm.setStateNoBg(true);
            } else {
                mAirArmImg.setVisibility(View.GONE);
                mAirArm.setStateNoBg(false);
            }
        }
        if (airLeg != legHeight) {
            airLeg = legHeight;
            if (airLeg > 0) {
                mAirLegImg.setVisibility(View.VISIBLE);
                mAirBody.setStateNoBg(true);
            } else {
                mAirLegImg.setVisibility(View.GONE);
                mAirBody.setStateNoBg(false);
            }
        }
    }

    /**
     * Shows the remaining minutes and the run seconds as text, for example "12 Min 40 s " for
     * surTime 12 and runTime 40, and stores the minutes for the timer click.
     */
    public void updateTime(byte runTime, byte surTime) {
        // The signed byte widens to int, so a byte of 0x80 or more is stored, and shown, as a
        // negative number of minutes.
        this.min = surTime;
        surplusTime.setText(surTime + " Min " + runTime + " s ");
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id. Each branch builds one command string through
        // SuperRunCommandUtil.getSuperRunCommand and passes it to sendCommand.
        int id = v.getId();
        if (id == R.id.chair_superun_manual_heat_body) {
            // The toggle buttons read their current isClick state to choose between the close
            // command and the open command, so the command sent depends on the state last set
            // through setStateNoBg.
            if (mHeatBody.isClick()) {
                sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_heat_back_close));
            } else {
                sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_heat_back));
            }
        } else if (id == R.id.chair_superun_manual_heat_leg) {
            if (mHeatLeg.isClick()) {
                sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_heat_tun_close));
            } else {
                sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_heat_tun));
            }
        } else if (id == R.id.chair_superun_manual_width_narrow) {
            sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_width_narrow));
        } else if (id == R.id.chair_superun_manual_width_mid) {
            sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_width_mid));
        } else if (id == R.id.chair_superun_manual_width_wide) {
            sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_width_wide));
        } else if (id == R.id.chair_superun_manual_roller_foot) {
            if (mRollerFoot.isClick()) {
                sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_roller_foot_close));
            } else {
                sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_roller_foot));
            }
        } else if (id == R.id.chair_superun_manual_roller_leg) {
            if (mRollerLeg.isClick()) {
                sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_roller_leg_close));
            } else {
                sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_roller_leg));
            }
        } else if (id == R.id.chair_superun_manual_roller_hand) {
            if (mRollerHand.isClick()) {
                sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_roller_hand_close));
            } else {
                sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_roller_hand));
            }
        } else if (id == R.id.chair_superun_manual_air_body) {
            sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_air_leg));
        } else if (id == R.id.chair_superun_manual_air_arm) {
            sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_air_arm));
        } else if (id == R.id.chair_superun_manual_air_hand) {
            sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_air_hand));
        } else if (id == R.id.chair_superun_manual_air_tun) {
            sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_air_tun));
        } else if (id == R.id.chair_superun_manual_partpoint_layout) {
            sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_movement_part_point));
        } else if (id == R.id.chair_superun_manual_partall_layout) {
            sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_movement_part_all));
        } else if (id == R.id.chair_superun_manual_partlocal_layout) {
            sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_movement_part_local));
        } else if (id == R.id.chair_superun_manual_tact_shiatsu) {  //指压
            String shiatsuOrder = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_movement_tact_tsu);
            sendCommand(shiatsuOrder);
            saveOrder(shiatsuOrder, "手动-指压");
        } else if (id == R.id.chair_superun_manual_tact_massage) {  //推拿
            String massageOrder = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_movement_tact_massage);
            sendCommand(massageOrder);
            saveOrder(massageOrder, "手动-推拿");
        } else if (id == R.id.chair_superun_manual_tact_beat) {   //揉敲
            String beatOrder = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_movement_tact_beat);
            sendCommand(beatOrder);
            saveOrder(beatOrder, "手动-揉敲");
        } else if (id == R.id.chair_superun_manual_tact_twist) {  //揉搓
            String twistOrder = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_movement_tact_twist);
            sendCommand(twistOrder);
            saveOrder(twistOrder, "手动-揉搓");
        } else if (id == R.id.chair_superun_manual_tact_rap) {   //叩击
            String rapOrder = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_movement_tact_rap);
            sendCommand(rapOrder);
            saveOrder(rapOrder, "手动-叩击");
        } else if (id == R.id.chair_superun_manual_tact_thump) {  //捶打
            String thumpOrder = SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_movement_tact_thump);
            sendCommand(thumpOrder);
            saveOrder(thumpOrder, "手动-捶打");
        } else if (id == R.id.chair_superun_6d_adjust_up) {
            sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_5d_location_add));
        } else if (id == R.id.chair_superun_6d_adjust_down) {
            sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_5d_location_reduce));
        } else if (id == R.id.chair_superun_surplus_time_layout) {
            if (min > 0 && min < 5) {
                sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_timer_5min));
            } else if (min >= 5 && min < 10) {
                sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_timer_10min));
            } else if (min >= 10 && min < 15) {
                sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_timer_15min));
            } else if (min >= 15 && min < 20) {
                sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_timer_20min));
            } else if (min >= 20 && min < 25) {
                sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_timer_25min));
            } else if (min >= 25 && min < 30) {
                sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_timer_30min));
            } else if (min == 30) {
                sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_timer_5min));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, as onCreateView requires, then wires every
        // view before the root is returned.
        mView = inflater.inflate(R.layout.chair_superun_manual_layout, container, false);
        initView(mView);
        return mView;
    }

    /**
     * Looks up the row and part containers first because initTact, initPart and onLayoutChange
     * read them. The colors are resolved before any update method can use them.
     */
    private void initView(View v) {

        m6dloaction = (ImageView) v.findViewById(R.id.chair_superun_center_6d_img);
        timeLayout = (LinearLayout) v.findViewById(R.id.chair_superun_surplus_time_layout);
        mBgLayout = (ImageView) v.findViewById(R.id.chair_super_auto_bg_layout);
        mTact1 = (LinearLayout) v.findViewById(R.id.chair_superun_manual_first_layout);
        mTact2 = (LinearLayout) v.findViewById(R.id.chair_superun_manual_second_layout);
        mTact3 = (LinearLayout) v.findViewById(R.id.chair_superun_manual_third_layout);
        mPartAll = (LinearLayout) v.findViewById(R.id.chair_superun_manual_partall_layout);
        mPartLocal = (LinearLayout) v.findViewById(R.id.chair_superun_manual_partlocal_layout);
        mPartPoint = (LinearLayout) v.findViewById(R.id.chair_superun_manual_partpoint_layout);

        // Colors are fixed when the view is created; getResources needs the fragment attached,
        // which holds during onCreateView.
        selColor = getResources().getColor(R.color.chair_superun_manual_textColor);
        DefaultColor = Color.WHITE;
        redColor = getResources().getColor(R.color.chair_superun_adjust_selColor);

        // The time layout's id matches the timer branch in onClick, so tapping the remaining time
        // steps the timer.
        timeLayout.setOnClickListener(this);
        initTact(v);
        initPart(v);
        initOther(v);
        initCenter(v);
        // Layout adjustment runs last because it moves the containers found earlier and resizes
        // the 6D adjust box.
        onLayoutChange();

    }

    /**
     * Binds the three part labels and icons. Clicks are taken on the containing layouts, whose ids
     * match the part branches in onClick.
     */
    private void initPart(View v) {
        tvPartAll = (TextView) v.findViewById(R.id.chair_superun_manual_part_all_tv);
        tvPartLocal = (TextView) v.findViewById(R.id.chair_superun_manual_part_local_tv);
        tvPartPoint = (TextView) v.findViewById(R.id.chair_superun_manual_part_point_tv);

        imgPartAll = (ChairClickImageView) v.findViewById(R.id.chair_superun_manual_part_all_img);
        imgPartLocal = (ChairClickImageView) v.findViewById(R.id.chair_superun_manual_part_local_img);
        imgPartPoint = (ChairClickImageView) v.findViewById(R.id.chair_superun_manual_part_point_img);

        mPartAll.setOnClickListener(this);
        mPartLocal.setOnClickListener(this);
        mPartPoint.setOnClickListener(this);
    }

    /**
     * Binds the centre status images that the heat, roller and air update methods show and hide
     * with VISIBLE and GONE.
     */
    private void initCenter(View v) {
        //中部状态提示图标
        mHeatLegImg = (ImageView) v.findViewById(R.id.chair_superun_center_heat_leg);
        mRollerLegImg = (ImageView) v.findViewById(R.id.chair_superun_center_roller_leg);
        mRollerHandImg = (ImageView) v.findViewById(R.id.chair_superun_center_roller_hand);
        mRollerFootImg = (ImageView) v.findViewById(R.id.chair_superun_center_roller_foot);
        mAirLegImg = (ImageView) v.findViewById(R.id.chair_superun_center_air_leg);
        mAirHandImg = (ImageView) v.findViewById(R.id.chair_superun_center_air_hand);
        mAirTunImg = (ImageView) v.findViewById(R.id.chair_superun_center_air_tun);
        mAirArmImg = (ImageView) v.findViewById(R.id.chair_superun_center_air_arm);
    }

    /**
     * Binds the time text, the 6D arrows, the six tact labels and their twelve level labels, fills
     * textList, and registers this fragment as their click listener.
     */
    private void initTact(View v) {
        surplusTime = (TextView) v.findViewById(R.id.chair_super_surplus_time);
        adjust6dUp = (ImageView) v.findViewById(R.id.chair_superun_6d_adjust_up);
        adjust6dDown = (ImageView) v.findViewById(R.id.chair_superun_6d_adjust_down);
        //手动模式
        mTactTsu = (TextView) v.findViewById(R.id.chair_superun_manual_tact_shiatsu);
        mTactMassage = (TextView) v.findViewById(R.id.chair_superun_manual_tact_massage);
        mTactBeat = (TextView) v.findViewById(R.id.chair_superun_manual_tact_beat);
        mTactTwist = (TextView) v.findViewById(R.id.chair_superun_manual_tact_twist);
        mTactRap = (TextView) v.findViewById(R.id.chair_superun_manual_tact_rap);
        mTactThump = (TextView) v.findViewById(R.id.chair_superun_manual_tact_thump);
        //每种手动模式的等级
        mTsuLevel1 = (TextView) v.findViewById(R.id.chair_superun_manual_tact_shiatsu_level1);
        mTsuLevel2 = (TextView) v.findViewById(R.id.chair_superun_manual_tact_shiatsu_level2);
        mMassageLevel1 = (TextView) v.findViewById(R.id.chair_superun_manual_tact_massage_level1);
        mMassageLevel2 = (TextView) v.findViewById(R.id.chair_superun_manual_tact_massage_level2);
        mBeatLevel1 = (TextView) v.findViewById(R.id.chair_superun_manual_tact_beat_level1);
        mBeatLevel2 = (TextView) v.findViewById(R.id.chair_superun_manual_tact_beat_level2);
        mTwistLevel1 = (TextView) v.findViewById(R.id.chair_superun_manual_tact_twist_level1);
        mTwistLevel2 = (TextView) v.findViewById(R.id.chair_superun_manual_tact_twist_level2);
        mRapLevel1 = (TextView) v.findViewById(R.id.chair_superun_manual_tact_rap_level1);
        mRapLevel2 = (TextView) v.findViewById(R.id.chair_superun_manual_tact_rap_level2);
        mThumpLevel1 = (TextView) v.findViewById(R.id.chair_superun_manual_tact_thump_level1);
        mThumpLevel2 = (TextView) v.findViewById(R.id.chair_superun_manual_tact_thump_level2);

        // Only direct children that are TextViews are collected, one level deep and in row order;
        // nested children are not reached.
        if (mTact1 != null) {
            for (int i = 0; i < mTact1.getChildCount(); ++i) {
                if (mTact1.getChildAt(i) instanceof TextView) {
                    textList.add(mTact1.getChildAt(i));
                }
            }
        }
        if (mTact2 != null) {
            for (int i = 0; i < mTact2.getChildCount(); ++i) {
                if (mTact2.getChildAt(i) instanceof TextView) {
                    textList.add(mTact2.getChildAt(i));
                }
            }
        }

        if (mTact1 != null) {
            for (int i = 0; i < mTact3.getChildCount(); ++i) {
                if (mTact3.getChildAt(i) instanceof TextView) {
                    textList.add(mTact3.getChildAt(i));
                }
            }
        }

        adjust6dUp.setOnClickListener(this);
        adjust6dDown.setOnClickListener(this);
        mTactTsu.setOnClickListener(this);
        mTactMassage.setOnClickListener(this);
        mTactThump.setOnClickListener(this);
        mTactBeat.setOnClickListener(this);
        mTactTwist.setOnClickListener(this);
        mTactRap.setOnClickListener(this);
        mTactThump.setOnClickListener(this);
        mTsuLevel1.setOnClickListener(this);
        mTsuLevel2.setOnClickListener(this);
        mThumpLevel2.setOnClickListener(this);
        mThumpLevel1.setOnClickListener(this);
        mRapLevel2.setOnClickListener(this);
        mRapLevel1.setOnClickListener(this);
        mTwistLevel2.setOnClickListener(this);
        mTwistLevel1.setOnClickListener(this);
        mBeatLevel2.setOnClickListener(this);
        mBeatLevel1.setOnClickListener(this);
        mMassageLevel2.setOnClickListener(this);
        mMassageLevel1.setOnClickListener(this);
    }

    /**
     * Binds the four control groups and the 6D box that onLayoutChange positions, plus the toggle
     * buttons whose state the update methods set and whose clicks onClick handles.
     */
    private void initOther(View v) {

        mBtnHeat = (LinearLayout) v.findViewById(R.id.chair_superun_manual_heat_layout);
        mBtnWidth = (LinearLayout) v.findViewById(R.id.chair_superun_manual_width_layout);
        mBtnRoller = (LinearLayout) v.findViewById(R.id.chair_superun_manual_roller_layout);
        mBtnAir = (LinearLayout) v.findViewById(R.id.chair_superun_manual_air_layout);
        mAdjust6d = (LinearLayout) v.findViewById(R.id.chair_superun_adjust_6d_layout);

        mHeatLeg = (ChairClickImageView) v.findViewById(R.id.chair_superun_manual_heat_leg);
        mHeatBody = (ChairClickImageView) v.findViewById(R.id.chair_superun_manual_heat_body);
        mWidthWide = (ChairClickImageView) v.findViewById(R.id.chair_superun_manual_width_wide);
        mWidthMid = (ChairClickImageView) v.findViewById(R.id.chair_superun_manual_width_mid);
        mWidthNarrow = (ChairClickImageView) v.findViewById(R.id.chair_superun_manual_width_narrow);
        mRollerLeg = (ChairClickImageView) v.findViewById(R.id.chair_superun_manual_roller_leg);
        mRollerHand = (ChairClickImageView) v.findViewById(R.id.chair_superun_manual_roller_hand);
        mRollerFoot = (ChairClickImageView) v.findViewById(R.id.chair_superun_manual_roller_foot);
        mAirBody = (ChairClickImageView) v.findViewById(R.id.chair_superun_manual_air_body);
        mAirHand = (ChairClickImageView) v.findViewById(R.id.chair_superun_manual_air_hand);
        mAirTun = (ChairClickImageView) v.findViewById(R.id.chair_superun_manual_air_tun);
        mAirArm = (ChairClickImageView) v.findViewById(R.id.chair_superun_manual_air_arm);

        // Each button's view id must match a branch in onClick, or its click is ignored.
        mHeatBody.setOnClickListener(this);
        mHeatLeg.setOnClickListener(this);
        mWidthWide.setOnClickListener(this);
        mWidthMid.setOnClickListener(this);
        mWidthNarrow.setOnClickListener(this);
        mRollerLeg.setOnClickListener(this);
        mRollerHand.setOnClickListener(this);
        mRollerFoot.setOnClickListener(this);
        mAirBody.setOnClickListener(this);
        mAirHand.setOnClickListener(this);
        mAirTun.setOnClickListener(this);
        mAirArm.setOnClickListener(this);
    }

    /**
     * Sizes the background from the screen height and places the control groups at fixed fractions
     * of it. It needs the activity, which is attached during onCreateView.
     */
    private void onLayoutChange() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int h = dm.heightPixels;

        ViewGroup.LayoutParams lpBg = mBgLayout.getLayoutParams();
        // The width keeps a fixed aspect ratio of the height; for example, a 1080-pixel screen
        // gives 1080 × 1.7786666 = 1920.96, truncated to 1920.
        lpBg.width = (int) (h * 1.7786666F);
        lpBg.height = h;

        mBgLayout.setLayoutParams(lpBg);
        mBgLayout.setImageResource(R.drawable.chair_superun_auto_bg);
        bgHeight = lpBg.height;
        bgWidth = lpBg.width;
        ViewGroup.LayoutParams lp = mAdjust6d.getLayoutParams();
        // The 6D adjust box is a square 0.288 of the background height, about 311 pixels on a
        // 1080-pixel screen.
        lp.width = (int) (bgHeight * 0.288);
        lp.height = (int) (bgHeight * 0.288);

        // All vertical offsets scale with the background height and all horizontal ones with its
        // width, so the layout keeps its proportions on other screens; with a height of 1080,
        // lineTopY is 259.2 and, at a width of 1920, offX is 528.
        final float lineTopY = bgHeight * 0.24F;
        final float lineMidY = bgHeight * 0.13F;
        final float lineLowY = bgHeight * 0.015F;
        final float lineHigh2Y = bgHeight * 0.105F;
        final float lineMidY2 = bgHeight * 0.23F;
        final float offX = bgWidth * 0.275F;
        final float offX2 = bgWidth * 0.27F;
        final float offX3 = bgWidth * 0.12F;
        final float offX4 = bgWidth * 0.255F;

        // Negative X moves the three tact rows and the roller and air groups to the left, and
        // negative Y raises the upper rows. setX and setY set absolute positions, so repeating
        // this gives the same result.
        mTact1.setY(-lineTopY);
        mTact1.setX(-offX);
        mTact2.setY(-lineMidY);
        mTact2.setX(-offX);
        mTact3.setY(-lineLowY);
        mTact3.setX(-offX);
        mBtnRoller.setY(lineHigh2Y);
        mBtnRoller.setX(-offX);
        mBtnAir.setY(lineMidY2);
        mBtnAir.setX(-offX4);
        // The part rows reuse the tact rows' heights with positive X, mirroring them on the right
        // side.
        mPartAll.setY(-lineTopY);
        mPartAll.setX(offX);
        mPartLocal.setY(-lineMidY);
        mPartLocal.setX(offX);
        mPartPoint.setY(-lineLowY);
        mPartPoint.setX(offX);

        mBtnHeat.setY(lineHigh2Y);
        mBtnHeat.setX(offX);
        mBtnWidth.setY(lineMidY2);
        mBtnWidth.setX(offX2);


        // The 6D box stays at Y 0 and moves right by 0.12 of the background width.
        mAdjust6d.setY(0);
        mAdjust6d.setX(offX3);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
