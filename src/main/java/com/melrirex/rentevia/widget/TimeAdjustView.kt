/*
 * A compound view that shows the remaining massage time from MassageArmchair and sends time add or
 * reduce commands over BLE. Taps do not change the text, which refreshes only when a caller runs
 * updateView.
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
import com.melrirex.rentevia.ble.BleConstant
import com.melrirex.rentevia.ble.BleTransferController
import com.melrirex.rentevia.ble.MassageArmchair

class TimeAdjustView : FrameLayout, View.OnClickListener {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_time_adjust, this)
        findViewById<ImageView>(R.id.iv_add).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_reduce).setOnClickListener(this)
    }

    /**
     * Seconds are zero-padded to two digits but minutes are not. So 5 minutes 7 seconds reads
     * 5:07, and 12 minutes 30 seconds reads 12:30.
     */
    fun updateView() {
        val value = MassageArmchair.remainSeconds
        val time = if (value > 9) value.toString() else "0$value"
        findViewById<TextView>(R.id.tv_time).text = "${MassageArmchair.remainMinutes}:$time"
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_add -> BleTransferController.INSTANCE.writeData(BleConstant.TIME_ADD)
            R.id.iv_reduce -> BleTransferController.INSTANCE.writeData(BleConstant.TIME_REDUCE)
        }
    }
}
