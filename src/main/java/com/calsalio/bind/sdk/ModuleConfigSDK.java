/*
 * Looks up the module by moduleId in BindModuleManager on each scan or bind call and remembers the
 * last module found. getInterval, stopConfig and release act on that remembered module. A failed
 * lookup returns early and leaves the previous module in place.
 */
package com.calsalio.bind.sdk;

import android.app.Activity;

import com.calsalio.module.BindModuleManager;
import com.calsalio.module.base.BaseModule;
import com.calsalio.module.bean.ModuleBean;
import com.calsalio.module.callback.OnModuleConfigListener;
import com.calsalio.module.callback.OnModuleRegisterListener;

/**
 * 按 ModuleBean 的 moduleId 找到已注册的配网模组，驱动它扫描和绑定。
 * 返回 0 表示已开始，1 参数为空，3 模组未加载，其它为模组自己的返回值。
 */
public class ModuleConfigSDK {
    private BaseModule module;

    public int onModuleScan(Activity activity, ModuleBean bean, OnModuleConfigListener listener) {
        if (bean == null) {
            return 1;
        }
        BaseModule found = BindModuleManager.getInstance().getModule(bean.getModuleId());
        if (found == null) {
            return 3;
        }
        // Kept only after a successful lookup; the module's own return value is passed through
        // unchanged.
        module = found;
        return module.onModuleConfig(activity, bean, listener);
    }

    public int onModuleBind(ModuleBean bean, OnModuleRegisterListener listener) {
        if (bean == null) {
            return 1;
        }
        BaseModule found = BindModuleManager.getInstance().getModule(bean.getModuleId());
        if (found == null) {
            return 3;
        }
        module = found;
        return module.onModuleRegister(bean, listener);
    }

    /**
     * 当前模组的扫描超时（秒）。
     */
    public int getInterval() {
        // Falls back to 60 seconds before any module is found, the same value as BindThreadSDK's
        // default scan timeout.
        return module == null ? 60 : module.getScanTimeout();
    }

    public void stopConfig() {
        if (module != null) {
            module.stopConfig();
        }
    }

    /**
     * Stops, releases and destroys the module in that order, then forgets it, so later calls do
     * nothing until the next scan or bind.
     */
    public void release() {
        if (module != null) {
            module.stopConfig();
            module.release();
            module.onDestroy();
            module = null;
        }
    }
}
