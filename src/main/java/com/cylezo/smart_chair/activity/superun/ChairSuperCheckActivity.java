/*
 * Runs the shoulder check screen for the same chair. It rebuilds 52-byte frames from notifications
 * the same way as the main screen, using byte 14 for the run button and byte 15 for the check
 * result. That byte can close the screen or show or hide a non-cancelable failure dialog whose
 * button asks the chair to check again. It can also reveal up, down and complete controls that
 * send positioning and confirm commands. Once adjustment begins, superCheck is set and the return
 * button stops working; returning earlier clears that preference.
 */
package com.cylezo.smart_chair.activity.superun;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylezo.R;
import com.cylezo.smart_chair.ChairBaseActivity;
import com.cylezo.smart_chair.bluetoothdevice.DeviceSuperRun;
import com.cylezo.smart_chair.utils.CrcUtil;
import com.cylezo.smart_chair.utils.HexUtil;
import com.cylezo.smart_chair.utils.PreferencesHelper;
import com.cylezo.smart_chair.utils.command.SuperRunCommandUtil;
import com.cylezo.smart_chair.widget.ChairClickImageView;
import com.cylezo.smart_chair.widget.ChairSuperShoulderAdjustView;

public class ChairSuperCheckActivity extends ChairBaseActivity<DeviceSuperRun> implements View.OnClickListener {
    private ChairClickImageView mBtnReturn;
    private ChairClickImageView mBtnRun;
    private ImageView mShoulderUp;
    private ImageView mShoulderDown;
    private ImageView mShoulderComplete;
    private LinearLayout adjustLayout;
    private ImageView mBgLayout;
    private LinearLayout mTipLayout;
    /**
     * Starts false and no line here sets it, so initView starts with the adjust controls hidden
     * until a frame reports the adjust bit.
     */
    private boolean isShowTip = false;
    private int shoulderLevel = 7;

    private ChairSuperShoulderAdjustView mShoulderView;
    /**
     * Frame buffer kept across notifications, as on the main screen, and emptied after each
     * processed frame.
     */
    private byte[] bytesNotify = new byte[]{};


    /**
     * Screen height in pixels, used as the base for the shoulder view height, the adjust layout
     * offset and the dialog size.
     */
    private int bgHeight;
    /**
     * Cleared once adjustment starts and never set back here, so the return button is ignored from
     * then on.
     */
    private boolean canReturn=true;

