/*
 * Runs one automatic massage program: the "mode" intent extra picks a program name and start
 * command, and each 17-byte status frame from the device updates the run state, the remaining
 * time, the timer preset and the current program. Taps go out through the inherited sendCommand as
 * codes wrapped by FiveCommandUtils: start or stop, timer presets, and press/release pairs for the
 * posture buttons on a bottom sheet. The bottom sheet is inflated on first open and reused after
 * that. The reset dialog stays up from a stop tap until a frame reports power state 0.
 */
package com.cylezo.smart_chair.activity.president;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylezo.R;
import com.cylezo.common.utils.DensityUtils;
import com.cylezo.smart_chair.ChairNewActivity;
import com.cylezo.smart_chair.bluetoothdevice.DevicePresident;
import com.cylezo.smart_chair.utils.DateUtils;
import com.cylezo.smart_chair.utils.HexUtil;
import com.cylezo.smart_chair.utils.command.FiveCommandUtils;
import com.cylezo.smart_chair.widget.ChairClickImageView;
import com.cylezo.smart_chair.widget.ChairTitleBar;
import com.cylezo.smart_chair.widget.SpringBackBottomSheetDialog;
import com.cylezo.smart_chair.widget.dialog.ChairOptionDialog;

public class ChairPresidentAutoActivity extends ChairNewActivity<DevicePresident>
        implements View.OnClickListener, ChairClickImageView.OnImgLongClickListener, ChairTitleBar.OnClickTitleListener, DialogInterface.OnDismissListener {


    private ChairTitleBar chairTitleBar;
    private String mac = "";
    /**
     * Program name, set by updateAutoData from the intent mode and again from each status frame;
     * the title bar receives it once, in initView.
     */
    private String mMode;//模式名称
    private ImageView adjustBtn;
    private ImageView adjustCloseBtn;
    private Button stopBtn;
    private TextView timingTv;
    private TextView timerTv;
    private ChairClickImageView shoulderUp;
    private ChairClickImageView ShoulderDown;
    private ChairClickImageView backUp;
    private ChairClickImageView BackDown;
    private ChairClickImageView legUp;
    private ChairClickImageView legDown;
    private ChairClickImageView legFront;
    private ChairClickImageView legBehind;
    private ChairClickImageView agravic;


    private Dialog mStopDialog;


    /**
     * Starts true, so a stop-button tap before any status frame takes the running path;
     * updatePower sets it from each frame after that.
     */
    private boolean runState = true;//运行状态
    /**
     * Labels for the timer dialog, in the order of timer values 1 to 3 used by sendTimingCommand
     * and shown by updateTime.
     */
    private static final String[] datasTime = {"20", "30", "40"};
    /**
     * Created on the first showDialog call and reused afterwards, so the posture buttons are
     * inflated only once.
     */
    private SpringBackBottomSheetDialog bottomSheetDialog; //自定义dialog
    //定时时间
    private int TimingNum;

    /**
     * Start command for the current program; it stays null while no mode has matched a case in
     * updateAutoData, and then a start tap sends only "01".
     */
    private String autoCommand; //按摩命令
    /**
     * Mode read from the intent extra, 0 when the extra is absent.
     */
    private int type = 0;


    private View mBottomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chair_president_auto_layout);
        initView();
    }

    private void initView() {

        // The mode is read before the title is bound below, so mMode is already set; a mode
        // outside 1 to 6 leaves mMode null.
        if (getIntent() != null) {
            type = getIntent().getIntExtra("mode", 0);
            updateAutoData(type);
        }

        chairTitleBar = findViewById(R.id.chair_president_title);
        chairTitleBar.setOnClickTitleListener(this);
        adjustBtn = findViewById(R.id.chair_president_adjust_btn);
        stopBtn = findViewById(R.id.chair_president_stop_btn);
        timingTv = findViewById(R.id.chair_president_timing_tv);
        timerTv = findViewById(R.id.chair_president_timer_tv);
        chairTitleBar.bindTitleContent(mMode, R.drawable.chair_common_left, 1, null);


        adjustBtn.setOnClickListener(this);
        timingTv.setOnClickListener(this);
        stopBtn.setOnClickListener(this);

        // Built once here; onClick shows it, and updatePower and onDestroy dismiss it, so it has
        // to exist before those run.
        mStopDialog = createLoadingDialog(this, "按摩椅复位中");

    }

    /**
     * Maps a program number to its display name and start command; note cases 5 and 6 use "15" and
     * "14". A number with no case leaves both fields as they were.
     */
    private void updateAutoData(int mode) {
        switch (mode) {
            case 1:
                mMode = "养生SPA";
                autoCommand = "10";
                break;
            case 2:
                mMode = "慕思助眠";
                autoCommand = "11";
                break;
            case 3:
                mMode = "5D体验";
                autoCommand = "12";
                break;
            case 4:
                mMode = "泰式拉筋";
                autoCommand = "13";
                break;
            case 5:
                mMode = "运动恢复";
                autoCommand = "15";
                break;
            case 6:
                mMode = "腰椎舒缓";
                autoCommand = "14";
                break;
        }
    }

    @Override
    protected DevicePresident createDevice() {
        return new DevicePresident(this);
    }

    @Override
    protected void notifyDevice(byte[] value) {
        // Only 17-byte frames are parsed, and those whose second byte is 0x85 are skipped, so the
        // byte indexes 1 to 13 used below are always in range.
        if (value.length != 17 || value[1] == (byte) 0x85) {
            return;
        }


        updatePower(value[1]);
        // The remaining time combines two bytes: HexUtil.getLow5 of byte 4 times 128, plus
        // HexUtil.getLow7 of byte 5. For example, 2 and 30 give 2 × 128 + 30 = 286, which
        // DateUtils.getFormatHMS formats. A zero leaves the previous text on screen.
        int time = HexUtil.getLow5(value[4]) * 128 + HexUtil.getLow7(value[5]);//定时时间
        if (time > 0) {
            timerTv.setText(DateUtils.getFormatHMS(time));
        }
        updateTime(value[12]);
        updateAutoInfo(value[13]);

    }

    /**
     * 电源信息
     */
    private void updatePower(byte data) {
        // This local type hides the intent-mode field of the same name, so that field isn't
        // changed here. A value of 0 marks the chair stopped and closes the reset dialog opened by
        // a stop tap; 1 marks it running; other values change nothing.
        int type = HexUtil.getHeight(data, 6);
        if (type == 0) {

            runState = false;
            if (mStopDialog.isShowing()) {
                mStopDialog.dismiss();
            }

            stopBtn.setText("开始按摩");
        } else if (type == 1) {
            runState = true;
            stopBtn.setText("停止按摩");

        }
    }

    /**
     * 定时时间
     */
    private void updateTime(byte data) {
        // A value of 0 shows an empty timer, and 1 to 3 show the 20, 30 and 40 minute presets
        // offered by datasTime; other values leave the text unchanged.
        int type = HexUtil.getLow2(data);
        if (type == 0) {
            timingTv.setText("00 : 00");
        } else if (type == 1) {
            timingTv.setText("20 : 00");

        } else if (type == 2) {
            timingTv.setText("30 : 00");

        } else if (type == 3) {
            timingTv.setText("40 : 00");
        }

    }

    /**
     * 自动按摩模式
     */

    private void updateAutoInfo(byte data) {

        // Integer division by 4 turns the value from HexUtil.getLow6 into a program number: 12
        // gives 3, the "5D体验" program with command "12", while 4 to 7 all give 1. Results outside
        // 1 to 6 keep the previous program.
        int mode = HexUtil.getLow6(data) / 4;
        updateAutoData(mode);


    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close button exists only inside the bottom sheet, and showCustomSheet assigns
        // bottomSheetDialog before the sheet is shown, so the field is set whenever this branch
        // runs.
        if (id == R.id.chair_president_adjust_close_btn) {
            bottomSheetDialog.dismiss();
        } else if (id == R.id.chair_president_adjust_btn) {
            showDialog();
        } else if (id == R.id.chair_president_stop_btn) {
            // While running, a tap shows the reset dialog and sends "01". While stopped, it sends
            // "01" and then the program's start command, in that order.
            if (runState) {
                if (!mStopDialog.isShowing()) {
                    mStopDialog.show();
                }
                sendCommand(FiveCommandUtils.getFiveCommand("01"));

            } else {
                sendCommand(FiveCommandUtils.getFiveCommand("01"));
                if (autoCommand != null) {
                    sendCommand(FiveCommandUtils.getFiveCommand(autoCommand));
                }
            }
        } else if (id == R.id.chair_president_timing_tv) {
            initTimingDialog();
        }
    }


    private void showCustomSheet() {
        initBottomView();

        Resources resources = getResources();
        // Looks up the platform's navigation_bar_height dimension by name; adding it to 372 dp
        // makes the sheet taller by the navigation bar's height.
        int resourcesId = resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height",
                "dimen", "android"));
        int height = DensityUtils.dip2px(this, 372) + resourcesId;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        bottomSheetDialog = new SpringBackBottomSheetDialog(this);
        bottomSheetDialog.setContentView(mBottomView, layoutParams);
        bottomSheetDialog.show();
        // The dismiss listener is registered once here; onDismiss then clears the posture buttons'
        // states every time the sheet closes.
        bottomSheetDialog.setOnDismissListener(this);
    }


    private void initBottomView() {
        // Inflated without a parent, because showCustomSheet hands the view to the bottom sheet
        // with its own layout params.
        mBottomView = LayoutInflater.from(this).inflate(R.layout.chair_president_adjust_layout, null, false);
        shoulderUp = mBottomView.findViewById(R.id.chair_president_adjust_shoulder_up);
        ShoulderDown = mBottomView.findViewById(R.id.chair_president_adjust_shoulder_down);
        backUp = mBottomView.findViewById(R.id.chair_president_adjust_back_up);
        BackDown = mBottomView.findViewById(R.id.chair_president_adjust_back_down);
        legUp = mBottomView.findViewById(R.id.chair_president_adjust_leg_up);
        legDown = mBottomView.findViewById(R.id.chair_president_adjust_leg_down);
        legFront = mBottomView.findViewById(R.id.chair_president_adjust_leg_front);
        legBehind = mBottomView.findViewById(R.id.chair_president_adjust_leg_behind);
        agravic = mBottomView.findViewById(R.id.chair_president_adjust_agravic);
        adjustCloseBtn = mBottomView.findViewById(R.id.chair_president_adjust_close_btn);

        adjustCloseBtn.setOnClickListener(this);

        // Each posture button reports press and release through onLongClick and onCancelLongClick,
        // which send the matching start and stop codes.
        shoulderUp.setOnImgLongClickListener(this);
        ShoulderDown.setOnImgLongClickListener(this);
        backUp.setOnImgLongClickListener(this);
        BackDown.setOnImgLongClickListener(this);
        legUp.setOnImgLongClickListener(this);
        legDown.setOnImgLongClickListener(this);
        legFront.setOnImgLongClickListener(this);
        legBehind.setOnImgLongClickListener(this);
        agravic.setOnImgLongClickListener(this);

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initTimingDialog() {
        // Defaults to 1, so saving without touching the options sends the first preset.
        TimingNum = 1;
        ChairOptionDialog dialog = new ChairOptionDialog(this);
        dialog.setNegtive("取消")
                .setPositive("保存")
                .setTitle("定时")
                .setDatas(datasTime)
                .setmMode(ChairOptionDialog.TypeEnum.TIMING)
                .setTimingChangeListener(new ChairOptionDialog.TimingChangeListener() {
                    @Override
                    public void onTimingChange(int num, int timingNum) {
                        TimingNum = timingNum;
                    }
                })
                .setSingle(false)
                .setOnClickBottomListener(new ChairOptionDialog.OnClickBottomListener() {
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


    /**
     * Maps presets 1 to 3 to commands "50", "51" and "52"; the 0 set by a cancel, or any other
     * value, sends nothing.
     */
    private void sendTimingCommand(int num) {

        switch (num) {
            case 1:
                sendCommand(FiveCommandUtils.getFiveCommand("50"));
                break;
            case 2:
                sendCommand(FiveCommandUtils.getFiveCommand("51"));
                break;
            case 3:
                sendCommand(FiveCommandUtils.getFiveCommand("52"));
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing the reset dialog here keeps it from staying attached to the window of a finished
        // activity.
        if (mStopDialog.isShowing()) {
            mStopDialog.dismiss();
        }
    }

    @Override
    public void onLongClick(View v) {
        // A held button sends an even code; onCancelLongClick sends the next odd code for the same
        // button, for example "60" and then "61" for shoulder up.
        int id = v.getId();
        if (id == R.id.chair_president_adjust_shoulder_down) {
            sendCommand(FiveCommandUtils.getFiveCommand("62"));
        } else if (id == R.id.chair_president_adjust_shoulder_up) {
            sendCommand(FiveCommandUtils.getFiveCommand("60"));
        } else if (id == R.id.chair_president_adjust_back_up) {
            sendCommand(FiveCommandUtils.getFiveCommand("64"));
        } else if (id == R.id.chair_president_adjust_back_down) {
            sendCommand(FiveCommandUtils.getFiveCommand("66"));
        } else if (id == R.id.chair_president_adjust_leg_up) {
            sendCommand(FiveCommandUtils.getFiveCommand("68"));
        } else if (id == R.id.chair_president_adjust_leg_down) {
            sendCommand(FiveCommandUtils.getFiveCommand("6a"));
        } else if (id == R.id.chair_president_adjust_leg_front) {
            sendCommand(FiveCommandUtils.getFiveCommand("6c"));
        } else if (id == R.id.chair_president_adjust_leg_behind) {
            sendCommand(FiveCommandUtils.getFiveCommand("6e"));
        } else if (id == R.id.chair_president_adjust_agravic) {
            sendCommand(FiveCommandUtils.getFiveCommand("70"));
        }

    }

    @Override
    public void onCancelLongClick(View v) {
        // Each release code is one above the matching press code in onLongClick, so the two chains
        // have to be edited together.
        int id = v.getId();


        if (id == R.id.chair_president_adjust_shoulder_down) {
            sendCommand(FiveCommandUtils.getFiveCommand("63"));
        } else if (id == R.id.chair_president_adjust_shoulder_up) {
            sendCommand(FiveCommandUtils.getFiveCommand("61"));
        } else if (id == R.id.chair_president_adjust_back_up) {
            sendCommand(FiveCommandUtils.getFiveCommand("65"));
        } else if (id == R.id.chair_president_adjust_back_down) {
            sendCommand(FiveCommandUtils.getFiveCommand("67"));
        } else if (id == R.id.chair_president_adjust_leg_up) {
            sendCommand(FiveCommandUtils.getFiveCommand("69"));
        } else if (id == R.id.chair_president_adjust_leg_down) {
            sendCommand(FiveCommandUtils.getFiveCommand("6b"));
        } else if (id == R.id.chair_president_adjust_leg_front) {
            sendCommand(FiveCommandUtils.getFiveCommand("6d"));
        } else if (id == R.id.chair_president_adjust_leg_behind) {
            sendCommand(FiveCommandUtils.getFiveCommand("6f"));
        } else if (id == R.id.chair_president_adjust_agravic) {
            sendCommand(FiveCommandUtils.getFiveCommand("71"));
        }

    }


    /**
     * Builds a dialog from chair_president_loading with msg as its text; the caller decides when
     * it is shown and dismissed.
     */
    public Dialog createLoadingDialog(Context context, String msg) {
        // 首先得到整个View
        View view = LayoutInflater.from(context).inflate(R.layout.chair_president_loading, null);
        // 得到加载view
        TextView tipText = view.findViewById(R.id.chair_president_loading_tv);
        // 设置加载信息
        tipText.setText(msg);
        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.loadingDialog);


        loadingDialog.setCancelable(false);// 不可以用“返回键”取消

        loadingDialog.setContentView(view);// 设置布局


        return loadingDialog;

    }

    @Override
    public void onLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onRightButtonClick(View view) {

    }

    /**
     * Reuses the existing sheet when there is one; only the first call builds it through
     * showCustomSheet.
     */
    private void showDialog() {
        if (bottomSheetDialog != null) {
            bottomSheetDialog.show();
        } else {
            showCustomSheet();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This listener is only set on the bottom sheet after initBottomView has filled these
        // fields. Every posture button is set back to state false when the sheet closes, whatever
        // its state was.
        shoulderUp.setState(false);
        ShoulderDown.setState(false);
        backUp.setState(false);
        BackDown.setState(false);
        legUp.setState(false);
        legDown.setState(false);
        legFront.setState(false);
        legBehind.setState(false);
        agravic.setState(false);
    }

}
