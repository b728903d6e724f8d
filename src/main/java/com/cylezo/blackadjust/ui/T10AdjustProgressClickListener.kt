/*
 * Handles the progress dialog's cancel callback for T10AdjustFragment. It logs the side and
 * percent, then feeds the percent and the fragment's adjustTime into the progress_view circle.
 * Below 99 percent it also dismisses the dialog and shows the loading layout on the UI thread.
 */
package com.cylezo.blackadjust.ui

import android.view.View
import android.widget.LinearLayout
import com.cylezo.blackadjust.R
import com.cylezo.blackadjust.widget.CircleProgressView
import com.cylezo.blackadjust.widget.ProgressDialog
import com.cylezo.rentevia_common.ktx.myLog

/**
 * 微调缩放完比例回调
 */
class T10AdjustProgressClickListener(private val fragment: T10AdjustFragment) :
    ProgressDialog.OnProgressDialogClickListener {
    override fun onCancelClick(percent: Int) {
        super.onCancelClick(percent)
        myLog("left or right:${fragment.leftOrRight}--percent：$percent")
        val mProgressView = fragment.view!!.findViewById<CircleProgressView>(R.id.progress_view)
        mProgressView.setCountdown(percent, fragment.adjustTime)
        // Example: percent 50 dismisses the dialog and shows loading_iv; 99 or 100 only updates
        // the countdown and leaves the dialog and loading layout as they are.
        if (percent < 99) {
            fragment.activity!!.runOnUiThread {
                fragment.adjustProgressDialog?.dismiss()
                fragment.view!!.findViewById<LinearLayout>(R.id.loading_iv).visibility =
                    View.VISIBLE
            }
        }
    }
}
