/*
 * Receives ticks with the milliseconds left, then one finish call.
 */
package com.alnorio.support.countdowntimer;

/**
 * 倒计时回调（主线程）
 */
public interface OnCountDownTimerListener {

    void onTick(long millisUntilFinished);

    void onFinish();
}
