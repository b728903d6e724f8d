/*
 * Shows each item's title in one text view and sets that view's selected state from isSelect, so a
 * rebind after a flag change updates its look.
 */
package com.cylezo.i6.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.i6.R
import com.cylezo.i6.bean.SelectItemBean

class SelectItemAdapter(layoutResId: Int, data: MutableList<SelectItemBean>?) : BaseQuickAdapter<SelectItemBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SelectItemBean?) {
        helper.setText(R.id.tv_select_item, item!!.title)
        helper.getView<TextView>(R.id.tv_select_item).isSelected = item.isSelect
    }

}
