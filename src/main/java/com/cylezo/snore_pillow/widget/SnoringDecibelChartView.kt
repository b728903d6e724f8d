/*
 * Draws a snoring chart as rounded bars laid end to end across five horizontal gridlines, each bar
 * as wide as its entry's time and as tall as its snore level, with a draggable vertical indicator
 * that labels the bar under it. setData copies the entries and derives xGap, the pixels per time
 * unit, from the current width, and onSizeChanged recomputes it on resize. Touch events store the
 * finger's x in control, and each redraw places the indicator and its label there. An empty list
 * draws centered placeholder text instead of the chart.
 */
package com.cylezo.snore_pillow.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.cylezo.rentevia_common.ktx.dp2px
import com.cylezo.rentevia_common.ktx.getTextBounds
import com.cylezo.rentevia_common.ktx.sp2px
import com.cylezo.rentevia_common.ktx.toDateString
import com.cylezo.rentevia_common.ktx.toTimeMillis
import com.cylezo.snore_pillow.bean.SnoringDecibelData

class SnoringDecibelChartView : View {

    /**
     * Entries in drawing order from left to right; replaced by setData and emptied by resetData.
     */
    private val mList = ArrayList<SnoringDecibelData>()
    /**
     * Margin in pixels kept free on both the left and the right of the plot area.
     */
    private var leftValueWidth = 0f
    /**
     * Vertical distance between neighbouring gridlines; the chart spans four gaps below the top
     * line at y = 100.
     */
    private var yGap = 0f
    private lateinit var linePaint: Paint
    private lateinit var textPaint: Paint
    private lateinit var snoreBlockPaint: Paint
    private lateinit var indicatorPaint: Paint
    /**
     * Only x is used: the indicator's horizontal position, 300 px until the first touch.
     */
    private var control = PointF()
    private var centerP = PointF()
    /**
     * Pixels per time unit, so a bar is data.time * xGap wide.
     */
    private var xGap = 0f

