/*
 * Builds and shows an alert-style dialog whose sections appear only when the caller configured
 * them: a custom view, a title, a message, an edit field and up to two buttons. The Builder
 * creates the dialog and inflates its content layout up front, and its setters only record values.
 * create or show then runs build, which copies those values into the inflated views, so every
 * setter must be called before either of them. Button taps call the optional listener and then
 * dismiss the dialog. When the dialog itself is created, onCreate stretches its window to full
 * width over a transparent background.
 */
package com.cylezo.measure.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cylezo.measure.R

class HintDialog(context: Context) : Dialog(context) {

    /**
     * Private and never reassigned, so the window is always centered.
     */
    private var gravity = Gravity.CENTER


    class Builder(context: Context) {
        //title
        private var title: String? = null
        //alert message
        private var message: String? = null
        //edittext hint
        private var hint: String? = null
        //edittext text
        private var text: String? = null

        //neutral button
        private var neutralButtonText: String? = null
        //listener for neutral button
        private var onNeutralClickListener: OnButtonClickListener? = null
        //positive button
        private var positiveButtonText: String? = null
        //listener for positive button
        private var onPositiveClickListener: OnButtonClickListener? = null

        /**
         * Background for the edit field; setting it reveals the field even with no hint or text.
         */
        private var eiditTextDrawable: Drawable? = null


        //custom view
        private var view: View? = null

        /**
         * The one dialog instance this builder configures and returns from both create and show.
         */
        private val hintDialog: HintDialog
        /**
         * Layout inflated once with no parent; build attaches it as the dialog's content and then
         * edits its child views.
         */
        private var contentView: View

        /**
         * Each color is applied only alongside its text, so setting a color without the matching
         * text has no visible effect.
         */
        private var titleColor = Color.BLACK
        private var messageColor = Color.GRAY
        private var hintColor = Color.GRAY
        private var textColor = Color.BLACK
        private var neutralButtonTextColor = Color.GRAY
        private var positiveButtonTextColor = Color.BLACK

        init {
            hintDialog = HintDialog(context)
            contentView = View.inflate(context, R.layout.dialog_hint_content_view, null)
        }

        /**
         * During build the view is added to the frameLayout container, which is also made visible.
         */
        fun setView(view: View): Builder {
            this.view = view
            return this
        }


        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setTitleColor(color : Int) : Builder {
            titleColor = color
            return this
        }

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun setMessageColor(color: Int) : Builder{
            messageColor = color
            return this
        }


        /**
         * A null listener still leaves a working button that only dismisses the dialog.
         */
        fun setNeutralButton(text: String,
                             onButtonClickListener: OnButtonClickListener? = null): Builder {
            neutralButtonText = text
            onNeutralClickListener = onButtonClickListener
            return this
        }
        fun setNeutralButtonColor(color : Int) : Builder{
            neutralButtonTextColor = color
            return this
        }

