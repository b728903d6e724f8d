/*
 * Dialog that shows dialog_ble_list and lets the caller wire it up: each setter finds its view by
 * id in the content set during init and attaches the adapter or listener. No button closes the
 * dialog on its own; the listeners passed in decide what happens.
 */
package com.melrirex.rentevia.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.AdapterView
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import com.melrirex.rentevia.R

/**
 * 蓝牙设备选择框：设备列表、确定、取消、重新扫描
 */
class BleListDialog(context: Context) : Dialog(context) {

    init {
        // A transparent window background removes the default dialog frame, leaving only what the
        // layout draws.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_ble_list)
    }

    fun setLvBleAdapter(adapter: ListAdapter?) {
        findViewById<ListView>(R.id.lv_ble).adapter = adapter
    }

    fun setOnLvBleItemClickListener(listener: AdapterView.OnItemClickListener) {
        findViewById<ListView>(R.id.lv_ble).onItemClickListener = listener
    }

    fun setOnSureClickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_sure).setOnClickListener(listener)
    }

    fun setOnCancelClickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(listener)
    }

    fun setOnRefreshClickListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_refresh).setOnClickListener(listener)
    }
}
