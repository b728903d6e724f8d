/*
 * Runs DeviceManager.queryLongList on the executor. PollLoop submits it together with a scan once
 * a scan time has been recorded.
 */
package com.talveren.greeplus.sdk.corelib;

import com.talveren.greeplus.sdk.util.LogUtil;

final class OnlineQueryTask implements Runnable {
    private DeviceManager manager;

    OnlineQueryTask(DeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        LogUtil.d(DeviceManager.TAG, "QueryOnlineTask isRun " + this.manager.isScanning);
        DeviceManager.queryLongList(this.manager);
    }
}
