/*
 * A verification code entry that shows a row of six single-digit numeric boxes under a full-size
 * ImageView that takes taps. focusIndex marks the active box and codes holds the entered digits by
 * box. A typed digit is stored and focus moves forward, while delete moves focus back and
 * setEtFocus clears that box's digit. When all boxes hold a digit, the boxes become unfocusable
 * and the listener gets the joined code, and reenter resets everything.
 */
package com.cylezo.uikit

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.cylezo.rentevia_common.ktx.px2dp

class UIInputVerificationCode : FrameLayout {

    constructor(context: Context) : super(context) {
        addInputView(context)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addInputView(context)
    }

    /**
     * 输入框的数量
     */
    private var boxCount = 6

    /**
     * 添加进来的EditText
     */
    private lateinit var inputParentView : LinearLayout
    /**
     * 覆盖在输入框上的点击层
     */
    private lateinit var maskImageView : ImageView
    /**
     * Index of the box taking input, from 0 to boxCount - 1.
     */
    private var focusIndex = 0
    /**
     * Entered digits, one string per box, in box order.
     */
    private val codes = mutableListOf<String>()
    private var isInputComplete = false

    private fun addInputView(context: Context) {
        inputParentView = getInputView()
        addView(inputParentView)
        maskImageView = ImageView(context)
        maskImageView.layoutParams = LayoutParams(-1, -1)
        // A tap reopens the active box and the keyboard, but only until the code is complete.
        maskImageView.setOnClickListener {
            if(!isInputComplete){
                setEtFocus()
            }
        }
        // Added after the row, so it lies on top and gets the taps.
        addView(maskImageView)
    }

    private var onInputCompleteListener: ((String) -> Unit)? = null

    fun setOnInputVerificationCodeListener(onInputCompleteListener: (String) -> Unit) {
        this.onInputCompleteListener = onInputCompleteListener
    }

    private fun getInputView(): LinearLayout {
        return LinearLayout(context).apply {
            layoutParams = LayoutParams(-1, -2)
        }.apply {
            repeat(boxCount) {
                addView(EditText(context).apply {
                    maxLines = 1
                    // Each box accepts at most one character.
                    filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))
                    // 只能数字
                    inputType = InputType.TYPE_CLASS_NUMBER
                    gravity = Gravity.CENTER
                    // 设置id为输入框的下标
                    id = it
                    // Width 0 with weight 1 gives every box an equal share of the row.
                    layoutParams = LinearLayout.LayoutParams(0, -2).apply {
                        val margin = px2dp(5, context)
                        setMargins(margin, margin, margin, margin)
                        weight = 1F
                    }
                    if(it == 0){
                        requestFocus()
                    }
                    setOnKeyListener { _, keyCode, event ->
                        // 监听到按下了退格键
                        if(keyCode == KeyEvent.KEYCODE_DEL && event.action != KeyEvent.ACTION_UP){
                            if(focusIndex>0){
                                focusIndex--
                                setEtFocus()
                            }
                            true
                        }else{
                            false
                        }
                    }
                    addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int,
                        ) {
                        }

                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int,
                        ) {
                            // Blank text is skipped, so clearing a box in setEtFocus or reenter
                            // records no digit.
                            if (!s.toString().isBlank()) {
                                codes.add(focusIndex, s.toString())
                                // The last box keeps focus after its digit is entered.
                                if (focusIndex < boxCount-1) {
                                    focusIndex++
                                    setEtFocus()
                                }
                                // After the sixth digit codes holds 6 entries, so the code is
                                // joined in box order and reported.
                                if (codes.size == boxCount) {
                                    var code = ""
                                    codes.forEach { single ->
                                        code += single
                                    }
                                    inputComplete()
                                    onInputCompleteListener?.invoke(code)
                                }
                            }
                        }

                        override fun afterTextChanged(s: Editable?) {}
                    })
                })
            }
        }
    }

    /**
     * Clearing every box records nothing, since blank text is skipped, and then state returns to
     * the first box.
     */
    fun reenter() {
        repeat(inputParentView.childCount){ordinal->
            (inputParentView.getChildAt(ordinal) as EditText).text.clear()
        }
        isInputComplete = false
        codes.clear()
        focusIndex = 0
        setEtFocus()
    }

    private fun inputComplete() {
        isInputComplete = true
        repeat(inputParentView.childCount) {
            (inputParentView.getChildAt(it) as EditText).apply {
                // Boxes stop taking focus, and the mask tap is ignored while isInputComplete is
                // true.
                isFocusable = false
                isFocusableInTouchMode = false
            }
        }
    }

    private fun setEtFocus() {
        val view = inputParentView.getChildAt(focusIndex) as EditText
        // A box reached by delete already has a stored digit, so it is removed and the box cleared
        // to take a new one.
        if (focusIndex < codes.size) {
            codes.removeAt(focusIndex)
            view.text.clear()
        }
        view.showSoftInput()
    }

    private fun EditText.showSoftInput() {
        // Focus is turned back on here because inputComplete turns it off for every box.
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this,0)
    }
}
