/*
 * Hosts ScanBleFragment full screen and forwards every intent extra to it as arguments. An example
 * is the uuid, deviceName and machineInfoNo sent by ExpandableAdapter. No injection is done here,
 * so the fragment alone reads those extras.
 */
package com.cylezo.device.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaeger.library.StatusBarUtil;
import com.cylezo.common.base.BaseActivity;
import com.cylezo.device.fragment.ScanBleFragment;

@Route(path = "/moduleDevice/ScanBleActivity")
public class ScanBleActivity extends BaseActivity {

    private ScanBleFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new ScanBleFragment();
        // Without this, the fragment would not see the extras sent with the route.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, "ScanBle").commitNow();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        StatusBarUtil.setDarkMode(this);
    }
}