        fun setPositiveButton(text: String,
                              onButtonClickListener: OnButtonClickListener? = null): Builder {
            positiveButtonText = text
            onPositiveClickListener = onButtonClickListener
            return this
        }
        fun setPositiveButtonTextColor(color: Int) : Builder{
            positiveButtonTextColor = color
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


        fun setEditTextDrawble(drawable: Drawable): Builder {
            eiditTextDrawable = drawable
            return this
        }


        /**
         * Returns the configured dialog without showing it.
         */
        fun create(): HintDialog {
            build()
            return hintDialog
        }

        /**
         * Same as create, but shows the dialog before returning it.
         */
        fun show(): HintDialog {
            build()
            hintDialog.show()
            return hintDialog
        }

        /**
         * Each block below checks one stored value and only then fills, colors and reveals the
         * matching views, so anything left unset keeps the visibility the layout gives it. The
         * content view is attached to the dialog first, before any of its children are changed.
         */
        private fun build() {


            hintDialog.setContentView(contentView)
            view?.run {
                contentView.findViewById<FrameLayout>(R.id.frameLayout).visibility = View.VISIBLE
                contentView.findViewById<FrameLayout>(R.id.frameLayout).addView(view)
            }

            title?.run {
                contentView.findViewById<TextView>(R.id.tv_title).text = this
                contentView.findViewById<TextView>(R.id.tv_title).setTextColor(titleColor)
                contentView.findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            }

            message?.run {
                contentView.findViewById<TextView>(R.id.tv_message).text = this
                contentView.findViewById<TextView>(R.id.tv_message).setTextColor(messageColor)
                contentView.findViewById<TextView>(R.id.tv_message).visibility = View.VISIBLE
            }

            // The hint, the text and the drawable each reveal the same edit field, so any one of
            // them is enough to show it.
            hint?.run {
                contentView.findViewById<EditText>(R.id.editText).hint = this
                contentView.findViewById<EditText>(R.id.editText).setHintTextColor(hintColor)
                contentView.findViewById<EditText>(R.id.editText).visibility = View.VISIBLE
            }

            text?.run {
                contentView.findViewById<EditText>(R.id.editText).setText(this)
                contentView.findViewById<EditText>(R.id.editText).setTextColor(textColor)
                //将光标移动到文本末尾
                contentView.findViewById<EditText>(R.id.editText).setSelection(contentView.findViewById<EditText>(R.id.editText).length())
                contentView.findViewById<EditText>(R.id.editText).visibility = View.VISIBLE
            }

            eiditTextDrawable?.run {
                contentView.findViewById<EditText>(R.id.editText).background = this
                contentView.findViewById<EditText>(R.id.editText).visibility = View.VISIBLE
            }

            //neutral按钮
            neutralButtonText?.run {
                contentView.findViewById<TextView>(R.id.tv_neutral).text = this
                contentView.findViewById<TextView>(R.id.tv_neutral).setTextColor(neutralButtonTextColor)
                contentView.findViewById<TextView>(R.id.tv_neutral).visibility = View.VISIBLE
                // The divider between the message and the buttons is shown as soon as either
                // button exists.
                contentView.findViewById<ImageView>(R.id.divider_message_and_button).visibility = View.VISIBLE
                contentView.findViewById<TextView>(R.id.tv_neutral).setOnClickListener {
                    onNeutralClickListener?.onClick(it)
                    // Dismissal follows the listener call, so the listener runs while the dialog
                    // is still showing.
                    hintDialog.dismiss()
                }
            }


            //positive按钮
            positiveButtonText?.run {
                contentView.findViewById<TextView>(R.id.tv_positive).text = this
                contentView.findViewById<TextView>(R.id.tv_positive).setTextColor(positiveButtonTextColor)
                contentView.findViewById<TextView>(R.id.tv_positive).visibility = View.VISIBLE
                contentView.findViewById<ImageView>(R.id.divider_message_and_button).visibility = View.VISIBLE
                contentView.findViewById<TextView>(R.id.tv_positive).setOnClickListener {
                    onPositiveClickListener?.onClick(it)
                    hintDialog.dismiss()
                }
            }


            //两个按钮都有显示
            if (neutralButtonText !== null && positiveButtonText !== null) {
               contentView.findViewById<ImageView>(R.id.divider_button_and_button).visibility = View.VISIBLE
            }
        }

        /**
         * Callback for a button tap; receives the tapped button view.
         */
        interface OnButtonClickListener {
            fun onClick(v: View)
        }
    }

    /**
     * Runs when the dialog is first created. The transparent background lets the layout's own
     * background define the visible shape, MATCH_PARENT stretches the window across the screen
     * width, and WRAP_CONTENT sizes it to the content height.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.run {
            setGravity(gravity)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            attributes.width = LinearLayout.LayoutParams.MATCH_PARENT
            attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT
        }
    }

}
