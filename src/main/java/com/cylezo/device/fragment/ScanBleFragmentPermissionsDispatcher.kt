/*
 * Gates the fragment's BLE scan behind both location permissions. Unlike the device dispatcher, it
 * stores no pending request: a granted result calls toScanBle directly. A denial goes to onNever
 * when no rationale should be shown, and to onDenied otherwise.
 */
@file:JvmName("ScanBleFragmentPermissionsDispatcher")

package com.cylezo.device.fragment

import android.Manifest
import permissions.dispatcher.PermissionUtils

/**
 * The fragment has to route result code 8 to onRequestPermissionsResult here.
 */
private const val REQUEST_TOSCANBLE = 8

private val PERMISSION_TOSCANBLE = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

fun ScanBleFragment.toScanBleWithPermissionCheck() {
    //判断权限
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_TOSCANBLE)) {
        toScanBle()
    } else {
        requestPermissions(PERMISSION_TOSCANBLE, REQUEST_TOSCANBLE)
    }
}

fun ScanBleFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        // Any other request code matches no branch and is ignored.
        REQUEST_TOSCANBLE ->
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                this.toScanBle()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_TOSCANBLE)) {
                    this.onNever()
                } else {
                    this.onDenied()
                }
            }
    }
}
