/*
 * Only starts a scan once the activity holds both coarse and fine location permission: the check
 * scans at once when both are granted, otherwise it requests them with request code 0. The result
 * handler ignores other codes and scans on grant.
 */
@file:JvmName("ScanBleDeviceActivityPermissionsDispatcher")

package com.rentevia.config_wifi.activity

import android.Manifest

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

private const val REQUEST_STARTSCAN = 0

private val PERMISSION_STARTSCAN = arrayOf(
    Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_FINE_LOCATION
)

fun ScanBleDeviceActivity.startScanWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_STARTSCAN)) {
        startScan()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_STARTSCAN, REQUEST_STARTSCAN)
    }
}


fun ScanBleDeviceActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STARTSCAN -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startScan()
            } else {
                // A false rationale result after a denial means the user chose not to be asked
                // again, so onNever is called; otherwise onPermissionDenied.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(
                        this,
                        *PERMISSION_STARTSCAN
                    )
                ) {
                    onNever()
                } else {
                    onPermissionDenied()
                }
            }
        }
    }
}
