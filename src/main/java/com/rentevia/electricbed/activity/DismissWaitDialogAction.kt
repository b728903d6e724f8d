/*
 * Wraps closing the WaitDialog as a callable. Each invoke posts the dismissal to the activity's UI
 * thread, so callers on any thread can use it.
 */
package com.rentevia.electricbed.activity

import com.kongzue.dialog.v3.WaitDialog

internal class DismissWaitDialogAction(
    private val activity: ElectricBedMainActivity,
) : () -> Unit {
    override fun invoke() {
        dismissOnUiThread()
    }

    private fun dismissOnUiThread() {
        activity.runOnUiThread {
            WaitDialog.dismiss()
        }
    }
}
