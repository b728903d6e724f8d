/*
 * Gates toShare on both external storage permissions, requesting them when missing and routing the
 * system's answer back to the activity's callbacks.
 */
@file:JvmName("PillowiseRecommendActivityPermissionsDispatcher")

package com.cylezo.pillowise.ui

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private const val REQUEST_TOSHARE = 0

private val PERMISSION_TOSHARE =
    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

/**
 * Calls toShare at once when both permissions are held; otherwise requests both under
 * REQUEST_TOSHARE, and the answer arrives through onRequestPermissionsResult.
 */
fun PillowiseRecommendActivity.toShareWithPermissionCheck() {
    when {
        PermissionUtils.hasSelfPermissions(this, *PERMISSION_TOSHARE) -> {
            toShare()
        }
        else -> {
            ActivityCompat.requestPermissions(this, PERMISSION_TOSHARE, REQUEST_TOSHARE)
        }
    }
}

fun PillowiseRecommendActivity.onRequestPermissionsResult(
    requestCode: Int,
    grantResults: IntArray
) {
    when (requestCode) {
        REQUEST_TOSHARE -> {
            when {
                // Every grant present leads to toShare; no rationale means further prompts are
                // blocked, giving onNever; otherwise onDenied. Other request codes are ignored.
                PermissionUtils.verifyPermissions(*grantResults) -> {
                    toShare()
                }
                !PermissionUtils.shouldShowRequestPermissionRationale(
                    this,
                    *PERMISSION_TOSHARE
                ) -> {
                    onNever()
                }
                else -> {
                    onDenied()
                }
            }
        }
    }
}
