/*
 * isEmpty is checked first because isDigitsOnly returns true for an empty string.
 */
package com.calsalio.basic.utils;

import android.text.TextUtils;

public class StringUtils {

    /**
     * 非空且全为数字。
     */
    public static boolean isNumeric(String text) {
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }
}
