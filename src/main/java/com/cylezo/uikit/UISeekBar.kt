/*
 * Draws a horizontal seek bar: a grey background line, a progress line up to the current value, an
 * optional shadowed thumb circle, and a bubble with text that appears only while dragging. Every
 * draw starts with setParameter, which copies colours and widths into the paints and turns
 * progress into line endpoints through progress2XY. A drag does the reverse: xy2Progress turns the
 * touch x into a value, and the progress setter stores it, notifies the listener and redraws. Both
 * mappings share one track, inset on each side by the larger of thumbRadius and progressHeight.
 */
package com.cylezo.uikit

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import kotlin.math.abs
import kotlin.math.roundToInt

class UISeekBar : View {
    /**
     * Every callback has an empty default body, so implementers override only the ones they need.
     */
    interface OnSeekBarChangeListener {
        fun onProgressChanged(progress: Int) {}
        fun onStopTrackingTouch(progress: Int) {}
        fun onStartTrackingTouch(progress: Int) {}
    }

    var onSeekBarChangeListener: OnSeekBarChangeListener? = null

    /**
     * The listener runs before the backing field is written, so reading progress inside
     * onProgressChanged still returns the old value; invalidate runs on every assignment, even an
     * unchanged one.
     */
    var progress: Int = 50
        set(value) {
            if (field != value) {
                onSeekBarChangeListener?.onProgressChanged(value)
            }
            field = value
            invalidate()
        }

    private var min: Int = 0
    private var max: Int = 100

    /**
     * Holds the two endpoints of a drawn line; both lines here are horizontal at the view's
     * vertical centre.
     */
    data class Line(var x1: Float = 0f, var y1: Float = 0f, var x2: Float = 0f, var y2: Float = 0f)

    private lateinit var progressBackgroundPaint: Paint
    private var progressBackgroundColor: Int = Color.LTGRAY

    private lateinit var progressPaint: Paint
    private var progressColor: Int = Color.BLACK
    /**
     * Property initialisers run after the View super constructor, so context is already available
     * to dp2px here.
     */
    private var progressHeight: Float = dp2px(5)
    private var pLine = Line() //用于描述进度线位置的数据模型
    private var pbLine = Line() //用于描述进度背景线位置的数据模型

    private lateinit var thumbPaint: Paint
    private var thumbColor: Int = Color.WHITE
    private var thumbShadowColor: Int = Color.parseColor("#44000000")
    private var thumbRadius: Float = dp2px(8)

    private lateinit var popPaint: Paint
    private var popColor: Int = Color.GRAY
    private var popRadius: Float = dp2px(12)

    private lateinit var popTextPaint: Paint
    private var popTextSize: Float = dp2px(12)
    private var popTextColor: Int = Color.WHITE

    private var showThumb: Boolean = true
    private var showPop: Boolean = false

    private var backgroundRect: Rect? = null
    private var progressRect: Rect? = null
    private var thumbRect: Rect? = null

    constructor(context: Context) : super(context) {
        progressBackgroundPaint = Paint().apply { isAntiAlias = true }
        progressBackgroundPaint.strokeCap = Paint.Cap.ROUND
        progressPaint = Paint().apply { isAntiAlias = true }
        progressPaint.strokeCap = Paint.Cap.ROUND
        thumbPaint = Paint().apply { isAntiAlias = true }
        popPaint = Paint().apply { isAntiAlias = true }
        popTextPaint = Paint().apply {
            textSize = popTextSize
            color = popTextColor
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
        }
    }

    /**
     * Builds the same paints as the one-argument constructor, then lets XML attributes replace the
     * defaults; with a null context the attributes are skipped and the defaults stay.
     */
    @SuppressLint("Recycle")
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        progressBackgroundPaint = Paint().apply { isAntiAlias = true }
        progressBackgroundPaint.strokeCap = Paint.Cap.ROUND
        progressPaint = Paint().apply { isAntiAlias = true }
        progressPaint.strokeCap = Paint.Cap.ROUND
        thumbPaint = Paint().apply { isAntiAlias = true }
        popPaint = Paint().apply { isAntiAlias = true }
        popTextPaint = Paint().apply {
            textSize = popTextSize
            color = popTextColor
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
        }

