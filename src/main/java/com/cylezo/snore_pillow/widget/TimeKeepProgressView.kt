/*
 * Draws a circular countdown ring: a full background circle, plus an arc that starts at the top
 * and grows clockwise as a tick counter rises. startCounting registers a listener and starts a
 * repeating timer. Each tick increments timeCount and invalidates, and onDraw sweeps timeCount *
 * gap degrees, so the ring closes after duration * 10 ticks. The tick after that notifies every
 * listener of finish and calls stopTimer, which cancels the timer, resets the count and drops all
 * listeners. onSizeChanged must run before the first draw, because it sets the centre and radius
 * that onDraw reads.
 */
package com.cylezo.snore_pillow.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View

import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.timer
import com.cylezo.snore_pillow.R

import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList

class TimeKeepProgressView : View {
    private lateinit var centerPointF: PointF

    /**
     * Ticks elapsed since the last start; both startTimer and stopTimer reset it to 0.
     */
    private var timeCount = 0
    private val bitmap: Bitmap = BitmapFactory.decodeResource(this.resources, R.mipmap.bluetooth_lanya)

    /**
     * 半径
     */
    private var raduis = 100f
    private lateinit var circleBgPaint: Paint

    private lateinit var circlePaint: Paint
    /**
     * Degrees of sweep added per tick, set by startTimer.
     */
    private var gap = 0.0
    private var countTimer: Timer? = null

    constructor(context: Context) : super(context) {
        circleBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = Color.parseColor("#22D3A76B")
            this.strokeWidth = 6f
            this.style = Paint.Style.STROKE
        }
        circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = Color.parseColor("#D3A76B")
            this.strokeWidth = 6f
            this.style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        circleBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = Color.parseColor("#22D3A76B")
            this.strokeWidth = 6f
            this.style = Paint.Style.STROKE
        }
        circlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = Color.parseColor("#D3A76B")
            this.strokeWidth = 6f
            this.style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle(centerPointF.x, centerPointF.y, raduis, circleBgPaint)
        // A start angle of -90 puts the start of the arc at twelve o'clock, and a positive sweep
        // runs clockwise.
        canvas.drawArc(
            centerPointF.x - raduis,
            centerPointF.y - raduis,
            centerPointF.x + raduis,
            centerPointF.y + raduis,
            -90f,
            (timeCount * gap).toFloat(),
            false,
            circlePaint
        )
    }

    private fun startTimer(duration:Int) {
        // Example: duration 3 gives 30 ticks and gap 360 / 30 = 12 degrees, so after tick 30 the
        // arc is a full 360 degrees.
        gap = 360.0 / ((duration) * 10)
        myLog("gap:$gap")
        onTimeCountListener.forEach {
            it.onTimeCountStart()
        }
        // Cancelling any running timer first means a second start restarts the count instead of
        // running two timers side by side.
        countTimer?.cancel()
        timeCount = 0
        countTimer = timer(0, 100) {
            ++timeCount
            // With duration 0 the first tick already fails this test, so finish fires at once.
            if (timeCount <= (duration) * 10) {
                this@TimeKeepProgressView.invalidate()
            } else {
                onTimeCountListener.forEach {
                    it.onTimeCountFinish()
                }
                stopTimer()
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerPointF = PointF().apply {
            this.x = (w / 2).toFloat()
            this.y = (h / 2).toFloat()
        }
        // Subtracting half the stroke keeps the stroke inside the view: width 200 and stroke 6
        // give radius 97.
        raduis = (w / 2).toFloat() - circleBgPaint.strokeWidth / 2
    }

    fun stopTimer() {
        countTimer?.cancel()
        timeCount = 0
        // Listeners are dropped here, so each startCounting call must pass its listener again.
        onTimeCountListener.clear()
    }

    /**
     * 开始计时
     */
    fun startCounting(duration:Int,callback: OnTimeCountListener) {
        addTimeCountListener(callback)
        startTimer(duration)
    }

    /**
     * set listener
     */
    private fun addTimeCountListener(callback: OnTimeCountListener) {
        onTimeCountListener.add(callback)
    }

    interface OnTimeCountListener {
        fun onTimeCountStart() {
        }

        fun onTimeCountFinish()
    }


    /**
     * The copy-on-write list iterates over a snapshot, so listeners added or cleared while a
     * forEach runs do not break that loop.
     */
    private var onTimeCountListener: CopyOnWriteArrayList<OnTimeCountListener> =
        CopyOnWriteArrayList<OnTimeCountListener>()
}
