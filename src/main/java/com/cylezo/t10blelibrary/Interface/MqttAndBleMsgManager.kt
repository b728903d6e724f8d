/*
 * Merges device events from three sources (MQTT messages, BLE connection events and protocol
 * heartbeat responses) and passes them on to the registered OnDeviceMsgCallBack listeners.
 * dataChannel records which transport last delivered real-time data (0 BLE, 1 MQTT).
 * historyChannel changes only on BLE connect, fail or disconnect and on heartbeats. init() must
 * run first: it registers this object with every source and starts a 30-second timer. The timer is
 * restarted on each MQTT connect or real-time message, so 30 seconds without either reports MQTT
 * as disconnected. disConnect() unregisters only from MQTT.
 */
package com.cylezo.t10blelibrary.Interface

import android.bluetooth.BluetoothGatt
import android.util.Log

import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.t10blelibrary.MSPProtocol
import com.cylezo.t10blelibrary.bean.AdjustStepDataBean
import com.cylezo.t10blelibrary.bean.T10AdjustFinishDataBean
import com.cylezo.t10blelibrary.bean.T10RealTimeDataBean
import com.cylezo.t10blelibrary.ble.T10BleManager
import com.cylezo.t10blelibrary.mqtt.T10MqttManager
import com.cylezo.t10blelibrary.protocol.NewMSProtocol

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 蓝牙与MQTT状态管理类
 */
object MqttAndBleMsgManager : OnDeviceMsgListener, T10BleManager.connectListener, OnCmdResponseListener {
    private const val TAG = "Txxyyy"

    /**
     * 当前数据通道
     * 0：使用蓝牙通道
     * 1：使用MQTT通道
     */
    var dataChannel = 1
    private var historyChannel = 1

    /**
     * A copy-on-write list lets a callback add or remove itself during the forEach loops, and lets
     * the timer thread iterate while other threads change the list.
     */
    private val onDeviceMsgCallBack = CopyOnWriteArrayList<OnDeviceMsgCallBack>()

    fun init() {
        myLog("MqttAndBleMsgManager初始化订阅mqtt")
        T10MqttManager.addDeviceMsgListener(this)
        T10BleManager.getInstance().addBleConnectListener(this)
        MSPProtocol.addOnCmdResponseListener(this)
        NewMSProtocol.addOnCmdResponseListener(this)
        startTimer()
    }

    fun addDeviceMsgCallBack(deviceMsgCallBack: OnDeviceMsgCallBack) {
        if (!onDeviceMsgCallBack.contains(deviceMsgCallBack))
            onDeviceMsgCallBack.add(deviceMsgCallBack)
    }

    private var index = 0
    fun addDeviceMsgCallBack(deviceMsgCallBack: OnDeviceMsgCallBack, index: Int) {
        // Like the other overload, this skips duplicates; the callback is inserted at the given
        // position, kept within the list bounds.
        if (!onDeviceMsgCallBack.contains(deviceMsgCallBack))
            // The position is clamped to the list bounds: with 2 callbacks, 5 inserts at 2 (the
            // end) and -1 inserts at 0.
            onDeviceMsgCallBack.add(index.coerceIn(0, onDeviceMsgCallBack.size), deviceMsgCallBack)
        // Stores the requested value as passed, before clamping, even when the callback was
        // already present and nothing was inserted.
        this.index = index
    }

    fun removeDeviceMsgCallBack(deviceMsgCallBack: OnDeviceMsgCallBack) {
        onDeviceMsgCallBack.remove(deviceMsgCallBack)
    }


    override fun onStartConnect() {
        Log.e(TAG, "onStartConnect")
    }

    override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {
        // A BLE connection moves both live and history data to the BLE channel until a disconnect,
        // a failure or MQTT real-time data changes it.
        dataChannel = 0
        historyChannel = 0
        Log.e(TAG, "onConnectSuccess")
    }

