/*
 * Base Application that starts shared libraries (Logger, Utils, BleManager, MMKV), then collects
 * delegate objects and forwards lifecycle events to them. IApplicationDelegate implementations are
 * gathered from "com.cylezo" and IApplicationNewDelegate ones from "com.rentevia", and on every
 * callback the first list is served before the second. It also installs a global RxJava error
 * handler that shows the error message as a toast.
 */
package com.cylezo.common.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;

import com.clj.fastble.BleManager;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.tencent.mmkv.MMKV;
import com.cylezo.common.utils.Utils;
import com.cylezo.rentevia_common.Common;
import com.cylezo.rentevia_common.delegate.IApplicationNewDelegate;
import com.cylezo.rentevia_common.ktx.ToastKt;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;

public class BaseApplication extends Application {
    private String TAG = "ddddd";
    /**
     * Set in onCreate; getIns returns null before that.
     */
    private static BaseApplication sInstance;
    private List<IApplicationDelegate> mAppDelegateList;
    private List<IApplicationNewDelegate> mApplicationNewDelegate;
    /**
     * 需要解析的根包名
     */
    public static final String ROOT_PACKAGE = "com.cylezo";
    public static final String NEW_ROOT_PACKAGE = "com.rentevia";

    public static BaseApplication getIns() {
        return BaseApplication.sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Common.INSTANCE.init(this);
        BaseApplication.sInstance = this;
        //日志
        Logger.init("Txxyyy").logLevel(LogLevel.FULL);
        Utils.Companion.init(this);
        BleManager.getInstance().init(this);

        //MMKV
        MMKV.initialize(this);

        // Scans classes under "com.cylezo" for the older interface and under "com.rentevia" for the
        // newer one.
        mAppDelegateList = ClassUtils.getObjectsWithInterface(this, IApplicationDelegate.class, BaseApplication.ROOT_PACKAGE);
        mApplicationNewDelegate = ClassUtils.getObjectsWithInterface(this, IApplicationNewDelegate.class, BaseApplication.NEW_ROOT_PACKAGE);

        // Delegates are created only after the libraries above are initialized, so their own
        // onCreate can use Logger, MMKV and BleManager.
        for (IApplicationDelegate applicationDelegate : mAppDelegateList) {
            applicationDelegate.onCreate(this);
        }
        for (IApplicationNewDelegate delegate : mApplicationNewDelegate) {
            delegate.onCreate(this);
        }

        // A builder with nothing enabled builds a policy with no checks, replacing any VM policy
        // in force before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        // Without a handler, RxJava passes undeliverable errors to the thread's uncaught exception
        // handler; here they are shown as a toast and printed instead.
        RxJavaPlugins.setErrorHandler(e -> {
            ToastKt.showToast(e.getMessage());
            e.printStackTrace();
        });
    }

    private void hook() {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Delegates get onTerminate before System.exit(0) ends the process.
        for (IApplicationDelegate applicationDelegate : mAppDelegateList) {
            applicationDelegate.onTerminate();
        }
        for (IApplicationNewDelegate delegate : mApplicationNewDelegate) {
            delegate.onTerminate();
        }
        System.exit(0);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        for (IApplicationDelegate applicationDelegate : mAppDelegateList) {
            applicationDelegate.onLowMemory();
        }
        for (IApplicationNewDelegate delegate : mApplicationNewDelegate) {
            delegate.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        for (IApplicationDelegate applicationDelegate : mAppDelegateList) {
            applicationDelegate.onTrimMemory(level);
        }
        for (IApplicationNewDelegate delegate : mApplicationNewDelegate) {
            delegate.onTrimMemory(level);
        }
    }
}
