/*
 * Drives Wi-Fi provisioning of a Bluetooth device and reports progress through
 * OnConfigWifiCallback. The flow runs in a fixed order: init stores the SSID, password and MAC;
 * configWifi connects over BLE and arms a timeout. After notifications are enabled, the MTU is
 * raised, MQTT broker details are fetched from the server, and a framed JSON command is written to
 * the device. The device's notifications report states that advance the steps, end in a
 * RequestAddDeviceBean on success, or go to onConfigFail, which reports at most one failure per
 * attempt.
 */
package com.cylezo.configdevice.utils

import android.bluetooth.BluetoothGatt
import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.clj.fastble.callback.BleMtuChangedCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.utils.HexUtil
import com.cylezo.common.bean.MqttInfoBean
import com.cylezo.common.net.NetManager
import com.cylezo.common.utils.timer
import com.cylezo.configdevice.bean.RequestAddDeviceBean
import com.cylezo.configdevice.bean.SmartPillowConfigWifiBean
import com.cylezo.configdevice.cons.Cons
import com.cylezo.configdevice.cons.DeviceType
import com.cylezo.rentevia_common.Common
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.utils.BleHelper
import com.cylezo.rentevia_common.utils.LocationUtils
import java.util.Locale
import java.util.Timer

class BlueSmartPillowConfigHelper(context: Context, onConfigWifiCallback: ConfigHelper.OnConfigWifiCallback) : ConfigHelper(context, onConfigWifiCallback), BleHelper.OnBleCallback {

    private var ssid: String = ""
    private var psw: String = ""
    private var mac: String = ""
    /**
     * Stays -1 until a failure is reported; onConfigFail then sets it to 1, so the timeout, an MTU
     * failure and a device failure cannot each report.
     */
    private var configStatus = -1
    private var bleDevice: BleDevice? = null
    private var requestAddDeviceBean: RequestAddDeviceBean? = null
    /**
     * Milliseconds the whole attempt may take before a timeout failure is reported.
     */
    private var timeOut = 30000L
    private var timeOutTimer: Timer? = null

