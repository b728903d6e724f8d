/*
 * Draws a horizontal scale split into 24 equal slots with 25 tick marks, and four string-resource
 * labels centered in the bands below the ticks. Ticks at positions 5, 15 and 20 are drawn taller
 * and orange to mark band boundaries. onDraw walks the tick indices and resets the paint to gray
 * and a short tick on each pass; setLineColor switches both for a boundary tick, and drawText
 * places each label on a shared baseline.
 */
package com.cylezo.measure.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.cylezo.common.utils.DensityUtils
import com.cylezo.measure.R

class AScaleView : View {

    /**
     * Number of slots; the width is divided by it, so tick i sits at i/total of the width.
     */
    private var total : Int = 24
    private lateinit var paint: Paint
    private var startY = 0F
    private var stopY = 0F

    constructor (context: Context?) : super(context){
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs){
        init()
    }

    private fun init() {
        val pt = Paint()
        pt.color = Color.parseColor("#888888")
        pt.textSize = DensityUtils.sp2px(context, 10f).toFloat()
        pt.textAlign = Paint.Align.CENTER
        pt.isAntiAlias = true
        paint = pt
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // With a width of 480 px, item is 20 px and tick 5 lands at x=100; its label goes to
        // (5-2.5)*20 = 50, the middle of the first band, and the label at i=15 goes to x=200,
        // centered between ticks 5 and 15.
        val item = width / total.toFloat()
        canvas?.run {
            for (i in 0..total){
                paint.color = Color.parseColor("#888888")
                stopY = this@AScaleView.height.toFloat() / 5 * 1
                if (i == 5) {
                    drawText(this, (i - 2.5f) * item, context.getString(R.string.weight_level_1))
                    setLineColor()
                } else if (i == 15) {
                    drawText(this, (i - 5.0f) * item, context.getString(R.string.weight_level_2))
                    setLineColor()
                } else if (i == 20) {
                    drawText(this, (i - 2.5f) * item, context.getString(R.string.weight_level_3))
                    setLineColor()
                } else if (i == total){
                    drawText(this, (i - 2.0f) * item, context.getString(R.string.weight_level_4))
                }
                // startY stays 0, so every tick hangs from the top edge down to stopY, which is a
                // fifth of the height or, after setLineColor, two fifths.
                drawLine(i * item, startY, i * item, stopY, paint)
            }
        }
    }

    private fun drawText(canvas: Canvas, textX : Float, text : String){
        // Baseline sits four fifths of the way down, below the tallest tick.
        val textY = (height - height / 5.0F)
        canvas.drawText(text, textX, textY, paint)
    }

    private fun setLineColor(){
        stopY = height.toFloat() / 5 * 2
        paint.color = Color.parseColor("#FF9800")
    }
}
