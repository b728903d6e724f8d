/*
 * Drives Wi-Fi provisioning for a two-unit device made of a master and a slave, and reports
 * progress through the inherited callback. The flow is: init stores the home Wi-Fi credentials,
 * configWifi opens a socket to the device, and a successful connection triggers an MQTT lookup
 * whose result is sent to the device together with the credentials. The device then reports
 * numeric statuses that configStatus turns into per-unit Wi-Fi and MQTT flags. Once both MQTT
 * flags are set, the phone switches back to the home network, and onWifiConnected ends the run
 * through configSuccess. Every failure path and the 60-second timeout go through
 * callbackConfigFail, which tears down the socket, the timers, the listener and the flags.
 */
package com.cylezo.configdevice.utils

import android.content.Context

import com.cylezo.common.bean.MqttInfoBean
import com.cylezo.common.net.NetManager
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.timer
import com.cylezo.configdevice.bean.RequestAddDeviceBean
import com.cylezo.configdevice.net.ConfigWifiApi
import com.cylezo.rentevia_common.Common
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.utils.LocationUtils
import com.bradanix.yczl_wifi.callback.OnDeviceConnectionCallback
import com.bradanix.yczl_wifi.callback.OnSocketConnectionCallback
import com.bradanix.yczl_wifi.command.MSCommand
import com.bradanix.yczl_wifi.manage.SocketMange

import java.util.Locale
import java.util.Timer

