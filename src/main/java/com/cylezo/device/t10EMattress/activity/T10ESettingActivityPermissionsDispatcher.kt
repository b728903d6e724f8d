/*
 * Gates the firmware update behind storage read and write permissions.
 * firmwareUpdateWithPermissionCheck calls firmwareUpdate at once when both are held; otherwise it
 * requests them under code 12, and the result handler matches that code to continue or report the
 * refusal.
 */
@file:JvmName("T10ESettingActivityPermissionsDispatcher")

package com.cylezo.device.t10EMattress.activity

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

private const val REQUEST_FIRMWAREUPDATE = 12

private  val PERMISSION_FIRMWAREUPDATE = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")

fun T10ESettingActivity.firmwareUpdateWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_FIRMWAREUPDATE)) {
        firmwareUpdate()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_FIRMWAREUPDATE, REQUEST_FIRMWAREUPDATE)
    }
}



fun T10ESettingActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_FIRMWAREUPDATE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                firmwareUpdate()
            } else {
                // A refusal where no rationale should be shown means the user chose not to be
                // asked again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_FIRMWAREUPDATE)) {
                    showNeverAsk()
                } else {
                    showDenied()
                }
            }
        }
    }
}