        context?.let {
            val typeArray: TypedArray? = it.obtainStyledAttributes(attrs, R.styleable.UISeekBar)
            typeArray?.apply {
                progressColor = getColor(R.styleable.UISeekBar_ui_progress_color, progressColor)
                progressBackgroundColor = getColor(R.styleable.UISeekBar_ui_progress_background_color, progressBackgroundColor)
                popColor = getColor(R.styleable.UISeekBar_ui_pop_color, popColor)
                popTextColor = getColor(R.styleable.UISeekBar_ui_pop_text_color, popTextColor)
                thumbColor = getColor(R.styleable.UISeekBar_ui_thumb_color, thumbColor)
                popRadius = getDimension(R.styleable.UISeekBar_ui_pop_radius, popRadius)
                thumbRadius = getDimension(R.styleable.UISeekBar_ui_thumb_radius, thumbRadius)
                progressHeight = getDimension(R.styleable.UISeekBar_ui_progress_height, progressHeight)
                showThumb = getBoolean(R.styleable.UISeekBar_ui_show_thumb, showThumb)
                // Attributes are read in this order: max, then min, both inclusive bounds for
                // xy2Progress.
                max = getInt(R.styleable.UISeekBar_ui_max, max)
                min = getInt(R.styleable.UISeekBar_ui_min, min)
                recycle()
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Paints and line positions are recomputed on each draw, so changes to progress or to the
        // view size take effect on the next invalidate without any other bookkeeping.
        setParameter()
        canvas?.apply {
            drawProgress(this)
            if (showThumb) {
                drawThumb(this)
            }
            if (showPop) {
                drawPop(this)
                drawText(this)
            }
        }
    }

    private fun drawProgress(canvas: Canvas) { //进度条及背景
        backgroundRect = Rect(pbLine.x1.toInt(), pbLine.y1.toInt(), pbLine.x2.toInt(), pbLine.y2.toInt())
        progressRect = Rect(pLine.x1.toInt(), pLine.y1.toInt(), pLine.x2.toInt(), pLine.y2.toInt())
        canvas.drawLine(pbLine.x1, pbLine.y1, pbLine.x2, pbLine.y2, progressBackgroundPaint)
        canvas.drawLine(pLine.x1, pLine.y1, pLine.x2, pLine.y2, progressPaint)
    }

    private fun drawThumb(canvas: Canvas) { //Thumb
        thumbRect = Rect((getThumbCx() - thumbRadius).toInt(), (getThumbCy() - thumbRadius).toInt(), (getThumbCx() + thumbRadius).toInt(), (getThumbCy() + thumbRadius).toInt())
        canvas.drawCircle(getThumbCx(), getThumbCy(), thumbRadius, thumbPaint)
    }

    private fun drawPop(canvas: Canvas) { //Pop
        canvas.drawCircle(getPopCx(), getPopCy(), popRadius, popPaint)
    }

    private fun drawText(canvas: Canvas) {//Pop的文字
        canvas.drawText(getPopText(), getPopTextCx(), getPopTextCy(), popTextPaint)
    }


    private fun setParameter() {
        popPaint.color = popColor//画笔属性设置
        thumbPaint.color = thumbColor
        // The shadow sits 2dp left of and 2dp below the thumb, with a 4dp blur.
        thumbPaint.setShadowLayer(dp2px(4), dp2px(-2), dp2px(2), thumbShadowColor)
        progressPaint.color = progressColor
        progressPaint.strokeWidth = progressHeight
        progressBackgroundPaint.strokeWidth = progressHeight
        progressBackgroundPaint.color = progressBackgroundColor

        pbLine.apply {//背景条的位置计算
            x1 = left()
            y1 = getCy()
            x2 = right()
            y2 = getCy()
        }
        // The progress line shares its start and centre y with the background line; only its right
        // end follows progress.
        pLine.apply {//进度条的位置计算
            x1 = left()
            y1 = getCy()
            x2 = progress2XY(progress)
            y2 = getCy()
        }
    }

    //进度值转换为View坐标值或View坐标值转换进度值的计算公式
    private fun progress2XY(progress: Int): Float { return limit(getAverageValue() * (progress - min) + left(), left(), right()) }
    /**
     * Maps an x position to a value, rounded and clamped to min..max, as the inverse of
     * progress2XY. Example: width 400 at density 2 gives padding 16.5, track 16.5..383.5 and
     * 3.67px per unit for range 100; value 50 maps to 200, and x 200 maps back to 50.
     */
    private fun xy2Progress(xOrY: Float): Int { return limit(((xOrY - left()) / getAverageValue() + min).roundToInt(), min, max) }


    private fun getPopCx(): Float {//计算Pop的中心X坐标
        return pLine.x2
    }

    private fun getPopCy(): Float {//计算Pop的中心Y坐标
        // The offset is negative, so the bubble sits above the bar, clear of the thumb by 5dp.
        return getCy() + getDistanceBetweenPopAndProgress()
    }

    private fun getPopTextCx(): Float {//计算Pop的文字中心X坐标
        return getPopCx()
    }

    private fun getPopTextCy(): Float {//计算Pop的文字中心Y坐标
        // drawText places its y at the baseline, so adding half the text height roughly centres
        // the glyphs on the bubble's centre.
        return getPopCy() + getTextHeight(getPopText()) / 2
    }

    private fun getPopText(): String {
        // Integer division shows a tenth of progress, so 57 shows "5".
        return (progress / 10).toString()
    }

    private fun getDistanceBetweenPopAndProgress(): Float {//进度条与Pop圆的间距
        return -(thumbRadius + popRadius + dp2px(5))
    }

    private fun getThumbCx(): Float {//计算Thumb的中心X坐标
        return pLine.x2
    }

    private fun getThumbCy(): Float {//计算Thumb的中心Y坐标
        return getCy()
    }

    private fun getTextWidth(text: String): Int {//计算文字的宽度
        val rect = Rect()
        popTextPaint.getTextBounds(text, 0, text.length, rect)
        return rect.width()
    }

    private fun getTextHeight(text: String): Int {//计算文字的高度
        val rect = Rect()
        popTextPaint.getTextBounds(text, 0, text.length, rect)
        return rect.height()
    }

    private fun getAverageValue(): Float {//计算平均值
        // Pixels per unit of value; the track width is divided by max - min.
        return (right() - left()) / getRange()
    }

    private fun getCx(): Float {//计算View的横向中心点
        return width / 2f
    }

    private fun getCy(): Float {//纵向中心点
        return height / 2f
    }

    private fun getRange(): Int {//计算正在显示的数值范围
        return max - min
    }

    private fun left(): Float {
        return getPadding()
    }

    private fun top(): Float {
        return getPadding()
    }

    private fun right(): Float {
        return width - getPadding()
    }

    private fun bottom(): Float {
        return height - getPadding()
    }

    private fun getPadding(): Float {
        // The inset keeps a thumb or a round line cap at either end from being cut off at the view
        // edge.
        return Math.max(thumbRadius, progressHeight)
    }


    /**********************************************
     *                 触摸处理区
     ***********************************************/

    private var deltaX = 0f
    private var deltaY = 0f
    private var mLastX = 0
    private var mLastY = 0
    private var touchX = 0f
    private var touchY = 0f
    private var upX = 0f
    private var upY = 0f

    /**
     * The gesture is measured from the ACTION_DOWN point, and mLastX and mLastY are not updated on
     * move. Returning true keeps the later move and up events coming to this view.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        var mx = event.x.toInt()
        var my = event.y.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A press alone sets no progress; the value changes only once a move passes the
                // check below.
                mLastX = event.x.toInt()
                mLastY = event.y.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                var x = mx - mLastX // 手机屏幕的坐标系，左上角为（0,0）,x,y轴正向使用过程中只需要知道移动方向就行了
                var y = my - mLastY
                // With a press at (100,100), a move to (150,180) passes because |dy| is 80, below
                // 120; a move to (150,300) fails because |dy| is 200 and 50 - 200 is not above
                // 200.
                if (abs(x) - abs(y) > 200 || abs(y) < 120) { //只在水平滑动时才允进度变化
                    // Stops the parent, such as a scrolling container, from taking over the
                    // gesture once it counts as a horizontal drag.
                    parent.requestDisallowInterceptTouchEvent(true)
                    showPop = true
                    touchX = event.x
                    touchY = event.y
                    progress = xy2Progress(touchX)
                }
            }
            // Hides the bubble and reports the final value; invalidate is called directly because
            // progress is not assigned here.
            MotionEvent.ACTION_UP -> {
                showPop = false
                onSeekBarChangeListener?.onStopTrackingTouch(progress)
                invalidate()
            }
        }
        return true
    }

    /**********************************************
     *                 工具区
     ***********************************************/

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (this.parent as ViewGroup).apply {
            // The bubble is drawn above the bar and can reach past the view's bounds, so clipping
            // is turned off in the parent and grandparent. Both casts need those ancestors to be
            // ViewGroups, or they throw.
            this.clipChildren = false
            (this.parent as ViewGroup).clipChildren = false
        }
    }

    private fun dp2px(dp: Int): Float {
        val density = context.resources.displayMetrics.density
        // The added 0.5 stays in the Float result, so 8dp at density 2 gives 16.5px.
        return dp * density + 0.5f
    }

    /**
     * Clamps to the inclusive range; a value equal to a bound returns that bound.
     */
    private fun limit(value: Float, min: Float, max: Float): Float {
        var v = value
        if (v <= min) v = min else if (v >= max) v = max
        return v
    }

    private fun limit(value: Int, min: Int, max: Int): Int {
        var v = value
        if (v <= min) v = min else if (v >= max) v = max
        return v
    }
}
