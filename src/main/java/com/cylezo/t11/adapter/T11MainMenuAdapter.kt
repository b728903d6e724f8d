/*
 * Binds each main-menu entry's icon resource and name into a row.
 */
package com.cylezo.t11.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.t11.R
import com.cylezo.t11.bean.T11MainMenuBean

class T11MainMenuAdapter(layoutResId: Int, data: MutableList<T11MainMenuBean>) : BaseQuickAdapter<T11MainMenuBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: T11MainMenuBean) {
        holder.setImageResource(R.id.t11_nenu_icon,item.menuIcon)
        holder.setText(R.id.t11_nenu_name,item.menuName)
        // Each bind sets a fresh adapter-wide long-click listener that returns true, so long
        // presses are consumed and go no further.
        this@T11MainMenuAdapter.setOnItemLongClickListener { baseQuickAdapter, view, i -> true }

    }
}
