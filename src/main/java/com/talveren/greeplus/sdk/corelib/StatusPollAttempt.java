/*
 * Makes one status request for a StatusPollTask, either over the local socket with a 5 s timeout
 * or to the device's remote address with an 8 s timeout.
 */
package com.talveren.greeplus.sdk.corelib;

import android.text.TextUtils;

final class StatusPollAttempt implements Runnable {
    private StatusPollTask task;
    private boolean useRemote;

    StatusPollAttempt(StatusPollTask task, boolean useRemote) {
        this.task = task;
        this.useRemote = useRemote;
    }

    @Override
    public final void run() {
        String response;
        if (!this.useRemote) {
            response = this.task.owner.socketClient.sendAndReceive(this.task.device.getIP(), this.task.device.getPort(), this.task.payload, 5000);
        } else {
            response = UdpHelper.tcpRequest(this.task.device.getRemoteIP(), this.task.device.getRemotePort(), this.task.payload, 8000);
        }

        // The reply is stored only if the mac still has an entry. An empty reply is ignored, so
        // the "" that StatusPollTask waits on stays in place.
        if (!TextUtils.isEmpty(response) && this.task.owner.pendingResponses.containsKey(this.task.mac)) {
            this.task.owner.pendingResponses.put(this.task.mac, response);
        }
    }
}
