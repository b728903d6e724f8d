/*
 * Converts dp and sp values to whole pixels using the display metrics, and measures the bounds of
 * a string drawn with a given Paint.
 */
package com.cylezo.common.utils;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 尺寸换算：dp/sp 转 px，文字测量
 */
public class DensityUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.75 is 27.5, plus 0.5, giving 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Uses scaledDensity, so the result also grows with the user's font size setting.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * 文字在该画笔下的边界
     */
    public static Rect getTextBounds(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }
}
