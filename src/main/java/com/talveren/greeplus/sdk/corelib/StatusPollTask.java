/*
 * Keeps retrying a device's status request until a reply lands in pendingResponses. Each attempt
 * runs as a separate StatusPollAttempt on the manager's executor.
 */
package com.talveren.greeplus.sdk.corelib;

import com.talveren.greeplus.sdk.bean.DeviceBean;

final class StatusPollTask implements Runnable {
    final DeviceManager owner;
    final String mac;
    final DeviceBean device;
    final String payload;

    StatusPollTask(DeviceManager owner, String mac, DeviceBean device, String payload) {
        this.owner = owner;
        this.mac = mac;
        this.device = device;
        this.payload = payload;
    }

    @Override
    public final void run() {
        try {
            // Alternate remote and local attempts until a response arrives
            for (int attempt = 0; attempt < 4 && "".equals(this.owner.pendingResponses.get(this.mac)); ++attempt) {
                boolean useRemote = attempt % 2 == 0;
                this.owner.submitTask(new StatusPollAttempt(this, useRemote));
                if (attempt != 3) {
                    Thread.sleep(useRemote ? 3000L : 2000L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
