/*
 * Hold-to-move up/down buttons. Touching either image sends its movement command over
 * BleTransferController and repeats it on each move event while the finger stays down. Releasing
 * or cancelling the touch sends "00".
 */
package com.melrirex.rentevia.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.melrirex.rentevia.R
import com.melrirex.rentevia.ble.BleConstant
import com.melrirex.rentevia.ble.BleTransferController

/**
 *  上/下按鍵：按住移動時持續發送指令，鬆開時發送 "00"
 *
 */
class JxAdjustView : FrameLayout, View.OnTouchListener {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_jx_adjust, this)
        findViewById<ImageView>(R.id.iv_up).setOnTouchListener(this)
        findViewById<ImageView>(R.id.iv_down).setOnTouchListener(this)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // A touch on any other view maps to an empty command string.
        val command = when (v?.id) {
            R.id.iv_up -> BleConstant.MOVEMENT_UP
            R.id.iv_down -> BleConstant.MOVEMENT_DOWN
            else -> ""
        }
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                v?.isPressed = true
                BleTransferController.INSTANCE.writeData(command)
            }
            MotionEvent.ACTION_MOVE -> {
                // Commands go out on press and on every move event while held.
                BleTransferController.INSTANCE.writeData(command)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                v?.isPressed = false
                // "00" goes out on both release and cancel, so movement also stops when the
                // gesture is taken away, for example by a scrolling parent.
                BleTransferController.INSTANCE.writeData("00")
            }
        }
        // Returning true consumes ACTION_DOWN, which keeps the later MOVE and UP events coming to
        // this listener.
        return true
    }
}
