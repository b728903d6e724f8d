/*
 * Draws the sleep score as one centred number; setSleepFraction stores it and requests a redraw.
 */
package com.cylezo.blackadjust.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * T10首页一侧的睡眠报告卡片：显示睡眠分数
 */
class T10SleepReportView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var sleepFraction = 0
        private set

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = 40f
        textAlign = Paint.Align.CENTER
    }

    fun setSleepFraction(fraction: Int) {
        sleepFraction = fraction
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // y is the text baseline, so the number sits slightly above the true vertical centre.
        canvas.drawText(sleepFraction.toString(), width / 2f, height / 2f, textPaint)
    }
}
