/*
 * Shows a centered, non-full-width firmware upgrade prompt with the version and release notes, and
 * routes its two buttons to an OnDialogClickListener. An upgradeType of 0 makes the prompt
 * mandatory: it cannot be cancelled, and its cancel button and image are hidden. Any other value
 * allows dismissal. Both buttons dismiss the dialog before calling the listener.
 */
package com.cylezo.uikit.widget

import android.os.Bundle
import android.text.SpannableString
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.uikit.R

/**
 * @类描述：固件升级提示框
 */
class FirmwareUpdateDialog2(var version: String, var memo: String, private var onClick: OnDialogClickListener,var upgradeType:Int=1) :
    BaseDialogFragment() {
    override fun getContentLayout(): Int = R.layout.dialog_firmwareupdate_2
    override fun onCreated(savedInstanceState: Bundle?) {
        isCancelable=upgradeType!=0
        requireView().findViewById<TextView>(R.id.tv_cancel).visibility=if(upgradeType!=0) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.iv).visibility=if(upgradeType==0) View.GONE else View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()

            onClick.onClickCancel()
        }

        requireView().findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            dismiss()
            onClick.onClickConfirm()
        }

        requireView().findViewById<TextView>(R.id.tv_memo).text = memo
        // Appends the version to the title text that comes from the layout, so a layout title T
        // with version 1.2 gives "T 1.2".
        requireView().findViewById<TextView>(R.id.tv_title).text =
            requireView().findViewById<TextView>(R.id.tv_title).text.toString() + " " + version

        // The memo is assigned above before this call, so the bullets are applied to the memo
        // text.
        spannable(requireView().findViewById(R.id.tv_memo))
        spannable(requireView().findViewById(R.id.tv_update_tips))
    }

    private fun spannable(textView: TextView) {
        // Puts a bullet at the start of every line, so "a\nb" becomes "● a\n● b".
        val content = textView.text.toString().replace("\n".toRegex(), "\n● ")
        textView.text = SpannableString("● $content")
    }

    override fun onClick(v: View?) {

    }

    override fun getGravity(): Int=Gravity.CENTER
    override fun isFullWidth(): Boolean=false

    interface OnDialogClickListener {
        fun onClickConfirm() {}
        fun onClickCancel() {}
    }

}
