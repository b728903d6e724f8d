/*
 * Turns MQTT messages for one T10 air bed into listener callbacks and sticky EventBus online-state
 * events. startMqtt must run first: it stores the data topic and machine code, subscribes to the
 * data topic and the per-device will topic, and registers this object with MqttManager. onNotify
 * then routes each message by topic: data-topic JSON goes to handleMqttData, which picks a branch
 * from its "code" field, and will-topic JSON reports the device going online or offline.
 * disconnect reverses the setup and drops every registered listener.
 */
package com.cylezo.t10blelibrary.mqtt

import com.alibaba.fastjson.JSON
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.mqtt.MqttManager
import com.cylezo.t10blelibrary.Constant
import com.cylezo.t10blelibrary.Interface.OnDeviceMsgListener
import com.cylezo.t10blelibrary.Interface.OnFirmwareUpdateListener
import com.cylezo.t10blelibrary.bean.AdjustStepDataBean
import com.cylezo.t10blelibrary.bean.DeviceDataForMqttBean
import com.cylezo.t10blelibrary.bean.FirmwareUpdateBean
import com.cylezo.t10blelibrary.bean.T10AdjustFinishDataBean
import com.cylezo.t10blelibrary.bean.T10RealTimeDataBean
import com.cylezo.t10blelibrary.event.T10OnlineState
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object T10MqttManager : MqttManager.OnMqttCallback {
    private var topic: String? = null
    /**
     * CopyOnWriteArrayList lets listeners be added or removed while a forEach below is iterating;
     * a listener added twice is called twice.
     */
    private val onDeviceMsgListeners = CopyOnWriteArrayList<OnDeviceMsgListener>()
    private val onFirmwareUpdateListeners = CopyOnWriteArrayList<OnFirmwareUpdateListener>()
    /**
     * Used both to match will-topic messages in onNotify and to unsubscribe in disconnect, so it
     * must still hold the value given to startMqtt.
     */
    private var machineCode = ""

    /**
     * Cap passed to getAirPressureValue for the bothMax readings.
     */
    private const val maxShoulderAndHipValue = 100

    /**
     * Cap passed to getAirPressureValue for the loinMax readings.
     */
    private const val maxWaistValue = 120


    /**
     * Both subscriptions use QoS 1, and the callback is added last.
     */
    fun startMqtt(topic: String, machineCode: String) {
        this.topic = topic
        MqttManager.subTopic(topic, 1)
        //d/w/设备类型/机器码
        MqttManager.subTopic("d/w/airBedT10/${machineCode}", 1)
        this.machineCode = machineCode
        MqttManager.addOnMqttCallback(this)
    }

    override fun onNotify(topic: String, byteArray: ByteArray) {
        super.onNotify(topic, byteArray)
        myLog("topic:${topic}")
        // Any topic other than these two is only logged.
        when (topic) {
            this.topic -> {
                //说明当前mqtt连接成功,数据正确传来的情况
                handleMqttData(byteArray)
                //每次收到mqtt消息就给用户传递一次wifi连接成功
                onDeviceMsgListeners.forEach {
                    // Runs after handleMqttData returns, so a parse failure there also skips this
                    // connected signal.
                    it.onDeviceMqttConnectListener(true)
                }
            }
            //遗嘱
            //d/w/设备类型/机器码
            "d/w/airBedT10/${machineCode}" -> {
                val str = String(byteArray)
                myLog("--------------------收到设备遗嘱消息:${str}-------------------")
                // Any method value other than the two below is ignored.
                val method = JSON.parseObject(str).getString("method")
                when (method) {
                    "mqtt_offline" -> {
                        onDeviceMsgListeners.forEach {
                            it.onDeviceMqttConnectListener(false)
                        }
                        //wifi连接清空发送离线状态
                        EventBus.getDefault().postSticky(T10OnlineState(false))
                    }
                    "mqtt_online" -> {
                        onDeviceMsgListeners.forEach {
                            it.onDeviceMqttConnectListener(true)
                        }
                        //wifi连接发送在线状态
                        EventBus.getDefault().postSticky(T10OnlineState(true))
                    }
                }

            }
        }
    }

    /**
     * The payload is parsed twice: org.json reads "code", and optString gives "" when it is
     * missing, so no branch matches. Fastjson maps "obj" onto the typed beans.
     */
    private fun handleMqttData(byteArray: ByteArray) {
        val str = String(byteArray)
        val jsonObject = JSON.parseObject(str)
        val json = JSONObject(str)
        val code = json.optString("code")
        myLog("-------------------code:${code}---------------------")
        when (code) {
            //设备回调数据
            "t10RealtimeData" -> {
                // A realtime frame also counts as proof that the device is online.
                EventBus.getDefault().postSticky(T10OnlineState(true))
                val bean = jsonObject.getObject("obj", DeviceDataForMqttBean::class.java)
                val deviceRealTimeBean = T10RealTimeDataBean()
                // parts[0] fills the left fields and parts[1] the right ones, so a payload with
                // fewer than two parts throws here.
                deviceRealTimeBean.leftHeatRate = "${bean.parts[0].heartRate}"
                deviceRealTimeBean.leftBreath = "${bean.parts[0].breathRate}"
                deviceRealTimeBean.leftBothMaxPressure =
                    getAirPressureValue(bean.parts[0].bothMax, maxShoulderAndHipValue)
                deviceRealTimeBean.leftLoinMaxPressure =
                    getAirPressureValue(bean.parts[0].loinMax, maxWaistValue)
                deviceRealTimeBean.rightHeatRate = "${bean.parts[1].heartRate}"
                deviceRealTimeBean.rightBreath = "${bean.parts[1].breathRate}"
                deviceRealTimeBean.rightBothMaxPressure =
                    getAirPressureValue(bean.parts[1].bothMax, maxShoulderAndHipValue)
                deviceRealTimeBean.rightLoinMaxPressure =
                    getAirPressureValue(bean.parts[1].loinMax, maxWaistValue)

                // Set to 1 for every realtime frame that arrives over MQTT.
                deviceRealTimeBean.wifiState = 1
                onDeviceMsgListeners.forEach {
                    it.onDeviceWifiConnectListener()
                    it.onDeviceRealTimeDataListener(deviceRealTimeBean)
                }

            }
            //设备智能调节回调数据
            "t10SmartAdjustStatusData" -> {
                myLog("--------------------t10SmartAdjustStatusData-----------------------")
                val bean = jsonObject.getObject("obj", AdjustStepDataBean::class.java)
                onDeviceMsgListeners.forEach {
                    //当收到智能调整数据时，就代表wifi是连接着的
                    it.onDeviceWifiConnectListener()
                    it.onDeviceSmartAdjustDataListener(bean)
                }
            }
            //设备调节床垫至设置的软体/床垫枕更新返回消息
            "t10BedStateUpdateData" -> {
                myLog("----------------------onDeviceMsgListeners：${onDeviceMsgListeners.size}--------------------------")
                val bean = jsonObject.getObject("obj", T10AdjustFinishDataBean::class.java)
                onDeviceMsgListeners.forEach {
                    // true with the parsed bean reports a finished adjustment. The t10BedStateData
                    // branch below sends false with no bean instead.
                    it.onDeviceAdjustStateListener(true, bean)
                }
            }
            //设备当前处于智能调节中状态
            "t10BedStateData" -> {
                onDeviceMsgListeners.forEach {
                    it.onDeviceAdjustStateListener(false, null)
                }

            }
            //固件更新状态
            "t10BedUpdateTypeData" -> {
                val bean = jsonObject.getObject("obj", FirmwareUpdateBean::class.java)
                val res = bean.state.res
                // A null res is skipped, and res values other than "1", "2" and "3" are ignored.
                res?.let {
                    when (it) {
                        "1" -> {
                            //开始更新
                            onFirmwareUpdateListeners.forEach { listener ->
                                listener.onUpdateStart()
                            }
                        }
                        "2" -> {
                            //更新完成
                            onFirmwareUpdateListeners.forEach { listener ->
                                listener.onUpdateEnd()
                            }
                        }
                        "3" -> {
                            //更新失败
                            onFirmwareUpdateListeners.forEach { listener ->
                                listener.onUpdateFail()
                            }
                        }
                    }
                }
            }
        }
    }

    fun addDeviceMsgListener(onDeviceMsgListener: OnDeviceMsgListener) {
        onDeviceMsgListeners.add(onDeviceMsgListener)
    }

    fun removeDeviceMsgListener(onDeviceMsgListener: OnDeviceMsgListener) {
        // Removes only one occurrence if the same listener was added more than once.
        onDeviceMsgListeners.remove(onDeviceMsgListener)
    }

    fun addOnFirmwareUpdateListener(onFirmwareUpdateListener: OnFirmwareUpdateListener) {
        onFirmwareUpdateListeners.add(onFirmwareUpdateListener)
    }

    fun removeOnFirmwareUpdateListener(onFirmwareUpdateListener: OnFirmwareUpdateListener) {
        onFirmwareUpdateListeners.remove(onFirmwareUpdateListener)
    }

    //内部使用方法
    private fun getAirPressureValue(value: Int, maxValue: Int): Int {
        val keySize = Constant.BARO_KEY.size
        for (i in 0 until keySize) {
            if (Constant.BARO_VALUE[i] >= maxValue) {
                return maxValue
            }
            if (value <= Constant.BARO_KEY[i]) {
                return Constant.BARO_VALUE[i]
            }
        }
        return 0
    }

    /**
     * Listeners are cleared as well, so callers must add them again after the next startMqtt.
     */
    fun disconnect() {
        myLog("------------去除T10Mqtt监听------------")
        MqttManager.removeOnMqttCallback(this)
        MqttManager.unsubTopic(topic)
        MqttManager.unsubTopic("d/w/airBedT10/${machineCode}")
        onDeviceMsgListeners.clear()
        onFirmwareUpdateListeners.clear()
    }

    /**
     * No handling of its own beyond the default.
     */
    override fun onReconnectTimeout() {
        super.onReconnectTimeout()

    }

}
