/*
 * Builds a centered confirmation dialog whose icon and texts depend on the type passed in, then
 * wires its two buttons to a listener. onCreated fills the views from the type and attaches the
 * handlers. Each button dismisses the dialog first and then calls the matching listener method.
 */
package com.cylezo.report.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.report.R

class ConfirmWxDialog(private var type: Int,private var onWxClick:OnWxClick):BaseDialogFragment(){
    override fun getContentLayout(): Int {
        return R.layout.dialog_wx_confirm
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        setTransparent()
        setDialogWidth(0.9f)
        // 0: WeChat account not bound, 1: official account not followed
        when(type){
            0->{
                view!!.findViewById<ImageView>(R.id.icon_img).setBackgroundResource(R.mipmap.ic_wechat)
                view!!.findViewById<TextView>(R.id.wx_confirm_tv).text="未绑定微信"
                view!!.findViewById<TextView>(R.id.wx_content_tv).text="使用该功能需要绑定微信账号"
                view!!.findViewById<TextView>(R.id.confirm_btn).text="立即绑定"
                view!!.findViewById<TextView>(R.id.cancel_btn).text="放弃"
            }
            1->{
                view!!.findViewById<ImageView>(R.id.icon_img).setBackgroundResource(R.mipmap.app_icon)
                view!!.findViewById<TextView>(R.id.wx_confirm_tv).text="未关注示例公众号"
                view!!.findViewById<TextView>(R.id.wx_content_tv).text="使用该功能需要关注示例公众号"
                view!!.findViewById<TextView>(R.id.confirm_btn).text="接受消息"
                view!!.findViewById<TextView>(R.id.cancel_btn).text="放弃"
            }
        }
        // Buttons are wired whatever the type, so a type other than 0 or 1 still gives working
        // buttons over the layout's own icon and texts. Each handler dismisses before calling the
        // listener, so a listener that opens another dialog does so after this one is asked to
        // close.
        view!!.findViewById<TextView>(R.id.confirm_btn).setOnClickListener {
            dismiss()
            onWxClick.onConfirmClick()
        }
        view!!.findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
            dismiss()
            onWxClick.onCancelClick()
        }
    }

    /**
     * All methods have empty default bodies, so a caller may implement only the ones it handles.
     */
    interface OnWxClick {
        fun onConfirmClick(){}
        fun onCloseCLick(){}
        fun onCancelClick(){}
    }

    override fun onClick(v: View?) {

    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun isFullWidth(): Boolean {
        return true
    }
}
