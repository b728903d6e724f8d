/*
 * Lays out a home screen of six tabs placed around a background image sized from the screen
 * height, and routes each tab tap. Four tabs open ChairSuperModeActivity with a page index, one
 * asks the hosting ChairSuperActivity for its settings page, and the power tab sends the
 * system-switch command to the device. onCreateView inflates the layout and then runs initView,
 * which positions the tabs from the background's computed size and registers this fragment as
 * their click listener. changeText later updates the power tab's labels from a cached on/off
 * state.
 */
package com.cylezo.smart_chair.activity.superun.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylezo.R;
import com.cylezo.smart_chair.ChairBaseFragment;
import com.cylezo.smart_chair.activity.superun.ChairSuperActivity;
import com.cylezo.smart_chair.activity.superun.ChairSuperModeActivity;
import com.cylezo.smart_chair.bluetoothdevice.DeviceSuperRun;
import com.cylezo.smart_chair.utils.command.SuperRunCommandUtil;
import com.cylezo.smart_chair.widget.ChairTabView;

public class ChairSuperHomeFragment extends ChairBaseFragment<DeviceSuperRun> implements View.OnClickListener {

    private View mView;
    private ImageView mBgLayout;
    private ChairTabView mTabAuto;
    private ChairTabView mTabPerson;
    private ChairTabView mTabManual;
    private ChairTabView mTabLanguage;
    private ChairTabView mTabAdjust;
    private ChairTabView mTabPower;
    private int bgWidth;
    private int bgHeight;
    /**
     * Cached power state for changeText. It starts false, so a first call with false changes
     * nothing and the power tab keeps the labels from the layout.
     */
    private boolean state = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.chair_superun_home_layout, container, false);
        initView(mView);
        return mView;
    }


    @Override
    public void onClick(View view) {
        // The language case casts getContext() to ChairSuperActivity, so this fragment must be
        // hosted by that activity or the tap throws ClassCastException.
        switch (view.getId()) {
            // 自动档
            case R.id.chair_superun_home_tab_auto_layout:
                // Page indices are 0 auto, 1 person, 2 manual and 3 adjust; the language tab opens
                // no page.
                IntentMode(ChairSuperModeActivity.class, 0);
                break;
            // 人机档
            case R.id.chair_superun_home_tab_person_layout:
                IntentMode(ChairSuperModeActivity.class, 1);
                break;
            // 手动档
            case R.id.chair_superun_home_tab_manual_layout:
                IntentMode(ChairSuperModeActivity.class, 2);
                break;
            // 语言档
            case R.id.chair_superun_home_tab_language_layout:
                ((ChairSuperActivity) getContext()).toSettingPage();
                break;
            // 调坐档
            case R.id.chair_superun_home_tab_adjust_layout:
                IntentMode(ChairSuperModeActivity.class, 3);
                break;
            // 电源档
            case R.id.chair_superun_home_tab_power_layout:
                // Tapping power only sends the switch command; the label change comes later, when
                // changeText is called.
                sendCommand(SuperRunCommandUtil.getSuperRunCommand(SuperRunCommandUtil.hexValue_superun_system_switch));
                break;
        }
    }


    private void initView(View view) {
        mBgLayout = (ImageView) view.findViewById(R.id.chair_super_bg_layout);
        mTabAuto = (ChairTabView) view.findViewById(R.id.chair_superun_home_tab_auto_layout);
        mTabPerson = (ChairTabView) view.findViewById(R.id.chair_superun_home_tab_person_layout);
        mTabManual = (ChairTabView) view.findViewById(R.id.chair_superun_home_tab_manual_layout);
        mTabLanguage = (ChairTabView) view.findViewById(R.id.chair_superun_home_tab_language_layout);
        mTabAdjust = (ChairTabView) view.findViewById(R.id.chair_superun_home_tab_adjust_layout);
        mTabPower = (ChairTabView) view.findViewById(R.id.chair_superun_home_tab_power_layout);

        // 获取屏幕高度
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        ViewGroup.LayoutParams layoutParams = mBgLayout.getLayoutParams();
        // Width is screen height times 1.7786666, truncated to int: a 1080 px tall screen gives
        // 1920.96, so 1920 px.
        layoutParams.width = (int) (screenHeight * 1.7786666f);
        layoutParams.height = screenHeight;
        mBgLayout.setLayoutParams(layoutParams);
        mBgLayout.setImageResource(R.drawable.chair_superun_home_bg_img);
        mBgLayout.measure(0, 0);
        // The sizes come from the layout params just set, not from the measured view.
        bgHeight = layoutParams.height;
        bgWidth = layoutParams.width;

        // halfHeight is derived from the width, not the height. With a 1920x1080 background:
        // halfWidth 451.2, halfHeight 528, halfHeight2 216.
        float halfWidth = bgWidth * 0.235f;
        float halfHeight = bgWidth * 0.275f;
        float halfHeight2 = bgHeight * 0.2f;
        // Tabs on the left side get negative X and those on the right side positive X. Top tabs
        // get -halfHeight2 and bottom tabs +halfHeight2, while the middle tab on each side sets
        // only X and keeps its layout Y.
        mTabAuto.setY(-halfHeight2);
        mTabAuto.setX(-halfHeight);

        mTabPerson.setX(-halfWidth);
        mTabManual.setY(halfHeight2);
        mTabManual.setX(-halfHeight);
        mTabLanguage.setY(-halfHeight2);
        mTabLanguage.setX(halfHeight);
        mTabAdjust.setX(halfWidth);
        mTabPower.setY(halfHeight2);
        mTabPower.setX(halfHeight);

        mTabAuto.setOnClickListener(this);
        mTabPerson.setOnClickListener(this);
        mTabManual.setOnClickListener(this);
        mTabLanguage.setOnClickListener(this);
        mTabAdjust.setOnClickListener(this);
        mTabPower.setOnClickListener(this);

    }

    /**
     * mac and modelId come from ChairBaseFragment and are forwarded so the started activity
     * addresses the same device.
     */
    protected void IntentMode(Class mode, int page) {
        Intent intent = new Intent(getActivity(), mode);
        intent.putExtra("mac", mac);
        intent.putExtra("modelId", modelId);
        intent.putExtra("page", page);
        startActivity(intent);
    }

    public void changeText(boolean state) {
        // Only a real change rewrites the labels; repeated calls with the same state do nothing.
        if (this.state != state) {
            this.state = state;
            String tv;
            String tvEn;
            if (state) {
                tv = getString(R.string.chair_superun_home_tab_power_on);
                tvEn = getString(R.string.chair_superun_home_tab_power_on_en);
                // The English string goes on the top line and the localized string on the bottom
                // line.
                mTabPower.setTopText(tvEn);
                mTabPower.setBotText(tv);
            } else {
                tv = getString(R.string.chair_superun_home_tab_power_off);
                tvEn = getString(R.string.chair_superun_home_tab_power_off_en);
                mTabPower.setTopText(tvEn);
                mTabPower.setBotText(tv);
            }
        }
    }
}
