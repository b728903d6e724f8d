/*
 * Hands out one static partial wake lock, releasing and replacing the previous lock on every call.
 */
package com.cylezo.service_elf;

import android.content.Context;
import android.os.PowerManager;

import java.util.Calendar;

public class WakeLockUtils {

    private static PowerManager.WakeLock mWakeLock;

    public synchronized static PowerManager.WakeLock getLock(Context context) {

        // A lock from an earlier call is released if still held, so each call returns a freshly
        // acquired lock.
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            mWakeLock = null;
        }

        if (mWakeLock == null) {
            PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, MainWorkService.class.getName());
            // Reference counted and acquired without a timeout, so it stays held until the caller
            // releases it once per acquire.
            mWakeLock.setReferenceCounted(true);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            mWakeLock.acquire();
        }
        return (mWakeLock);
    }
}
