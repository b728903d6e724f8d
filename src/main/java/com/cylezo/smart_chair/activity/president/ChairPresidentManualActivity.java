/*
 * Drives the manual massage screen for a chair. Status frames arrive in notifyDevice and are split
 * by byte index into updater methods that set the state and text of the heat, roller, technique,
 * part, timer, power and air-bag widgets. User input flows the other way: buttons, body-part taps,
 * the three picker dialogs and press-and-release on the adjustment sheet each become a hex code
 * passed through FiveCommandUtils.getFiveCommand to sendCommand. Widget state set by a user action
 * can be overwritten by the next frame's updaters. runState and mStopDialog tie the stop button to
 * power reports, and the adjustment sheet is built on first open and reused afterwards.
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
import com.cylezo.smart_chair.utils.HexUtil;
import com.cylezo.smart_chair.utils.command.FiveCommandUtils;
import com.cylezo.smart_chair.widget.ChairClickImageView;
import com.cylezo.smart_chair.widget.ChairImageButton;
import com.cylezo.smart_chair.widget.ChairPresidentBodyBtnView;
import com.cylezo.smart_chair.widget.ChairTitleBar;
import com.cylezo.smart_chair.widget.SpringBackBottomSheetDialog;
import com.cylezo.smart_chair.widget.dialog.ChairOptionDialog;

/**
 * One instance handles five listener roles: plain clicks, body-part taps, press-and-release on the
 * adjustment buttons, title-bar clicks and the adjustment sheet's dismissal.
 */
