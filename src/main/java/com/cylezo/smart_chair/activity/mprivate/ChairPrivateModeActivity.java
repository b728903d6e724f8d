/*
 * Shows one of three private-chair settings panels: heat, breathing light or language. The panel
 * is chosen by the "mode" extra (1, 2 or 3) that ChairPrivateHomeActivity's IntentMode supplies.
 * initView sets the title and panel visibility once from that mode, then starts a repeating 00/00
 * command. Each 43-byte status frame updates the heat button from byte 11, updates the
 * breathing-light button from byte 23 when the mode is 2, and opens the shoulder-check screen when
 * byte 17 carries its flag. Clicks send 40/10, 40/69, or 53 with 30, 31 or 32.
 */
package com.cylezo.smart_chair.activity.mprivate;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylezo.R;
import com.cylezo.smart_chair.ChairNewActivity;
import com.cylezo.smart_chair.bluetoothdevice.DevicePrivate;
import com.cylezo.smart_chair.utils.HexUtil;
import com.cylezo.smart_chair.utils.RxScheduler;
import com.cylezo.smart_chair.utils.command.PrivateCommandUtils;
import com.cylezo.smart_chair.widget.ChairClickImageView;
import com.cylezo.smart_chair.widget.ChairTitleBar;

public class ChairPrivateModeActivity extends ChairNewActivity<DevicePrivate> implements View.OnClickListener, ChairTitleBar.OnClickTitleListener {
    private ChairTitleBar chairTitleBar;
    //mode==1
    private LinearLayout mHeatLayout;
    private ChairClickImageView mBtnHeat;
    //mode==2
    private ChairClickImageView mBtnBreath;
    private LinearLayout mBreathLayout;
    //mode==3
    private LinearLayout mLanguageLayout;
    //CHINA
    private TextView mTvChina;
    //CANTON
    private TextView mTvCanton;
    //ENGLISH
    private TextView mTvEnglish;

    /**
     * Highlight colour for the selected language; the labels that are not selected are reset to
     * white by cleanLanguageState.
     */
    private int mLanguageColor;


