/*
 * Spaces rows by setting only the top offset: 8dp in pixels (24 at density 3) above each row past
 * the first, while positions 0 and -1 get none.
 */
package com.melrirex.rentevia.fragment

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 程序列表的行间距：除第一行外每行上方留 8dp
 */
class ItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = (8 * view.resources.displayMetrics.density).toInt()
        }
    }
}
