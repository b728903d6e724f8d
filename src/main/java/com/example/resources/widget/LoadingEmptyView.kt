/*
 * Inflates the empty-state layout once, at construction, and exposes setters that change its text,
 * image and background colour.
 */
package com.example.resources.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.cylezo.resources.R

class LoadingEmptyView(private var context: Context) {
    var contentView: View

    /**
     * The inflated view has no parent, so the caller must attach contentView to a container
     * itself.
     */
    init {
        contentView = View.inflate(context, R.layout.loading_empty_view, null)
    }

    /**
     * Each setter looks the child view up by id on every call instead of caching it.
     */
    fun setEmptyText(str: String) {
        contentView.findViewById<TextView>(R.id.tvEmpty).text = str
    }

    fun setImage(@DrawableRes resId: Int) {
        contentView.findViewById<ImageView>(R.id.ivEmpty).setImageResource(resId)
    }

    fun setBackground(color: Int) {
        contentView.findViewById<ConstraintLayout>(R.id.bgEmpty).setBackgroundColor(color)
    }
}
