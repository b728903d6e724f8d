/*
 * Shows machine-model search results as a name plus a photo, using the same item type as the
 * detail list. Null items leave the row unbound, and a null photo skips the image load entirely.
 */
package com.cylezo.device.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.rentevia_common.ktx.showImage
import com.cylezo.device.R
import com.cylezo.device.bean.AddDeviceBean

class NewDeviceSearchAdapter :
    BaseQuickAdapter<AddDeviceBean.ObjBean.MachineInfoListBean, BaseViewHolder>(
        R.layout.item_device_search, null
    ) {
    override fun convert(helper: BaseViewHolder, item: AddDeviceBean.ObjBean.MachineInfoListBean?) {
        item?.let {
            helper.setText(R.id.item_search_name_tv, item.name)
            item.photo?.showImage(helper.getView(R.id.item_search_iv))
        }
    }

}
