/*
 * A base View that lets subclasses draw content shifted by a drag offset (tx, ty), kept within the
 * content bounds, with fling momentum. Touch events go to a GestureDetector for flings and are
 * also tracked directly, so each ACTION_MOVE adds its distance to the offsets. A fling starts one
 * ValueAnimator per draggable axis that adds distance frame by frame, slowing toward the end.
 * onDraw paints a fixed lower layer, then the translated layer, then a fixed upper layer.
 * Subclasses choose the draggable axes, report the content size and are told each new offset.
 */
package com.cylezo.uikit

import android.annotation.SuppressLint
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import kotlin.math.abs

/**
 * 可拖拽的ui
 */
abstract class UIDragView : View {

    /**
     * Both constructors install the same fling listener: it cancels any running fling, then
     * animates each draggable axis over a distance equal to the fling velocity in pixels per
     * second.
     */
    constructor(context: Context?) : super(context){
        gestureDetector = GestureDetector(context,object :GestureDetector.SimpleOnGestureListener(){
            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent?,
                velocityX: Float,
                velocityY: Float,
            ): Boolean {
                stopScrollXY()
                if(canDragX()){
                    scrollX(velocityX)
                }
                if(canDragY()){
                    scrollY(velocityY)
                }
                return super.onFling(e1, e2, velocityX, velocityY)
            }
        })
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        gestureDetector = GestureDetector(context,object :GestureDetector.SimpleOnGestureListener(){
            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent?,
                velocityX: Float,
                velocityY: Float,
            ): Boolean {
                stopScrollXY()
                if(canDragX()){
                    scrollX(velocityX)
                }
                if(canDragY()){
                    scrollY(velocityY)
                }
                return super.onFling(e1, e2, velocityX, velocityY)
            }
        })
    }

    /**
     * Length in milliseconds of every fling animation.
     */
    private val DURATION = 2000L

    private var gestureDetector : GestureDetector? = null

    // 移动坐标
    private var dx = 0F;
    /**
     * dx and dy hold the previous touch position, so each move adds only the distance since the
     * last event; mx and my hold the current one.
     */
    private var dy = 0F;
    private var mx = 0F;
    private var my = 0F;
    private var ux = 0F;
    private var uy = 0F;

    private var xValueAnimator :ValueAnimator? = null
    private var yValueAnimator :ValueAnimator? = null

    /**
     * The setter clamps the offset to the range from -(contentWidth - width) to 0, reading the
     * content width on every assignment; with content 1000 and view 400, setting -700 stores -600.
     */
    private var tx :Float = 0F
        set(value) {
            field = value
            if(value > 0F){
                field = 0F
            }else if(value < -(getContentWidth() - width)){
                field = -(getContentWidth() - width)
            }
        }

    /**
     * Same clamp as tx, using the content height and the view height.
     */
    private var ty :Float = 0F
        set(value) {
            field = value
            if(value > 0F){
                field = 0F
            }else if(value < -(getContentHeight() - height)){
                field = -(getContentHeight() - height)
            }
        }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.run {
            // 绘制不会被平移的ui在下层
            drawLowerUiNoTranslate(this)
            // 绘制会被移动/滑动的ui
            save()
            // Translation happens only between save and restore, so the two fixed layers are drawn
            // without the offset.
            translate(tx,ty)
            drawUi(this)
            restore()
            // 绘制不会被平移的ui在上层
            drawUpperUiNoTranslate(this)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The detector sees every event first, so it can recognise a fling when the finger lifts.
        gestureDetector?.onTouchEvent(event)
        if (event == null) {
            return true
        }
        when {
            event.action == MotionEvent.ACTION_MOVE -> {
                mx = event.x
                my = event.y
                if(canDragX()) {
                    // The setter clamps the sum, and the subclass is told the clamped value.
                    tx += mx - dx
                    txChange(tx)
                }
                if(canDragY()) {
                    ty += my - dy
                    tyChange(ty)
                }
                if(canDragX() || canDragY()) {
                    invalidate()
                }
                // Storing the current point makes the next move add only its own distance.
                dx = mx;
                dy = my;
            }
            event.action == MotionEvent.ACTION_DOWN -> {
                dx = event.x
                dy = event.y
                // A new touch stops a running fling, so the finger catches the content.
                stopScrollXY()
            }
            event.action == MotionEvent.ACTION_UP -> {
                ux = event.x
                uy = event.y
            }
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true
    }

    /**
     * 停止滑动效果
     */
    private fun stopScrollXY(){
        xValueAnimator?.cancel()
        yValueAnimator?.cancel()
    }

    /**
     * x方向的滑动
     */
    private fun scrollX(vx: Float){
        // The animator runs over the magnitude, and the sign is put back per frame; oldValue makes
        // each frame add only its increment, so values 100 then 250 add 100 then 150.
        val negative = vx < 0
        var oldValue = 0F
        xValueAnimator = scroll(abs(vx)){ animator ->
            var value = animator.animatedValue as Float
            if(negative){
                value = -value
            }
            tx += value - oldValue
            txChange(tx)
            oldValue = value
            invalidate()
        }
    }


    /**
     * y方向的滑动
     */
    private fun scrollY(vy: Float){
        val negative = vy < 0
        var oldValue = 0F
        yValueAnimator = scroll(abs(vy)){ animator ->
            var value = animator.animatedValue as Float
            if(negative){
                value = -value
            }
            ty += value - oldValue
            tyChange(ty)
            oldValue = value
            invalidate()
        }
    }

    /**
     * Returns the already started animator, which the caller keeps so stopScrollXY can cancel it.
     */
    private fun scroll(distance :Float,listener :ValueAnimator.AnimatorUpdateListener):ValueAnimator{
        return ValueAnimator.ofFloat(0F,distance).apply {
            addUpdateListener(listener)
            interpolator = DecelerateInterpolator()
            duration = DURATION
            start()
        }
    }


    abstract fun canDragX() :Boolean
    abstract fun canDragY() :Boolean
    /**
     * 用于绘制固定的不会被平移的ui在最下层
     */
    abstract fun drawLowerUiNoTranslate(canvas: Canvas)
    /**
     * 用于绘制会被平移的ui
     */
    abstract fun drawUi(canvas: Canvas)
    abstract fun drawUiNoTranslate(canvas: Canvas)
    /**
     * 用于绘制固定的不会被平移的ui在最上层
     */
    abstract fun drawUpperUiNoTranslate(canvas: Canvas)
    abstract fun getContentWidth() :Float
    abstract fun getContentHeight() :Float
    /**
     * Called after each change of tx, from a drag or a fling frame, with the clamped value.
     */
    abstract fun txChange(tx : Float)
    abstract fun tyChange(ty : Float)
}
