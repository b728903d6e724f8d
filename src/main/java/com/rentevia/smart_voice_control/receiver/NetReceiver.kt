/*
 * Each broadcast this receiver gets recomputes the shared NETWORK_AVAILABLE flag. It passes the
 * device IP given at construction to WifiChecker.isSameWifiNetwork and does not read the intent's
 * content.
 */
package com.rentevia.smart_voice_control.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.rentevia.smart_voice_control.activity.NETWORK_AVAILABLE
import com.rentevia.smart_voice_control.utils.WifiChecker

/**
 * Wi-Fi状态变化时判断手机与设备是否在同一个局域网
 */
class NetReceiver(private val deviceIp: String) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        NETWORK_AVAILABLE = WifiChecker.isSameWifiNetwork(context, deviceIp)
    }
}
