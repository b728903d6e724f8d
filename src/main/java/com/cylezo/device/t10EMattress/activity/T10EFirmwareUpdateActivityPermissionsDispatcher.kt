/*
 * Runtime-permission glue for the firmware screen. downloadWithPermissionCheck downloads at once
 * if both storage permissions are held; otherwise it requests them with code 9. The activity
 * forwards the result here, and the screen downloads if every permission was granted. If not, it
 * calls onNever or onDenied.
 */
@file:JvmName("T10EFirmwareUpdateActivityPermissionsDispatcher")

package com.cylezo.device.t10EMattress.activity

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

private const val REQUEST_DOWNLOAD = 9

private val PERMISSION_DOWNLOAD = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")

fun T10EFirmwareUpdateActivity.downloadWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_DOWNLOAD)) {
        download()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_DOWNLOAD, REQUEST_DOWNLOAD)
    }
}

fun T10EFirmwareUpdateActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_DOWNLOAD -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                download()
            } else {
                // A denial with no rationale to show means the user has chosen not to be asked
                // again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_DOWNLOAD)) {
                    onNever()
                } else {
                    onDenied()
                }
            }
        }
    }
}
