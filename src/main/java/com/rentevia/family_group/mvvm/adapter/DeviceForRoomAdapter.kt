/*
 * Recycler adapter that lists a room's devices from UserBindDeviceNewBean content entries, using
 * item_device_for_room for each row.
 */
package com.rentevia.family_group.mvvm.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentevia.family_group.R
import com.rentevia.family_group.bean.UserBindDeviceNewBean

/**
 * 房间内的设备
 */
class DeviceForRoomAdapter : BaseQuickAdapter<UserBindDeviceNewBean.DataBean.ContentBean, BaseViewHolder>(R.layout.item_device_for_room) {
    /**
     * BaseQuickAdapter calls this once for each row it binds. Only the device name is shown.
     */
    override fun convert(helper: BaseViewHolder, item: UserBindDeviceNewBean.DataBean.ContentBean) {
        helper.setText(R.id.tv_device_name, item.name)
    }
}
