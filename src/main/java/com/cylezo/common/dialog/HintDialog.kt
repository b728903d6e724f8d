/*
 * Shows a configurable hint dialog: a `Builder` collects an optional title, message, edit box,
 * custom view and up to two buttons, then applies them to one inflated layout. The `Builder`
 * setters only store values. `create()` or `show()` runs the private `build()`, which writes each
 * non-null value into the layout and makes its view visible. `HintDialog` itself only sets up its
 * window in `onCreate`: transparent background, full width, height wrapped to the content. Each
 * button click first calls the listener the caller supplied and then dismisses the dialog.
 */
package com.cylezo.common.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.InputFilter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cylezo.common.R

class HintDialog(context: Context) : Dialog(context) {
    /**
     * Gravity passed to the window in `onCreate`; it starts as centered.
     */
    private var gravity = Gravity.CENTER

    /**
     * Runs when the dialog is first created, after `setContentView` in `build()`. It clears the
     * window background so only the layout's own background shows, and asks for full width with
     * height wrapped to the content.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        if (window != null) {
            window.setGravity(gravity)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val attributes = window.attributes
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * Every setter stores one value and returns this for chaining. No view is touched until
     * `build()`, so setters may be called in any order.
     */
    class Builder(context: Context) {
        /**
         * 当前dialog
         */
        private val hintDialog: HintDialog = HintDialog(context)

        /**
         * 布局view
         */
        private val contentView: View

        /**
         * 整体布局的布局
         */
        private var view: View? = null

        /**
         * 标题 控制显示与否
         */
        private var title: String? = null

        /**
         * 标题颜色 默认黑色 Color.BLACK
         */
        private var titleColor: Int = Color.BLACK

        /**
         * 消息主体
         */
        private var message: String? = null

        /**
         * 消息颜色 默认灰色 Color.GRAY
         */
        private var messageColor: Int = Color.GRAY

        /**
         * 编辑框 控制显示与否
         */
        private var hint: String? = null
        /**
         * Maximum number of characters allowed in the edit box; `build()` applies it as a length
         * filter, default 50.
         */
        private var maxLength = 50
        private var text: String? = null
        private var eiditTextDrawable: Drawable? = null

        /**
         * 编辑框提示文字颜色 默认灰色 Color.GRAY
         */
        private var hintColor = Color.GRAY
        /**
         * Applied only when edit text has been set through `setEditTextText`.
         */
        private var textColor = Color.BLACK

        /**
         * 中立按钮文字
         */
        private var neutralButtonText: String? = null

        /**
         * 正面按钮文字
         */
        private var positiveButtonText: String? = null

        /**
         * 中立按钮点击回调
         */
        private var onNeutralClickListener: OnButtonClickListener? = null

        /**
         * 正面按钮点击回调
         */
        private var onPositiveClickListener: OnButtonClickListener? = null

        /**
         * 正面按钮的颜色
         */
        private var positiveButtonTextColor = Color.BLACK

        /**
         * 中立按钮的颜色
         */
        private var neutralButtonTextColor = Color.GRAY


        /**
         * Passed to `Dialog.setCancelable` in `build()`.
         */
        private var cancelable: Boolean = true

        /**
         * 设置中间的布局
         */
        fun setView(view: View): Builder {
            this.view = view
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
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

        fun setEditMaxLength(maxLength: Int): Builder {
            this.maxLength = maxLength
            return this
        }

        /**
         * The listener may be null; the button still dismisses the dialog when clicked.
         */
        fun setNeutralButton(text: String, onButtonClickListener: OnButtonClickListener? = null): Builder {
            this.neutralButtonText = text
            this.onNeutralClickListener = onButtonClickListener
            return this
        }

        fun setNeutralButtonColor(color: Int): Builder {
            this.neutralButtonTextColor = color
            return this
        }

        /**
         * The listener may be null; as with the neutral button, a click still dismisses the
         * dialog.
         */
        fun setPositiveButton(text: String, onButtonClickListener: OnButtonClickListener? = null): Builder {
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

        /**
         * A null drawable keeps the layout's own edit box background, because `build()` skips it.
         */
        fun setEditTextDrawble(drawable: Drawable?): Builder {
            this.eiditTextDrawable = drawable
            return this
        }

        /**
         * 获得当前的dialog 但是不显示
         */
        fun create(): HintDialog {
            build()
            return hintDialog
        }

        /**
         * 获得当前的dialog 并且显示
         */
        fun show(): HintDialog {
            build()
            hintDialog.show()
            return hintDialog
        }

        /**
         * 组装dialog
         */
        private fun build() {
            hintDialog.setContentView(contentView)
            hintDialog.setCancelable(cancelable)
            // build() runs on every create() or show(); the view is added only if the container
            // does not already hold it.
            view?.let {
                contentView.findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                // `build()` can run more than once, so the custom view is added only when the
                // container is not already its parent.
                if (it.parent !== contentView.findViewById<LinearLayout>(R.id.ll_content)) {
                    contentView.findViewById<LinearLayout>(R.id.ll_content).addView(it)
                }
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

            hint?.let {
                contentView.findViewById<EditText>(R.id.editText).hint = it
                contentView.findViewById<EditText>(R.id.editText).setHintTextColor(hintColor)
                contentView.findViewById<EditText>(R.id.editText).visibility = View.VISIBLE
            }
            text?.let {
                contentView.findViewById<EditText>(R.id.editText).setText(it)
                contentView.findViewById<EditText>(R.id.editText).setTextColor(textColor)
                // Moves the cursor to the end of the preset text; for "abc" the selection is at 3.
                contentView.findViewById<EditText>(R.id.editText).setSelection(contentView.findViewById<EditText>(R.id.editText).length())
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
                // The divider is shown when either button is set.
                contentView.findViewById<ImageView>(R.id.divider_message_and_button).visibility = View.VISIBLE
                // The callback runs before dismissal, so it can still read views in the dialog.
                contentView.findViewById<TextView>(R.id.tv_neutral).setOnClickListener {
                    onNeutralClickListener?.onClick(it)
                    hintDialog.dismiss()
                }
            }

            // Set on every build, even when the edit box stays hidden. It replaces any existing
            // filters with a single length filter, so with `maxLength` 50, typed input stops at 50
            // characters.
            contentView.findViewById<EditText>(R.id.editText).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))

            positiveButtonText?.let {
                contentView.findViewById<TextView>(R.id.tv_positive).text = it
                contentView.findViewById<TextView>(R.id.tv_positive).setTextColor(positiveButtonTextColor)
                contentView.findViewById<TextView>(R.id.tv_positive).visibility = View.VISIBLE
                contentView.findViewById<ImageView>(R.id.divider_message_and_button).visibility = View.VISIBLE
                contentView.findViewById<TextView>(R.id.tv_positive).setOnClickListener {
                    // The edit box is handed over only when a hint was set. If only text was set,
                    // `etView` is null even though the box is visible.
                    onPositiveClickListener?.onClick(it, if (hint != null) contentView.findViewById<EditText>(R.id.editText) else null)
                    hintDialog.dismiss()
                }
            }
        }

        /**
         * `etView` defaults to null; the neutral button passes only the clicked view.
         */
        interface OnButtonClickListener {
            fun onClick(v: View, etView: EditText? = null)
        }

        /**
         * Inflated once, when the `Builder` is constructed; every `findViewById` in `build()`
         * searches this same tree.
         */
        init {
            //填充基本的布局
            contentView = View.inflate(context, R.layout.ac_dialog_hint_content_view, null)
        }
    }
}
