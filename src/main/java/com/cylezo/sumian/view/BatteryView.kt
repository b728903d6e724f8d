/*
 * Draws a horizontal battery icon: a gray outlined body, a filled terminal on the right, and an
 * inner bar whose length follows battery as a percentage. Setting battery stores the value and
 * calls postInvalidate, which is callable from any thread, to request a redraw. The width is split
 * into eleven units; the body ends at ten units and the terminal fills the remainder.
 */
package com.cylezo.sumian.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.cylezo.rentevia_common.ktx.dp2px

class BatteryView : View {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)


    var paint = Paint()
    var battery: Int = 0
        set(value) {
            field = value
            postInvalidate()
        }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Integer division: a width of 110 gives 10, so the body's right edge sits at 100 px.
        val singe = width / 11

        paint.apply {
            isAntiAlias = true
            strokeWidth = dp2px(1, context)
        }
        //绘制外框
        val rect = RectF(
            dp2px(2, context),
            dp2px(2, context),
            singe * (11 - 1f),
            height - dp2px(2, context)
        )
        canvas?.apply {

            paint.color = Color.GRAY
            paint.style = Paint.Style.STROKE
            drawRoundRect(
                rect,
                dp2px(1, context), dp2px(1, context), paint
            )
            paint.style = Paint.Style.FILL
            //绘制正极
            drawRoundRect(
                RectF(
                    rect.right + dp2px(1, context),
                    height / 4f,
                    width.toFloat(),
                    height - height / 4f
                ),
                dp2px(1, context), dp2px(1, context), paint
            )
            //绘制电量
            val rectLevel = RectF(
                rect.left + dp2px(1, context),
                rect.top + dp2px(1, context),
                (rect.right - dp2px(1, context)) / 100 * battery,
                rect.bottom - dp2px(1, context)
            )
            // Above 20 is green, 11 to 20 is yellow, and 10 or less, including negatives, is red.
            when {
                battery > 20 -> paint.color = Color.parseColor("#80d451")//绿
                battery in 11..20 -> paint.color = Color.parseColor("#cea676")//黄
                else -> paint.color = Color.parseColor("#dd767a")//红
            }

            drawRoundRect(
                rectLevel,
                dp2px(1, context), dp2px(1, context), paint
            )

        }
    }


}
