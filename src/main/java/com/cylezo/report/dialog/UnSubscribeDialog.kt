/*
 * Asks the user to confirm cancelling a subscription in a centered dialog. It sets the icon, title
 * and message in code and routes the two buttons to a listener. Each button dismisses the dialog
 * before calling its listener method.
 */
package com.cylezo.report.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.report.R

class UnSubscribeDialog(private var onUnSubscribeClick: OnUnSubscribeClick):BaseDialogFragment(){
    override fun getContentLayout(): Int {
        return R.layout.dialog_wx_unsubscribe
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        setTransparent()
        setDialogWidth(0.9f)
        // These texts are fixed rather than chosen by a type, and the button labels are left as
        // the layout defines them.
        view!!.findViewById<ImageView>(R.id.icon_img).setBackgroundResource(R.mipmap.ic_wechat)
        view!!.findViewById<TextView>(R.id.wx_confirm_tv).text="取消订阅"
        view!!.findViewById<TextView>(R.id.wx_content_tv).text="取消后，您就无法收到服务消息"
        view!!.findViewById<TextView>(R.id.confirm_btn).setOnClickListener {
            dismiss()
            onUnSubscribeClick.onConfirmClick()
        }
        view!!.findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
            dismiss()
            onUnSubscribeClick.onCancelClick()
        }
    }

    override fun onClick(v: View?) {
    }

    /**
     * Both methods default to empty, so a caller can ignore cancel.
     */
    interface OnUnSubscribeClick {
        fun onConfirmClick(){}
        fun onCancelClick(){}
    }


    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun isFullWidth(): Boolean {
        return true
    }
}
