/*
 * UI callbacks for a firmware upgrade; WiFiModuleUpgrade calls them from its io-thread
 * subscription.
 */
package com.calsalio.device.logic.detail.upgrade.callback;

/**
 * 固件升级的界面回调（可能在任意线程调用）。
 */
public interface IDeviceUpgrade {
    void upgradeProgress(int progress);

    void upgradeFailed(Throwable error);

    void upgradeSuccess();
}
