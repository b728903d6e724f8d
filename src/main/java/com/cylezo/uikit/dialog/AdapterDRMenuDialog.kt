/*
 * Fills each menu row from a Pair: the first value is the label text and the second is a drawable
 * resource id.
 */
package com.cylezo.uikit.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.uikit.R

/**
 * @Describe  新的UI菜单列表适配器
 */
class AdapterDRMenuDialog(layoutResId: Int, data: MutableList<Pair<String, Int>>) :
    BaseQuickAdapter<Pair<String, Int>, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Pair<String, Int>) {
        // setImageResource returns the holder, so setText is chained onto it for the same row.
        helper.setImageResource(R.id.iv_menu, item.second).setText(R.id.tv_menu, item.first)
    }
}
