/*
 * Listens to the Wi-Fi config tips dialog: confirm opens ScanWifiListActivity for a T10 device
 * under a fixed display name, while cancel only runs the default behaviour.
 */
package com.cylezo.blackadjust.ui

import com.rentevia.config_wifi.activity.ScanWifiListActivity
import com.cylezo.blackadjust.widget.T10MessageDialog
import com.cylezo.configdevice.cons.DeviceType

class T10AdjustWifiConfigTipsListener :T10MessageDialog.OnDialogClickListener{
    override fun onClickCancel() {
        super.onClickCancel()

    }

    override fun onClickConfirm() {
        super.onClickConfirm()
        ScanWifiListActivity.actionStart("示例T10智能床垫", DeviceType.T10)
    }
}
