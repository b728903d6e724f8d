/*
 * Splits a second count into hours, minutes and seconds with integer division; hours are not
 * wrapped at a day, so 90061 gives "25:01:01".
 */
package com.cylezo.smart_chair.utils;

import java.util.Locale;

/**
 * 按摩剩余时间显示
 */
public class DateUtils {

    /**
     * 秒数格式化为 时:分:秒，如 300 -> "00:05:00"
     */
    public static String getFormatHMS(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return String.format(Locale.ROOT, "%02d:%02d:%02d", h, m, s);
    }
}
