/*
 * Adds permission-checked entry points to IndexDeviceFragment for location and storage access.
 * Each ...WithPermissionCheck calls the real method at once when every listed permission is held.
 * Otherwise it stores a pending request carrying the position and asks the system. The fragment
 * must forward its results to onRequestPermissionsResult, which branches on the request code.
 * There a grant replays the stored call, and a refusal goes to onNever/onWNever or
 * onDenied/onWDenied. Each kind has one file-level pending slot.
 */
@file:JvmName("IndexDeviceFragmentPermissionsDispatcher")

package com.cylezo.rentevia.fragment

import android.Manifest
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

internal const val REQUEST_REQUESTLOCATION = 0

internal val PERMISSION_REQUESTLOCATION = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

/**
 * Only one pending location request exists at a time; a second check before a result arrives
 * replaces the first, along with its position.
 */
private var PENDING_REQUESTLOCATION: GrantableRequest? = null

fun IndexDeviceFragment.requestLocationWithPermissionCheck(position: Int) {
    requireActivity().let {
        // Every permission in the array must already be granted for the direct call.
        if (PermissionUtils.hasSelfPermissions(it, *PERMISSION_REQUESTLOCATION)) {
            requestLocation(position)
        } else {
            PENDING_REQUESTLOCATION = IndexDeviceFragmentRequestLocationPermissionRequest(this, position)
            requestPermissions(PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION)
        }
    }
}


fun IndexDeviceFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTLOCATION -> {
            // After a refusal, a false rationale check indicates the user chose not to be asked
            // again, so onNever runs; otherwise onDenied runs.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_REQUESTLOCATION?.grant()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTLOCATION)) {
                onNever()
            } else {
                onDenied()
            }
            // Cleared on every outcome, so a later result cannot replay an old position.
            PENDING_REQUESTLOCATION = null
        }
        REQUEST_REQUESTWRITE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_REQUESTWRITE?.grant()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTWRITE)) {
                onWNever()
            } else {
                onWDenied()
            }
            PENDING_REQUESTWRITE = null
        }
    }
}


/**
 * A code distinct from REQUEST_REQUESTLOCATION (0) lets the same handler tell the two results
 * apart.
 */
internal const val REQUEST_REQUESTWRITE = 1

internal val PERMISSION_REQUESTWRITE = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

private var PENDING_REQUESTWRITE: GrantableRequest? = null

/**
 * Follows the same flow as the location check, using the storage pair and its own pending slot.
 */
fun IndexDeviceFragment.requestWriteWithPermissionCheck(position: Int) {
    requireActivity().let {
        if (PermissionUtils.hasSelfPermissions(it, *PERMISSION_REQUESTWRITE)) {
            requestWrite(position)
        } else {
            PENDING_REQUESTWRITE = IndexDeviceFragmentRequestWritePermissionRequest(this, position)
            requestPermissions(PERMISSION_REQUESTWRITE, REQUEST_REQUESTWRITE)
        }
    }
}
