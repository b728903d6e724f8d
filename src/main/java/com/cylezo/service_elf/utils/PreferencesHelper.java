/*
 * Wraps one private SharedPreferences file that holds the step counter's state: a date for the
 * app, a date for the step count, today's steps, the sensor offset and the last raw reading. Every
 * setter uses apply, so it returns at once while the disk write happens in the background.
 */
package com.cylezo.service_elf.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 计步数据的本地保存
 */
public class PreferencesHelper {

    /**
     * Renaming the file or any key leaves the old values unreadable, and every getter falls back
     * to its default.
     */
    private static final String FILE = "service_elf_step";
    private static final String APP_TODAY = "app_today";
    private static final String STEP_TODAY = "step_today";
    private static final String CURRENT_STEP = "current_step";
    private static final String STEP_OFFSET = "step_offset";
    private static final String LAST_SENSOR_STEP = "last_sensor_step";

    private static SharedPreferences sp(Context context) {
        // Looked up on each call; the platform caches one instance per file name, so repeated
        // calls stay cheap.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** 应用记录的日期（yyyy-MM-dd），没有时为空串 */
    public static String getAppToday(Context context) {
        return sp(context).getString(APP_TODAY, "");
    }

    public static void setAppToday(Context context, String today) {
        // apply updates memory at once, so a get right after sees the new value before it reaches
        // disk.
        sp(context).edit().putString(APP_TODAY, today).apply();
    }

    /** 当天步数所属的日期（yyyy-MM-dd），没有时为空串 */
    public static String getStepToday(Context context) {
        return sp(context).getString(STEP_TODAY, "");
    }

    public static void setStepToday(Context context, String today) {
        sp(context).edit().putString(STEP_TODAY, today).apply();
    }

    /** 当天步数 */
    public static float getCurrentStep(Context context) {
        // Stored as a float even though steps are whole numbers; TodayStepCounter casts it back to
        // int.
        return sp(context).getFloat(CURRENT_STEP, 0f);
    }

    public static void setCurrentStep(Context context, float step) {
        sp(context).edit().putFloat(CURRENT_STEP, step).apply();
    }

    /** 当天起点时计步传感器的累计值 */
    public static float getStepOffset(Context context) {
        // The default of 0 means a fresh install counts from a raw reading of 0 until the first
        // event sets a real offset.
        return sp(context).getFloat(STEP_OFFSET, 0f);
    }

    public static void setStepOffset(Context context, float offset) {
        sp(context).edit().putFloat(STEP_OFFSET, offset).apply();
    }

    /** 上一次收到的计步传感器累计值，没有时为 -1 */
    public static float getLastSensorStep(Context context) {
        // The -1 default separates never-read from a real reading of 0; TodayStepCounter treats
        // any negative value as the start of a new day.
        return sp(context).getFloat(LAST_SENSOR_STEP, -1f);
    }

    public static void setLastSensorStep(Context context, float step) {
        sp(context).edit().putFloat(LAST_SENSOR_STEP, step).apply();
    }
}
