/*
 * Static-only holder with a private constructor; getNewestSleepReport takes a date string and a
 * JsonCallback.
 */
package com.cylezo.rentevia.net;

import com.cylezo.common.okhttp.JsonCallback;

public class SleepDataLoader {

    private final static String TAG = "SleepDataLoader";


    private SleepDataLoader() {
    }

    public static void getNewestSleepReport(String date, JsonCallback jsonCallback) {
    }

}
