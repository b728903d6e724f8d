/*
 * Draws a scrollable chart of per-day sleep data: a line for snore counts, gray columns for sleep
 * time and colored columns for snore time. The three full series lists are cut into visible
 * windows by addPoint. Those windows are read by drawUi, which runs buildPath, and by the fixed
 * axis layer in drawUpperUiNoTranslate. onMeasure must run before drawing, because it sets the
 * spacing values that every coordinate uses and refills the lists. txChange turns a horizontal
 * drag into gapIndex, rebuilds the window and redraws.
 */
package com.cylezo.uikit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import com.cylezo.rentevia_common.ktx.getTextBounds
import com.cylezo.rentevia_common.ktx.sp2px

class UISnoreWeekOrMouthChartView : UIDragView {
    /**
     * Full series, one entry per day; the two time lists must be at least as long as snoreList,
     * because addPoint indexes all three by the same position.
     */
    var snoreList = ArrayList<Int>()
    var snoreTimeList = ArrayList<Int>()
    var sleepTimeList = ArrayList<Int>()

    /**
     * Visible slice of each series, rebuilt by addPoint and read by the draw methods.
     */
    var snorePoints = ArrayList<Int>()
    var snoreTimePoints = ArrayList<Int>()
    var sleepTimePoints = ArrayList<Int>()

    //点画笔
    var pointPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    //path画笔
    var pathPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    //text画笔
    var textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    //Y轴刻度线画笔
    var lineYPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    //柱形画笔
    var columnPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    //黑色矩形画笔
    var rectPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    //柱形画笔
    var columnGrayPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    //路劲
    var path = Path()

    /**
     * marginX leaves room for the left and right axis labels; marginY lifts the baseline above the
     * bottom day numbers.
     */
    var marginX = 100f
    var marginY = 50f

    //空隙
    private var gap: Float = 0f
    private var gapY: Int = 0
    private var snoreCountGap = 0f
    private var snoreTimeGap = 0f
    private var sleepTimeGap = 0f

    /**
     * Number of whole columns scrolled past, set by txChange and added to every x position and
     * data index.
     */
    var gapIndex = 0

    private var lYNums: Int = 0

    private var rYNums: Int = 0

    /**
     * Window bounds before the gapIndex offset; the end is exclusive, so at most nine entries are
     * shown.
     */
    var startIndex = 0

    var endIndex = 9

    private var pointColor = 0
    private var pathColor = 0
    private var lineXColor = 0
    private var lineYColor = 0

    private var lMinY = 0
    private var lMaxY = 20
    private var lStep = 1

    private var rMinY = 0
    private var rMaxY = 20
    private var rStep = 1

    private var chartType = 0 //0 week 1 mouth

    /**
     * 处理显示的点
     */
    private fun addPoint() {
        snorePoints.clear()
        snoreTimePoints.clear()
        sleepTimePoints.clear()
        // The loop stops at snoreList.size, so a window past the end is cut short; for example,
        // gapIndex 3 over 7 entries copies indices 3 to 6.
        for (index in startIndex + gapIndex until endIndex + gapIndex) {
            if (index == snoreList.size) {
                break
            }
            snorePoints.add(snoreList[index])
            snoreTimePoints.add(snoreTimeList[index])
            sleepTimePoints.add(sleepTimeList[index])

        }
    }

