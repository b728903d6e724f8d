/*
 * Drives the private-custom chair's automatic massage screen: it keeps the UI in step with the
 * chair by polling it and decoding each status frame, and turns taps into private commands sent to
 * the chair. initView wires every control to this activity and starts a 400 ms query loop, and
 * onDestroy cancels that loop. Each valid 43-byte frame passes through notifyDevice to small
 * update methods, each of which reads one byte: remaining time, volume, timer and sex, active auto
 * mode, and pause state. Two ChairPrivateDialog instances handle the timer choice and the
 * hold-to-move seat adjustment, which reports through onLongClick and onCancelLongClick.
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
 * description: 私人定制自动按摩页面
 */
public class ChairPrivateAutoActivity extends ChairNewActivity<DevicePrivate> implements View.OnClickListener,
        ChairClickImageView.OnImgLongClickListener, ChairTitleBar.OnClickTitleListener {


    private ChairTitleBar chairTitleBar;//标题
    private ViewStub mViewStubBottombar;//底部按摩模式ViewStub
    //右侧调整按钮
    private Button adjustBtn;
    //右侧停止按摩
    private Button stopBtn;
    //定时Tv
    private TextView timingTv;
    //音量
    private TextView mTvReduce;
    private TextView mTvVoice;
    private TextView mTvAdd;
    private int mVoiceLevel = 1;

    //性别
    private ChairClickImageView mSexMan;
    private ChairClickImageView mSexWoman;

    //经脉
    private ChairImageButton mBtnMerid;
    //魔法
    private ChairImageButton mBtnMagic;
    //健康
    private ChairImageButton mBtnHealthy;
    //气血
    private ChairImageButton mBtnCycle;
    //平衡
    private ChairImageButton mBtnBalance;
    /**
     * Set only by updateChairState from the chair's status byte, never by the stop button itself,
     * so the button's next action follows the last reported state.
     */
    private boolean isPause = false;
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
        //初始化音量按钮
        mTvReduce = (TextView) findViewById(R.id.chair_private_auto_voice_reduce);
        mTvVoice = (TextView) findViewById(R.id.chair_private_auto_voice_tv);
        mTvAdd = (TextView) findViewById(R.id.chair_private_auto_voice_add);

        //性别
        mSexMan = (ChairClickImageView) findViewById(R.id.chair_private_auto_sex_man);
        mSexWoman = (ChairClickImageView) findViewById(R.id.chair_private_auto_sex_woman);


        chairTitleBar.bindTitleContent("自动模式", R.drawable.chair_common_left, 2, true);
        chairTitleBar.setRightText("0\nMin");
        chairTitleBar.setOnClickTitleListener(this);

        adjustBtn.setOnClickListener(this);
        timingTv.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        mTvReduce.setOnClickListener(this);
        mTvAdd.setOnClickListener(this);

        mSexMan.setOnClickListener(this);
        mSexWoman.setOnClickListener(this);

        mViewStubBottombar.setLayoutResource(R.layout.chair_private_stub_auto);
        initBottomBar(mViewStubBottombar.inflate());

        // Sends the "00","00" query every 400 ms so the chair keeps pushing status frames into
        // notifyDevice. The loop is matched by RxScheduler.cancel in onDestroy.
        RxScheduler.interval(400L, new RxScheduler.IRxNext() {
            @Override
            public void doNext(long number) {
                sendCommand(PrivateCommandUtils.getPrivateCommand( "00", "00"));
            }
        });
    }

    private void initBottomBar(View view) {
        mBtnMerid = (ChairImageButton) view.findViewById(R.id.chair_private_auto_mode_merid);
        mBtnMagic = (ChairImageButton) view.findViewById(R.id.chair_private_auto_mode_magic);
        mBtnHealthy = (ChairImageButton) view.findViewById(R.id.chair_private_auto_mode_healthy);
        mBtnCycle = (ChairImageButton) view.findViewById(R.id.chair_private_auto_mode_cycle);
        mBtnBalance = (ChairImageButton) view.findViewById(R.id.chair_private_auto_mode_balance);

        mBtnMerid.setOnClickListener(this);
        mBtnMagic.setOnClickListener(this);
        mBtnHealthy.setOnClickListener(this);
        mBtnCycle.setOnClickListener(this);
        mBtnBalance.setOnClickListener(this);
    }

    @Override
    protected DevicePrivate createDevice() {
        return new DevicePrivate(this);
    }

    /**
     * The three choices shown in the timing dialog, in the same order as the 10/20/30 Min codes
     * used by sendTimingCommand.
     */
    private static final String[] datasTime = new String[]{"10", "20", "30"};

    @Override
    protected void notifyDevice(byte[] data) {
        // Frames that are not exactly 43 bytes long or do not start with 0x55, 0xAA are ignored
        // whole, so no field below is ever read from a short or foreign frame.
        if (data.length == 43 && data[0] == 0x55 && data[1] == (byte) 0xAA) {
            // When the value HexUtil.getHeight extracts from byte 17 at position 6 is 1, the
            // shoulder-check screen is opened. The rest of the frame is still applied to this
            // screen afterwards.
            if (HexUtil.getHeight(data[17],6)==1){
                IntentBle(ChairPrivateCheckShoulderActivity.class);
            }
            // Fixed byte offsets in the frame: 12–13 remaining time, 19 volume, 20 timer and sex,
            // 21 auto mode, 23 run state.
            initTimer(data[12], data[13]);
            updateVoice(data[19]);
            updateTime(data[20]);
            updateAuto(data[21]);
            updateChairState(data[23]);
        }

    }

    /**
     * Bit 0 set means the chair is paused, so the button offers "继续按摩". Otherwise it offers
     * "停止按摩". This overwrites the text the stop button set optimistically in onClick.
     */
    private void updateChairState(byte data) {
        if ((data & 0x01) == 1) {
            //暂停
            isPause = true;
            stopBtn.setText("继续按摩");
        } else {
            isPause = false;
            stopBtn.setText("停止按摩");
        }
    }

    private void updateAuto(byte data) {

        // All five mode images are cleared first, so at most one mode button shows as selected. An
        // unknown code (not 0xB3–0xB7) leaves all five cleared.
        cleanAutoBtnState();
        switch (data) {
            case (byte) 0xB3:
                //经脉
                mBtnMerid.setState(true);
                break;
            case (byte) 0xB4:
                //魔法
                mBtnMagic.setState(true);
                break;
            case (byte) 0xB5:
                //健康
                mBtnHealthy.setState(true);
                break;
            case (byte) 0xB6:
                //气血
                mBtnCycle.setState(true);
                break;
            case (byte) 0xB7:
                //平衡
                mBtnBalance.setState(true);
                break;
        }
    }

    private void updateTime(byte data) {
        // The timer value 0–3 maps to 0/10/20/30 Min in the title bar. Any other value leaves the
        // previous text unchanged.
        int is2 = HexUtil.getLow2(data);
        switch (is2) {
            case 0:
                //没有定时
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

        // The same byte also carries sex: 0 selects the man image and any other value selects the
        // woman image. Both are cleared first, so exactly one ends up selected.
        int is7 = HexUtil.getHeight(data, 7);
        cleanSexBtnState();
        if (is7 == 0) {
            mSexMan.setStateNoBg(true);
        } else {
            mSexWoman.setStateNoBg(true);
        }

    }

    private void updateVoice(byte data) {
        int hi = HexUtil.getLow4(data);
        // Integer division halves the extracted level, e.g. 5 shows as 2 and 1 shows as 0.
        int voice = hi / 2;
        mTvVoice.setText(voice + "");
    }

    private void initTimer(byte b1, byte b2) {
        //高位在前低位在后
        int is1Low = HexUtil.getLow5(b1);
        // The first byte holds the high part and the second byte the low part, e.g. getLow5 result
        // 1 and b2 0x2C (44) give 1*256+44 = 300, which DateUtils formats. Masking b2 with 0xFF
        // stops bytes above 0x7F from going negative.
        int timer = is1Low * 256 + (b2 & 0xFF);
        timingTv.setText(DateUtils.getFormatHMS(timer));
    }

    /**
     * Called before each mode click and by updateAuto, so the mode buttons behave as a
     * single-choice group.
     */
    private void cleanAutoBtnState() {
        mBtnMerid.setImgState(false);
        mBtnMagic.setImgState(false);
        mBtnHealthy.setImgState(false);
        mBtnCycle.setImgState(false);
        mBtnBalance.setImgState(false);
    }

    private void cleanSexBtnState() {
        mSexMan.setStateNoBg(false);
        mSexWoman.setStateNoBg(false);
    }

    @Override
    public void onClick(View v) {
        // Mode clicks send a "1a" command only when ClickImg returns true, and record it with
        // saveOrder under its display label. Volume and sex clicks only send commands, and the
        // displayed volume and sex change only when the next status frame arrives.
        switch (v.getId()) {
            case R.id.chair_private_auto_mode_merid:
                cleanAutoBtnState();
                if (mBtnMerid.ClickImg()) {
                    //模式 03  经脉
                    String command = HexUtil.bytesToHexString(PrivateCommandUtils.getPrivateCommand("1a", "03"));
                    sendCommand(command);
                    saveOrder(command.toString(), "经脉按摩");
                }
                break;
            case R.id.chair_private_auto_mode_magic:
                cleanAutoBtnState();
                if (mBtnMagic.ClickImg()) {
                    //模式 04  魔法
                    String command1 = HexUtil.bytesToHexString(PrivateCommandUtils.getPrivateCommand("1a", "04"));
                    sendCommand(command1);
                    saveOrder(command1.toString(), "魔法瑜伽");
                }
                break;
            case R.id.chair_private_auto_mode_healthy:
                cleanAutoBtnState();
                if (mBtnHealthy.ClickImg()) {
                    //模式 05  健康
                    String command2 = HexUtil.bytesToHexString(PrivateCommandUtils.getPrivateCommand("1a", "05"));
                    sendCommand(command2);
                    saveOrder(command2.toString(), "养生推拿");
                }
                break;
            case R.id.chair_private_auto_mode_cycle:
                cleanAutoBtnState();
                if (mBtnCycle.ClickImg()) {
                    //模式 06  气血
                    String command4 = HexUtil.bytesToHexString(PrivateCommandUtils.getPrivateCommand("1a", "06"));

                    sendCommand(command4);
                    saveOrder(command4.toString(), "气血循环");
                }
                break;
            case R.id.chair_private_auto_mode_balance:
                cleanAutoBtnState();
                if (mBtnBalance.ClickImg()) {
                    //模式 07   平衡
                    String command5 = HexUtil.bytesToHexString(PrivateCommandUtils.getPrivateCommand("1a", "07"));
                    sendCommand(command5);
                    saveOrder(command5.toString(), "平衡身心");
                }
                break;

            case R.id.chair_private_auto_adjust_btn:
                //调整
                initAdjustDialog();
                break;
            case R.id.chair_private_auto_stop_btn:
                //暂停
                if(isPause){
                    stopBtn.setText("停止按摩");
                    //继续按摩
                    sendCommand(PrivateCommandUtils.getPrivateCommand( "00", "06"));
                }else {
                    stopBtn.setText("继续按摩");
                    sendCommand(PrivateCommandUtils.getPrivateCommand( "00", "05"));
                }
                break;
            case R.id.chair_private_auto_timing_tv:

                break;
            case R.id.chair_private_auto_voice_reduce:
                //减音量
                sendCommand(PrivateCommandUtils.getPrivateCommand( "41", "27"));
                break;
            case R.id.chair_private_auto_voice_add:
                //加音量
                sendCommand(PrivateCommandUtils.getPrivateCommand( "41", "26"));
                break;
            //性别
            case R.id.chair_private_auto_sex_man:
                sendCommand(PrivateCommandUtils.getPrivateCommand( "51", "90"));
                break;
            case R.id.chair_private_auto_sex_woman:
                sendCommand(PrivateCommandUtils.getPrivateCommand( "51", "91"));
                break;
        }
    }

    private int TimingNum;

    private void initTimingDialog() {
        // Starts at 1 so saving without touching the picker sends the 10 Min command. The listener
        // overwrites it with the picked number, and its position argument is not used.
        TimingNum = 1;
        final ChairPrivateDialog dialog = new ChairPrivateDialog(this);
        dialog.setNegtive("取消")
                .setPositive("保存")
                .setTitle("定时")
                .setDatas(datasTime)
                .setmMode(ChairPrivateDialog.TypeEnum.TIMING)
                .setTimingChangeListener(new ChairPrivateDialog.TimingChangeListener() {
                    @Override
                    public void onTimingChange(int position, int num) {
                        TimingNum = num;
                    }
                })
                .setSingle(false)
                .setOnClickBottomListener(new ChairPrivateDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        sendTimingCommand(TimingNum);
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                        // Cancel resets the choice and sends nothing, so the chair's timer is left
                        // as it was.
                        TimingNum = 0;
                    }
                })
                .show();
    }

    private void initAdjustDialog() {
        final ChairPrivateDialog dialog = new ChairPrivateDialog(this);
        dialog.isNeedButton(false)
                .setTitle("按摩调整")
                .setmMode(ChairPrivateDialog.TypeEnum.ADJUST)
                .setOnImgLongClickListener(this)
                .show();
        // The adjust dialog has no buttons, so tapping outside it is the way to close it. Its hold
        // gestures come back through onLongClick and onCancelLongClick.
        dialog.setCanceledOnTouchOutside(true);

    }

    private void sendTimingCommand(int i) {
        // Only 1, 2 and 3 send a command. Any other value, including the 0 left by cancel, does
        // nothing. The title text set here is later overwritten by updateTime from the chair's own
        // report.
        switch (i) {
            case 1:
                sendCommand(PrivateCommandUtils.getPrivateCommand( "40", "73"));
                chairTitleBar.setRightText("10\nMin");
                break;
            case 2:
                sendCommand(PrivateCommandUtils.getPrivateCommand( "40", "74"));
                chairTitleBar.setRightText("20\nMin");
                break;
            case 3:
                sendCommand(PrivateCommandUtils.getPrivateCommand( "40", "75"));
                chairTitleBar.setRightText("30\nMin");
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the 400 ms query loop started in initView.
        RxScheduler.cancel();
    }

    @Override
    public void onLongClick(View view) {
        // Pressing and holding an adjust control sends a "50" start code for that movement. The
        // release code is sent from onCancelLongClick, so each start here has a matching release
        // there.
        switch (view.getId()) {
            case R.id.chair_private_adjust_shoulder_up:
                sendCommand(PrivateCommandUtils.getPrivateCommand( "50", "10"));
                break;
            case R.id.chair_private_adjust_shoulder_down:
                sendCommand(PrivateCommandUtils.getPrivateCommand( "50", "12"));
                break;
            case R.id.chair_private_adjust_back_up:
                sendCommand(PrivateCommandUtils.getPrivateCommand( "50", "14"));
                break;
            case R.id.chair_private_adjust_back_down:
                sendCommand(PrivateCommandUtils.getPrivateCommand( "50", "15"));
                break;
            case R.id.chair_private_adjust_leg_up:
                sendCommand(PrivateCommandUtils.getPrivateCommand( "50", "17"));
                break;
            case R.id.chair_private_adjust_leg_down:
                sendCommand(PrivateCommandUtils.getPrivateCommand( "50", "18"));
                break;
            case R.id.chair_private_adjust_agravic:
                sendCommand(PrivateCommandUtils.getPrivateCommand( "50", "33"));
                break;
        }
    }

    @Override
    public void onCancelLongClick(View view) {
        // Release codes for the movements started in onLongClick.
        switch (view.getId()) {
            case R.id.chair_private_adjust_shoulder_up:
                sendCommand(PrivateCommandUtils.getPrivateCommand( "50", "11"));
                break;
            case R.id.chair_private_adjust_shoulder_down:
                sendCommand(PrivateCommandUtils.getPrivateCommand( "50", "13"));
                break;
            case R.id.chair_private_adjust_back_up:
                sendCommand(PrivateCommandUtils.getPrivateCommand( "50", "16"));
                break;
            case R.id.chair_private_adjust_back_down:
                sendCommand(PrivateCommandUtils.getPrivateCommand( "50", "16"));
                break;
            case R.id.chair_private_adjust_leg_up:
                sendCommand(PrivateCommandUtils.getPrivateCommand( "50", "19"));
                break;
            case R.id.chair_private_adjust_leg_down:
                sendCommand(PrivateCommandUtils.getPrivateCommand( "50", "19"));
                break;
            case R.id.chair_private_adjust_agravic:
                sendCommand(PrivateCommandUtils.getPrivateCommand( "50", "32"));
                break;
        }
    }

    @Override
    public void onLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onRightButtonClick(View view) {
        // The title bar's right button, which shows the timer minutes, opens the timing picker.
        initTimingDialog();
    }
}
