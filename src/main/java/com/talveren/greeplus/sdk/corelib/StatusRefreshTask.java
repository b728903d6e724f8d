/*
 * Triggers DeviceManager.queryDeviceStatues on the executor. The forced flag is passed through,
 * and PollLoop always passes false.
 */
package com.talveren.greeplus.sdk.corelib;

import com.talveren.greeplus.sdk.util.LogUtil;

final class StatusRefreshTask implements Runnable {
    private DeviceManager manager;
    private boolean forced;

    StatusRefreshTask(DeviceManager manager, boolean forcedRefresh) {
        this.manager = manager;
        this.forced = forcedRefresh;
    }

    @Override
    public final void run() {
        LogUtil.d(DeviceManager.TAG, "isRun" + this.manager.isScanning);
        DeviceManager.queryDeviceStatues(this.manager, this.forced);
    }
}
