/*
 * Callback a setup step uses to pass its values on; Step3ConfigWifiFragment passes the chosen
 * SSID.
 */
package com.cylezo.configdevice.listener

interface OnStepNextListener {
    fun onNext(vararg value: String)
}
