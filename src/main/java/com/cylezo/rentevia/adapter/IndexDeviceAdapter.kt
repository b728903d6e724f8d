/*
 * Adapter for index device rows on item_index_device. Convert sets no view, so every row shows
 * only what the layout provides.
 */
package com.cylezo.rentevia.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.rentevia.R
import com.cylezo.rentevia_common.bean.NewIndexDeviceBean

class IndexDeviceAdapter :
    BaseQuickAdapter<NewIndexDeviceBean.ObjBean.ContentBean, BaseViewHolder>(R.layout.item_index_device) {
    override fun convert(helper: BaseViewHolder, item: NewIndexDeviceBean.ObjBean.ContentBean?) {
    }
}
