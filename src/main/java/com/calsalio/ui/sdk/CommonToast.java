/*
 * Creates and shows a short-duration Android toast in one call.
 */
package com.calsalio.ui.sdk;

import android.content.Context;
import android.widget.Toast;

public class CommonToast {

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
