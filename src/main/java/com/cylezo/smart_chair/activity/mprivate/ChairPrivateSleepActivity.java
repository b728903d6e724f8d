/*
 * Drives the sleep-aid screen for a chair device: it polls the chair, mirrors the replies on
 * screen and turns taps into chair commands. initView wires the views and starts a 500 ms timer
 * that keeps sending the "00","00" command. Each valid 43-byte reply reaches notifyDevice, which
 * hands single bytes to the update methods. Those methods overwrite the mode, gender, duration,
 * volume, countdown and pause state on every frame. Taps, dialog choices and long presses go out
 * through sendCommand. isPause and TimingNum carry state between the replies, the clicks and the
 * timing dialog.
 */
package com.cylezo.smart_chair.activity.mprivate;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.cylezo.R;
import com.cylezo.smart_chair.ChairNewActivity;
import com.cylezo.smart_chair.bluetoothdevice.DevicePrivate;
import com.cylezo.smart_chair.utils.DateUtils;
import com.cylezo.smart_chair.utils.HexUtil;
import com.cylezo.smart_chair.utils.RxScheduler;
import com.cylezo.smart_chair.utils.command.PrivateCommandUtils;
import com.cylezo.smart_chair.widget.ChairClickImageView;
import com.cylezo.smart_chair.widget.ChairImageButton;
import com.cylezo.smart_chair.widget.ChairTitleBar;
import com.cylezo.smart_chair.widget.dialog.ChairPrivateDialog;

/**
 * 私教系列 助眠界面
 */
