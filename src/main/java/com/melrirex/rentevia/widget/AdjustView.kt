/*
 * A labeled plus/minus control. Its label comes from the item_name XML attribute. Each tap on the
 * plus or minus image sends a preset command string over BleTransferController and briefly
 * highlights the value. The shown value changes only when the caller pushes a new one through
 * setValue, and setCommand must be called before either button is tapped.
 */
package com.melrirex.rentevia.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.melrirex.rentevia.R
import com.melrirex.rentevia.ble.BleTransferController

/**
 * 帶加減按鈕的數值調節控件，點擊時發送對應指令
 *
 */
class AdjustView : FrameLayout, View.OnClickListener {

    /**
     * When false, a value of "0" is shown as empty text.
     */
    private var isShowZero = false
    private var addCommand = ""
    private var reduceCommand = ""

    constructor(context: Context) : super(context)

    /**
     * Only this constructor inflates the layout and wires the click listeners; the attribute array
     * is recycled once the label is read.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        LayoutInflater.from(context).inflate(R.layout.layout_adjust, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AdjustView)
        findViewById<TextView>(R.id.tv_name).text =
            typedArray.getString(R.styleable.AdjustView_item_name)
        typedArray.recycle()
        findViewById<ImageView>(R.id.iv_add).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_reduce).setOnClickListener(this)
    }

    fun setCommand(add: String, reduce: String) {
        addCommand = add
        reduceCommand = reduce
    }

    fun setShowZero(isShow: Boolean) {
        this.isShowZero = isShow
    }

    fun setValue(value: String) {
        if (value == "0" && !isShowZero)
            findViewById<TextView>(R.id.tv_value).text = ""
        else
            findViewById<TextView>(R.id.tv_value).text = value
    }

    override fun onClick(v: View?) {
        // The value text stays selected for 1000 ms as tap feedback, reset by a callback posted to
        // this view.
        findViewById<TextView>(R.id.tv_value).isSelected = true
        postDelayed({
            findViewById<TextView>(R.id.tv_value).isSelected = false
        }, 1000)
        when (v?.id) {
            R.id.iv_add -> {
                // A blank command is treated as a setup error and throws before anything is sent.
                if (addCommand.isBlank()) {
                    throw RuntimeException("addCommand is illegal!!")
                }
                BleTransferController.INSTANCE.writeData(addCommand)
            }
            R.id.iv_reduce -> {
                if (reduceCommand.isBlank()) {
                    throw RuntimeException("reduceCommand is illegal!!")
                }
                BleTransferController.INSTANCE.writeData(reduceCommand)
            }
        }
    }
}
