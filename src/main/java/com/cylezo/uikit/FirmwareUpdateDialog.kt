/*
 * Centered, not full-width prompt with cancel and confirm buttons; each button dismisses the
 * dialog and then calls the matching listener method.
 */
package com.cylezo.uikit

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.cylezo.rentevia_common.base.BaseDialogFragment

/**
 * @类描述：固件升级提示框
 */
class FirmwareUpdateDialog(private var onClick: OnDialogClickListener = object : OnDialogClickListener {}) : BaseDialogFragment() {

    override fun getContentLayout(): Int = R.layout.dialog_firmwareupdate

    override fun onCreated(savedInstanceState: Bundle?) {
        setTransparent()
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
            onClick.onClickCancel()
        }
        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            onClick.onClickConfirm()
        }
    }

    // Empty, because clicks are handled by the two listeners set in onCreated.
    override fun onClick(v: View?) {
    }

    override fun getGravity(): Int = Gravity.CENTER

    override fun isFullWidth(): Boolean = false

    // Both methods have empty defaults, so the default listener does nothing and implementers
    // override only what they need.
    interface OnDialogClickListener {
        fun onClickConfirm() {}
        fun onClickCancel() {}
    }
}
