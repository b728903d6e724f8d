/*
 * Drives a firmware upgrade from the detail screen. setVM stores the model, initUiUpgrade stores
 * the callback and looks up the upgrade strategy registered for the module id, and
 * startDeviceUpgrade hands model, device, firmware and callback to that strategy. Calls must come
 * in that order; stopUpgrade cancels a run.
 */
package com.calsalio.device.logic.detail;

import android.content.Context;

import com.calsalio.basic.model.DeviceBean;
import com.calsalio.device.logic.detail.bean.FirmwareUpdateBean;
import com.calsalio.device.logic.detail.upgrade.BaseDeviceUpgrade;
import com.calsalio.device.logic.detail.upgrade.DeviceUpgradeManager;
import com.calsalio.device.logic.detail.upgrade.callback.IDeviceUpgrade;

/**
 * 设备详情的逻辑：按模组选择升级方式，开始、停止固件升级。
 */
public class DeviceDetailPresent {
    private Object view;
    private DeviceDetailModel model;
    private BaseDeviceUpgrade upgrade;
    private IDeviceUpgrade callback;

    public void setVM(Object view, DeviceDetailModel model) {
        this.view = view;
        this.model = model;
    }

    public void initUiUpgrade(Context context, IDeviceUpgrade callback, int moduleId) {
        this.callback = callback;
        // Registration with DeviceUpgradeManager must happen before this; an unknown moduleId
        // throws and leaves no strategy set.
        this.upgrade = DeviceUpgradeManager.getInstance().getModule(moduleId);
        if (upgrade == null) {
            throw new IllegalStateException("no upgrade for moduleId " + moduleId);
        }
    }

    public void startDeviceUpgrade(DeviceBean device, FirmwareUpdateBean bean) {
        // Throws NullPointerException if initUiUpgrade has not succeeded; model stays null unless
        // setVM ran first.
        upgrade.startUpgrade(model, device, bean, callback);
    }

    public void stopUpgrade() {
        // Does nothing when no strategy has been set.
        if (upgrade != null) {
            upgrade.stopUpgrade();
        }
    }
}