    override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
        Log.e(TAG, "onConnectFail")
        dataChannel = 1
        historyChannel = 1
    }

    override fun onDisConnected(
        isActiveDisConnected: Boolean, device: BleDevice?, gatt: BluetoothGatt?, status: Int
    ) {
        //设备断开BLE连接，这里直接切换通道
        dataChannel = 1
        historyChannel = 1
        Log.e(TAG, "onDisConnected")
    }

    override fun onHeartPackageResponse(t10RealTimeDataBean: T10RealTimeDataBean) {
        //设备WIFI不在线时切换到蓝牙通道
        if (t10RealTimeDataBean.wifiState != 1) {
            dataChannel = 0
            historyChannel = 0
        }
        wifiStateForBle = t10RealTimeDataBean.wifiState == 1

        //使用蓝牙通道
        if (dataChannel == 0) {
            myLog("-------------------------------蓝牙通道数据---------------------------------\nt10RealTimeDataBean:${t10RealTimeDataBean}")
            onDeviceMsgCallBack.forEach {
                it.OnRealTimeDataCallBack(t10RealTimeDataBean, dataChannel)
            }
        }
    }

    override fun onDeviceMqttConnectListener(isConnect: Boolean) {
        myLog("onDeviceMqttConnectListener:$isConnect")
        // Both branches notify every callback, but only a successful connect restarts the timeout
        // timer.
        if (isConnect) {
            //收到回调说明通道是连接的，则重置掉电定时器
            startTimer()
            onDeviceMsgCallBack.forEach {
                it.OnMqttConnectCallBack(isConnect)
            }
        } else {
            onDeviceMsgCallBack.forEach {
                it.OnMqttConnectCallBack(false)
            }
        }

        mqttConnectState = isConnect
    }

    override fun onDeviceRealTimeDataListener(t10RealTimeDataBean: T10RealTimeDataBean?) {
        //使用MQTT通道
        dataChannel = 1
        myLog("-------------------------------MQTT通道数据---------------------------------")
        wifiStateForMqtt = null != t10RealTimeDataBean && t10RealTimeDataBean.wifiState == 1
        //收到回调说明通道是连接的，则重置掉电定时器
        startTimer()
        onDeviceMsgCallBack.forEach {
            // A null bean still reaches each callback as OnMqttConnectCallBack(true), because
            // receiving any message counts as proof the channel is alive.
            t10RealTimeDataBean?.let { real ->
                it.OnRealTimeDataCallBack(real, dataChannel)
            }
            it.OnMqttConnectCallBack(true)
        }
    }

    override fun onDeviceSmartAdjustDataListener(adjustStepDataBean: AdjustStepDataBean?) {
        onDeviceMsgCallBack.forEach {
            it.onDeviceSmartAdjustDataListener(adjustStepDataBean)
        }
    }

    override fun onDeviceAdjustStateListener(
        isFinish: Boolean, t10AdjustFinishDataBean: T10AdjustFinishDataBean?
    ) {
        myLog("onDeviceAdjustStateListener size:${onDeviceMsgCallBack.size}")
        onDeviceMsgCallBack.forEach {
            it.OnDeviceAdjustCallBack(isFinish, t10AdjustFinishDataBean)
        }
    }

    override fun onDeviceWifiConnectListener() {
        wifiStateForMqtt = true
    }

    /**
     * 心跳断开timer
     */
    private var mqttWifiStateTimer: Timer? = null

    /**
     * 开启心跳断开Timer
     */
    private fun startTimer() {
        // Because stopTimer clears the field, the null check below always passes. Each call
        // replaces any pending task with a fresh 30-second single-shot task.
        stopTimer()
        myLog("T10 MQTT定时器启动")
        if (null == mqttWifiStateTimer) {
            mqttWifiStateTimer = Timer()
            val timerTask = object : TimerTask() {
                override fun run() {
                    // Runs on the Timer's own background thread, so callbacks are invoked off the
                    // caller's thread. It changes neither dataChannel nor mqttConnectState.
                    myLog("T10 MQTT定时器执行")
                    //30秒未收到心跳，则认为断开MQTT连接
                    onDeviceMsgCallBack.forEach {
                        it.OnMqttConnectCallBack(false)
                    }
                }
            }
            mqttWifiStateTimer?.schedule(timerTask, 30 * 1000L)
        }
    }

    /**
     * 结束心跳断开Timer
     */
    private fun stopTimer() {
        myLog("T10 MQTT定时器销毁")
        // Cancelling discards the pending task, so a timer that is rescheduled in time never
        // fires.
        mqttWifiStateTimer?.cancel()
        mqttWifiStateTimer = null
    }

    private var wifiStateForMqtt = false
    private var wifiStateForBle = false
    private var mqttConnectState = false

    fun disConnect() {
        myLog("------------MqttAndBleMsgManager disConnect------------")
        stopTimer()
        // BLE and protocol listeners stay registered, so their events still change dataChannel and
        // historyChannel after the callback list is cleared.
        T10MqttManager.removeDeviceMsgListener(this)
        T10MqttManager.disconnect()
        onDeviceMsgCallBack.clear()
    }

    //当前历史数据通道，0：蓝牙，1：Mqtt
    fun getHistoryDataChannel(): Int {
        return historyChannel
    }

    /**
     * 蓝牙连接状态
     * @param mac 设备mac地址
     */
    fun isBleConnected(mac: String) = T10BleManager.getInstance().isConnected(mac)

}
