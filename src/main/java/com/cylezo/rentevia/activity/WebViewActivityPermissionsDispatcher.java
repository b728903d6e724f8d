/*
 * Wraps WebViewActivity.toShare(posterImg) in a storage-write permission check.
 * toShareWithPermissionCheck shares at once when the permission is held. Otherwise it parks a
 * request in the static PENDING_TOSHARE and asks the system, and the activity must forward its
 * result to onRequestPermissionsResult. That method grants the parked request on success, picks
 * showNever or showDenied on refusal, and clears the slot in every case. Only one share is held at
 * a time, and a second call before the result replaces the first.
 */
package com.cylezo.rentevia.activity;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 分享海报前申请存储权限：已授权直接分享，拒绝时 showDenied，不再询问时 showNever
 */
final class WebViewActivityPermissionsDispatcher {
    private static final int REQUEST_TOSHARE = 0;

    private static final String[] PERMISSION_TOSHARE = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static GrantableRequest PENDING_TOSHARE;

    private WebViewActivityPermissionsDispatcher() {
    }

    static void toShareWithPermissionCheck(@NonNull WebViewActivity target, String posterImg) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_TOSHARE)) {
            target.toShare(posterImg);
        } else {
            // posterImg is captured here and handed back to toShare once the permission is
            // granted.
            PENDING_TOSHARE = new WebViewActivityToSharePermissionRequest(target, posterImg);
            ActivityCompat.requestPermissions(target, PERMISSION_TOSHARE, REQUEST_TOSHARE);
        }
    }

    static void onRequestPermissionsResult(@NonNull WebViewActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_TOSHARE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_TOSHARE != null) {
                        PENDING_TOSHARE.grant();
                    }
                } else {
                    // After a refusal, no rationale from the system means it will not ask again,
                    // so showNever is called; otherwise the user only declined this time.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_TOSHARE)) {
                        target.showNever();
                    } else {
                        target.showDenied();
                    }
                }
                PENDING_TOSHARE = null;
                break;
            default:
                break;
        }
    }

    private static final class WebViewActivityToSharePermissionRequest implements GrantableRequest {
        /**
         * Weak, so a parked request does not keep a finished activity in memory; each method
         * returns quietly once the activity is gone.
         */
        private final WeakReference<WebViewActivity> weakTarget;

        private final String posterImg;

        private WebViewActivityToSharePermissionRequest(@NonNull WebViewActivity target, String posterImg) {
            this.weakTarget = new WeakReference<WebViewActivity>(target);
            this.posterImg = posterImg;
        }

        @Override
        public void proceed() {
            WebViewActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_TOSHARE, REQUEST_TOSHARE);
        }

        @Override
        public void cancel() {
            WebViewActivity target = weakTarget.get();
            if (target == null) return;
            target.showDenied();
        }

        @Override
        public void grant() {
            WebViewActivity target = weakTarget.get();
            if (target == null) return;
            target.toShare(posterImg);
        }
    }
}
