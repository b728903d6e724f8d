/*
 * Broadcasts a scan message to every device on DeviceManager's broadcast host and port.
 */
package com.talveren.greeplus.sdk.corelib;

import com.talveren.greeplus.sdk.util.LogUtil;

final class ScanBroadcastTask implements Runnable {
    private DeviceManager manager;

    ScanBroadcastTask(DeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        LogUtil.d(DeviceManager.TAG, "scan isRun " + this.manager.isScanning);
        // It uses send, not sendAndReceive, so replies are not read here.
        this.manager.socketClient.send(DeviceManager.broadcastHost, DeviceManager.devicePort, "{\"t\":\"scan\"}");
    }
}
