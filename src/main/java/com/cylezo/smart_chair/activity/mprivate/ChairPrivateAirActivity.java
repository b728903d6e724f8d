/*
 * Air-bag control screen for a DevicePrivate chair. A seek bar picks a level from 0 to 100 that
 * falls into one of six bands; the band's label is placed over the thumb, and releasing the bar
 * sends that band's command. While the screen lives, a fixed "00","00" command is sent repeatedly
 * on an RxScheduler interval, which onDestroy cancels. Incoming 43-byte frames update the
 * body-part air states and the timer text, and can open the shoulder-check screen. Part buttons
 * and the timing dialog send fixed command codes.
 */
package com.cylezo.smart_chair.activity.mprivate;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cylezo.R;
import com.cylezo.smart_chair.ChairNewActivity;
import com.cylezo.smart_chair.bluetoothdevice.DevicePrivate;
import com.cylezo.smart_chair.utils.HexUtil;
import com.cylezo.smart_chair.utils.RxScheduler;
import com.cylezo.smart_chair.utils.ScreenUtil;
import com.cylezo.smart_chair.utils.command.PrivateCommandUtils;
import com.cylezo.smart_chair.widget.ChairPresidentBodyBtnView;
import com.cylezo.smart_chair.widget.ChairTitleBar;
import com.cylezo.smart_chair.widget.dialog.ChairPrivateDialog;

public class ChairPrivateAirActivity extends ChairNewActivity<DevicePrivate> implements ChairPresidentBodyBtnView.onPartClickListener, ChairTitleBar.OnClickTitleListener {
    private ChairTitleBar chairTitleBar;
    private ChairPresidentBodyBtnView mBodyBtn;
    private SeekBar mAirSeekBar;
    private TextView mSeekBarTv;

