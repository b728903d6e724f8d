/*
 * Binds each BleDevice to a list row that shows its name and MAC. It registers the bind button for
 * child clicks, so the adapter's item-child-click listener receives taps on that button.
 */
package com.cylezo.sumian.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.clj.fastble.data.BleDevice
import com.cylezo.sumian.R

class AdapterSuMianDevice(layoutResId: Int,data: MutableList<BleDevice>?) :
    BaseQuickAdapter<BleDevice,BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: BleDevice?) {

        helper.setText(R.id.tv_device_name,item?.name)
            .setText(R.id.tv_device_mac,item?.mac)
            .addOnClickListener(R.id.btn_go_to_bind)
    }

}
