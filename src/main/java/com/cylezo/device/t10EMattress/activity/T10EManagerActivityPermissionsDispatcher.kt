/*
 * Gates two activity actions, a firmware update and a BLE connect, behind runtime permissions. If
 * the permissions are already held, the action runs at once. Otherwise the call's argument is
 * saved in a pending request, and the system is asked for the permissions under a request code for
 * that action. The activity's result handler picks the branch by that code. When every permission
 * is granted it replays the saved call; otherwise it reports the denial and then clears the
 * pending slot. The slots are top-level, so a second call before the result arrives replaces the
 * first.
 */
package com.cylezo.device.t10EMattress.activity

import androidx.core.app.ActivityCompat

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

internal val PERMISSION_STARTFIRMWAREUPDATE =  arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
private const val REQUEST_STARTFIRMWAREUPDATE = 11

/**
 * Needs both storage permissions; if either is missing, the version is saved for replay and both
 * are requested under code 11.
 */
fun T10EManagerActivity.startFirmwareUpdateWithPermissionCheck(version: String) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_STARTFIRMWAREUPDATE)) {
        startFirmwareUpdate(version)
    } else {
        PENDING_STARTFIRMWAREUPDATE =
            T10EManagerActivityStartFirmwareUpdatePermissionRequest(this, version)
        ActivityCompat.requestPermissions(this, PERMISSION_STARTFIRMWAREUPDATE,
            REQUEST_STARTFIRMWAREUPDATE
        )
    }
}

/**
 * Holds the firmware update call waiting for the result for code 11, shared across all activity
 * instances.
 */
private var PENDING_STARTFIRMWAREUPDATE: GrantableRequest? = null

internal val PERMISSION_CONNECTBLE =
    arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
private const val REQUEST_CONNECTBLE = 10

fun T10EManagerActivity.connectBleWithPermissionCheck(macOrCode: String) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CONNECTBLE)) {
        connectBle(macOrCode)
    } else {
        PENDING_CONNECTBLE = T10EManagerActivityConnectBlePermissionRequest(this,macOrCode)
        ActivityCompat.requestPermissions(
            this,
            PERMISSION_CONNECTBLE,
            REQUEST_CONNECTBLE
        )
    }
}

private var PENDING_CONNECTBLE: GrantableRequest? = null

/**
 * The activity must pass its permission results here; request codes other than 10 and 11 are
 * ignored.
 */
fun T10EManagerActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_STARTFIRMWAREUPDATE -> {
            // Granting replays the saved call, such as startFirmwareUpdate with the saved version.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_STARTFIRMWAREUPDATE?.grant()
            } else {
                // After a denial, no rationale means the user chose not to be asked again, so
                // onNever runs instead of onDenied.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_STARTFIRMWAREUPDATE)) {
                    onNever()
                } else {
                    onDenied()
                }
            }
            // This is cleared in every branch, so a later result for the same code cannot replay
            // an old request.
            PENDING_STARTFIRMWAREUPDATE = null
        }
        REQUEST_CONNECTBLE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING_CONNECTBLE?.grant()
            } else {
                // This uses the same split as the firmware branch, with showNeverAsk and
                // showDenied as the callbacks.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CONNECTBLE)) {
                    showNeverAsk()
                } else {
                    showDenied()
                }
            }
            PENDING_CONNECTBLE = null
        }
    }
}
