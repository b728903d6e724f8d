/*
 * Shows a value with a unit label beside it, inflated from view_unit into this RelativeLayout and
 * set from XML attributes or at runtime. Each property setter stores the value and pushes it
 * straight to tv_value or tv_unit, so the init block must inflate the layout before it assigns any
 * property. Initializers at the declarations set only the backing fields, so the layout keeps its
 * own styling until init runs the setters.
 */
package com.cylezo.common.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cylezo.common.R

class UnitTextView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private val TOP = 0
    private val BOTTOM = 1
    private val CENTER = 2
    var value: String? = null
        set(value) {
            field = value
            // A null value, as when the XML attribute is missing, leaves the text from the layout
            // unchanged; the unit setter does the same.
            if (value != null) {
                findViewById<TextView>(R.id.tv_value).text = value
            }
        }
    var valueSize = 24
        set(value) {
            field = value
            // TextView.setTextSize(float) reads the number as sp, so the default 24 gives 24sp.
            findViewById<TextView>(R.id.tv_value).textSize = valueSize.toFloat()
        }
    var valueColor = Color.BLACK
        set(value) {
            field = value
            findViewById<TextView>(R.id.tv_value).setTextColor(valueColor)
        }
    var unit: String? = null
        set(value) {
            field = value
            if (value != null) {
                findViewById<TextView>(R.id.tv_unit).text = value
            }
        }
    var unitSize = 14
        set(value) {
            field = value
            findViewById<TextView>(R.id.tv_unit).textSize = unitSize.toFloat()
        }
    var unitColor = Color.GRAY
        set(value) {
            field = value
            findViewById<TextView>(R.id.tv_unit).setTextColor(unitColor)
        }
    /**
     * Accepts TOP (0), BOTTOM (1) or CENTER (2); any other number is stored but changes no
     * constraint. CENTER sets both the top and bottom constraints, and the casts throw if
     * tv_unit's parent is not a ConstraintLayout.
     */
    var unitGravity = TOP
        set(value) {
            field = value
            if (value == TOP) {
                val layoutParams = findViewById<TextView>(R.id.tv_unit).layoutParams
                (layoutParams as ConstraintLayout.LayoutParams).topToTop = 0
            } else if (value == BOTTOM) {
                val layoutParams = findViewById<TextView>(R.id.tv_unit).layoutParams
                (layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = 0
            } else if (value == CENTER) {
                val layoutParams = findViewById<TextView>(R.id.tv_unit).layoutParams
                (layoutParams as ConstraintLayout.LayoutParams).topToTop = 0
                (layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = 0
            }
        }

    init {
        inflate(context, R.layout.view_unit, this)
        val array = context?.obtainStyledAttributes(attrs, R.styleable.UnitTextView)
        if (array != null) {
            value = array.getString(R.styleable.UnitTextView_value)
            // A missing attribute falls back to the current field, so valueSize stays 24 and
            // unitGravity stays TOP.
            valueSize = array.getInteger(R.styleable.UnitTextView_value_size, valueSize)
            valueColor = array.getColor(R.styleable.UnitTextView_value_color, valueColor)
            unit = array.getString(R.styleable.UnitTextView_unit)
            unitSize = array.getInteger(R.styleable.UnitTextView_unit_size, unitSize)
            unitColor = array.getColor(R.styleable.UnitTextView_unit_color, unitColor)
            unitGravity = array.getInt(R.styleable.UnitTextView_unit_gravity, unitGravity)
            array.recycle()
        }
    }
}
