/*
 * Schedules one delayed runnable on the Handler of the constructing thread's Looper and can cancel
 * it; only the latest runnable is tracked.
 */
package com.rentevia.deruccimallwebview.utils;

import android.os.Handler;

public class TimerUtil {
    private Handler mHandler;
    private Runnable mRunnable;

    public TimerUtil() {
        mHandler = new Handler();
    }

    public void setTimeout(Runnable runnable, long delay) {
        mRunnable = runnable;
        mHandler.postDelayed(mRunnable, delay);
    }

    public void clearTimeout() {
        mHandler.removeCallbacks(mRunnable);
    }
}
