/*
 * Permission gate for reading the Wi-Fi name. When both location permissions are held it calls
 * getWifiName directly. Otherwise it requests them and routes the result to getWifiName, onNever
 * or onDenied. The fragment must forward onRequestPermissionsResult here, and it does.
 */
@file:JvmName("Step2ConfigWifiFragmentPermissionsDispatcher")

package com.cylezo.configdevice.fragment

import android.content.Context
import permissions.dispatcher.PermissionUtils

private val PERMISSION_GETWIFINAME = arrayOf<String>("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
private const val REQUEST_GETWIFINAME = 0

fun Step2ConfigWifiFragment.getWifiNameWithPermissionCheck() {

            val ctx: Context = requireActivity()
            if (PermissionUtils.hasSelfPermissions(ctx, *PERMISSION_GETWIFINAME)) {
                getWifiName()
            } else {
                requestPermissions(PERMISSION_GETWIFINAME, REQUEST_GETWIFINAME)
            }
}

fun Step2ConfigWifiFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {

            when(requestCode) {
                REQUEST_GETWIFINAME -> {
                    if (PermissionUtils.verifyPermissions(*grantResults)) {
                        getWifiName()
                    } else {
                        // After a denial, when no rationale should be shown the user chose not to
                        // be asked again, which leads to onNever; otherwise it is a plain denial.
                        if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_GETWIFINAME)) {
                            onNever()
                        } else {
                            onDenied()
                        }
                    }
                }
            }
}
