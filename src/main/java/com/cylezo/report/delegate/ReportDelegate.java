/*
 * Application-level hook that, when the application is created, registers a new ReportFragment
 * with the shared ViewManager under key 1; the other lifecycle callbacks do nothing.
 */
package com.cylezo.report.delegate;

import android.content.Context;

import com.cylezo.common.base.IApplicationDelegate;
import com.cylezo.common.base.ViewManager;
import com.cylezo.report.fragment.ReportFragment;

public class ReportDelegate implements IApplicationDelegate {
    @Override
    public void onCreate(Context context) {
        ViewManager.getInstance().addFragment(1, ReportFragment.newInstance());
    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }
}
