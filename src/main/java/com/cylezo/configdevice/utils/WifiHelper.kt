/*
 * Wraps the platform WifiManager in a singleton that connects to, disconnects from and reports on
 * Wi-Fi networks. init must run first: it stores the Application, fetches WifiManager and
 * registers one BroadcastReceiver for Wi-Fi state, network state, scan and connectivity
 * broadcasts. A connect request checks an SSID against the current connection, then the saved
 * configurations, then the scan list's security capabilities to build a new configuration. Both
 * the connect path and the receiver send events to the registered OnWifiStateListener instances,
 * while the three old*Ssid fields remember the last SSID seen per state so repeated broadcasts are
 * collapsed.
 */
package com.cylezo.configdevice.utils

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import com.cylezo.common.utils.loge
import java.util.concurrent.CopyOnWriteArrayList

object WifiHelper {

    /**
     * Both are lateinit and set only by init, so any call that reaches them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var wifiManager: WifiManager
    private lateinit var application: Application

    /**
     * Last SSID seen for the DISCONNECTED, CONNECTING and CONNECTED network states; the receiver
     * compares against these to skip repeats and clears all three whenever Wi-Fi is switched on or
     * off.
     */
    private var oldDisconnectSsid: String = ""
    private var oldConnectingSsid: String = ""
    private var oldConnectedSSID: String = ""

    /**
     * Every callback has an empty default body, so an implementer overrides only the events it
     * needs.
     */
    interface OnWifiStateListener {
        /**刚打开WIFI*/
        fun onWifiOpen() {}

        /**WIFI已连接*/
        fun onWifiConnected(ssid: String) {}

        /**WIFI正在连接*/
        fun onWifiConnecting() {}

        /**WIFI连接失败*/
        fun onWifiConnectFail(ssid: String, msg: String) {}

        /**WIFI断开连接*/
        fun onWifiDisconnected() {}

        /**刚关闭WIFI*/
        fun onWifiClose() {}
    }

    /**
     * Iteration works on a snapshot, so a listener may add or remove listeners inside a callback
     * without a ConcurrentModificationException.
     */
    private val onWifiStateListeners: CopyOnWriteArrayList<OnWifiStateListener> =
        CopyOnWriteArrayList()

    /**
     * Call once before any other member; onDestroy undoes the receiver registration made here.
     */
    fun init(application: Application) {
        WifiHelper.application = application
        wifiManager =
            WifiHelper.application.getSystemService(Context.WIFI_SERVICE) as WifiManager
        registerWifiStateReceiver(this.application)
    }

    fun addWifiStateListener(onWifiStateListener: OnWifiStateListener) {
        // Listeners are compared with equals, so adding the same instance twice leaves one entry
        // that is notified once per event.
        if (!onWifiStateListeners.contains(onWifiStateListener))
            onWifiStateListeners.add(onWifiStateListener)
    }

    fun removeWifiStateListener(onWifiStateListener: OnWifiStateListener) {
        onWifiStateListeners.remove(onWifiStateListener)
    }

    fun connectWifi(ssid: String, psw: String) {
        // If the scan list holds home with capabilities "[WPA2-PSK-CCMP][ESS]", that string
        // selects the PSK branch of getWifiConfig; if home is not in the list, type is null and
        // only an existing saved configuration can still connect.
        val endType = WifiHelper.getScanResults().firstOrNull { it.SSID == ssid }
        if (!WifiHelper.connectWifi(ssid, psw, endType?.capabilities)) {
            log("连接WIFI失败")
        }
    }

