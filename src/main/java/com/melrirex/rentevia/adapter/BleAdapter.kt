/*
 * List adapter over a fixed list of scanned fastble devices, showing each name and MAC in
 * layout_item_ble rows. setSelectPos stores one highlighted position and redraws the list.
 */
package com.melrirex.rentevia.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.clj.fastble.data.BleDevice
import com.melrirex.rentevia.R

/**
 * 扫描到的蓝牙设备列表，选中项高亮
 */
class BleAdapter(private val devices: List<BleDevice>) : BaseAdapter() {

    /**
     * -1 matches no row, so nothing is highlighted until setSelectPos is called.
     */
    private var selectPos = -1

    fun setSelectPos(pos: Int) {
        selectPos = pos
        notifyDataSetChanged()
    }

    override fun getCount(): Int = devices.size

    override fun getItem(position: Int): BleDevice = devices[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView
            ?: LayoutInflater.from(parent.context).inflate(R.layout.layout_item_ble, parent, false)
        val device = devices[position]
        view.findViewById<TextView>(R.id.tv_ble_name).text = device.name
        view.findViewById<TextView>(R.id.tv_ble_mac).text = device.mac
        // Set on every row, true or false, so a recycled view never keeps another row's highlight.
        view.isSelected = position == selectPos
        return view
    }
}
