/*
 * Binds each custom-mode bean's title and description into a row and registers its delete and main
 * areas for child clicks, so taps there reach the adapter's child-click listener.
 */
package com.cylezo.i6.adaper

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.i6.R
import com.cylezo.i6.bean.CustomMassageBean

class CustomMassageAdapter(resourceLayout:Int, data:List<CustomMassageBean>) : BaseQuickAdapter<CustomMassageBean, BaseViewHolder>(resourceLayout, data) {
    override fun convert(helper: BaseViewHolder, item: CustomMassageBean) {
        helper.setText(R.id.massage_title, item.title).setText(R.id.massage_describe, item.describe)
        helper.addOnClickListener(R.id.clDel).addOnClickListener(R.id.clMain)
    }
}
