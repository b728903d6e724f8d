/*
 * Wraps the tip_popup layout in a full-width, content-height PopupWindow created at construction.
 * The setters return this so calls can be chained before showAsDropDown places the popup under an
 * anchor view, and dismiss() closes it.
 */
package com.cylezo.common.widget

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.cylezo.common.R

class PopView(private val context: Context) {
    var contentView: View = View.inflate(context, R.layout.tip_popup, null)
    private var popupWindow: PopupWindow
    fun setBackgroundColor(color: Int): PopView {
        contentView.rootView.setBackgroundColor(color)
        return this
    }
    fun setBackgroundColor(color: String): PopView {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // an unknown color name.
        contentView.rootView.setBackgroundColor(Color.parseColor(color))
        return this
    }

    fun setIcon(icon: Int): PopView {
        contentView.findViewById<ImageView>(R.id.iv_pop_icon).setImageResource(icon)
        return this
    }

    fun setTitleText(text: String): PopView {
        contentView.findViewById<TextView>(R.id.tv_pop_title).text = text
        return this
    }

    fun setBtnText(text: String): PopView {
        // Makes the button visible whenever its text is set.
        contentView.findViewById<DRTextView>(R.id.tv_pop_btn).visibility = View.VISIBLE
        contentView.findViewById<DRTextView>(R.id.tv_pop_btn).text = text
        return this
    }

    fun showAsDropDown(anchor: View) {
        popupWindow.showAsDropDown(anchor)
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    init {
        // Runs after contentView's initializer because Kotlin runs initializers and init blocks in
        // declaration order, so the window receives the inflated view.
        popupWindow = PopupWindow(contentView, MATCH_PARENT, WRAP_CONTENT)
    }
}
