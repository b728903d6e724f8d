/*
 * Shows each tag string as the text of the single label in its row; a null item is passed straight
 * to setText.
 */
package com.cylezo.message_center.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.message_center.R

/**
 * 吐槽标签
 */
class AdapterTuCaoTag(layoutId: Int, items: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutId, items) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            helper.setText(R.id.tv_tucao_tag, item)
        }
}
