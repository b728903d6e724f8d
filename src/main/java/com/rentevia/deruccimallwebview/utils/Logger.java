package com.rentevia.deruccimallwebview.utils;

import android.util.Log;

/**
 * One static tag is used for every call. It stays RENTEVIA-TAG until init replaces it for all later
 * calls.
 */
public class Logger {
    private static String TAG_LOG = "RENTEVIA-TAG";

    public static void init(String TAG) {
        TAG_LOG = TAG;
    }

    public static void i(String log) {
        Log.i(TAG_LOG, log);
    }

    public static void i(int log) {
        Log.i(TAG_LOG, Integer.toString(log));
    }

    public static void i(boolean log) {
        Log.i(TAG_LOG, log ? "true" : "false");
    }
}
