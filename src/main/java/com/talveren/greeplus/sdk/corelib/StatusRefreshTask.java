package com.talveren.greeplus.sdk.corelib;

import com.talveren.greeplus.sdk.util.LogUtil;

final class StatusRefreshTask implements Runnable {
    private DeviceManager2 manager;
    private boolean forced;

    StatusRefreshTask(DeviceManager2 manager, boolean forcedRefresh) {
        this.manager = manager;
        this.forced = forcedRefresh;
    }

    @Override
    public final void run() {
        // Only logs the scanning state. The refresh runs whatever isScanning is.
        LogUtil.d(DeviceManager2.TAG, "isRun" + this.manager.isScanning);
        DeviceManager2.queryDeviceStatues(this.manager, this.forced);
    }
}