    /**
     * Parameters are positional: SSID, password, MAC; fewer than three throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun init(vararg initParameters: String) {
        ssid = initParameters[0]
        psw = initParameters[1]
        mac = initParameters[2]
        myLog("mac：$mac")
        configStatus = -1

        onConfigWifiCallback?.initSuccess()
    }

    override fun configWifi() {
        // Reset so a retry after an earlier failure can report again.
        configStatus = -1
        BleHelper.addBleCallback(this)
        BleHelper.connect(mac)
        startTimeout()
    }

    private fun startTimeout() {
        // Cancels any earlier timer, so a retry never leaves two timers running.
        stopTimeOut()
        myLog("开启智高枕配网超时定时器")
        timeOutTimer = timer(this, timeOut) {
            onConfigFail("提示", "配网超时，请重试")
        }
    }

    private fun stopTimeOut() {
        timeOutTimer?.cancel()
    }

    private fun onConfigFail(title: String, msg: String) {
        stopTimeOut()
        // Detaches from BleHelper before reporting, so later device notifications no longer reach
        // this helper.
        BleHelper.removeBleCallback(this)
        if (configStatus == -1) {
            configStatus = 1
            onConfigWifiCallback?.onConfigFail(title, msg)
        }
    }

    override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
        super.onConnectSuccess(bleDevice, gatt, status)
        // Kept for the later setMtu and write calls, which need the connected device.
        this.bleDevice = bleDevice
    }

    override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
        super.onConnectFail(bleDevice, exception)
        myLog(exception)
    }

    override fun onNotifySuccess() {
        super.onNotifySuccess()
        onConfigWifiCallback?.onConfigStep1()
        // Nothing is sent until the MTU change succeeds; a failure here ends the attempt.
        BleHelper.setMtu(bleDevice, 512, object : BleMtuChangedCallback() {
            override fun onMtuChanged(mtu: Int) {
                myLog("智高枕onMtuChanged:$mtu")
                // Waits 500 ms after the MTU change before sending.
                timer(this, 500) {
                    sendData2Device()
                }
            }

            override fun onSetMTUFailure(exception: BleException?) {
                myLog("onSetMTUFailure：$exception")
                onConfigFail("提示", "蓝牙连接失败，请重试")
            }
        })
    }

    override fun onWriteFailure(exception: BleException) {
        super.onWriteFailure(exception)
        myLog("onWriteFailure:$exception")
    }

    private fun sendData2Device() {
        // The server key depends on the device type: SMART_PILLOW uses one key, and every other
        // type uses the other.
        NetManager.getMqttInfo(if (Cons.deviceType == DeviceType.SMART_PILLOW) "smartHeightPillow" else "ventilationMattress", null, object : NetManager.OnMqttInfoListener {
            override fun onError(e: Throwable?) {
                // A network failure ends the attempt, and the device receives nothing.
                e?.message.showToast()
                onConfigFail("提示", "配网失败，请检查您的网络是否能够正常上网")
                e?.printStackTrace()
            }

            override fun onSuccess(mqttinfo: MqttInfoBean.ObjBean.MqttInfo) {
                val sendBean = JSONObject().apply {
                    put("client", "android")
                    put("mac", mac)
                    put("purpose", "config_wifi")
                    put("ask_number", 0)
                    put("data", JSONObject().apply {
                        put("ssid", "$ssid")
                        put("password", "$psw")
                        put("server", "${mqttinfo.host}")
                        put("port", "${mqttinfo.port}")
                        put("user", "${mqttinfo.un}")
                        put("pw", "${mqttinfo.psw}")
                    })
                }
                // Frames the command with a leading space and a trailing "<<<" before writing it.
                val sendStr = " " + sendBean.toJSONString() + "<<<"
                myLog("configWifi : $sendStr")
                BleHelper.write(bleDevice, sendStr, false)
            }
        })
    }

    override fun onCharacteristicChanged(data: ByteArray) {
        super.onCharacteristicChanged(data)
        configResult(data)
    }

    private fun configResult(data: ByteArray?) {
        // Null data is treated as an empty reply.
        val s = String(data ?: "".toByteArray()).also {
            myLog("解析前:${HexUtil.formatHexString(data, true)}\n解析后：$it")
        }
        // Smart pillow replies end with a 3-character terminator
        val substring = if (Cons.deviceType == DeviceType.SMART_PILLOW) s.substring(0, s.length - 3) else s
        // Replies whose purpose is not "config_wifi_ask" are ignored, and so are unknown states in
        // dealConfigStep.
        val bean = JSON.parseObject(substring, SmartPillowConfigWifiBean::class.java)
        if (bean.purpose == "config_wifi_ask") dealConfigStep(bean.data)
    }

    private fun dealConfigStep(stepBean: SmartPillowConfigWifiBean.DataBean) {
        when (stepBean.state) {
            "connecting wifi" -> {
                myLog("连接路由器")
                onConfigWifiCallback?.onConfigStep2()
            }
            "connecting server" -> {
                myLog("连接服务器")
            }
            "server connected" -> {
                // Stopped first, so the timer cannot report a failure after success.
                stopTimeOut()

                // Location is optional; the pair is null when no last location is available, and
                // then the coordinates stay unset.
                val bean = LocationUtils.getLastLocation(Common.context)?.run {
                    latitude to longitude
                }.let {
                    RequestAddDeviceBean().also { bean ->
                        bean.code = mac.replace(":", "")
                        bean.wifiMac = mac
                        bean.machineInfoNo = Cons.deviceType.no
                        bean.machineCodeType = "0"
                        bean.familyId = getIntBySp("FAMILY_ID")
                        bean.name = Cons.deviceType.name
                        bean.config = RequestAddDeviceBean.ConfigBean(Cons.deviceType.deviceName, ssid)

                        if (it != null) {
                            // Locale.US keeps a dot as the decimal separator; latitude 31.2304
                            // becomes "31.230400".
                            bean.latitudeStr = String.format(Locale.US, "%.6f", it.first)
                            bean.longitudeStr = String.format(Locale.US, "%.6f", it.second)
                        }
                    }
                }

                requestAddDeviceBean = bean
                myLog("配网成功")
                onConfigWifiCallback?.onConfigStep3Success(requestAddDeviceBean)
                // Removed after success, so later notifications do not repeat the steps.
                BleHelper.removeBleCallback(this)
            }
            "connection failed" -> {
                myLog("配网失败")
                onConfigFail("提示", "配网失败，请重置设备蓝牙")
            }
        }
    }
}
