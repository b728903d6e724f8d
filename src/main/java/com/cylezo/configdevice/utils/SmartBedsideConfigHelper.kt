/*
 * Provisions a bedside screen by joining the device's own Wi-Fi, opening a socket to it and
 * sending the home Wi-Fi credentials with MQTT server details fetched from the network. It then
 * rejoins home Wi-Fi and reports the result. Progress arrives through WifiHelper and SocketManager
 * listener callbacks, so the flags isConfigStart and isConfigSuccess record which stage has been
 * reached. init must run before configWifi, because it fills the SSID and password fields. One
 * 60-second timer covers the whole run and another covers the socket stage; unregisterListener
 * resets the flags and detaches the listeners.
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

/**
 * 智能床屏配网助手
 */
class SmartBedsideConfigHelper(context: Context, onConfigWifiCallback: ConfigHelper.OnConfigWifiCallback)  : ConfigHelper(context, onConfigWifiCallback), WifiHelper.OnWifiStateListener{

    /**
     * Set once the device access point is joined and the socket stage begins; onWifiConnected uses
     * it to tell the final return to home Wi-Fi from an early one.
     */
    private var isConfigStart = false
    /**
     * Set only when the device reports it reached the server; it decides success or failure after
     * home Wi-Fi is rejoined.
     */
    private var isConfigSuccess = false
    private var requestAddDeviceBean: RequestAddDeviceBean? = null

    //wifi超时
    private var timeOutTimer: Timer? = null
    /**
     * Overall timer started by configWifi, separate from timeOutTimer, which covers only the
     * socket stage.
     */
    private var timerOutTimer: Timer? = null
    private var timeOut = 60*1000L

    var homeWifiSsid ="" //要配置的wifi名称
    var homeWifiPsw = ""//要配置的wifi密码
    private var deviceWifiSsid ="" //设备wifi名称
    private var deviceWifiPsw =""//设备wifi密码

    /**
     * Delay in milliseconds passed to timer before Wi-Fi switches and stage changes.
     */
    private var TIMER = 1000L

    /**
     * Expects at least four values, in the order home SSID, home password, device SSID, device
     * password; fewer throws an index error.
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


    //1,连接设备wifi
    override fun configWifi() {
        loge("configWifi",deviceWifiSsid,deviceWifiPsw)
        startTimeoutTimer()
        WifiHelper.addWifiStateListener(this)
        connectDeviceWifi()
    }

    /**
     * Drops the current network first, then joins the device access point after the TIMER delay.
     */
    private fun connectDeviceWifi(){
        WifiHelper.disConnectionWifi()
        timer(TIMER){
            WifiHelper.connectWifi(deviceWifiSsid,deviceWifiPsw)
        }
    }

