/*
 * Lists the machine models carried in an add-device response, showing each model's photo (loaded
 * with an animation) and its name. Null items leave the row unbound. The adapter starts with no
 * data, so the list is supplied later through the base adapter.
 */
package com.cylezo.device.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.rentevia_common.utils.GlideUtils
import com.cylezo.device.R
import com.cylezo.device.bean.AddDeviceBean

class NewDeviceDetailAdapter :
    BaseQuickAdapter<AddDeviceBean.ObjBean.MachineInfoListBean, BaseViewHolder>(
        R.layout.item_device_detail_new, null
    ) {

    override fun convert(helper: BaseViewHolder, item: AddDeviceBean.ObjBean.MachineInfoListBean?) {
        item?.let {
            GlideUtils.loadImageViewAnim(
                helper.getView(R.id.item_device_detail_new_img),
                item.photo
            )

            helper.setText(R.id.item_device_detail_new_name, item.name)
        }

    }
}
