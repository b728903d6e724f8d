/*
 * Checks and requests the camera permission for AddDeviceFragment's scanner, tagging the request
 * with code 0 so results can be matched. toScanQCodeWithPermissionCheck scans at once or calls
 * requestPermissions; the fragment forwards the answer here, which scans, or calls onNever or
 * onDenied.
 */
package com.cylezo.device.fragment

import android.Manifest
import androidx.fragment.app.Fragment
import permissions.dispatcher.PermissionUtils

// 扫码权限的请求码
private const val REQUEST_TOSCANQCODE = 0

// 要请求的权限
private val PERMISSION_TOSCANQCODE = arrayOf(Manifest.permission.CAMERA)

/**
 检查相机权限，已授权则直接扫码，否则发起权限请求
 */
fun AddDeviceFragment.toScanQCodeWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(
            requireActivity(),
            *PERMISSION_TOSCANQCODE
        )
    ) {
        toScanQCode()
    } else {
        requestPermissions(PERMISSION_TOSCANQCODE, REQUEST_TOSCANQCODE)
    }
}

/**
请求权限结果
 */
fun AddDeviceFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_TOSCANQCODE -> {
            when {
                PermissionUtils.verifyPermissions(*grantResults) ->
                    toScanQCode()
                // A refusal with no rationale to show is treated as final, so onNever runs;
                // otherwise onDenied.
                !PermissionUtils.shouldShowRequestPermissionRationale(
                    this as Fragment,
                    *PERMISSION_TOSCANQCODE
                ) ->
                    onNever()
                else ->
                    onDenied()
            }
        }
        else -> {
        }
    }
}
