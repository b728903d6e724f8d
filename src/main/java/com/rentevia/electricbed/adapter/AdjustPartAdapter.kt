/*
 * Shows each plain string in the list as one row, putting the text into the adjust_part view of
 * the given row layout.
 */
package com.rentevia.electricbed.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.electricbed.R

class AdjustPartAdapter(layoutResId: Int,data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId,data){

    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.adjust_part,item)
    }

}
