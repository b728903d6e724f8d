/*
 * A test screen that connects to a ruler device through the shared RulerBleManager and exposes its
 * latest battery level and measurement to the layout through data binding. onCreate registers this
 * activity for both connection and data callbacks before asking the manager to connect, and
 * onDestroy disconnects and unregisters both. onReceived sorts incoming data by index, stores the
 * value in a plain field and then reassigns the binding variable so bound expressions read the new
 * value. sendBatteryCmd and setPositionCmd are public handlers that only forward a request to the
 * manager.
 */
package com.cylezo.weightrulerlibrary

import android.bluetooth.BluetoothGatt
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.cylezo.common.utils.loge
import com.cylezo.weightrulerlibrary.Interface.OnBleConnectCallBack
import com.cylezo.weightrulerlibrary.Interface.OnDataReceivedCallBack
import com.cylezo.weightrulerlibrary.databinding.ActivityKotlinDataBindingBinding
import com.cylezo.weightrulerlibrary.ruler.RuleBleConfig
import com.cylezo.weightrulerlibrary.ruler.RuleInfo
import com.cylezo.weightrulerlibrary.ruler.RulerBleManager

class KotlinDataBindingActivity : AppCompatActivity(), OnDataReceivedCallBack, OnBleConnectCallBack {
    lateinit var binding: ActivityKotlinDataBindingBinding
    var battery: Int = 0
    var measuredData: Float = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_kotlin_data_binding)
        // Both callbacks are added before connectDevice so the start, success or failure events of
        // this connection are delivered here.
        RulerBleManager.addBleConnectCallBack(this)
        RulerBleManager.addDataReceivedCallBack(this)
        RulerBleManager.connectDevice("A4:C1:38:77:0F:C0")
        binding.activity = this

    }

    fun sendBatteryCmd() {
        RulerBleManager.getBatteryLevel()
    }

    fun setPositionCmd() {
        RulerBleManager.setTestPostion(RuleBleConfig.POSITION_WAIST)
    }

    override fun onStartConnect() {
        loge("onStartConnect")
    }

    override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
        loge("onConnectFail")
    }

    override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
        loge("onConnectSuccess")
    }

    override fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice, gatt: BluetoothGatt, status: Int) {
        loge("onDisConnected")
    }

    override fun onReceived(index: Int, result: Any) {
        when (RulerBleManager.DataIndex.with(index)) {
            RulerBleManager.DataIndex.RESULT -> {
                // The result is cast to RuleInfo, so any other type reported under RESULT throws
                // ClassCastException.
                measuredData = (result as RuleInfo).data.toFloat()
                loge("measuredData:$measuredData")
            }
            RulerBleManager.DataIndex.BATTERY -> {
                loge("battery:${result}")
                battery = result as Int
            }
            else -> false
        }

        // battery and measuredData are plain fields that do not notify the binding, so setting the
        // variable again is what makes the layout refresh after each message.
        binding.activity = this

    }

    override fun onDestroy() {

        super.onDestroy()
        RulerBleManager.disConnect()
        // Removing the callbacks stops the shared manager from calling into this destroyed
        // activity.
        RulerBleManager.removeBleConnectCallBack(this)
        RulerBleManager.removeDataReceivedCallBack(this)
    }
}
