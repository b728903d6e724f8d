/*
 * Static wrappers over android.util.Log. Each message goes through String.valueOf, so a null
 * message is logged as the text null instead of being passed on as null.
 */
package com.calsalio.log;

import android.util.Log;

/**
 * SDK 日志：写到 android.util.Log，默认 tag 为 "clife"。
 */
public class Logc {
    private static final String TAG = "clife";

    /**
     * 日志分类标签。
     */
    public enum HetLogRecordTag {
        INFO_WIFI
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    /**
     * The category name is appended to the tag, e.g. INFO_WIFI logs under clife.INFO_WIFI.
     */
    public static void i(HetLogRecordTag tag, String msg) {
        Log.i(TAG + "." + tag.name(), String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Logs under the caller's tag instead of the default.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * @param record 是否同时记录到日志文件；本 SDK 只写 logcat
     */
    public static void e(String msg, boolean record) {
        Log.e(TAG, String.valueOf(msg));
    }
}
