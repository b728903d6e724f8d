/*
 * Logs info and error messages under one fixed tag. String.valueOf turns a null message into the
 * text "null".
 */
package com.calsalio.bluetoothbase.utils;

import android.util.Log;

public class BleLog {
    private static final String TAG = "clife.ble";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
