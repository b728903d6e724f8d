/*
 * Draws a vertical stroked curve whose upper half bows left by neckLevel and whose lower half bows
 * left by waistLevel, with the whole curve leaning about its bottom centre by tiltLevel. Each
 * level setter clamps its value to 0..100 and redraws. onDraw rebuilds the path from the current
 * size and levels, then rotates and strokes it. The parent and grandparent stop clipping so the
 * curve may draw past this view's bounds.
 */
package com.rentevia.smart_bedside.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.rentevia.smart_bedside.R
import kotlin.math.atan

class UIBedAdjustBezier : View {
    private var MAX_LEVEL: Int = 100

    var neckLevel = 0
        set(value) {
            field = limit(value, 0, this.MAX_LEVEL)
            invalidate()
        }

    var waistLevel = 0
        set(value) {
            field = limit(value, 0, this.MAX_LEVEL)
            invalidate()
        }

    var tiltLevel = 0
        set(value) {
            field = limit(value, 0, this.MAX_LEVEL)
            invalidate()
        }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // XML values go through the clamping setters, so an out-of-range attribute is cut to
        // 0..100.
        context?.obtainStyledAttributes(attrs, R.styleable.UIBedAdjustBezier)?.also {
            neckLevel = it.getInt(R.styleable.UIBedAdjustBezier_ui_neck_level, neckLevel)
            waistLevel = it.getInt(R.styleable.UIBedAdjustBezier_ui_waist_level, waistLevel)
            tiltLevel = it.getInt(R.styleable.UIBedAdjustBezier_ui_tilt_level, tiltLevel)
            it.recycle()
        }
    }

    private var path = Path()
    private lateinit var paint: Paint

    /**
     * This block runs before any secondary constructor body, so the paint exists before the XML
     * levels call invalidate.
     */
    init {
        paint = Paint().apply {
            color = resources.getColor(R.color.colorPrimary, null)
            strokeWidth = dp2px(2)
            isAntiAlias = true
            style = Paint.Style.STROKE
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        setParameter()
        canvas?.rotate(tiltLevel2Degrees(), getCx(), this.height.toFloat())
        canvas?.drawPath(path, paint)
    }

    private fun setParameter() {
        path.reset()
        // The upper half runs from top centre to mid-height, with its first control point pulled
        // to neckLevel2X at one sixth of the height, so a higher neck level bows it further left.
        path.moveTo(getCx(), 0 * getAverageValueY())
        path.cubicTo(
            neckLevel2X(), 1 * getAverageValueY(),
            getCx(), 2 * getAverageValueY(),
            getCx(), 3f * getAverageValueY()
        )
        path.moveTo(getCx(), 3f * getAverageValueY())
        // The lower half has its pull at five sixths of the height, taken from waistLevel.
        path.cubicTo(
            getCx(), 4 * getAverageValueY(),
            waistLevel2X(), 5 * getAverageValueY(),
            getCx(), 6 * getAverageValueY()
        )
    }

    private fun getAverageValueDegrees(): Float {
        return getMaxDegree().div(MAX_LEVEL).toFloat()
    }

    /**
     * This is the angle whose tangent is half-width over height, the lean that points the line
     * from bottom centre at a top corner; a 200x100 view gives 45 degrees, so tilt 50 rotates
     * 22.5.
     */
    private fun getMaxDegree(): Double {
        val b = width / 2.0f
        val a = height.toFloat()
        val cnt = atan(b / a)
        return Math.toDegrees(cnt.toDouble())
    }

    private fun getCx(): Float = this.width / 2.0f

    private fun getAverageValueY() = this.height / 6.0f

    private fun getAverageValueX() = this.width / MAX_LEVEL.toFloat()

    /**
     * One level moves the control point by a hundredth of the width; at width 200, level 50 puts
     * it at x 0 and level 100 at -100.
     */
    private fun neckLevel2X(): Float = getCx() - this.neckLevel * getAverageValueX()

    private fun waistLevel2X(): Float = getCx() - this.waistLevel * getAverageValueX()

    private fun tiltLevel2Degrees(): Float {
        return this.tiltLevel.times(getAverageValueDegrees())
    }

    private fun dp2px(value: Int): Float {
        val scaled = context.resources.displayMetrics.density
        // The 0.5 is kept as a fraction, so 2 dp at density 3 gives 6.5 px.
        return value * scaled + 0.5f
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (this.parent as ViewGroup).also {
            it.clipChildren = false
            (it.parent as ViewGroup).also {
                it.clipChildren = false
            }
        }
    }

    private fun limit(value: Float, min: Float, max: Float): Float {
        return when {
            value <= min -> min
            value >= max -> max
            else -> value
        }
    }

    /**
     * Clamps inclusively and backs all three level setters.
     */
    private fun limit(value: Int, min: Int, max: Int): Int {
        return when {
            value <= min -> min
            value >= max -> max
            else -> value
        }
    }
}
