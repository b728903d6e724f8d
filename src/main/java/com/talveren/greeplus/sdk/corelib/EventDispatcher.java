/*
 * Runs on its own thread, taking each ApiClient that ReceiveLoop queues and passing its fields to
 * every listener registered on the UdpHelper, until the helper's running flag is false.
 */
package com.talveren.greeplus.sdk.corelib;

import com.talveren.greeplus.sdk.Interface.OnSocketListener;
import com.talveren.greeplus.sdk.http.ApiClient;
import com.talveren.greeplus.sdk.util.LogUtil;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;

final class EventDispatcher implements Runnable {
    private final BlockingQueue<ApiClient> queue;
    private UdpHelper udpHelper;

    /**
     * Only the second UdpHelper argument is stored, and it is the one run reads.
     */
    public EventDispatcher(UdpHelper udpHelper, UdpHelper helper, BlockingQueue queue) {
        super();
        this.queue = queue;
        this.udpHelper = helper;
    }

    @Override
    public final void run() {
        while (udpHelper.running) {
            try {
                LogUtil.d(UdpHelper.TAG, "udphelp.flag_udp isRun " + udpHelper.running);
                // take blocks until an item arrives, so the running flag is checked again only
                // after an item is taken or the wait is interrupted.
                ApiClient api = queue.take();
                Collection listeners = udpHelper.listeners;
                if (listeners != null) {
                    for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
                        OnSocketListener listener = (OnSocketListener) iterator.next();
                        // The fields arrive as ReceiveLoop filled them: datagram text, sender
                        // address, sender port and false.
                        listener.ReceiveData(api.getUrl(), api.getBody(), api.getRetryCount(), api.isEnabled());
                    }
                }
            } catch (InterruptedException e) {
                // keep looping until the helper is no longer running
            }
        }
    }
}
