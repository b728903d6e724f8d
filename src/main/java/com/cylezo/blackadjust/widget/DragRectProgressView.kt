/*
 * Vertical drag bar. A rounded background column is drawn, and a fill rises from its bottom to the
 * touch point. The fill is drawn with SRC_ATOP inside an offscreen layer, so it is clipped to the
 * rounded background. Touches move progressRect.top and derive two values: percent (0..100 of the
 * bar height, which drives drawing) and currentProgress (scaled to maxProgress and snapped to
 * multiples of 5). The listener gets both values on down, move and up. setEnable can block touches
 * and switch to a disabled palette. setInitProgress and setProgressPercent position the fill from
 * the measured height, so they need the view to have been measured.
 */
package com.cylezo.blackadjust.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.cylezo.blackadjust.R
import com.cylezo.rentevia_common.ktx.dp2px
import com.cylezo.rentevia_common.ktx.myLog
import kotlin.math.roundToInt

/**
 * @param currentProgress 根据进度条的最大值计算出的实际进度值，并非画面显示的百分比
 */
class DragRectProgressView : View {

    /**
     * Max, min and starting value are read from XML in init; progress only seeds currentProgress.
     */
    private var maxProgress: Int = 100
    private var minProgress: Int = 0
    private var progress: Int = 0
    /**
     * 画笔 背景画笔、进度画笔
     */
    private var bgPaint: Paint
    private var progressPaint: Paint
    /**
     * margin 边距
     */
    private var margin = dp2px(30,context)
    /**
     * 画布宽、高
     */
    private  var canvasWidth: Int = 0
    private  var canvasHeight: Int = 0
    /**
     * Corner radius, recomputed in every onDraw as half the bar width so both ends are fully
     * rounded.
     */
    private var rectRadius = 20.0f
    /**
     * Fill height as a percent of the bar. The fill is not drawn while this is 0.
     */
    private var percent = 0
    private var bgRect: RectF = RectF()
    /**
     * Fill rectangle. Touches and setters move only its top; drawProgress resets its sides and
     * bottom.
     */
    private var progressRect: RectF = RectF()
    /**
     * 当前进度（根据现实画面计算得到的当前值）
     */
    private var currentProgress = 5
    /**
     * 当前是否可操作
     */
    private var isEnable = true
    private var step = 5
    /**
     * Passed to onIntercept when a disabled bar is pressed.
     */
    private var isChangeColor = true
    private var changedListener: OnProgressChangedListener? = null

    /**
     * Callbacks receive percent for display and currentProgress scaled to maxProgress; only
     * onIntercept has a default body.
     */
    interface OnProgressChangedListener {
        /**
         * 滑动中回调
         * @param percent  进度
         * @param currentValue   当前计算值
         */
        fun onProgressChanged(
            percent: Int,
            currentValue:Int
        )
        /**
         * 滑动开始回调
         * @param percent  进度
         * @param currentValue   当前计算值
         */
        fun onTouchDown(percent: Int,currentValue: Int)

        /**
         * 滑动结束回调
         * @param percent  进度
         * @param currentValue   当前计算值
         */
        fun onTouchUp(percent: Int,currentValue: Int)

        /**
         * 滑动拦截回调，无法滑动
         * @param isChangeColor  （ｔｒｕｅ：改变进度条颜色，ｆａｌｓｅ：不改变进度条颜色）
         */
        open fun onIntercept(isChangeColor: Boolean) {}
    }

