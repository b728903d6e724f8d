/*
 * Gates the sortScaResult call on ScanWifiListFragment behind the coarse and fine location
 * permissions. The check function either runs it at once or asks the fragment to request both
 * permissions. The fragment must forward its permission callback to the result handler, which runs
 * sortScaResult on grant or routes a denial to onNever or showDenied.
 */
@file:JvmName("ScanWifiListFragmentPermissionsDispatcher")

package com.rentevia.config_wifi.fragment

import android.Manifest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_SORTSCARESULT = 1

private val PERMISSION_SORTSCARESULT =
    arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

/**
 * 有定位权限时排序扫描结果，否则申请权限
 */
fun ScanWifiListFragment.sortScaResultWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_SORTSCARESULT)) {
        sortScaResult()
    } else {
        requestPermissions(
            PERMISSION_SORTSCARESULT,
            REQUEST_SORTSCARESULT
        )
    }
}

fun ScanWifiListFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_SORTSCARESULT -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                sortScaResult()
            } else {
                // A denial with no rationale to show is handled as the user having chosen never to
                // be asked again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SORTSCARESULT)) {
                    onNever()
                } else {
                    showDenied()
                }
            }
        }
    }
}