    /**
     * Created in initView before any frame can arrive; toCheckPage calls isShowing on it with no
     * null check, so it must exist first.
     */
    private Dialog failDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chair_superun_check_shoulder_adjust_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
        mShoulderView.setProcess(4);//设置当前肩带位置

    }


    @Override
    protected void notifyDevice(byte[] value) {
        String hexStr = HexUtil.bytesToHexString(value);

        hexStr = HexUtil.unescapeHexBytes(hexStr);
        value = HexUtil.hexStringToBytes(hexStr);

        // Same framing as the main screen: a 7e start resets the buffer and is held until it has
        // 52 bytes, and continuations are processed at exactly 52 bytes.
        if (value[0] == (byte) 0x7e) {
            bytesNotify = new byte[]{};
            bytesNotify = CrcUtil.concatAll(bytesNotify, value);
            if (bytesNotify.length < 52) {
                return;
            }
        } else {
            if (bytesNotify.length == 0) {
                return;
            }
            if (bytesNotify.length > 0) {
                bytesNotify = CrcUtil.concatAll(bytesNotify, value);
                if (bytesNotify.length != 52) {
                    return;
                }
            }
        }
        // Only bytes 14 and 15 are read on this screen; the other fields of the frame are ignored.
        byte[] bs = bytesNotify.clone();
        bytesNotify = new byte[]{};

        initRunState(bs[14]);
        toCheckPage(bs[15]);
    }
    private void toCheckPage(byte goAdjustByte){
        int byte0 = HexUtil.getLow2(goAdjustByte);
        int byte1 = HexUtil.getLow3(goAdjustByte);
        int byte2 = HexUtil.getHeight(goAdjustByte, 6);//非0时显示自检失败弹窗
        boolean goNext = byte0 % 2 == 1 ? true : false; //自检成功
        boolean goAdjust = byte1 / 4 == 1 ? true : false;//肩机速度调节
        // finish does not return, so the dialog and adjust handling below still run for the frame
        // that closes the screen.
        if (!goNext) {
            //自检过程中 退出重新连接同步状态
            finish();
        }

        // The dialog follows each frame: shown while the getHeight value is nonzero and dismissed
        // when it is 0. The isShowing checks keep repeated frames from showing or dismissing it
        // twice.
        if (byte2 == 0) {
            if (failDialog.isShowing()) {
                failDialog.dismiss();
            }
        } else {
            if (!failDialog.isShowing()) {
                failDialog.show();
            }
        }
        // Entering adjustment marks the check done in preferences, locks the return button and
        // shows the tip and the three adjust controls; nothing here hides them again.
        if (goAdjust) {
            //肩机速度调节
            if (!PreferencesHelper.getSuperCheck(this)) {
                PreferencesHelper.setSuperCheck(this, true);
            }
            canReturn=false;
            mTipLayout.setVisibility(View.VISIBLE);
            mShoulderUp.setVisibility(View.VISIBLE);
            mShoulderDown.setVisibility(View.VISIBLE);
            mShoulderComplete.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chair_superun_check_shoulder_complete) {
            sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_system_shouldCheck_complete));//08是确认编码
        } else if (id == R.id.chair_superun_main_retreat_img) {
            // Return works only before adjustment starts. It clears superCheck, so afterwards the
            // main screen opens this screen only when the adjust bit is set.
            if(canReturn) {
                finish();
                PreferencesHelper.setSuperCheck(this, false);
            }
        } else if (id == R.id.chair_superun_main_runstate_img) {
            sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_system_pause));//02是启动，暂停按钮
        } else if (id == R.id.chair_superun_check_shoulder_up) {
            // Up and down move the massage head as the manual screen's adjust keys do.
            sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_5d_location_add));
        } else if (id == R.id.chair_superun_check_shoulder_down) {
            sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_5d_location_reduce));
        }
    }

    private void initView() {
        mBtnReturn = findViewById(R.id.chair_superun_main_retreat_img);
        mBtnRun = findViewById(R.id.chair_superun_main_runstate_img);
        mShoulderView = findViewById(R.id.chair_superun_shoulder_level_view);
        mTipLayout = findViewById(R.id.chair_superun_check_tip_layout);
        mBgLayout=findViewById(R.id.chair_super_bg_layout);
        adjustLayout=findViewById(R.id.chair_superun_check_adjust_layout);
        mShoulderUp=findViewById(R.id.chair_superun_check_shoulder_up);
        mShoulderDown=findViewById(R.id.chair_superun_check_shoulder_down);
        mShoulderComplete=findViewById(R.id.chair_superun_check_shoulder_complete);
        mBtnReturn.setOnClickListener(this);
        mBtnRun.setOnClickListener(this);

        //设置背景图片的高度
        DisplayMetrics dm = new DisplayMetrics();//初始化一个display
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height=dm.heightPixels;//获取屏幕高度
        ViewGroup.LayoutParams layoutParams=mBgLayout.getLayoutParams();
        // Example: a screen 1080 pixels high gives a background 1920 wide (1080 × 1.7786666,
        // truncated), a shoulder view 280 high (1080 × 0.26 = 280.8, truncated) and the adjust
        // layout at y 183.6.
        layoutParams.width= (int) (height*1.7786666f);
        layoutParams.height=height;
        mBgLayout.setLayoutParams(layoutParams);
        mBgLayout.setImageResource(R.drawable.chair_superun_check_shoulder_bg);
        bgHeight=layoutParams.height;

        ViewGroup.LayoutParams layoutParams1=mShoulderView.getLayoutParams();
        layoutParams1.height=(int)(bgHeight*0.26f);
        mShoulderView.setLayoutParams(layoutParams1);
        //设置Y轴
        float y=bgHeight*0.17f;//0.17为背景图结束的位置，如果背景图改了，这个位置得相应设置好
        adjustLayout.setY(y);


        mShoulderUp.setOnClickListener(this);
        mShoulderDown.setOnClickListener(this);
        mShoulderComplete.setOnClickListener(this);
        //自检失败的弹窗
        failDialog=createLoadingDialog(this);
        WindowManager.LayoutParams lay = failDialog.getWindow().getAttributes();
        // Sized from bgHeight, so this must follow the background setup. With bgHeight 1080 the
        // dialog is 486 high and 1063 wide.
        lay.height = (int)(bgHeight*0.45f);
        lay.width = (int)(bgHeight*0.45f*2.18732f);
        failDialog.getWindow().setAttributes(lay);

        if (isShowTip) {
            mTipLayout.setVisibility(View.VISIBLE);
            mShoulderUp.setVisibility(View.VISIBLE);
            mShoulderDown.setVisibility(View.VISIBLE);
            mShoulderComplete.setVisibility(View.VISIBLE);
        } else {
            mShoulderUp.setVisibility(View.INVISIBLE);
            mShoulderDown.setVisibility(View.INVISIBLE);
            mShoulderComplete.setVisibility(View.INVISIBLE);
            mTipLayout.setVisibility(View.GONE);
        }
    }

    public Dialog createLoadingDialog(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.chair_superun_check_fail_dialog, null);
        Button btnSure=v.findViewById(R.id.chair_superun_check_fail_relink);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener reads the failDialog field, which is assigned from this method's
                // return value before the button can be pressed. The re-check command is sent only
                // if the dialog was showing.
                if(failDialog.isShowing()){
                    failDialog.dismiss();
                    //重新扫描自检
                    sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_system_shouldCheck_again));//09是重监
                }

            }
        });
        Dialog loadingDialog = null;
        loadingDialog = new Dialog(context, R.style.failDialog);
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(v);// 设置布局
        return loadingDialog;
    }



    @Override
    protected DeviceSuperRun createDevice() {
        return new DeviceSuperRun(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps the dialog's window from outliving the activity.
        if (failDialog != null && failDialog.isShowing()) {
            failDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initRunState(byte btnState) {
        // Same quotient test as the main screen: getLow2 divided by 2 equal to 1 turns the run
        // button on, and anything else turns it off. Example: 2 gives 1, so on; 1 gives 0, so off.
        // This screen has no home text to update.
        int btnByte = HexUtil.getLow2(btnState);
        int byteTemp = btnByte / 2;
        if (byteTemp == 1) {
            mBtnRun.setStateNoBg(true);
        } else {
            mBtnRun.setStateNoBg(false);
        }
    }
}
