/*
 * Provisions an electric bed onto the home Wi-Fi. The phone drops its current network and joins
 * the bed's hotspot, then opens a socket to the bed. It sends the bed the home Wi-Fi credentials
 * and the MQTT broker details, rejoins the home network and hands back a RequestAddDeviceBean.
 * WifiHelper events and SocketManager config callbacks drive the flow, and they share
 * isConfigStart and isConfigSuccess to tell which stage is running. init must run before
 * configWifi because it fills the SSID and password fields. Each end state, whether failure,
 * timeout or success, goes through unregisterListener to reset the flags and detach.
 */
package com.cylezo.configdevice.utils

import android.content.Context
import com.cylezo.common.bean.MqttInfoBean
import com.cylezo.common.net.NetManager
import com.cylezo.common.utils.loge
import com.cylezo.common.utils.timer
import com.cylezo.configdevice.bean.RequestAddDeviceBean
import com.cylezo.rentevia_common.Common
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.utils.LocationUtils
import java.util.Locale
import java.util.Timer

class ElectricBedConfigHelper(
    context: Context,
    onConfigWifiCallback: ConfigHelper.OnConfigWifiCallback
) :
    ConfigHelper(context, onConfigWifiCallback), WifiHelper.OnWifiStateListener {

    /**
     * Set when connectWifi starts the socket stage and again when the bed replies. onWifiConnected
     * reads it to decide whether joining home Wi-Fi ends the flow or sends the phone back to the
     * bed's hotspot.
     */
    private var isConfigStart = false
    /**
     * Becomes true only when the bed reports a typeNum other than -1. It decides between step-3
     * success and failure once the phone is back on home Wi-Fi.
     */
    private var isConfigSuccess = false
    private var isSocketConnected = false
    private var requestAddDeviceBean: RequestAddDeviceBean? = null
    private var timeOutTimer: Timer? = null
    /**
     * Overall limit in milliseconds (90 s) for the socket stage, counted from connectWifi.
     */
    private var timeOut: Long = 90 * 1000

    private var homeWifiSsid: String = ""
    private var homeWifiPsw: String = ""
    private var deviceWifiSsid: String = ""
    private var deviceWifiPsw: String = ""
    /**
     * Delay in milliseconds for the hotspot reconnect and for reporting the home Wi-Fi result.
     * Device-hotspot handling waits three times this value.
     */
    private var TIMER: Long = 1000

    /**
     * Expects at least four values in this order: home SSID, home password, device SSID, device
     * password. Fewer values throw ArrayIndexOutOfBoundsException. isConfigStart is cleared so a
     * reused helper starts from the first stage.
     */
    override fun init(vararg initParameters: String) {
        homeWifiSsid = initParameters[0]
        homeWifiPsw = initParameters[1]
        deviceWifiSsid = initParameters[2]
        deviceWifiPsw = initParameters[3]
        isConfigStart = false
        onConfigWifiCallback?.initSuccess()
        onConfigWifiCallback?.onConfigStep1()
    }

    override fun configWifi() {
        loge("configWifi", deviceWifiSsid)

        // The listener is registered before connecting, so the device-hotspot connect event
        // reaches onWifiConnected.
        WifiHelper.addWifiStateListener(this)
        connectDeviceWifi()
    }

    private fun connectDeviceWifi() {
        // Disconnects first, then joins the hotspot in a task scheduled through timer with TIMER.
        WifiHelper.disConnectionWifi()
        timer(this, TIMER) {
            WifiHelper.connectWifi(deviceWifiSsid, deviceWifiPsw)
        }
    }

    /**
     * Runs after the phone reports the device hotspot. If isConfigStart is already true, it clears
     * the flag and returns without opening a socket, so a repeated hotspot event toggles the flag
     * instead of starting a second session.
     */
    private fun connectWifi() {
        if (isConfigStart) {
            isConfigStart = false
            return
        }
        isConfigStart = true
        // Any earlier timeout is cancelled, so only one timeout task is pending.
        timeOutTimer?.cancel()
        timeOutTimer = timer(this, timeOut) {
            unregisterListener()
            onConfigWifiCallback?.onConfigFail("提示", "配网超时，请重试")
        }

        // A new listener is added on each pass. initSocket at the end of this method starts the
        // connection that fires these callbacks.
        SocketManager.addOnConfigListener(object : SocketManager.OnConfigListener {
            override fun onSocketConnectSuccess() {
                super.onSocketConnectSuccess()
                myLog("onSocketConnectSuccess")
                isSocketConnected = true
                // The MQTT lookup is scheduled 500 ms after the socket connects.
                timer(this, 500) {
                    NetManager.getMqttInfo(
                        "electricBed",
                        null,
                        object : NetManager.OnMqttInfoListener {
                            override fun onSuccess(mqttinfo: MqttInfoBean.ObjBean.MqttInfo) {
                                // Builds text such as
                                // ssid="Home",password="pw",server="host",port=N,user="u",pw="p".
                                // The port value is the only one without quotes.
                                val massage =
                                    "ssid=\"" + homeWifiSsid + "\",password=\"" + homeWifiPsw + "\",server=\"" + mqttinfo.host + "\",port=" + mqttinfo.port + ",user=\"" + mqttinfo.un + "\",pw=\"" + mqttinfo.psw + "\""
                                //发送给设备，让设备连接上WIFI
                                SocketManager.sendMassage(massage)
                            }

                            override fun onError(e: Throwable?) {
                                showToast(e?.message)
                                onConfigWifiCallback?.onConfigFail("提示", "请检查您的网络是否能够正常上网")
                                unregisterListener()
                                e?.printStackTrace()
                            }
                        })
                }
            }

            override fun onConnectingWifi() {
                super.onConnectingWifi()
                myLog("开始连接wifi:onConnectingWifi")
            }

            override fun onConnectingServer() {
                super.onConnectingServer()
                myLog("开始连接服务器:onConnectingServer")
            }

            override fun onConnectFail() {
                super.onConnectFail()
                isSocketConnected = false
                onConfigWifiCallback?.onConfigFail("提示", "与设备建立连接失败，请重试，注意连接到正确的设备热点")
                SocketManager.close()
                unregisterListener()
            }

            override fun onConnectedServer(typeNum: Int) {
                super.onConnectedServer(typeNum)
                myLog("连接服务器成功:onConnectedServer:$typeNum")
                // A typeNum of -1 counts as no success and leaves the state unchanged. Any other
                // value marks success and is stored in extendParam.
                if (typeNum != -1) {
                    //连接成功
                    isConfigStart = true
                    isConfigSuccess = true
                    SocketManager.close()

                    val lastLocation = LocationUtils.getLastLocation(Common.context)
                    with(RequestAddDeviceBean()) {
                        // For an SSID like "Bed_ab12cd", the last segment gives "AB12CD" for code,
                        // mac and wifiMac. An SSID without an underscore is used whole.
                        val spiltList = deviceWifiSsid.split("_")
                        this.familyId = getIntBySp("FAMILY_ID")
                        this.code = spiltList.last().uppercase(Locale.getDefault())
                        this.mac = spiltList.last().uppercase(Locale.getDefault())
                        this.wifiMac = spiltList.last().uppercase(Locale.getDefault())
                        this.name = "悦眠电动床"
                        this.machineInfoNo = "electricBed"
                        this.machineCodeType = "2"

                        this.config =
                            RequestAddDeviceBean.ConfigBean(
                                "悦眠电动床",
                                homeWifiSsid
                            )
                        this.extendParam = RequestAddDeviceBean.ExtendParam(typeNum.toString())
                        // Coordinates are written with six decimals, so 31.2304 becomes
                        // "31.230400". Locale.US keeps a dot as the decimal separator. With no
                        // last location, both fields stay unset.
                        lastLocation?.let {
                            val latitude = it.latitude
                            val longitude = it.longitude
                            this.latitudeStr = "%.6f".format(Locale.US, latitude)
                            this.longitudeStr = "%.6f".format(Locale.US, longitude)
                        }
                        onConfigWifiCallback?.onConfigStep2()
                        requestAddDeviceBean = this
                    }

                    //连接家庭Wifi
                    loge("主动断开设备WIFI->开始连接家庭WIFI")
                    // Rejoining the home network fires onWifiConnected with homeWifiSsid while
                    // isConfigStart is true, which leads to the success report.
                    WifiHelper.connectWifi(homeWifiSsid, homeWifiPsw)

                }
            }
        })
        SocketManager.initSocket("electricBed")
    }

    override fun onWifiConnected(ssid: String) {
        super.onWifiConnected(ssid)
        myLog("设备当前连接的热点为:$ssid---是否下发配网指令:$isConfigStart")
        if (ssid == homeWifiSsid) {//家庭WIFI
            if (isConfigStart) {//已连接家庭WIFI
                timer(this, TIMER) {
                    //连接成功
                    if (isConfigSuccess) {
                        myLog("onConfigStep3Success")
                        onConfigWifiCallback?.onConfigStep3Success(requestAddDeviceBean)
                    } else {
                        onConfigWifiCallback?.onConfigFail("提示", "没有正确连接到设备WIFI，请重试")
                    }
                    unregisterListener()
                }
            } else {//设备连接了家庭WIFI,但是没有下发配网指令
                // The home network was joined before any configuration was sent, so the flow goes
                // back to the device hotspot.
                connectDeviceWifi()
            }
        } else if (ssid == deviceWifiSsid) {//设备WIFI
            // Waits 3 × TIMER before starting the socket stage on the hotspot.
            timer(this, 3 * TIMER) {
                myLog("已连接设备热点是否已下发配网指令：$isConfigStart")
                connectWifi()
            }
        }
    }

    /**
     * Only the two known SSIDs are handled, and any other SSID is ignored. Either failure ends the
     * flow.
     */
    override fun onWifiConnectFail(ssid: String, msg: String) {
        super.onWifiConnectFail(ssid, msg)
        if (ssid == homeWifiSsid) {
            onConfigWifiCallback?.onConfigFail("提示", "连接家庭WIFI失败，请重试")
            unregisterListener()
        } else if (ssid == deviceWifiSsid) {
            onConfigWifiCallback?.onConfigFail("提示", "连接设备WIFI失败，请重试")
            unregisterListener()
        }

    }

    /**
     * Shared teardown for success, failure and the timeout task. It clears both flags so a later
     * run starts from the first stage.
     */
    fun unregisterListener() {
        isConfigStart = false
        isConfigSuccess = false
        timeOutTimer?.cancel()
        SocketManager.close()
        WifiHelper.removeWifiStateListener(this)
    }


}
