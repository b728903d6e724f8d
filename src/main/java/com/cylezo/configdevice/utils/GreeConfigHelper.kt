/*
 * Provisions a Gree air conditioner through GreePlusSdk AP configuration and turns the SDK's JSON
 * result into a RequestAddDeviceBean. init must run first because it stores the network values and
 * tokens, initializes the SDK and picks server 0 or 1 from NetManager.TEST. configWifi gives all
 * the work to apCfg and only relays its callbacks to onConfigWifiCallback: onLinkConfig becomes
 * step 2, a parsed result with r == 200 becomes step-3 success, and anything else becomes a
 * failure.
 */
package com.cylezo.configdevice.utils

import android.content.Context
import com.google.gson.Gson
import com.talveren.greeplus.sdk.GreePlusSdk
import com.talveren.greeplus.sdk.Interface.GreeLinkConfigListener
import com.cylezo.common.net.NetManager
import com.cylezo.common.utils.loge
import com.cylezo.configdevice.bean.GreeDeviceInfo
import com.cylezo.configdevice.bean.RequestAddDeviceBean

class GreeConfigHelper(
    context: Context,
    onConfigWifiCallback: ConfigHelper.OnConfigWifiCallback
) :
    ConfigHelper(context, onConfigWifiCallback) {

    private var deviceWifiSsid: String = ""
    private var homeWifiSsid: String = ""
    private var homeWifiPsw: String = ""
    private var greeToken: String = ""
    private var greeAccessToken: String = ""


    /**
     * Parameter order differs from the electric bed helper: device SSID, home SSID, home password,
     * token, access token. Fewer than five values throw ArrayIndexOutOfBoundsException.
     */
    override fun init(vararg initParameters: String) {
        deviceWifiSsid = initParameters[0]
        homeWifiSsid = initParameters[1]
        homeWifiPsw = initParameters[2]
        greeToken = initParameters[3]
        greeAccessToken = initParameters[4]

        GreePlusSdk.init(greeToken, greeAccessToken, context)
        if (NetManager.TEST) {
            GreePlusSdk.setServer(0)
        } else {
            GreePlusSdk.setServer(1)
        }
        onConfigWifiCallback?.initSuccess()
        onConfigWifiCallback?.onConfigStep1()
    }


    override fun configWifi() {
        loge("configWifi", homeWifiSsid)

        GreePlusSdk.apCfg(deviceWifiSsid, homeWifiSsid, homeWifiPsw, context, object :
            GreeLinkConfigListener {
            override fun onSuccess(data: String?) {
                loge("onSuccess $data")
                val jsonStr = data as String
                val session = Gson()
                // Gson maps the JSON into GreeDeviceInfo, and only r == 200 is treated as success.
                val deviceinfo = session.fromJson(jsonStr, GreeDeviceInfo::class.java)
                if (deviceinfo.r == 200) {//查询成功 ,输出设备信息
                    val requestAddDeviceBean = RequestAddDeviceBean()
                    // The id and mac come from the last entry of devs, so devs must hold at least
                    // one entry.
                    requestAddDeviceBean.code = deviceinfo.devs.last().id
                    requestAddDeviceBean.machineInfoNo = "ac"
                    requestAddDeviceBean.mac = deviceinfo.devs.last().mac
                    requestAddDeviceBean.machineCodeType = "3"
                    requestAddDeviceBean.config = RequestAddDeviceBean.ConfigBean(
                        "格力空调",
                        homeWifiSsid

                    )
                    onConfigWifiCallback?.onConfigStep3Success(requestAddDeviceBean)
                } else {//查询设备信息失败
                    // On a non-200 reply, the raw JSON text is passed as the failure message with
                    // an empty title.
                    onConfigWifiCallback?.onConfigFail("", data)
                }
            }

            // Registration is only logged and does not change progress.
            override fun OnRegister() {
                loge("OnRegister")

            }

            override fun onFail() {
                loge("onFail")
                onConfigWifiCallback?.onConfigFail("", "配网失败，请重试")
            }

            // Reported as step 2, between init's step 1 and the step-3 success in onSuccess.
            override fun onLinkConfig() {
                loge("onLinkConfig")
                onConfigWifiCallback?.onConfigStep2()

            }

        })
    }
}
