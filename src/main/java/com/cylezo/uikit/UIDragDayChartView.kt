/*
 * Draws a fixed sleep chart that can't be dragged, using the UIDragView drawing hooks.
 * drawLowerUiNoTranslate first recomputes the gaps from the current width and height, then draws
 * the horizontal grid lines. drawUi draws two time labels along the bottom, one full-width band
 * and a row of bars. Each bar's width comes from snoreValues, and the bars are spaced by the gap
 * that compute last stored.
 */
package com.cylezo.uikit

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.cylezo.rentevia_common.ktx.dp2px
import com.cylezo.rentevia_common.ktx.getTextBounds
import com.cylezo.rentevia_common.ktx.sp2px

class UIDragDayChartView : UIDragView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    /**
     * Both axes are locked, so the base drag translation should stay at zero for this chart.
     */
    override fun canDragX(): Boolean = false

    override fun canDragY(): Boolean = false

    private var xValues = ArrayList<String>()
    private var yValues = arrayListOf<String>("50","40","30","20","10","0")
    /**
     * Each entry is a bar width in pixels added to the bar's start x, so zero entries draw empty
     * rects between the visible bars.
     */
    private var snoreValues = arrayListOf<Float>(0f,53f,0f,35f,0f,12f,0f,18f,0f,120f,0f,23f)

    private var yValueCount = 6
    private var xValueCount = 8
    private var snoreCount = 14
    private var xValueGap: Float = 0f
    private var yValueGap: Float = 0f
    private var snoreValueGap:Float = 0f

    private var bgColor: Int = Color.parseColor("#171717")
    // y 轴标签所占宽度
    private var xAxisWidth : Float = dp2px(40,context).toFloat()
    // x 轴标签所占高度
    private var yAxisHeight  : Float= dp2px(40,context).toFloat()
    // padding
    private var padding  : Int = dp2px(10,context).toInt()
    // 背景线页面
    private var backgroundLinePaint = Paint().apply {
        color = Color.GRAY
        textSize = sp2px(12,context).toFloat()
        isAntiAlias = true
    }
    // 背景页面
    private var maskPaint = Paint().apply {
        color = bgColor
        isAntiAlias = true
    }

    private var inThePillowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#EAC3A2")
        style = Paint.Style.FILL
    }
    private var inSnorePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#18AFD0")
        style = Paint.Style.FILL
    }
    init {
        // This fills xValues with 24 labels, 1:00 through 24:00.
        for (i in 1 until 25){
            xValues.add("$i:00")
        }
    }

    override fun drawUi(canvas: Canvas) {
        drawBackgroundYValueText(canvas,"10:43", xAxisWidth, height - yAxisHeight)
        drawBackgroundYValueText(canvas,"07:35", width - xAxisWidth - getTextBounds("07:35",backgroundLinePaint).width(), height - yAxisHeight)
        // The band's top sits 4.5 label heights above the bottom edge, and the band is 20dp tall.
        canvas.drawRect(xAxisWidth, (height - yAxisHeight*4.5).toFloat(), width - xAxisWidth, (height.toFloat() - yAxisHeight *4.5 +dp2px(20,context)).toFloat(),inThePillowPaint)
        var thisValue  = xAxisWidth
        snoreValues.forEach {
            // For example, with width 1000 and xAxisWidth 100, the gap is 800/13 ≈ 61.5, so the
            // second bar starts at 161.5 and is 53 pixels wide.
            canvas.drawRect(thisValue, height.toFloat() - yAxisHeight *3, thisValue + it, height - yAxisHeight *3 +dp2px(20,context),inSnorePaint)
            thisValue += snoreValueGap
        }
    }

    // 绘制背景线
    private fun drawBackgroundLine(canvas: Canvas,x:Float,y:Float){
        canvas.drawLine( x, y, width - xAxisWidth,  y, backgroundLinePaint)
    }

    // 绘制x轴值
    private fun drawBackgroundYValueText(canvas: Canvas, str : String, textX:Float, textY:Float){
        canvas.drawText(str,textX,textY,backgroundLinePaint)
    }

    // 获取间隔
    private fun compute(){
        // For example, with height 600, padding 20 and yAxisHeight 100, each of the 6 rows is (600
        // - 40 - 100)/6 ≈ 76.7 pixels.
        yValueGap = (height - padding*2 - yAxisHeight) / yValueCount
        xValueGap = (width - xAxisWidth*2) / xValueCount
        // The space is split into one more slot than there are values, which keeps the last bar
        // start inside the right margin.
        snoreValueGap = (width - xAxisWidth*2) / (snoreValues.size + 1)
    }

    override fun drawLowerUiNoTranslate(canvas: Canvas) {
        compute()
        repeat(yValueCount){
            // Line i sits one text height above the label band, then moves up by i row gaps, for i
            // from 0 to 5.
            drawBackgroundLine(canvas,xAxisWidth,height - yAxisHeight - backgroundLinePaint.textSize - it * yValueGap)
        }
    }


    fun setData(data:ArrayList<SnoreStateBean>){
    }


    class SnoreStateBean(
        var state:Double = 0.0,
        var time :Int = 1,
    )

    override fun drawUiNoTranslate(canvas: Canvas) {

    }

    override fun txChange(tx : Float) {

    }

    override fun tyChange(ty: Float) {

    }

    override fun drawUpperUiNoTranslate(canvas: Canvas) {

    }

    /**
     * This reports zero content size on both axes, in line with dragging being off.
     */
    override fun getContentWidth(): Float {
        return 0.0f
    }

    override fun getContentHeight(): Float {
        return 0.0f
    }
}
