/*
 * Title bar built by inflating title_view into itself, with a title text, left and right icons and
 * a right text. A string theme, "black" by default, decides whether setTitle and the two icon
 * setters use white or black. The theme is read when each of those methods is called, so setTheme
 * does not recolor anything already set and must be called first. The color and tint setters
 * return this for chaining and override the theme color when called afterwards.
 */
package com.cylezo.uikit

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

class UITitleView : RelativeLayout {
    constructor(context: Context) : super(context) {
        RelativeLayout.inflate(getContext(), R.layout.title_view, this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        RelativeLayout.inflate(getContext(), R.layout.title_view, this)
    }

    fun setTitle(title: String) {
        findViewById<UITextView>(R.id.tv_title).setText(title)
        // The "black" theme gives white text; any other string gives black.
        if (theme == "black") {
            findViewById<UITextView>(R.id.tv_title).setTextColor(Color.WHITE)
        } else {
            findViewById<UITextView>(R.id.tv_title).setTextColor(Color.BLACK)
        }
    }

    fun setBg(color: Int) {
        findViewById<RelativeLayout>(R.id.root_view).setBackgroundColor(color)
    }

    fun setTitle(titleId: Int) {
        findViewById<UITextView>(R.id.tv_title).setText(context.getString(titleId))
        if (theme == "black") {
            findViewById<UITextView>(R.id.tv_title).setTextColor(Color.WHITE)
        } else {
            findViewById<UITextView>(R.id.tv_title).setTextColor(Color.BLACK)
        }
    }

    /**
     * A resId of 0 picks the default arrows_left_w icon; a null onClick leaves any earlier
     * listener in place.
     */
    fun setLeftIvResAndOnClick(resId: Int = 0, onClick: ((View) -> Unit)? = null) {
        if (resId == 0) {
            findViewById<ImageView>(R.id.iv_left).setImageResource(R.mipmap.arrows_left_w)
        } else {
            findViewById<ImageView>(R.id.iv_left).setImageResource(resId)
        }
        if (onClick != null) {
            findViewById<ImageView>(R.id.iv_left).setOnClickListener {
                onClick(it)
            }
        }
        if (theme == "black") {
            findViewById<ImageView>(R.id.iv_left).setImageTintList(ColorStateList.valueOf(Color.WHITE))
        } else {
            findViewById<ImageView>(R.id.iv_left).setImageTintList(ColorStateList.valueOf(Color.BLACK))
        }
    }

    /**
     * Only stores the value, so it must be called before setTitle and the icon setters to take
     * effect.
     */
    fun setTheme(theme: String) {
        this.theme = theme
    }

    /**
     * Unlike the left icon there is no default image, so resId is applied exactly as given.
     */
    fun setRightIvResAndOnClick(resId: Int, onClick: ((View) -> Unit)? = null) {
        findViewById<ImageView>(R.id.iv_right).setImageResource(resId)
        if (onClick != null) {
            findViewById<ImageView>(R.id.iv_right).setOnClickListener {
                onClick(it)
            }
        }
        if (theme == "black") {
            findViewById<ImageView>(R.id.iv_right).setImageTintList(ColorStateList.valueOf(Color.WHITE))
        } else {
            findViewById<ImageView>(R.id.iv_right).setImageTintList(ColorStateList.valueOf(Color.BLACK))
        }
    }

    /**
     * Overrides the theme tint only if called after setLeftIvResAndOnClick, which would otherwise
     * reset it.
     */
    fun setLeftIvTint(color: Int): UITitleView {
        findViewById<ImageView>(R.id.iv_left).setImageTintList(ColorStateList.valueOf(color))
        return this
    }

    fun setRightIvTint(color: Int): UITitleView {
        findViewById<ImageView>(R.id.iv_right).setImageTintList(ColorStateList.valueOf(color))
        return this
    }

    fun setTitleColor(color: Int): UITitleView {
        findViewById<UITextView>(R.id.tv_title).setTextColor(color)
        return this
    }

    fun setRightTextColor(color: Int): UITitleView {
        findViewById<UITextView>(R.id.tv_right).setTextColor(color)
        return this
    }

    private var theme = "black"
}
