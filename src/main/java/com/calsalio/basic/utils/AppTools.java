/*
 * Starts an activity with optional extras and, if asked, finishes the calling activity right
 * afterwards.
 */
package com.calsalio.basic.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转。
 */
public class AppTools {

    public static void startForwardActivity(Activity activity, Class<?> target, boolean isFinish) {
        startForwardActivity(activity, target, null, isFinish);
    }

    /**
     * finish is called only after startActivity, so the new page has already been requested; a
     * null bundle adds no extras.
     */
    public static void startForwardActivity(Activity activity, Class<?> target, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(activity, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        if (isFinish) {
            activity.finish();
        }
    }

    public static void startForResultActivity(Activity activity, Class<?> target, int requestCode, Bundle bundle, boolean isFinish) {
        Intent intent = new Intent(activity, target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The requestCode comes back to the caller's onActivityResult; isFinish works the same way
        // as in startForwardActivity.
        activity.startActivityForResult(intent, requestCode);
        if (isFinish) {
            activity.finish();
        }
    }
}
