/*
 * Builds and shows a dialog from one inflated layout that holds a title, a message, an optional
 * custom view, an input field and up to two buttons. The Builder stores each setting in its own
 * field and touches no view until create or show calls build. Build attaches the layout to the
 * dialog the Builder made up front and turns on each part that was given. HintDialog itself only
 * shapes its window when created: centred, full width, height fitted to content, with a
 * transparent background. Each button runs its optional listener and then dismisses the dialog.
 */
package com.cylezo.blackadjust.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.cylezo.blackadjust.R

class HintDialog(context: Context) : Dialog(context) {
    private var gravity = Gravity.CENTER
    /**
     * Window settings are applied here, after super.onCreate, each time the dialog is created; if
     * the window is null, nothing is changed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        window?.let {
            it.setGravity(gravity)
            // A color value of 0 is fully transparent, so the platform's default dialog background
            // is removed and only the inflated layout's own background is drawn.
            it.setBackgroundDrawable(ColorDrawable(0))
            val layoutParams = it.attributes
            // Width fills the screen while height follows the content, so the dialog grows with
            // the number of optional parts that build made visible.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

    }

    /**
     * Setters store one value each and return this builder for chaining. The dialog and its
     * content view exist as soon as the builder does, but only build applies the stored values to
     * the views.
     */
    class Builder(context: Context) {
        private val hintDialog = HintDialog(context)
        private val contentView =
            View.inflate(context, R.layout.dialog_black_hint_content_view, null)
        private var title: String? = null
        private var message: String? = null
        private var view: View? = null
        private var hint: String? = null
        private var text: String? = null
        private var neutralButtonText: String? = null
        private var positiveButtonText: String? = null
        private var onNeutralClickListener: OnButtonClickListener? = null
        private var onPositiveClickListener: OnButtonClickListener? = null
        /**
         * Background for the input field; setting it alone is enough to make the field visible.
         */
        private var eiditTextDrawable: Drawable? = null

        /**标题颜色,默认黑色*/
        private var titleColor = Color.BLACK

        /**内容颜色,默认灰色*/
        private var messageColor =
            Color.GRAY

        /**提示颜色,默认灰色*/
        private var hintColor =
            Color.GRAY

        /**输入框颜色,默认黑色*/
        private var textColor = Color.BLACK

        /**中立按钮颜色,默认灰色*/
        private var neutralButtonTextColor = Color.GRAY

        /**确认按钮颜色,默认黑色*/
        private var positiveButtonTextColor = Color.BLACK

        /**
         * 设置自定义View
         */
        fun setView(view: View): Builder {
            this.view = view
            return this
        }

        /**
         * 设置标题
         */
        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        /**
         * 设置标题颜色
         */
        fun setTitleColor(@ColorInt color: Int): Builder {
            this.titleColor = color
            return this
        }

        /**
         * 设置内容
         */
        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        /**
         * 设置提示内容颜色
         */
        fun setMessageColor(@ColorInt color: Int): Builder {
            this.messageColor = color
            return this
        }

        /**
         * 设置中立按钮
         */
        fun setNeutralButton(
            text: String,
            onButtonClickListener: OnButtonClickListener? = null
        ): Builder {
            this.neutralButtonText = text
            this.onNeutralClickListener = onButtonClickListener
            return this
        }

        /**
         * 设置中立按钮颜色
         */
        fun setNeutralButtonColor(@ColorInt color: Int): Builder {
            this.neutralButtonTextColor = color
            return this
        }

        /**
         * 设置确认按钮
         */
        fun setPositiveButton(
            text: String,
            onButtonClickListener: OnButtonClickListener? = null
        ): Builder {
            this.positiveButtonText = text
            this.onPositiveClickListener = onButtonClickListener
            return this
        }

        /**
         * 设置确认按钮颜色
         */
        fun setPositiveButtonTextColor(@ColorInt color: Int): Builder {
            this.positiveButtonTextColor = color
            return this
        }

        /**
         * 设置输入框提示
         */
        fun setEditTextHint(hint: String): Builder {
            this.hint = hint
            return this
        }

        /**
         * 设置输入框内容
         */
        fun setEditTextText(text: String): Builder {
            this.text = text
            return this
        }

        /**
         * 设置输入框提示颜色
         */
        fun setEditTextHintColor(@ColorInt hintColor: Int): Builder {
            this.hintColor = hintColor
            return this
        }

        /**
         * 设置输入框内容颜色
         */
        fun setEditTextTextColor(@ColorInt textColor: Int): Builder {
            this.textColor = textColor
            return this
        }

        /**
         * 设置输入框背景
         */
        fun setEditTextDrawble(drawable: Drawable): Builder {
            this.eiditTextDrawable = drawable
            return this
        }

