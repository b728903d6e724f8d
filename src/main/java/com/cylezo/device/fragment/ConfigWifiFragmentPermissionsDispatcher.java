/*
 * Checks the coarse and fine location permissions before ConfigWifiFragment scans for Wi-Fi. If
 * both are held, the scan runs at once. If not, a request object is stored in a static field, and
 * either the fragment's rationale dialog or a direct permission request is started. When the
 * result comes back, the pending request runs the scan only if every permission was granted, and
 * it is cleared in either case.
 */
package com.cylezo.device.fragment;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ConfigWifiFragmentPermissionsDispatcher {

    /**
     * Request code for the permission request; it is separate from the activity request code 1
     * used to enable Bluetooth.
     */
    private static final int REQUEST_SORTSCARESULT = 1;

    private static final String[] PERMISSION_SORTSCARESULT = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    /**
     * Static and shared by every fragment instance, so a newer check replaces a request still
     * pending.
     */
    private static GrantableRequest PENDING_SORTSCARESULT;

    private ConfigWifiFragmentPermissionsDispatcher() {
    }

    static void sortScaResultWithPermissionCheck(@NonNull ConfigWifiFragment target, Context context) {
        FragmentActivity requireContext = target.requireActivity();
        if (PermissionUtils.hasSelfPermissions(requireContext, PERMISSION_SORTSCARESULT)) {
            target.sortScaResult(context);
        } else {
            PENDING_SORTSCARESULT = new ConfigWifiFragmentSortScaResultPermissionRequest(target, context);
            // When a rationale is due, the request waits for the user's choice in showWhy;
            // otherwise the system prompt opens at once.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SORTSCARESULT)) {
                target.showWhy(PENDING_SORTSCARESULT);
            } else {
                target.requestPermissions(PERMISSION_SORTSCARESULT, REQUEST_SORTSCARESULT);
            }
        }
    }

    static void onRequestPermissionsResult(@NonNull ConfigWifiFragment target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SORTSCARESULT:
            // The scan runs only if every result is granted; the pending request is cleared even
            // on denial.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (PENDING_SORTSCARESULT != null) {
                    PENDING_SORTSCARESULT.grant();
                }
            }
            PENDING_SORTSCARESULT = null;
            break;
            default:
            break;
        }
    }

    private static final class ConfigWifiFragmentSortScaResultPermissionRequest implements GrantableRequest {

        /**
         * Held weakly so a pending request does not keep a destroyed fragment alive; proceed and
         * grant then do nothing.
         */
        private final WeakReference<ConfigWifiFragment> weakTarget;

        private final android.content.Context context;

        private ConfigWifiFragmentSortScaResultPermissionRequest(@NonNull ConfigWifiFragment target, Context context) {
            this.weakTarget = new WeakReference<>(target);
            this.context = context;
        }

        @Override
        public void proceed() {
            ConfigWifiFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_SORTSCARESULT, REQUEST_SORTSCARESULT);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            ConfigWifiFragment target = weakTarget.get();
            if (target == null) return;
            target.sortScaResult(context);
        }
    }
}
