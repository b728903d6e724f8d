/*
 * Makes ScanSuMianDeviceActivity.startScan wait for both location permissions.
 * startScanWithPermissionCheck scans at once if both are already held, and otherwise asks the
 * system. The activity must forward the answer to onRequestPermissionsResult, which then scans
 * only if every permission was granted.
 */
@file:JvmName("ScanSuMianDeviceActivityPermissionsDispatcher")

package com.cylezo.sumian.activity

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Request code 0 links the system's answer to this request. Any other code reaching the result
 * handler is ignored.
 */
private const val REQUEST_STARTSCAN = 0

private val PERMISSION_STARTSCAN = arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")

fun ScanSuMianDeviceActivity.startScanWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_STARTSCAN)) {
        startScan()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_STARTSCAN, REQUEST_STARTSCAN)
    }
}

fun ScanSuMianDeviceActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STARTSCAN -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startScan()
            }
        }
    }
}