    private int airLevel = 0;
    /**
     * Labels shown by the timing dialog; the timing value it reports goes to sendTimingCommand,
     * where 1, 2 and 3 send the 10, 20 and 30 minute commands.
     */
    private static final String[] datasTime = {"10", "20", "30"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chair_private_air_layout);
        initView();
    }

    private void initView() {
        chairTitleBar = findViewById(R.id.chair_private_title);
        chairTitleBar.bindTitleContent("气囊模式", R.drawable.chair_common_left, 2, true);
        chairTitleBar.setRightText("0\nMin");
        chairTitleBar.setOnClickTitleListener(this);

        mBodyBtn = findViewById(R.id.chair_private_air_bodybtn);
        mBodyBtn.setOnPartClickListener(this);
        //气囊强度选择
        mAirSeekBar = findViewById(R.id.chair_private_air_seekbar);
        mSeekBarTv = findViewById(R.id.chair_private_air_seekbar_tv);
        mAirSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updated on every change, including programmatic ones, but a command goes out
                // only when the touch ends, so one drag sends one command.
                airLevel = progress;
                changeTextLocation(seekBar, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                sendAirCommand(airLevel);
            }
        });
        // Repeats with a period of 400 until RxScheduler.cancel runs in onDestroy.
        RxScheduler.interval(400, new RxScheduler.IRxNext() {
            @Override
            public void doNext(long numberBeat) {
                sendCommand(PrivateCommandUtils.getPrivateCommand("00", "00"));
            }
        });

    }

    private void sendAirCommand(int level) {
        // Bands are 0, 1–19, 20–39, 40–59, 60–79 and 80–100, and they map to second codes "20"
        // through "25". For example, level 45 falls in 40–59 and sends "30","23"; a level above
        // 100 sends nothing.
        if (level == 0) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("30", "20"));
        } else if (level > 0 && level < 20) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("30", "21"));
        } else if (level >= 20 && level < 40) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("30", "22"));
        } else if (level >= 40 && level < 60) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("30", "23"));
        } else if (level >= 60 && level < 80) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("30", "24"));
        } else if (level >= 80 && level <= 100) {
            sendCommand(PrivateCommandUtils.getPrivateCommand("30", "25"));
        }
    }

    private void changeTextLocation(SeekBar seekBar, int progress) {
        // Uses the same bands as sendAirCommand, so the label always matches the code that release
        // would send.
        if (airLevel == 0) {
            mSeekBarTv.setText("关");
        } else if (airLevel > 0 && airLevel < 20) {
            mSeekBarTv.setText("最弱");
        } else if (airLevel >= 20 && airLevel < 40) {
            mSeekBarTv.setText("偏弱");
        } else if (airLevel >= 40 && airLevel < 60) {
            mSeekBarTv.setText("中等");
        } else if (airLevel >= 60 && airLevel < 80) {
            mSeekBarTv.setText("偏强");
        } else if (airLevel >= 80 && airLevel <= 100) {
            mSeekBarTv.setText("最强");
        }
        // The label is centred over the thumb with a 15 dp inset at each end: x = barX −
        // textWidth/2 + offset + (barWidth − 2·offset)/barMax·progress. For example, barX 0,
        // textWidth 40, offset 30, barWidth 630, barMax 100 and progress 50 give x = 0 − 20 + 30 +
        // 285 = 295.
        float textWidth = mSeekBarTv.getWidth();
        float barX = seekBar.getLeft();
        float barMax = Math.abs(seekBar.getMax());
        float offset = ScreenUtil.dp2px(15.0F);
        float barWidth = seekBar.getWidth();
        if (barWidth <= 0) {
            //控件尚未测量时，用窗口宽度减去左右边距估算
            barWidth = this.getWindow().getAttributes().width - ScreenUtil.dp2px(35.0F);
        }
        float effectiveLength = barWidth - 2 * offset;
        float x = barX - textWidth / 2 + offset + effectiveLength / barMax * progress;
        mSeekBarTv.setX(x);
    }

    @Override
    protected DevicePrivate createDevice() {
        return new DevicePrivate(this);
    }

    @Override
    protected void notifyDevice(byte[] data) {
        // Frames of any other length, or that do not start with 0x55 then 0xAA, are ignored; byte
        // 17 feeds the shoulder check and byte 20 feeds the air and timer display.
        if (data.length == 43 && data[0] == (byte) 0x55 && data[1] == (byte) 0xAA) {
            updateCheck(data[17]);
            updateAir(data[20]);
            updateTime(data[20]);
        }
    }

    private void updateTime(byte airCode) {
        int state = HexUtil.getLow2(airCode);
        switch (state) {
            case 0://关
                chairTitleBar.setRightText("0\nMin");
                break;
            case 1://10
                chairTitleBar.setRightText("10\nMin");
                break;
            case 2://20
                chairTitleBar.setRightText("20\nMin");
                break;
            case 3://30
                chairTitleBar.setRightText("30\nMin");
                break;
        }
    }

    private void updateCheck(byte code) {
        // Every frame whose result here is 1 calls IntentBle again and opens the check-shoulder
        // screen.
        int shoulderCode = HexUtil.getHeight(code, 6);
        if (shoulderCode == 1) {
            IntentBle(ChairPrivateCheckShoulderActivity.class);
        }
    }

    private void updateAir(byte code) {
        // Each masked value is divided by the next power of two (4, 8, 16, 32, 64). Note that
        // checkAirState takes them in a different order: centre leg, loin, body high, half leg,
        // shoulder.
        int shoulderState = HexUtil.getLow3(code) / 4;
        int bodyHighState = HexUtil.getLow4(code) / 8;
        int loinState = HexUtil.getLow5(code) / 16;
        int halfLegState = HexUtil.getLow6(code) / 32;
        int centreLegState = HexUtil.getLow7(code) / 64;

        mBodyBtn.checkAirState(centreLegState, loinState, bodyHighState, halfLegState, shoulderState);
        // Sets the timer text from the same byte with the same mapping as updateTime.
        int state = HexUtil.getLow2(code);
        switch (state) {
            case 0://关
                chairTitleBar.setRightText("0\nMin");
                break;
            case 1://10
                chairTitleBar.setRightText("10\nMin");
                break;
            case 2://20
                chairTitleBar.setRightText("20\nMin");
                break;
            case 3://30
                chairTitleBar.setRightText("30\nMin");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the periodic command, after super.onDestroy has already unregistered the receiver.
        RxScheduler.cancel();
    }

    @Override
    public void onBodyClick() {
        // The five part buttons send "30" followed by "10" to "14", in the order body, shoulder,
        // loin, haunch, leg.
        sendCommand(PrivateCommandUtils.getPrivateCommand("30", "10"));
    }

    @Override
    public void onShoulderClick() {
        sendCommand(PrivateCommandUtils.getPrivateCommand("30", "11"));
    }

    @Override
    public void onLoinClick() {
        sendCommand(PrivateCommandUtils.getPrivateCommand("30", "12"));

    }

    @Override
    public void onHaunchClick() {
        sendCommand(PrivateCommandUtils.getPrivateCommand("30", "13"));
    }

    @Override
    public void onLegClick() {
        sendCommand(PrivateCommandUtils.getPrivateCommand("30", "14"));
    }

    @Override
    public void onLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onRightButtonClick(View view) {
        //定时
        initTimingDialog();
    }

    private int TimingNum;

    private void initTimingDialog() {
        // Reset to 1 on each open, so saving without touching the picker sends the 10-minute
        // command.
        TimingNum = 1;
        final ChairPrivateDialog dialog = new ChairPrivateDialog(this);
        dialog.setNegtive("取消").setPositive("保存").setTitle("定时").setDatas(datasTime).setmMode(ChairPrivateDialog.TypeEnum.TIMING).setTimingChangeListener(new ChairPrivateDialog.TimingChangeListener() {
            @Override
            public void onTimingChange(int text, int timing) {
                TimingNum = timing;
            }
        }).setSingle(false).setOnClickBottomListener(new ChairPrivateDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                sendTimingCommand(TimingNum);
            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
                TimingNum = 0;
            }
        }).show();
    }

    private void sendTimingCommand(int num) {
        switch (num) {
            // A value of 0 sends nothing and leaves the title text unchanged.
            case 0://关
                break;
            case 1://10
                sendCommand(PrivateCommandUtils.getPrivateCommand("40", "73"));
                chairTitleBar.setRightText("10\nMin");
                break;
            case 2://20
                sendCommand(PrivateCommandUtils.getPrivateCommand("40", "74"));
                chairTitleBar.setRightText("20\nMin");
                break;
            case 3://30
                sendCommand(PrivateCommandUtils.getPrivateCommand("40", "75"));
                chairTitleBar.setRightText("30\nMin");
                break;
        }
    }
}
