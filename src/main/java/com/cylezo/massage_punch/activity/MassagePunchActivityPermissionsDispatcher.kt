/*
 * Runs toShare only once both storage permissions are held, and asks the system for them
 * otherwise. The activity's permission callback must pass its result to
 * onRequestPermissionsResult, which then calls toShare, onNever or onDenied.
 */
@file:JvmName("MassagePunchActivityPermissionsDispatcher")

package com.cylezo.massage_punch.activity

import android.app.Activity
import android.content.Context

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

/**
 * onRequestPermissionsResult matches this code and ignores any other.
 */
private const val REQUEST_TOSHARE = 0

private val PERMISSION_TOSHARE = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")

fun MassagePunchActivity.toShareWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this as Context, *PERMISSION_TOSHARE)) {
        toShare()
    } else {
        ActivityCompat.requestPermissions(this as Activity, PERMISSION_TOSHARE, REQUEST_TOSHARE)
    }
}

fun MassagePunchActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_TOSHARE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                toShare()
            } else {
                // After a refusal, having no rationale to show means the user said never ask
                // again, so onNever runs; otherwise onDenied runs.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this as Activity, *PERMISSION_TOSHARE)) {
                    onNever()
                } else {
                    onDenied()
                }
            }
        }
    }
}
