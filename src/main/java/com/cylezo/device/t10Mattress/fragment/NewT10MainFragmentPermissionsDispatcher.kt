/*
 * Gates BLE connection and Wi-Fi setup of NewT10MainFragment behind fine and coarse location
 * permission. When both permissions are held, each check runs its action at once; otherwise it
 * asks the system. The fragment must forward the result to onRequestPermissionsResult, which
 * matches the request code and runs the action on grant.
 */
@file:JvmName("NewT10MainFragmentPermissionsDispatcher")

package com.cylezo.device.t10Mattress.fragment

import android.Manifest

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_TOCONNECTBLE = 7

private val PERMISSION_TOCONNECTBLE = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION
)

/**
 * A single slot for the whole file: a second BLE check made before the result arrives replaces the
 * first request and its mac.
 */
private var PENDING_TOCONNECTBLE: GrantableRequest? = null

internal fun NewT10MainFragment.toConnectBleWithPermissionCheck(mac:String) {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_TOCONNECTBLE)) {
        toConnectBle(
            mac
        )
    } else {
        PENDING_TOCONNECTBLE = NewT10MainFragmentToConnectBlePermissionRequest(this, mac)
        requestPermissions(PERMISSION_TOCONNECTBLE, REQUEST_TOCONNECTBLE)
    }
}


private val PERMISSION_TOCONFIGWIFI = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION
)

private const val REQUEST_TOCONFIGWIFI = 6

internal fun NewT10MainFragment.toConfigWifiWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_TOCONFIGWIFI)) {
        toConfigWifi()
    } else {
        requestPermissions(PERMISSION_TOCONFIGWIFI, REQUEST_TOCONFIGWIFI)
    }
}

internal fun NewT10MainFragment.onRequestPermissionsResult(
    requestCode: Int, grantResults: IntArray
) {
    when (requestCode) {
        REQUEST_TOCONFIGWIFI -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            toConfigWifi()
        }
        REQUEST_TOCONNECTBLE -> {

            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_TOCONNECTBLE?.grant()
            }

            // Cleared on grant and on denial alike, so a later result carrying the same code finds
            // nothing to grant.
            PENDING_TOCONNECTBLE = null
        }
    }
}
