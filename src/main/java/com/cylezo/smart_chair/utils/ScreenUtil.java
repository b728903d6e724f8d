/*
 * Multiplies dp by the system display density, so 10 dp at density 2.0 gives 20 px.
 */
package com.cylezo.smart_chair.utils;

import android.content.res.Resources;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtil {

    public static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
