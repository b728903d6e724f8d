/*
 * Resolves a color resource to an ARGB int using the context returned by Utils.getContext.
 */
package com.cylezo.common.utils;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * 颜色资源取值
 */
public class ColorUtils {
    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(Utils.getContext(), id);
    }
}
