/*
 * Draws one curtain panel by warping a striped bitmap with drawBitmapMesh across the covered share
 * of the view's width, rippled sideways while it is partly open. progress is the one piece of
 * shared state: touch events, setMoveProgress and the open/close animator write it and call
 * invalidate, and onDraw reads it. Nothing is drawn until onSizeChanged has built the bitmap for a
 * nonzero size, and after dispose the bitmap stays gone until the next size change.
 */
package com.cylezo.uikit.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.sin

/**
 * 窗帘（半边）：从左边缘拉出，progress为遮住宽度的百分比（0 全开，100 全关）。
 * 拖动时回调onMoveListener，松手时回调onProgressListener；open/close动画到0/100，stop停在当前位置。
 * 右半边在布局中用scaleX="-1"镜像。
 */
class BitmapMeshView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnMoveListener {
        fun onProgressListener(progress: Int)
        fun onMoveListener(touchX: Int, touchY: Int)
    }

    private val listeners = CopyOnWriteArrayList<OnMoveListener>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var bitmap: Bitmap? = null
    private var animator: ValueAnimator? = null

    /** 遮住宽度的百分比 */
    private var progress = 100f

    fun addOnMoveListener(listener: OnMoveListener) {
        listeners.add(listener)
    }

    /**
     * 跟随另一半的拖动，只移动不回调
     */
    fun setMoveProgress(touchX: Int, touchY: Int) {
        // Cancelling first stops a running open/close animation from overwriting the followed
        // position on its next frame.
        animator?.cancel()
        progress = toProgress(touchX)
        invalidate()
    }

    fun open() = animateTo(0f)

    fun close() = animateTo(100f)

    fun dispose() {
        animator?.cancel()
        listeners.clear()
        bitmap?.recycle()
        bitmap = null
    }

    fun stop() {
        animator?.cancel()
    }

    private fun animateTo(target: Float) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(progress, target).apply {
            // The duration is 30 ms for each percentage point still to travel: from 100 to 0 takes
            // 3000 ms, from 40 to 0 takes 1200 ms, and an equal start and target gives 0.
            duration = (Math.abs(target - progress) * 30).toLong()
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    /**
     * Before layout the width is 0, so the current value is kept instead of dividing by zero.
     * Otherwise, with width 400, x 100 gives 25, x -20 gives 0 and x 500 gives 100.
     */
    private fun toProgress(x: Int): Float =
        if (width == 0) progress else (x * 100f / width).coerceIn(0f, 100f)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                animator?.cancel()
                progress = toProgress(x)
                invalidate()
                for (listener in listeners) {
                    listener.onMoveListener(x, y)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                progress = toProgress(x)
                invalidate()
                for (listener in listeners) {
                    // Listeners get the float truncated toward zero, so 37.9 is reported as 37.
                    listener.onProgressListener(progress.toInt())
                }
            }
        }
        return true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bitmap = if (w > 0 && h > 0) stripes(w, h) else null
    }

    /**
     * 竖条纹的布面
     */
    private fun stripes(w: Int, h: Int): Bitmap {
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        val stripe = Paint()
        // The step gives about twelve stripes: width 300 gives step 25 and 12 stripes, width 310
        // gives 13 with the last one cut off, and widths under 12 still advance by 1 pixel.
        val step = (w / 12).coerceAtLeast(1)
        var x = 0
        var dark = false
        while (x < w) {
            stripe.color = if (dark) Color.parseColor("#8FA3BF") else Color.parseColor("#B7C6DA")
            canvas.drawRect(x.toFloat(), 0f, (x + step).toFloat(), h.toFloat(), stripe)
            x += step
            dark = !dark
        }
        return bmp
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bmp = bitmap ?: return
        val meshW = 20
        val meshH = 10
        val covered = width * progress / 100f
        // A 20 by 10 cell mesh has 21 by 11 vertices, each an x,y pair, so the array holds 462
        // floats, filled row by row.
        val verts = FloatArray((meshW + 1) * (meshH + 1) * 2)
        var index = 0
        for (row in 0..meshH) {
            val y = height * row.toFloat() / meshH
            for (col in 0..meshW) {
                val fx = col.toFloat() / meshW
                // 收拢时布面起褶：按列加一点横向波动
                val fold = if (progress < 100f) sin(fx * Math.PI * 6).toFloat() * (100f - progress) / 100f * 6f else 0f
                // sin is 0 at fx 0 and fx 1, so the outer columns stay at x 0 and at the covered
                // edge while the inner ones ripple; at progress 50 the ripple reaches 3 pixels.
                verts[index++] = covered * fx + fold
                verts[index++] = y
            }
        }
        canvas.drawBitmapMesh(bmp, meshW, meshH, verts, 0, null, 0, paint)
    }
}
