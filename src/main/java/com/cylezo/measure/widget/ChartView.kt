/*
 * Draws a horizontally scrollable line chart: a smoothed curve through the values, a dot and a
 * one-decimal label at each point, and a highlighted point with a dashed leader and a rounded text
 * box. addPoints stores the data and resets scroll state. onDraw rebuilds geometry in formatPoint
 * only when the whole-gap scroll offset changes, does a one-time scroll to the requested index,
 * then draws everything translated by tx. Dragging moves tx directly, a fling animates it through
 * a ValueAnimator, and a tap close to a point selects it and notifies the listener. The curve
 * comes from cubic splines fitted separately to the x and y coordinates, each sampled in STEPS
 * straight pieces.
 */
package com.cylezo.measure.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.cylezo.common.utils.loge
import java.util.LinkedList

class ChartView : View {

    /**
     * Receives the index into the values list of the point that was tapped.
     */
    interface OnClickPointListener {
        fun onClick(position: Int)
    }

    /**
     * Invoked from ACTION_UP only when the tap resolves to a point; may be null.
     */
    var onClickPointListener: OnClickPointListener? = null

    /**
     * 折线宽度
     */
    private var lineWidth = 0f

    /**
     * 小结点半径
     */
    private var radius1 = 0f

    /**
     * 大结点内径
     */
    private var radius2 = 0f

    /**
     * Number of straight line pieces that approximate each spline segment; more pieces give a
     * smoother curve but more path vertices.
     */
    private val STEPS = 20
    /**
     * Rebuilt by calculateBezier whenever formatPoint recomputes, and cleared in clearBezier.
     */
    private var path = Path()

    /**
     * 坐标的点
     */
    private var points = ArrayList<Point>()

    /**
     * 坐标的点
     */
    private var pointsX = ArrayList<Int>()

    /**
     * 坐标的点
     */
    private var pointsY = ArrayList<Int>()


    /**
     * 文本值
     */
    private var textValues = ArrayList<PointValue>()

    /**
     * 原始的值
     */
    private var values = ArrayList<PointValue>()

    /**
     * y方向最大值
     */
    private var max = 0f

    /**
     * y方向最小值
     */
    private var min = 0f

    /**
     * 开始结束的index
     */
    private var startIndex = 0
    /**
     * points and textValues hold only values[startIndex..endIndex], in order, so
     * drawClickPositionElement converts a value index to a points index by counting back from
     * endIndex.
     */
    private var endIndex = 0
    /**
     * One-shot flag set by addPoints and consumed in the first onDraw after it, once formatPoint
     * has computed pointGap from the view width.
     */
    private var isScroll2Position = true
    private var scroll2Position = 0
    /**
     * The window of built points is startRange + appendPoint - 5 through endRange + appendPoint,
     * clamped to the data; with appendPoint 3 that is index 0 (clamped from -2) through 18.
     */
    private var startRange = 0
    private var endRange = 15
    /**
     * Cached result of getAppendPoint; -1 never matches it, so the next formatPoint always
     * rebuilds.
     */
    private var appendPoint = -1
    /**
     * Used for the line, the point rings, the label box and the dashed leader.
     */
    private var themeColor = Color.parseColor("#D3A76D")

    /**
     * 手势检测器
     */
    private lateinit var gestureDetector: GestureDetector

    /**
     * 每个点间的间隔，为屏幕宽/一屏显示的点数
     */
    private var pointGap = 0

    /**
     * 一屏要显示几个点, 奇数
     */
    private var howManyPointsOnAScreen = 5

    /**
     * x方向偏移量
     */
    private var tx = 0f
    /**
     * 手势中的坐标点
     */
    private var mx = 0f
    /**
     * 手势结束的点
     */
    private var ux = 0f
    /**
     * ux/uy are set on ACTION_UP and dx/dy on ACTION_DOWN; all four are zeroed after a fling or a
     * resolved tap.
     */
    private var uy = 0f
    /**
     * 手势开始的点
     */
    private var dx = 0f
    private var dy = 0f
    /**
     * 滑动时x的最大值
     */
    private var maxTx = 0f
    /**
     * 滑动时x的最小值
     */
    private var minTx = 0f

