/*
 * Card view that draws three vertical bars for the shoulder, waist and buttock values, plus an
 * overall number in the top-left corner. Each setter stores its values and invalidates, so onDraw
 * always reads the latest state.
 */
package com.cylezo.blackadjust.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.cylezo.blackadjust.t10Enum.T10Type

/**
 * T10首页一侧的软硬度卡片：肩、腰、臀三个分区的当前值(柱状)和整体软硬度
 */
class T10SleepAdjustView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * The setters are private, so state changes only through setT10Type and setValue, which also
     * redraw.
     */
    var t10Type: T10Type = T10Type.STANDARD
        private set
    var shoulderValue = 0
        private set
    var waistValue = 0
        private set
    var buttockValue = 0
        private set
    var value = 0
        private set

    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#3F7FBF") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = 28f
    }

    fun setT10Type(type: T10Type) {
        t10Type = type
        invalidate()
    }

    fun setValue(shoulder: Int, waist: Int, buttock: Int) {
        shoulderValue = shoulder
        waistValue = waist
        buttockValue = buttock
        invalidate()
    }

    fun setValue(value: Int) {
        this.value = value
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val values = intArrayOf(shoulderValue, waistValue, buttockValue)
        // The width splits into 7 equal slots, with bars in slots 1, 3 and 5 and gaps between them
        // and at both edges. For example, width 700 gives 100 px slots and bars starting at x 100,
        // 300 and 500.
        val w = width / (values.size * 2f + 1)
        values.forEachIndexed { i, v ->
            val left = w * (i * 2 + 1)
            // Values are clamped to 0..100 and scaled to the height. With height 200, value 40
            // gives a bar from top 120 down, 80 px tall; negative values draw nothing.
            val top = height - height * (v.coerceIn(0, 100) / 100f)
            canvas.drawRect(left, top, left + w, height.toFloat(), barPaint)
        }
        // Placing the baseline at textSize keeps the 28 px number inside the top edge.
        canvas.drawText(value.toString(), 0f, textPaint.textSize, textPaint)
    }
}