    /**
     * Every constructor builds the same two paints. progressPaint uses SRC_ATOP, so it only colors
     * pixels where the background already drew.
     */
    constructor(context: Context) : super(context) {
        bgPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeCap = Paint.Cap.ROUND
            color = Color.parseColor("#362309")
        }
        progressPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeCap = Paint.Cap.ROUND
            color = resources.getColor(R.color.themeColor)
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
        }
        // Placeholder only; init overwrites it from XML, with 100 as the default.
        maxProgress = 100
        init(context, null)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        bgPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeCap = Paint.Cap.ROUND
            color = Color.parseColor("#362309")
        }
        progressPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeCap = Paint.Cap.ROUND
            color = resources.getColor(R.color.themeColor)
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
        }
        maxProgress = 100
        init(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        bgPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeCap = Paint.Cap.ROUND
            color = Color.parseColor("#362309")
        }
        progressPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeCap = Paint.Cap.ROUND
            color = resources.getColor(R.color.themeColor)
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
        }
        maxProgress = 100
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // With null attrs the typed array just yields the defaults passed to each getInteger.
        val obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.DragRectProgressView)
        obtainStyledAttributes?.run {
            maxProgress = this.getInteger(R.styleable.DragRectProgressView_max, 100)
            minProgress = this.getInteger(R.styleable.DragRectProgressView_min, 0)
            progress = this.getInteger(R.styleable.DragRectProgressView_current_progress, 0)
            step = this.getInteger(R.styleable.DragRectProgressView_step, 5)
            // Clamps the starting value into [min, max]. For example, min 0, max 100 and
            // current_progress 150 give 100.
            if (progress < minProgress) {
                progress = minProgress
            }
            if (progress > maxProgress) {
                progress = maxProgress
            }

            currentProgress = progress
            // canvasHeight is still 0 here, so the fill top starts at 0. This is invisible because
            // percent is 0.
            progressRect.top = canvasHeight.toFloat()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Sizes are refreshed from the view on every draw, so the bar geometry follows layout
        // changes.
        canvasWidth = width
        canvasHeight = height
        // If margin is 90 px, a 300 px wide view gives a bar 120 px wide and radius 60.
        rectRadius = ((canvasWidth-2*margin)/2.0f)
        // The offscreen layer holds only this view's background, so the SRC_ATOP fill composites
        // against it alone before restoreToCount merges the layer back.
        val layerId = canvas.saveLayer(0f,0f,canvasWidth.toFloat(),canvasHeight.toFloat(), null, Canvas.ALL_SAVE_FLAG)

        bgRect.top = 0f
        bgRect.bottom = canvasHeight.toFloat()
        bgRect.left = margin
        bgRect.right = canvasWidth.toFloat()-margin
        canvas.drawRoundRect(bgRect, rectRadius, rectRadius, bgPaint)
        if (percent != 0) {
            drawProgress(canvas)
        }
        canvas.restoreToCount(layerId)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private fun drawProgress(canvas: Canvas) {
        // The fill spans the bar width from the moving top down to the bottom edge.
        progressRect.bottom = canvasHeight.toFloat()
        progressRect.left = margin
        progressRect.right = canvasWidth.toFloat()-margin
        canvas.drawRect(progressRect, progressPaint)
    }
    /**
     * 处理自定义手势逻辑
     * @param event
     * @return
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Stops scrolling parents from intercepting the vertical drag.
        parent.requestDisallowInterceptTouchEvent(true)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Only a press inside the bar starts a gesture. Returning true claims the MOVE and
                // UP events that follow.
                if (bgRect.contains(event.x,event.y)) {
                    // A disabled bar reports the press and returns false, declining the rest of
                    // the gesture.
                    if (!isEnable ) {
                        changedListener?.onIntercept(isChangeColor)
                        return false
                    }else{
                        // onTouchDown fires only when the stored value is a multiple of 5.
                        if (currentProgress % 5 == 0) {
                            changedListener?.onTouchDown(percent, currentProgress)
                        }
                    }
                    return true
                }
                return super.onTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                handleTouch(event)
                // handleTouch always moves the fill. The listener call and redraw happen only when
                // the snapped value is a multiple of 5, which can fail only at a min or max that
                // is not.
                if (currentProgress % 5 == 0) {
                    changedListener?.onProgressChanged(percent, currentProgress)
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP -> {
                handleTouch(event)
                val diff = currentProgress % 5
                // Release always reports the final values and redraws.
                changedListener?.onTouchUp(percent, currentProgress)
                    invalidate()
            }
        }
        return super.onTouchEvent(event)
    }
    /**
     * 处理触摸事件，更新界面
     * @param event
     */
    private fun handleTouch(event: MotionEvent) {
        // Touches above the bar pin it full at maxProgress; touches below pin it empty at
        // minProgress.
        if (event.y < bgRect.top) {
            //点击点在View上方
            progressRect.top = bgRect.top
            percent = 100
            currentProgress = maxProgress
        } else if (event.y > bgRect.bottom) {
            //点击点在View下方
            progressRect.top = bgRect.bottom
            percent = 0
            currentProgress = minProgress
        } else {
            progressRect.top = event.y
            progressRect.bottom = bgRect.bottom
            // Example: a bar 400 px tall touched 100 px below its top gives a fill of 300 px, so
            // percent is 75. With maxProgress 255, 255/100*75/5 = 38.25 rounds to 38, giving 190.
            percent = (progressRect.height()/bgRect.height()*100).toInt()
            currentProgress = (maxProgress.toFloat()/100.0*percent/5).roundToInt()*5
            // Inside the bar the value never drops below 5. For example, percent 2 with max 100
            // gives 0, which is raised to 5.
            if (currentProgress<=5) {
                currentProgress = 5
            }
        }
    }

    /**
     * 设置初始化进度
     * @param currentProgress
     */
    fun setInitProgress(currentProgress: Int) {
        // Uses measured sizes because onDraw may not have run yet. Values at or below 5 show an
        // empty bar, and values at or above maxProgress show a full one.
        canvasWidth = measuredWidth
        canvasHeight = measuredHeight
        if (currentProgress<=5) {
            percent = 0
            progressRect.top = measuredHeight.toFloat()
        }else if (currentProgress >= maxProgress) {
            percent = 100
            progressRect.top = 0f
        } else {
            // Example: 40 of a max of 200 gives f = 20, putting the top at 80% of the height.
            val f = currentProgress.toFloat()/maxProgress*100f
            percent = f.toInt()
            progressRect.top = measuredHeight-measuredHeight*f/100
        }
        // Stored as given, without snapping to a multiple of 5.
        this.currentProgress = currentProgress
        invalidate()
    }

    fun setProgressPercent(currentPercent: Int) {
        this.percent = currentPercent
        // The product is computed in integers before conversion: height 333 at 50% gives 333 -
        // 16650/100 = 333 - 166 = 167. currentProgress is left unchanged.
        progressRect.top = (measuredHeight-measuredHeight*currentPercent/100).toFloat()
        myLog("progressRect.top："+ progressRect.top)
        invalidate()
    }

    fun getCurrentProgress(): Int {
        return currentProgress
    }

    fun getMaxProgress(): Int {
        return maxProgress
    }

    fun getMinProgress(): Int {
        return minProgress
    }

    fun setEnable(isEnable: Boolean,isChangeColor: Boolean=true){
        // The disabled palette is applied only when isChangeColor is true. Otherwise the normal
        // colors are restored, while isEnable still blocks touches.
        if(!isEnable && isChangeColor){
            bgPaint.color = Color.parseColor("#2F2F2F")
            progressPaint.color = resources.getColor(R.color.t10_gray)
        }else{
            bgPaint.color = Color.parseColor("#362309")
            progressPaint.color = resources.getColor(R.color.themeColor)
        }
        this.isEnable = isEnable
        this.isChangeColor = isChangeColor
        invalidate()
    }

    fun setChangedListener(changedListener: OnProgressChangedListener?) {
        // Passing null stops all callbacks, including onIntercept.
        this.changedListener = changedListener
    }
}
