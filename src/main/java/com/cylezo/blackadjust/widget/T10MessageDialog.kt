/*
 * Confirmation dialog fragment. Tips and optional button labels must be set before the view is
 * created, because onCreated copies them into the layout only once. Both buttons route to onClick,
 * which dismisses the dialog first and then tells the listener which button was pressed.
 */
package com.cylezo.blackadjust.widget

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.cylezo.blackadjust.R
import com.cylezo.rentevia_common.base.BaseDialogFragment

/**
 * 询问弹窗：一段提示文字，确认/取消两个按钮，点击后关闭并回调
 */
class T10MessageDialog(private val onDialogClickListener: OnDialogClickListener? = null) : BaseDialogFragment() {
    /**
     * Empty until setTips is called, in which case the message view shows no text.
     */
    private var tips: String = ""
    private var confirmText: String? = null
    private var cancelText: String? = null

    fun setTips(tips: String) {
        this.tips = tips
    }

    /**
     * 设置按钮文字
     */
    fun setBtnText(confirm: String, cancel: String) {
        confirmText = confirm
        cancelText = cancel
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        setTransparent()
        setDialogWidth(0.8f)
        setDimAmount(0.5f)
        val root = requireView()
        root.findViewById<TextView>(R.id.message_tips_tv).text = tips
        val confirm = root.findViewById<TextView>(R.id.message_confirm_tv)
        val cancel = root.findViewById<TextView>(R.id.message_cancel_tv)
        // Labels left null keep the text defined in the layout.
        confirmText?.let { confirm.text = it }
        cancelText?.let { cancel.text = it }
        confirm.setOnClickListener(this)
        cancel.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The dialog is dismissed before the callback, so it is already closing when the listener
        // runs.
        dismiss()
        when (v?.id) {
            R.id.message_confirm_tv -> onDialogClickListener?.onClickConfirm()
            R.id.message_cancel_tv -> onDialogClickListener?.onClickCancel()
        }
    }

    /**
     * Both methods have empty default bodies, so implementers override only what they need.
     */
    interface OnDialogClickListener {
        fun onClickCancel() {
        }

        fun onClickConfirm() {
        }
    }

    override fun getGravity(): Int = Gravity.CENTER

    override fun isFullWidth(): Boolean = false

    override fun getContentLayout(): Int = R.layout.dialog_t10_message
}
