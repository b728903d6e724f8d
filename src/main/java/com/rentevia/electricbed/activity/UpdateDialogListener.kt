/*
 * Handles the firmware update dialog's two buttons for one device id. Confirm opens
 * ElectricBedSetting with the activity's device fields and a final true flag. Cancel passes the
 * stored id and the machine code to UpdateManager.noUpdate.
 */
package com.rentevia.electricbed.activity

import com.cylezo.common.update.UpdateManager
import com.cylezo.uikit.widget.FirmwareUpdateDialog2

internal class UpdateDialogListener(
    private val id: Int,
    private val activity: ElectricBedMainActivity,
) : FirmwareUpdateDialog2.OnDialogClickListener {
    override fun onClickConfirm() {
        // topic!! throws NullPointerException if the activity's topic is null when confirm is
        // tapped.
        ElectricBedSetting.actionStart(
            activity.machineCode,
            activity.topic!!,
            activity.deviceNum,
            activity.isShowRoomModel,
            activity.usingHelpUrl,
            activity.isShowSmartAntiSnore,
            activity.isShowSmartClock,
            true
        )
    }

    override fun onClickCancel() {
        UpdateManager.noUpdate(id, activity.machineCode)
    }
}
