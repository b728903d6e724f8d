/*
 * Shows a value next to its unit as two TextViews from an inflated layout, configured from XML
 * attributes or at runtime. Every property setter writes straight into the matching child view.
 * The layout must therefore be inflated before any property is set, and the constructor does that
 * before reading its attributes.
 */
package com.cylezo.measure.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cylezo.measure.R

class UnitTextView: RelativeLayout {
    /**
     * A null value keeps the text already shown; the same holds for unit.
     */
    var value :String? = null
        set(value) {
            field = value
            value?.run {
                findViewById<TextView>(R.id.tv_value).text = value
            }
        }
    var unit :String?= null
        set(value) {
            field = value
            value?.run {
                findViewById<TextView>(R.id.tv_unit).text = value
            }
        }

    /**
     * Codes for unitGravity, matching the integers read from the unit_gravity attribute.
     */
    private val TOP = 0
    private val BOTTOM = 1
    private val CENTER = 2

    /**
     * Sizes are in sp, since TextView's float textSize setter uses scaled pixels.
     */
    var valueSize  = 24
        set(value) {
            field = value
            findViewById<TextView>(R.id.tv_value).textSize = value.toFloat()
        }

    var valueColor = Color.BLACK
        set(value) {
            field = value
            findViewById<TextView>(R.id.tv_value).setTextColor(value)
        }

    var unitSize = 14
        set(value) {
            field = value
            findViewById<TextView>(R.id.tv_unit).textSize = value.toFloat()
        }

    var unitColor = Color.GRAY
        set(value) {
            field = value
            findViewById<TextView>(R.id.tv_unit).setTextColor(value)
        }

    // anchors the unit text to the parent's top, bottom or both
    var unitGravity = TOP
        set(value) {
            // The cast requires tv_unit to sit inside a ConstraintLayout in view_unit. Values
            // other than the three codes leave the constraints unchanged, and CENTER sets both
            // edges, which centers the unit vertically.
            field = value
            if (value == TOP){
                val params = findViewById<TextView>(R.id.tv_unit).layoutParams as ConstraintLayout.LayoutParams
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }else if (value == BOTTOM){
                val params = findViewById<TextView>(R.id.tv_unit).layoutParams as ConstraintLayout.LayoutParams
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }else if(value == CENTER){
                val params = findViewById<TextView>(R.id.tv_unit).layoutParams as ConstraintLayout.LayoutParams
                params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }

    /**
     * Property initializers assign backing fields without running the setters, so the default
     * sizes and colors reach the child views only through the calls below, which pass the current
     * values as fallbacks when an attribute is missing.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // Inflates the layout into this view itself, so the setters' findViewById calls find
        // tv_value and tv_unit.
        View.inflate(context, R.layout.view_unit, this)
        val array = context?.obtainStyledAttributes(attrs, R.styleable.UnitTextView)
        array?.run{
            value = getString(R.styleable.UnitTextView_value)
            valueSize = getInteger(R.styleable.UnitTextView_value_size, valueSize)
            valueColor = getColor(R.styleable.UnitTextView_value_color, valueColor)
            unit = getString(R.styleable.UnitTextView_unit)
            unitSize = getInteger(R.styleable.UnitTextView_unit_size, unitSize)
            unitColor = getColor(R.styleable.UnitTextView_unit_color, unitColor)
            // A missing unit_gravity attribute falls back to TOP.
            unitGravity = getInt(R.styleable.UnitTextView_unit_gravity, TOP)
        }
    }
}
