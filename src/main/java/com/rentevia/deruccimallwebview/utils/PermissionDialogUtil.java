/*
 * Gates an action behind runtime permissions. When every listed permission is already granted, the
 * callback runs at once; otherwise a confirmation dialog appears first. On confirm, the rationale
 * flag of the first denied permission decides the path: true opens this app's system settings
 * page, false runs the callback. The second overload also runs cancel when the dialog is cancelled
 * or after settings are opened.
 */
package com.rentevia.deruccimallwebview.utils;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.rentevia.deruccimallwebview.webview.MallDialogFragment;

public class PermissionDialogUtil {
    /**
     * Cancelling this dialog does nothing, so the callback does not run on that path.
     */
    public static void show(String message, AppCompatActivity activity, String[] permissions, Runnable callback) {
        boolean isAllGrant = checkPermissions(activity, permissions);
        if (!isAllGrant) {
            MallDialogFragment dialogFragment = MallDialogFragment.newInstance("权限申请", message, new MallDialogFragment.OnClickListener() {
                @Override
                public void onOkay(Dialog dialog) {
                    // The check runs when the user confirms, not when the dialog opened, so grants
                    // made in between are taken into account.
                    boolean neverAsk = checkHasDeniedPermissions(activity, permissions);
                    if (neverAsk) {
                        Log.i("权限申请", "权限被禁用过");
                        goToAppSettings(activity);
                    }
                    else {
                        callback.run();
                    }
                    dialog.dismiss();
                }

                @Override
                public void onCancel(Dialog dialog) {

                }
            });
            dialogFragment.show(activity.getSupportFragmentManager(), "PermissionDialogUtil");
        } else {
            callback.run();
        }
    }

    public static void show(String message, AppCompatActivity activity, String[] permissions, Runnable callback, Runnable cancel) {
        boolean isAllGrant = checkPermissions(activity, permissions);
        if (!isAllGrant) {
            MallDialogFragment dialogFragment = MallDialogFragment.newInstance("权限申请", message, new MallDialogFragment.OnClickListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    cancel.run();
                }

                @Override
                public void onOkay(Dialog dialog) {
                    boolean neverAsk = checkHasDeniedPermissions(activity, permissions);
                    if (neverAsk) {
                        goToAppSettings(activity);
                        // cancel runs right after the settings page is launched, before the user
                        // can change anything there.
                        cancel.run();
                    }
                    else {
                        callback.run();
                    }
                    dialog.dismiss();
                }
            });
            dialogFragment.show(activity.getSupportFragmentManager(), "PermissionDialogUtil");
        } else {
            callback.run();
        }
    }

    /**
     * An empty array counts as all granted, so the callback runs without a dialog.
     */
    private static boolean checkPermissions(AppCompatActivity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only the first denied permission in array order is examined, and its rationale flag is
     * returned directly. False comes back when none are denied. Below API 23 the flag stays false,
     * so the caller always takes the callback path.
     */
    private static boolean checkHasDeniedPermissions(AppCompatActivity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                boolean shouldShowRationale = false;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    shouldShowRationale = activity.shouldShowRequestPermissionRationale(permission);
                }

                Log.i("权限申请", shouldShowRationale ? "shouldShowRationale: true" : "shouldShowRationale: false");
                 if (!shouldShowRationale) {
                     return false;
                 }
                 else {
                     return true;
                 }
            }
        }
        return false;
    }

    private static void goToAppSettings(AppCompatActivity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package URI naming this app makes the details screen open for this app.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }
}
