package com.talveren.greeplus.sdk.corelib;

import com.talveren.greeplus.sdk.util.LogUtil;

final class OnlineQueryTask implements Runnable {
    private DeviceManager2 manager;

    private OnlineQueryTask(DeviceManager2 manager) {
        this.manager = manager;
    }

    OnlineQueryTask(DeviceManager2 manager, byte marker) {
        this(manager);
    }

    @Override
    public final void run() {
        // isScanning is only logged here. Delegation to the manager happens whatever its value.
        LogUtil.d(DeviceManager2.TAG, "QueryOnlineTask isRun " + this.manager.isScanning);
        DeviceManager2.queryLongList(this.manager);
    }
}
