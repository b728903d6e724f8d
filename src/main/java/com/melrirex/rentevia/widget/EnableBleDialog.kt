/*
 * A modal prompt to turn on Bluetooth that back presses and outside touches cannot dismiss. Its
 * cancel button closes the hosting activity, and its confirm button asks the BLE library to enable
 * Bluetooth. Both buttons do nothing unless the dialog was built with an Activity context.
 */
package com.melrirex.rentevia.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.clj.fastble.BleManager
import com.melrirex.rentevia.R

class EnableBleDialog(context: Context) : Dialog(context) {

    init {
        // This must run before setContentView, since Android rejects window features requested
        // after content is added.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setCancelable(false)
        setContentView(R.layout.dialog_enable_ble)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            if (context is Activity) {
                dismiss()
                context.finish()
            }
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            if (context is Activity) {
                dismiss()
                BleManager.getInstance().enableBluetooth()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
