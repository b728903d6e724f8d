/*
 * Draws a snore-severity chart on a dark background: six horizontal grid lines with Y labels from
 * 90 down to 40, and one coloured bar per data entry whose height grows with its value above 40.
 * setData and setStartAndEndTime replace the state and call invalidate. compute, run from
 * drawLowerUiNoTranslate, derives every gap and baseline from the current size and entry count.
 * drawUi uses those fields to lay bars out from left to right and writes the start and end times
 * below them. drawUpperUiNoTranslate covers the left strip with a background-coloured mask and
 * writes the Y labels over it.
 */
package com.cylezo.snore_pillow.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.cylezo.rentevia_common.ktx.dp2px
import com.cylezo.rentevia_common.ktx.sp2px
import com.cylezo.uikit.UIDragView
import kotlin.math.abs

class UISnoreDetailView : UIDragView {
    private lateinit var backgroundLinePaint: Paint
    private lateinit var maskPaint: Paint
    private lateinit var linePaint: Paint

    /**
     * The labels are read by index 0 to yValueCount - 1, so this list needs at least yValueCount
     * entries.
     */
    private var yValues = arrayListOf("90", "80", "70", "60", "50", "40")
    private var yValueCount = 6
    private var xValueCount = 8
    private var xValues = ArrayList<String>()

    private var startTime = ""
    private var endTime = ""
    private val snoreData = ArrayList<SnoreSeverityBean>()

    private var bgColor = Color.parseColor("#171717")
    private var lineColor = Color.parseColor("#FFFFFF")

    private var yValueGap: Float = 0f
    private var xValueGap: Float = 0f
    private var startTop: Float = 0f
    private var startBottom: Float = 0f

    private var YlineGap: Float = 0f
    private var XlineGap: Float = 0f
    private var leftValueWidth: Float = 40.dp2px(context).toFloat()
    private var bottomValueHeight: Float = 40.dp2px(context).toFloat()

    private var bottomY: Float = 0f

    private var padding: Int = 10.dp2px(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        backgroundLinePaint = Paint().apply {
            color = Color.GRAY
            textSize = 12.sp2px(context).toFloat()
            isAntiAlias = true
        }
        maskPaint = Paint().apply {
            color = bgColor
            isAntiAlias = true
        }
        linePaint = Paint().apply {
            color = Color.WHITE
            isAntiAlias = true
        }

        // Twenty-four hourly labels, used only by getContentWidth.
        for (i in 1..24) {
            xValues.add("${i}:00")
        }
    }

    constructor(context: Context) : super(context) {
        backgroundLinePaint = Paint().apply {
            color = Color.GRAY
            textSize = 12.sp2px(context).toFloat()
            isAntiAlias = true
        }
        maskPaint = Paint().apply {
            color = bgColor
            isAntiAlias = true
        }
        linePaint = Paint().apply {
            color = Color.WHITE
            isAntiAlias = true
        }

        for (i in 1..24) {
            xValues.add("${i}:00")
        }
    }

    override fun drawUi(canvas: Canvas) {

        // The bars begin just right of the label strip and advance by XlineGap per entry, whether
        // or not that entry is drawn.
        var xValue = leftValueWidth
        if (snoreData.isNotEmpty()) {
            snoreData.forEachIndexed { index, snoreSeverityBean ->
                if (index == 0) {
                    drawBackgroundYValueText(
                        canvas, startTime, leftValueWidth, bottomY
                    )
                }
                // With a single entry both the start and the end time are drawn.
                if (index == snoreData.size - 1) {
                    // The end time is placed seven X gaps right of the strip. With 8 gaps, that is
                    // the start of the last gap.
                    drawBackgroundYValueText(
                        canvas, endTime, leftValueWidth + 7 * xValueGap, bottomY
                    )
                }

                // Entries with a value of zero or less get no bar, but they still take up their
                // slot.
                if (snoreSeverityBean.value > 0) {
                    // Levels outside 0 to 3 keep whatever colour linePaint last had.
                    when (snoreSeverityBean.level) {
                        0 -> {
                            linePaint.color = Color.parseColor("#E5BC99")
                        }
                        1 -> {
                            linePaint.color = Color.parseColor("#E5BC99")
                        }
                        2 -> {
                            linePaint.color = Color.parseColor("#18AFD0")
                        }
                        3 -> {
                            linePaint.color = Color.parseColor("#D25248")
                        }
                    }

                    // The bar's top is startBottom - (value - 40) * YlineGap. A value of 40 gives
                    // zero height, and 90 reaches startTop. For example, 65 fills half the span.
                    canvas.drawRect(
                        xValue,
                        (startBottom - (snoreSeverityBean.value - 40) * YlineGap).toFloat(), //记得挪动到0这个起点
                        xValue + XlineGap,
                        startBottom,
                        linePaint
                    )
                }

                xValue += XlineGap
            }
        }
    }


