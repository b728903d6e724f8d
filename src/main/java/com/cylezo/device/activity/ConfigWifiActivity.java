package com.cylezo.device.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaeger.library.StatusBarUtil;
import com.cylezo.common.base.BaseActivity;
import com.cylezo.device.fragment.ConfigWifiFragment;

/**
 * Host of ConfigWifiFragment (the T10's Wi-Fi name and password, handed on to /moduleDevice/ConfigWifiStepActivity),
 * opened by the black-adjust screen's "configure Wi-Fi" tip. Launch extras go to the fragment unchanged.
 */
@Route(path = "/moduleDevice/ConfigWifiActivity")
public class ConfigWifiActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigWifiFragment fragment = new ConfigWifiFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, "ConfigWifi").commitNow();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        StatusBarUtil.setDarkMode(this);
    }
}
