/*
 * Builds a TextView background from XML attributes. One GradientDrawable is used for the enabled
 * state and one for the disabled state; both sit in a StateListDrawable under a translucent
 * RippleDrawable. The init block reads the attributes into fields, then shapes, rounds, fills and
 * strokes both drawables before setBackgroundDrawable wraps them. The text color is swapped for an
 * enabled/disabled ColorStateList, so toggling isEnabled switches fill, border and text together.
 */
package com.cylezo.sleep.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.widget.TextView

import com.cylezo.uilibrary.R

open class DRTextView @JvmOverloads constructor(context:Context?, attrs:AttributeSet?) : TextView(context,attrs) {

    /**
     * 默认状态的drawable
     */
    private var norDrawable:GradientDrawable = GradientDrawable()

    /**
     * 不可用状态的drawable
     */
    private var unableDrawable:GradientDrawable = GradientDrawable()



    /**
     * 水波纹颜色
     */
    private var rippleColor:Int = Color.parseColor("#22000000")

    /**
     * A corner is rounded when corners holds every bit of its constant. With corners = 48, 48 or
     * 48 == 48 rounds the top left, while 80 or 48 = 112 leaves the top right square.
     */
    private val TOP_LEFT = 48
    private val TOP_RIGHT = 80
    private val BOTTOM_LEFT = 3
    private val BOTTOM_RIGHT = 5


    /**
     * Eight values in GradientDrawable order: an x and y radius for the top left, top right,
     * bottom right and bottom left corners. All start at zero.
     */
    private var radii = FloatArray(8)
    private var unableTextColor = Color.parseColor("#9F9F9F")
    //形状
    private var shape = 0
    //填充内部颜色
    private var solidColors = 0
    //边框颜色
    private var strokeColor = 0

    //不可用状态填充颜色
    private var unableSolidColor = 0
    //不可用状态边框颜色
    private var unableStrokeColor = 0

    private var strokeWidth = 0
    private var corners = 0
    private var radius = 0f

    /**
     * 点击后波纹效果
     */
    private var rippleDrawable:RippleDrawable? = null
    init {

        val array = context?.obtainStyledAttributes(attrs,R.styleable.DRTextView)
        if(array != null){

            //形状  0：矩形  1:椭圆
            shape = array.getInt(R.styleable.DRTextView_shape,0)

            //填充内部颜色
            solidColors = array.getColor(R.styleable.DRTextView_solid_color,0)

            //边框颜色
            strokeColor = array.getColor(R.styleable.DRTextView_stroke_color,0)

            //不可用状态填充颜色
            unableSolidColor = array.getColor(R.styleable.DRTextView_unable_solid_color,0)
            //不可用状态边框颜色
            unableStrokeColor = array.getColor(R.styleable.DRTextView_unable_stroke_color,0)

            unableTextColor = array.getColor(R.styleable.DRTextView_unable_text_color,unableTextColor)
            strokeWidth = array.getDimensionPixelOffset(R.styleable.DRTextView_stroke_width,0)
            corners = array.getInt(R.styleable.DRTextView_corners,0)
            radius = array.getDimension(R.styleable.DRTextView_radius, 0f)

            rippleColor = array.getColor(R.styleable.DRTextView_ripple_color,rippleColor)
            // Any alpha the attribute had is replaced by 34, so only its RGB survives.
            rippleColor = Color.argb(34,Color.red(rippleColor),Color.green(rippleColor),Color.blue(rippleColor))

            // Each setter writes both drawables. setBackgroundDrawable runs last because it also
            // reads currentTextColor, which here still holds the color the TextView constructor
            // applied.
            setShape()
            setRadii()
            setShapeColor()
            setStroke()
            setBackgroundDrawable()

        }
    }

    private fun setBackgroundDrawable() {
        val stateListDrawable = StateListDrawable()
        // The first matching state wins, so an enabled view draws norDrawable and a view without
        // state_enabled draws unableDrawable.
        stateListDrawable.addState(intArrayOf(android.R.attr.state_enabled),norDrawable)
        stateListDrawable.addState(intArrayOf(-android.R.attr.state_enabled),unableDrawable)

        // With a null mask, the ripple is masked against the state list content.
        rippleDrawable = RippleDrawable(
                ColorStateList.valueOf(rippleColor),
                stateListDrawable,
                null)

        setBackground(rippleDrawable)

        // Enabled keeps the color set before init. Disabled uses unableTextColor, which is grey
        // unless the unable_text_color attribute overrides it.
        setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)),
                intArrayOf(currentTextColor,unableTextColor)))
    }

    private fun setStroke() {
        norDrawable.setStroke(strokeWidth,strokeColor)
        unableDrawable.setStroke(strokeWidth,unableStrokeColor)
    }

    private fun setShapeColor() {
        norDrawable.setColor(solidColors)
        unableDrawable.setColor(unableSolidColor)
    }

    private fun setRadii() {
        // Zero rounds all four corners with radius. Otherwise radii keeps its zero start and only
        // matched corners are rounded.
        if(corners == 0)
        {
            radii = floatArrayOf(radius,radius,radius,radius,radius,radius,radius,radius)
        }

        if(TOP_LEFT or corners == corners){
            radii[0] = radius
            radii[1] = radius
        }

        if(TOP_RIGHT or corners == corners){
            radii[2] = radius
            radii[3] = radius
        }

        if(BOTTOM_RIGHT or corners == corners){
            radii[4] = radius
            radii[5] = radius
        }

        if(BOTTOM_LEFT or corners == corners){
            radii[6] = radius
            radii[7] = radius
        }

        // Both drawables get the same array, so the enabled and disabled backgrounds share corner
        // radii.
        norDrawable.cornerRadii = radii
        unableDrawable.cornerRadii = radii
    }

    private fun setShape(){
        norDrawable.shape = shape
        unableDrawable.shape = shape
    }
}
