/*
 * Converts dp to pixels with the system display metrics, truncating the fractional part toward
 * zero.
 */
package com.melrirex.rentevia

import android.content.res.Resources
import android.util.TypedValue

fun Float.dp2px(): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        Resources.getSystem().displayMetrics
    ).toInt()
}

@JvmName("dp2pxOf")
fun dp2px(dp: Float): Int = dp.dp2px()
