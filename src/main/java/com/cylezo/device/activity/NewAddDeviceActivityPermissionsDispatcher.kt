/*
 * Runtime-permission gate for NewAddDeviceActivity. Each WithPermissionCheck entry runs its action
 * at once when every listed permission is already held, and otherwise asks the system. The answer
 * must be passed in through onRequestPermissionsResult, which matches the request code back to its
 * action.
 */
@file:JvmName("NewAddDeviceActivityPermissionsDispatcher")

package com.cylezo.device.activity

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

/**
 * Location uses request code 2 and the camera uses 3, so results can be told apart.
 */
private const val REQUEST_CHECKLOCATION = 2

private val PERMISSION_CHECKLOCATION = arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")

fun NewAddDeviceActivity.checkLocationWithPermissionCheck() {
    // hasSelfPermissions is true only when both location permissions are granted.
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CHECKLOCATION)) {
        checkLocation()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_CHECKLOCATION, REQUEST_CHECKLOCATION)
    }
}

/**
 * The activity must call this from its own permission-result callback; request codes other than
 * these two are ignored.
 */
fun NewAddDeviceActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CHECKLOCATION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                 checkLocation()
            } else {
                 // A refusal with no rationale to show means the user chose not to be asked again,
                 // so onLocationNever runs; a plain refusal runs onLocationDenied.
                 if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CHECKLOCATION)) {
                     onLocationNever()
                 } else {
                     onLocationDenied()
                 }
            }
        }
        REQUEST_TOSCANQCODE -> {
        if (PermissionUtils.verifyPermissions(*grantResults)) {
             toScanQCode()
        } else {
             // Same split for the camera: onNever after a permanent refusal, onDenied otherwise.
             if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_TOSCANQCODE)) {
                 onNever()
             } else {
                 onDenied()
             }
        }
        }
    }
}

private val PERMISSION_TOSCANQCODE = arrayOf("android.permission.CAMERA")

private const val REQUEST_TOSCANQCODE = 3

fun NewAddDeviceActivity.toScanQCodeWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_TOSCANQCODE)) {
        toScanQCode()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_TOSCANQCODE, REQUEST_TOSCANQCODE)
    }
}
