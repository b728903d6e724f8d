/*
 * Product entrance screen for a smart scale: it gives the base fragment its title, button text and
 * icon, and manages the Bluetooth link to the scale through WeightBleManager. connectDevice either
 * asks the system to turn Bluetooth on and retries from onActivityResult once the user agrees, or
 * starts connecting to mac and registers this fragment for connection events. Of those events only
 * a successful connection changes the UI; the rest just log. onDestroy undoes connectDevice by
 * unregistering the listener and disconnecting.
 */
package com.cylezo.measure.ui.productentrance

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView

import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.cylezo.measure.R
import com.cylezo.measure.ui.measurehistory.weighthistory.MeasureWeightHistoryActivity
import com.cylezo.measure.ui.weight.WeightActivity
import com.cylezo.weightrulerlibrary.Interface.OnBleConnectCallBack
import com.cylezo.weightrulerlibrary.weight.WeightBleManager

class ProductEntranceWeightFragment : ProductEntranceBaseFragment(), OnBleConnectCallBack {

    override fun setTitle(): String = "示例智能秤"

    override fun setMeasureBtnText(): String  = "体重测量"

    override fun setProductIconRes(): Int = R.mipmap.celiangyi_cheng

    override fun connectDevice() {
        Log.e("Txxyyy", "connectDevice:${mac}")
        Log.e("Txxyyy", "isBlueEnable:${WeightBleManager.isBlueEnable()}")
        if (!WeightBleManager.isBlueEnable()) {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // Request code 1 must match the check in onActivityResult, which calls connectDevice
            // again only when the user enabled Bluetooth.
            startActivityForResult(enableBtIntent, 1)
        } else {
            WeightBleManager.connectDevice(mac)
            // Registering this fragment lets the connection callbacks below report on the
            // connection just started.
            WeightBleManager.addBleConnectCallBack(this)
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_measure_btn -> {
                val intent = Intent(activity, WeightActivity::class.java)
                // The weighing screen receives the address without separators, for example
                // "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
                intent.putExtra("deviceMac", mac.replace(":", ""))
                startActivity(intent)
            }
            R.id.iv_measure_history -> {
                val intent = Intent(activity, MeasureWeightHistoryActivity::class.java)
                intent.putExtra("MEASURE_HISTORY_TYPE", 0)
                startActivity(intent)
            }
            R.id.tv_unbind_device -> {

            }
            R.id.tv_use_tip -> {

            }
            R.id.tv_find_your_recommend_product -> {

            }
        }
    }

    // 开始连接 ----------------------------------------------------------------------------
    override fun onStartConnect() {
        Log.e("Txxyyy", "onStartConnect")
    }

    // 连接失败 ----------------------------------------------------------------------------
    override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
        Log.e("Txxyyy", "onConnectFail")
    }

    // 连接成功 ----------------------------------------------------------------------------
    override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
        // Marks the device as connected and greys the status label; this is the only callback that
        // touches the view.
        requireView().findViewById<TextView>(R.id.tv_device_link_state).text = "已连接"
        requireView().findViewById<TextView>(R.id.tv_device_link_state).setTextColor(resources.getColor(R.color.gray))
        Log.e("Txxyyy", "onConnectSuccess")
    }

    // 连接断开 ----------------------------------------------------------------------------
    override fun onDisConnected(
        isActiveDisConnected: Boolean,
        device: BleDevice,
        gatt: BluetoothGatt,
        status: Int
    ) {
        Log.e("Txxyyy", "onDisConnected")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The retry happens only when the user actually turned Bluetooth on.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            connectDevice()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops this fragment as listener before closing the connection opened in connectDevice.
        WeightBleManager.removeBleConnectCallBack(this)
        WeightBleManager.disConnect()
    }
}
