/*
 * Gates two NewMyDeviceFragment actions, write and location, behind runtime permission checks.
 * When every permission in the group is already held, the action runs at once with its list
 * position. Otherwise a pending request that holds the fragment and the position is stored in a
 * file-level slot, and the system prompt is launched with the group's request code. The fragment
 * must pass its permission results to onRequestPermissionsResult here. That function either grants
 * the pending request or reports a denial, and then empties the slot.
 */
@file:JvmName("NewMyDeviceFragmentPermissionsDispatcher")

package com.cylezo.device.fragment

import android.Manifest
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * Differs from the location code 4, so the result handler can tell which prompt answered.
 */
internal const val REQUEST_REQUESTWRITE = 5

internal val PERMISSION_REQUESTWRITE = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

/**
 * Only one write request can wait at a time in the whole process, so a second call made before the
 * result replaces the first.
 */
private var PENDING_REQUESTWRITE: GrantableRequest? = null

fun NewMyDeviceFragment.requestWriteWithPermissionCheck(position:Int) {
    //判断权限
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_REQUESTWRITE)) {
        requestWrite(position)
    } else {
        PENDING_REQUESTWRITE = NewMyDeviceFragmentRequestWritePermissionRequest(this,position)
        requestPermissions(PERMISSION_REQUESTWRITE, REQUEST_REQUESTWRITE)
    }
}

internal const val REQUEST_REQUESTLOCATION = 4

internal val PERMISSION_REQUESTLOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

private var PENDING_REQUESTLOCATION: GrantableRequest? = null

fun NewMyDeviceFragment.requestLocationWithPermissionCheck(position: Int) {
    //判断权限
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_REQUESTLOCATION)) {
        requestLocation(position)
    } else {
        PENDING_REQUESTLOCATION = NewMyDeviceFragmentRequestLocationPermissionRequest(this, position)
        requestPermissions(PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION)
    }
}

fun NewMyDeviceFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTLOCATION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_REQUESTLOCATION?.grant()
            } else {
                // After a denial, a false rationale flag means the user asked not to be prompted
                // again, so onNever runs instead of onDenied.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTLOCATION)) {
                    this.onNever()
                } else {
                    this.onDenied()
                }
            }
            // The slot is cleared on both grant and denial, so a later, unrelated result cannot
            // run a stale action.
            PENDING_REQUESTLOCATION = null
        }
        REQUEST_REQUESTWRITE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_REQUESTWRITE?.grant()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTWRITE)) {
                    this.onWNever()
                } else {
                    this.onWDenied()
                }
            }
            // This clears the slot for the same reason as in the location branch.
            PENDING_REQUESTWRITE = null
        }
        else -> {
        }// ignored
    }
}
