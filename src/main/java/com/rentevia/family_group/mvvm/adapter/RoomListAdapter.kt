/*
 * Shows each room's name and device count in a list row, and writes the name, device count, id and
 * default-room flag to the log each time a row is bound.
 */
package com.rentevia.family_group.mvvm.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.family_group.R
import com.rentevia.family_group.bean.NewRoomBean
import com.cylezo.rentevia_common.ktx.myLog

class RoomListAdapter:BaseQuickAdapter<NewRoomBean.DataBean, BaseViewHolder>(R.layout.item_familt_group_room) {
    override fun convert(helper: BaseViewHolder, item: NewRoomBean.DataBean) {
        myLog("name:"+item.name+
                "--deviceNum:"+item.deviceNum+
                "--roomId:"+item.id+
                "--isdefaultX:"+item.defaultRoom)
        helper.setText(R.id.room_name_tv,item.name)
        // The count is followed by a fixed Chinese suffix, so a deviceNum of 3 renders as "3个设备".
        helper.setText(R.id.tv_room_device_num,"${item.deviceNum}个设备")
    }
}
