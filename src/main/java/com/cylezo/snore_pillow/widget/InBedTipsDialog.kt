/*
 * Shows the dialog_in_bed_tips layout anchored to the bottom. It passes 0.95 to setDialogWidth
 * instead of using full width, and the cancel text dismisses it.
 */
package com.cylezo.snore_pillow.widget

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.snore_pillow.R

class InBedTipsDialog : BaseDialogFragment() {
    override fun getContentLayout(): Int {
        return R.layout.dialog_in_bed_tips
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        setDialogWidth(0.95f)
        requireView().findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            dismiss()
        }
    }

    /**
     * Left empty because the cancel view gets its own listener in onCreated.
     */
    override fun onClick(v: View?) {
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun isFullWidth(): Boolean {
        return false
    }
}
