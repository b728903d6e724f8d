/*
 * Provisions a Bluetooth device onto Wi-Fi and MQTT. configWifi connects to the MAC given in init
 * and starts a 90-second timeout. Once notifications work, onNotifySuccess requests a larger MTU,
 * waits one second, fetches MQTT credentials for clientName and writes them with the Wi-Fi SSID
 * and password as one quoted text line. The device answers with text notifications that
 * configResult parses: a "mac=" line builds the RequestAddDeviceBean, and "server connected" hands
 * it to the callbacks. Every BLE error, the timeout and MQTT lookup errors go through
 * onConfigFail, which uses configStatus so listeners hear about failure only once.
 */
package com.cylezo.configdevice.utils

import android.bluetooth.BluetoothGatt
import android.content.Context
import com.clj.fastble.callback.BleMtuChangedCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.utils.HexUtil
import com.cylezo.common.bean.MqttInfoBean
import com.cylezo.common.net.NetManager
import com.cylezo.common.utils.timer
import com.cylezo.configdevice.bean.RequestAddDeviceBean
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
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 电动床：查询mqtt接口
 */
class BlueElectricBedConfigHelper(context: Context, onConfigWifiCallback: OnConfigWifiCallback) : ConfigHelper(context, onConfigWifiCallback), BleHelper.OnBleCallback {

    private var ssid = ""
    private var psw = ""
    private var mac = ""
    private var clientName = ""
    private var bleDevice: BleDevice? = null
    /**
     * Makes sure onConfigStep3Success is delivered once per attempt, even if "server connected"
     * arrives more than once.
     */
    private var isConfigSuccess = false
    private var requestAddDeviceBean: RequestAddDeviceBean? = null
    /**
     * -1 means undecided, 1 failed and 2 connected. onConfigFail notifies only while this is -1,
     * and only init sets it back to -1, so init must run before each attempt.
     */
    private var configStatus = -1
    private var timeOutTimer: Timer? = null
    /**
     * 90 * 1000 = 90,000 ms.
     */
    private var timeOut = 90 * 1000L//配网超时时间
    /**
     * After init this holds only the constructor's callback. Every progress and result event is
     * sent to each entry.
     */
    private val onConfigWifiCallbacks = CopyOnWriteArrayList<OnConfigWifiCallback>()

    override fun onScanning(device: BleDevice) {
        super.onScanning(device)
    }

    override fun onScanFinished(list: List<BleDevice?>?) {
        super.onScanFinished(list)
    }

    override fun onScanStarted(success: Boolean) {
        super.onScanStarted(success)
    }

    override fun onStartConnect() {
        super.onStartConnect()
    }

    /**
     * Needs at least three parameters in the order SSID, password, Bluetooth MAC; fewer throws
     * IndexOutOfBoundsException. clientName, picked by device type, later selects the MQTT account
     * in sendData2Device.
     */
    override fun init(vararg initParameters: String) {
        onConfigWifiCallbacks.clear()
        onConfigWifiCallbacks.add(this.onConfigWifiCallback)
        ssid = initParameters[0]
        psw = initParameters[1]
        mac = initParameters[2]
        myLog("mac$mac")
        configStatus = -1
        BleHelper.addBleCallback(this)
        onConfigWifiCallbacks.forEach {
            it.initSuccess()
        }
        isConfigSuccess = false
        clientName = when (Cons.deviceType){
            DeviceType.SLEEP_MONITOR_MATTRESS -> "sleepMonitorMattress"
            DeviceType.AIR_CONDITION_REMOTE -> "rentevia_acc"
            DeviceType.T10_PRO -> "ventilationMattress"
            else -> "electricBed"
        }
    }

    /**
     * The timeout starts at the same time as the connection attempt, so it covers connecting, the
     * MTU request, the MQTT lookup and the device's own network join.
     */
    override fun configWifi() {
        isConfigSuccess = false
        BleHelper.connect(mac)
        startTimeout()
    }

