/*
 * Base for Wi-Fi provisioning helpers: subclasses take positional parameters in init, then run
 * configWifi, and report each stage through OnConfigWifiCallback.
 */
package com.cylezo.configdevice.utils

import android.content.Context

abstract class ConfigHelper(protected var context: Context, onConfigWifiCallback: OnConfigWifiCallback) {

    /**
     * Nullable, so each call goes through a safe call.
     */
    protected var onConfigWifiCallback: OnConfigWifiCallback? = onConfigWifiCallback

    abstract fun init(vararg initParameters: String)
    abstract fun configWifi()

    interface OnConfigWifiCallback {
        fun initSuccess()
        fun onConfigStep1()
        fun onConfigStep2()

        /**
         * @param request RequestAddDeviceBean
         */
        fun onConfigStep3Success(request: Any?)
        fun onConfigFail(title: String, msg: String)
    }
}
