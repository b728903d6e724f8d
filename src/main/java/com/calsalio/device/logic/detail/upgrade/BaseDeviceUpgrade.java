/*
 * Base for one module's firmware upgrade. DeviceUpgradeManager maps module ids to instances, and
 * DeviceDetailPresent calls startUpgrade and later stopUpgrade to cancel.
 */
package com.calsalio.device.logic.detail.upgrade;

import com.calsalio.basic.model.DeviceBean;
import com.calsalio.device.logic.detail.DeviceDetailModel;
import com.calsalio.device.logic.detail.bean.FirmwareUpdateBean;
import com.calsalio.device.logic.detail.upgrade.callback.IDeviceUpgrade;

/**
 * 一种模组的固件升级方式。
 */
public abstract class BaseDeviceUpgrade {

    /**
     * Implementations report through callback; WiFiModuleUpgrade cancels any earlier run first.
     */
    public abstract void startUpgrade(DeviceDetailModel model, DeviceBean device, FirmwareUpdateBean bean, IDeviceUpgrade callback);

    public abstract void stopUpgrade();
}
