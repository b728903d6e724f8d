/*
 * Binds each room entry to a row showing its name, its device count with a suffix and a checkbox
 * set from isSel, and forwards checkbox clicks to the adapter's child-click listener.
 */
package com.rentevia.config_wifi.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.config_wifi.R
import com.rentevia.config_wifi.bean.RoomBean

class AdapterRoom(layoutResId: Int, data: MutableList<RoomBean.DataBean>?) : BaseQuickAdapter<RoomBean.DataBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: RoomBean.DataBean?) {
        helper.setText(R.id.tv_room_name, item!!.name.toString()).setText(R.id.tv_device_count, item.deviceNum.toString() + "个设备").setChecked(R.id.cb_is_sel, item.isSel).addOnClickListener(R.id.cb_is_sel)
    }
}
