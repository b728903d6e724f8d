/*
 * Draws a red filled regular hexagon centered in the view, one vertex at the top middle and
 * circumradius half the view's height. A view narrower than about 0.87 of its height cuts off the
 * side vertices.
 */
package com.cylezo.report.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

class UiHexagonView : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    private val path = Path()
    private val paint: Paint = Paint().apply {
        color = Color.RED
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        path.reset()
        // Starts at the top vertex, angle 0.
        path.moveTo(cx, 0f)
        canvas?.rotate(60f, cx, cy)
        for (i in 1..5) {
            val a = i * PI / 3
            // For a 200x200 view, i = 1 gives a = 60 degrees, sin 0.866 and cos 0.5, so the vertex
            // (186.6, 50).
            path.lineTo(cx + cy * sin(a).toFloat(), cy - cy * cos(a).toFloat())
        }
        // The sixth vertex would be the start point, so close draws that last edge.
        path.close()
        canvas?.drawPath(path, paint)
    }

    /**
     * Getters recompute on every read, so the shape follows size changes.
     */
    private val cx: Float
        get() = width / 2f
    private val cy: Float
        get() = height / 2f
}
