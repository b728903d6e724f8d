/*
 * Draws a vertical bar whose height shows a speed level from 1 to 6, with the number above the
 * bar's top. The level is stored as 0–5 and changed through setMultiple, addMultiple and
 * subMultiple, each of which redraws. onMeasure fixes the centre line, the bottom and the
 * per-level step, which onDraw combines with the level.
 */
package com.cylezo.t11.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.cylezo.common.utils.DensityUtils
import com.cylezo.t11.R

class VerticalProgress : View {
    private var linePaint: Paint
    /**
     * Stays within 0–5 through the shown setters; the drawn label is multiple + 1.
     */
    private var multiple = 0 // 速率
    private var step = 0f
    private var cx = 0f
    private var cy = 0f // 中心点
    private var bottomY = 0f
    private var topY = 0f
    private var textPaint: Paint

    /**
     * 设置速率
     * @param m
     */
    fun setMultiple(m: Int) {
        // Maps an input of 1–6 to the stored 0–5, so 3 becomes 2 and is drawn as "3". Any input of
        // 6 or more stores 5, and any input of 1 or less stores 0.
        multiple = if (m >= 6) {
            5
        } else if(m <= 1) {
            0
        } else {
            m - 1
        }
        invalidate()
    }

    /**
     * Returns the stored 0–5 value, one less than the label, so after setMultiple(3) it gives 2.
     */
    fun getMultiple(): Int {
        return if (multiple > 5) {
            5
        } else if(multiple < 0) {
            1
        } else multiple
    }

    fun addMultiple() {
        if (multiple < 5) {
            ++multiple
            invalidate()
        }
    }

    fun subMultiple() {
        if (multiple > 0) {
            --multiple
            invalidate()
        }
    }
    /**
     * Only the bar colour changes; the label keeps textPaint's black_gray.
     */
    fun setChecked() {
        linePaint.color = resources.getColor(R.color.themeColor)
        invalidate()
    }

    fun setNotChecked() {
        linePaint.color = resources.getColor(R.color.black_gray)
        invalidate()
    }

    /**
     * Every constructor builds the same paints: a 6dp round-capped bar stroke and 8sp centred
     * label text.
     */
    constructor(context: Context) : super(context) {
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textAlign = Paint.Align.CENTER
            color = resources.getColor(R.color.black_gray)
            strokeWidth = DensityUtils.dip2px(context, 6F).toFloat()
            strokeCap = Paint.Cap.ROUND
        }
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            textSize = DensityUtils.sp2px(context, 8F).toFloat()
            color = resources.getColor(R.color.black_gray)
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textAlign = Paint.Align.CENTER
            color = resources.getColor(R.color.black_gray)
            strokeWidth = DensityUtils.dip2px(context, 6F).toFloat()
            strokeCap = Paint.Cap.ROUND
        }
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            textSize = DensityUtils.sp2px(context, 8F).toFloat()
            color = resources.getColor(R.color.black_gray)
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            textAlign = Paint.Align.CENTER
            color = resources.getColor(R.color.black_gray)
            strokeWidth = DensityUtils.dip2px(context, 6F).toFloat()
            strokeCap = Paint.Cap.ROUND
        }
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            textSize = DensityUtils.sp2px(context, 8F).toFloat()
            color = resources.getColor(R.color.black_gray)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        linePaint.strokeCap = Paint.Cap.ROUND
        drawProgress(canvas)
    }

    private fun drawProgress(canvas: Canvas) {
        // The bar rises from 10px above the bottom by multiple steps; at level 0 it has zero
        // length and shows as a round dot. For height 330 the step is 50, so multiple 2 draws from
        // y 320 to 220, with the label baseline at 205.
        canvas.drawLine(cx, bottomY - 10F, cx, bottomY - multiple * step - 10F, linePaint)
        canvas.drawText("${multiple + 1}", cx, bottomY - multiple * step - 25F, textPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        cx = measuredWidth / 2.0f
        cy = measuredHeight / 2.0f
        bottomY = measuredHeight.toFloat()
        topY = 0F
        // Splitting the height less 30px into six steps leaves room above the tallest bar, which
        // is five steps, for the label.
        step = (measuredHeight - 30F) / 6

    }
}
