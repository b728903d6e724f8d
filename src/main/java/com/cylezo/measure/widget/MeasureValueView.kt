/*
 * Draws a filled disc ringed by four equal stroked arcs, and can spin the ring continuously.
 * onMeasure recomputes the center, both radii, the arc bounds and the paints from the measured
 * size, and onDraw uses them. startAnima drives the ring's rotation angle through a ValueAnimator
 * until stop resets it.
 */
package com.cylezo.measure.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import com.cylezo.common.utils.DensityUtils

class MeasureValueView : View {

    private lateinit var paint: Paint
    private var cx = 0F
    private var cy = 0F
    private var bigR = 0F
    private var r = 0F
    private var h = 0F
    private var w = 0F
    /**
     * Each arc starts 5° into its quarter and sweeps 75°, leaving 15° gaps between the four arcs.
     */
    private var startAngle = 5F
    private var sweepAngle = 75F

    private var angle = 0F

    private var animator : ValueAnimator ?= null

    private lateinit var rectF : RectF

    private lateinit var textPaint : Paint

    /**
     * Changing the color updates the paint only once it exists; before the first measure, init
     * reads this value when it builds the paint.
     */
    var paintColor = Color.parseColor("#BBE6D7")
        set(value) {
            field = value
            if (::paint.isInitialized) paint.color = value
            invalidate()
        }

    constructor(context: Context?) : super(context)

    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context, attrs)

    /**
     * For a 200 x 300 px view, the center is (100, 150), the ring radius is 0.9 * 200/2 = 90 and
     * the disc radius is 0.8 * 200/2 = 80, so the ring clears the disc by 10 px.
     */
    private fun init () {
        h = measuredHeight.toFloat()
        w = measuredWidth.toFloat()
        cx = w / 2
        cy = h / 2
        bigR = h.coerceAtMost(w) / 2 * 0.9F
        r = w.coerceAtMost(h) / 2 * 0.8F
        rectF = RectF(cx - bigR, cy - bigR, cx + bigR, cy + bigR)
        val pt = Paint()
        pt.color = paintColor
        pt.strokeWidth = DensityUtils.dip2px(context, 1f).toFloat()
        pt.isAntiAlias = true
        paint = pt
        val pt2 = Paint()
        pt2.isAntiAlias = true
        pt2.color = Color.WHITE
        pt2.textAlign = Paint.Align.CENTER
        pt2.textSize = DensityUtils.sp2px(context, 10F).toFloat()
        textPaint = pt2
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.run {
            paint.style = Paint.Style.FILL
            drawCircle(cx , cy , r, paint)
            paint.style = Paint.Style.STROKE
            //引入旋转
            rotate(angle, cx , cy )
            for (i in 0 until(4)){
                rotate(90F,cx,cy)
                drawArc(rectF,startAngle,sweepAngle,false,paint)
            }

        }
    }

    /**
     * Cancels any running animator first so only one updates angle; the angle runs from 0 to 360
     * every two seconds, linearly and without end, redrawing on each frame.
     */
    fun startAnima(){
        animator?.cancel()
        val va = ValueAnimator.ofFloat(0F, 360F )
        va.duration = 2000
        va.repeatCount = ValueAnimator.INFINITE
        va.interpolator = LinearInterpolator()
        va.addUpdateListener {
            angle = it.animatedValue as Float
            invalidate()
        }
        animator = va
        animator?.start()
    }

    /**
     * Also resets angle, so the ring redraws in its resting orientation.
     */
    fun stop(){
        animator?.cancel()
        animator = null
        angle = 0F
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Geometry depends on the measured size, so it is rebuilt on every measure pass, and a
        // measure pass comes before onDraw.
        init()
    }

}
