/*
 * Turns the cumulative step sensor into a per-day count. It keeps the day's start offset, the last
 * raw reading and today's total in preferences so they survive restarts. The constructor restores
 * that state. Each sensor event then either starts a new day, rebases after a reboot, or just
 * subtracts the offset, saves the result and reports it to the listener.
 */
package com.cylezo.service_elf.Pedometer;

import android.content.Context;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.Sensor;

import com.cylezo.service_elf.utils.DateUtils;
import com.cylezo.service_elf.utils.PreferencesHelper;

/**
 * 当天步数：计步传感器（TYPE_STEP_COUNTER）给出的是开机以来的累计步数，
 * 当天步数 = 累计值 - 当天起点的累计值。起点、当天步数和上次累计值保存在 PreferencesHelper 中。
 */
public class TodayStepCounter implements SensorEventListener {

    private final Context mContext;
    private final OnStepCounterListener mOnStepCounterListener;
    /** 0点拆分：下一次传感器数据作为新一天的起点 */
    private boolean mSeparate;
    /** 刚开机：传感器累计值从0重新开始，接着今天已有的步数计 */
    private boolean mBoot;
    private String mToday;
    private float mOffset;
    private int mCurrentStep;

    /**
     * separate and boot are one-shot flags that the first sensor event consumes and clears.
     */
    public TodayStepCounter(Context context, OnStepCounterListener onStepCounterListener, boolean separate, boolean boot) {
        mContext = context;
        mOnStepCounterListener = onStepCounterListener;
        mSeparate = separate;
        mBoot = boot;
        mToday = PreferencesHelper.getStepToday(context);
        mOffset = PreferencesHelper.getStepOffset(context);
        // 保存的步数不是今天的，当天步数从0开始
        mCurrentStep = getTodayDate().equals(mToday) ? (int) PreferencesHelper.getCurrentStep(context) : 0;
    }

    public int getCurrentStep() {
        return mCurrentStep;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float counter = event.values[0];
        float lastCounter = PreferencesHelper.getLastSensorStep(mContext);
        String today = getTodayDate();
        // A negative last reading means no reading was ever saved. Example: with a new date and a
        // reading of 5400, the offset becomes 5400 and today's count restarts at 0.
        if (mSeparate || lastCounter < 0 || !today.equals(mToday)) {
            // 新的一天（或第一次计步）：从当前累计值开始计
            mOffset = counter;
            mToday = today;
            mSeparate = false;
            mBoot = false;
            PreferencesHelper.setStepToday(mContext, today);
            if (mOnStepCounterListener != null) {
                mOnStepCounterListener.onStepCounterClean();
            }
        } else if (mBoot || counter < lastCounter) {
            // 开机后累计值从0重新开始（开机后走的步数都在 counter 里）：接在今天已走的步数之后
            mOffset = -mCurrentStep;
            mBoot = false;
        }
        // The cast truncates the float difference. Offset, raw reading and count are saved on
        // every event so a restart resumes from the same point.
        mCurrentStep = (int) (counter - mOffset);
        PreferencesHelper.setStepOffset(mContext, mOffset);
        PreferencesHelper.setLastSensorStep(mContext, counter);
        PreferencesHelper.setCurrentStep(mContext, mCurrentStep);
        if (mOnStepCounterListener != null) {
            mOnStepCounterListener.onChangeStepCounter(mCurrentStep);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Uses the same yyyy-MM-dd pattern as the saved step date, so plain string equality tells
     * whether the day has changed.
     */
    private String getTodayDate() {
        return DateUtils.getCurrentDate("yyyy-MM-dd");
    }
}
