/*
 * A once-a-second scheduler that runs on its own thread while the manager is scanning and its
 * executor is live; it exits once either condition fails. Every 60 ticks it submits a broadcast
 * scan, plus an online query once a scan time has been recorded. Every 8 ticks it submits a status
 * refresh and a scan-listener notification. In debug mode it only sleeps and the tick does not
 * advance.
 */
package com.talveren.greeplus.sdk.corelib;

final class PollLoop implements Runnable {
    final DeviceManager manager;
    private int tick;

    PollLoop(DeviceManager manager) {
        this.manager = manager;
        this.tick = 0;
    }

    @Override
    public final void run() {
        while (true) {
            if (this.manager.isScanning && this.manager.executor != null && !this.manager.executor.isShutdown()) {
                try {
                    if (DeviceManager.isDebugEnabled(this.manager)) {
                        Thread.sleep(1000L);
                        continue;
                    }

                    // Broadcast scan and online query every 60 ticks
                    if (this.tick == 0 || this.tick >= 60) {
                        this.manager.submitTask(new ScanBroadcastTask(this.manager));
                        if (DeviceManager.getLastScanTime(this.manager) > 0L) {
                            this.manager.submitTask(new OnlineQueryTask(this.manager));
                        }

                        this.tick = 0;
                    }

                    // Refresh status and notify listener every 8 ticks
                    if (this.tick % 8 == 0) {
                        this.manager.submitTask(new StatusRefreshTask(this.manager, false));
                        this.manager.submitTask(new ScanDeviceNotifier(this));
                    }

                    Thread.sleep(1000L);
                    ++this.tick;
                    continue;
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
            }

            return;
        }
    }
}
