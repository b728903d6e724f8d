/*
 * Builds a configurable prompt dialog from one inflated layout. The Builder only records settings,
 * and create() or show() runs build(), which copies each value that was set into the layout and
 * makes that view visible, leaving unset parts in the layout's own state. The dialog itself only
 * adjusts its window in onCreate, spanning the screen width on a transparent background so the
 * layout supplies the visible shape. A button tap calls the matching listener and then dismisses
 * the dialog, and the positive listener receives the input field only when a hint was set.
 */
package com.cylezo.configdevice.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cylezo.configdevice.R

class HintDialog(context: Context) : Dialog(context) {

    /**
     * Gravity handed to the window in onCreate; it defaults to centering the dialog on screen.
     */
    private var gravity: Int = Gravity.CENTER

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the dialog has no window yet, the safe call skips all of these window adjustments.
        window?.let {
            it.setGravity(gravity)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // In WindowManager.LayoutParams, -1 is MATCH_PARENT and -2 is WRAP_CONTENT, so the
            // dialog fills the width and its height follows the content.
            it.attributes.width = -1
            it.attributes.height = -2
        }
    }

    /**
     * Each Builder owns exactly one dialog and one content view, so every setter call configures
     * that same dialog instance.
     */
    class Builder(context: Context) {
        private val hintDialog = HintDialog(context)
        /**
         * Inflated once with no parent, when the Builder is constructed, so build() attaches it to
         * the dialog later.
         */
        private val contentView: View =
            View.inflate(context, R.layout.ac_dialog_hint_content_view, null)
        private var view: View? = null
        private var title: String? = null
        private var message: String? = null
        private var titleColor = Color.BLACK
        private var messageColor = Color.GRAY
        private var hint: String? = null
        private var text: String? = null
        /**
         * Always applied as an input filter, even when the edit field stays hidden; the default
         * limit is 50 characters.
         */
        private var maxLength = 50
        private var hintColor = Color.GRAY
        private var textColor = Color.BLACK

        private var neutralButtonText: String? = null
        private var positiveButtonText: String? = null
        private var neutralButtonTextColor = Color.GRAY
        private var positiveButtonTextColor = Color.BLACK
        /**
         * When set, it replaces the edit field's background and also makes the field visible.
         */
        private var eiditTextDrawable: Drawable? = null

        interface OnButtonClickListener {
            /**
             * The neutral button calls this without etView, so it stays null there; the positive
             * button passes the EditText only when a hint was set.
             */
            fun onClick(v: View, etView: EditText? = null)
        }

        private var onNeutralClickListener: OnButtonClickListener? = null
        private var onPositiveClickListener: OnButtonClickListener? = null

        fun setView(view: View): Builder {
            this.view = view
            return this
        }

        fun setEditMaxLength(maxLength: Int): Builder {
            this.maxLength = maxLength
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setTitleColor(color: Int): Builder {
            this.titleColor = color
            return this
        }

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun setMessageColor(color: Int): Builder {
            this.messageColor = color
            return this
        }

        fun setNeutralButton(
            text: String,
            onButtonClickListener: OnButtonClickListener? = null
        ): Builder {
            this.neutralButtonText = text
            this.onNeutralClickListener = onButtonClickListener
            return this
        }

        fun setNeutralButtonColor(color: Int): Builder {
            this.neutralButtonTextColor = color
            return this
        }

        fun setPositiveButton(
            text: String,
            onButtonClickListener: OnButtonClickListener? = null
        ): Builder {
            this.positiveButtonText = text
            this.onPositiveClickListener = onButtonClickListener
            return this
        }

        fun setPositiveButtonTextColor(color: Int): Builder {
            this.positiveButtonTextColor = color
            return this
        }

        fun setEditTextHint(hint: String): Builder {
            this.hint = hint
            return this
        }

        fun setEditTextText(text: String): Builder {
            this.text = text
            return this
        }

        fun setEditTextHintColor(hintColor: Int): Builder {
            this.hintColor = hintColor
            return this
        }

        fun setEditTextTextColor(textColor: Int): Builder {
            this.textColor = textColor
            return this
        }

        fun setEditTextDrawble(drawable: Drawable?): Builder {
            this.eiditTextDrawable = drawable
            return this
        }

        /**
         * Builds without showing, so the caller can still adjust the returned dialog before
         * calling show() on it.
         */
        fun create(): HintDialog {
            build()
            return hintDialog
        }

        fun show(): HintDialog {
            build()
            hintDialog.show()
            return hintDialog
        }

        private fun build() {
            // All lookups below go through contentView directly rather than through the dialog.
            hintDialog.setContentView(contentView)

            // A custom view is appended to ll_content, and that container is revealed only in this
            // case.
            view?.let {
                contentView.findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                contentView.findViewById<LinearLayout>(R.id.ll_content).addView(it)
            }

            title?.let {
                contentView.findViewById<TextView>(R.id.tv_title).text = it
                contentView.findViewById<TextView>(R.id.tv_title).setTextColor(titleColor)
                contentView.findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            }

            message?.let {
                contentView.findViewById<TextView>(R.id.tv_message).text = it
                contentView.findViewById<TextView>(R.id.tv_message).setTextColor(messageColor)
                contentView.findViewById<TextView>(R.id.tv_message).visibility = View.VISIBLE
            }

            // Any one of hint, text or drawable reveals the edit field; with none of them it keeps
            // the visibility set by the layout.
            hint?.let {
                contentView.findViewById<EditText>(R.id.editText).hint = it
                contentView.findViewById<EditText>(R.id.editText).setHintTextColor(hintColor)
                contentView.findViewById<EditText>(R.id.editText).visibility = View.VISIBLE
            }

            text?.let {
                contentView.findViewById<EditText>(R.id.editText).setText(it)
                contentView.findViewById<EditText>(R.id.editText).setTextColor(textColor)
                // Putting the selection at the text length places the cursor after prefilled text,
                // e.g. "abc" leaves the cursor at position 3.
                contentView.findViewById<EditText>(R.id.editText)
                    .setSelection(contentView.findViewById<EditText>(R.id.editText).length())
                contentView.findViewById<EditText>(R.id.editText).visibility = View.VISIBLE
            }

            eiditTextDrawable?.let {
                contentView.findViewById<EditText>(R.id.editText).background = it
                contentView.findViewById<EditText>(R.id.editText).visibility = View.VISIBLE
            }

            neutralButtonText?.let {
                contentView.findViewById<TextView>(R.id.tv_neutral).text = it
                contentView.findViewById<TextView>(R.id.tv_neutral).setTextColor(neutralButtonTextColor)
                contentView.findViewById<TextView>(R.id.tv_neutral).visibility = View.VISIBLE
                // Both buttons share one divider, so setting either button shows it.
                contentView.findViewById<ImageView>(R.id.divider_message_and_button).visibility = View.VISIBLE
                // The listener runs before dismiss(), so it still sees the dialog in its current
                // state.
                contentView.findViewById<TextView>(R.id.tv_neutral).setOnClickListener {
                    onNeutralClickListener?.onClick(it)
                    hintDialog.dismiss()
                }
            }

            // Set after setText above, so prefilled text is not cut by this filter; it limits
            // later edits to maxLength characters.
            contentView.findViewById<EditText>(R.id.editText).filters =
                arrayOf(InputFilter.LengthFilter(maxLength))

            positiveButtonText?.let {
                contentView.findViewById<TextView>(R.id.tv_positive).text = it
                contentView.findViewById<TextView>(R.id.tv_positive).setTextColor(positiveButtonTextColor)
                contentView.findViewById<TextView>(R.id.tv_positive).visibility = View.VISIBLE
                contentView.findViewById<ImageView>(R.id.divider_message_and_button).visibility = View.VISIBLE
                // The EditText is passed only when a hint was set; with just prefilled text, the
                // listener gets null.
                contentView.findViewById<TextView>(R.id.tv_positive).setOnClickListener { view ->
                    onPositiveClickListener?.onClick(view, hint?.let { contentView.findViewById<EditText>(R.id.editText) })
                    hintDialog.dismiss()
                }
            }
        }
    }
}
