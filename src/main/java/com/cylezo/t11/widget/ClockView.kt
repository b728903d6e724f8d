/*
 * Draws an analog clock face with 60 ticks, hour numerals and hour, minute and second hands that
 * follow the current time. onMeasure passes the view size to windowChange, which sets every
 * length, tick angle and text position and reads the time once. onDraw then paints the ticks, the
 * hands and the centre dot, in that order. The first onDraw after creation or after a detach
 * starts a background thread that rereads the time each second and calls postInvalidate, so the
 * hands advance with no outside caller. Detaching clears isDraw and animThread, which ends that
 * loop after its current sleep.
 */
package com.cylezo.t11.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.concurrent.thread
import kotlin.math.PI

class ClockView : View {

    private var sacleSum = 0 // 刻度总数
    private var sacleHeight = 0f // 长刻度height单位px
    private var sacleWidth = 0f // 刻度 宽度单位px
    private var pointNorthTriangleLength = 0f // 北方三角形指向的长度单位px
    private var circumference = 0f // 周长
    private var radius = 0f // 半径
    private var textX = 0f // 文字坐标
    private var textY = 0f
    private var centerCircleR = 0f // 中心点半径
    private var paint: Paint = Paint()
    private var sAngle: Float = 0f  // 秒针的角度
    private var hAngle: Float = 0f  // 时针的角度
    private var mAngle: Float = 0f  // 分针的角度
    private var secondHandLength: Float = 0f  // 秒针指针的长度  单位：px
    private var minuteHandLength: Float = 0f  // 分针指针的长度  单位：px
    private var hourHandLength: Float = 0f  //时针指针的长度  单位：px
    private var cx: Float = 0f  // 中心点x
    private var cy: Float = 0f  // 中心点y
    private var isDraw: Boolean = false
    private var sacleAngle: Float = 0f
    /**
     * Written on the UI thread and read by the tick thread. The loop compares it by identity, so
     * clearing or replacing it ends an older thread's loop at its next check.
     */
    @Volatile
    private var animThread: Thread? = null


    constructor(context: Context) : super(context) {
        paint.apply {
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            textSize = dp2px(16).toFloat()
        }
        isDraw = true
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        paint.apply {
            isAntiAlias = true
            textAlign = Paint.Align.CENTER
            textSize = dp2px(16).toFloat()
        }
        isDraw = true
    }

    override fun onDraw(canvas: Canvas) {
        // 绘制刻度
        paint.strokeCap = Paint.Cap.BUTT
        paint.style = Paint.Style.STROKE
        drawSacle(canvas)
        paint.strokeCap = Paint.Cap.ROUND
        drawHand(canvas)

        // 开启绘制线程
        if (animThread == null) {
            // start = false lets the field be assigned before the thread runs, so the identity
            // check passes on the loop's first test instead of racing the assignment.
            animThread = thread(start = false) {
                while (isDraw && animThread === Thread.currentThread()) {
                    SystemClock.sleep(1000)
                    // Each tick the hands are set from the current time, so the second hand moves 6°,
                    // the minute hand 0.1° and the hour hand 6*5/3600 ≈ 0.0083° per second.
                    setAnglesFromTime()
                    postInvalidate()
                }
            }
            animThread?.start()
        }
    }

    /* 绘制指针 */
    private fun drawHand(canvas: Canvas) {
        drawHourHand(canvas)
        drawMinuteHand(canvas)
        drawSecondHand(canvas)
        drawCenterCircle(canvas)
    }
    // 绘制秒针
    private fun drawSecondHand(canvas: Canvas) {
        // Rotating about the centre lets each hand be drawn straight up from (cx, cy). The
        // matching negative rotation at the end restores the canvas for the next hand.
        canvas.rotate(sAngle, cx, cy)
        paint.color = Color.WHITE
        paint.strokeWidth = dp2px(2).toFloat()
        canvas.drawLine(cx, cy, cx, cy - secondHandLength, paint)
        paint.color = Color.parseColor("#D3A76D")
        paint.strokeWidth = dp2px(1).toFloat()

        // 绘制秒针顶端的一段
        canvas.drawLine(cx, cy - secondHandLength + dp2px(10), cx, cy - secondHandLength, paint)
        canvas.rotate(-this.sAngle, this.cx, this.cy)

    }
    // 绘制分针
    private fun drawMinuteHand(canvas: Canvas) {
        canvas.rotate(mAngle, cx, cy)
        paint.color = Color.WHITE
        paint.strokeWidth = dp2px(4).toFloat()
        canvas.drawLine(cx, cy, cx, cy - minuteHandLength, paint)
        paint.color = Color.parseColor("#D3A76D")
        paint.strokeWidth = dp2px(2).toFloat()
        // 绘制分针顶端的一段
        canvas.drawLine(cx, cy - minuteHandLength + dp2px(10), cx, cy - minuteHandLength, paint)
        canvas.rotate(-this.mAngle, this.cx, this.cy)
    }
    // 绘制时针
    private fun drawHourHand(canvas: Canvas) {
        canvas.rotate(hAngle, cx, cy)
        paint.color = Color.WHITE
        paint.strokeWidth = dp2px(6).toFloat()
        canvas.drawLine(cx, cy, cx, cy - hourHandLength, paint)
        paint.color = Color.parseColor("#D3A76D")
        paint.strokeWidth = dp2px(3).toFloat()
        // 绘制时针顶端的一段
        canvas.drawLine(cx, cy - hourHandLength + dp2px(10), cx, cy - hourHandLength, paint)
        canvas.rotate(-this.hAngle, this.cx, this.cy)
    }
    // 绘制中心点
    private fun drawCenterCircle(canvas: Canvas) {

        // A filled white disc, then a gold ring whose stroke is half the disc's radius. The paint
        // is left in STROKE style.
        paint.apply {
            color = Color.WHITE
            style = Paint.Style.FILL
        }
        canvas.drawCircle(this.cx, this.cy, this.centerCircleR, paint)
        paint.apply {
            color = Color.parseColor("#D3A76D")
            style = Paint.Style.STROKE
            strokeWidth = centerCircleR / 2
        }
        canvas.drawCircle(this.cx, this.cy, this.centerCircleR, paint)
    }