        /**
         * 创建对话框
         */
        fun create(): HintDialog {
            // Applies the settings without showing the dialog; the caller shows the returned
            // dialog later.
            build()
            return hintDialog
        }

        /**
         * 创建并显示对话框
         */
        fun show(): HintDialog {
            // Content is attached before show, so the dialog's onCreate runs with the layout
            // already in place.
            build()
            hintDialog.show()
            return hintDialog
        }

        /**
         * 构建对话框内容
         */
        private fun build() {

            // Each part below is switched to VISIBLE only when its value was set, and nothing here
            // hides a part, so anything unset keeps the visibility the layout gives it.
            hintDialog.setContentView(contentView)
            // A custom view goes into the frame container, and the container is shown only when
            // such a view was given.
            this.view?.let {
                contentView.findViewById<FrameLayout>(R.id.frameLayout).visibility = View.VISIBLE
                contentView.findViewById<FrameLayout>(R.id.frameLayout).addView(it)
            }

            title?.let {
                contentView.findViewById<TextView>(R.id.tv_title).text = title
                contentView.findViewById<TextView>(R.id.tv_title).setTextColor(titleColor)
                contentView.findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            }
            message?.let {
                contentView.findViewById<TextView>(R.id.tv_message).text = message
                contentView.findViewById<TextView>(R.id.tv_message).setTextColor(messageColor)
                contentView.findViewById<TextView>(R.id.tv_message).visibility = View.VISIBLE
            }
            // The input field becomes visible when any of hint, text or background is set. Each
            // color is applied only together with its value: for example, setEditTextHintColor
            // without setEditTextHint leaves the hint color unchanged.
            hint?.let {
                contentView.findViewById<EditText>(R.id.editText).hint = hint
                contentView.findViewById<EditText>(R.id.editText).setHintTextColor(hintColor)
                contentView.findViewById<EditText>(R.id.editText).visibility = View.VISIBLE
            }
            text?.let {
                contentView.findViewById<EditText>(R.id.editText).setText(text)
                contentView.findViewById<EditText>(R.id.editText).setTextColor(textColor)
                // Moves the cursor to the end of the preset text, so typing appends: text "abc"
                // puts the cursor at index 3.
                contentView.findViewById<EditText>(R.id.editText)
                    .setSelection(contentView.findViewById<EditText>(R.id.editText).length())
                contentView.findViewById<EditText>(R.id.editText).visibility = View.VISIBLE
            }

            eiditTextDrawable?.let {
                contentView.findViewById<EditText>(R.id.editText).background = it
                contentView.findViewById<EditText>(R.id.editText).visibility = View.VISIBLE
            }

            neutralButtonText?.let {
                contentView.findViewById<TextView>(R.id.tv_neutral).text = neutralButtonText
                contentView.findViewById<TextView>(R.id.tv_neutral)
                    .setTextColor(neutralButtonTextColor)
                contentView.findViewById<TextView>(R.id.tv_neutral).visibility = View.VISIBLE

                // The divider between message and buttons is shown when at least one button
                // exists; the positive branch sets it again.
                contentView.findViewById<ImageView>(R.id.divider_message_and_button).visibility =
                    View.VISIBLE
                // The listener runs first and then the dialog is dismissed; the click still
                // dismisses the dialog when no listener was given.
                contentView.findViewById<TextView>(R.id.tv_neutral).setOnClickListener {
                    onNeutralClickListener?.onClick(it)
                    hintDialog.dismiss()
                }
            }

            positiveButtonText?.let {
                contentView.findViewById<TextView>(R.id.tv_positive).text = positiveButtonText
                contentView.findViewById<TextView>(R.id.tv_positive)
                    .setTextColor(positiveButtonTextColor)

                contentView.findViewById<TextView>(R.id.tv_positive).visibility = View.VISIBLE
                contentView.findViewById<ImageView>(R.id.divider_message_and_button).visibility =
                    View.VISIBLE
                contentView.findViewById<TextView>(R.id.tv_positive).setOnClickListener {
                    onPositiveClickListener?.onClick(it)
                    hintDialog.dismiss()
                }
            }
            // The divider between the two buttons is shown only when both buttons are present;
            // with one button it keeps its layout state.
            if (neutralButtonText != null && positiveButtonText != null) {
                contentView.findViewById<ImageView>(R.id.divider_button_and_button).visibility =
                    View.VISIBLE
            }

        }

        /**
         * Callback for either button; it receives the clicked view, so one implementation can tell
         * the buttons apart by id.
         */
        interface OnButtonClickListener {
            fun onClick(v: View)
        }
    }
}
