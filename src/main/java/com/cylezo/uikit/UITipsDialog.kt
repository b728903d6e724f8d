/*
 * Centered tips dialog that does not take the full width; its cancel and confirm buttons each
 * dismiss it and then call the matching method on the listener passed in.
 */
package com.cylezo.uikit

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.cylezo.rentevia_common.base.BaseDialogFragment

class UITipsDialog(private  val onClick: OnDialogClickListener = object : OnDialogClickListener {}):BaseDialogFragment() {
    override fun getContentLayout() = R.layout.dialog_tips_layout

    override fun onCreated(savedInstanceState: Bundle?) {

        // Throws if the fragment has no view yet; the listener runs only after dismiss.
        view!!.findViewById<UIButton>(R.id.uikit_cancel_btn).setOnClickListener {
            dismiss()
            onClick.onClickCancel()
        }

        view!!.findViewById<UIButton>(R.id.uikit_confirm_btn).setOnClickListener {
            dismiss()
            onClick.onClickConfirm()
        }
    }

    override fun getGravity() = Gravity.CENTER

    override fun isFullWidth() = false

    override fun onClick(v: View) {
    }

    // Both methods default to doing nothing, so callers override only the button they care about.
    interface OnDialogClickListener {
        fun onClickConfirm() {}
        fun onClickCancel() {}
    }
}