public class ChairPresidentManualActivity extends ChairNewActivity<DevicePresident>
    implements View.OnClickListener, ChairPresidentBodyBtnView.onPartClickListener, ChairClickImageView.OnImgLongClickListener, ChairTitleBar.OnClickTitleListener, DialogInterface.OnDismissListener {
    /**
     * Picker option lists. In each send method, case n uses the same label as entry n-1 of the
     * matching array, so reordering an array means reordering that method's cases too.
     */
    private final static String[] datasTime = {"20", "30", "40"};
    private final static String[] datasTact = {"揉捏", "敲击", "指压", "叩击", "揉敲","韵律"};
    private final static String[] datasPart = {"全程", "局部", "定点"};
    private String mac = "";

    private ChairTitleBar chairTitleBar;
    private ChairPresidentBodyBtnView bodyBtnView;
    private SpringBackBottomSheetDialog bottomSheetDialog;
    private ImageView adjustBtn;

    /**
     * Press-and-hold buttons inside the adjustment sheet; they stay null until initBottomView
     * inflates the sheet on its first opening.
     */
    private ChairClickImageView shoulderUp, ShoulderDown, backUp, BackDown, legUp, legDown, legFront, legBehind, agravic;
    private ImageView adjustCloseBtn;
    private View mBottomView;

    /**
     * Buttons whose state and text are set both by clicks and by the updaters that read status
     * frames.
     */
    private ChairImageButton mode_heat, mode_roller, mode_tact, mode_part;
    private TextView timingTv;
    private Button mBtnStop;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chair_president_manual_layout);
        // initView must follow setContentView, because every findViewById in it reads the layout
        // set on the line above.
        initView();


    }

    private void initView() {
        chairTitleBar = (ChairTitleBar) findViewById(R.id.chair_president_title);
        chairTitleBar.setOnClickTitleListener(this);
        bodyBtnView = findViewById(R.id.chair_president_manual_bodybtn);
        adjustBtn = findViewById(R.id.chair_president_adjust_btn);

        mode_heat = findViewById(R.id.chair_president_manual_heat);
        mode_roller = findViewById(R.id.chair_president_manual_roller);
        mode_tact = findViewById(R.id.chair_president_manual_tunk);
        mode_part = findViewById(R.id.chair_president_manual_whole);
        timingTv = findViewById(R.id.chair_president_timing_tv);

        chairTitleBar.bindTitleContent("手动按摩", R.drawable.chair_common_left, 1, null);
        mBtnStop = findViewById(R.id.chair_president_stop_btn);
        mBtnStop.setOnClickListener(this);

        bodyBtnView.setOnPartClickListener(this);
        adjustBtn.setOnClickListener(this);
        mode_heat.setOnClickListener(this);
        mode_roller.setOnClickListener(this);
        mode_tact.setOnClickListener(this);
        mode_part.setOnClickListener(this);
        timingTv.setOnClickListener(this);

        // The reset dialog is built once here and reused by onClick, updatePower and onDestroy,
        // which all call it without a null check.
        mStopDialog = createLoadingDialog(this, "按摩椅复位中");
    }
    @Override
    protected DevicePresident createDevice() {
        return new DevicePresident(this);
    }
    @Override
    protected void notifyDevice(byte[] data) {
        // Only 17-byte frames are handled, and a frame whose byte 1 is 0x85 is dropped before any
        // widget changes. Byte 1 feeds power and technique, byte 2 heat and roller, byte 4 part,
        // and byte 12 both timer and air bags, so some bytes are read by two updaters through
        // different HexUtil helpers.
        if (data.length != 17 || data[1] == (byte)0x85) {
            return;
        }


        //power
        updatePower(data[1]);

        //模式
        updateTact(data[1]);

        //热力 滚轮
        updateHeat(data[2]);
        // Same byte as updateHeat, read at position 5 instead of 6.
        updateRoller(data[2]);

        //部位
        updatePart(data[4]);

        //定时
        updateTime(data[12]);

        //气囊
        updateAir(data[12]);



    }

    /*
    手动-热力
    */
    private void updateHeat(byte data) {
        // Only the results 1 and 0 are handled; any other result leaves the heat button as it was.
        int height6 = HexUtil.getHeight(data, 6);
        switch (height6) {
            case 1:
                mode_heat.setState(true);
                break;
            case 0:
                mode_heat.setState(false);
                break;
        }
    }

    /*
    手动-部位 data[4]
    */
    private void updatePart(byte data) {


        // Results 1 to 3 show the same labels sendPartCommand writes for the same numbers and mark
        // the button active; 0 shows the none label and clears it; other results change nothing.
        int height5 = HexUtil.getHeight(data, 5);
        switch (height5) {
            case 1:
                mode_part.changeText("全程");
                mode_part.setState(true);

                break;
            case 2:
                mode_part.changeText("局部");
                mode_part.setState(true);

                break;
            case 3:
                mode_part.changeText("定点");
                mode_part.setState(true);

                break;
            case 0:
                mode_part.changeText("无");
                mode_part.setState(false);
                break;
        }

    }

    /*
    手动-power
    */
    private void updatePower(byte data) {

        // A result of 0 clears runState, closes the reset dialog opened by the stop button and
        // relabels it to start; besides onDestroy this is the only code that closes that
        // non-cancelable dialog.
        int height6 = HexUtil.getHeight(data, 6);
        switch (height6) {

            case 0:

                runState = false;
                if (mStopDialog.isShowing()) {
                    mStopDialog.dismiss();
                }
                mBtnStop.setText("开始按摩");
                break;
            case 1:
                // Power on sets runState back to true, so the next stop shows the reset dialog
                // again. Values other than 0 and 1 change nothing.
                runState = true;
                mBtnStop.setText("停止按摩");
                break;
        }
    }
    /**
     * Starts true, so pressing stop before any frame has arrived shows the reset dialog.
     */
    private boolean runState = true;

    /*
    手动-手法/模式 低六
    */
    private void updateTact(byte data) {
        // Integer division by 8 drops the remainder: a result of 20 gives 20 / 8 = 2 and the
        // second label.
        int low6 = HexUtil.getLow6(data);
        low6 = low6 / 8;
        // The state is set true first and only case 0 clears it, so a quotient outside 0 to 7
        // marks the button active while its old text stays.
        mode_tact.setState(true);
        switch (low6) {
            case 0:
                mode_tact.setState(false);

                mode_tact.changeText("无");
                break;
            case 1:
                mode_tact.changeText("揉捏");
                break;
            case 2:
                mode_tact.changeText("敲击");
                break;
            case 3:
                mode_tact.changeText("揉敲");
                break;
            case 4:
                mode_tact.changeText("叩击");
                break;
            case 5:
                mode_tact.changeText("指压");
                break;
            case 6:
                mode_tact.changeText("韵律");
                break;
            case 7:
                mode_tact.changeText("搓背");
                break;

        }

    }

    /*
    手动-滚轮
    */
    private void updateRoller(byte data) {
        //滚轮： 1 开 / 0 关
        int height5 = HexUtil.getHeight(data, 5);
        // Only parity decides the roller state: a result of 3 gives 1 and turns it on, a result of
        // 2 gives 0 and turns it off.
        height5 = height5 % 2;
        switch (height5) {
            case 1:
                mode_roller.setState(true);
                break;
            case 0:
                mode_roller.setState(false);
                break;
        }

    }

    /*
    手动-气囊
    */
    private void updateAir(byte data) {
        // Each getLowN result is divided by 2 to the power N-1, so each bag reads as a quotient;
        // for example getLow4 returning 12 gives 12 / 8 = 1 for the hip, and getLow3 returning 5
        // gives 5 / 4 = 1 for the shoulder.
        int height2 = HexUtil.getHeight(data, 2);
        //臀部气囊（低4）
        int hip = HexUtil.getLow4(data) / 8;
        //小腿气囊（低5）
        int leg = HexUtil.getLow5(data) / 16;
        //大腿气囊（低6）
        int thigh = HexUtil.getLow6(data) / 32;
        //腰部气囊（低7）
        int loin = HexUtil.getLow7(data) / 64;
        //肩部气囊（低3）
        int shoudler = HexUtil.getLow3(data) / 4;

        // Arguments go in loin, leg, hip, thigh, shoulder order, not the order they are computed
        // above, so this order has to match checkAirState's parameter list.
        bodyBtnView.checkAirState(loin, leg, hip, thigh, shoudler);
    }


    /*
    手动-定时
    */
    private void updateTime(byte data) {
        //定时(低二)： 1 20min / 2 30min / 3 40min
        int low2 = HexUtil.getLow2(data);
        // Cases 1 to 3 show the durations listed in datasTime, the same ones sendTimingCommand's
        // cases 1 to 3 request; the text is a fixed string per value, and values above 3 change
        // nothing.
        switch (low2) {
            case 0:
                timingTv.setText("00 : 00");
                break;
            case 1:
                timingTv.setText("20 : 00");
                break;
            case 2:
                timingTv.setText("30 : 00");
                break;
            case 3:
                timingTv.setText("40 : 00");
                break;
        }

    }

    /**
     * 调整部位 bottom 相应按钮布局
     */
    private void initBottomView() {

        // Inflated without a parent because showCustomSheet attaches it to the sheet with its own
        // layout params.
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
        adjustCloseBtn = (ImageView) mBottomView.findViewById(R.id.chair_president_adjust_close_btn);
        // The close button is routed through onClick, which dismisses the sheet.
        adjustCloseBtn.setOnClickListener(this);

        // Each adjustment button sends its press code through onLongClick and its release code
        // through onCancelLongClick.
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

    private void showCustomSheet() {

        initBottomView();
        Resources resources = this.getResources();
        // The system navigation bar height is added so the 372 dp of content stays above it; if
        // dip2px scales by a density of 3 and the bar is 48 px, the sheet is 1116 + 48 = 1164 px
        // tall.
        int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(identifier);
        int bottomHeight = DensityUtils.dip2px(this, 372) + height;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bottomHeight);
        bottomSheetDialog = new SpringBackBottomSheetDialog(this);
        bottomSheetDialog.setContentView(mBottomView, layoutParams);
        // Because the dismiss listener is set only on this sheet, onDismiss runs only after
        // initBottomView has assigned the nine buttons it resets.
        bottomSheetDialog.setOnDismissListener(this);

        bottomSheetDialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both branches send the same code, so it serves for starting and stopping; the button
        // text and runState then settle from the next power report in updatePower.
        if (id == R.id.chair_president_stop_btn) {
            if (runState) {
                mStopDialog.show();

            } else {
                mBtnStop.setText("停止按摩");

            }
            sendCommand(FiveCommandUtils.getFiveCommand("01"));
        } else if (id == R.id.chair_president_adjust_close_btn) {
            // The close button exists only inside the sheet's view, so the sheet has been created
            // by the time this runs.
            bottomSheetDialog.dismiss();
        } else if (id == R.id.chair_president_adjust_btn) {
            showDialog();
        } else if (id == R.id.chair_president_manual_heat) {
            // Both branches send the same code; the heat button's state is then set from the next
            // frame by updateHeat.
            if (mode_heat.ClickImg()) {
                sendCommand(FiveCommandUtils.getFiveCommand("27"));
            } else {

                sendCommand(FiveCommandUtils.getFiveCommand("27"));
            }
        } else if (id == R.id.chair_president_manual_roller) {
            // The code sent depends on the boolean ClickImg returns for the roller button.
            if (mode_roller.ClickImg()) {
                sendCommand(FiveCommandUtils.getFiveCommand("35"));
            } else {

                sendCommand(FiveCommandUtils.getFiveCommand("37"));
            }
        } else if (id == R.id.chair_president_manual_tunk) {

            // The three picker dialogs send nothing themselves; a command goes out only from their
            // Save callbacks.
            initTactOptionDialog();

        } else if (id == R.id.chair_president_manual_whole) {
            initPartOptionDialog();
        } else if (id == R.id.chair_president_timing_tv) {
            initTimingDialog();
        }
    }

    /**
     * Body-part taps send a fixed code and leave bodyBtnView unchanged; its air display changes
     * only when a frame reaches updateAir.
     */
    @Override
    public void onBodyClick() {
        sendCommand(FiveCommandUtils.getFiveCommand("44"));
    }

    @Override
    public void onShoulderClick() {
        sendCommand(FiveCommandUtils.getFiveCommand("41"));
    }

    @Override
    public void onLoinClick() {
        sendCommand(FiveCommandUtils.getFiveCommand("42"));
    }

    @Override
    public void onHaunchClick() {
        sendCommand(FiveCommandUtils.getFiveCommand("43"));
    }

    @Override
    public void onLegClick() {
        sendCommand(FiveCommandUtils.getFiveCommand("40"));

    }

    /*
     定时弹框，点了保存，直接发消息，
     */
    private int TimingNum;

    /**
     * TimingNum is not reset when the dialog opens, so Save without a change resends the last
     * chosen value; after Cancel it is 0, and sendTimingCommand sends nothing for 0.
     */
    private void initTimingDialog() {
        final ChairOptionDialog dialog = new ChairOptionDialog(this);
        dialog.setNegtive("取消").setPositive("保存").setTitle("定时")
            .setDatas(datasTime).setmMode(ChairOptionDialog.TypeEnum.TIMING)
            .setTimingChangeListener(new ChairOptionDialog.TimingChangeListener() {
                @Override
                public void onTimingChange(int position, int num) {
                    // Only the number is kept; the position argument is ignored by all three
                    // pickers.
                    TimingNum = num;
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

    /*
    部位
    */
    private int mPartNum;

    private void initPartOptionDialog() {
        // Reset to 1 on every opening, so Save with no selection change sends the first part
        // option.
        mPartNum = 1;
        final ChairOptionDialog dialog = new ChairOptionDialog(this);
        dialog.setNegtive("取消").setPositive("保存").setTitle("部位").setSingle(false)
            .setDatas(datasPart)
            .setmMode(ChairOptionDialog.TypeEnum.OPTION)
            .setTimingChangeListener(new ChairOptionDialog.TimingChangeListener() {
                @Override
                public void onTimingChange(int position, int num) {
                    mPartNum = num;
                }
            })
            .setSingle(false)
            .setOnClickBottomListener(new ChairOptionDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    dialog.dismiss();
                    sendPartCommand(mPartNum);
                }

                @Override
                public void onNegtiveClick() {
                    dialog.dismiss();
                }
            }).show();
    }

    /*
        模式
    */
    private int mTactNum;

    private void initTactOptionDialog() {

        // Reset to 1 on every opening, so Save with no selection change sends the first technique.
        mTactNum = 1;
        final ChairOptionDialog dialog = new ChairOptionDialog(this);
        dialog.setNegtive("取消").setPositive("保存").setTitle("模式").setShowCount(6).setSingle(false)
            .setDatas(datasTact)
            .setmMode(ChairOptionDialog.TypeEnum.OPTION)
            .setTimingChangeListener(new ChairOptionDialog.TimingChangeListener() {
                @Override
                public void onTimingChange(int position, int num) {
                    mTactNum = num;
                }
            })
            .setSingle(false)
            .setOnClickBottomListener(new ChairOptionDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    dialog.dismiss();
                    System.out.println("mTactNum=" + mTactNum);
                    sendTactCommand(mTactNum);

                }

                @Override
                public void onNegtiveClick() {
                    dialog.dismiss();
                    // Clearing it has no effect on the next opening, which sets it back to 1
                    // first.
                    mTactNum = 0;
                }
            }).show();
    }

    /**
     * 手动下方的手法，点击保存后发送指令并更新模式按钮文字
     */
    private void sendTactCommand(int e) {
        // Cases 1 to 6 update the text, send a command and pass that command with a label to
        // saveOrder; this is the only picker whose commands go through saveOrder. Any other number
        // does nothing, and the text may be replaced by updateTact when the next frame arrives.
        switch (e) {
            case 1:
                mode_tact.changeText("揉捏");
                String PTcommand = FiveCommandUtils.getFiveCommand("20");
                sendCommand(PTcommand);
                saveOrder(PTcommand, "手动-揉捏");
                break;
            case 2:
                mode_tact.changeText("敲击");
                String QJCommand = FiveCommandUtils.getFiveCommand("21");
                sendCommand(QJCommand);
                saveOrder(QJCommand, "手动-敲击");
                break;
            case 3:
                mode_tact.changeText("指压");
                String ZYcommand = FiveCommandUtils.getFiveCommand("22");
                sendCommand(ZYcommand);
                saveOrder(ZYcommand, "手动-指压");
                break;
            case 4:
                mode_tact.changeText("叩击");
                String KJcommand = FiveCommandUtils.getFiveCommand("23");
                sendCommand(KJcommand);
                saveOrder(KJcommand, "手动-叩击");
                break;
            case 5:
                mode_tact.changeText("揉敲");
                String RQCommand = FiveCommandUtils.getFiveCommand("24");
                sendCommand(RQCommand);
                saveOrder(RQCommand, "手动-揉敲");
                break;
            case 6:
                mode_tact.changeText("韵律");
                String YLCommand = FiveCommandUtils.getFiveCommand("26");
                sendCommand(YLCommand);
                saveOrder(YLCommand, "手动-韵律");
                break;
        }
    }

    /**
     * 手动下方的局部、全程、定点的设置
     */
    private void sendPartCommand(int e) {
        // Only the text changes here; the part button's active state follows the next frame
        // through updatePart. Numbers outside 1 to 3 send nothing.
        switch (e) {
            case 1:
                sendCommand(FiveCommandUtils.getFiveCommand("2a"));
                mode_part.changeText("全程");
                break;
            case 2:
                sendCommand(FiveCommandUtils.getFiveCommand("28"));
                mode_part.changeText("局部");
                break;
            case 3:
                sendCommand(FiveCommandUtils.getFiveCommand("29"));
                mode_part.changeText("定点");
                break;
        }
    }

    /**
     * 定时指令：1 20min / 2 30min / 3 40min
     */
    private void sendTimingCommand(int e) {
        // Numbers outside 1 to 3, including the 0 left by Cancel, send nothing.
        switch (e) {
            case 1:
                sendCommand(FiveCommandUtils.getFiveCommand("50"));
                break;
            case 2:
                sendCommand(FiveCommandUtils.getFiveCommand("51"));
                break;
            case 3:
                sendCommand(FiveCommandUtils.getFiveCommand("52"));
                break;
        }
    }

    /**
     * 调整部位下方坐标长按指令
     */
    @Override
    public void onLongClick(View v) {
        // Each press code has a release code one higher in hex in onCancelLongClick, such as 62
        // and 63 for shoulder down or 6a and 6b for leg down, so a button's entry in both methods
        // has to change together.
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
        // Sends the release code paired with the press code sent for the same button in
        // onLongClick.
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



    /*
    手动 按摩椅复位提示框
    */
    private Dialog mStopDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mStopDialog was created in initView during onCreate, so it is non-null here; a dialog
        // still showing when its activity is destroyed would leak its window.
        if (mStopDialog.isShowing()) {
            mStopDialog.dismiss();
        }
    }

    /**
     * Builds a new dialog on each call with the loadingDialog style and the given message; the
     * caller decides when to show and dismiss it.
     */
    public Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.chair_president_loading, null);// 得到加载view
        TextView tipTextView = (TextView) v.findViewById(R.id.chair_president_loading_tv);// 提示文字

        tipTextView.setText(msg);// 设置加载信息
        Dialog loadingDialog = new Dialog(context, R.style.loadingDialog);// 创建自定义样式dialog

        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(v);// 设置布局
        return loadingDialog;
    }

    @Override
    public void onLeftButtonClick(View v) {
        // The left title button closes this screen.
        finish();
    }

    /**
     * The right title button has no action here.
     */
    @Override
    public void onRightButtonClick(View v) {

    }

    /**
     * The sheet is built once on the first opening; later openings show the same dialog, view and
     * buttons.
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
        // Every adjustment button is reset to off whenever the sheet closes, by the close button
        // or any other route.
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
