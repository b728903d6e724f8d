/*
 * Hosts a real-time data fragment chosen by the injected "type" extra. Type 0 shows
 * RealTimeFragment and type 1 shows T10RealTimeFragment. The chosen fragment receives all intent
 * extras as arguments and fills the content view.
 */
package com.cylezo.device.activity;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaeger.library.StatusBarUtil;
import com.cylezo.common.base.BaseActivity;
import com.cylezo.common.base.BaseFragment;
import com.cylezo.device.sleepManager.RealTimeFragment;
import com.cylezo.device.t10Mattress.fragment.T10RealTimeFragment;

@Route(path = "/moduleDevice/RealTimeActivity")
public class RealTimeActivity extends BaseActivity {

    /**
     * Defaults to 0 when no extra is supplied, which selects RealTimeFragment.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede the switch so that type reflects the intent.
        ARouter.getInstance().inject(this);
        BaseFragment fragment = null;
        Log.e("Txxyyy", "type:" + type);
        switch (type) {
            case 0:
                fragment = new RealTimeFragment();
                break;
            case 1:
                fragment = new T10RealTimeFragment();
                break;
        }
        fragment.setArguments(getIntent().getExtras());
        // commitNow places the fragment synchronously during onCreate.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, "ScanBle").commitNow();

    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        StatusBarUtil.setDarkMode(this);
    }
}
