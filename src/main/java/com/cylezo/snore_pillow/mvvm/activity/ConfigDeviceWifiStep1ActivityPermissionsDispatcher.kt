/*
 * Location-permission dispatch for ConfigDeviceWifiStep1Activity:
 * requestPermissionsWithPermissionCheck either runs requestPermissions at once or asks the system,
 * and the onRequestPermissionsResult extension maps the answer back to the activity.
 */
@file:JvmName("ConfigDeviceWifiStep1ActivityPermissionsDispatcher")

package com.cylezo.snore_pillow.mvvm.activity

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

// Location permission request code
private const val REQUEST_REQUESTPERMISSIONS = 0

private val PERMISSION_REQUESTPERMISSIONS = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION)

fun ConfigDeviceWifiStep1Activity.requestPermissionsWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTPERMISSIONS)) {
        requestPermissions()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_REQUESTPERMISSIONS,
                REQUEST_REQUESTPERMISSIONS)
    }
}

fun ConfigDeviceWifiStep1Activity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        // Results for any other request code are ignored.
        REQUEST_REQUESTPERMISSIONS -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestPermissions()
            } else {
                // After a denial, having no rationale to show is treated as never-ask-again, so
                // onNever runs; otherwise finishThis runs.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTPERMISSIONS)) {
                    onNever()
                } else {
                    finishThis()
                }
            }
        }
    }
}