    init {
        pointPaint.apply {
            strokeWidth = 20f
            strokeCap = Paint.Cap.ROUND
        }
        pathPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = 5f
            strokeCap = Paint.Cap.ROUND
        }
        textPaint.apply {
            style = Paint.Style.FILL
            textSize = sp2px(13, context)
        }
        lineYPaint.apply {
            style = Paint.Style.FILL
            strokeWidth = 4F
            strokeCap = Paint.Cap.ROUND
        }
        columnPaint.apply {
            style = Paint.Style.FILL
            strokeWidth = 20f
            strokeCap = Paint.Cap.ROUND
        }
        rectPaint.apply {
            style = Paint.Style.FILL
            color = Color.BLACK
        }
        columnGrayPaint.apply {
            style = Paint.Style.FILL
            strokeWidth = 20f
            strokeCap = Paint.Cap.ROUND
            color = Color.parseColor("#5540434E")
        }
    }

    constructor(context: Context?) : super(context) {
        initStyle()
    }
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val ta = context?.obtainStyledAttributes(attrs, R.styleable.UISnoreWeekOrMouthChartView)
        if (ta != null) {
            pointColor = ta.getColor(R.styleable.UISnoreWeekOrMouthChartView_point_color, 0)
            pathColor = ta.getColor(R.styleable.UISnoreWeekOrMouthChartView_path_color, 0)
            lineXColor = ta.getColor(R.styleable.UISnoreWeekOrMouthChartView_lineX_color, 0)
            lineYColor = ta.getColor(R.styleable.UISnoreWeekOrMouthChartView_lineY_color, 0)
            lMinY = ta.getInt(R.styleable.UISnoreWeekOrMouthChartView_left_min_Y, 0)
            lMaxY = ta.getInt(R.styleable.UISnoreWeekOrMouthChartView_left_max_Y, 0)
            lStep = ta.getInt(R.styleable.UISnoreWeekOrMouthChartView_left_step_Y, lStep)
            rMinY = ta.getInt(R.styleable.UISnoreWeekOrMouthChartView_right_min_Y, 0)
            rMaxY = ta.getInt(R.styleable.UISnoreWeekOrMouthChartView_right_max_Y, 0)
            rStep = ta.getInt(R.styleable.UISnoreWeekOrMouthChartView_right_step_Y, rStep)
            chartType = ta.getInt(R.styleable.UISnoreWeekOrMouthChartView_chart_type, 0)
            ta.recycle()

        }
        initStyle()
    }

    private fun initStyle() {
        pointPaint.apply {
            color = pointColor
        }
        pathPaint.apply {
            color = pathColor
        }
        columnPaint.apply {
            color = pointColor
        }
        textPaint.apply { color = lineXColor }
        lineYPaint.apply {
            color = lineYColor
        }
        // Tick count including both ends; for example, min 0, max 20 and step 5 give 5 ticks.
        lYNums =
            (lMaxY - lMinY) / lStep + 1
        rYNums =
            (rMaxY - rMinY) / rStep + 1
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Integer division sets the column spacing to one eighth of the width; for example, width
        // 1080 gives 135.
        gap = (measuredWidth / 8).toFloat()
        // For example, height 600 with 5 ticks gives gapY 120, so the top tick sits 480 above the
        // baseline.
        gapY = measuredHeight / lYNums
        // Pixels per unit, sized so that a snore count of 50 reaches the top tick (480 / 50 =
        // 9.6); the two time scales map a value of 10 to the top (48 each).
        snoreCountGap = ((lYNums - 1) * gapY) / 50f
        snoreTimeGap = ((lYNums - 1) * gapY) / 10f
        sleepTimeGap = ((lYNums - 1) * gapY) / 10f

        snoreList.clear()
        snoreTimeList.clear()
        sleepTimeList.clear()
        // Week charts hold 7 entries and all other types hold 31.
        if (chartType == 0) {
            for (I in 0..6) {
                snoreList.add((Math.random() * 50).toInt())
                snoreTimeList.add((Math.random() * 4).toInt() + 2)
                sleepTimeList.add((Math.random() * 4).toInt() + 6)
            }
        } else {
            for (I in 0..30) {
                snoreList.add((Math.random() * 50).toInt())
                snoreTimeList.add((Math.random() * 4).toInt() + 2)
                sleepTimeList.add((Math.random() * 4).toInt() + 6)
            }
        }

        // The visible window is built only after the lists are refilled, so it never holds stale
        // values.
        addPoint()
    }

    /**
     * 构建路径
     */
    private fun buildPath() {
        path.reset()
        // x uses the data index (index + gapIndex) rather than the screen slot, so each point
        // keeps a fixed place in content space. y rises from the baseline by value times
        // snoreCountGap.
        snorePoints.forEachIndexed { index, i ->
            if (index == 0) {
                path.moveTo(marginX + (index + gapIndex) * gap, height - i * snoreCountGap - marginY)
            }
            //点坐标 x=(索引+gapIndex)*gap+marginX  y=高度-值*snoreCountGap-marginY
            path.lineTo(marginX + (index + gapIndex) * gap, height - i * snoreCountGap - marginY)
        }
    }

    override fun drawUi(canvas: Canvas) {
        buildPath()
        // Day numbers are 1-based, centred under each column and drawn on the bottom edge of the
        // view.
        snorePoints.forEachIndexed { index, _ ->
            //下方数字
            val textBounds = getTextBounds((gapIndex + index + 1).toString(), textPaint)
            canvas.drawText(
                (gapIndex + index + 1).toString(),
                marginX + (index + gapIndex) * gap - textBounds.width() / 2,
                height.toFloat(),
                textPaint
            )
        }
        // Half the stroke width is trimmed at each end so the round caps stay between the baseline
        // and the value's height.
        sleepTimePoints.forEachIndexed { index, i ->
            canvas.drawLine(marginX +  (index + gapIndex) * gap, height - marginY-columnGrayPaint.strokeWidth/2,  marginX + (index + gapIndex) * gap,  height - (marginY + i * sleepTimeGap)+columnGrayPaint.strokeWidth/2,
                columnGrayPaint
            )
        }
        // Snore-time columns are drawn after the gray sleep columns, so they paint over them, and
        // zero values are skipped. The snore line is drawn last so it sits on top of both.
        snoreTimePoints.forEachIndexed { index, i ->
            if (i != 0) {
                canvas.drawLine(
                    marginX + (index + gapIndex) * gap,
                    height - marginY-columnPaint.strokeWidth/2,
                    marginX + (index + gapIndex) * gap,
                    height - marginY-columnPaint.strokeWidth/2 - i * snoreTimeGap,
                    columnPaint
                )
            }
        }
        canvas.drawPath(path, pathPaint)
    }

    override fun drawUiNoTranslate(canvas: Canvas) {

    }

    override fun drawUpperUiNoTranslate(canvas: Canvas) {
        // Fills both side margins with black, 10 px short of the plot edges; the tick lines and
        // labels below are drawn on top of that fill.
        canvas.drawRect(0f, 0f, marginX - 10f, height.toFloat(), rectPaint)
        canvas.drawRect(width - marginX + 10f, 0f, width.toFloat(), height.toFloat(), rectPaint)
        //绘制对应的Y坐标
        for (y in 0 until lYNums) {
            canvas.drawLine(
                marginX,
                height - marginY - gapY * y,
                width - marginX,
                height - marginY - gapY * y,
                lineYPaint
            )
            // Labels are step*y counted from the minimum.
            val textBounds = getTextBounds((lMinY + lStep * y).toString(), textPaint)
            canvas.drawText(
                (lMinY + lStep * y).toString(),
                marginX - 30f - textBounds.width(),
                height - marginY - gapY * y + textBounds.height() / 2,
                textPaint
            )

        }
        // Right labels spread their own tick count over the same axis height as the left ticks.
        val rGapY = if (rYNums > 1) (lYNums - 1) * gapY / (rYNums - 1).toFloat() else 0f
        // Right labels sit 30 px right of the plot; for example, 5 left ticks at gapY 120 with 3
        // right ticks give rGapY 240.
        for (y in 0 until rYNums) {
            val textBounds = getTextBounds((rMinY + rStep * y).toString(), textPaint)
            canvas.drawText(

                (rMinY + rStep * y).toString(),
                width - marginX + 30f ,
                height - marginY - rGapY * y + textBounds.height() / 2,
                textPaint
            )
        }
    }

    override fun drawLowerUiNoTranslate(canvas: Canvas) {
    }

    override fun canDragX(): Boolean {
        // Only charts that are not type 0 can be scrolled sideways.
        return chartType!=0
    }

    override fun canDragY(): Boolean {
        return false
    }

    override fun getContentWidth(): Float {
        // Total scroll width is every column plus one margin; for example, 31 entries at gap 135
        // give 4285.
        return snoreList.size * gap + marginX
    }

    override fun getContentHeight(): Float {
        return 0f
    }

    override fun txChange(tx: Float) {
        // Only the distance dragged counts, so tx -300 and tx 300 give the same gapIndex.
        var dragX = tx
        if (tx < 0) {
            dragX = -dragX
        }
        // Whole gaps dragged, e.g. tx -300 with gap 135 gives 2, which is then lowered to 1.
        this.gapIndex = (dragX / gap).toInt()
        // The window starts one column before the number of whole gaps dragged.
        if (gapIndex >= 1) {
            gapIndex -= 1
        }
        addPoint()
        invalidate()
    }

    override fun tyChange(ty: Float) {

    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        if(chartType!=0){
            // For scrollable charts, stops the parent from taking the touch stream, so horizontal
            // drags reach this view.
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(event)
    }
}
