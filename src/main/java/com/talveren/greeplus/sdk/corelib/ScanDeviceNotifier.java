/*
 * Passes the manager's live device map to the scan listener. PollLoop submits this every 8 ticks.
 */
package com.talveren.greeplus.sdk.corelib;

final class ScanDeviceNotifier implements Runnable {
    private PollLoop loop;

    ScanDeviceNotifier(PollLoop loop) {
        this.loop = loop;
    }

    @Override
    public final void run() {
        this.loop.manager.scanListener.OnScanDevice(this.loop.manager.deviceMap);
    }
}
