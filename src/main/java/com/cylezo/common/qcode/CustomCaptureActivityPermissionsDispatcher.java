/*
 * Camera permission gate for CustomCaptureActivity. startWithPermissionCheck calls start at once
 * when CAMERA is already granted, or requests it with code 0. onRequestPermissionsResult later
 * turns the user's answer into a call to start, onDenied or onNever.
 */
package com.cylezo.common.qcode;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CustomCaptureActivityPermissionsDispatcher {
  private static final int REQUEST_START = 0;

  private static final String[] PERMISSION_START = new String[] {"android.permission.CAMERA"};

  private CustomCaptureActivityPermissionsDispatcher() {
  }

  static void startWithPermissionCheck(CustomCaptureActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_START)) {
      target.start();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_START, REQUEST_START);
    }
  }

  static void onRequestPermissionsResult(CustomCaptureActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_START:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.start();
        } else {
          // After a refusal, a false rationale flag is treated as permanent refusal and leads to
          // onNever; otherwise onDenied is called.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_START)) {
            target.onNever();
          } else {
            target.onDenied();
          }
        }
        break;
      default:
        // Other request codes are ignored.
        break;
    }
  }
}
