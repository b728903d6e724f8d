package com.cylezo.rentevia_common.ktx

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect

/**
 * dp转px（浮点），用于画笔宽度、字号等
 */
fun dp2px(dp: Int, context: Context): Float = dp * context.resources.displayMetrics.density

/**
 * sp转px（浮点），用于字号
 */
fun sp2px(sp: Int, context: Context): Float = sp * context.resources.displayMetrics.scaledDensity

/**
 * px转dp
 */
fun px2dp(px: Int, context: Context): Int = px.px2dp(context)

/**
 * 文字的宽高
 */
fun getTextBounds(text: String, paint: Paint): Rect = text.getTextBounds(paint)
