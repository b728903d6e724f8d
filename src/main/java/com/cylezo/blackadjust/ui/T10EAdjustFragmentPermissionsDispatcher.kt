/*
 * Gates T10EAdjustFragment's BLE connection behind both location permissions. If they are already
 * held it connects at once; otherwise it requests them under code 0.
 */
@file:JvmName("T10EAdjustFragmentPermissionsDispatcher")

package com.cylezo.blackadjust.ui

import android.Manifest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_CONNECTBLE = 0

private val PERMISSION_CONNECTBLE = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION,
		Manifest.permission.ACCESS_FINE_LOCATION)

fun T10EAdjustFragment.connectBleWithPermissionCheck() {
	if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_CONNECTBLE)) {
		connectBle()
	} else {
		requestPermissions(PERMISSION_CONNECTBLE, REQUEST_CONNECTBLE)
	}
}

/**
 * Must be forwarded from the fragment's permission result; it connects only when every permission
 * was granted, otherwise calls onDenied, and ignores other codes.
 */
fun T10EAdjustFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
	when (requestCode) {
		REQUEST_CONNECTBLE -> {
			if (PermissionUtils.verifyPermissions(*grantResults)){
				connectBle()
			} else {
				onDenied()
			}
		}
	}
}
