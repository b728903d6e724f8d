// Stand-in for the vendor UDP link-config library (not served by any registry here): sends nothing, so no device joins through it.
package com.udp.net;

import android.content.Context;

/** The vendor's link-config packet format is not rebuilt; the calls have nothing to send. */
public class LinkManager {
    private static LinkManager instance;

    private LinkManager() {
    }

    public static synchronized LinkManager getInstance() {
        if (instance == null) {
            instance = new LinkManager();
        }
        return instance;
    }

    public void start(Object listener, String deviceId, Object options, Context context) {
    }

    public void startRun() {
    }

    public void stopRun() {
    }
}
