/*
 * Toggles the t10e_loading_iv layout on the UI thread from the progress dialog's cancel callback,
 * showing it while the percent is incomplete and hiding it once it reaches 100.
 */
package com.cylezo.blackadjust.ui

import android.view.View
import android.widget.LinearLayout
import com.cylezo.blackadjust.R
import com.cylezo.blackadjust.widget.ProgressDialog

/**
 * 微调缩放完比例回调
 */
class T10EAdjustProgressClickListener(private val fragment: T10EAdjustFragment) : ProgressDialog.OnProgressDialogClickListener {
    override fun onCancelClick(percent: Int) {
        super.onCancelClick(percent)
        fragment.activity!!.runOnUiThread {
            // Example: 99 shows the loading layout and 100 hides it; if the layout is not found,
            // the safe call skips the update.
            if (percent < 100) {
                //loading出来
                fragment.view!!.findViewById<LinearLayout>(R.id.t10e_loading_iv)?.visibility =
                    View.VISIBLE
            } else {
                //loading消失
                fragment.view!!.findViewById<LinearLayout>(R.id.t10e_loading_iv)?.visibility =
                    View.GONE
            }
        }

    }
}
