package com.talveren.greeplus.sdk.corelib;

import com.talveren.greeplus.sdk.util.LogUtil;

final class ScanBroadcastTask implements Runnable {
    private DeviceManager2 manager;

    private ScanBroadcastTask(DeviceManager2 manager) {
        this.manager = manager;
    }

    ScanBroadcastTask(DeviceManager2 manager, byte marker) {
        this(manager);
    }

    @Override
    public final void run() {
        LogUtil.d(DeviceManager2.TAG, "scan isRun " + this.manager.isScanning);
        // The limited broadcast address reaches every host on the local segment, so devices are
        // found on port 7000 without knowing their IPs.
        this.manager.socketClient.send(DeviceManager2.broadcastHost, DeviceManager2.devicePort, "{\"t\":\"scan\"}");
    }
}
