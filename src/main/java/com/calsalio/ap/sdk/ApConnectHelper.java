/*
 * A process-wide singleton holding an AP connection timeout and an optional pluggable
 * IApConnectHelper callback, which handles connect-timeout events.
 */
package com.calsalio.ap.sdk;

import android.content.Context;

import com.calsalio.ap.sdk.help.IApConnectHelper;

public class ApConnectHelper {

    private static volatile ApConnectHelper instance;

    private ApConnectHelper() {
    }

    /**
     * Uses double-checked locking; the volatile field makes other threads see a fully built
     * instance.
     */
    public static ApConnectHelper getInstance() {
        if (instance == null) {
            synchronized (ApConnectHelper.class) {
                if (instance == null) {
                    instance = new ApConnectHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Defaults to 15; the setter accepts any value unchecked.
     */
    private int apConnTimeout = 15; // 默认15

    public int getApConnTimeout() {
        return apConnTimeout;
    }

    public void setApConnTimeout(int apConnTimeout) {
        this.apConnTimeout = apConnTimeout;
    }

    private IApConnectHelper apConnectHelper;

    public void setApConnectHelper(IApConnectHelper apConnectHelper) {
        this.apConnectHelper = apConnectHelper;
    }


    /**
     * Returns false when no callback has been set, otherwise whatever the callback returns.
     */
    public boolean onApConnectTimeout(Context context, String ssid, String password) {
        if (apConnectHelper != null) {
            return apConnectHelper.onApConnectTimeout(context, ssid, password);
        }
        return false;
    }
}
