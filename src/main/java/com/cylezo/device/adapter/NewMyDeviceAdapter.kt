/*
 * Lists the user's devices by name and shows the tvIcon view for every machine type except the
 * five listed.
 */
package com.cylezo.device.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cylezo.device.R
import com.cylezo.device.bean.MyDeviceBean

class NewMyDeviceAdapter : BaseQuickAdapter<MyDeviceBean, BaseViewHolder>(R.layout.item_device_list, null) {
    override fun convert(helper: BaseViewHolder, item: MyDeviceBean) {
        helper.setText(R.id.tvName, item.name)
        // The match is exact and case-sensitive, and a hit returns early after hiding the icon.
        // Visibility is set on both paths because recycled rows carry the previous device's state.
        if (item.machineInfoNo == "mj-window-curtain"
            || item.machineInfoNo == "mj-smart-switch-1"
            || item.machineInfoNo == "mj-smart-switch-2"
            || item.machineInfoNo == "mj-smart-switch-3"
            || item.machineInfoNo == "mj-infrared-sensor"
        ) {
            helper.setVisible(R.id.tvIcon, false)
            return
        }
        helper.setVisible(R.id.tvIcon, true)
    }
}
