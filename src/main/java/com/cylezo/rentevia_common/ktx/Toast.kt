/*
 * Shows a short toast on the UI thread using the application context.
 */
package com.cylezo.rentevia_common.ktx

import android.widget.Toast
import com.cylezo.rentevia_common.Common

// <editor-fold defaultstate="collapsed" desc="Toast">
fun showToast(msg: String?) {
    // Null or empty messages are dropped, so nothing is shown.
    if (!msg.isNullOrEmpty())
        Common.runOnUiThread {
            Toast.makeText(Common.context, msg, Toast.LENGTH_SHORT).show()
        }
}

fun showToast(msg: Int) {
    // The resource id is resolved to text first, then goes through the same empty check.
    showToast(Common.context.getString(msg))
}
// </editor-fold>
