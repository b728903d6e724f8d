/*
 * A row of single-character EditText boxes for entering a verification code, built once from XML
 * attributes during construction. Typing into a box moves focus to the first empty box. Once every
 * box is filled, the joined text goes to OnCodeFinishListener. Pressing delete clears the
 * rightmost non-empty box, throttled through endTime. The view itself is the text watcher, key
 * listener and focus listener for every box.
 */
package com.cylezo.uikit.widget

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.cylezo.rentevia_common.ktx.sp2px
import com.cylezo.uikit.R
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 验证码View控件
 */
class VerificationCodeView(
    private val mContext: Context,
    attrs: AttributeSet?
) : LinearLayout(mContext, attrs),
    TextWatcher,
    View.OnKeyListener,
    View.OnFocusChangeListener {
    /**
     * Time in milliseconds of the last delete that cleared a box. backFocus ignores deletes within
     * 100 ms of it.
     */
    private var endTime: Long = 0

    /**
     * 验证码结果回调
     */
    private var onCodeFinishListener: OnCodeFinishListener? = null


    /**
     * 验证码输入框集合
     */
    private var mEditTextList = CopyOnWriteArrayList<EditText>()

    /**
     * 输入框个数
     */
    private var mEtNumber = 0
    /**
     * Set in init by treating the vcv_et_inputType attribute as an index into
     * VCInputType.values().
     */
    private var mEtInputType: VCInputType = VCInputType.NUMBER

    /**
     * 输入框宽度
     */
    private var mEtWidth = 0

    /**
     * 输入框颜色
     */
    private var mEtTextColor = 0

    /**
     * 输入框字体大小
     */
    private var mEtTextSize = 0f

    /**
     * 输入框背景
     */
    private var mEtTextBg = 0

    /**
     * 光标
     */
    private var mCursorDrawable = 0

    /**
     * These setters only store the field. The boxes are built once in init, so changing a value
     * afterwards does not alter boxes that already exist.
     */
    fun getmEtNumber(): Int = mEtNumber

    fun setmEtNumber(mEtNumber: Int) {
        this.mEtNumber = mEtNumber
    }

    fun getmEtInputType(): VCInputType = mEtInputType

    fun setmEtInputType(mEtInputType: VCInputType) {
        this.mEtInputType = mEtInputType
    }

    fun getmEtWidth(): Int = mEtWidth

    fun setmEtWidth(mEtWidth: Int) {
        this.mEtWidth = mEtWidth
    }

    fun getmEtTextColor(): Int = mEtTextColor

    fun setmEtTextColor(mEtTextColor: Int) {
        this.mEtTextColor = mEtTextColor
    }

    fun getmEtTextSize(): Float = mEtTextSize

    fun setmEtTextSize(mEtTextSize: Float) {
        this.mEtTextSize = mEtTextSize
    }

    fun getmEtTextBg(): Int = mEtTextBg

    fun setmEtTextBg(mEtTextBg: Int) {
        this.mEtTextBg = mEtTextBg
    }

    fun getmCursorDrawable(): Int = mCursorDrawable

    fun setmCursorDrawable(mCursorDrawable: Int) {
        this.mCursorDrawable = mCursorDrawable
    }

    /**
     * Declaration order matters, because init picks the constant by ordinal. Reordering the
     * constants would change what existing XML values mean.
     */
    enum class VCInputType {
        NUMBER,
        NUMBERPASSWORD,
        TEXT,
        TEXTPASSWORD
    }

    /**
     * Child index i, list index i and view id i all refer to the same box. focus, backFocus and
     * getResult rely on the first mEtNumber children being these boxes.
     */
    private fun initView() {
        for (i in 0 until mEtNumber) {
            val et = EditText(mContext)
            initEditText(et, i)
            mEditTextList.add(et)
            this.addView(et)
            if (i == 0) {
                et.isFocusable = true
            }
        }
    }

    private fun initEditText(editText: EditText, i: Int) {
        // Each box is a square mEtWidth pixels wide with a 14 px margin on each side, so a width
        // of 120 takes 148 px of row space.
        val params = LayoutParams(mEtWidth, mEtWidth)
        params.bottomMargin = 14
        params.topMargin = 14
        params.leftMargin = 14
        params.rightMargin = 14
        // 设置垂直居中
        params.gravity = Gravity.CENTER
        editText.layoutParams = params
        // 设置水平居中
        editText.gravity = Gravity.CENTER
        editText.id = i
        editText.isCursorVisible = true
        editText.maxEms = 1
        editText.setTextColor(mEtTextColor)
        // mEtTextSize is already in pixels, because init converts the sp default to px.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEtTextSize)
        editText.maxLines = 1
        // 设置最大输入长度
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(1))
        when (mEtInputType) {
            VCInputType.NUMBER -> editText.inputType = InputType.TYPE_CLASS_NUMBER
            VCInputType.NUMBERPASSWORD -> editText.inputType =
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD

            VCInputType.TEXT -> editText.inputType = InputType.TYPE_CLASS_TEXT
            VCInputType.TEXTPASSWORD -> editText.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

            else -> editText.inputType = InputType.TYPE_CLASS_NUMBER
        }
        editText.setPadding(0, 0, 0, 0)
        editText.setOnKeyListener(this)
        editText.setBackgroundResource(mEtTextBg)
        // Sets the cursor drawable through reflection. If the field is missing or inaccessible,
        // the exception is swallowed and the default cursor stays.
        try {
            val f = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            f.isAccessible = true
            f[editText] = mCursorDrawable
        } catch (ignored: Exception) {
        }
        editText.addTextChangedListener(this)
        editText.onFocusChangeListener = this
        editText.setOnKeyListener(this)
    }

    /**
     * 获取所输入完整的验证码
     */
    private fun getResult() {
        // Joins the boxes left to right, so boxes holding 1, 2, 3 and 4 report "1234".
        val stringBuffer = StringBuffer()
        for (i in 0 until mEtNumber) {
            val editText = getChildAt(i)
            stringBuffer.append((editText as EditText).text)
        }
        if (onCodeFinishListener != null) {
            onCodeFinishListener!!.onComplete(stringBuffer.toString())
        }
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            focus()
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        if (s.isNotEmpty()) {
            focus()
        }
    }

    /**
     * This listener fires for both key down and key up. The 100 ms window in backFocus keeps one
     * press from clearing two boxes. Returning false lets the box still handle the key.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_DEL) { //删除按钮
            backFocus()
        }
        return false
    }

    /**
     * Super is not called, so only the boxes' enabled state changes, not this layout's own.
     */
    override fun setEnabled(enabled: Boolean) {
        val childCount = this.childCount
        for (i in 0 until childCount) {
            this.getChildAt(i).isEnabled = enabled
        }
    }

    /**
     * Walks the boxes left to right. The first empty box gets the cursor and focus, and the walk
     * stops. Filled boxes lose their cursor. Only when no box is empty is the result reported. For
     * example, with boxes holding 1, 2, 3 and one empty box, focus moves to the fourth box and
     * nothing is reported.
     */
    private fun focus() {
        val childCount = this.childCount
        for (i in 0 until childCount) {
            val et = getChildAt(i) as EditText
            if (et.text.length < 1) {
                et.isCursorVisible = true
                et.requestFocus()
                return
            } else {
                et.isCursorVisible = false
            }
        }
        val e = getChildAt(mEtNumber - 1) as EditText
        if (e.text.isEmpty().not() && e.text.isNotEmpty()) {
            getResult()
        }
    }

    private fun backFocus() {
        val ts = System.currentTimeMillis()
        // Scans from the last box backwards and clears only the rightmost non-empty box. Delete
        // therefore removes the latest character whichever box has focus.
        for (i in mEtNumber - 1 downTo 0) {
            val et = getChildAt(i) as EditText
            if (et.text.isEmpty().not() && et.text.isNotEmpty() && ts - endTime > 100) {
                et.setText("")
                et.isCursorVisible = true
                et.requestFocus()
                endTime = ts
                break
            }
        }
    }

    fun getOnCodeFinishListener(): OnCodeFinishListener? = onCodeFinishListener

    /**
     * 设置校验码完成回调
     */
    fun setOnCodeFinishListener(onCodeFinishListener: OnCodeFinishListener?) {
        this.onCodeFinishListener = onCodeFinishListener
    }

    /**
     * 校验码完成回调接口类
     */
    interface OnCodeFinishListener {
        fun onComplete(content: String)
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order. This block comes
     * after the fields, so their initial values do not overwrite what is read here.
     */
    init {
        val array = mContext.obtainStyledAttributes(attrs, R.styleable.vericationCodeView)
        // 获取控件属性
        mEtNumber = array.getInteger(R.styleable.vericationCodeView_vcv_et_number, 4)
        val ordinal = array.getInt(
            R.styleable.vericationCodeView_vcv_et_inputType, VCInputType.NUMBER.ordinal
        )
        // An attribute value outside 0..3 throws an index exception here.
        mEtInputType = VCInputType.values()[ordinal]
        mEtWidth = array.getDimensionPixelSize(R.styleable.vericationCodeView_vcv_et_width, 120)
        mEtTextColor = array.getColor(R.styleable.vericationCodeView_vcv_et_text_color, -0x1000000)
        mEtTextSize =
            array.getDimensionPixelSize(R.styleable.vericationCodeView_vcv_et_text_size, sp2px(16, mContext).toInt())
                .toFloat()
        mEtTextBg = array.getResourceId(
            R.styleable.vericationCodeView_vcv_et_bg,
            R.drawable.et_login_code
        )
        mCursorDrawable =
            array.getResourceId(R.styleable.vericationCodeView_vcv_et_cursor, R.color.white)
        // All attribute values are already copied into fields, so the array can be recycled before
        // the boxes are built.
        array.recycle()
        // Must come after the fields above are assigned, because initView reads mEtNumber and the
        // style fields.
        initView()
    }
}
