/*
 * Returns the device model name, or an empty string when Build.MODEL is null.
 */
package com.calsalio.basic.utils;

import android.os.Build;

public class SystemInfoUtils {

    /**
     * 手机型号。
     */
    public static String getModelName() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }
}