    /**
     * 1 is both the initial value and the fallback when the intent lacks the extra. Values other
     * than 1..3 match none of the branches in initView, which leaves the layout's own visibility
     * and an unset title.
     */
    private int mPageMode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chair_private_mode_layout);
        initView();
    }

    private void initView() {
        if (getIntent() != null) {
            mPageMode = getIntent().getIntExtra("mode", 1);
        }

        chairTitleBar = findViewById(R.id.chair_private_title);
        chairTitleBar.setOnClickTitleListener(this);

        mHeatLayout = findViewById(R.id.chair_private_mode_heat_layout);
        mBtnHeat = findViewById(R.id.chair_private_mode_heat_img);
        mBtnBreath = findViewById(R.id.chair_private_mode_breathy_img);
        mBreathLayout = findViewById(R.id.chair_private_mode_breathy_layout);
        mLanguageLayout = findViewById(R.id.chair_private_mode_language_layout);
        mTvChina = findViewById(R.id.chair_private_language_china_tv);
        mTvCanton = findViewById(R.id.chair_private_language_canton_tv);
        mTvEnglish = findViewById(R.id.chair_private_language_english_tv);

        if (mPageMode == 1) {
            chairTitleBar.bindTitleContent("加热", R.drawable.chair_common_left, 2, null);
            mHeatLayout.setVisibility(View.VISIBLE);
            mBreathLayout.setVisibility(View.GONE);
            mLanguageLayout.setVisibility(View.GONE);
        } else if (mPageMode == 2) {
            chairTitleBar.bindTitleContent("呼吸灯", R.drawable.chair_common_left, 2, null);
            mHeatLayout.setVisibility(View.GONE);
            mBreathLayout.setVisibility(View.VISIBLE);
            mLanguageLayout.setVisibility(View.GONE);
        } else if (mPageMode == 3) {
            chairTitleBar.bindTitleContent("语言选择", R.drawable.chair_common_left, 2, null);
            mHeatLayout.setVisibility(View.GONE);
            mBreathLayout.setVisibility(View.GONE);
            mLanguageLayout.setVisibility(View.VISIBLE);
        }

        mLanguageColor = getResources().getColor(R.color.chair_private_language_textColor);

        mBtnHeat.setOnClickListener(this);
        mBtnBreath.setOnClickListener(this);
        mTvChina.setOnClickListener(this);
        mTvCanton.setOnClickListener(this);
        mTvEnglish.setOnClickListener(this);

        // Tick period 400; the heat and breath buttons set by clicks are later corrected by the
        // frames handled in notifyDevice.
        RxScheduler.interval(400, new RxScheduler.IRxNext() {
            @Override
            public void doNext(long val) {
                sendCommand(PrivateCommandUtils.getPrivateCommand("00", "00"));
            }
        });
    }

    @Override
    protected DevicePrivate createDevice() {
        return new DevicePrivate(this);
    }

    private byte[] bytesNotify = new byte[0];

    @Override
    protected void notifyDevice(byte[] result) {
        // Applies the same 43-byte 0x55, 0xAA frame check as the home screen. Heat (byte 11) and
        // light (byte 23) are applied before the shoulder flag, so the buttons are refreshed even
        // on a frame that opens the shoulder screen.
        if (result.length == 43 && result[0] == 0X55 && result[1] == (byte) 0Xaa) {
            //加热
            byte heat = result[11];
            updateHeat(heat);
            //呼吸灯 语言
            byte light = result[23];
            updateChairState(light);
            // 肩部检测
            byte check = result[17];
            updateCheck(check);
        }
    }

    private void updateCheck(byte result) {
        int bit6 = HexUtil.getHeight(result, 6);
        if (bit6 == 1) {
            IntentBle(ChairPrivateCheckShoulderActivity.class);
        }
    }

    private void updateHeat(byte result) {
        // Heat counts as on when HexUtil.getLow6 gives 8 or more. For example, 5 / 8 = 0 shows
        // off, and 16 / 8 = 2 shows on.
        int low6 = HexUtil.getLow6(result);
        int low6Per = low6 / 8;
        if (low6Per > 0) {
            mBtnHeat.setStateNoBg(true);
        } else {
            mBtnHeat.setStateNoBg(false);
        }
    }

    private void updateChairState(byte result) {
        // Only the mode-2 branch changes a view, setting the breath button from position 7 of byte
        // 23; in mode 1 the byte is not read at all.
        if (mPageMode == 3) {
            int language = HexUtil.getLow7(result) / 8;

        } else if (mPageMode == 2) {
            int light = HexUtil.getHeight(result, 7);
            if (light == 0) {
                mBtnBreath.setStateNoBg(false);
            } else {
                mBtnBreath.setStateNoBg(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.chair_private_mode_heat_img) {
            // The button is changed locally first and the command is sent after; updateHeat on the
            // next frame sets it to whatever the device reports.
            mBtnHeat.ClickChange(0, 0);
            sendCommand(PrivateCommandUtils.getPrivateCommand("40", "10"));

        } else if (id == R.id.chair_private_mode_breathy_img) {
            mBtnBreath.ClickChange(0, 0);
            sendCommand(PrivateCommandUtils.getPrivateCommand("40", "69"));
        } else if (id == R.id.chair_private_language_china_tv) {
            // Every language click resets all three labels to white and then colours only the
            // chosen one, so exactly one label is highlighted afterwards. Frames never change this
            // highlight.
            cleanLanguageState();
            mTvChina.setTextColor(mLanguageColor);
            sendCommand(PrivateCommandUtils.getPrivateCommand("53", "31"));
        } else if (id == R.id.chair_private_language_canton_tv) {
            cleanLanguageState();
            mTvCanton.setTextColor(mLanguageColor);
            sendCommand(PrivateCommandUtils.getPrivateCommand("53", "32"));
        } else if (id == R.id.chair_private_language_english_tv) {
            cleanLanguageState();
            mTvEnglish.setTextColor(mLanguageColor);
            sendCommand(PrivateCommandUtils.getPrivateCommand("53", "30"));
        }
    }

    private void cleanLanguageState() {
        mTvEnglish.setTextColor(Color.WHITE);
        mTvCanton.setTextColor(Color.WHITE);
        mTvChina.setTextColor(Color.WHITE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the repeating task started in initView.
        RxScheduler.cancel();
    }

    @Override
    public void onLeftButtonClick(View view) {
        // The left title icon acts as back.
        finish();
    }

    @Override
    public void onRightButtonClick(View view) {

    }
}
