/*
 * Shows a centred tip dialog with a single button. The title, message, optional message colour and
 * confirm action all come from a Builder. Callers chain the Builder's setters and call build(),
 * and onCreated copies those values into the views. A confirm tap runs the stored action and then
 * dismisses the dialog.
 */
package com.cylezo.uikit.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.uikit.R
import com.cylezo.uikit.UIButton

/**
 * 提示样式弹框
 */
class DRTips2Dialog(private val builder: Builder) : BaseDialogFragment() {
    
    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_dr_tips_2
    }

    override fun isFullWidth(): Boolean {
        return false
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        setTransparent()
        setDialogWidth(0.95f)
        
        requireView().findViewById<TextView>(R.id.dialog_tips_title).text = builder._title
        requireView().findViewById<TextView>(R.id.dialog_tips_msg).text = builder._message
        // A colour of 0 means no colour was set, so the layout's own message colour is kept.
        if (builder._color != 0) requireView().findViewById<TextView>(R.id.dialog_tips_msg).setTextColor(builder._color)
        // The button shows whenever setPositiveButton was called, even with its default empty
        // text. In that case the text assignment below is skipped and the layout's own label
        // stays.
        requireView().findViewById<UIButton>(R.id.dialog_confirm_btn).visibility = 
                if (builder._positiveButtonContent != null) View.VISIBLE else View.GONE
        if (!builder._positiveButtonContent.isNullOrEmpty()) requireView().findViewById<UIButton>(R.id.dialog_confirm_btn).text = builder._positiveButtonContent

        // The stored action runs before dismiss(), so it executes while the dialog is still
        // showing.
        requireView().findViewById<UIButton>(R.id.dialog_confirm_btn).setOnClickListener {
            builder._positiveButtonRun()
            dismiss()
        }
    }

    override fun onClick(v: View?) {
    }
    
    class Builder(private val context: Context) {
        var _title: String? = null
        var _message: String? = null
        var _color: Int = 0
        var _positiveButtonContent: String? = null
        /**
         * Only the setPositiveButton overloads assign this, and the confirm listener invokes it on
         * every tap.
         */
        lateinit var _positiveButtonRun: ()-> Unit

        fun setTitle(title: String): Builder {
            this._title = title
            return this
        }

        fun setTitle(title: Int): Builder {
            this._title = context.getText(title) as String
            return this
        }

        fun setMessage(message: String): Builder {
            this._message = message
            return this
        }

        fun setMessageColor(color: Int): Builder {
            this._color = color
            return this
        }
        
        /**
         * Calling setPositiveButton { } with no text makes the button visible but keeps its layout
         * label, because onCreated only replaces non-empty text.
         */
        fun setPositiveButton(text: String = "", run: ()-> Unit): Builder {
            this._positiveButtonContent = text
            this._positiveButtonRun = run
            return this
        }

        fun setPositiveButton(textId: Int, run: ()-> Unit): Builder {
            this._positiveButtonContent = context.getText(textId) as String
            this._positiveButtonRun = run
            return this
        }

        fun build(): DRTips2Dialog {
            return DRTips2Dialog(this)
        }
    }

}