    private fun startTimeout() {
        // Cancels any earlier timer so that a restart does not leave two timers that could both
        // fire onConfigFail.
        stopTimeOut()
        myLog("开启电动床配网超时定时器")
        timeOutTimer = timer(this, timeOut) {
            onConfigFail("提示", "配网超时，请重试")
        }
    }

    private fun stopTimeOut() {
        timeOutTimer?.cancel()
    }

    override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
        super.onConnectSuccess(bleDevice, gatt, status)
        // Kept for setMtu, write and the bean's bluetoothName; it stays null until a connection
        // succeeds.
        this.bleDevice = bleDevice
    }

    override fun onNotifySuccess() {
        super.onNotifySuccess()
        onConfigWifiCallbacks.forEach {
            it.onConfigStep1()
        }
        // The whole credential string is written in one call once the MTU has changed, and an MTU
        // failure aborts the attempt.
        BleHelper.setMtu(this.bleDevice, 500, object : BleMtuChangedCallback() {
            override fun onMtuChanged(mtu: Int) {
                myLog("电动床onMtuChanged:" + mtu)
                // Sends the credentials one second after the MTU change instead of at once.
                timer(this, 1000L) {
                    sendData2Device()
                }
            }

            override fun onSetMTUFailure(exception: BleException?) {
                myLog("onSetMTUFailure：" + exception)
                onConfigFail("提示", "蓝牙连接失败，请重试")
            }
        })
    }

    override fun onNotifyFailure(exception: BleException) {
        super.onNotifyFailure(exception)
        // Notification, connect and disconnect failures all end the attempt. After success the
        // callback is removed and configStatus is 2, so a later disconnect reports nothing.
        onConfigFail("提示", "蓝牙连接失败，请重试")
    }

    override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
        super.onConnectFail(bleDevice, exception)
        onConfigFail("提示", "蓝牙连接失败，请重试")
    }

    override fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice, gatt: BluetoothGatt, status: Int) {
        super.onDisConnected(isActiveDisConnected, device, gatt, status)
        onConfigFail("提示", "蓝牙连接断开，请重试")
    }

    override fun onCharacteristicChanged(data: ByteArray) {
        super.onCharacteristicChanged(data)
        configResult(data)
    }

    private fun configResult(data: ByteArray?) {
        // Null data becomes an empty string, which matches no branch below.
        val parseData = String(data ?: "".toByteArray())
        myLog("解析前:${HexUtil.formatHexString(data, true)}\n解析后：${parseData}")
        // Matching uses substrings in a chained if, so a message that contains several keywords is
        // handled only by the first branch that matches.
        if (parseData.contains("connecting wifi")) {//连接wifi
            onConfigWifiCallbacks.forEach {
                it.onConfigStep2()
            }
        } else if (parseData.contains("connecting server")) {//连接服务器

        } else if (parseData.contains("server connected")) {//连接服务器成功
            if (!isConfigSuccess) {
                isConfigSuccess = true
                // Passes the bean built from an earlier "mac=" message; it is null if none has
                // arrived yet.
                onConfigWifiCallbacks.forEach { it.onConfigStep3Success(requestAddDeviceBean) }
            }
            configStatus = 2
            BleHelper.removeBleCallback(this)
            stopTimeOut()
        } else if (parseData.contains("mac=")) {//返回MAC
            val replace = parseData.split(",")
            val macSawApart = mutableListOf<String>()
            // 字段顺序：mac 总在首位，ip 的位置及是否带版本号随设备类型而定
            when (Cons.deviceType) {
                DeviceType.T10_PRO -> {
                    macSawApart.add(replace[0])
                    macSawApart.add(replace[1])
                }
                DeviceType.SLEEP_MONITOR_MATTRESS -> {
                    macSawApart.add(replace[0])
                    macSawApart.add(replace[2])
                    macSawApart.add(replace[3])
                }
                else -> {
                    macSawApart.add(replace[0])
                    macSawApart.add(replace[2])
                }
            }

            // Takes the text after the first "=" and upper-cases it, for example
            // "AA:BB:CC:DD:EE:FF". Colons are removed below, giving "AABBCCDDEEFF".
            val wifiMac = macSawApart[0].split("=")[1].uppercase()
            val ip = macSawApart[1].split("=")[1].trim()
            // Only the sleep monitor mattress reports a version, as its third collected field;
            // other types send an empty string.
            val programVersion = if (Cons.deviceType==DeviceType.SLEEP_MONITOR_MATTRESS) macSawApart[2].split("=")[1].trim() else ""
            myLog("电动床配网" + wifiMac + " " + ip)
            val lastLocation = LocationUtils.getLastLocation(Common.context)
            val bean = RequestAddDeviceBean()
            bean.code = wifiMac.replace(":", "")
            bean.mac = bean.code
            bean.wifiMac = wifiMac.replace(":", "")
            // The Bluetooth MAC comes from init, not from the device's reply.
            bean.btMac = mac.replace(":", "")
            bean.machineInfoNo = Cons.deviceType.no
            bean.machineCodeType = "1"
            bean.familyId = getIntBySp("FAMILY_ID") //从sp 中取出你的家庭ID
            bean.name = Cons.deviceType.deviceName
            bean.bluetoothName = bleDevice?.name
            bean.config = RequestAddDeviceBean.ConfigBean(Cons.deviceType.deviceName, ssid)
            bean.extendParam = RequestAddDeviceBean.ExtendParam(ip)
            bean.programVersion = programVersion
            // Coordinates are filled in only when a last known location exists. Locale.US forces a
            // dot as the decimal separator, so 31.2304 becomes "31.230400".
            lastLocation?.apply {
                val latitude = this.latitude
                val longitude = this.longitude
                bean.latitudeStr = String.format(Locale.US, "%.6f", latitude)
                bean.longitudeStr = String.format(Locale.US, "%.6f", longitude)
            }

            // Step 2 is reported again here, so a listener can get onConfigStep2 twice: once for
            // "connecting wifi" and once for "mac=".
            onConfigWifiCallbacks.forEach {
                it.onConfigStep2()
            }

            // Stored until "server connected" arrives, and a later "mac=" line replaces it.
            requestAddDeviceBean = bean
        }
    }

    /**
     * 获取MQTT信息，下发给设备
     */
    private fun sendData2Device() {
        // The null second argument is passed as is. The credentials returned depend on clientName.
        NetManager.getMqttInfo(clientName, null, object : NetManager.OnMqttInfoListener {
            override fun onSuccess(mqttinfo: MqttInfoBean.ObjBean.MqttInfo) {
                // The log masks both passwords, while the write below sends them in full.
                myLog("ssid=\"" + ssid + "\",password=\"***\",server=\"" + mqttinfo.host + "\",port=" + mqttinfo.port + ",user=\"" + mqttinfo.un + "\",pw=\"***\"")
                BleHelper.write(bleDevice, "ssid=\"" + ssid + "\",password=\"" + psw + "\",server=\"" + mqttinfo.host + "\",port=" + mqttinfo.port + ",user=\"" + mqttinfo.un + "\",pw=\"" + mqttinfo.psw + "\"", false)
            }

            override fun onError(e: Throwable?) {
                showToast(e?.message)
                // A failed MQTT lookup ends the attempt through the usual failure path.
                this@BlueElectricBedConfigHelper.onConfigFail("提示", "配网失败，请检查您的网络是否能够正常上网")
                e?.printStackTrace()
            }
        })
    }

    /**
     * Always unregisters the callback and stops the timer, but notifies listeners only the first
     * time, while configStatus is still -1.
     */
    private fun onConfigFail(title: String, msg: String) {
        isConfigSuccess = false
        BleHelper.removeBleCallback(this)
        stopTimeOut()
        if (configStatus == -1) {
            configStatus = 1
            onConfigWifiCallbacks.forEach {
                it.onConfigFail(title, msg)
            }
        }
    }

    override fun onWriteFailure(exception: BleException) {
        super.onWriteFailure(exception)
        // A write failure is only logged; the attempt then ends by timeout or by another BLE
        // failure.
        myLog("onWriteFailure:" + exception)
    }

    override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
        super.onWriteSuccess(current, total, justWrite)
    }

}
