/*
 * Draws a day-by-day sleep chart with a background grid, left and right scale labels, gray columns
 * for sleep duration, colored columns for snore duration, and a polyline with dots for the
 * anti-snore count. setData copies each record's three fields into parallel full lists and fills
 * the visible-window lists from their start. The base class calls txChange with a horizontal
 * offset, which becomes gapIndex; addPoint then re-slices the window and the view redraws.
 * onMeasure turns the view size and the XML axis range into pixel spacings. drawUpperUiNoTranslate
 * draws the fixed frame and drawUi draws the data.
 */
package com.cylezo.snore_pillow.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import com.cylezo.rentevia_common.ktx.dp2px
import com.cylezo.rentevia_common.ktx.getTextBounds
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.sp2px
import com.cylezo.snore_pillow.R
import com.cylezo.snore_pillow.bean.SnoreWeekOrMouthBean
import com.cylezo.uikit.UIDragView
import kotlin.math.ceil

class UISnoreWeekOrMouthChartView : UIDragView {

    private var snoreData = ArrayList<SnoreWeekOrMouthBean.ObjBean.CurListBean>()
    /**
     * The three full lists are filled in step by setData, so the same index refers to the same
     * record in each.
     */
    var snoreList = arrayListOf<Int>()
    var snoreTimeList = arrayListOf<Int>()
    var sleepTimeList = arrayListOf<Int>()

    /**
     * Window slices of the full lists; drawUi and buildPath read only these.
     */
    var snorePoints: ArrayList<Int> = ArrayList()
    var snoreTimePoints: ArrayList<Int> = ArrayList()
    var sleepTimePoints: ArrayList<Int> = ArrayList()
    /**
     * addPoint copies indices from startIndex + gapIndex up to endIndex + gapIndex (exclusive),
     * which is ten records with these defaults.
     */
    var startIndex: Int = 0
    var endIndex: Int = 9
    /**
     * Grid line counts, set in initStyle as (max - min) / step + 1; for example min 0, max 20,
     * step 5 gives 5 lines.
     */
    private var lYNums: Int = 0
    private var rYNums: Int = 0
    /**
     * The two-argument constructor overwrites these with XML attributes, which fall back to 0.
     */
    private var lMaxY: Int = 20
    private var lStep: Int = 1
    private var rMaxY: Int = 20
    private var rStep: Int = 1
    /**
     * Pixel distance between neighbouring x positions, set in onMeasure.
     */
    private var gap: Float = 0F
    private var gapY: Int = 0
    /**
     * Pixels per unit of value. Durations are divided by 3600 before this scale is applied.
     */
    private var snoreCountGap: Float = 0F
    private var snoreTimeGap: Float = 0F
    private var sleepTimeGap: Float = 0F
    var pointPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var pathPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var textPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var lineYPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var columnPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var columnGrayPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var rectPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var path: Path = Path()
    /**
     * Index of the first shown record. txChange sets it and addPoint lowers it by one.
     */
    var gapIndex = 0
    var marginX = 0F
    /**
     * Bottom inset in pixels. It leaves room for the x labels, which sit on the view's bottom
     * edge.
     */
    var marginY = 50F
    private var pointColor = 0
    private var pathColor = 0
    private var lineXColor = 0
    private var lineYColor = 0
    private var columnColor = 0
    private var grayColumnColor = 0

    private var lMinY = 0
    private var rMinY = 0


    /**
     * Number of records with a positive aspEnterSleepDuration. When it is 0, drawUi draws no data.
     */
    private var hasDataCount = 0

    /**
     * When 0, seven fixed records are shown and horizontal drag is off. Any other value shows ten
     * records, allows drag, and keeps touches from the parent.
     */
    private var chartType = 0

