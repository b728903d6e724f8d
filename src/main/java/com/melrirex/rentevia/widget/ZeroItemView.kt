/*
 * A compound item view that shows a label taken from the item_text attribute and passes its
 * selected state down to the inner ll_zero layout.
 */
package com.melrirex.rentevia.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.melrirex.rentevia.R

class ZeroItemView : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_item_zero, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZeroItemView)
        findViewById<TextView>(R.id.tv_text).text = typedArray.getString(R.styleable.ZeroItemView_item_text)
        typedArray.recycle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The inner ll_zero is updated first so it reports the same selected state as this view.
     */
    override fun setSelected(selected: Boolean) {
        findViewById<LinearLayout>(R.id.ll_zero).isSelected = selected
        super.setSelected(selected)
    }

    /**
     * TextView takes this value in scaled pixels, so 14f gives a 14sp label.
     */
    fun setTextSize(textSize: Float) {
        findViewById<TextView>(R.id.tv_text).textSize = textSize
    }
}
