/*
 * Draws a one-night sleep chart with two horizontal bands: a pillow band for time on the pillow
 * and a snore band below it, with start and end time labels underneath. Callers supply the sleep
 * duration, the two segment lists and the time labels through setters, and each setter
 * invalidates. During drawUi, compute turns the drawable width into pixels per time unit. Each
 * band is then built by walking its list left to right and drawing a rectangle as wide as the
 * segment's time, coloured when state is 1.0 and transparent otherwise. Segments appear only when
 * both lists are non-empty and sleepDuration has been set.
 */
package com.cylezo.snore_pillow.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import com.cylezo.rentevia_common.ktx.dp2px
import com.cylezo.rentevia_common.ktx.getTextBounds
import com.cylezo.rentevia_common.ktx.sp2px
import com.cylezo.uikit.UIDragView

class UIDragDayChartView : UIDragView {
    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private var yValues: ArrayList<String> = arrayListOf("50", "40", "30", "20", "10", "0")
    private var sleepDuration = 0// 睡眠时长
    private var xValues: ArrayList<String> = ArrayList()
    private var snoreData: ArrayList<SnoreStateBean>? = null // 打鼾
    private var pillowData: ArrayList<SnoreStateBean>? = null
    private var snoreValues = arrayListOf(0f, 53f, 0f, 35f, 0f, 12f, 0f, 18f, 0f, 120f, 0f, 23f)
    private var yValueCount = 6
    private var xValueCount = 8
    private var snoreCount = 14
    private var startTime = "00:00"
    private var endTime = "00:00"
    private var bgColor = Color.parseColor("#171717")

    /**
     * Horizontal margin kept on both the left and the right of the chart area; compute subtracts
     * it twice.
     */
    private var leftValueWidth = dp2px(20, context).toFloat()
    /**
     * Unit for vertical placement: labels sit one unit above the bottom, the snore band three
     * units up and the pillow band 4.5 units up.
     */
    private var bottomValueHeight = dp2px(40, context).toFloat()

    private var yValueGap: Float = 0f
    private var xValueGap: Float = 0f
    /**
     * Pixels per time unit of a segment, recomputed on every drawUi.
     */
    private var snoreValueGap: Float = 0f
    private var padding = dp2px(10, context)

    /**
     * 背景画笔
     */
    private var backgroundLinePaint = Paint().apply {
        this.color = Color.GRAY
        this.textSize = sp2px(12, context).toFloat()
        this.isAntiAlias = true
    }
    private var maskPaint = Paint().apply {
        this.color = bgColor
        this.isAntiAlias = true
    }