class T11NewConfigHelper(context: Context, onConfigWifiCallback: ConfigHelper.OnConfigWifiCallback) :
    ConfigHelper(context, onConfigWifiCallback), WifiHelper.OnWifiStateListener, OnSocketConnectionCallback,
    OnDeviceConnectionCallback {

    /**
     * Stays null until onBackDeviceMac reports the unit MACs. onWifiConnected treats null as a
     * lost device link.
     */
    private var requestAddDeviceBean: RequestAddDeviceBean? = null

    //超时定时器
    private var timerOutTimer: Timer? = null
    /**
     * Overall provisioning deadline in milliseconds, 60 s. startTimeoutTimer rearms it.
     */
    private var timeOut = 60000L

    private var homeWifiSsid: String = ""
    private var homeWifiPsw: String = ""
    /**
     * Upper-cased master MAC from buildAddDeviceBean. sync sends it to the server after success.
     */
    private var macCode = ""

    /**
     * Expects at least two parameters, the SSID and then the password. Fewer than two throws an
     * index exception before initSuccess is reported.
     */
    override fun init(vararg initParameters: String) {
        homeWifiSsid = initParameters[0]
        homeWifiPsw = initParameters[1]
        onConfigWifiCallback?.initSuccess()
    }

    override fun configWifi() {
        // The listener is registered before the socket opens, so onWifiConnected and
        // onWifiConnectFail can react later. Every exit path removes it again.
        WifiHelper.addWifiStateListener(this)
        connectWifi()

    }

    private fun connectWifi() {
        startTimeoutTimer()

        myLog("start connect socket")
        SocketMange.getInstance().onConnectionSocket(this)
        SocketMange.getInstance().setDeviceConnectionCallback(this)
    }

    private fun startTimeoutTimer() {
        // Cancels any previous timeout first, so a second call never leaves two deadlines running.
        timerOutTimer?.cancel()
        timerOutTimer = timer(timeOut) {
            cancelAllTimer()
            callbackConfigFail(
                "配网超时",
                "1，请确保输入的WIFI密码准确无误\r\n2，请确保手机连接的家庭WIFI路由器是2.4GHz网络"
            )
        }
    }

    /**
     * Per-unit progress flags, set by configStatus and by the placeholder-MAC check in
     * buildAddDeviceBean. The two MQTT flags together decide success.
     */
    private var isMasterWifiConnected = false
    private var isMasterMqttConnected = false
    private var isSalveWifiConnected = false
    private var isSalveMqttConnected = false

    /**
     * Cancels both timers and also clears all four flags. A later status or Wi-Fi event therefore
     * sees a fresh state rather than the old progress.
     */
    private fun cancelAllTimer() {
        timerOutTimer?.cancel()
        callbackConfigSuccessTimer?.cancel()
        timerOutTimer = null
        callbackConfigSuccessTimer = null
        isMasterMqttConnected = false
        isSalveMqttConnected = false
        isMasterWifiConnected = false
        isSalveWifiConnected = false
    }

    /**
     * Common failure exit. It clears the device callback first so no further statuses arrive, then
     * disconnects, stops the timers and the listener, and notifies the UI. Any exception is only
     * printed, so the UI call can be skipped if an earlier step throws.
     */
    private fun callbackConfigFail(title: String, msg: String) {
        try {
            SocketMange.getInstance().setDeviceConnectionCallback(null)
            SocketMange.getInstance().onDisconnect()
            cancelAllTimer()
            WifiHelper.removeWifiStateListener(this)
            onConfigWifiCallback?.onConfigFail(title, msg)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onServiceConnectFailure() {
        callbackConfigFail("与设备建立连接失败", "请重试，注意连接到正确的设备热点")
        myLog("onServiceConnectFailure")
    }

    override fun onServiceDisconnect() {
        myLog("onServiceDisconnect")
    }

    /**
     * Fires once the socket to the device is up. This is the point where the credentials are
     * pushed.
     */
    override fun onServiceConnectSuccess() {

        myLog("onServiceConnectSuccess")

        sendWifiInfo2Device()
    }

    override fun onServiceConnected() {
        myLog("onServiceConnected")
    }

    /**
     * The Wi-Fi, server and parameter status callbacks all share configStatus. The codes
     * themselves tell master events from slave events.
     */
    override fun onWifiConnectionStatus(status: Int) {
        configStatus(status)

    }

    override fun onServerConnectionStatus(status: Int) {
        configStatus(status)

    }

    override fun onDeviceParameterStatus(status: Int) {
        configStatus(status)

    }

    override fun onBackDeviceMac(macMaster: String?, macSlave: String?) {
        myLog("onBackDeviceMac", macMaster, macSlave)

        buildAddDeviceBean(macMaster, macSlave)

    }

    private var callbackConfigSuccessTimer: Timer? = null

    private fun configSuccess() {
        myLog("configSuccess", requestAddDeviceBean.toString())
        // The null check makes repeated onWifiConnected events start only one 2 s success timer.
        if (callbackConfigSuccessTimer == null) {
            callbackConfigSuccessTimer = timer(2000) {
                // Clears the timeout before reporting step 3, so the 60 s deadline cannot also
                // fire a failure afterwards.
                cancelAllTimer()
                WifiHelper.removeWifiStateListener(this)
                sync()
                onConfigWifiCallback?.onConfigStep3Success(requestAddDeviceBean)
            }
        }
    }


    private fun sendWifiInfo2Device() {
        onConfigWifiCallback?.onConfigStep1()
        // Fetches broker host, port and credentials for this device type. MSCommand.commandConnect
        // then packs them with the home SSID and password into one socket command.
        NetManager.getMqttInfo("aiMattressT11", null, object : NetManager.OnMqttInfoListener {
            override fun onSuccess(item: MqttInfoBean.ObjBean.MqttInfo) {

                SocketMange.getInstance().sendData(
                    MSCommand.commandConnect(
                        homeWifiSsid,
                        homeWifiPsw,
                        item.host,
                        item.port,
                        item.un,
                        item.psw
                    ),
                )
            }

            // This path reports through callbackConfigFail, which also tears down socket, timers and listener.
            override fun onError(e: Throwable?) {
                e?.message.showToast()
                callbackConfigFail("获取MQTT信息失败", "请检查您的网络是否能够正常上网")
                e?.printStackTrace()
            }
        })
    }

    private fun buildAddDeviceBean(macMaster: String?, macSlave: String?) {
        // Location is optional. Without a last known fix, the latitude and longitude strings stay
        // unset.
        val location = LocationUtils.getLastLocation(Common.context)
        val addDeviceBean = RequestAddDeviceBean()
        addDeviceBean.familyId = "FAMILY_ID".getIntBySp()
        addDeviceBean.machineInfoNo = "aiMattressT11"
        addDeviceBean.machineCodeType = "1"
        if (location != null) {
            addDeviceBean.latitudeStr =
                String.format(Locale.US, "%.6f", location.latitude)
            addDeviceBean.longitudeStr =
                String.format(Locale.US, "%.6f", location.longitude)
        }
        addDeviceBean.config =
            RequestAddDeviceBean.ConfigBean("慕思T11智能床垫", homeWifiSsid)
        addDeviceBean.parts = ArrayList()
        // An all-F MAC is treated as an absent unit, so that unit's flags are preset to true and
        // success does not wait for it. The ignoreCase equals also returns false for a null MAC.
        if (macMaster.equals("FFFFFFFFFFFF", true)) {
            isMasterMqttConnected = true
            isMasterWifiConnected = true
        }
        if (macSlave.equals("FFFFFFFFFFFF", true)) {
            isSalveMqttConnected = true
            isSalveWifiConnected = true
        }
        // Code, mac and parts are only filled when both MACs are non-null. Otherwise the bean is
        // stored without them.
        if (macMaster != null && macSlave != null) {
            addDeviceBean.code = macMaster.uppercase()
            addDeviceBean.mac = macMaster.uppercase()
            macCode = addDeviceBean.mac
            // When one side is all-F, the other unit's MAC fills both parts. For example, master
            // "FFFFFFFFFFFF" and slave "a1b2c3d4e5f6" give code "FFFFFFFFFFFF" with the parts
            // "A1B2C3D4E5F6####Master" and "A1B2C3D4E5F6####Slave".
            if (macMaster.uppercase() == "FFFFFFFFFFFF") {
                addDeviceBean.parts.add(RequestAddDeviceBean.PartsBean(macSlave.uppercase() + "####Master"))
            } else {
                addDeviceBean.parts.add(RequestAddDeviceBean.PartsBean(macMaster.uppercase() + "####Master"))

            }
            if (macSlave.uppercase() == "FFFFFFFFFFFF") {
                addDeviceBean.parts.add(RequestAddDeviceBean.PartsBean(macMaster.uppercase() + "####Slave"))
            } else {
                addDeviceBean.parts.add(RequestAddDeviceBean.PartsBean(macSlave.uppercase() + "####Slave"))
            }
        }

        requestAddDeviceBean = addDeviceBean
    }

    override fun onWifiConnected(wifiSSID: String) {
        super.onWifiConnected(wifiSSID)

        // Only a return to the home network counts, and joining the device network is ignored.
        // Reaching home without MAC data is reported as a lost device link.
        if (wifiSSID == homeWifiSsid) {
            if (requestAddDeviceBean == null) {
                callbackConfigFail("与设备连接断开", "请重试，注意连接到正确的设备热点")
            } else {
                if (isMasterMqttConnected && isSalveMqttConnected) {
                    configSuccess()
                }
            }
        }
    }

    override fun onWifiConnectFail(wifiSSID: String, errMsg: String) {
        super.onWifiConnectFail(wifiSSID, errMsg)

        // Failing to join the home network ends the run. The user is asked to connect manually in
        // system settings.
        if (wifiSSID == homeWifiSsid) {
            callbackConfigFail("连接家庭WIFI失败", "请前往系统设置，手动连接到家庭WIFI")
            cancelAllTimer()
        }
    }

    private fun sync() {
        // Errors are only printed and success does nothing. configSuccess reports step 3 without
        // waiting for this request.
        RetrofitHelper.getInstance().create(ConfigWifiApi::class.java).sync(macCode)
            .compose(RxSchedulers.ioToMain()).subscribe({
            }, { it.printStackTrace() })
    }

    /**
     * 配网是否成功
     */
    @Synchronized
    private fun isConfigSuccess() {
        // This is checked after every status. Step 2 starts once both units report an MQTT
        // connection, either through their status codes or through the all-F preset.
        if (isMasterMqttConnected && isSalveMqttConnected) {
            onConfigWifiCallback?.onConfigStep2()
            // The phone leaves the device network and rejoins the home network after 200 ms. The
            // resulting onWifiConnected then finishes the run.
            WifiHelper.disConnectionWifi()
            timer(200) {
                WifiHelper.connectWifi(homeWifiSsid, homeWifiPsw)
            }
            try {
                // The device callback is cleared before disconnecting, so no statuses that arrive
                // late reach configStatus.
                SocketMange.getInstance().setDeviceConnectionCallback(null)
                SocketMange.getInstance().onDisconnect()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 配网过程流程状态
     */
    private fun configStatus(status: Int) {
        // The logged text gives each code's meaning, and master and slave use parallel codes.
        // Success codes only set flags. Failure and timeout codes end the run only if the matching
        // flag is still false, so a late error after a success is logged but ignored.
        when (status) {
            10 -> myLog("热点参数发送主机成功")
            30 -> myLog("热点参数发送副机成功")
            11 -> {
                myLog("MASTER wifi连接成功")
                isMasterWifiConnected = true
            }
            12 -> {
                myLog("主机连接WIFI失败")
                if (!isMasterWifiConnected)
                    callbackConfigFail("主机连接WIFI失败", "请检查WIFI密码是否输入正确")
            }
            120 -> {
                myLog("主机连接WIFI超时")
                if (!isMasterWifiConnected)
                    callbackConfigFail("主机连接WIFI失败", "请检查WIFI密码是否输入正确")
            }
            13 -> {
                myLog("MASTER 服务器连接成功")
                isMasterMqttConnected = true
            }
            14 -> {
                myLog("主机连接服务器失败")
                if (!isMasterMqttConnected) {
                    callbackConfigFail("主机连接服务器失败", "请检查WIFI的网络是否能够正常上网")
                }
            }
            140 -> {
                myLog("主机连接服务器超时")
                if (!isMasterMqttConnected)
                    callbackConfigFail("主机连接服务器失败", "请检查WIFI是否能够正常上网")
            }
            21 -> {
                myLog("SALVE wifi连接成功")
                isSalveWifiConnected = true
            }
            22 -> {
                myLog("副机连接WIFI失败")
                if (!isSalveWifiConnected)
                    callbackConfigFail("副机连接WIFI失败", "请检查WIFI密码是否输入正确")
            }
            220 -> {
                myLog("副机连接WIFI超时")
                if (!isSalveWifiConnected)
                    callbackConfigFail("副机连接WIFI失败", "请检查WIFI密码是否输入正确")
            }
            23 -> {
                myLog("SALVE 服务器连接成功")
                isSalveMqttConnected = true
            }
            24 -> {
                myLog("副机连接服务器失败")
                if (!isSalveMqttConnected)
                    callbackConfigFail("副机连接服务器失败", "请检查WIFI是否能够正常上网")
            }
            240 -> {
                myLog("副机连接服务器超时")
                if (!isSalveMqttConnected)
                    callbackConfigFail("副机连接服务器超时", "请检查WIFI是否能够正常上网")
            }
            // The two sync-failure groups, 20/200 for the master and 40/400 for the slave, are
            // gated on the Wi-Fi flag rather than the MQTT flag.
            20 -> {
                myLog("主机WIFI信息同步失败")
                if (!isMasterWifiConnected)
                    callbackConfigFail("WIFI信息同步失败", "若重复此错误，请尝试重启设备")
            }
            200 -> {
                myLog("主机WIFI信息同步超时")
                if (!isMasterWifiConnected)
                    callbackConfigFail("WIFI信息同步失败", "若重复此错误，请尝试重启设备")
            }
            40 -> {
                myLog("副机WIFI信息同步失败")
                if (!isSalveWifiConnected)
                    callbackConfigFail("WIFI信息同步失败", "若重复此错误，请尝试重启设备")
            }
            400 -> {
                myLog("副机WIFI信息同步超时")
                if (!isSalveWifiConnected)
                    callbackConfigFail("WIFI信息同步失败", "若重复此错误，请尝试重启设备")
            }
        }
        // Runs for every code, including unlisted ones, so the success check follows each status
        // update.
        isConfigSuccess()
    }

}
