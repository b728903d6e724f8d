/*
 * Draws page-indicator dots, where each Boolean item picks the selected shape when true and the
 * unselected shape when false.
 */
package com.cylezo.message_center.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.message_center.R

/**
 * 列表indicator
 */
class AdapterMessageIndicator(
        layoutId: Int,
        items: ArrayList<Boolean>,
) : BaseQuickAdapter<Boolean, BaseViewHolder>(
        layoutId, items) {
    override fun convert(helper: BaseViewHolder, item: Boolean?) {
        // A null item throws at the forced unwrap.
        helper.setBackgroundRes(R.id.iv_indicator, if (item!!) R.drawable.shape_indicator_2 else R.drawable.shape_indicator_1)
    }
}
