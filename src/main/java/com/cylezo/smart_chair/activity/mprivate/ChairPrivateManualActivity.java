/*
 * Runs the manual-mode screen of a massage chair over the device link provided by
 * ChairNewActivity. Taps, dialogs and long presses become command pairs built by
 * PrivateCommandUtils.getPrivateCommand and sent with sendCommand. notifyDevice parses each
 * 43-byte status frame and refreshes the mode, part and range buttons, the timers, the volume, the
 * sex selection and the pause state. The fields the parsers write (mTact, mVoiceLevel, isPause)
 * are read back in onClick, so the last frame decides which dialogs open and which stop command
 * goes out. A 400 ms repeating send starts in initView, and onDestroy calls RxScheduler.cancel().
 */
package com.cylezo.smart_chair.activity.mprivate;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.cylezo.R;
import com.cylezo.rentevia_common.ktx.ToastKt;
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
 * Acts as the click listener for every button and text view on the screen, as the long-press
 * listener for the adjust dialog and as the title bar listener, so each callback tells its sources
 * apart by view id.
 */
public class ChairPrivateManualActivity extends ChairNewActivity<DevicePrivate> implements View.OnClickListener, ChairClickImageView.OnImgLongClickListener, ChairTitleBar.OnClickTitleListener {

    //定时选项
    private final static String[] datasTime = {"10", "20", "30"};

    //模式选项
    private final static String[] datasTact = {"揉捏", "叩击", "敲击", "指压", "揉敲", "4D指压"};

    //部位选项
    private final static String[] datasPart = {"全局", "局部", "定点"};