    /**连接WIFI*/
    fun connectWifi(ssid: String, psw: String, type: String?): Boolean {
        // Already on this SSID: listeners get onWifiConnected at once and no configuration is
        // touched.
        if (getConnectedWifiSSID() == ssid) {
            log("<${ssid}> 当前已连接")
            onWifiStateListeners.forEach { it.onWifiConnected(ssid) }
            return true
        }

        // singleOrNull yields null when two saved configurations share this SSID, so that case
        // also falls through to the branches below.
        val wifiConfig1 = wifiIsConfig(ssid)
        return if (wifiConfig1 != null) {
            log("<${ssid}> 已存在配置中,直接连接")
            // The enableNetwork result is both returned and, when false, passed to listeners as
            // onWifiConnectFail.
            val enabled = enableNetwork(wifiConfig1.networkId)
            if (!enabled) onWifiStateListeners.forEach { it.onWifiConnectFail(ssid, "连接WIFI失败") }
            enabled
        } else if (type != null) {
            log("<${ssid}> 不存在配置中,新建连接")
            // The networkId used below comes from re-reading configuredNetworks by unquoted SSID,
            // not from the value addNetwork returns.
            wifiManager.addNetwork(getWifiConfig(ssid, psw, type))
            wifiManager.saveConfiguration()
            val wifiConfig2 = wifiManager.configuredNetworks
                .firstOrNull { it.SSID != null && it.SSID.replace("\"", "") == ssid }
            if (wifiConfig2 == null) {
                onWifiStateListeners.forEach { it.onWifiConnectFail(ssid, "连接WIFI失败") }
                return false
            }
            // Once the saved configuration is found, this path reports onWifiConnected to
            // listeners and returns true.
            enableNetwork(wifiConfig2.networkId)
            onWifiStateListeners.forEach { it.onWifiConnected(ssid) }
            true
        } else {
            // Reached when the SSID is neither saved nor present in the scan list, so there is no
            // security type to build a configuration from.
            log("没有在扫描列表中发现该WIFI")
            onWifiStateListeners.forEach { it.onWifiConnectFail(ssid, "没有在扫描列表中发现该WIFI") }
            false
        }
    }

    /**断开连接*/
    fun disConnectionWifi() {
        val wifiInfo = WifiHelper.getConnectedWifiInfo()
        // The current network is disabled as well as disconnected, so the system does not rejoin
        // it by itself.
        if (wifiInfo != null) wifiManager.disableNetwork(WifiHelper.getConnectedWifiInfo().networkId)
        wifiManager.disconnect()
    }

    /**获取当前连接的WIFI的SSID*/
    fun getConnectedWifiSSID(): String {
        // The platform reports the SSID wrapped in double quotes, so "\"home\"" becomes home, the
        // form used by scan results and callers.
        val ssid: String = wifiManager.connectionInfo.ssid
        return ssid.replace("\"", "")
    }

    /**获取当前连接的WIFI*/
    fun getConnectedWifiInfo() = wifiManager.connectionInfo

    /**获取扫描列表*/
    fun getScanResults(): MutableList<ScanResult> {
        return wifiManager.scanResults
    }

    /**WIFI是否打开*/
    fun isWifiEnabled(): Boolean {
        return wifiManager.isWifiEnabled
    }

    fun openWifi() {
        // Only switches Wi-Fi on; the WIFI_STATE_ENABLED broadcast then reaches listeners as
        // onWifiOpen.
        if (!isWifiEnabled()) wifiManager.isWifiEnabled = true
    }

    /**内部连接函数*/
    private fun enableNetwork(netId: Int): Boolean {
        log("enableNetwork <$netId>")
        // Passing true asks the system to disable the other networks so it attempts this one.
        return wifiManager.enableNetwork(netId, true)
    }

    /**检查WIFI是否存在配置中*/
    private fun wifiIsConfig(ssid: String): WifiConfiguration? {
        // Stored SSIDs are quoted, so quotes are stripped before comparing; a null SSID never
        // matches.
        val wifiConfig = wifiManager.configuredNetworks.singleOrNull {
            it.SSID?.replace("\"", "") == ssid
        }
        return wifiConfig
    }

