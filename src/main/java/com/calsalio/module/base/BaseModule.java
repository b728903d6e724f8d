/*
 * Abstract base for one provisioning module. onModuleConfig stores the activity and config
 * listener before calling startConfig, and onModuleRegister stores the register listener before
 * calling connect, so subclasses can use them from the start of those calls. stopConfig and
 * release do nothing unless overridden.
 */
package com.calsalio.module.base;

import android.app.Activity;

import com.calsalio.module.callback.OnModuleConfigListener;
import com.calsalio.module.callback.OnModuleRegisterListener;

/**
 * 配网模组基类：一个模组负责一种设备的扫描（startConfig）与绑定（connect）。
 * BindModuleManager 以 moduleId 保存模组，ModuleConfigSDK 通过 onModuleConfig / onModuleRegister 驱动它。
 */
public abstract class BaseModule {
    protected Activity activity;
    protected OnModuleConfigListener onModuleConfigListener;
    protected OnModuleRegisterListener onModuleRegisterListener;

    public abstract int getModuleId();

    /**
     * 开始扫描设备，0 表示已开始。
     */
    public abstract int startConfig(Activity activity, Object param);

    /**
     * 开始绑定设备，0 表示已开始。
     */
    protected abstract int connect(Object config);

    public void stopConfig() {
    }

    public void onDestroy() {
        // The listeners become null here, so subclass callbacks that arrive later must check for
        // null before using them.
        onModuleConfigListener = null;
        onModuleRegisterListener = null;
    }

    public void release() {
    }

    /**
     * 扫描超时时间（秒）。
     */
    public int getScanTimeout() {
        return 60;
    }

    public int onModuleConfig(Activity activity, Object param, OnModuleConfigListener listener) {
        this.activity = activity;
        this.onModuleConfigListener = listener;
        return startConfig(activity, param);
    }

    public int onModuleRegister(Object param, OnModuleRegisterListener listener) {
        this.onModuleRegisterListener = listener;
        return connect(param);
    }
}