    /**
     * mTact holds the mode as a position 1..6 in datasTact order, with 0 meaning none; only
     * updateTact writes it, so choosing a mode in the dialog changes it only once a frame reports
     * the new mode. mPart mirrors the notified part 0..3, and mRoller, mRange and mSpeed keep the
     * last seek-bar progress until a dialog's save sends it.
     */
    private int mTact, mPart, mRoller, mRange, mSpeed;
    private TextView mTvReduce, mTvVoice, mTvAdd;
    /**
     * Hold the option chosen in the mode and part dialogs while they are open; each dialog resets
     * its field to 1 when it opens.
     */
    private int mTactNum, mPartNum;
    private int mVoiceLevel = 1;
    private ViewStub mViewStubBottombar;
    private ChairImageButton mBtnMode, mBtnPart, mBtnRoller, mBtnRange, mBtnSpeed;
    private ChairTitleBar chairTitleBar;
    private Button adjustBtn;
    private Button stopBtn;
    private TextView timingTv;
    /**
     * Timing option 1..3 for sendTimingCommand; cancelling the dialog sets it to 0, for which that
     * method sends nothing.
     */
    private int TimingNum;
    /**
     * Mirrors the lowest bit of status byte 23 and selects which of the two stop-button commands
     * onClick sends.
     */
    private boolean isPause = false;
    private ChairClickImageView mSexMan, mSexWoman;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById looks views up in the
        // content view and would return null without it.
        setContentView(R.layout.chair_private_auto_layout);
        initView();
    }

    private void initView() {
        mViewStubBottombar = (ViewStub) findViewById(R.id.chair_private_auto_stub_bottombar);
        chairTitleBar = (ChairTitleBar) findViewById(R.id.chair_private_title);
        chairTitleBar.bindTitleContent("手动模式", R.drawable.chair_common_left, 2, true);
        // Placeholder until the first valid frame; after that updateTime rewrites this text from
        // the timing bits.
        chairTitleBar.setRightText("0\nMin");
        chairTitleBar.setOnClickTitleListener(this);
        adjustBtn = (Button) findViewById(R.id.chair_private_auto_adjust_btn);
        stopBtn = (Button) findViewById(R.id.chair_private_auto_stop_btn);
        timingTv = (TextView) findViewById(R.id.chair_private_auto_timing_tv);
        mTvReduce = (TextView) findViewById(R.id.chair_private_auto_voice_reduce);
        mTvVoice = (TextView) findViewById(R.id.chair_private_auto_voice_tv);
        mTvAdd = (TextView) findViewById(R.id.chair_private_auto_voice_add);
        mSexMan = (ChairClickImageView) findViewById(R.id.chair_private_auto_sex_man);
        mSexWoman = (ChairClickImageView) findViewById(R.id.chair_private_auto_sex_woman);
        adjustBtn.setOnClickListener(this);
        timingTv.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        mTvReduce.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);
        mSexMan.setOnClickListener(this);
        mSexWoman.setOnClickListener(this);

        // The stub's layout must be set before inflate(), and inflate() replaces the stub in the
        // tree and can be called only once, so the bottom bar buttons are looked up in the
        // returned root rather than in the activity.
        mViewStubBottombar.setLayoutResource(R.layout.chair_private_stub_manual);
        View view = mViewStubBottombar.inflate();
        initBottomBar(view);
        // Sends getPrivateCommand("00", "00") every 400 ms whatever the screen shows, until
        // onDestroy calls RxScheduler.cancel().
        RxScheduler.interval(400L, new RxScheduler.IRxNext() {
            @Override
            public void doNext(long number) {
                sendCommand(PrivateCommandUtils.getPrivateCommand("00", "00"));
            }
        });


    }

    /**
     * Wires the five manual buttons of the inflated bottom bar to this activity's onClick; the
     * buttons exist only after the stub has been inflated.
     */
    private void initBottomBar(View view) {
        mBtnMode = (ChairImageButton) view.findViewById(R.id.chair_private_manual_mode_btn);
        mBtnPart = (ChairImageButton) view.findViewById(R.id.chair_private_manual_part_btn);
        mBtnSpeed = (ChairImageButton) view.findViewById(R.id.chair_private_manual_speed_btn);
        mBtnRange = (ChairImageButton) view.findViewById(R.id.chair_private_manual_range_btn);
        mBtnRoller = (ChairImageButton) view.findViewById(R.id.chair_private_manual_roller_btn);
        mBtnMode.setOnClickListener(this);
        mBtnPart.setOnClickListener(this);
        mBtnSpeed.setOnClickListener(this);
        mBtnRange.setOnClickListener(this);
        mBtnRoller.setOnClickListener(this);
    }


    @Override
    protected DevicePrivate createDevice() {
        // Supplies the device object the ChairNewActivity base uses for sendCommand and for
        // delivering frames to notifyDevice.
        return new DevicePrivate(this);
    }

    /**
     * 设备通知返回值
     */
    private byte[] bytesNotify = new byte[]{};

    /**
     * Each accepted frame updates all of its fields at once, so the UI always shows the latest
     * frame; a frame that fails the check changes nothing and is dropped silently.
     */
    @Override
    protected void notifyDevice(byte[] values) {
        // Java bytes are signed, so 0xAA read from a frame is -86; without the (byte) cast the
        // comparison would be against 170 and every frame would be rejected.
        if(values.length!=43||values[0]!=0x55||values[1]!=(byte) 0xAA){
            return;
        }

        updateTact(values[9]);

        updateRange(values[10]);

        // Byte 12 is read twice: updatePart takes the value HexUtil.getHeight(ms, 5) gives, and
        // initTimer uses the getLow5 part of the same byte as the high half of the remaining-time
        // count.
        updatePart(values[12]);

        initTimer(values[12], values[13]);

        updateCheck(values[17]);

        updateVoice(values[19]);

        updateTime(values[20]);

        updateChairState(values[23]);
    }


    //解析通知并更新UI
    private void updateCheck(byte ms) {
        // When the value for index 6 of byte 17 is 1, the screen opens
        // ChairPrivateCheckShoulderActivity through IntentBle; for any other value nothing
        // happens.
        int message = HexUtil.getHeight(ms, 6);
        if (message == 1) {
            IntentBle(ChairPrivateCheckShoulderActivity.class);
        }
    }


    /**
     * 低两位为定时档位，第7位为性别
     *
     * @param ms
     */
    private void updateTime(byte ms) {

        // Values 0..3 pick 0, 10, 20 or 30 minutes for the title bar's right text; any other value
        // leaves the previous text.
        int message = HexUtil.getLow2(ms);
        switch (message) {
            case 0:
                chairTitleBar.setRightText("0\nMin");
                break;
            case 1:
                chairTitleBar.setRightText("10\nMin");
                break;
            case 2:
                chairTitleBar.setRightText("20\nMin");
                break;
            case 3:
                chairTitleBar.setRightText("30\nMin");
                break;

        }

        // The sex markers are cleared first so exactly one ends up selected: 0 marks the man
        // button, and every other value marks the woman button.
        int height = HexUtil.getHeight(ms, 7);

        cleanSexBtnState();
        if (height == 0) {
            mSexMan.setStateNoBg(true);
        } else {
            mSexWoman.setStateNoBg(true);
        }
    }

    private void updateVoice(byte ms) {

        int message = HexUtil.getLow4(ms);
        // Integer division halves the reported level, e.g. a low-four-bit value of 7 shows as 3,
        // and 15 shows as 7.
        message = message / 2;
        mTvVoice.setText("" + message);
        // Storing the shown level lets the volume buttons step from the device's value rather than
        // from the local start value of 1.
        mVoiceLevel = message;
    }

    private void updateRange(byte ms) {
        // The button gets setState(false) for any range from 1 to 3 and setState(true) for 0, the
        // same pattern updatePart and updateTact use.
        int message = HexUtil.getLow2(ms);
        if (message > 0) {
            mBtnRange.setState(false);
        } else {
            mBtnRange.setState(true);
        }
        switch (message) {
            case 0:
                // Only case 0 resets mRange; for 1..3 the field keeps whatever progress the range
                // dialog last stored.
                mRange = 0;
                mBtnRange.changeText("无");
                break;
            case 1:
                mBtnRange.changeText("窄");
                break;

            case 2:
                mBtnRange.changeText("正常");
                break;

            case 3:
                mBtnRange.changeText("宽");
                break;
        }
    }

    /**
     * 初始化定时器
     */
    private void initTimer(byte ms, byte ms2) {
        // Builds a 13-bit count from two bytes: the getLow5 value of byte 12 is the high part and
        // byte 13 is the low part, e.g. 1 and 0x2C give 1 * 256 + 44 = 300, which
        // DateUtils.getFormatHMS then formats.
        int message = HexUtil.getLow5(ms);
        // Masking with 0xFF removes sign extension, so a byte of 0xC8 counts as 200 instead of
        // -56.
        int size2 = ms2 & 0xFF;
        int retult = message * 256 + size2;
        timingTv.setText(DateUtils.getFormatHMS(retult));
    }

    /**
     * Called before marking one sex button so both cannot appear selected at once.
     */
    private void cleanSexBtnState() {
        mSexMan.setStateNoBg(false);
        mSexWoman.setStateNoBg(false);
    }

    private void updatePart(byte ms) {

        // Values 1..3 map to 全局, 局部 and 定点, the same order as datasPart and sendPartCommand; 0
        // resets the label to 部位.
        int message = HexUtil.getHeight(ms, 5);

        if (message > 0) {
            mBtnPart.setState(false);
        } else {
            mBtnPart.setState(true);
        }
        switch (message) {
            case 0:
                mPart = 0;
                mBtnPart.changeText("部位");
                break;
            case 1:
                mPart = 1;
                mBtnPart.changeText("全局");
                break;
            case 2:
                mPart = 2;
                mBtnPart.changeText("局部");
                break;
            case 3:
                mPart = 3;
                mBtnPart.changeText("定点");
                break;
        }


    }

    private void updateTact(byte ms) {
        // The low six bits are divided by 4, e.g. 0x0C (12) gives 3, which maps to 揉敲 and stores
        // mTact = 5.
        int message = HexUtil.getLow6(ms);
        message = message / 4;
        if (message > 0) {
            mBtnMode.setState(false);
        } else {
            mBtnMode.setState(true);
        }
        // Device codes are reordered into datasTact positions, e.g. code 4 becomes mTact 2 (叩击)
        // and code 8 becomes 6; codes 6, 7 and above 8 leave mTact and the label unchanged.
        switch (message) {
            case 0:
                mTact = 0;
                mBtnMode.changeText("模式");
                break;
            case 1:
                mTact = 1;
                mBtnMode.changeText("揉捏");
                break;
            case 2:
                mTact = 3;
                mBtnMode.changeText("敲击");
                break;
            case 3:
                mTact = 5;
                mBtnMode.changeText("揉敲");
                break;
            case 4:
                mTact = 2;
                mBtnMode.changeText("叩击");
                break;
            case 5:
                mTact = 4;
                mBtnMode.changeText("指压");
                break;
            case 8:
                mTact = 6;
                mBtnMode.changeText("3D指压");
                break;
        }

    }

    private void updateChairState(byte ms) {
        // Only the lowest bit counts: 1 marks the chair paused and the button offers to continue,
        // and 0 marks it running.
        int message = ms & 0x01;
        System.out.println("state="+message);

        if (message == 0x01) {
            isPause = true;
            stopBtn.setText("继续按摩");
        } else {
            isPause = false;
            stopBtn.setText("停止按摩");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();


        if (id == R.id.chair_private_manual_mode_btn) {
            initTactDialog();
        } else if (id == R.id.chair_private_manual_part_btn) {
            // Because mTact comes only from frames, the part, speed and range buttons stay blocked
            // until a frame reports a mode.
            if (mTact == 0) {
                ToastKt.showToast("请先选择模式");
                return;
            } else {
                initPartDialog();
            }

        } else if (id == R.id.chair_private_manual_speed_btn) {
            // Speed can be set only for modes 1, 2, 3 and 5 (揉捏, 叩击, 敲击, 揉敲); modes 4 and 6 get
            // the cannot-adjust message.
            if (mTact == 1 || mTact == 2 || mTact == 3 || mTact == 5) {
                initSpeedDialog();
            } else if (mTact == 0) {
                ToastKt.showToast("请先选择模式");
            } else {
                ToastKt.showToast("该模式无法调整速度");
            }

        } else if (id == R.id.chair_private_manual_range_btn) {
            // Range can be set only for modes 2, 3, 4 and 6; modes 1 and 5 get the cannot-adjust
            // message.
            if (mTact == 2 || mTact == 3 || mTact == 4 || mTact == 6) {
                initRangeDialog();
            } else if (mTact == 0) {
                ToastKt.showToast("请先选择模式");
            } else {
                ToastKt.showToast("该模式无法调整幅度");
            }

        } else if (id == R.id.chair_private_manual_roller_btn) {
            initRollerDialog();
        } else if (id == R.id.chair_private_auto_adjust_btn) {
            initAdjustDialog();
        } else if (id == R.id.chair_private_auto_stop_btn) {
            // The command is picked by isPause from the last frame; the text set here lasts only
            // until the next frame, when updateChairState rewrites it.
            if (!isPause) {
                stopBtn.setText("停止按摩");
                sendCommand(PrivateCommandUtils.getPrivateCommand("00", "05"));
            } else {

                stopBtn.setText("继续按摩");
                sendCommand(PrivateCommandUtils.getPrivateCommand("00", "06"));
            }

        } else if (id == R.id.chair_private_auto_timing_tv) {
            //定时文本点击不做处理
        } else if (id == R.id.chair_private_auto_voice_reduce) {
            // mVoiceLevel is a local counter kept within 0..10, starting at 1. Each step sends one
            // relative command, and notifications update mTvVoice and set this counter to the shown level.
            if (mVoiceLevel > 0) {
                --mVoiceLevel;
                sendCommand(PrivateCommandUtils.getPrivateCommand("41", "27"));
            }
        } else if (id == R.id.chair_private_auto_voice_add) {
            if (mVoiceLevel < 10) {
                ++mVoiceLevel;
                sendCommand(PrivateCommandUtils.getPrivateCommand("41", "26"));
            }
        } else if (id == R.id.chair_private_auto_sex_man) {
            // The two sex buttons only send commands; their selected look comes from updateTime
            // when a frame reports the change.
            sendCommand(PrivateCommandUtils.getPrivateCommand("51", "90"));
        } else if (id == R.id.chair_private_auto_sex_woman) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("51", "91"));
        }

    }

    //初始化滚轮dialog
    private void initRollerDialog() {
        // The seek bar writes into mRoller as it moves; if it never reports a change, saving sends
        // the value left by the previous roller dialog, 0 at first.
        ChairPrivateDialog dialog = new ChairPrivateDialog(ChairPrivateManualActivity.this);
        dialog.setNegtive("取消").setPositive("保存").setTitle("滚轮").setSingle(false)
                .setOnSeekBarListener(new ChairPrivateDialog.OnSeekBarListener() {
                    @Override
                    public void onProgressChange(int size) {
                        mRoller = size;
                    }
                })
                .setmMode(ChairPrivateDialog.TypeEnum.PROGRESS)
                .setSingle(false)
                .setOnClickBottomListener(new ChairPrivateDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        // Dismisses first and then maps the stored progress to a command in
                        // sendRollerCommand.
                        sendRollerCommand(mRoller);
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void initRangeDialog() {
        final ChairPrivateDialog dialog = new ChairPrivateDialog(ChairPrivateManualActivity.this);
        dialog.setNegtive("取消").setPositive("保存").setTitle("幅度").setSingle(false)
                .setOnSeekBarListener(new ChairPrivateDialog.OnSeekBarListener() {
                    @Override
                    public void onProgressChange(int size) {
                        // This writes the same field that updateRange resets to 0, so a frame with
                        // range 0 clears the stored progress.
                        mRange = size;
                    }
                })
                .setmMode(ChairPrivateDialog.TypeEnum.PROGRESS)
                .setSingle(false)
                .setOnClickBottomListener(new ChairPrivateDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        sendRangeCommand(mRange);

                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void initAdjustDialog() {
        ChairPrivateDialog dialog = new ChairPrivateDialog(ChairPrivateManualActivity.this);
        // No buttons are shown; the dialog passes long presses to onLongClick and releases to
        // onCancelLongClick on this activity, and tapping outside closes it.
        dialog.isNeedButton(false).setTitle("按摩调整")
                .setmMode(ChairPrivateDialog.TypeEnum.ADJUST)
                .setOnImgLongClickListener(this)
                .show();
        dialog.setCanceledOnTouchOutside(true);
    }

    private void initSpeedDialog() {
        final ChairPrivateDialog dialog = new ChairPrivateDialog(ChairPrivateManualActivity.this);
        dialog.setNegtive("取消").setPositive("保存").setTitle("速度").setSingle(false)
                .setOnSeekBarListener(new ChairPrivateDialog.OnSeekBarListener() {
                    @Override
                    public void onProgressChange(int size) {
                        // Like the roller dialog, saving without moving the bar sends the speed
                        // stored earlier.
                        mSpeed = size;
                    }
                })
                .setmMode(ChairPrivateDialog.TypeEnum.PROGRESS)
                .setSingle(false)
                .setOnClickBottomListener(new ChairPrivateDialog.OnClickBottomListener() {


                    @Override
                    public void onPositiveClick() {
                        sendSpeedCommand(mSpeed);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void initPartDialog() {
        // Defaults to 1 so that saving without a change sends case 1 of sendPartCommand (全局).
        mPartNum = 1;
        final ChairPrivateDialog dialog = new ChairPrivateDialog(ChairPrivateManualActivity.this);
        dialog.setNegtive("取消").setPositive("保存").setTitle("部位").setSingle(false)
                .setDatas(datasPart).setmMode(ChairPrivateDialog.TypeEnum.OPTION)
                .setTimingChangeListener(new ChairPrivateDialog.TimingChangeListener() {
                    @Override
                    public void onTimingChange(int pos, int value) {
                        mPartNum = value;
                    }
                })
                .setSingle(false)
                .setOnClickBottomListener(new ChairPrivateDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        sendPartCommand(mPartNum);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void initTimingDialog() {
        // Defaults to 1, so saving without a change sends the 10-minute command; this dialog is
        // opened only from the title bar's right button.
        TimingNum = 1;
        final ChairPrivateDialog dialog = new ChairPrivateDialog(ChairPrivateManualActivity.this);
        dialog.setNegtive("取消").setPositive("保存").setTitle("定时").setDatas(datasTime)
                .setmMode(ChairPrivateDialog.TypeEnum.TIMING)
                .setTimingChangeListener(new ChairPrivateDialog.TimingChangeListener() {

                    @Override
                    public void onTimingChange(int pos, int value) {
                        TimingNum = value;
                    }
                })
                .setSingle(false)
                .setOnClickBottomListener(new ChairPrivateDialog.OnClickBottomListener() {


                    @Override
                    public void onPositiveClick() {
                        sendTimingCommand(TimingNum);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        // Reset to 0 so that no later use of this field picks a timing command
                        // from a cancelled dialog.
                        TimingNum = 0;
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /*****************************************************************
     * 模式
     */
    private void initTactDialog() {
        // Defaults to 1, so saving without a change sends 揉捏 (case 1 of sendTactCommand).
        mTactNum = 1;
        final ChairPrivateDialog dialog = new ChairPrivateDialog(ChairPrivateManualActivity.this);
        dialog.setNegtive("取消").setPositive("保存").setTitle("模式").setSingle(false)
                .setDatas(datasTact).setmMode(ChairPrivateDialog.TypeEnum.OPTION)
                .setTimingChangeListener(new ChairPrivateDialog.TimingChangeListener() {

                    @Override
                    public void onTimingChange(int pos, int value) {
                        mTactNum = value;
                    }
                })
                .setSingle(false)
                .setOnClickBottomListener(new ChairPrivateDialog.OnClickBottomListener() {


                    @Override
                    public void onPositiveClick() {
                        sendTactCommand(mTactNum);
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        // Cancelling sets 0, and sendTactCommand has no case for 0, so nothing is
                        // sent.
                        mTactNum = 0;
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Accepts 1..3 and updates the label at once; any other value sends nothing, and later frames
     * may overwrite the label through updatePart.
     */
    private void sendPartCommand(int num) {

        switch (num) {
            case 1:
                sendCommand(PrivateCommandUtils.getPrivateCommand("51", "60"));//全局
                mBtnPart.changeText("全局");
                break;
            case 2:
                sendCommand(PrivateCommandUtils.getPrivateCommand("51", "61"));//局部
                mBtnPart.changeText("局部");
                break;
            case 3:
                sendCommand(PrivateCommandUtils.getPrivateCommand("51", "62"));//定点
                mBtnPart.changeText("定点");
                break;
        }
    }

    /**
     * Changes the label and sends the mode command but leaves mTact alone, so the speed and range
     * gates follow the mode only once a frame confirms it.
     */
    private void sendTactCommand(int tact) {

        switch (tact) {
            case 1:
                mBtnMode.changeText("揉捏");
                // The command is turned into one hex string so that the same text goes to both
                // sendCommand and saveOrder, together with a label naming the mode.
                String go = HexUtil.bytesToHexString(PrivateCommandUtils.getPrivateCommand("20", "10"));

                sendCommand(go);
                saveOrder(go, "手动-揉捏");
                break;   //揉捏
            case 2:
                mBtnMode.changeText("叩击");
                String go2 = HexUtil.bytesToHexString(PrivateCommandUtils.getPrivateCommand("20", "14"));
                sendCommand(go2);
                saveOrder(go2,"手动-叩击");
                break;    //叩击
            case 3:
                mBtnMode.changeText("敲击");

                String go3 = HexUtil.bytesToHexString(PrivateCommandUtils.getPrivateCommand("20", "13"));
                sendCommand(go3);
                saveOrder(go3,"手动-敲击");
                break;    //敲击
            case 4:
                mBtnMode.changeText("指压");

                String go4 = HexUtil.bytesToHexString(PrivateCommandUtils.getPrivateCommand("20", "12"));
                sendCommand(go4);
                saveOrder(go4,"手动-指压");
                break;    //指压
            case 5:
                mBtnMode.changeText("揉敲");

                String go5 = HexUtil.bytesToHexString(PrivateCommandUtils.getPrivateCommand("20", "15"));
                sendCommand(go5);
                saveOrder(go5,"手动-揉敲");
                break;   //揉敲
            case 6:
                mBtnMode.changeText("3D指压");
                String go6 = HexUtil.bytesToHexString(PrivateCommandUtils.getPrivateCommand("20", "18"));
                sendCommand(go6);
                saveOrder(go6,"手动-3D指压");
                break; //3D指压
        }
    }

    /**
     * Options 1..3 send three different commands and set the title text to 10, 20 or 30 minutes;
     * any other value, such as 0 after a cancel, does nothing.
     */
    private void sendTimingCommand(int timingNum) {
        switch (timingNum) {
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
        }
    }

    //发送指令
    private void sendRollerCommand(int roller) {
        // Splits progress 0..100 into four commands: 0, 1..33, 34..65 and 66..100, e.g. 50 sends
        // ("40", "23"); values outside 0..100 send nothing.
        if (roller == 0) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("40", "20"));
        } else if (roller > 0 && roller < 34) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("40", "22"));

        } else if (roller >= 34 && roller < 66) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("40", "23"));

        } else if (roller >= 66 && roller <= 100) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("40", "24"));
        }
    }

    private void sendSpeedCommand(int speed) {
        // Progress 0 and 1..16 send the same ("51", "11"); the other five bands are about 17 wide,
        // e.g. 70 falls in 68..84 and sends ("51", "15"), and values above 100 send nothing.
        if (speed == 0) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("51", "11"));
        } else if (speed > 0 && speed < 17) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("51", "11"));
        } else if (speed >= 17 && speed < 34) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("51", "12"));
        } else if (speed >= 34 && speed < 51) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("51", "13"));
        } else if (speed >= 51 && speed < 68) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("51", "14"));
        } else if (speed >= 68 && speed < 85) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("51", "15"));
        } else if (speed >= 85 && speed <= 100) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("51", "16"));
        }
    }

    private void sendRangeCommand(int range) {
        // Three bands with codes that fall as progress rises: 0..33 sends "43", 34..65 sends "42",
        // and 66..100 sends "41"; for example, 80 sends ("51", "41").
        if (range >= 0 && range < 34) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("51", "43"));
        } else if (range >= 34 && range < 66) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("51", "42"));
        } else if (range >= 66 && range <= 100) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("51", "41"));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 400 ms send that initView started; it runs after the base class's onDestroy.
        RxScheduler.cancel();
    }

    @Override
    public void onLongClick(View view) {

        int id = view.getId();
        if (id == R.id.chair_private_adjust_shoulder_up) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "10"));
        } else if (id == R.id.chair_private_adjust_shoulder_down) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "12"));
        } else if (id == R.id.chair_private_adjust_back_up) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "14"));
        } else if (id == R.id.chair_private_adjust_back_down) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "15"));
        } else if (id == R.id.chair_private_adjust_leg_up) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "17"));
        } else if (id == R.id.chair_private_adjust_leg_down) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "18"));
        } else if (id == R.id.chair_private_adjust_agravic) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "33"));
        }
    }

    @Override
    public void onCancelLongClick(View view) {

        int id = view.getId();
        if (id == R.id.chair_private_adjust_shoulder_up) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "11"));
        } else if (id == R.id.chair_private_adjust_shoulder_down) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "13"));
        } else if (id == R.id.chair_private_adjust_back_up) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "16"));
        } else if (id == R.id.chair_private_adjust_back_down) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "16"));
        } else if (id == R.id.chair_private_adjust_leg_up) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "19"));
        } else if (id == R.id.chair_private_adjust_leg_down) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "19"));
        } else if (id == R.id.chair_private_adjust_agravic) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("50", "32"));
        }
    }


    @Override
    public void onLeftButtonClick(View v) {
        // The title bar's left button only closes the screen; no command is sent to the chair.
        finish();
    }

    @Override
    public void onRightButtonClick(View v) {
        // The title bar's right button, which shows the remaining timing, opens the timing dialog;
        // tapping the timing text view does nothing.
        initTimingDialog();
    }
}