    /**生成WIFI连接配置*/
    private fun getWifiConfig(
        ssid: String,
        password: String,
        type: String
    ): WifiConfiguration {
        val wifiConfig = WifiConfiguration()
        // All bitsets start empty so only the flags set in the branch below apply.
        wifiConfig.allowedAuthAlgorithms.clear()
        wifiConfig.allowedGroupCiphers.clear()
        wifiConfig.allowedKeyManagement.clear()
        wifiConfig.allowedPairwiseCiphers.clear()
        wifiConfig.allowedProtocols.clear()
        // The SSID and keys are quoted so the platform reads them as text.
        wifiConfig.SSID = "\"$ssid\""

        when {
            // WEP is tested before PSK, so a capabilities string naming both takes this branch;
            // one with neither, such as "[ESS]", falls to the open-network branch with no key
            // management.
            type.contains("WEP") -> {
                wifiConfig.hiddenSSID = true
                wifiConfig.wepKeys[0] = "\"$password\""
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                wifiConfig.wepTxKeyIndex = 0
            }
            type.contains("PSK") -> {
                wifiConfig.preSharedKey = "\"$password\""
                wifiConfig.hiddenSSID = true
                wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
                // Allowing both TKIP and CCMP for group and pairwise ciphers lets the same
                // configuration join networks using either cipher.
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
                wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
                wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
                wifiConfig.status = WifiConfiguration.Status.ENABLED
            }
            else -> {
                wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            }
        }
        return wifiConfig
    }

    private fun registerWifiStateReceiver(application: Application) {
        val intentFilter = IntentFilter()
        //WIFI 状态更改的广播
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        //WIFI 网络连接状态变更的广播
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        //表示扫描wifi列表的广播
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
        //系统连接更改的广播
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        //注册广播
        application.registerReceiver(wifiStateReceiver, intentFilter)
    }

    /**
     * Must follow init; afterwards no broadcasts reach listeners, though the listener list is
     * kept.
     */
    fun onDestroy() {
        application.unregisterReceiver(wifiStateReceiver)
    }

    private val wifiStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION == intent.action) {
                // Switching Wi-Fi on or off resets all three remembered SSIDs, so the first
                // network reached afterwards is reported as new.
                when (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
                    WifiManager.WIFI_STATE_ENABLED -> {
                        log("wifi open")
                        oldConnectedSSID = ""
                        oldDisconnectSsid = ""
                        oldConnectingSsid = ""
                        onWifiStateListeners.forEach { it.onWifiOpen() }
                    }
                    WifiManager.WIFI_STATE_DISABLED -> {
                        log("wifi close")
                        oldConnectedSSID = ""
                        oldDisconnectSsid = ""
                        oldConnectingSsid = ""
                        onWifiStateListeners.forEach { it.onWifiClose() }
                    }
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION == intent.action) {
                val networkInfo: NetworkInfo =
                    intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO) as NetworkInfo
                // Listeners hear every DISCONNECTED broadcast and only the log is deduplicated;
                // clearing oldConnectedSSID lets a later reconnect to the same SSID be reported
                // again.
                if (NetworkInfo.State.DISCONNECTED == networkInfo.state) {
                    if (oldDisconnectSsid != getConnectedWifiSSID()) {
                        log("${networkInfo.state}  ssid-> ${getConnectedWifiSSID()}")
                        oldDisconnectSsid = getConnectedWifiSSID()
                    }
                    oldConnectedSSID = ""
                    onWifiStateListeners.forEach { it.onWifiDisconnected() }
                } else if (NetworkInfo.State.CONNECTED == networkInfo.state) {
                    // Two CONNECTED broadcasts for home in a row produce one
                    // onWifiConnected("home"); a DISCONNECTED between them makes the second one
                    // report again.
                    if (oldConnectedSSID != getConnectedWifiSSID()) {
                        oldConnectedSSID = getConnectedWifiSSID()
                        log("${networkInfo.state}  ssid-> ${getConnectedWifiSSID()}")
                        onWifiStateListeners.forEach { it.onWifiConnected(getConnectedWifiSSID()) }
                    }
                } else if (NetworkInfo.State.CONNECTING == networkInfo.state) {
                    // As with DISCONNECTED, the log is deduplicated by SSID but listeners get
                    // onWifiConnecting for every broadcast.
                    if (oldConnectingSsid != getConnectedWifiSSID()) {
                        log("${networkInfo.state}  ssid-> ${getConnectedWifiSSID()}")
                        oldConnectingSsid = getConnectedWifiSSID()
                    }
                    onWifiStateListeners.forEach { it.onWifiConnecting() }
                }

            }
        }
    }


    /**
     * Every message from this helper goes through loge.
     */
    fun log(msg: String) {
        loge(msg)
    }
}
