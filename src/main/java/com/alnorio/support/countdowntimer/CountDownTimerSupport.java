/*
 * Runs the countdown with a single self-reposting Runnable on a main-looper Handler, measured
 * against an elapsedRealtime deadline so wall-clock changes do not shift it. start resets the
 * deadline and posts the first tick. Each tick either reports the remaining time or finishes. stop
 * removes pending ticks and clears mStarted, which a tick already waiting on the same lock checks.
 */
package com.alnorio.support.countdowntimer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 倒计时：start后每countDownInterval毫秒回调onTick(剩余毫秒)，到时回调onFinish；stop后结束且不回调onFinish。
 */
public class CountDownTimerSupport {

    private final long mMillisInFuture;
    private final long mCountDownInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnCountDownTimerListener mListener;
    private long mStopTimeInFuture;
    private boolean mStarted;
    /**
     * True before the first start, so an unused timer reports finished.
     */
    private boolean mFinished = true;

    public CountDownTimerSupport(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountDownInterval = countDownInterval;
    }

    public void setOnCountDownTimerListener(OnCountDownTimerListener listener) {
        mListener = listener;
    }

    /**
     * 从头开始计时，正在计时则重新开始
     */
    public synchronized void start() {
        // Removing pending ticks first keeps a restart from running two tick chains.
        mHandler.removeCallbacks(mTick);
        mStarted = true;
        mFinished = false;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.post(mTick);
    }

    /**
     * 停止计时
     */
    public synchronized void stop() {
        mHandler.removeCallbacks(mTick);
        mStarted = false;
        mFinished = true;
    }

    public boolean isStart() {
        return mStarted;
    }

    public boolean isFinish() {
        return mFinished;
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            synchronized (CountDownTimerSupport.this) {
                if (!mStarted) {
                    return;
                }
                long left = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (left <= 0) {
                    mStarted = false;
                    mFinished = true;
                    if (mListener != null) {
                        mListener.onFinish();
                    }
                    return;
                }
                if (mListener != null) {
                    mListener.onTick(left);
                }
                // The last delay shrinks to what is left: 10000 ms at 3000 ms steps ticks with
                // about 10000, 7000, 4000 and 1000 ms left, then finishes.
                mHandler.postDelayed(this, Math.min(left, mCountDownInterval));
            }
        }
    };
}
