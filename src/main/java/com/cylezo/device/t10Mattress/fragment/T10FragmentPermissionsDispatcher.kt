/*
 * Gates BLE connection and Wi-Fi setup of T10Fragment behind fine and coarse location permission,
 * using request codes 14 and 13. When both permissions are held, the action runs at once;
 * otherwise the system is asked. onRequestPermissionsResult, fed by the fragment, then runs the
 * action on grant or shows a message on denial. The BLE mac waits in one shared pending request
 * until that result arrives.
 */
@file:JvmName("T10FragmentPermissionsDispatcher")

package com.cylezo.device.t10Mattress.fragment

import android.Manifest

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_TOCONNECTBLE = 14

private val PERMISSION_TOCONNECTBLE = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION
)

private var PENDING_TOCONNECTBLE: GrantableRequest? = null

internal fun T10Fragment.toConnectBleWithPermissionCheck(mac:String) {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_TOCONNECTBLE)) {
        toConnectBle(
            mac
        )
    } else {
        PENDING_TOCONNECTBLE = T10FragmentToConnectBlePermissionRequest(this, mac)
        requestPermissions(PERMISSION_TOCONNECTBLE, REQUEST_TOCONNECTBLE)
    }
}


private val PERMISSION_TOCONFIGWIFI = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION
)

private const val REQUEST_TOCONFIGWIFI = 13

internal fun T10Fragment.toConfigWifiWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_TOCONFIGWIFI)) {
        toConfigWifi()
    } else {
        requestPermissions(PERMISSION_TOCONFIGWIFI, REQUEST_TOCONFIGWIFI)
    }
}

internal fun T10Fragment.onRequestPermissionsResult(
    requestCode: Int, grantResults: IntArray
) {
    when (requestCode) {
        REQUEST_TOCONFIGWIFI -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            toConfigWifi()
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_TOCONFIGWIFI)) {
            showNeverAsk()
        } else {
            showDenied()
        }
        REQUEST_TOCONNECTBLE -> {

            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_TOCONNECTBLE?.grant()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_TOCONNECTBLE)) {
                showNeverAsk()
            } else {
                showDenied()
            }

            // Reset whatever the outcome, so the stored mac is used at most once.
            PENDING_TOCONNECTBLE = null
        }
    }
}
