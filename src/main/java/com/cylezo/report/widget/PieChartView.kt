/*
 * Custom view that keeps a list of color and percent sectors. setData copies them and asks for a
 * redraw. onDraw first centers on the view's current size through compute and then draws one
 * filled white wedge of radius 100 px.
 */
package com.cylezo.report.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class PieChartView : View {
    /**
     * percent is a whole number.
     */
    class SectorBean(var color: Int, var percent: Int)

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
    }

    private val mList = ArrayList<SectorBean>()
    private val centerPoint = Point()
    private var radius = 100f

    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        strokeWidth = 20f
        color = Color.parseColor("#FFFFFF")
        style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        compute()
        val f = RectF()
        // Kotlin's set operator maps to RectF.set(left, top, right, bottom); a 400x300 view gives
        // center (200, 150) and the box (100, 50, 300, 250).
        f[centerPoint.x - radius, centerPoint.y - radius, centerPoint.x + radius] =
            centerPoint.y + radius
        // Android angles start at three o'clock and run clockwise, so 0 to 90 degrees with
        // useCenter true is the lower-right quarter of the disc.
        canvas.drawArc(f, 0f, 90f, true, paint)
    }

    /**
     * mList is a separate list, so later changes to the caller's list leave it as it was.
     */
    fun setData(list: ArrayList<SectorBean>) {
        mList.clear()
        mList.addAll(list)
        invalidate()
    }

    private fun compute() {
        // Integer division rounds down: a width of 401 puts the center at x 200.
        centerPoint.x = width / 2
        centerPoint.y = height / 2

    }
}
