/*
 * Draws a circular progress ring: a white full-circle track, a theme-colored arc sweeping
 * clockwise from the top, and the percentage text centered inside. Progress is stored as an angle
 * in currentProgress (0..360). setCountdown sets it either directly from a percent or from a Timer
 * that adds a fixed step on each tick. Registered listeners receive onProgress and onFinish from
 * setCountdown and stopTimer. Redraws use postInvalidate, so they can be requested from the timer
 * callback. rectF is empty until onSizeChanged fills it.
 */
package com.cylezo.blackadjust.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.cylezo.blackadjust.R
import com.cylezo.rentevia_common.ktx.dp2px
import com.cylezo.rentevia_common.ktx.getTextBounds
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.timer
import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.min

class CircleProgressView : View {

    private var paint: Paint
    private var progressPaint: Paint
    private var textPaint: Paint
    private var onProgressListener: OnProgressListener? = null
    /**
     * Listeners notified by setCountdown and stopTimer. The copy-on-write list lets adds and
     * removes happen while a tick iterates over it.
     */
    private var onProgressListeners = CopyOnWriteArrayList<OnProgressListener>()
    private var rectF = RectF()
    var currentProgress = 0.0f // 范围是0 - 360
    /**
     * Duration given to the countdown mode; each tick's step divides the full circle by countdown
     * * 10.
     */
    private var countdown = 0
    private var countTimer: Timer? = null
    /**
     * Ticks since the current countdown began; setCountdown and stopTimer reset it to 0.
     */
    var count = 0

    constructor(context: Context?) : super(context) {
        paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            color = Color.WHITE
            strokeWidth = 8.0f
        }
        progressPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            color = resources.getColor(R.color.themeColor)
            strokeWidth = 8.0f
        }
        textPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeCap = Paint.Cap.ROUND
            color = resources.getColor(R.color.themeColor)
            textSize = dp2px(14,this@CircleProgressView.context)
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            color = Color.WHITE
            strokeWidth = 8.0f
        }
        progressPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            color = resources.getColor(R.color.themeColor)
            strokeWidth = 8.0f
        }
        textPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            strokeCap = Paint.Cap.ROUND
            color = resources.getColor(R.color.themeColor)
            textSize = dp2px(14,this@CircleProgressView.context)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawProgress(canvas!!)
    }

    /**
     * Cancelling on detach stops further ticks and listener calls once the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countTimer?.cancel()
        countTimer = null
    }

    private fun drawProgress(canvas: Canvas) {
        // The full 360° track is drawn first so the progress arc, starting at -90° (the top),
        // paints over it.
        canvas.drawArc(rectF, -90f, 360f, false, paint)
        canvas.drawArc(rectF, -90f, currentProgress, false, progressPaint)
        // Converts the angle back to a percent: 180° gives 180/360*100 = 50, shown as "50%".
        val text = "${(currentProgress/360.0*100).toInt()}%"
        // The text is shifted left by half its width and down by half its height so it is centered
        // on cx, cy.
        canvas.drawText("${(currentProgress/360.0*100).toInt()}%",cx-getTextBounds(text,textPaint).width()/2,cy+getTextBounds(text,textPaint).height()/2,textPaint)
    }

    private val cx: Float
        get() = width / 2.0f

    private val cy: Float
        get() = height / 2.0f

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The ring fits the shorter side minus 5 dp on each edge. If 5 dp is 15 px, a 200×300 px
        // view gives radius (200 - 30)/2 = 85.
        val min = min(width, height)
        val radius = ((min.toFloat()) - dp2px(5,context)*2) / 2.0f
        // The indexed set is RectF.set(left, top, right, bottom), placing a square of side
        // 2*radius around the center.
        rectF[cx - radius, cy - radius, cx + radius] = cy + radius
    }

    /**
     * time == -1 selects direct mode: any running timer is cancelled, the percent is shown at
     * once, and 100 fires onFinish instead of onProgress. Any other time starts a countdown from
     * currentPercent.
     */
    fun setCountdown(currentPercent:Int, time:Int=-1) {
        if(time==-1){
            //非倒计时
            countTimer?.cancel()
            when(currentPercent){
                100->{
                    currentProgress = 360f
                    onProgressListeners?.forEach {
                        it.onFinish()
                    }
                }
                else->{
                    // Percent to angle: 25 * 3.6 = 90°.
                    currentProgress = currentPercent*3.6f
                    onProgressListeners?.forEach {
                        it.onProgress(currentPercent)
                    }
                }
            }
            postInvalidate()
        }else {
            //倒计时模式
            if(currentPercent==100){
                // Already complete: stopTimer pins the ring full, resets count and fires onFinish.
                stopTimer()
                currentProgress = 360f
                invalidate()
            }else{
                countdown = time
                // Starting angle from the percent, e.g. 50 gives 180.0. Its Int value is added on
                // every tick.
                var initProgress = 360*(currentPercent/100.0)
                // Angle per tick. With time 10 this is 360/100 = 3.6°, so starting from 0 the arc
                // reaches 360 after 100 ticks.
                val floatStep = (360.0/(countdown * 10.0).toFloat()).toDouble()
                // Any earlier countdown is cancelled so only one Timer advances currentProgress.
                if (countTimer != null) {
                    countTimer?.cancel()
                }

                count = 0
                // Each tick sets the angle to the start plus count steps. While the result is at
                // most 360, listeners get its percent and a redraw is posted. The first tick past
                // 360 calls stopTimer, which clamps the angle to 360 and fires onFinish.
                countTimer = timer(0L, 100L) {
                    count++
                    currentProgress = (floatStep * count + initProgress.toInt()).toFloat()
                    if (currentProgress <= 360.0F) {
                        onProgressListeners?.forEach {
                            it.onProgress((currentProgress/360*100).toInt())
                        }

                        postInvalidate()
                    } else {
                        stopTimer()
                    }
                }
            }
        }
    }

    /**
     * Shared finishing path: cancels the timer, pins the ring full, resets count, posts a redraw
     * and notifies onFinish.
     */
    private fun stopTimer(){
        myLog("-----------取消定时器----------")
        countTimer?.cancel()
        currentProgress = 360f
        count = 0
        postInvalidate()
        onProgressListeners?.forEach {
            it.onFinish()
        }
    }

    /**
     * Both callbacks have empty defaults, so implementers override only the ones they need.
     */
    interface OnProgressListener {
        open fun onFinish() {}

        open fun onProgress(progress: Int) {}
    }

    /**
     * Appends rather than replaces, so a listener added twice is called twice.
     */
    fun  setOnProgressListener(onProgressListener: OnProgressListener) {
        onProgressListeners?.add(onProgressListener)
    }

    fun removeOnProgressListener(onProgressListener: OnProgressListener){
        // Removes a single occurrence of the listener.
        onProgressListeners?.remove(onProgressListener)
    }


}