    /**
     * Its text size sets both the label offset above each point and the vertical padding in
     * value2Y.
     */
    private lateinit var textPaint: Paint
    /**
     * 点的颜色
     */
    private lateinit var bigPointPaint: Paint
    /**
     * 一堆纯色画笔(大圆)
     */
    private lateinit var paint: Paint
    /**
     * 虚线
     */
    private lateinit var dottedLinePaint: Paint
    /**
     * 点击后显示的矩形框
     */
    private lateinit var rectPaint: Paint

    /**
     * 点击的点
     */
    private var clickPointPosition = -1

    /**
     * Drives fling and scroll-to-position animations; cancelled on touch down and in addPoints.
     */
    private var valueAnimator: ValueAnimator? = null
    /**
     * Last animated value, so each animation frame adds only the increment to tx. It is reset to 0
     * on touch down and in addPoints, before a new animation starts.
     */
    private var oldSpeedTX = 0f

    /**
     * Runs from both constructors. Ring stroke width is (radius2 - radius1) * 2, which is 2dp
     * here.
     */
    private fun init() {
        lineWidth = dp2px(3f)
        radius1 = dp2px(2f)
        radius2 = dp2px(3f)

        // Only onFling is overridden, so the detector is used only to start fling animations.
        gestureDetector = GestureDetector(context, simpleOnGestureListener)

        // Shared by getLinePaint, getStrokePointCirclePaint and getPointCirclePaint. Each getter
        // reconfigures and returns this same object, so use its result before calling another
        // getter.
        paint = Paint().apply {
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
        }

        rectPaint = Paint().apply {
            isAntiAlias = true
            color = themeColor
            style = Paint.Style.FILL
            setShadowLayer(dp2px(5f), 0f, 0f, Color.parseColor("#2F2F2F"))
        }
        bigPointPaint = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#24C789")
            style = Paint.Style.FILL
        }
        textPaint = Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
            textSize = dp2px(14f)
            textAlign = Paint.Align.CENTER
        }

        dottedLinePaint = Paint().apply {
            isAntiAlias = true
            // Dash intervals are raw pixels: 3 on, 2 off.
            pathEffect = DashPathEffect(floatArrayOf(3f, 2f), 0f)
            color = themeColor
        }
    }

    /**
     * The detector sees ACTION_UP before onTouchEvent's own branch does. Zeroing dx and dy here
     * means getClickPointPosition measures the tap movement from 0 instead of from the down
     * position.
     */
    private val simpleOnGestureListener: GestureDetector.SimpleOnGestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            ux = 0f
            uy = 0f
            dx = 0f
            dy = 0f

            // The velocity in px/s is used directly as the scroll distance; scroll clamps it.
            scroll(velocityX)
            return super.onFling(e1, e2, velocityX, velocityY)
        }
    }

    /**
     * Copies the data, selects and later centres scroll2Position, and forces a rebuild on the next
     * draw. The default selects the last value; for an empty list it is -1, and onDraw returns
     * early anyway.
     */
    fun addPoints(values: ArrayList<PointValue>, scroll2Position: Int = values.size - 1) {
        this.values.clear()
        this.values.addAll(values)
        this.scroll2Position = scroll2Position
        this.clickPointPosition = scroll2Position
        isScroll2Position = true
        appendPoint = -1
        valueAnimator?.cancel()
        tx = 0f
        oldSpeedTX = 0f
        invalidate()
    }

    /**
     * Always returns true so the view receives the rest of the gesture. A move shifts tx by the
     * distance since the previous event and clamps it with limitTx.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        gestureDetector.onTouchEvent(event)
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                valueAnimator?.cancel()
                dx = event.x
                dy = event.y
                mx = event.x
                oldSpeedTX = 0f
            }
            MotionEvent.ACTION_MOVE -> {
                tx += event.x - mx
                mx = event.x
                limitTx()
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                ux = event.x
                uy = event.y

                // Both calls return the same index, since no state changes between them.
                if (getClickPointPosition() != -1) {
                    clickPointPosition = getClickPointPosition()
                    onClickPointListener?.onClick(clickPointPosition)
                    invalidate()
                    ux = 0f
                    uy = 0f
                    dx = 0f
                    dy = 0f
                }
            }
        }
        return true
    }

    /**
     * Resolves a tap to a value index. It returns -1 if the finger moved more than a quarter gap,
     * or if the tap lies more than a quarter gap from a point in x or y. Example: gap 200, tx
     * -400, ux 610 gives content x 1010 and f = 10, so index 5. ux 780 gives f = 180, which is at
     * least 150, so index 6. f = 100 gives -1.
     */
    private fun getClickPointPosition(): Int {
        val result: Int
        val offset = pointGap * 0.25

        if (Math.abs(dx - ux) > offset || Math.abs(dy - uy) > offset) {
            return -1
        }
        val f = (-tx + ux) % pointGap
        // Kotlin % keeps the sign of the dividend, so f is negative only for taps left of content
        // x 0.
        if (f < 0) { // 点到起始点左边
            result = -1
        } else if (f <= offset) {
            result = ((-tx + ux) / pointGap).toInt()
        } else if (f >= offset * 3) {
            result = ((-tx + ux) / pointGap).toInt() + 1
        } else {
            result = -1
        }
        // result indexes values, not points, so it is bounded by values.size.
        if (result != -1 && result < values.size) {
            val y = value2Y(values[result].value)
            // 找到了position
            if (uy in (y - offset)..(y + offset)) {
                return result
            }
        }
        return -1
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * formatPoint must run before scroll2Position because the scroll target needs pointGap. Point
     * coordinates are in content space, hence the translate. The highlight is drawn last so it
     * sits on top.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (values.size <= 0) return
        formatPoint()
        scroll2Position()
        canvas.run {
            translate(tx, 0f)
            drawCurve(canvas)
            drawPoint(canvas)
            drawText(canvas)
            drawClickPositionElement(canvas)
        }
    }

    /**
     * Target tx is -(index*gap) + gap*count/2 (integer math), which puts the point in the middle
     * of the screen. Example: gap 200, index 10 gives -1500, so the point lands at screen x 500.
     * scroll adds this as a displacement, and addPoints has just set tx to 0.
     */
    private fun scroll2Position() {
        if (isScroll2Position) {
            scroll((-(scroll2Position * pointGap) + (pointGap * howManyPointsOnAScreen / 2)).toFloat())
            isScroll2Position = false
        }
    }

    /**
     * points ends at endIndex, so the selected point sits at size-1-(endIndex-clickPointPosition).
     * Example: window 3..18 with 16 points and selection 10 gives 15 - 8 = 7, which is 10 - 3. If
     * the selection falls outside the built window, nothing is drawn.
     */
    private fun drawClickPositionElement(canvas: Canvas) {
        if (clickPointPosition != -1) {
            points.let {
                val delta = (endIndex - clickPointPosition)
                val index = it.size - 1 - delta
                if (index < 0) return
                if (index > it.size - 1) return
                val point = it[index]
                canvas.drawCircle(point.x.toFloat(), point.y.toFloat(), radius2 * 2, getPointCirclePaint())
                canvas.drawCircle(point.x.toFloat(), point.y.toFloat(), radius2 * 2, getStrokePointCirclePaint())
                canvas.drawCircle(point.x.toFloat(), point.y.toFloat(), radius1 * 1.5f, bigPointPaint)
                drawRectAndInRectText(canvas, point)
            }
        }
    }

    /**
     * The box is 1.5 gaps wide and a third of a gap tall. It is placed half the view height above
     * the point when the point is in the lower half, and below it otherwise; the first top/bottom
     * values are always overwritten. The dashed leader runs from the point to the box top.
     */
    private fun drawRectAndInRectText(canvas: Canvas, clickPoint: Point) {
        val rect = RectF().apply {
            left = clickPoint.x - pointGap * 0.75f
            right = clickPoint.x + pointGap * 0.75f
            top = clickPoint.y - pointGap / 6f
            bottom = clickPoint.y + pointGap / 6f

            if (clickPoint.y > height / 2) {
                // 上
                top = clickPoint.y - height / 2f
                bottom = clickPoint.y - height / 2 + pointGap / 3f
            } else {
                // 下
                top = clickPoint.y + height / 2 - pointGap / 3f
                bottom = clickPoint.y + height / 2f
            }
        }

        // 画虚线
        canvas.drawLine(clickPoint.x.toFloat(), clickPoint.y.toFloat(), clickPoint.x.toFloat(), rect.top, dottedLinePaint)
        // 画矩形
        canvas.drawRoundRect(rect, dp2px(2f), dp2px(2f), rectPaint)
        val text = values[clickPointPosition].rectText
        // The baseline is the box middle plus a third of the text size, to centre the text
        // visually in the box.
        canvas.drawText(text, clickPoint.x.toFloat(), rect.top + (rect.bottom - rect.top) / 2 + (textPaint.textSize) / 3, textPaint)
    }


    /**
     * textValues is parallel to points, so each label is that point's value with one decimal,
     * drawn one text height above it.
     */
    private fun drawText(canvas: Canvas) {
        points.forEachIndexed { index, point ->
            val text = String.format("%.1f", textValues[index].value)
            canvas.drawText(text, point.x.toFloat(), point.y.toFloat() - textPaint.textSize, textPaint)
        }
    }

    private fun drawPoint(canvas: Canvas) {
        points.forEach {
            canvas.drawCircle(it.x.toFloat(), it.y.toFloat(), radius1, getPointCirclePaint())
            canvas.drawCircle(it.x.toFloat(), it.y.toFloat(), radius2, getStrokePointCirclePaint())
        }
    }

    /**
     * 画贝塞尔
     */
    private fun drawCurve(canvas: Canvas) {
        canvas.drawPath(path, getLinePaint())
    }

    /**
     * Number of whole gaps scrolled, ignoring direction. Example: tx -450 with gap 200 gives 2.
     */
    private fun getAppendPoint() = Math.abs((tx / pointGap).toInt())

    /**
     * Animates a displacement over one second with deceleration. It is clamped up front so that,
     * from the current tx, the end lands inside [minTx, maxTx].
     */
    private fun scroll(xVelocity: Float) {
        var absXVelocity = xVelocity
        when {
            tx + xVelocity > maxTx -> absXVelocity = maxTx - tx
            tx + xVelocity < minTx -> absXVelocity = minTx - tx
        }
        valueAnimator = ValueAnimator.ofFloat(0f, absXVelocity).also {
            it.addUpdateListener { animation ->
                val speed = animation.animatedValue as Float
                tx += (speed - oldSpeedTX)
                loge(tx)
                oldSpeedTX = speed
                invalidate()
            }
            it.interpolator = DecelerateInterpolator()
            it.duration = 1000
            it.start()
        }
    }

    /**
     * Rebuilds only when the whole-gap offset changes. values is non-empty here because onDraw
     * returns early otherwise. The ±3 padding keeps the extreme values off the top and bottom
     * bounds.
     */
    private fun formatPoint() {
        if (getAppendPoint() == appendPoint) return
        clearBezier()
        appendPoint = getAppendPoint()
        pointGap = getPointGap()
        limitMaxMinTx()
        max = values.maxByOrNull { it.value }!!.value + 3
        min = values.minByOrNull { it.value }!!.value - 3
        setStartEndIndex()

        // x is in content coordinates: index times gap, before the onDraw translate.
        for (i in startIndex..endIndex) {
            val value = values[i].value
            val point = Point()
            point.x = pointGap * i
            point.y = value2Y(value)
            points.add(point)
            textValues.add(values[i])
        }
        calculateBezier()
    }

    /**
     * 值 转 Y坐标
     */
    private fun value2Y(value: Float): Int {
        // y = ((value-min)*(h-2T)/(max-min))+T
        val y = ((value - min) * ((height - textPaint.textSize * 2) / (max - min)) + textPaint.textSize).toInt()
        // Maps min..max onto textSize..height-textSize and flips it, since canvas y grows
        // downward. Example: height 600, textSize 40, min 10, max 30, value 20 gives
        // 10*(520/20)+40 = 300.
        return (height - y)
    }

    /**
     * 设置开始和结束下标
     */
    private fun setStartEndIndex() {
        val showPieNumber = startRange + appendPoint
        startIndex = showPieNumber - 5
        endIndex = endRange + appendPoint
        if (startIndex < 0) {
            startIndex = 0
        }
        if (endIndex >= values.size) {
            endIndex = values.size - 1
        }
    }


    /**
     * maxTx lets the first point reach screen centre (less 1px), and minTx lets the last point
     * reach it. Example: gap 200, 5 per screen, 11 values gives 499 and -1501. With one value
     * minTx would be 499, so it is raised to 0.
     */
    private fun limitMaxMinTx() {
        maxTx = pointGap.toFloat() * howManyPointsOnAScreen / 2 - 1
        minTx = maxTx + -(values.size - 1) * pointGap
        if (minTx > 0) minTx = 0f
    }

    /**
     * Integer division, so any leftover pixels of the width are dropped.
     */
    private fun getPointGap(): Int {
        return width / howManyPointsOnAScreen
    }

    private fun getLinePaint(): Paint {
        return paint.apply {
            style = Paint.Style.STROKE
            strokeWidth = lineWidth
            color = themeColor
        }
    }

    /**
     * 描边的点
     */
    private fun getStrokePointCirclePaint(): Paint {
        return paint.apply {
            color = themeColor
            style = Paint.Style.STROKE
            strokeWidth = (radius2 - radius1) * 2
        }
    }

    /**
     * 点
     */
    private fun getPointCirclePaint(): Paint {
        return paint.apply {
            style = Paint.Style.FILL
            strokeWidth = lineWidth
            color = Color.WHITE
        }
    }

    /**
     * 清空贝塞尔相关数据
     */
    private fun clearBezier() {
        path.reset()
        points.clear()
        pointsX.clear()
        pointsY.clear()
        textValues.clear()
    }

    /**
     * x and y are each fitted as a spline over the point index, giving a parametric curve through
     * every point. At least two points are needed because calculate reads x[1].
     */
    private fun calculateBezier() {
        if (points.size < 2) return
        // 计算坐标
        for (p in points) {
            pointsX.add(p.x)
            pointsY.add(p.y)
        }
        path.moveTo(points[0].x.toFloat(), points[0].y.toFloat())
        val xc = calculate(pointsX)
        val yc = calculate(pointsY)
        for (j in xc.indices) {
            for (i in 1..STEPS) {
                val u = i.toFloat() / STEPS
                path.lineTo(xc[j].eval(u), yc[j].eval(u))
            }
        }
    }

    /**
     * 限制位移
     */
    private fun limitTx() {
        if (tx >= maxTx)
            tx = maxTx
        if (tx <= minTx)
            tx = minTx
    }

    /**
     * dp转换为px
     */
    private fun dp2px(dp: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /**
     * Evaluates a + b·u + c·u² + d·u³ by Horner's rule for u in 0..1.
     */
    private class Cubic(var a: Float, var b: Float, var c: Float, var d: Float) {
        fun eval(u: Float): Float {
            return (((d * u) + c) * u + b) * u + a
        }
    }

    /**
     * Solves the tridiagonal system 2D0+D1 = 3(x1-x0), D(i-1)+4Di+D(i+1) = 3(x(i+1)-x(i-1)),
     * D(n-1)+2Dn = 3(xn-x(n-1)) for end-point derivatives, using forward elimination (gamma,
     * delta) then back substitution. Evenly spaced x = g·i gives every D = g.
     */
    private fun calculate(x: List<Int>): List<Cubic> {
        var i: Int
        val n = x.size - 1
        val gamma = FloatArray(n + 1)
        val delta = FloatArray(n + 1)
        val D = FloatArray(n + 1)
        gamma[0] = 1.0f / 2.0f
        i = 1
        while (i < n) {
            gamma[i] = 1 / (4 - gamma[i - 1])
            i++
        }
        gamma[n] = 1 / (2 - gamma[n - 1])

        delta[0] = 3 * (x[1] - x[0]) * gamma[0]
        i = 1
        while (i < n) {
            delta[i] = (3 * (x[i + 1] - x[i - 1]) - delta[i - 1]) * gamma[i]
            i++
        }
        delta[n] = (3 * (x[n] - x[n - 1]) - delta[n - 1]) * gamma[n]

        D[n] = delta[n]
        i = n - 1
        while (i >= 0) {
            D[i] = delta[i] - gamma[i] * D[i + 1]
            i--
        }

        /* now compute the coefficients of the cubics  */
        val cubics = LinkedList<Cubic>()
        i = 0
        while (i < n) {
            // These coefficients make eval(0) = x[i], eval(1) = x[i+1] and the slopes D[i],
            // D[i+1]. With all D = g, c and d become 0, so x grows linearly in u.
            val c = Cubic(x[i].toFloat(), D[i], 3 * (x[i + 1] - x[i]) - 2 * D[i] - D[i + 1],
                    2 * (x[i] - x[i + 1]) + D[i] + D[i + 1])
            cubics.add(c)
            i++
        }
        return cubics
    }

    /**
     * value is plotted and labelled; rectText is shown in the box when the point is selected.
     */
    data class PointValue(val value: Float, val rectText: String)
}
