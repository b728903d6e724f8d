/*
 * Horizontal slider drawn as a rounded track, a filled part and a round thumb whose radius is half
 * the padded height. Touches map x to a float progress within min..max. Every real change notifies
 * onProgressChanged and redraws, and lifting or cancelling the gesture reports the final value
 * through onStopTrackingTouch. setProgress from code goes through the same clamping with fromUser
 * false.
 */
package com.cylezo.blackadjust.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * 软硬度调节条（横向）：拖动改变软硬度，松手时回调 onStopTrackingTouch
 */
class T10AdjustView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Read on each touch and each draw; progress is clamped to this range whenever it is set.
     */
    var min: Int = 0
    var max: Int = 100
    /**
     * Starts at 0 and is kept as a float, so dragging gives continuous values while setProgress
     * feeds only whole numbers.
     */
    private var progress: Float = 0f
    private var onProgressChangeListener: OnProgressChangeListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    fun setProgress(progress: Int) {
        setProgressInternal(progress.toFloat(), false)
    }

    private fun setProgressInternal(value: Float, fromUser: Boolean) {
        val p = value.coerceIn(min.toFloat(), max.toFloat())
        // Returning on equal values stops repeated MOVE events at one position, such as dragging
        // past either end, from re-notifying the listener.
        if (p == progress) return
        progress = p
        onProgressChangeListener?.onProgressChanged(p, fromUser)
        invalidate()
    }

    fun setOnProgressChangeListener(listener: OnProgressChangeListener) {
        onProgressChangeListener = listener
    }

    /**
     * The track ends are inset by this radius, so the thumb stays inside the view at both
     * extremes.
     */
    private fun radius(): Float = (height - paddingTop - paddingBottom) / 2f

    private fun xToProgress(x: Float): Float {
        val left = paddingLeft + radius()
        val right = width - paddingRight - radius()
        // Example with width 300, height 40, no padding and range 0..100: the radius is 20 and the
        // track runs 20..280. So x 150 gives (150-20)/260 = 0.5, which is progress 50, and x 10
        // clamps to 0. coerceAtLeast(1f) avoids dividing by zero or by a negative width.
        val ratio = ((x - left) / (right - left).coerceAtLeast(1f)).coerceIn(0f, 1f)
        return min + ratio * (max - min)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps scrolling parents from taking over the drag; this is released again on UP
                // or CANCEL.
                parent?.requestDisallowInterceptTouchEvent(true)
                setProgressInternal(xToProgress(event.x), true)
            }
            MotionEvent.ACTION_MOVE -> setProgressInternal(xToProgress(event.x), true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                setProgressInternal(xToProgress(event.x), true)
                parent?.requestDisallowInterceptTouchEvent(false)
                // Fires even when the final position equals the last value, so the listener always
                // sees the drag end.
                onProgressChangeListener?.onStopTrackingTouch(progress)
            }
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val r = radius()
        // Nothing is drawn until layout gives a positive padded height.
        if (r <= 0) return
        val cy = paddingTop + r
        val left = paddingLeft + r
        val right = width - paddingRight - r
        // coerceAtLeast(1) avoids dividing by zero when min equals max.
        val x = left + (right - left) * (progress - min) / (max - min).coerceAtLeast(1)
        paint.color = 0xFFE0E0E0.toInt()
        // The track is drawn a third of the thumb radius thick on each side of the centre line.
        rect.set(left, cy - r / 3, right, cy + r / 3)
        canvas.drawRoundRect(rect, r / 3, r / 3, paint)
        paint.color = if (isEnabled) 0xFF3A7BD5.toInt() else 0xFFB0B0B0.toInt()
        rect.set(left, cy - r / 3, x, cy + r / 3)
        canvas.drawRoundRect(rect, r / 3, r / 3, paint)
        canvas.drawCircle(x, cy, r, paint)
    }

    interface OnProgressChangeListener {
        fun onProgressChanged(progress: Float, fromUser: Boolean) {}

        fun onStopTrackingTouch(progress: Float) {}
    }
}
