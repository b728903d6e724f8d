/*
 * Resolves a color resource to an ARGB int through ContextCompat, which handles the theme-aware
 * lookup across API levels.
 */
package com.cylezo.rentevia_common.ktx

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

// <editor-fold defaultstate="collapsed" desc="资源文件">

fun Context.getColorByRes(@ColorRes colorId: Int): Int {
    return ContextCompat.getColor(this, colorId)
}
// </editor-fold>
