/*
 * Draws a ring chart in which each sector's percent becomes an arc, laid clockwise from angle 0,
 * with a label in the centre. setData fills the list, and startAnimation drives progress from 0 to
 * 100; each change redraws the view, so the arcs grow. onSizeChanged must run before drawing,
 * because onDraw sizes everything from the width, height and centre it stores.
 */
package com.cylezo.snore_pillow.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.cylezo.common.utils.DensityUtils

class RoseChartView : View {

    private var mHeight: Int = 0
    private var mWidth: Int = 0
    private var startAngle: Float = 0f
    private var arcOutRectF: RectF? = null
    private val paint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val textPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val bgPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val centerP = Point()
    /**
     * Gap in pixels between the view edge and the outer edge of the ring stroke.
     */
    private val offset = DensityUtils.dip2px(context, 8f)
    private val raudis = DensityUtils.dip2px(context, 30f)

    // Held per instance, so setData on one chart changes only the list that chart draws.
    private val mList = mutableListOf<SectorBean>()

    companion object {
        private const val TAG = "SectorChartView"
    }

    constructor(context: Context?) : super(context){
        init()
    }

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet){
        init()
    }

    constructor(context: Context?, attributeSet: AttributeSet?, int: Int) : super(context, attributeSet, int){
        init()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        this.mHeight = h
        this.mWidth = w
        centerP.x = w / 2
        centerP.y = h / 2
    }

    fun refresh() {
        mList.clear()
        invalidate()
    }

    var progress: Float = 0f
        set(value) {
            field = value
            invalidate()
        }


    fun startAnimation() {
        // The property is found by name, so the progress setter runs on each frame and
        // invalidates. Over 1000 ms the value rises linearly to 100.
        val animator = ObjectAnimator.ofFloat(this, "progress", 0f, 100f)
        animator.interpolator = LinearInterpolator()
        animator.duration = 1000
        animator.start()

    }

    private fun init() {
        textPaint.color = Color.parseColor("#ffffff")
        bgPaint.color = Color.parseColor("#33ffffff")
        bgPaint.strokeWidth = DensityUtils.dip2px(context, 5f).toFloat()
        bgPaint.style = Paint.Style.FILL
        textPaint.textSize = DensityUtils.sp2px(context, 10f).toFloat()
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.BUTT
        paint.strokeWidth = DensityUtils.dip2px(context, 15f).toFloat()
        arcOutRectF = RectF()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mList.size > 0) {
            // The translucent fill appears only in the last frames, above 98. Its radius is
            // progress times half the width less half its stroke.
            if (progress > 98)
                canvas.drawCircle(
                        centerP.x.toFloat(),
                        centerP.y.toFloat(),
                        ((mWidth/2).toFloat() - bgPaint.strokeWidth/2) * progress / 100, bgPaint)
            // Insetting by half the stroke keeps the 15dp stroke inside the rectangle, leaving
            // offset pixels at each edge.
            arcOutRectF!!.set(
                    offset + paint.strokeWidth / 2,
                    offset + paint.strokeWidth / 2,
                    (mWidth - paint.strokeWidth / 2 - offset),
                    (mHeight - paint.strokeWidth / 2 - offset))
            startAngle = 0f
            for (value in mList) {
                paint.color = value.color
                // The sweep is percent times 3.6 degrees scaled by progress, but startAngle
                // advances by the full sweep, so each arc grows from its final start. With 25 and
                // 75 at progress 50, the arcs span 0–45 and 90–225 degrees.
                canvas.drawArc(arcOutRectF!!, startAngle, (value.percent * 3.6 * progress / 100).toFloat(), false, paint)
                startAngle += value.percent * 3.6f
            }
        }

        val rectBg = RectF()
        rectBg.let {
            // The label is drawn even when the list is empty. Shifting x left by half its width
            // and putting the baseline half its height below the centre places it roughly centred.
            it.set(getTextBounds("比例", textPaint))
            val centerX = centerP.x
            val centerY = centerP.y + it.height() / 2
            canvas.drawText("比例", centerX - rectBg.width() / 2, centerY, textPaint)
        }

    }


    class SectorBean(var color: Int, var percent: Float)


    //扇形百分比列表
    fun setData(list: List<SectorBean>) {
        mList.clear()
        mList.addAll(list)
        invalidate()
    }

    fun resetData() {
        mList.clear()
        invalidate()
    }

    /**
     * paint must not be null. The bounds are for the text at this paint's size, measured from the
     * baseline.
     */
    private fun getTextBounds(text: String, paint: Paint?): Rect {
        val rect = Rect()
        paint!!.getTextBounds(text, 0, text.length, rect)
        return rect
    }
}
