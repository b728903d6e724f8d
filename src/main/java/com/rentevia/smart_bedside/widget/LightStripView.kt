/*
 * Draws one soft-edged horizontal bar in a fixed cyan colour. The constructors only build the
 * paint, onDraw reads the current size and draws the bar, and setColorProgress changes only the
 * paint's opacity and asks for a redraw.
 */
package com.rentevia.smart_bedside.widget

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class LightStripView : View {

    private lateinit var lightPaint: Paint
    private var width = 0.0f
    private var height = 0.0f

    constructor(context: Context?) : super(context) {
        lightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#1ED5E6")
            strokeWidth = 5.0f
            style = Paint.Style.FILL
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        lightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#1ED5E6")
            strokeWidth = 5.0f
            style = Paint.Style.FILL
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        lightPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#1ED5E6")
            strokeWidth = 5.0f
            style = Paint.Style.FILL
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        width = getWidth().toFloat()
        height = getHeight().toFloat()
        // Turns the canvas half a degree counterclockwise about its top-left origin, so the bar's
        // right end sits slightly higher than its left.
        canvas.rotate(-0.5f)
        lightPaint.style = Paint.Style.FILL
        lightPaint.strokeCap = Paint.Cap.ROUND
        // 在硬件加速关闭之后才能使用BlurMaskFilter
        lightPaint.maskFilter = BlurMaskFilter(5.0f, BlurMaskFilter.Blur.NORMAL)
        // The bar spans the full width and is 10 px tall, with its top edge at the vertical
        // centre; a 300x40 view fills y 20 to 30.
        canvas.drawRect(0f, height / 2, this.width, height / 2 + 10f, lightPaint)
    }

    fun setColorProgress(alpha: Double) {
        // Paint alpha runs from 0 to 255, and the fraction is dropped here, so 127.9 becomes 127.
        lightPaint.alpha = alpha.toInt()
        invalidate()
    }
}