    /**
     * 在枕头上入睡状态
     */
    private var inThePillowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = Color.parseColor("#EAC3A2")
        this.style = Paint.Style.FILL
    }

    /**
     * 打鼾状态
     */
    private var inSnorePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = Color.parseColor("#18AFD0")
        this.style = Paint.Style.FILL
    }

    /**
     * 离枕透明状态
     */
    private var lucencyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = Color.parseColor("#00FFFFFF")
        this.style = Paint.Style.FILL
    }

    init {
        // Fills 24 labels, 1:00 through 24:00.
        for (i in 1 until 25) {
            xValues.add("$i:00")
        }
    }

    override fun drawUi(canvas: Canvas) {
        drawBackgroundYValueText(canvas, startTime, leftValueWidth, height - bottomValueHeight)
        // The end label is right-aligned by measuring the fixed sample text 07:35 with the label
        // paint, so a label of that width ends leftValueWidth from the right edge.
        drawBackgroundYValueText(
            canvas, endTime,
            width - leftValueWidth - "07:35".getTextBounds(backgroundLinePaint).width(),
            height - bottomValueHeight
        )

        // Nothing beyond the two labels is drawn unless both lists hold data, even though each
        // band uses only its own list.
        if (snoreData.isNullOrEmpty() || pillowData.isNullOrEmpty()) {
            return
        }
        compute()
        var left = leftValueWidth
        pillowData?.forEach {
            if (it.state == 1.0) {
                canvas.drawRect(
                    left, (height - bottomValueHeight * 4.5).toFloat(),
                    left + (it.time) * snoreValueGap,
                    ((height - bottomValueHeight * 4.5)+dp2px(20, context)).toFloat(),
                    inThePillowPaint
                )
            } else {
                // Off-pillow segments use a fully transparent paint, which leaves a gap that still
                // takes up the segment's width.
                canvas.drawRect(
                    left, (height - bottomValueHeight * 4.5).toFloat(),
                    left + (it.time) * snoreValueGap,
                    ((height - bottomValueHeight * 4.5)+dp2px(20, context)).toFloat(),
                    lucencyPaint
                )
            }
            // Advancing by the same width as the rectangle lays segments end to end; if their
            // times sum to sleepDuration, the band ends exactly at width - leftValueWidth.
            left += (it.time) * snoreValueGap
        }
        var snoreLeft = leftValueWidth
        snoreData?.forEach {
            if (it.state == 1.0) {
                canvas.drawRect(
                    snoreLeft, height - bottomValueHeight * 3f,
                    snoreLeft + (it.time) * snoreValueGap,
                    (height - bottomValueHeight * 3f)+dp2px(20, context),
                    inSnorePaint
                )
            } else {
                canvas.drawRect(
                    snoreLeft, height - bottomValueHeight * 3f,
                    snoreLeft + (it.time) * snoreValueGap,
                    (height - bottomValueHeight * 3f)+dp2px(20, context),
                    lucencyPaint
                )
            }
            snoreLeft += (it.time) * snoreValueGap
        }
    }

    override fun txChange(tx: Float) {

    }

    override fun tyChange(ty: Float) {

    }

    override fun getContentWidth(): Float {
        return 0f
    }

    override fun getContentHeight(): Float {
        return 0f
    }

    override fun canDragX(): Boolean {
        return false
    }

    override fun canDragY(): Boolean {
        return false
    }

    /**
     * 绘制背景 水平灰色线条
     */
    private fun drawBackgroundLine(canvas: Canvas, startX: Float, startY: Float) {
        canvas.drawLine(startX, startY, width.toFloat() - leftValueWidth, startY, backgroundLinePaint)
    }

    /**
     * 绘制背景Y轴文本
     */
    private fun drawBackgroundYValueText(canvas: Canvas, yValue: String, startX: Float, startY: Float) {
        canvas.drawText(yValue, startX, startY, backgroundLinePaint)
    }

    /**
     * 计算X、Y轴上面坐标值间隔
     */
    private fun compute() {
        yValueGap = (height - padding * 2 - bottomValueHeight) / yValueCount
        xValueGap = (width - leftValueWidth * 2) / xValueCount

        // Example: width 1000, leftValueWidth 60 and sleepDuration 440 give 880 / 440 = 2 pixels
        // per unit, so a segment with time 30 is 60 pixels wide.
        snoreValueGap = (width - leftValueWidth * 2) / sleepDuration
    }

    override fun drawUiNoTranslate(canvas: Canvas) {
    }

    override fun drawUpperUiNoTranslate(canvas: Canvas) {
    }

    override fun drawLowerUiNoTranslate(canvas: Canvas) {
        // Every pass draws at the same y, one text size above the label baseline.
        for (i in 0 until yValueCount) {
            drawBackgroundLine(
                canvas, leftValueWidth,
                height - bottomValueHeight - backgroundLinePaint.textSize
            )
        }
    }

    fun setStartAndEndTime(startTime: String, endTime: String) {
        this.startTime = startTime
        this.endTime = endTime
        invalidate()
    }

    fun setPillowData(data: ArrayList<SnoreStateBean>?) {
        this.pillowData = data
        invalidate()
    }

    fun setSnoreData(data: ArrayList<SnoreStateBean>?) {
        this.snoreData = data
        invalidate()
    }

    fun setSleepDuration(duration: Int) {
        sleepDuration = duration
        invalidate()
    }

    /**
     * The lists are cleared in place rather than replaced, so a list handed to setPillowData or
     * setSnoreData is emptied for its caller too; unlike the setters, this does not call
     * invalidate.
     */
    fun resetData() {
        startTime = "00:00"
        endTime = "00:00"
        snoreData?.clear()
        pillowData?.clear()
    }


    /**
     * One segment of a band: state 1.0 draws the band's colour and any other value draws
     * transparent; time is its length in the same units as sleepDuration.
     */
    class SnoreStateBean(
        var state: Double = 0.0,
        var time: Int = 1
    )
}
