// Stand-in for the BroadLink network SDK (not served by any registry here): its Wi-Fi easy-config finds no device and answers with a timeout.
package cn.com.broadlink.networkapi;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The vendor's easy-config broadcast is not rebuilt, so no device ever answers: deviceEasyConfig
 * waits for the timeout its request names (or until cancelled) and then reports failure in the
 * JSON shape callers read ("msg").
 */
public class NetworkAPI {
    private static NetworkAPI instance;

    private final Object lock = new Object();
    private boolean cancelled;

    private NetworkAPI() {
    }

    public static synchronized NetworkAPI getInstanceBLNetwork(Context context) {
        if (instance == null) {
            instance = new NetworkAPI();
        }
        return instance;
    }

    /** Blocks until the request's "timeout" (seconds, default 120) runs out or config is cancelled. */
    public String deviceEasyConfig(String configJson) {
        int timeoutSeconds = 120;
        try {
            timeoutSeconds = new JSONObject(configJson).optInt("timeout", timeoutSeconds);
        } catch (JSONException e) {
            return result(-1, "invalid config");
        }
        long end = System.currentTimeMillis() + timeoutSeconds * 1000L;
        synchronized (lock) {
            cancelled = false;
            long left;
            while (!cancelled && (left = end - System.currentTimeMillis()) > 0) {
                try {
                    lock.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return result(-1, "interrupted");
                }
            }
            return cancelled ? result(-1, "cancelled") : result(-1, "timeout");
        }
    }

    /** Nothing is broadcast here, so there is nothing to pause or restart. */
    public void deviceEasyConfigPauseOrRestart() {
    }

    public void deviceEasyConfigCancel() {
        synchronized (lock) {
            cancelled = true;
            lock.notifyAll();
        }
    }

    private static String result(int status, String msg) {
        try {
            return new JSONObject().put("status", status).put("msg", msg).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
