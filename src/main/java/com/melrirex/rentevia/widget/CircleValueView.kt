/*
 * Progress ring drawn in onDraw as two stroked arcs in the same rectangle: a full faint circle,
 * then the value arc on top. setValue is the only way to change value, and it triggers the redraw.
 */
package com.melrirex.rentevia.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 圆环进度：灰色底环上从顶部顺时针画出 value% 的亮色弧
 */
class CircleValueView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var value = 0
    /**
     * 8dp converted to pixels, 24 at density 3, shared by both paints.
     */
    private val strokeWidth = 8 * resources.displayMetrics.density
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircleValueView.strokeWidth
        color = Color.parseColor("#33FFFFFF")
    }
    private val valuePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = this@CircleValueView.strokeWidth
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#E5B977")
    }
    private val rect = RectF()

    /**
     * 0..100，超出范围的值按边界显示
     */
    fun setValue(value: Int) {
        this.value = value.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = strokeWidth / 2
        // Inset by half the stroke so the ring stays inside the bounds; a non-square view draws an
        // oval.
        rect.set(half, half, width - half, height - half)
        canvas.drawArc(rect, 0f, 360f, false, bgPaint)
        // -90 degrees starts the arc at the top; value 25 sweeps 90 degrees clockwise.
        canvas.drawArc(rect, -90f, 360f * value / 100, false, valuePaint)
    }
}
