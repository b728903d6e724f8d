/*
 * Drives the manual-mode screen. The user picks either a massage technique or a body part, plus
 * speed and width, and each pick is highlighted and sent as a command through sendCommand. Two
 * toggle buttons switch between the technique panel and the part panel, and the type field records
 * which panel was opened last so setManualData knows which device values to show. Highlighting
 * swaps two colors: the chosen item gets selColor as its background and bgColor as its text, while
 * the clean* methods reset every item in a group to a transparent background with selColor text.
 * initView must run before anything else, because every other method uses the colors and
 * GradientDrawables it loads.
 */
package com.cylezo.smart_chair.activity.time.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylezo.R;
import com.cylezo.smart_chair.ChairNewFragment;
import com.cylezo.smart_chair.bluetoothdevice.DeviceTime;
import com.cylezo.smart_chair.utils.command.TimeCommandUtils;
import com.cylezo.smart_chair.widget.ChairHorizontalProgress;
import com.cylezo.smart_chair.widget.ChairImageButton;

public class ChairTimeManualFragment extends ChairNewFragment<DeviceTime> implements View.OnClickListener, ChairHorizontalProgress.onSlipChangeListener {
    private View mView;
    private ChairImageButton mTactBtn, mPartBtn;
    private LinearLayout mTactSelLayout, mPartSelLayout, mSpeedSelLayout, mWidthSelLayout;
    private TextView mTact3d, mTactShia,mTactMalax,mTactPat,mTacthit,mTactShoulder;
    private TextView mPartBody,mPartTop,mPartBottom,mPartTopo,mPartFix;
    private ChairHorizontalProgress mSpeedProgress, mWidthProgress;
    /**
     * selColor fills the selected item's background and colors unselected text; bgColor colors the
     * selected item's text. The two roles swap when an item is selected.
     */
    private int selColor, bgColor;
    /**
     * Backgrounds of the 3D, shiatsu, whole-body and fixed-point items, cast in initView. These
     * four items are highlighted by recoloring their drawable with setColor; all the others use
     * setBackgroundColor.
     */
    private GradientDrawable mGradShia, mGradAll, mGradFix, mGrad3d;
    /**
     * 1 when the technique panel was opened last, 2 for the part panel. It starts at 1 to match
     * the technique panel shown at first, and closing a panel leaves it unchanged.
     */
    private int type = 1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.chair_time_fragment_manual, container, false);
        initView(mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View view) {
        String command;
        String operation;
        int id = view.getId();
        // Each technique branch clears the group, shows the speed/width bars, highlights the
        // tapped item, sends its literal operation code, then records the command with saveOrder
        // under a readable label.
        if (id == R.id.chair_time_tact_3d) {
            cleanTactState();
            changeAdjustState(true);
            mGrad3d.setColor(selColor);
            mTact3d.setTextColor(bgColor);
            operation="6a";
            command = TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command,operation );
            sendCommand(command);
            saveOrder(command,"手动-3d按摩");

        } else if (id == R.id.chair_time_tact_malax) {
            cleanTactState();
            changeAdjustState(true);
            mTactMalax.setBackgroundColor(selColor);
            mTactMalax.setTextColor(bgColor);
            operation="61";
            command = TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command, operation);
            sendCommand(command);
            saveOrder(command,"手动-揉捏");

        } else if (id == R.id.chair_time_tact_pat) {
            cleanTactState();
            changeAdjustState(true);
            mTactPat.setBackgroundColor(selColor);
            mTactPat.setTextColor(bgColor);
            operation="63";
            command = TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command, operation);
            sendCommand(command);
            saveOrder(command,"手动-揉拍");

        } else if (id == R.id.chair_time_tact_hit) {
            cleanTactState();
            changeAdjustState(true);
            mTacthit.setBackgroundColor(selColor);
            mTacthit.setTextColor(bgColor);
            operation="62";
            command = TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command, operation);
            sendCommand(command);
            saveOrder(command,"手动-拍打");

        } else if (id == R.id.chair_time_tact_shoulder) {
            cleanTactState();
            changeAdjustState(true);
            mTactShoulder.setBackgroundColor(selColor);
            mTactShoulder.setTextColor(bgColor);
            operation="65";
            command = TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command, operation);
            sendCommand(command);
            saveOrder(command,"手动-肩部提抓");

        } else if (id == R.id.chair_time_tact_shiatsu) {
            cleanTactState();
            changeAdjustState(true);
            mGradShia.setColor(selColor);
            mTactShia.setTextColor(bgColor);
            operation="64";
            command = TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command, operation);
            sendCommand(command);
            saveOrder(command,"手动-指压");

        } else if (id == R.id.chair_time_manual_tact_btn) {
            // Click_alterImg's result opens (true) or closes (false) the technique panel. Only
            // opening sets type, so after the panel is closed setManualData still follows the last
            // panel opened.
            if (mTactBtn.Click_alterImg()) {
                changeTact(true);
                type = 1;
            } else {
                changeTact(false);
            }

        } else if (id == R.id.chair_time_manual_part_btn) {
            // Mirrors the technique toggle for the part panel. Setting type before changePart
            // makes no difference, because changePart never reads type.
            if (mPartBtn.Click_alterImg()) {
                type = 2;
                changePart(true);
            } else {
                changePart(false);
            }
        } else if (id == R.id.chair_time_part_all) {
            // Part branches clear and highlight the same way as technique branches, but they send
            // named TimeCommandUtils constants, do not touch the speed/width bars and skip
            // saveOrder.
            cleanPartState();
            mGradAll.setColor(selColor);
            mPartBody.setTextColor(bgColor);
            command = TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command, TimeCommandUtils.hexValue_timeMachine_manualBack_full);
            sendCommand(command);
        } else if (id == R.id.chair_time_part_topback) {
            cleanPartState();
            mPartTop.setBackgroundColor(selColor);
            mPartTop.setTextColor(bgColor);
            command = TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command, TimeCommandUtils.hexValue_timeMachine_manualBack_top);
            sendCommand(command);
        } else if (id == R.id.chair_time_part_bottomback) {
            cleanPartState();
            mPartBottom.setBackgroundColor(selColor);
            mPartBottom.setTextColor(bgColor);
            command = TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command, TimeCommandUtils.hexValue_timeMachine_manualBack_bottom);
            sendCommand(command);
        } else if (id == R.id.chair_time_part_topo) {
            cleanPartState();
            mPartTopo.setBackgroundColor(selColor);
            mPartTopo.setTextColor(bgColor);
            command = TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command, TimeCommandUtils.hexValue_timeMachine_manualBack_part);
            sendCommand(command);
        } else if (id == R.id.chair_time_part_fix) {
            cleanPartState();
            mGradFix.setColor(selColor);
            mPartFix.setTextColor(bgColor);
            command = TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_command, TimeCommandUtils.hexValue_timeMachine_manualBack_point);
            sendCommand(command);
        }

    }

    /**
     * 切换按摩手法界面
     * @param is
     */
    private void changeTact(boolean is) {
        // Resets the part button so only one toggle looks active, hides the speed/width bars until
        // a technique is chosen, and removes the part panel with GONE so it takes up no space.
        // When closed, the technique panel is only made INVISIBLE, so its space stays reserved.
        mPartBtn.setState(false);
        mWidthSelLayout.setVisibility(View.INVISIBLE);
        mSpeedSelLayout.setVisibility(View.INVISIBLE);
        mPartSelLayout.setVisibility(View.GONE);
        if (is) {
            mTactSelLayout.setVisibility(View.VISIBLE);
        } else {
            mTactSelLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 切换按摩部位界面
     * @param is
     */
    private void changePart(boolean is) {
        // Follows the same rules as changeTact, with the roles of the two panels swapped.
        mTactBtn.setState(false);
        mWidthSelLayout.setVisibility(View.INVISIBLE);
        mSpeedSelLayout.setVisibility(View.INVISIBLE);
        mTactSelLayout.setVisibility(View.GONE);
        if (is) {
            mPartSelLayout.setVisibility(View.VISIBLE);
        } else {
            mPartSelLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 速度和宽度选择栏
     * @param is
     */
    private void changeAdjustState(boolean is) {
        // INVISIBLE keeps the bars' space reserved, so the surrounding layout does not shift when
        // they hide.
        if (is) {
            mSpeedSelLayout.setVisibility(View.VISIBLE);
            mWidthSelLayout.setVisibility(View.VISIBLE);
        } else {
            mSpeedSelLayout.setVisibility(View.INVISIBLE);
            mWidthSelLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 清除手法标志
     */
    private void cleanTactState() {
        // Resets all six techniques, so at most one stays highlighted once a caller selects the
        // next. The two with GradientDrawable backgrounds are cleared through the drawable; the
        // others are cleared through setBackgroundColor.
        mGrad3d.setColor(Color.TRANSPARENT);
        mGradShia.setColor(Color.TRANSPARENT);
        mTactMalax.setBackgroundColor(Color.TRANSPARENT);
        mTacthit.setBackgroundColor(Color.TRANSPARENT);
        mTactPat.setBackgroundColor(Color.TRANSPARENT);
        mTactShoulder.setBackgroundColor(Color.TRANSPARENT);
        mTact3d.setTextColor(selColor);
        mTactShia.setTextColor(selColor);
        mTactMalax.setTextColor(selColor);
        mTactPat.setTextColor(selColor);
        mTactShoulder.setTextColor(selColor);
        mTacthit.setTextColor(selColor);
    }

    /**
     * 清除部位标志
     */
    private void cleanPartState() {
        // Resets all five parts the same way cleanTactState resets techniques, with the whole-body
        // and fixed-point items cleared through their drawables.
        mGradAll.setColor(Color.TRANSPARENT);
        mGradFix.setColor(Color.TRANSPARENT);
        mPartTop.setBackgroundColor(Color.TRANSPARENT);
        mPartBottom.setBackgroundColor(Color.TRANSPARENT);
        mPartTopo.setBackgroundColor(Color.TRANSPARENT);
        mPartBody.setTextColor(selColor);
        mPartFix.setTextColor(selColor);
        mPartTop.setTextColor(selColor);
        mPartBottom.setTextColor(selColor);
        mPartTopo.setTextColor(selColor);
    }

    private void initView(View view) {
        mTactBtn = (ChairImageButton) view.findViewById(R.id.chair_time_manual_tact_btn);
        mPartBtn = (ChairImageButton) view.findViewById(R.id.chair_time_manual_part_btn);
        mTactSelLayout = (LinearLayout) view.findViewById(R.id.chair_time_tact_btn_layout);
        mPartSelLayout = (LinearLayout) view.findViewById(R.id.chair_time_part_btn_layout);
        mSpeedSelLayout = (LinearLayout) view.findViewById(R.id.chair_time_manual_speed_layout);
        mWidthSelLayout = (LinearLayout) view.findViewById(R.id.chair_time_manual_width_layout);
        // Both colors must be loaded before cleanTactState and cleanPartState run at the end of
        // this method, since both paint with selColor.
        selColor = getResources().getColor(R.color.chair_time_manual_tact_bg);
        bgColor = getResources().getColor(R.color.chair_time_home_bg);
        mPartSelLayout.setVisibility(View.GONE); //初始显示手法选择
        // The speed and width bars start hidden because no technique is selected yet.
        mWidthSelLayout.setVisibility(View.INVISIBLE);
        mSpeedSelLayout.setVisibility(View.INVISIBLE);
        mTact3d = (TextView) view.findViewById(R.id.chair_time_tact_3d);
        mTactMalax = (TextView) view.findViewById(R.id.chair_time_tact_malax);
        mTactPat = (TextView) view.findViewById(R.id.chair_time_tact_pat);
        mTacthit = (TextView) view.findViewById(R.id.chair_time_tact_hit);
        mTactShoulder = (TextView) view.findViewById(R.id.chair_time_tact_shoulder);
        mTactShia = (TextView) view.findViewById(R.id.chair_time_tact_shiatsu);

        mPartBody = (TextView) view.findViewById(R.id.chair_time_part_all);
        mPartTop = (TextView) view.findViewById(R.id.chair_time_part_topback);
        mPartBottom = (TextView) view.findViewById(R.id.chair_time_part_bottomback);
        mPartTopo = (TextView) view.findViewById(R.id.chair_time_part_topo);
        mPartFix = (TextView) view.findViewById(R.id.chair_time_part_fix);

        mSpeedProgress = (ChairHorizontalProgress) view.findViewById(R.id.chair_time_adjust_speed_progress);
        mWidthProgress = (ChairHorizontalProgress) view.findViewById(R.id.chair_time_adjust_width_progress);
        // These casts require each of the four views to have a GradientDrawable as its layout
        // background; any other drawable type throws ClassCastException here.
        mGrad3d = (GradientDrawable) mTact3d.getBackground();
        mGradShia = (GradientDrawable) mTactShia.getBackground();
        mGradAll = (GradientDrawable) mPartBody.getBackground();
        mGradFix = (GradientDrawable) mPartFix.getBackground();
        mTactBtn.setOnClickListener(this);
        mPartBtn.setOnClickListener(this);
        mTact3d.setOnClickListener(this);
        mTactMalax.setOnClickListener(this);
        mTactPat.setOnClickListener(this);
        mTacthit.setOnClickListener(this);
        mTactShoulder.setOnClickListener(this);
        mTactShia.setOnClickListener(this);
        mPartBody.setOnClickListener(this);
        mPartTop.setOnClickListener(this);
        mPartBottom.setOnClickListener(this);
        mPartTopo.setOnClickListener(this);
        mPartFix.setOnClickListener(this);
        // Both sliders share this fragment as their listener, so onSlipChange tells them apart by
        // view id.
        mSpeedProgress.setOnSlipChangeListener(this);
        mWidthProgress.setOnSlipChangeListener(this);
        cleanTactState();
        cleanPartState();

    }

    @Override
    public void onSlipChange(int process, View view) {
        String command;
        int id = view.getId();
        if (id == R.id.chair_time_adjust_speed_progress) {
            // The level is padded with a leading zero to two characters, e.g. 3 becomes "03".
            // Speed and width use separate command types but the same value format.
            command = TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_manualSpeed, "0"+process);
            sendCommand(command);

        } else if (id == R.id.chair_time_adjust_width_progress) {
            command = TimeCommandUtils.getTimeCommand(TimeCommandUtils.hexValue_timeMachine_type_manualWidth, "0"+process);
            sendCommand(command);

        }
    }

    /**
     * 设置手动模式的参数
     * @param tact
     * @param speed
     * @param width
     * @param part
     */
    public void setManualData(int tact, int speed, int width, int part) {
        // Only the panel recorded in type is refreshed. In technique mode, speed and width are
        // clamped to 0–5 (bad values become 1) and passed to the sliders unscaled, and part is
        // ignored. In part mode, the bars are hidden and only part is used. This class sets type
        // only to 1 or 2.
        if (type == 1) {
            mWidthSelLayout.setVisibility(View.VISIBLE);
            mSpeedSelLayout.setVisibility(View.VISIBLE);

            if (speed < 0 || speed > 5) {
                speed = 1;
            }
            if (width < 0 || width > 5) {
                width = 1;
            }
            mSpeedProgress.setProcess(speed);
            mWidthProgress.setProcess(width);
            initTact(tact);

        } else if (type == 2) {
            mWidthSelLayout.setVisibility(View.INVISIBLE);
            mSpeedSelLayout.setVisibility(View.INVISIBLE);
            initPart(part);

        }
    }

    /**
     * 初始化按摩手法
     * @param tact
     */
    private void initTact(int tact) {
        // Clears the group and shows the adjustment bars before highlighting, so each device
        // report replaces the earlier selection. Codes 0x02/0x03 share the hit item, 0x05/0x06
        // shiatsu and 0x08–0x0b 3D; 0x00 and codes above 0x0b leave nothing highlighted.
        cleanTactState();
        changeAdjustState(true);
        switch (tact) {
            case 0x01:
                mTactMalax.setBackgroundColor(selColor);
                mTactMalax.setTextColor(bgColor);
                break;
            case 0x02:
            case 0x03:
                mTacthit.setBackgroundColor(selColor);
                mTacthit.setTextColor(bgColor);
                break;
            case 0x04:
                mTactPat.setBackgroundColor(selColor);
                mTactPat.setTextColor(bgColor);
                break;
            case 0x05:
            case 0x06:
                mGradShia.setColor(selColor);
                mTactShia.setTextColor(bgColor);
                break;
            case 0x07:
                mTactShoulder.setBackgroundColor(selColor);
                mTactShoulder.setTextColor(bgColor);
                break;
            case 0x08:
            case 0x09:
            case 0x0a:
            case 0x0b:
                mGrad3d.setColor(selColor);
                mTact3d.setTextColor(bgColor);
                break;
        }
    }

    /**
     * 初始化按摩部位
     *
     * @param part
     */
    private void initPart(int part) {
        // Code 0x01 highlights the fixed-point item and 0x05 the whole body; any other code leaves
        // every part unhighlighted after the reset.
        cleanPartState();
        switch (part) {
            case 0x01:
                mGradFix.setColor(selColor);
                mPartFix.setTextColor(bgColor);
                break;
            case 0x02:
                mPartTopo.setBackgroundColor(selColor);
                mPartTopo.setTextColor(bgColor);
                break;
            case 0x03:
                mPartTop.setBackgroundColor(selColor);
                mPartTop.setTextColor(bgColor);
                break;
            case 0x04:
                mPartBottom.setBackgroundColor(selColor);
                mPartBottom.setTextColor(bgColor);
                break;
            case 0x05:
                mGradAll.setColor(selColor);
                mPartBody.setTextColor(bgColor);
                break;
        }
    }
}
