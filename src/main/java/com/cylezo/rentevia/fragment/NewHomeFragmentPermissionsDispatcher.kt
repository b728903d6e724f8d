/*
 * Lets the QR scan start only with CAMERA granted: it scans at once or requests the permission
 * under code 2, and the result handler then scans or reports denial.
 */
@file:JvmName("NewHomeFragmentPermissionsDispatcher")

package com.cylezo.rentevia.fragment

import android.Manifest

import permissions.dispatcher.PermissionUtils

// fragment中处理权限的扩展函数

private const val REQUEST_STARTSCANQCODE = 2
private val PERMISSION_STARTSCANQCODE = arrayOf(Manifest.permission.CAMERA)

fun NewHomeFragment.startScanQCodeWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_STARTSCANQCODE)) {
        startScanQCode()
    } else {
        requestPermissions(PERMISSION_STARTSCANQCODE, REQUEST_STARTSCANQCODE)
    }
}

fun NewHomeFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {

    // Results for other request codes are ignored.
    when (requestCode) {
        REQUEST_STARTSCANQCODE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startScanQCode()
            } else {
                // No rationale after a denial means the user chose never to be asked again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_STARTSCANQCODE)) {
                    onCNever()
                } else
                    cDenied()
            }
        }
    }
}
