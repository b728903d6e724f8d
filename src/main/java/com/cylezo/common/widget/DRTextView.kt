/*
 * Lets code change the background set up by the superclass: which corners are rounded and the fill
 * colour of the enabled state. Both changes act on the GradientDrawable children of the state
 * container in the first layer of a RippleDrawable background, then redraw the view. The corner
 * radius is read once, from the radius attribute, when the view is built.
 */
package com.cylezo.common.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import com.cylezo.common.R

/**
 * 圆角/描边/按下波纹的 TextView（样式属性见 DRTextView styleable），即 com.cylezo.sleep.widget.DRTextView；
 * 另可在代码里改圆角位置（setRadiusPosition）和填充色（setSolidColor）。
 */
open class DRTextView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    com.cylezo.sleep.widget.DRTextView(context, attrs) {

    /**
     * Falls back to 0 when context is null or the attribute is not set.
     */
    private val cornerRadius: Float = context?.obtainStyledAttributes(attrs, R.styleable.DRTextView)?.let {
        val radius = it.getDimension(R.styleable.DRTextView_radius, 0f)
        it.recycle()
        radius
    } ?: 0f

    /**
     * 设置哪些角为圆角，取值同 corners 属性（左上 48、右上 80、左下 3、右下 5 组合），0 为四个角
     */
    fun setRadiusPosition(position: Int) {
        val radii = FloatArray(8)
        if (position == 0) {
            radii.fill(cornerRadius)
        } else {
            // Each test is (mask or position) == position, which is true when every bit of the
            // mask is set in position. The radii pairs run top-left, top-right, bottom-right,
            // bottom-left. For example, 3 passes only the bottom-left test, while 48 or 80 = 112
            // rounds both top corners.
            if (48 or position == position) { radii[0] = cornerRadius; radii[1] = cornerRadius }
            if (80 or position == position) { radii[2] = cornerRadius; radii[3] = cornerRadius }
            if (5 or position == position) { radii[4] = cornerRadius; radii[5] = cornerRadius }
            if (3 or position == position) { radii[6] = cornerRadius; radii[7] = cornerRadius }
        }
        stateDrawables().filterIsInstance<GradientDrawable>().forEach { it.cornerRadii = radii }
        invalidate()
    }

    /**
     * 设置可用状态的填充颜色
     */
    fun setSolidColor(color: Int) {
        (stateDrawables().firstOrNull() as? GradientDrawable)?.setColor(color)
        invalidate()
    }

    /**
     * 背景中各状态的 drawable：可用状态在前，不可用状态在后
     */
    private fun stateDrawables(): List<Drawable?> {
        val states = (background as? RippleDrawable)?.getDrawable(0)?.constantState as? DrawableContainer.DrawableContainerState
        // children can have more slots than childCount, so only the counted entries are taken. Any
        // other kind of background gives an empty list, and then both setters change nothing.
        return states?.children?.take(states.childCount) ?: emptyList()
    }
}