    /**
     * No attributes are read here, so every color stays 0 (fully transparent). The axis uses the
     * field defaults of min 0, max 20 and step 1, which gives 21 grid lines.
     */
    constructor(context: Context) : super(context) {
        marginX = 30.dp2px(this.context).toFloat()
        marginY = 50F //底部间距
        pointPaint.strokeWidth = 20F
        pointPaint.strokeCap = Paint.Cap.ROUND
        pathPaint.style = Paint.Style.STROKE
        pathPaint.strokeWidth = 5F
        pathPaint.strokeCap = Paint.Cap.ROUND

        textPaint.style = Paint.Style.FILL
        textPaint.textSize = 13.sp2px(this.context).toFloat()

        lineYPaint.style = Paint.Style.FILL
        lineYPaint.strokeWidth = 4F
        lineYPaint.strokeCap = Paint.Cap.ROUND

        columnPaint.style = Paint.Style.FILL
        columnPaint.strokeWidth = 20F
        columnPaint.strokeCap = Paint.Cap.ROUND

        rectPaint.style = Paint.Style.FILL
        rectPaint.color = Color.parseColor("#2C2C2C")

        columnGrayPaint.style = Paint.Style.FILL
        columnGrayPaint.strokeWidth = 20F
        columnGrayPaint.strokeCap = Paint.Cap.ROUND

        initStyle()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        marginX = 30.dp2px(this.context).toFloat()
        marginY = 50F //底部间距
        pointPaint.strokeWidth = 20F
        pointPaint.strokeCap = Paint.Cap.ROUND
        pathPaint.style = Paint.Style.STROKE
        pathPaint.strokeWidth = 5F
        pathPaint.strokeCap = Paint.Cap.ROUND

        textPaint.style = Paint.Style.FILL
        textPaint.textSize = 13.sp2px(this.context).toFloat()

        lineYPaint.style = Paint.Style.FILL
        lineYPaint.strokeWidth = 4F
        lineYPaint.strokeCap = Paint.Cap.ROUND

        columnPaint.style = Paint.Style.FILL
        columnPaint.strokeWidth = 20F
        columnPaint.strokeCap = Paint.Cap.ROUND

        rectPaint.style = Paint.Style.FILL
        rectPaint.color = Color.parseColor("#2C2C2C")

        columnGrayPaint.style = Paint.Style.FILL
        columnGrayPaint.strokeWidth = 20F
        columnGrayPaint.strokeCap = Paint.Cap.ROUND

        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.UISnoreWeekOrMouthChartView)
        typedArray?.let {
            pointColor = it.getColor(R.styleable.UISnoreWeekOrMouthChartView_point_color, 0)
            pathColor = it.getColor(R.styleable.UISnoreWeekOrMouthChartView_path_color, 0)
            lineXColor = it.getColor(R.styleable.UISnoreWeekOrMouthChartView_lineX_color, 0)
            lineYColor = it.getColor(R.styleable.UISnoreWeekOrMouthChartView_lineY_color, 0)
            columnColor = it.getColor(R.styleable.UISnoreWeekOrMouthChartView_column_color, 0)
            grayColumnColor =
                it.getColor(R.styleable.UISnoreWeekOrMouthChartView_gray_column_color, 0)
            lMinY =
                it.getInt(R.styleable.UISnoreWeekOrMouthChartView_left_min_Y, 0)
            lMaxY =
                it.getInt(R.styleable.UISnoreWeekOrMouthChartView_left_max_Y, 0)
            lStep =
                it.getInt(R.styleable.UISnoreWeekOrMouthChartView_left_step_Y, 0)
            rMinY =
                it.getInt(R.styleable.UISnoreWeekOrMouthChartView_right_min_Y, 0)
            rMaxY =
                it.getInt(R.styleable.UISnoreWeekOrMouthChartView_right_max_Y, 0)
            rStep =
                it.getInt(R.styleable.UISnoreWeekOrMouthChartView_right_step_Y, 0)
            chartType = it.getInt(R.styleable.UISnoreWeekOrMouthChartView_chart_type, 0)
        }
        // initStyle must run after the attributes are read, so that paints and line counts use
        // them.
        typedArray?.recycle()
        initStyle()
    }

    /**
     * 添加待渲染的点
     */
    private fun addPoint() {

        // Refills the window from the full lists at the current gapIndex.
        snorePoints.clear()
        snoreTimePoints.clear()
        sleepTimePoints.clear()

        // Shifts the window back by one. For example, gapIndex 2 from txChange becomes 1, so
        // records 1 to 10 are shown. A value of 0 stays 0.
        if (gapIndex >= 1) {
            gapIndex -= 1
        }

        for (i in startIndex + gapIndex until endIndex + gapIndex) {
            // Near the end of the data the loop stops early, so the window can hold fewer entries.
            if (i >= snoreList.size) {
                return
            }
            snorePoints.add(snoreList[i])

            // The two other lists are read at index i unchecked. This relies on setData keeping
            // all three lists the same length.
            snoreTimePoints.add(snoreTimeList[i])

            sleepTimePoints.add(sleepTimeList[i])
        }
    }

    private fun initStyle() {
        pointPaint.color = pointColor
        pathPaint.color = pathColor
        columnPaint.color = columnColor
        textPaint.color = lineXColor
        columnGrayPaint.color = grayColumnColor
        lineYPaint.color = lineYColor

        // Integer division drops any remainder. With max 20, min 0 and step 3, you get 6 + 1 = 7
        // lines.
        lYNums = (lMaxY - lMinY) / lStep + 1
        rYNums = (rMaxY - rMinY) / rStep + 1
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Six intervals span the inner width, so positions 0 to 6 fit on screen. For example,
        // width 1080 and marginX 90 give a gap of 150.
        gap = (measuredWidth - 2 * marginX) / 6
        // The full height is split per line, and the grid spans gapY * (lYNums - 1) above marginY.
        // For example, height 600 with 5 lines gives gapY 120, a grid of 480 and snoreCountGap
        // 9.6, so a count of 50 reaches the top line.
        gapY = measuredHeight / lYNums
        snoreCountGap = (gapY * (lYNums - 1)) / 50f
        snoreTimeGap = (gapY * (lYNums - 1)) / 10f
        sleepTimeGap = (gapY * (lYNums - 1)) / 10f
    }

    //绘制path
    private fun buildPath() {
        // Rebuilt on every drawUi call. The path starts at marginX, then lineTo reaches every
        // point, including the first, at gap * (index + gapIndex) + marginX.
        path.reset()
        snorePoints.forEachIndexed { index, data ->
            if (index == 0) {
                // A value of 0 maps to the bottom grid line, at height - marginY.
                path.moveTo(marginX, height - data * snoreCountGap - marginY)
            }
            path.lineTo(
                gap * (index + gapIndex) + marginX,
                height - data * snoreCountGap - marginY
            )
        }

    }

    override fun drawUiNoTranslate(canvas: Canvas) {

    }

    override fun drawLowerUiNoTranslate(canvas: Canvas) {
    }

    override fun drawUpperUiNoTranslate(canvas: Canvas) {

        // Fills both margin strips, each 10 px narrower than marginX, with rectPaint's dark color.
        // The scale labels drawn below in this method land on top of these strips.
        canvas.drawRect(0F, 0F, marginX - 10, height.toFloat(), rectPaint)
        canvas.drawRect(width - marginX + 10, 0F, width.toFloat(), height.toFloat(), rectPaint)

        //绘制Y轴
        for (i in 0 until lYNums) {
            // Line i sits gapY * i above the bottom line. i = 0 is the bottom line.
            canvas.drawLine(
                marginX, height - marginY - gapY * i,
                width - marginX, height - marginY - gapY * i,
                lineYPaint
            )

            //左侧刻度
            val bounds = "${lStep * i}".getTextBounds(textPaint)
            // Left labels end 30 px left of marginX and are centered vertically on their line. The
            // right labels below reuse the left text's bounds height.
            canvas.drawText(
                "${lStep * i}", marginX - 30 - bounds.width(),
                height - marginY - gapY * i + bounds.height() / 2, textPaint
            )

            //右侧刻度
            canvas.drawText(
                "${rStep * i}", width - marginX + 30,
                height - marginY - gapY * i + bounds.height() / 2, textPaint
            )

        }
    }

    override fun drawUi(canvas: Canvas) {

        // The path is rebuilt before the empty check, so it always matches the current window.
        buildPath()

        if (hasDataCount == 0) return

        for (pos in snorePoints.indices) {
            //绘制X坐标
            val bounds = "${gapIndex + pos + 1}".getTextBounds(textPaint)
            // Day labels are 1-based and use gapIndex + pos + 1. They are centered under each
            // column, with the baseline at the view's bottom edge.
            canvas.drawText(
                "${gapIndex + pos + 1}",
                gap * (pos + gapIndex) + marginX - (bounds.width() / 2),
                height.toFloat(),
                textPaint
            )
        }


        for (pos in sleepTimePoints.indices) {
            // Each column rises value / 3600 * sleepTimeGap pixels. For example, 28800 gives 8 *
            // sleepTimeGap. Both ends are pulled in by half the stroke width, because round caps
            // extend that far past each end. Zero values draw nothing.
            val value = sleepTimePoints[pos]
            if (value > 0)
                canvas.drawLine(
                    gap * (pos + gapIndex) + marginX,
                    height - marginY - columnGrayPaint.strokeWidth / 2,
                    gap * (pos + gapIndex) + marginX,
                    height - (value / 3600f * sleepTimeGap + marginY) + columnGrayPaint.strokeWidth / 2,
                    columnGrayPaint
                )
        }

        for (pos in snoreTimePoints.indices) {
            val value = snoreTimePoints[pos]

            myLog("y:${value}---snoreTimePoints:${ceil(value / 3600.toDouble())}--snoreTimeGap:${snoreTimeGap}")
            if (value > 0)
                // Same geometry as the gray columns. Here, though, ceil is applied to the scaled
                // pixel height, so the column top moves up to the next whole pixel.
                canvas.drawLine(
                    gap * (pos + gapIndex) + marginX,
                    height - marginY - columnPaint.strokeWidth / 2,
                    gap * (pos + gapIndex) + marginX,
                    (height - marginY + columnPaint.strokeWidth / 2 - ceil(value / 3600.toDouble() * snoreTimeGap)).toFloat(),
                    columnPaint
                )
        }

        if (hasDataCount > 0) {
            //绘制折线
            canvas.drawPath(path, pathPaint)


            // The dots sit exactly on the path vertices built by buildPath.
            snorePoints.forEachIndexed { index, value ->
                canvas.drawPoint(
                    (index + gapIndex) * gap + marginX,
                    height - value * snoreCountGap - marginY, pointPaint
                )
            }
        }
    }

    fun resetData() {
        snorePoints.clear()
        snoreTimePoints.clear()
        sleepTimePoints.clear()
    }

    /**
     * Scroll extent reported to the base class: one gap per record plus the left margin.
     */
    override fun getContentWidth(): Float {
        return snoreList.size * gap + marginX
    }

    override fun getContentHeight(): Float {
        return 0F
    }

    override fun canDragX(): Boolean {
        return when (chartType) {
            0 -> false
            else -> true
        }
    }

    override fun canDragY(): Boolean {
        return false
    }

    override fun txChange(tx: Float) {
        // The sign of tx is dropped, and gapIndex = floor(|tx| / gap). For example, tx -320 with a
        // gap of 150 gives 2, which addPoint turns into 1.
        gapIndex = ((when {
            tx < 0 -> -tx
            else -> tx
        }) / gap).toInt()
        addPoint()
        invalidate()
    }

    override fun tyChange(ty: Float) {
    }

    /**
     * Replaces all lists and the data count, then seeds the window. It does not change gapIndex.
     */
    fun setData(data: List<SnoreWeekOrMouthBean.ObjBean.CurListBean>, chartType: Int = 0) {
        this.chartType = chartType
        snorePoints.clear()
        snoreTimePoints.clear()
        sleepTimePoints.clear()

        snoreList.clear()
        snoreTimeList.clear()
        sleepTimeList.clear()
        hasDataCount = 0

        for (bean in data) {
            if (bean.aspEnterSleepDuration > 0) {
                hasDataCount++
            }
            //鼾声
            snoreList.add(bean.aspAntiSnoreTime)
            //鼾声时间
            snoreTimeList.add(bean.aspSnoreCycleDuration)
            //入睡时间
            sleepTimeList.add(bean.aspEnterSleepDuration)
        }

        // Type 0 copies records 0 to 6; other types copy records 0 to 9. The data must hold at
        // least that many records, or the list index throws IndexOutOfBoundsException.
        when (chartType) {
            0 -> for (i in 0..6) {
                snorePoints.add(snoreList[i])

                snoreTimePoints.add(snoreTimeList[i])

                sleepTimePoints.add(sleepTimeList[i])
            }
            else -> for (i in 0..9) {
                snorePoints.add(snoreList[i])

                snoreTimePoints.add(snoreTimeList[i])

                sleepTimePoints.add(sleepTimeList[i])
            }
        }

        invalidate()

    }

    /**
     * Only the type changes. The window lists and the drag and touch behaviour follow the new
     * value on their next use.
     */
    fun setChartType(type: Int) {
        chartType = type
        invalidate()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {

        // Asking the parent not to intercept keeps horizontal drags on the chart while it is
        // scrollable.
        if (chartType != 0) parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(event)
    }
}
