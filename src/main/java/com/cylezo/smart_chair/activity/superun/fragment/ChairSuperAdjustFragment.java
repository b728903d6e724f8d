/*
 * Adjustment screen for the chair: it inflates a layout, positions its controls as fractions of
 * the screen size and turns user input into device commands. Six image buttons report long presses
 * to this fragment, and each press starts a repeating send of one pose command through
 * RxScheduler.interval until onCancelLongClick calls RxScheduler.cancel. The zero view reports
 * top, right and bottom taps, and each tap sends one gravity command once. updateZero pushes a
 * state taken from a status byte back into that same zero view.
 */
package com.cylezo.smart_chair.activity.superun.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cylezo.R;
import com.cylezo.smart_chair.ChairBaseFragment;
import com.cylezo.smart_chair.bluetoothdevice.DeviceSuperRun;
import com.cylezo.smart_chair.utils.HexUtil;
import com.cylezo.smart_chair.utils.RxScheduler;
import com.cylezo.smart_chair.utils.command.SuperRunCommandUtil;
import com.cylezo.smart_chair.widget.ChairClickImageView;
import com.cylezo.smart_chair.widget.ChairSuperAdjustView;

public class ChairSuperAdjustFragment extends ChairBaseFragment<DeviceSuperRun> implements ChairClickImageView.OnImgLongClickListener, ChairSuperAdjustView.ButtonClickEvents {
    private View mView;
    /**
     * Screen size in pixels, read once in initView and used only to place views there.
     */
    private int bgHeight, bgWidth;
    private ChairSuperAdjustView adjustZero;
    private LinearLayout zeroLayout;
    private LinearLayout mLayoutLegUp, mLayoutLegLong;
    private ChairClickImageView mBackUp, mBackDown, mLegUp, mLegDown, mLegLong, mLegShort;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view; initView
        // must run before any listener can fire.
        mView = inflater.inflate(R.layout.chair_superun_adjust_layout, container, false);
        initView(mView);
        return mView;
    }


    @Override
    public void onCancelLongClick(View view) {
        RxScheduler.cancel();
    }

    /**
     * Each tick resends the same command and ignores the tick number, so a held button keeps
     * sending until the interval is cancelled.
     */
    private void clickAdjust(final String command) {
        RxScheduler.interval(300L, new RxScheduler.IRxNext() {
            @Override
            public void doNext(long number) {
                sendCommand(command);
            }
        });
    }

    @Override
    public void onLongClick(View v) {
        // Maps the pressed view's id to its pose constant; leg_long uses shankUp and leg_short
        // uses shankDown, while ids not listed start nothing.
        int id = v.getId();
        if (id == R.id.chair_superun_adjust_back_up) {
            clickAdjust(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_pose_backUp));

        } else if (id == R.id.chair_superun_adjust_back_down) {
            clickAdjust(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_pose_backDown));

        } else if (id == R.id.chair_superun_adjust_leg_long) {
            clickAdjust(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_pose_shankUp));

        } else if (id == R.id.chair_superun_adjust_leg_short) {
            clickAdjust(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_pose_shankDown));

        } else if (id == R.id.chair_superun_adjust_leg_up) {
            clickAdjust(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_pose_legUp));

        } else if (id == R.id.chair_superun_adjust_leg_down) {
            clickAdjust(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_pose_legDown));


        }
    }

    private void initView(View mView) {
        adjustZero = (ChairSuperAdjustView) mView.findViewById(R.id.chair_superun_adjust_zero_view);
        zeroLayout = (LinearLayout) mView.findViewById(R.id.chair_superun_adjust_zero_layout);
        mLayoutLegUp = (LinearLayout) mView.findViewById(R.id.chair_superun_adjust_legup_layout);
        mLayoutLegLong = (LinearLayout) mView.findViewById(R.id.chair_superun_adjust_leglong_layout);

        mBackUp = (ChairClickImageView) mView.findViewById(R.id.chair_superun_adjust_back_up);
        mBackDown = (ChairClickImageView) mView.findViewById(R.id.chair_superun_adjust_back_down);
        mLegLong = (ChairClickImageView) mView.findViewById(R.id.chair_superun_adjust_leg_long);
        mLegShort = (ChairClickImageView) mView.findViewById(R.id.chair_superun_adjust_leg_short);
        mLegUp = (ChairClickImageView) mView.findViewById(R.id.chair_superun_adjust_leg_up);
        mLegDown = (ChairClickImageView) mView.findViewById(R.id.chair_superun_adjust_leg_down);

        //动态设置位置
        final DisplayMetrics dm = new DisplayMetrics();
        // getActivity() is available here because onCreateView runs while the fragment is
        // attached; getMetrics fills dm with the display size in pixels.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        bgHeight = dm.heightPixels;
        bgWidth = dm.widthPixels;

        int height = bgHeight;
        int width = bgWidth;
        // Positions are fractions of the screen, e.g. on a 1080×1920 display zeroLayout lands at x
        // = 1080 × 0.55 = 594, y = 1920 × 0.2 = 384.
        zeroLayout.setX(width * 0.55f);
        zeroLayout.setY(height * 0.2f);

        mBackDown.setX(width * 0.11f);
        mBackDown.setY(height * 0.39f);
        mBackUp.setX(width * 0.28f);
        mBackUp.setY(height * 0.274f);

        mLayoutLegLong.setX(width * 0.43f);
        mLayoutLegLong.setY(height * 0.442f);

        mLayoutLegUp.setX(width * 0.4f);
        mLayoutLegUp.setY(height * 0.7f);

        // Routes the zero view's top, right and bottom taps to the three ButtonClickEvents methods
        // below.
        adjustZero.setOnButtonClickEvent(this);

        //设置长按事件
        mBackUp.setOnImgLongClickListener(this);
        mBackDown.setOnImgLongClickListener(this);
        mLegLong.setOnImgLongClickListener(this);
        mLegShort.setOnImgLongClickListener(this);
        mLegUp.setOnImgLongClickListener(this);
        mLegDown.setOnImgLongClickListener(this);

    }


    @Override
    public void topButtonClick() {
        // A tap sends once with sendCommand, unlike the long presses, which repeat through
        // clickAdjust.
        sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_pose_gravity_01));
    }

    @Override
    public void rightButtonClick() {
        sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_pose_gravity_02));

    }

    @Override
    public void bottomButtonClick() {
        sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_pose_gravity_03));

    }

    /**
     * HexUtil.getHeight reads powerByte with 6 as its second argument, and the resulting int goes
     * straight to setState; adjustZero is set only in initView, so this is called after the view
     * exists.
     */
    public void updateZero(byte powerByte) {
        int state = HexUtil.getHeight(powerByte, 6);
        adjustZero.setState(state);

    }


}
