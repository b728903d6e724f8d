/*
 * Shows a centered text-entry dialog whose texts, input color, length limit and callbacks all come
 * from a Builder that the dialog keeps by reference. When onCreated runs, each non-null Builder
 * field is copied onto the inflated views, and any field left null keeps the layout's own text.
 * Confirming with an empty input shows the warning and keeps the dialog open; otherwise the
 * entered text goes to the positive callback before dismissal. Typing hides the warning again.
 * Builder values are read only when onCreated runs, so they must be set before the dialog shows
 * its view.
 */
package com.cylezo.uikit.dialog

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.uikit.R
import com.cylezo.uikit.UITextView

/**
 * Des:编辑弹窗
 */
class DREditDialog(private val builder: Builder) : BaseDialogFragment(), View.OnClickListener {

    override fun getContentLayout(): Int = R.layout.dialog_dr_edit

    override fun onCreated(savedInstanceState: Bundle?) {
        setTransparent()
        setDialogWidth(0.9f)
        builder.title?.let {
            requireView().findViewById<TextView>(R.id.dialog_edit_title).text = it
        }

        builder.bottomTips?.let {
            requireView().findViewById<UITextView>(R.id.edit_bottom_tips).run {
                this.visibility = View.VISIBLE
                requireView().findViewById<UITextView>(R.id.edit_bottom_tips).text = it
            }
        }

        builder.message?.let {
            // The message pre-fills the input as an Editable, so the user can edit it. Confirm
            // returns whatever the field holds at that moment, not the original message.
            requireView().findViewById<EditText>(R.id.dialog_input_et).text = Editable.Factory.getInstance().newEditable(it)
        }
        builder.hintText?.let {
            requireView().findViewById<EditText>(R.id.dialog_input_et).hint = it
        }
        // Only the warning's wording is set here. It stays hidden until confirm is pressed on an
        // empty field.
        builder.warningText?.let {
            requireView().findViewById<UITextView>(R.id.edit_waring_tips).text = it
        }
        builder.positiveButtonContent?.let {
            requireView().findViewById<TextView>(R.id.edit_confirm_btn).text = it
        }
        builder.negativeButtonContent?.let {
            requireView().findViewById<TextView>(R.id.edit_cancel_btn).text = it
        }

        builder.color?.let {
            requireView().findViewById<EditText>(R.id.dialog_input_et).setTextColor(it)
        }

        // 10 is the default length, only a custom limit installs a length filter
        if(builder.limitLength!=10){
            // With a custom limit the input type becomes plain text and the filter array is
            // replaced by a single length filter. For example, setLimitInputLength(20) caps entry
            // at 20 characters, while leaving the limit at 10 keeps whatever the layout defines.
            requireView().findViewById<EditText>(R.id.dialog_input_et).inputType = InputType.TYPE_CLASS_TEXT
            val inputFilter = arrayOf<InputFilter>(InputFilter.LengthFilter(builder.limitLength))
            requireView().findViewById<EditText>(R.id.dialog_input_et).filters = inputFilter
        }

        requireView().findViewById<ImageView>(R.id.dialog_edit_close).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.edit_cancel_btn).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.edit_confirm_btn).setOnClickListener(this)

        // The warning is hidden before each edit, so a warning raised by an empty confirm
        // disappears as soon as the user types or deletes.
        requireView().findViewById<EditText>(R.id.dialog_input_et).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                requireView().findViewById<UITextView>(R.id.edit_waring_tips).visibility =
                    View.GONE
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {}

        })

    }

    override fun getGravity(): Int = Gravity.CENTER

    override fun isFullWidth(): Boolean = false

    /**
     * Cancel runs the negative callback and then dismisses, while the close icon dismisses without
     * running any callback.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.edit_cancel_btn -> {
                builder.negativeButtonRun?.invoke()
                dismiss()
            }
            R.id.edit_confirm_btn -> {
                // The check is isEmpty, not blank, so a single space counts as input. For "", the
                // warning shows, no callback runs and the dialog stays open.
                if (requireView().findViewById<EditText>(R.id.dialog_input_et).text.toString().isEmpty()) {
                    requireView().findViewById<UITextView>(R.id.edit_waring_tips).visibility =
                        View.VISIBLE
                    return
                }
                builder.positiveButtonRun?.invoke(requireView().findViewById<EditText>(R.id.dialog_input_et).text.toString())
                dismiss()
            }

            R.id.dialog_edit_close->{
                dismiss()
            }
        }
    }


    /**
     * Holds mutable settings that the dialog reads directly. Each setter returns this so calls can
     * be chained.
     */
    class Builder(private val context: Context?) {
        var title: String? = null
        var bottomTips: String? = null
        var message: String? = null
        var hintText: String? = null
        var warningText: String? = null
        var positiveButtonContent: String? = null
        var negativeButtonContent: String? = null
        var color: Int? = null
        var limitLength=10

        /**
         * Receives the input's full text at the moment confirm is pressed.
         */
        var positiveButtonRun: ((String) -> Unit)? = null
        var negativeButtonRun: (() -> Unit)? = null

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setBottomTips(bottomTips: String): Builder {
            this.bottomTips = bottomTips
            return this
        }

        /**
         * Resolving a resource goes through context!!, so this overload needs the Builder to have
         * been created with a non-null context.
         */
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

        fun setHintText(hintText: String): Builder {
            this.hintText = hintText
            return this
        }

        fun setWaringText(waringText: String): Builder {
            this.warningText = waringText
            return this
        }


        /**
         * An empty label keeps the layout's button text but still replaces the callback. For
         * example, setPositiveButton { } changes only the action.
         */
        fun setPositiveButton(text: String = "", run: (String) -> Unit): Builder {
            if (text.isNotEmpty()) {
                positiveButtonContent = text
            }
            positiveButtonRun = run
            return this
        }

        /**
         * Unlike the String overload, this one always overwrites the label and needs a non-null
         * context.
         */
        fun setPositiveButton(textId: Int, run: (String) -> Unit): Builder {
            positiveButtonContent = context!!.getText(textId) as String
            positiveButtonRun = run
            return this
        }

        fun setNegativeButton(text: String = "", run: () -> Unit): Builder {
            if (text.isNotEmpty()) {
                negativeButtonContent = text
            }
            negativeButtonRun = run
            return this
        }


        fun setNegativeButton(textId: Int, run: () -> Unit): Builder {
            negativeButtonContent = context!!.getText(textId) as String
            negativeButtonRun = run
            return this
        }

        fun setLimitInputLength(length:Int):Builder{
            this.limitLength=length
            return this
        }

        /**
         * The dialog holds this same Builder, so changes made to it before onCreated runs still
         * take effect.
         */
        fun build(): DREditDialog {
            return DREditDialog(this)
        }
    }
}