    /**
     * The config listener is added before initSocket, so its callbacks are in place when the
     * socket starts.
     */
    private fun connectWifi(){ //连上设备wifi的后操作
        //开始配置家庭WiFi
        isConfigStart = true
        timeOutTimer?.cancel()

        //超过1分钟代表配置失败
        timeOutTimer = timer(timeOut){
            unregisterListener()
        }
        SocketManager.addOnConfigListener(object : SocketManager.OnConfigListener{
            override fun onSocketConnectSuccess() {
                myLog("onSocketConnectSuccess")
                timer(500){
                    // The MQTT host, port and account come from the network and are sent with the
                    // home credentials as one line of key=value pairs; a fetch error reports
                    // failure and tears everything down.
                    NetManager.getMqttInfo("smartBedScreen",null,object : NetManager.OnMqttInfoListener{
                        override fun onSuccess(mqttinfo: MqttInfoBean.ObjBean.MqttInfo) {
                            SocketManager.sendMassage("ssid=\"${homeWifiSsid}\",password=\"${homeWifiPsw}\",server=\"${mqttinfo.host}\",port=${mqttinfo.port},user=\"${mqttinfo.un}\",pw=\"${mqttinfo.psw}\"")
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
                myLog("开始连接wifi:onConnectingWifi")
            }

            override fun onConnectingServer() {
                myLog("开始连接服务器:onConnectingServer")
            }

            override fun onConnectedServer(typeNum: Int) {
                // Clears the overall timer, so the configuration-timeout message can no longer
                // fire.
                cancelAllTimer()
                myLog("连接服务器成功:onConnectedServer")
                isConfigSuccess = true
                SocketManager.close()
                //设备连接Wi-Fi成功，开始连接家庭WiFi
                //拿经纬度
                val lastLocation = LocationUtils.getLastLocation(Common.context)
                // The device code is the last underscore-separated part of the device SSID,
                // upper-cased: "Bed_ab12" gives "AB12", and an SSID with no underscore is used
                // whole.
                val deviceCodeTemp = deviceWifiSsid.split("_")
                requestAddDeviceBean = RequestAddDeviceBean().apply {
                    familyId = getIntBySp("FAMILY_ID")
                    code = deviceCodeTemp[deviceCodeTemp.size - 1].uppercase()
                    mac =  deviceCodeTemp[deviceCodeTemp.size - 1].uppercase()
                    wifiMac =  deviceCodeTemp[deviceCodeTemp.size - 1].uppercase()
                    machineInfoNo = "smartBedScreen"
                    machineCodeType = "2"
                    this.config = RequestAddDeviceBean.ConfigBean("慕思智能床屏",homeWifiSsid)
                    if(lastLocation != null){
                        val latitude = lastLocation.latitude
                        val longitude = lastLocation.longitude
                        // Six decimals with Locale.US keep a dot as the separator, e.g. 22.5431
                        // becomes "22.543100"; with no last location the fields stay unset.
                        val latitude1 = String.format(Locale.US, "%.6f", latitude)
                        val longitude1 = String.format(Locale.US, "%.6f", longitude)

                        this.latitudeStr = latitude1
                        this.longitudeStr = longitude1
                    }
                }
                onConfigWifiCallback?.onConfigStep2()

                loge("主动断开设备WIFI->开始连接家庭WIFI")
                // Joining home Wi-Fi triggers onWifiConnected with isConfigStart true, which
                // delivers the final result.
                WifiHelper.connectWifi(homeWifiSsid,homeWifiPsw)
            }
        })
        SocketManager.initSocket()
    }

    /**
     * Only the home and device SSIDs are handled; any other network is ignored.
     */
    override fun onWifiConnected(ssid: String) {
        if(ssid == homeWifiSsid){
            // After the socket stage, a home connection ends the run: success passes the built
            // request bean, otherwise a failure is reported, and listeners are removed either way.
            if(isConfigStart){
                timer(TIMER){

                    if(isConfigSuccess){
                        onConfigWifiCallback?.onConfigStep3Success(requestAddDeviceBean)
                    }else {
                        onConfigWifiCallback?.onConfigFail("提示","没有正确连接到设备WIFI，请重试")
                    }
                    unregisterListener()
                }

            }else { //连接家庭wifi成功
                // Home Wi-Fi came back before the socket stage began, so the device access point
                // is tried again.
                connectDeviceWifi()
            }
        }else if(ssid == deviceWifiSsid){ //连接设备wifi成功
            timer(TIMER){
                connectWifi()
            }
        }

    }

    /**
     * A failure on either known SSID reports which network failed and ends the run.
     */
    override fun onWifiConnectFail(ssid: String,msg: String) {
         if(ssid == homeWifiSsid){
             onConfigWifiCallback?.onConfigFail("提示","连接家庭WIFI失败，请重试")
             unregisterListener()
         }else if(ssid == deviceWifiSsid){
             onConfigWifiCallback?.onConfigFail("提示","连接设备WIFI失败，请重试")
             unregisterListener()
         }
    }

    /**
     * Restarts the overall 60-second limit; on expiry it shows the timeout hints, clears itself
     * and stops Wi-Fi events.
     */
    private fun startTimeoutTimer(){
        timerOutTimer?.cancel()
        timerOutTimer = timer(timeOut){
            onConfigWifiCallback?.onConfigFail("配网超时","1，请确保输入的WIFI密码准确无误\r\n2，请确保手机连接的家庭WIFI路由器是2.4GHz网络")
            cancelAllTimer()
            WifiHelper.removeWifiStateListener(this)
        }
    }


    private fun cancelAllTimer(){
        timerOutTimer?.cancel()
        timerOutTimer = null
    }

    private fun unregisterListener(){
        isConfigStart = false
        isConfigSuccess = false
        timeOutTimer?.cancel()
        cancelAllTimer()
        SocketManager.close()
        WifiHelper.removeWifiStateListener(this)
    }

}