    /**
     * Both constructors run the same setup, so a change to a paint or size must be made in both.
     */
    constructor(context: Context?) : super(context) {
        leftValueWidth = dp2px(20, context!!)
        yGap = dp2px(30, context)
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#66BBBDC8")
            strokeWidth = 2f
            style = Paint.Style.FILL
        }
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#BBBDC8")
            strokeWidth = 2f
            textSize = sp2px(14, context)
            style = Paint.Style.FILL
        }
        snoreBlockPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#ADD248")
            strokeWidth = 2f
            style = Paint.Style.FILL
        }
        indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#BBBDC8")
            strokeWidth = 2f
            style = Paint.Style.FILL
        }
        control.x = 300f
        control.y = 0f
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        leftValueWidth = dp2px(20, context!!)
        yGap = dp2px(30, context)
        linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#66BBBDC8")
            strokeWidth = 2f
            style = Paint.Style.FILL
        }

        textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#BBBDC8")
            strokeWidth = 2f
            textSize = sp2px(14, context)
            style = Paint.Style.FILL
        }
        snoreBlockPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#ADD248")
            strokeWidth = 2f
            style = Paint.Style.FILL
        }
        indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#BBBDC8")
            strokeWidth = 2f
            style = Paint.Style.FILL
        }
        control.x = 300f
        control.y = 0f
    }


    /**
     * Drawing order is gridlines, then bars with labels, then the indicator, so the indicator lies
     * on top of the bars.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mList.isNotEmpty()) {
            drawYLine(canvas)
            drawBlock(canvas)
            drawIndicatorLine(canvas)
        } else {
            val textBounds = getTextBounds("暂无数据", textPaint)
            canvas.drawText(
                "暂无数据",
                (width / 2 - textBounds.width() / 2).toFloat(),
                (height / 2 + textBounds.height() / 2).toFloat(),
                textPaint
            )
        }
    }


    private fun drawText(canvas: Canvas) {
    }

    /**
     * Draws lines at y = 100, 100 + yGap, up to 100 + 4 * yGap; for example, yGap 90 px puts the
     * bottom line at 460.
     */
    private fun drawYLine(canvas: Canvas) {
        for (index in 0..4) {
            canvas.drawLine(leftValueWidth, 100f + index * yGap, width - leftValueWidth, 100f + index * yGap, linePaint)
        }
    }

    private fun drawBlock(canvas: Canvas) {
        // Left edge of the next bar; each drawn entry advances it by its own width so the bars
        // touch end to end.
        var preWidth = leftValueWidth
        for (data in mList) {
            // Zero-time entries take no space and are skipped; a level outside 1 to 4 draws
            // nothing but still advances the position.
            if (data.time != 0) {
                when (data.snoreLevel) {
                    1 -> {
                        snoreBlockPaint.color = Color.parseColor("#ADD248")
                        // Every bar ends on the bottom gridline; level 1 starts at the fourth line
                        // and each higher level one line higher, so level 4 spans the full height.
                        // With yGap 90 px, level 1 covers y 370 to 460 and level 4 covers 100 to
                        // 460.
                        canvas.drawRoundRect(preWidth, 100f + 3 * yGap, preWidth + data.time * xGap, 100f + 4 * yGap, 5f, 5f, snoreBlockPaint)
                        // 绘制重叠部分
                        if (control.x > preWidth && control.x < preWidth + data.time * xGap) {
                            // The label shows the level and the entry's start time, reformatted
                            // from yyyy-MM-dd HH:mm:ss to HH:mm, only while the indicator is
                            // strictly inside this bar.
                            val s = "正常：" + toDateString(
                                toTimeMillis(
                                    data.startTime,
                                    "yyyy-MM-dd HH:mm:ss"
                                ), "HH:mm"
                            )
                            // Past the middle the label is right-aligned to end at the indicator,
                            // otherwise it starts there, so it stays on the indicator's side
                            // nearer the view's center; its baseline is the top gridline.
                            if (control.x > width / 2) {
                                canvas.drawText(s, control.x - getTextBounds(s, textPaint).width(), 100f, textPaint)
                            } else {
                                canvas.drawText(s, control.x, 100f, textPaint)
                            }
                        }
                    }

                    2 -> {
                        snoreBlockPaint.color = Color.parseColor("#489CD2")
                        canvas.drawRoundRect(preWidth, 100f + 2 * yGap, preWidth + data.time * xGap, 100f + 4 * yGap, 5f, 5f, snoreBlockPaint)
                        // 绘制重叠部分
                        if (control.x > preWidth && control.x < preWidth + data.time * xGap) {
                            val s = "轻度：" + toDateString(
                                toTimeMillis(
                                    data.startTime,
                                    "yyyy-MM-dd HH:mm:ss"
                                ), "HH:mm"
                            )
                            if (control.x > width / 2) {
                                canvas.drawText(s, control.x - getTextBounds(s, textPaint).width(), 100f, textPaint)
                            } else {
                                canvas.drawText(s, control.x, 100f, textPaint)
                            }
                        }
                    }

                    3 -> {
                        snoreBlockPaint.color = Color.parseColor("#D29C48")
                        canvas.drawRoundRect(preWidth, 100f + 1 * yGap, preWidth + data.time * xGap, 100f + 4 * yGap, 5f, 5f, snoreBlockPaint)
                        // 绘制重叠部分
                        if (control.x > preWidth && control.x < preWidth + data.time * xGap) {
                            val s = "中度：" + toDateString(
                                toTimeMillis(
                                    data.startTime,
                                    "yyyy-MM-dd HH:mm:ss"
                                ), "HH:mm"
                            )
                            if (control.x > width / 2) {
                                canvas.drawText(s, control.x - getTextBounds(s, textPaint).width(), 100f, textPaint)
                            } else {
                                canvas.drawText(s, control.x, 100f, textPaint)
                            }
                        }
                    }

                    4 -> {
                        snoreBlockPaint.color = Color.parseColor("#D25248")
                        canvas.drawRoundRect(preWidth, 100f + 0 * yGap, preWidth + data.time * xGap, 100f + 4 * yGap, 5f, 5f, snoreBlockPaint)
                        // 绘制重叠部分
                        if (control.x > preWidth && control.x < preWidth + data.time * xGap) {
                            val s = "重度：" + toDateString(
                                toTimeMillis(
                                    data.startTime,
                                    "yyyy-MM-dd HH:mm:ss"
                                ), "HH:mm"
                            )
                            if (control.x > width / 2) {
                                canvas.drawText(s, control.x - getTextBounds(s, textPaint).width(), 100f, textPaint)
                            } else {
                                canvas.drawText(s, control.x, 100f, textPaint)
                            }
                        }
                    }

                    else -> {}
                }
                preWidth += data.time * xGap
            }
        }
        // Axis times come from the first entry's start and the last entry's end, including entries
        // skipped above for zero time.
        val s = toDateString(toTimeMillis(mList[0].startTime, "yyyy-MM-dd HH:mm:ss"), "HH:mm")
        val e = toDateString(toTimeMillis(mList[mList.size - 1].endTime, "yyyy-MM-dd HH:mm:ss"), "HH:mm")
        canvas.drawText(s, leftValueWidth, 100f + 4 * yGap + 50f, textPaint)
        // The end label is right-aligned to the plot's right edge; both labels sit 50 px below the
        // bottom gridline.
        canvas.drawText(e, width - (leftValueWidth + getTextBounds(e, textPaint).width()), 100f + 4 * yGap + 50f, textPaint)

    }

    //画触摸点线
    private fun drawIndicatorLine(canvas: Canvas) {
        // Centered on the middle gridline with a radius of two gaps, the gradient just reaches the
        // top and bottom lines, so the line is solid in the middle and fades to transparent at
        // both ends. It is rebuilt each draw because its center follows control.x.
        val gradient = RadialGradient(
            control.x, 100f + 2 * yGap, 2 * yGap, Color.parseColor("#BBBDC8"), Color.parseColor("#00000000"),
            Shader.TileMode.CLAMP
        )
        indicatorPaint.shader = gradient
        canvas.drawLine(control.x, 100f + 4 * yGap, control.x, 100f + 0 * yGap, indicatorPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerP.x = (width / 2).toFloat()
        centerP.y = (height / 2).toFloat()
        if (mList.isNotEmpty()) {
            // xGap depends on the width, so it is recomputed here; the guard skips the division
            // when there are no entries.
            xGap = (w - 2 * leftValueWidth) / getTotalTime(mList)
        }
    }

    /**
     * xGap is computed from the width at the time of this call and recomputed when the size changes.
     * For example, width 1080, leftValueWidth 60 and total time 480 give (1080 - 120) / 480 = 2 px
     * per time unit.
     */
    fun setData(snoreDatas: List<SnoringDecibelData>) {
        mList.clear()
        mList.addAll(snoreDatas)
        for (data in mList) {
        }
        //计算所有点在x轴上的间隔
        xGap = (width - 2 * leftValueWidth) / getTotalTime(mList)
        invalidate()
    }

    /**
     * Sum of all entries' time, the total span of the x axis; for example, times 120, 240 and 120
     * give 480.
     */
    private fun getTotalTime(mList: ArrayList<SnoringDecibelData>): Float {
        var sumTime = 0f
        for (data in mList) {
            sumTime += data.time
        }
        return sumTime
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The position is stored for every event, but a redraw is requested only while it lies
        // strictly between the side margins. Returning true keeps the rest of the gesture coming
        // to this view.
        control.x = event!!.x
        if (control.x > leftValueWidth && control.x < width - leftValueWidth) {
            invalidate()
        }
        return true
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // While data is shown the parent is asked not to intercept, so a scrolling parent does not
        // take over dragging the indicator.
        if (mList.isNotEmpty()) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * An empty list makes onDraw show the placeholder; xGap keeps its last value until the next
     * setData or resize.
     */
    fun resetData() {
        mList.clear()
        invalidate()
    }
}
