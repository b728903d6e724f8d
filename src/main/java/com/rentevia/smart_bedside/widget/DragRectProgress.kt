/*
 * Draws a vertical pill-shaped bar whose lower part is filled in proportion to a 0–100 value, and
 * lets a finger drag set that value. Each touch event turns the finger's y position into a
 * percentage, stores it through the clamping progress setter, which redraws the view, and then
 * reports it to the one registered listener.
 */
package com.rentevia.smart_bedside.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 竖向拖动进度条（0-100），从底部向上填充；灯带亮度调节用
 */
class DragRectProgress : View {

    interface OnProgressChangedListener {
        /** 拖动中 */
        fun onProgressChanged(currentValue: Int, percent: Int)

        /** 手指按下 */
        fun onTouchDown()

        /** 手指离开 */
        fun onTouchUp(currentValue: Int, percent: Int)
    }

    /**
     * The background is drawn over the full view, so the unfilled part is the area above the fill.
     */
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#33FFFFFF") }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#1ED5E6") }
    private val rect = RectF()
    private var changedListener: OnProgressChangedListener? = null

    /**
     * 当前进度 0-100
     */
    var currentProgress = 0
        private set

    var progress: Int
        get() = currentProgress
        set(value) {
            // Clamping keeps the fill inside the view in onDraw: 150 becomes 100 and -5 becomes 0.
            currentProgress = value.coerceIn(0, 100)
            invalidate()
        }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setChangedListener(listener: OnProgressChangedListener?) {
        changedListener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, width / 2f, width / 2f, bgPaint)
        // The fill keeps the full rect except its top, which moves down by the unfilled share;
        // with height 400 and progress 75 the top is 400 - 300 = 100.
        rect.top = height - height * currentProgress / 100f
        canvas.drawRoundRect(rect, width / 2f, width / 2f, progressPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Stops the parent from intercepting the rest of the gesture, so a scrolling container
        // does not take vertical drags.
        parent?.requestDisallowInterceptTouchEvent(true)
        when (event.action) {
            // Returning true on down is what makes the view receive the move and up events that
            // follow.
            MotionEvent.ACTION_DOWN -> {
                changedListener?.onTouchDown()
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                progress = yToProgress(event.y)
                // Both listener arguments are the same number because the range is already 0–100.
                changedListener?.onProgressChanged(currentProgress, currentProgress)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The release position is applied again, so a tap with no move still sets the
                // value.
                progress = yToProgress(event.y)
                changedListener?.onTouchUp(currentProgress, currentProgress)
            }
        }
        return true
    }

    /**
     * 触摸点到底部的距离占总高度的百分比，如高400的控件在y=100处为75
     */
    private fun yToProgress(y: Float): Int {
        // Before layout the height is 0; keeping the current value avoids a division by zero.
        if (height <= 0) return currentProgress
        return ((height - y) / height * 100).toInt().coerceIn(0, 100)
    }
}