    // 绘制刻度
    private fun drawSacle(canvas: Canvas) {
        for (i in 0 until sacleSum) {
            // sacleAngle is 6°, so count runs 0, 6, … 354. These whole numbers are exact in float,
            // so count % 30 is exactly 0 at i = 0, 5, … 55.
            val  count = i * sacleAngle
            paint.strokeWidth = sacleWidth
            canvas.rotate(count, cx, cy)
            // For example, at i = 15 count is 90 and the label is 15 / 5 = 3; i = 0 is labelled 12
            // instead of 0.
            if (count % 30.0f == 0.0f) { // 绘制长刻度
                // 绘制文字
                val text: String = if (i != 0) "${i / 5}" else "12"

                paint.color = Color.WHITE

                // Rotating back by -count about the label's own point keeps the numeral upright at
                // its rotated spot. The next rotate undoes this, so the tick line again uses the
                // rotation about the centre.
                canvas.rotate(-count, textX, textY)
                canvas.drawText(text, textX, textY, paint)

                canvas.rotate(count, textX, textY)
                canvas.drawLine(cx, pointNorthTriangleLength, cx, pointNorthTriangleLength + sacleHeight, paint)
            } else { // 绘制短刻度

                paint.color = Color.parseColor("#575757")
                // Short ticks are three fifths of the long length, for example 18px when
                // sacleHeight is 30px.
                canvas.drawLine(cx, pointNorthTriangleLength, cx, pointNorthTriangleLength + sacleHeight / 5 * 3, paint)
            }
            canvas.rotate(-count, cx, cy)
        }
    }

    private fun windowChange(width: Int, height: Int) {
        cx = width / 2f
        cy = height / 2f
        // 获取半径
        radius = width.coerceAtMost(height).toFloat()
        // 获取周长
        circumference = (2 * PI * radius).toFloat()
        pointNorthTriangleLength = dp2px(20).toFloat() // 北方三角长度
        sacleSum = 60 // 刻度总数
        // For a 600×800 view, radius is 600, circumference is about 3769.9 and each tick is about
        // 3.14px wide.
        sacleWidth = circumference / sacleSum * 0.05f // 刻度宽度
        sacleHeight = dp2px(15).toFloat() // 长刻度的长度
        sacleAngle = 360f / sacleSum // 刻度间的角度
        textX =  cx // 文字的x坐标
        // The numeral baseline sits one text size below the long ticks, which begin
        // pointNorthTriangleLength below the top edge.
        textY = pointNorthTriangleLength + sacleHeight + paint.textSize // 文字的Y坐标
        centerCircleR = dp2px(5).toFloat() // 半径
        // Hands are shortened by the tick band from cy. At density 2 and height 800 (cy 400, bands
        // 40 and 30, text 32), the hour hand is 234px, the minute hand 266px and the second hand
        // 324px.
        hourHandLength = cy - sacleHeight - pointNorthTriangleLength - (paint.textSize * 3)
        minuteHandLength = cy - sacleHeight - pointNorthTriangleLength - (paint.textSize * 2)
        secondHandLength = cy - sacleHeight - pointNorthTriangleLength - dp2px( 3)
        // 初始化指针位置
        setAnglesFromTime()

    }

    // 按当前时间设置指针角度
    private fun setAnglesFromTime() {
        // hh is the 12-hour field, 01–12, in the default time zone, so the split gives hour,
        // minute and second strings.
        val tArr = SimpleDateFormat("hh:mm:ss").format(Date(System.currentTimeMillis())).split(":")
        val s = tArr[2].toInt()
        val m = tArr[1].toInt()
        val h = tArr[0].toInt()
        sAngle = sacleAngle * s // 秒针从刻度上开始
        mAngle = sacleAngle * (m + s / 60f) // 分针
        // For 03:20:30: second 180°, minute 6 × 20.5 = 123°, hour 30 × (3 + 20/60 + 30/3600) =
        // 100.25°. Hour 12 gives 360° or more, which is the same position as 0.
        hAngle = sacleAngle * 5 * (h + m / 60f + s / 3600f) // 时针
    }

    // 改变大小
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Geometry is recomputed on every measure pass, and each pass also resets the hands to the
        // current time.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 控件大小变化
        val width = measuredWidth
        val height = measuredHeight
        windowChange(width, height)

    }

    private fun dp2px(dp: Int): Int {
        // Adding 0.5 rounds to the nearest pixel: at density 2.75, 5dp gives 13.75 + 0.5, which
        // becomes 14.
        val scale = resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Drawing is allowed again, and because animThread was cleared on detach, the next onDraw
        // starts a fresh thread.
        this.isDraw = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.isDraw = false
        // With the reference cleared, the running loop fails its identity check after its current
        // sleep, and a later onDraw can create a new thread.
        this.animThread = null
    }
}
