/*
 * Binds each scanned BLE device to a row with a display name, its MAC address and a bind button
 * whose clicks go to the child-click listener.
 */
package com.rentevia.config_wifi.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.clj.fastble.data.BleDevice
import com.rentevia.config_wifi.R

class ScanBleAdapter(layoutResId: Int, data: List<BleDevice>) : BaseQuickAdapter<BleDevice, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: BleDevice) {
        val deviceName: String
        // Names containing "ZGZ01-" get a fixed display name, and other devices show their
        // advertised name or "NULL" when it is absent.
        if (item.name?.contains("ZGZ01-") == true) {
            deviceName = "慕思智高枕"
            helper.setText(R.id.tv_device_name, deviceName)
        } else {
            deviceName = item.name ?: "NULL"
            helper.setText(R.id.tv_device_name, deviceName)
        }
        helper.setText(R.id.tv_device_mac, "MAC：" + item.mac).addOnClickListener(R.id.btn_go_bind)
    }
}
