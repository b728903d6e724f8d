/*
 * Draws four evenly spaced gray vertical lines, 3dp wide, running the full height of the view as a
 * fixed background.
 */
package com.rentevia.electricbed.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.cylezo.rentevia_common.ktx.dp2px

class SeekBarBg : View {
    var paint: Paint
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let {
            // The range 0..3 is inclusive, so there are four lines spaced width/3 apart. With a
            // width of 300 they sit at x 0, 100, 200 and 300, which puts the outer two on the
            // view's edges.
            for (i in 0..3) {
                it.drawLine(
                    width / 3f * i,
                    0f,
                    width / 3f * i,
                    height.toFloat(),
                    paint
                )
            }
        }
    }

    /**
     * Both constructors must assign paint because the property has no initializer.
     */
    constructor(context: Context?) : super(context) {
        paint = Paint()
        paint.color = Color.GRAY
        paint.strokeWidth = 3.dp2px(getContext()).toFloat()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        paint = Paint()
        paint.color = Color.GRAY
        paint.strokeWidth = 3.dp2px(getContext()).toFloat()
    }
}
