package com.cylezo.rentevia_common.ktx

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect

// dp单位

/**
 * dp2px
 * @receiver Int
 * @param context Context
 * @return Int
 */
fun Int.dp2px(context: Context): Int {
    val scale = context.resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to nearest: 10dp at density 2.75 gives 27.5 + 0.5, so
    // 28px.
    return (this * scale + 0.5f).toInt()
}

/**
 * px2dp
 * @receiver Int
 * @param context Context
 * @return Int
 */
fun Int.px2dp(context: Context): Int {
    val scale = context.resources.displayMetrics.density
    // 28px at density 2.75 gives about 10.18 + 0.5, so 10dp.
    return (this.div(scale) + 0.5f).toInt()
}


/**
 * sp2px
 * @receiver Int
 * @param context Context
 * @return Int
 */
fun Int.sp2px(context: Context): Int {
    // scaledDensity includes the user's font size setting, so results change with it.
    val scale = context.resources.displayMetrics.scaledDensity
    return (this * scale + 0.5f).toInt()
}

/**
 * px2sp
 * @receiver Int
 * @param context Context
 * @return Int
 */
fun Int.px2Sp(context: Context): Int {
    val scale = context.resources.displayMetrics.scaledDensity
    return (this.div(scale) + 0.5f).toInt()
}

/**
 * getTextBounds 用于获得文字的宽高
 * @receiver String
 * @param paint Paint
 * @return Rect
 */
fun String.getTextBounds(paint: Paint): Rect {
    val rect = Rect()
    // The rect is the tight ink box relative to the baseline, so top is usually negative.
    paint.getTextBounds(this, 0, this.length, rect)
    return rect
}
