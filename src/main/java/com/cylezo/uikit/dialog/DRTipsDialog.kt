/*
 * Shows a centred tip dialog with a title, an optional message and up to two buttons, configured
 * through a chained Builder and created with build(). onCreated reads the Builder once. Each
 * button is shown only if its setter was called, and the message is shown only if it is non-empty.
 * Each button tap runs its stored action and then dismisses the dialog. The Builder's Int
 * overloads resolve string resources through its context.
 */
package com.cylezo.uikit.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.uikit.R

/**
 * 提示样式弹框
 */
class DRTipsDialog(private val builder: Builder) : BaseDialogFragment() {
    
    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_dr_tips
    }

    override fun isFullWidth(): Boolean {
        return false
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        setTransparent()
        setDialogWidth(0.95f)
        
        requireView().findViewById<TextView>(R.id.dialog_tips_title).text = builder.title
        // The message view is hidden for null or empty text. GONE takes no space, so a title-only
        // dialog collapses the message area.
        requireView().findViewById<TextView>(R.id.dialog_tips_msg).visibility = 
                if (!builder.message.isNullOrEmpty()) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.dialog_tips_msg).text = builder.message
        // A colour of 0 means no colour was set, so the layout's message colour is kept.
        if (builder.color != 0) requireView().findViewById<TextView>(R.id.dialog_tips_msg).setTextColor(builder.color)
        // Visibility tests for null while the text assignment tests for empty. For example,
        // setNegativeButton { } stores "", which shows the cancel button with its layout label.
        requireView().findViewById<TextView>(R.id.dialog_cancel_btn).visibility = 
                if (builder.negativeButtonContent != null) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.dialog_confirm_btn).visibility = 
                if (builder.positiveButtonContent != null) View.VISIBLE else View.GONE
        if (!builder.negativeButtonContent.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.dialog_cancel_btn).text = builder.negativeButtonContent
        if (!builder.positiveButtonContent.isNullOrEmpty()) requireView().findViewById<TextView>(R.id.dialog_confirm_btn).text = builder.positiveButtonContent

        // A GONE button receives no taps, so each action is only invoked when its setter was
        // called and its button is shown.
        requireView().findViewById<TextView>(R.id.dialog_cancel_btn).setOnClickListener {
            builder.negativeButtonRun()
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.dialog_confirm_btn).setOnClickListener {
            builder.positiveButtonRun()
            dismiss()
        }
    }

    override fun onClick(v: View?) {
        
    }
    
    /**
     * A null context works only as long as no Int overload is called, since those dereference it
     * with !!.
     */
    class Builder(private val context: Context?) {
        /**
         * The title and message can only be changed through the setters, while the colour and
         * button fields are also publicly writable.
         */
        var title: String? = null
            private set
        var message: String? = null
            private set
        var color: Int = 0
        var positiveButtonContent: String? = null
        lateinit var positiveButtonRun: ()-> Unit
        var negativeButtonContent: String? = null
        lateinit var negativeButtonRun: ()-> Unit

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setTitle(title: Int): Builder {
            this.title = context!!.getText(title) as String
            return this
        }

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun setMessageColor(color: Int): Builder {
            this.color = color
            return this
        }
        
        fun setPositiveButton(text: String = "", run: ()-> Unit): Builder {
            this.positiveButtonContent = text
            this.positiveButtonRun = run
            return this
        }

        fun setPositiveButton(textId: Int, run: ()-> Unit): Builder {
            this.positiveButtonContent = context!!.getText(textId) as String
            this.positiveButtonRun = run
            return this
        }

        /**
         * Setting a negative button makes the cancel button visible, and its lambda runs before
         * the dialog dismisses.
         */
        fun setNegativeButton(text: String = "", run: ()-> Unit): Builder {
            this.negativeButtonContent = text
            this.negativeButtonRun = run
            return this
        }

        fun setNegativeButton(textId: Int, run: ()-> Unit): Builder {
            this.negativeButtonContent = context!!.getText(textId) as String
            this.negativeButtonRun = run
            return this
        }

        fun build(): DRTipsDialog {
            return DRTipsDialog(this)
        }
    }

}
