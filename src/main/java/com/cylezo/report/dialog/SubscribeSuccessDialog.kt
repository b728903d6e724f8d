/*
 * Shows a centered dialog with caller-supplied message text and a single confirm button that
 * closes the dialog and then notifies the listener.
 */
package com.cylezo.report.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.report.R

class SubscribeSuccessDialog(private var content:String,private var onWxSubscribeSuccessClick:OnWxSubscribeSuccessClick):BaseDialogFragment(){
    override fun getContentLayout(): Int {
        return R.layout.dialog_wx_subscribe_success
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        setTransparent()
        setDialogWidth(0.9f)
        view!!.findViewById<TextView>(R.id.wx_content_tv).text=content
        // Dismiss runs before the listener, so the dialog has already been asked to close when
        // onConfirmClick runs.
        view!!.findViewById<TextView>(R.id.confirm_btn).setOnClickListener{
            dismiss()
            onWxSubscribeSuccessClick.onConfirmClick()
        }
    }

    override fun onClick(v: View?) {
    }

    /**
     * Lets a caller close the dialog from outside without tapping the button.
     */
    fun dismissDialog(){
        dismiss()
    }
    /**
     * Empty default bodies let an implementer override only onConfirmClick.
     */
    interface OnWxSubscribeSuccessClick {
        fun onConfirmClick(){}
        fun onCloseCLick(){}
        fun onCancelClick(){}
    }


    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun isFullWidth(): Boolean {
        return true
    }
}
