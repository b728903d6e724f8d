/*
 * Static wrappers over android.util.Log with one fixed tag; String.valueOf turns a null message
 * into the text null instead of passing null on.
 */
package com.calsalio.module.util;

import android.util.Log;

/**
 * 配网模组日志，tag 为 "clife.module"。
 */
public class Logc {
    private static final String TAG = "clife.module";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
