/*
 * Text view that maps the TypeSize and TypeColor enums onto fixed lists of dimension and color
 * resources. Each enum's index is a position in textSizes or textColors, so both enums and both
 * lists must stay in the same order. The attribute constructor reads the styled attributes once
 * and applies a size type, an optional explicit size, and either an explicit color or a color
 * type. setTextSizeType and setTextColorType apply the same lists later.
 */
package com.cylezo.uikit

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.cylezo.rentevia_common.ktx.getColorByRes

open class UITextView : AppCompatTextView {
    enum class TypeSize constructor(val index: Int) {
        BIG(0),
        TITLE(1),
        SUB_TITLE(2),
        CONTENT(3),
        SUB_CONTENT(4),
        TIPS(5)
    }

    enum class TypeColor constructor(val index: Int) {
        MAIN(0),
        SECONDARY(1),
        THEME(2),
        TIPS(3),
        ALERT(4),
        LIGHT_THEME(5)
    }

    /**
     * Throws if context is null; no custom attributes are read, so size and color stay at the base
     * class defaults.
     */
    constructor(context: Context?) : super(context!!)

    constructor(context: Context?, attrs: AttributeSet?) : super(
        context!!,
        attrs
    ) {
        // textSizes and textColors are already filled here, because Kotlin runs property
        // initializers before a secondary constructor body even though they are declared below.
        val array = context?.obtainStyledAttributes(attrs, R.styleable.UITextView)

        array?.apply {
            // An out-of-range size type from the attributes makes the list lookup throw
            // IndexOutOfBoundsException.
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textSizes.get(
                    array.getInt(
                        R.styleable.UITextView_ui_text_size_type,
                        UITextView.TypeSize.CONTENT.index
                    )
                )
            )
            currentTextColor
            val textColorType =
                array.getInt(R.styleable.UITextView_ui_text_color_type, TypeColor.MAIN.index)
            val textColor = array.getColor(R.styleable.UITextView_ui_text_color, 0)
            // An explicit size wins over the size type, and with neither attribute set the size
            // falls to tv_size_sub_content, replacing the CONTENT size set above.
            if (array.hasValue(R.styleable.UITextView_ui_text_size) ||
                !array.hasValue(R.styleable.UITextView_ui_text_size_type)
            ) {
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    array.getDimension(
                        R.styleable.UITextView_ui_text_size,
                        this@UITextView.resources.getDimension(R.dimen.tv_size_sub_content)
                    )
                )
            }
            // A color of 0 counts as not set, so an explicit fully transparent color also falls
            // back to the color type; for example, type 4 picks textColorAlert.
            if (textColor == 0) {
                setTextColor(textColors.get(textColorType))
            } else {
                setTextColor(textColor)
            }
            array.recycle()
        }
    }

    fun setTextSizeType(typeSize: TypeSize) {
        // The unit is pixels because getDimension already returns pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizes.get(typeSize.index))
    }

    fun setTextColorType(typeColor: TypeColor) {
        setTextColor(textColors[typeColor.index])
    }

    private val textColors =
        arrayListOf(
            context.getColorByRes(R.color.textColorMain),
            context.getColorByRes(R.color.textColorSecondary),
            context.getColorByRes(R.color.textColorTheme),
            context.getColorByRes(R.color.textColorTips),
            context.getColorByRes(R.color.textColorAlert),
            context.getColorByRes(R.color.lightThemeColor)
        )
    private val textSizes =
        arrayListOf(
            resources.getDimension(R.dimen.tv_size_big),
            resources.getDimension(R.dimen.tv_size_title),
            resources.getDimension(R.dimen.tv_size_sub_title),
            resources.getDimension(R.dimen.tv_size_content),
            resources.getDimension(R.dimen.tv_size_sub_content),
            resources.getDimension(R.dimen.tv_size_tips)
        )
}