    override fun drawLowerUiNoTranslate(canvas: Canvas) {
        // compute runs here, so every gap and baseline follows the view's current size and the
        // current entry count.
        compute()

        canvas.drawColor(bgColor)

        for (i in 0 until yValueCount) {
            drawBackgroundLine(
                canvas,
                0f,
                padding + yValueGap * i
            )
        }
    }

    override fun drawUiNoTranslate(canvas: Canvas) {

    }

    override fun drawUpperUiNoTranslate(canvas: Canvas) {

        //遮罩左侧Y轴的数字
        canvas.drawRect(0f, 0f, leftValueWidth, height.toFloat(), maskPaint)

        for (i in 0 until yValueCount) {
            drawBackgroundYValueText(
                canvas,
                yValues[i],
                leftValueWidth / 2,
                padding + yValueGap * i + backgroundLinePaint.textSize / 2
            )
        }
    }

    override fun getContentHeight(): Float {
        return 0f
    }

    /**
     * The content width is 24 X gaps plus the label strip. Because xValueGap is a quarter of the
     * width left after the strip, this is wider than the view.
     */
    override fun getContentWidth(): Float {
        return xValueGap * xValues.size + leftValueWidth
    }

    override fun canDragX(): Boolean {
        return false
    }

    override fun canDragY(): Boolean {
        return false
    }

    override fun txChange(tx: Float) {

    }

    override fun tyChange(ty: Float) {

    }

    private fun drawBackgroundLine(canvas: Canvas, startX: Float, startY: Float) {
        canvas.drawLine(
            startX,
            startY,
            width.toFloat() - padding,
            startY,
            backgroundLinePaint
        )
    }

    private fun drawBackgroundYValueText(
        canvas: Canvas,
        value: String,
        startX: Float,
        startY: Float
    ) {
        canvas.drawText(
            value,
            startX,
            startY,
            backgroundLinePaint
        )
    }

    private fun compute() {
        // The integer division truncates before the conversion to Float. For example, height 400
        // and padding 30 give 340 / 6 = 56.
        yValueGap = ((height - 2 * padding) / yValueCount).toFloat()
        // leftValueWidth is a Float, so this division keeps its fraction.
        xValueGap = (width - leftValueWidth - 0) / xValueCount
        // When snoreData is empty, this Float division by zero gives Infinity. drawUi then draws
        // nothing, so the value is not used.
        XlineGap = (width - leftValueWidth - padding) / snoreData.size
        startTop = padding + 0 * yValueGap
        // The sixth grid line, index 5, matches the 40 label, and startTop matches the 90 label.
        startBottom = padding + 5 * yValueGap
        // The 50 pixels-per-unit steps map the value range 40 to 90 onto the grid span.
        YlineGap = (abs(startBottom - startTop) / 50)

        // The baseline for the start and end times sits above the bottom padding.
        bottomY = (height - 2 * padding).toFloat()
    }

    /**
     * The list is copied into snoreData. Later changes to the caller's list are not reflected.
     */
    fun setData(data: List<SnoreSeverityBean>) {
        snoreData.clear()
        snoreData.addAll(data)
        invalidate()
    }

    fun setStartAndEndTime(startTime: String, endTime: String) {
        this.startTime = startTime
        this.endTime = endTime
        invalidate()
    }

    class SnoreSeverityBean(
        var value: Double = 0.0,
        var level: Int = 0, //0、微鼾值  1、3 轻度打鼾  2、中度鼾值  3、重度鼾值
        var time: Int = 1 // 占多长的时间 默认为1秒
    )
}
