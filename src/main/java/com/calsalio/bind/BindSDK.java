/*
 * Runs device scanning and binding by handing each request to one ModuleConfigSDK and passing its
 * callbacks on to the caller's listener. Progress ticks and timeouts come from the inherited
 * BindThreadSDK. scan and bind each save their listener in a field so that onScanProgress and
 * onBindProgress can reach it later. When the config call returns nonzero, progress goes idle, the
 * listener gets that code as a failure, and config is stopped. When it returns zero, the UI
 * progress starts. Device-list requests go to BindDataSDK.
 */
package com.calsalio.bind;

import android.app.Activity;

import com.calsalio.basic.AppDelegate;
import com.calsalio.basic.model.ApiResult;
import com.calsalio.bind.bean.device.DevAllBean;
import com.calsalio.bind.bean.device.DevBrandBean;
import com.calsalio.bind.bean.device.DevHotProductBean;
import com.calsalio.bind.bean.device.DevProductBean;
import com.calsalio.bind.bean.device.DevTypeIdBean;
import com.calsalio.bind.sdk.ApFitManager;
import com.calsalio.bind.sdk.BindDataSDK;
import com.calsalio.bind.sdk.BindThreadSDK;
import com.calsalio.bind.sdk.ModuleConfigSDK;
import com.calsalio.library.bind.sdk.IBindSDK;
import com.calsalio.library.bind.sdk.inter.OnBindListener;
import com.calsalio.library.bind.sdk.inter.OnScanListener;
import com.calsalio.module.bean.ModuleBean;
import com.calsalio.module.callback.OnModuleConfigListener;
import com.calsalio.module.callback.OnModuleRegisterListener;
import com.calsalio.module.util.Logc;

import java.util.HashSet;
import java.util.Set;

import rx.functions.Action1;

/**
 * Implements IBindSDK with ModuleBean as the scan and bind input and ApiResult<DevAllBean> as the
 * device-list result.
 */
public class BindSDK extends BindThreadSDK implements IBindSDK<ModuleBean, ApiResult<DevAllBean>> {
    // set when the current scan has discovered a device
    private boolean isDevFound = false;
    /**
     * Replaced on every scan call. It is read both by the scan callbacks and by onScanProgress.
     */
    private OnScanListener onScanListener;
    /**
     * Set by bind and read only by onBindProgress. The bind callbacks use the listener parameter
     * instead.
     */
    private OnBindListener onBindListener;
    private Set<String> foundSets = new HashSet<>();


    /**
     * A single instance shared by scan, bind, both timeouts and release, so stopping or releasing
     * it affects whichever operation is running.
     */
    private ModuleConfigSDK moduleConfigSDK = new ModuleConfigSDK();

    public BindSDK() {
        // load the model list up front
        ApFitManager.getInstance().getModels();
        Logc.i("##uu##clife.BindSDK.BindSDK");
    }

    /**
     * Registers the bean classes with AppDelegate. HeTBindSdkLifeCycle calls this from its static
     * initializer, so it runs before that class's onCreate.
     */
    public static void initDB() {
        AppDelegate.addModelClass(DevProductBean.class, DevBrandBean.class, DevTypeIdBean.class, DevHotProductBean.class, DevAllBean.class);
    }

    @Override
    public void getDeviceList(Action1<ApiResult<DevAllBean>> ok, Action1<Throwable> no) {
        BindDataSDK.getInstance().getDeviceList(ok, no);
    }

    @Override
    public void scan(Activity activity, ModuleBean bean, final OnScanListener onScanListener) {
        this.onScanListener = onScanListener;
        isDevFound = false;
        // when start new scan, clear prev foundSet
        foundSets.clear();
        // The callbacks read the field at call time rather than the parameter, so a later scan
        // call sends results from this scan to the newer listener.
        int ret = moduleConfigSDK.onModuleScan(activity, bean, new OnModuleConfigListener() {
            @Override
            public void onModuleDiscover(Object result) {
                isDevFound = true;
                if (null != BindSDK.this.onScanListener) {
                    BindSDK.this.onScanListener.onScanResult(result);
                }
            }

            @Override
            public void onMuduleConfigFailed(int errorCode, String msg) {
                isDevFound = false;
                if (null != BindSDK.this.onScanListener) {
                    BindSDK.this.onScanListener.onScanFailed(errorCode);
                }
            }

            @Override
            public void onModuleState(int type, String state) {
                if (null != BindSDK.this.onScanListener) {
                    BindSDK.this.onScanListener.onScanState(type, state);
                }
            }
        });

        // A nonzero result means the scan did not start. For example, a ret of 3 gives
        // onScanFailed(3) and no progress ticks.
        if (0 != ret) {
            idle();
            if (null != onScanListener) {
                onScanListener.onScanFailed(ret);
            }
            moduleConfigSDK.stopConfig();
        } else {

            // The interval comes from the config SDK and is passed to the inherited setInterval
            // before scanForUi begins reporting.
            int interval = moduleConfigSDK.getInterval();
            setInterval(interval);

            // after set scan and configeSdk, callback onScanProgress to UI
            scanForUi();
        }
    }

    @Override
    public void bind(ModuleBean bean, final OnBindListener listener) {
        this.onBindListener = listener;
        //stop config first
        moduleConfigSDK.stopConfig();
        // stopConfig is called just before this, so any scan still running on the shared instance
        // ends before binding starts.
        int ret = moduleConfigSDK.onModuleBind(bean, new OnModuleRegisterListener() {

            @Override
            public void onRegisterSucess(Object result) {
                Logc.e("onRegisterSucess:" + result.toString());
                // stop the progress thread once bound
                idle();

                if (null != listener) {
                    listener.onBindSucess(result);
                }
                moduleConfigSDK.release();
            }

            @Override
            public void onRegisterFailed(int errorCode, Throwable error) {
                // A failure with errorCode 0 skips idle() and the listener, but the config is
                // still released.
                Logc.e("onRegisterFailed:" + error.getMessage());

                // if register failed, stop the thread
                if (0 != errorCode) {
                    idle();
                    if (null != listener) {
                        listener.onBindFailed(errorCode);
                    }
                }
                moduleConfigSDK.release();
            }

            @Override
            public void onRegiterState(int type, String state) {
                if (null != listener) {
                    listener.onBindState(type, state);
                }
            }
        });
        // Handled like a failed scan start: idle, report ret, stop config.
        if (0 != ret) {
            idle();
            if (null != listener) {
                listener.onBindFailed(ret);
            }
            moduleConfigSDK.stopConfig();
        } else {
            bindForUi();
        }
    }

    @Override
    protected void onScanProgress(float interval, float total) {
        if (null != onScanListener) {
            onScanListener.onScanProgress(interval, total);
            // Once elapsed reaches total (say 30 of 30), the listener gets that last progress and
            // then failure code 4. Nothing is reported if no listener is set.
            if (interval >= total) {
                // scan timed out
                onScanListener.onScanFailed(4);
                moduleConfigSDK.stopConfig();
            }
        }
    }

    @Override
    protected void onBindProgress(float interval, float total) {
        if (null != onBindListener) {
            onBindListener.onBindProgress(interval, total);
            // Unlike a scan timeout, a bind timeout releases the config instead of only stopping
            // it.
            if (interval >= total) {
                // bind timed out
                onBindListener.onBindFailed(4);
                moduleConfigSDK.release();
            }
        }
    }

    @Override
    public void release() {
        foundSets.clear();
        // destroy is inherited and ends the progress handling before the config is released.
        destroy();
        if (moduleConfigSDK != null)
            moduleConfigSDK.release();
    }

}
