/*
 * Routes a single device screen to one of several full-screen fragments. ARouter first injects
 * "type" and "machineCode" from the intent, then onCreate picks a fragment by type and gives it
 * all the intent extras as arguments. Type 0 builds the sleep manager fragment with the machine
 * code, 1 the T10 fragment, 2 the weight entry, 3 the ruler entry and 17 the new T10 main
 * fragment. Any other value closes the activity at once.
 */
package com.cylezo.device.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaeger.library.StatusBarUtil;
import com.cylezo.common.base.BaseActivity;
import com.cylezo.device.sleepManager.SleepManagerFragment;
import com.cylezo.device.t10Mattress.fragment.NewT10MainFragment;
import com.cylezo.device.t10Mattress.fragment.T10Fragment;
import com.cylezo.measure.ui.productentrance.ProductEntranceRulerFragment;
import com.cylezo.measure.ui.productentrance.ProductEntranceWeightFragment;

@Route(path = "/moduleDevice/DeviceActivity")
public class DeviceActivity extends BaseActivity {

    /**
     * Stays 0 when no "type" extra is sent, so a bare launch opens the sleep manager fragment.
     */
    int type;
    String machineCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the switch, or type and machineCode still hold their defaults.
        ARouter.getInstance().inject(this);
        Fragment fragment = null;
        switch (type) {
            case 0:
                fragment = new SleepManagerFragment(machineCode);
                break;
            case 1:
                fragment = new T10Fragment();
                break;
            case 2:
                fragment = new ProductEntranceWeightFragment();
                break;
            case 17:
                fragment = new NewT10MainFragment();
                break;
            case 3:
                fragment = new ProductEntranceRulerFragment();
                break;
            default:
                // The return keeps execution from reaching setArguments with a null fragment.
                finish();
                return;
        }
        fragment.setArguments(getIntent().getExtras());
        // commitNow attaches the fragment synchronously, so it is in place before onCreate
        // returns.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, "ScanBle").commitNow();

    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        StatusBarUtil.setDarkMode(this);
    }
}
