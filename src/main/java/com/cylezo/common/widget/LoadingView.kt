/*
 * Inflates the loading_view layout once, without a parent, into contentView for the caller to
 * attach elsewhere; each setter looks up its child view by id on every call and changes the
 * empty-state text, image or background.
 */
package com.cylezo.common.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cylezo.common.R

class LoadingView(private val context: Context) {
    var contentView: View = View.inflate(context, R.layout.loading_view, null)

    fun setEmptyText(str: String) {
        contentView.findViewById<TextView>(R.id.tvEmpty).text = str
    }

    fun setImage(resId: Int) {
        contentView.findViewById<ImageView>(R.id.ivEmpty).setImageResource(resId)
    }

    fun setBackground(color: Int) {
        contentView.findViewById<ConstraintLayout>(R.id.bgEmpty).setBackgroundColor(color)
    }
}
