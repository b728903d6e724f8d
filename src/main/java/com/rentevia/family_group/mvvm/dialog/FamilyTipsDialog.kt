/*
 * Shows a non-cancelable bottom dialog reporting an invite result, chosen by the TipType given at
 * construction. SUCCESS sets the success icon plus a fixed title and content. WARNING sets the
 * warning icon and a failure title, with the caller's text as content if one was supplied. In this
 * code, only the confirm button dismisses it.
 */
package com.rentevia.family_group.mvvm.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.rentevia.family_group.R
import com.cylezo.rentevia_common.base.BaseDialogFragment

class FamilyTipsDialog(private var tipType: TipType,
                       private var tips:String = ""):BaseDialogFragment() {
    override fun getContentLayout(): Int = R.layout.dialog_family_tips
    override fun isFullWidth(): Boolean = true
    override fun getGravity(): Int = Gravity.BOTTOM

    override fun onCreated(savedInstanceState: Bundle?) {
        setCancelable(false)
        setTransparent()
        when (tipType) {
            TipType.SUCCESS -> {
                view!!.findViewById<ImageView>(R.id.tips_icon)
                    .setImageResource(R.drawable.hd_index_icon__yaoqingok)
                view!!.findViewById<TextView>(R.id.tips_title).text = "邀请发送成功"
                view!!.findViewById<TextView>(R.id.tips_content).text = "请通知对方登录智慧慕思APP"
            }
            TipType.WARNING -> {
                view!!.findViewById<ImageView>(R.id.tips_icon)
                    .setImageResource(R.drawable.hd_index_icon_yaoqingtishi)
                view!!.findViewById<TextView>(R.id.tips_title).text = "邀请发送失败"
                // An empty tips string leaves the content text untouched, so a WARNING without
                // tips shows whatever content the layout defines.
                if (tips.isNotEmpty()) {
                    view!!.findViewById<TextView>(R.id.tips_content).text = tips
                }
            }
        }
        view!!.findViewById<TextView>(R.id.tips_confirm_btn).setOnClickListener {
            dismiss()
        }
    }
    override fun onClick(v: View?) {

    }
    /**
     * Each constant carries its own name as the TYPE string, for example WARNING has TYPE
     * "WARNING".
     */
    enum class TipType(val TYPE:String){
        SUCCESS("SUCCESS"),
        WARNING("WARNING")
    }
}
