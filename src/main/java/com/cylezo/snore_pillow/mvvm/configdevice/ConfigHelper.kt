/*
 * Wraps the binding SDK in a three-step Wi-Fi provisioning flow that reports every result through
 * one OnConfigListener. init stores the Wi-Fi credentials, hands the tokens to RenteviaSdk and
 * initialises BindManager; it must run first because the activity is lateinit. startScan asks
 * DeviceManager for a product description, attaches the credentials and scans, passing each found
 * module to onScanDevice. The caller then passes a module to bindDevice, whose state, success and
 * errors go to the same listener. Callback failures are reported as the stringified code,
 * synchronous exceptions as fixed messages, and release or reset tear down the SDK state.
 */
package com.cylezo.snore_pillow.mvvm.configdevice

import android.app.Activity
import com.calsalio.deruccibind.RenteviaSdk
import com.calsalio.deruccibind.bean.RenteviaModuleBean
import com.calsalio.deruccibind.bean.RenteviaProductBean
import com.calsalio.deruccibind.bean.RenteviaWifiBean
import com.calsalio.deruccibind.bean.DeviceBindBean
import com.calsalio.deruccibind.listener.OnBindDeviceListener
import com.calsalio.deruccibind.listener.OnScanDeviceListener
import com.calsalio.deruccibind.listener.OnStartBindListListener
import com.calsalio.deruccibind.manager.BindManager
import com.calsalio.deruccibind.manager.DeviceManager
import com.cylezo.rentevia_common.ktx.myLog

class ConfigHelper {
    private var wifiSsid: String = ""
    private var wifiPsw: String = ""
    /**
     * All results and errors go through this listener; while it is null they are silently dropped.
     */
    var onConfigListener: OnConfigListener? = null
    /**
     * Set only by init; reset called before init throws, because it sits outside any try.
     */
    private lateinit var activity: Activity
    public fun init(
        activity: Activity,
        wifiSsid: String,
        wifiPsw: String,
        accessToken: String,
        refreshToken: String,
        expiresIn: String = "",
        openId: String = "",
        phone: String = "",
        account: String = ""
    ) {
        this.activity = activity
        this.wifiSsid = wifiSsid
        this.wifiPsw = wifiPsw
        // The tokens are handed over before BindManager.init, so the SDK is authorised before
        // binding starts.
        RenteviaSdk.setTokenInfo(
            accessToken,
            refreshToken,
            expiresIn,
            openId,
            phone,
            account
        )
        BindManager.getInstance().init(activity)

    }

    /**
     * First step: fetch the product description, then continue into the private scan overload.
     */
    public fun startScan() {
        myLog("start", wifiSsid)
        try {
            DeviceManager.getInstance().startBind(object : OnStartBindListListener {
                override fun onSuccess(productBean: RenteviaProductBean<*>?) {
                    if (productBean != null) {
                        // The module needs these stored credentials to join the network; a null
                        // product skips this but is still passed on to the scan.
                        productBean.wiFiBean = RenteviaWifiBean(wifiSsid, wifiPsw)
                    }
                    startScan(productBean)
                    myLog("start", "onSuccess")
                }

                override fun onFailed(code: Int, msg: String?) {
                    myLog("$code $msg")
                    // Only the numeric code reaches the listener, as a string; the message is only
                    // logged.
                    onConfigListener?.onBindError(code.toString())
                }

            })
        } catch (e: Throwable) {
            e.printStackTrace()
            onConfigListener?.onBindError( "设备扫描失败")
        }

    }

    private fun startScan(renteviaProductBean: RenteviaProductBean<*>?) {
        myLog("startScan")
        try {
           BindManager.getInstance()
                .startScanDevice(activity, renteviaProductBean, object : OnScanDeviceListener {
                    override fun onSuccess(moduleBean: RenteviaModuleBean<*>?) {
                        myLog("startScan", " onSuccess ", moduleBean)
                        // A null module is ignored without reporting any error.
                        moduleBean ?: return
                        onConfigListener?.onScanDevice(moduleBean)
                    }

                    override fun onFailed(code: Int, msg: String?) {
                        myLog("$code $msg")
                        onConfigListener?.onBindError(code.toString())

                    }

                })
        } catch (e: Throwable) {
            e.printStackTrace()
            onConfigListener?.onBindError("设备扫描失败")
        }
    }

    /**
     * Third step; the module normally comes from an earlier onScanDevice callback.
     */
    fun bindDevice(renteviaModuleBean: RenteviaModuleBean<*>?) {
        myLog("startBindDevice")
        try {
            BindManager.getInstance()
                .startBindDevice(renteviaModuleBean, object : OnBindDeviceListener {
                    override fun onSuccess(bindBean: DeviceBindBean?) {
                        onConfigListener?.onBindSuccess(bindBean)
                    }

                    // Progress states are forwarded unchanged for the caller to interpret.
                    override fun onBindState(state: Int) {
                        onConfigListener?.onBindState(state)
                        myLog("startBindDevice", "onBindState", state)

                    }

                    override fun onFailed(code: Int, msg: String?) {
                        myLog("$code $msg")
                        onConfigListener?.onBindError(code.toString())

                    }

                    // A network exception is only logged and the listener is not notified.
                    override fun showNetworkException() {
                        myLog("startBindDevice", "showNetworkException")

                    }

                })
        } catch (e: Throwable) {
            e.printStackTrace()
            onConfigListener?.onBindError("设备绑定失败")
        }
    }


    public interface OnConfigListener {
        public fun onBindError(msg:String?)
        public fun onBindState(state:Int)
        public fun onBindSuccess(msg:DeviceBindBean?)
        public fun onScanDevice( moduleBean: RenteviaModuleBean<*>)

    }

     /**
      * Frees both the Wi-Fi and the bind SDK resources; BindManager needs init again before the
      * next scan.
      */
     fun release() {
        BindManager.getInstance().wifiRelease()
        BindManager.getInstance().bindSDKRelease()
    }

    /**
     * Re-initialises with the activity saved by init, so init must have been called first.
     */
    public fun reset() {
        release()
        BindManager.getInstance().init(activity)

    }
}