public class ChairPrivateSleepActivity extends ChairNewActivity<DevicePrivate>
        implements View.OnClickListener,
        ChairClickImageView.OnImgLongClickListener, ChairTitleBar.OnClickTitleListener {

    private ChairImageButton mBtnMoring;
    private ChairImageButton mBtnNight;
    private ChairImageButton mBtnNoon;
    private String mac = "";
    private int mVoiceLevel = 1;
    /**
     * Labels handed to the timing dialog through setDatas; the choice comes back as TimingNum and
     * is mapped to a command in sendTimingCommand.
     */
    private static final String[] datasTime = {"10", "20", "30"};
    private TextView mTvReduce;
    private TextView mTvVoice;
    private TextView mTvAdd;
    private ChairClickImageView mSexMan;
    private ChairClickImageView mSexWoman;
    /**
     * Set only from bit 0 of reply byte 23 in updateChairState; onClick reads it to pick which
     * command the stop button sends.
     */
    private boolean isPause = false;
    /**
     * Timing choice shared between the dialog's listeners and sendTimingCommand: 1 to 3 pick a
     * duration, and any other value sends nothing.
     */
    private int TimingNum;
    private ChairTitleBar chairTitleBar;
    private Button adjustBtn;
    private Button stopBtn;
    private TextView timingTv;
    private ViewStub mViewStubBottombar;
    private byte[] bytesNotify = new byte[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chair_private_auto_layout);
        initView();
    }


    private void initView() {
        mViewStubBottombar = (ViewStub) findViewById(R.id.chair_private_auto_stub_bottombar);
        chairTitleBar = (ChairTitleBar) findViewById(R.id.chair_private_title);
        adjustBtn = (Button) findViewById(R.id.chair_private_auto_adjust_btn);
        stopBtn = (Button) findViewById(R.id.chair_private_auto_stop_btn);
        timingTv = (TextView) findViewById(R.id.chair_private_auto_timing_tv);
        mTvReduce = (TextView) findViewById(R.id.chair_private_auto_voice_reduce);
        mTvVoice = (TextView) findViewById(R.id.chair_private_auto_voice_tv);
        mTvAdd = (TextView) findViewById(R.id.chair_private_auto_voice_add);
        mSexMan = (ChairClickImageView) findViewById(R.id.chair_private_auto_sex_man);
        mSexWoman = (ChairClickImageView) findViewById(R.id.chair_private_auto_sex_woman);
        // The right text shows "0\nMin" until the first status frame arrives and updateTime
        // overwrites it.
        chairTitleBar.bindTitleContent("慕思助眠", R.drawable.chair_common_left, 2, true);
        chairTitleBar.setRightText("0\nMin");
        chairTitleBar.setOnClickTitleListener(this);
        adjustBtn.setOnClickListener(this);
        timingTv.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        mTvReduce.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
        mSexMan.setOnClickListener(this);
        mSexWoman.setOnClickListener(this);
        // The layout resource must be set before inflate(); the inflated sleep bar is then
        // searched by initBottomBar for the three mode buttons.
        mViewStubBottombar.setLayoutResource(R.layout.chair_private_stub_sleep);
        View sleepView = mViewStubBottombar.inflate();
        initBottomBar(sleepView);
        // Polls the chair every 500 ms so that notifyDevice keeps getting fresh status frames;
        // onDestroy pairs this with RxScheduler.cancel().
        RxScheduler.interval(500L, new RxScheduler.IRxNext() {
            @Override
            public void doNext(long numberEvents) {
                sendCommand(PrivateCommandUtils.getPrivateCommand("00", "00"));
            }
        });

    }

    private void initBottomBar(View sleepView) {
        mBtnMoring = (ChairImageButton) sleepView.findViewById(R.id.chair_private_sleep_mode_morning);
        mBtnNoon = (ChairImageButton) sleepView.findViewById(R.id.chair_private_sleep_mode_noon);
        mBtnNight = (ChairImageButton) sleepView.findViewById(R.id.chair_private_sleep_mode_night);
        mBtnMoring.setOnClickListener(this);
        mBtnNoon.setOnClickListener(this);
        mBtnNight.setOnClickListener(this);
    }


    @Override
    protected DevicePrivate createDevice() {
        return new DevicePrivate(this);
    }

    @Override
    protected void notifyDevice(byte[] bytes) {
        // Only 43-byte frames that start with 0x55, 0xAA are used; any other length or header is
        // dropped and the screen keeps its last state.
        if (bytes.length == 43 && bytes[0] == 0x55 && bytes[1] == (byte) 0xaa) {
            updateCheck(bytes[17]);  //检测身体
            initTimer(bytes[12], bytes[13]); // 初始化定时按摩剩余时间
            updateVoice(bytes[19]);  //更新音量
            updateTime(bytes[20]);   //更新时长
            updateSleep(bytes[21]);//更新助眠刷新UI
            updateChairState(bytes[23]); //更新暂停继续按摩 button
        }
    }

    /**
     * 检测身体，需要时跳转到肩部检测界面
     */
    private void updateCheck(byte b) {
        // Runs on every accepted status frame, so the jump to the shoulder-check screen is taken
        // whenever the flag returned for byte 17 equals 1.
        if (HexUtil.getHeight(b, 6) == 1) {
            IntentBle(ChairPrivateCheckShoulderActivity.class);
        }
    }

    /**
     * 更新助眠
     */
    private void updateSleep(byte sleepState) {
        // All three mode buttons are cleared first, so a code other than 0xB0, 0xB1 or 0xB2 leaves
        // none of them selected; this re-syncs the buttons with the chair on every frame.
        cleanSleepBtnState();
        switch (sleepState) {
            case (byte) 0xB0:
                mBtnMoring.setState(true);
                break;
            case (byte) 0xB1:
                mBtnNoon.setState(true);
                break;
            case (byte) 0xB2:
                mBtnNight.setState(true);
                break;
            default:
                break;
        }
    }

    /**
     * 更新Title时长、性别
     */
    private void updateTime(byte bySexTime) {
        // Only the values 0 to 3 change the title; any other value leaves the last duration text
        // in place.
        switch (HexUtil.getLow2(bySexTime)) {  //总按摩时长
            case 0x00:
                chairTitleBar.setRightText("0\nMin");
                break;
            case 0x01:
                chairTitleBar.setRightText("10\nMin");
                break;
            case 0x02:
                chairTitleBar.setRightText("20\nMin");
                break;
            case 0x03:
                chairTitleBar.setRightText("30\nMin");
                break;
        }
        // Exactly one gender button ends up selected: 0 means man and any other value means woman,
        // after both are cleared.
        int sexNum = HexUtil.getHeight(bySexTime, 7);
        cleanSexBtnState();
        if (sexNum == 0) {
            mSexMan.setStateNoBg(true);
        } else {
            mSexWoman.setStateNoBg(true);
        }
    }

    private void updateChairState(byte b) {
        // Only bit 0 counts. For example, 0x03 & 0x01 = 1 means paused and the button reads
        // "继续按摩", while 0x02 & 0x01 = 0 means running.
        if ((b & 0x01) == 0x01) {
            isPause = true;
            stopBtn.setText("继续按摩");
        } else {
            isPause = false;
            stopBtn.setText("停止按摩");
        }
    }


    /**
     * 更新音量控制
     */
    private void updateVoice(byte byVoice) {
        int LowOctet = HexUtil.getLow4(byVoice);
        // Integer division halves the value and drops the remainder, so a returned 7 shows as 3
        // and a returned 1 shows as 0.
        int number = LowOctet / 2;
        mTvVoice.setText(number + "");
    }

    /**
     * 初始化定时显示
     */
    private void initTimer(byte byHeightBit, byte byLowerOctet) {
        int LowerOctet = HexUtil.getLow5(byHeightBit);
        // Byte 12's HexUtil.getLow5 value forms the high part and byte 13 the low part. The & 0xFF
        // stops Java's signed byte from going negative: 1 and (byte)0xC8 give 1*256 + 200 = 456
        // seconds, not 256 - 56.
        int seconds = LowerOctet * 256 + (byLowerOctet & 0xFF);
        timingTv.setText(DateUtils.getFormatHMS(seconds));
    }

    /**
     * 清空男女按键状态
     */
    private void cleanSexBtnState() {
        mSexMan.setStateNoBg(false);
        mSexWoman.setStateNoBg(false);
    }

    /**
     * 助眠按键变成初始状态
     */
    private void cleanSleepBtnState() {
        // Uses setImgState, whereas updateSleep selects a button with setState; the next status
        // frame redraws the buttons anyway.
        mBtnNight.setImgState(false);
        mBtnNoon.setImgState(false);
        mBtnMoring.setImgState(false);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.chair_private_sleep_mode_morning) {
            // Every mode tap clears all three buttons first. ClickImg() then decides whether to
            // send: when it returns false, nothing goes to the chair.
            cleanSleepBtnState();
            if (mBtnMoring.ClickImg()) {//早安
                byte[] bytes = PrivateCommandUtils.getPrivateCommand("1a", "00");
                // This mode command is sent as a hex string, and the same string is saved through
                // saveOrder under the mode's label.
                String hexString = HexUtil.bytesToHexString(bytes);
                sendCommand(hexString);
                saveOrder(hexString.toString(), "慕思早安");
            }
        } else if (viewId == R.id.chair_private_sleep_mode_noon) {
            cleanSleepBtnState();
            if (mBtnNoon.ClickImg()) { //午安
                byte[] bytes = PrivateCommandUtils.getPrivateCommand("1a", "01");
                String hexString = HexUtil.bytesToHexString(bytes);
                sendCommand(hexString);
                saveOrder(hexString.toString(), "慕思午安");
            }
        } else if (viewId == R.id.chair_private_sleep_mode_night) {
            cleanSleepBtnState();
            if (mBtnNight.ClickImg()) { //晚安
                byte[] bytes = PrivateCommandUtils.getPrivateCommand("1a", "02");
                String hexString = HexUtil.bytesToHexString(bytes);
                sendCommand(hexString);
                saveOrder(hexString.toString(), "慕思晚安");
            }
        } else if (viewId == R.id.chair_private_auto_adjust_btn) {
            initAdjustDialog();
        } else if (viewId == R.id.chair_private_auto_stop_btn) {
            // isPause is not changed here, so the button and the flag stay as they are until the
            // next status frame sets them. A paused chair gets "00","06" and a running one gets
            // "00","05".
            if (isPause) {
                stopBtn.setText("继续按摩");
                sendCommand(PrivateCommandUtils.getPrivateCommand("00", "06"));
            } else {
                stopBtn.setText("停止按摩");
                sendCommand(PrivateCommandUtils.getPrivateCommand("00", "05"));
            }
        } else if (viewId == R.id.chair_private_auto_timing_tv) {

        } else if (viewId == R.id.chair_private_auto_voice_reduce) {
            // Volume is not changed locally; the new level shows only once updateVoice reads it
            // from the next reply.
            sendCommand(PrivateCommandUtils.getPrivateCommand("41", "27"));
        } else if (viewId == R.id.chair_private_auto_voice_add) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("41", "26"));
        } else if (viewId == R.id.chair_private_auto_sex_man) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("51", "90"));
        } else if (viewId == R.id.chair_private_auto_sex_woman) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("51", "91"));
        }
    }

    /**
     * 初始化按摩调整Dialog
     */
    private void initAdjustDialog() {
        ChairPrivateDialog dialog = new ChairPrivateDialog(this);
        // No bottom buttons are shown; the dialog reports long presses on its images back to this
        // activity through onLongClick and onCancelLongClick.
        dialog.isNeedButton(false)
                .setTitle("按摩调整")
                .setmMode(ChairPrivateDialog.TypeEnum.ADJUST)
                .setOnImgLongClickListener(this)
                .show();
        dialog.setCanceledOnTouchOutside(true);  //点击dialog之外关闭
    }


    /**
     * 定时Dialog
     */
    private void initTimingDialog() {
        // Reset to 1 each time the dialog opens, so pressing "保存" without moving the picker sends
        // the 10-minute command.
        TimingNum = 1;
        final ChairPrivateDialog dialog = new ChairPrivateDialog(this);
        dialog.setNegtive("取消")
                .setPositive("保存")
                .setTitle("定时")
                .setDatas(datasTime)
                .setmMode(ChairPrivateDialog.TypeEnum.TIMING)
                .setTimingChangeListener(new ChairPrivateDialog.TimingChangeListener() {
                    @Override
                    public void onTimingChange(int position, int timingNum) {
                        TimingNum = timingNum;
                    }
                })
                .setSingle(false)
                .setOnClickBottomListener(new ChairPrivateDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        // The dialog is closed before the command goes out; the title text is set
                        // in sendTimingCommand without waiting for the chair's reply.
                        sendTimingCommand(TimingNum);
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                        // Cancelling stores 0, which sendTimingCommand ignores, so no timing
                        // command is sent.
                        TimingNum = 0;
                    }
                })
                .show();
    }

    /**
     * 根据定时的选项发送对应命令
     *
     * @param TimingNum 选项  0 不定时   1 10分钟  2 20分钟  3 30分钟
     */
    private void sendTimingCommand(int TimingNum) {
        // Cases 1 to 3 send the commands "40","73", "40","74" and "40","75" and set the title text
        // to match; 0 or any other value does nothing.
        switch (TimingNum) {
            case 1:
                sendCommand(PrivateCommandUtils.getPrivateCommand("40", "73"));
                chairTitleBar.setRightText("10\nMin");
                break;
            case 2:
                sendCommand(PrivateCommandUtils.getPrivateCommand("40", "74"));
                chairTitleBar.setRightText("20\nMin");
                break;
            case 3:
                sendCommand(PrivateCommandUtils.getPrivateCommand("40", "75"));
                chairTitleBar.setRightText("30\nMin");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 500 ms poll started in initView.
        RxScheduler.cancel();
    }

    @Override
    public void onLongClick(View v) { //长按图片 调整指定按摩部位
        int viewId = v.getId();
        if (viewId == R.id.chair_private_adjust_shoulder_up) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "10"));
        } else if (viewId == R.id.chair_private_adjust_shoulder_down) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "12"));
        } else if (viewId == R.id.chair_private_adjust_back_up) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "14"));
        } else if (viewId == R.id.chair_private_adjust_back_down) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "15"));
        } else if (viewId == R.id.chair_private_adjust_leg_up) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "17"));
        } else if (viewId == R.id.chair_private_adjust_leg_down) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "18"));
        } else if (viewId == R.id.chair_private_adjust_agravic) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "33"));
        }
    }

    @Override
    public void onCancelLongClick(View v) {
        int viewId = v.getId();
        // Release codes are not unique: back up and back down both send "50","16", and leg up and
        // leg down both send "50","19".
        if (viewId == R.id.chair_private_adjust_shoulder_up) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "11"));
        } else if (viewId == R.id.chair_private_adjust_shoulder_down) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "13"));
        } else if (viewId == R.id.chair_private_adjust_back_up) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "16"));
        } else if (viewId == R.id.chair_private_adjust_back_down) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "16"));
        } else if (viewId == R.id.chair_private_adjust_leg_up) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "19"));
        } else if (viewId == R.id.chair_private_adjust_leg_down) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "19"));
        } else if (viewId == R.id.chair_private_adjust_agravic) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "32"));
        }
    }

    //点击Title 返回
    @Override
    public void onLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onRightButtonClick(View v) {
        // Tapping the duration text on the title bar opens the timing dialog; the choice is sent
        // when the user saves.
        initTimingDialog();
    }

}
