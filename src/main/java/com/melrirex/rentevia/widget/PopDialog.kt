/*
 * A confirmation dialog for leaving. Cancel only dismisses it. Confirm disconnects the first
 * connected BLE device, dismisses, and finishes the hosting activity, but does nothing when the
 * context is not an Activity.
 */
package com.melrirex.rentevia.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import com.clj.fastble.BleManager
import com.melrirex.rentevia.R

class PopDialog(context: Context) : Dialog(context) {

    init {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Unlike EnableBleDialog, no title feature is requested and the dialog stays cancelable by
        // default.
        setContentView(R.layout.dialog_pop)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            if (context is Activity) {
                try {
                    // With no connected device the [0] lookup throws; the exception is printed and
                    // the activity still closes.
                    BleManager.getInstance().disconnect(BleManager.getInstance().allConnectedDevice[0])
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dismiss()
                context.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

}
