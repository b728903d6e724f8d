/*
 * Shows a centered subscribe prompt with confirm and cancel buttons, and each button closes the
 * dialog and then calls the matching listener method. dismissDialog lets a caller close it without
 * a tap.
 */
package com.cylezo.report.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.report.R

class SubscribeWxDialog(private var onWxSubscribeClick:OnWxSubscribeClick):BaseDialogFragment(){
    override fun getContentLayout(): Int {
        return R.layout.dialog_wx_subscribe
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        setTransparent()
        setDialogWidth(0.9f)
        // Texts come from the layout, and only the button handlers are set here.
        view!!.findViewById<TextView>(R.id.confirm_btn).setOnClickListener {
            dismiss()
            onWxSubscribeClick.onConfirmClick()
        }
        view!!.findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
            dismiss()
            onWxSubscribeClick.onCancelClick()
        }
    }

    override fun onClick(v: View?) {
    }

    fun dismissDialog(){
        dismiss()
    }
    /**
     * Empty default bodies mean an implementer overrides only the callbacks it needs.
     */
    interface OnWxSubscribeClick {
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
