/*
 * Reads the Wi-Fi name only when both location permissions are held, and asks for them otherwise.
 * On the result, it reads the name when every permission is granted. If any is refused, it calls
 * onNever or onDenied, depending on shouldShowRequestPermissionRationale.
 */
@file:JvmName("Step3ConfigWifiFragmentPermissionsDispatcher")

package com.cylezo.configdevice.fragment

import permissions.dispatcher.PermissionUtils

private val PERMISSION_GETWIFINAME: Array<out String> = arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")

private const val REQUEST_GETWIFINAME = 1

fun Step3ConfigWifiFragment.getWifiNameWithPermissionCheck() {
  if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_GETWIFINAME)) {
    getWifiName()
  } else {
    // The answer comes back under request code 1, which onRequestPermissionsResult matches.
    requestPermissions(PERMISSION_GETWIFINAME, REQUEST_GETWIFINAME)
  }
}

/**
 * 权限回调
 */
fun Step3ConfigWifiFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
  when (requestCode) {
    REQUEST_GETWIFINAME -> if (PermissionUtils.verifyPermissions(*grantResults)) {
      getWifiName()
    } else {
      // No rationale to show leads to onNever, otherwise onDenied.
      if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_GETWIFINAME))
      {
        onNever()
      } else {
        onDenied()
      }
    }
  }
}
