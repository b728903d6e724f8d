/*
 * Wraps the Android WifiManager in a process-wide singleton that connects to networks by SSID and
 * turns Wi-Fi system broadcasts into listener callbacks. init must run first: it stores the
 * application context, gets the WifiManager and registers the broadcast receiver that feeds every
 * OnWifiStateListener. connectWifi finds the SSID in the scan list, reuses a saved configuration
 * when one exists, or builds a new WifiConfiguration from the scan result's capabilities string,
 * then enables it. The receiver keeps the last seen SSIDs so repeated CONNECTED broadcasts for one
 * network notify once. onDestroy unregisters the receiver.
 */
package com.cylezo.rentevia_common.utils

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Parcelable
import android.text.TextUtils
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.timer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 检查权限  ACCESS_COARSE_LOCATION
 *
 */
@SuppressLint("MissingPermission")
object WifiHelper {
    /**
     * Because this is lateinit, calling any member that touches Wi-Fi before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var wifiManager: WifiManager
    private val TAG = javaClass.simpleName

    /**
     * The application context is kept so that the singleton holds no reference to a shorter-lived
     * context such as an Activity.
     */
    private lateinit var context: Context

    /**
     * Must run before any other member, because both lateinit fields are set here and the receiver
     * is registered on the stored context.
     */
    fun init(context: Context) {
        this.context = context.applicationContext
        wifiManager = this.context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        registerWifiStateReceiver()
    }

    /**
     * Every method has an empty default body, so an implementation overrides only the events it
     * needs.
     */
    interface OnWifiStateListener {
        fun onWifiOpen() {}
        fun onWifiDisconnected() {}
        fun onWifiConnected(ssid: String) {}
        fun onWifiConnecting() {}
        fun onWifiConnectFail(ssid: String, msg: String) {}
        fun onWifiClose() {}
    }

    /**
     * CopyOnWriteArrayList lets a listener add or remove listeners from inside a callback without
     * breaking the forEach that is delivering it.
     */
    private val onWifiStateListeners = CopyOnWriteArrayList<OnWifiStateListener>()
    fun addWifiStateListener(onWifiStateListener: OnWifiStateListener) {
        onWifiStateListeners.add(onWifiStateListener)
    }

    fun removeWifiStateListener(onWifiStateListener: OnWifiStateListener) {
        onWifiStateListeners.remove(onWifiStateListener)
    }

    fun connectWifi(ssid: String, psw: String) {
        // getScanResults turns Wi-Fi on if needed and sorts by signal strength, so when several
        // access points share the SSID the strongest one's capabilities are used; the match is
        // exact and case sensitive.
        val scanResult =
                getScanResults().firstOrNull { it.SSID == ssid }
        // When the three-argument call fails on its "not in scan list" path it has already
        // notified listeners, so they are not notified again here.
        if (!connectWifi(
                        ssid,
                        psw,
                        scanResult?.capabilities
                ) && (scanResult != null || wifiIsConfig(ssid) != null)
        ) {
            val msg = "连接WIFI失败"
            log(msg)
            onWifiStateListeners.forEach { it.onWifiConnectFail(ssid, msg) }
        }
    }

    /**
     * 热点SSID 保存时区分大小写、前后有空格需要区分
     *
     * [type] SSID的安全类型
     */
    fun connectWifi(ssid: String, psw: String, type: String?): Boolean {
//        是当前连接
        if (getConnectedWifiSSID() == ssid) {
            // An already-connected SSID counts as success, and listeners hear onWifiConnected
            // straight away without any reconnect.
            log("<${ssid}> 当前已连接")
            onWifiStateListeners.forEach { it.onWifiConnected(ssid) }
            return true
        }
//        是否存在配置
        wifiIsConfig(ssid)?.let {
            // A saved configuration wins over the type and password passed in, so a changed
            // password is not applied to a network that is already saved.
            log("<${ssid}> 已存在配置中,直接连接")
            return enableNetwork(it.networkId)
        }
        // A null type means the SSID was not in the scan results, and the method falls through to
        // the failure branch below.
        type?.let {
            log("<${ssid}> 不存在配置中,新建连接")
            val netId = wifiManager.addNetwork(
                    getWifiConfig(
                            ssid,
                            psw,
                            it
                    )
            )
            // Persists the newly added configuration so it stays in the platform's saved networks.
            wifiManager.saveConfiguration()
            // SSIDs are stored wrapped in double quotes, so quotes are stripped before comparing.
            // If no saved network matches, the id returned by addNetwork is used instead.
            val result = wifiManager.configuredNetworks.firstOrNull {
                (it.SSID?.replace("\"", "") ?: false) == ssid
            }
            return enableNetwork(result?.networkId ?: netId)
        }


        // Reached only when the SSID is not the current connection, has no saved configuration and
        // no security type was given.
        log("没有在扫描列表中发现该WIFI")
        onWifiStateListeners.forEach { it.onWifiConnectFail(ssid, "没有在扫描列表中发现该WIFI") }
        return false
    }

    /**
     * Disabling the id first stops the platform from automatically rejoining that network once
     * disconnect drops the current link.
     */
    fun disConnectionWifi(netId: Int) {
        wifiManager.disableNetwork(netId)
        wifiManager.disconnect()
    }

    /**
     * 过滤相同名称wifi热点
     */
    fun noSameName(): List<ScanResult> {
        // Keeps the first result for each non-empty SSID in the platform's order, not sorted by
        // signal; results with an empty SSID are dropped.
        val wifiList: MutableList<ScanResult> = ArrayList()
        wifiManager.scanResults.toList()
                .forEach { result ->
                    if (!TextUtils.isEmpty(result.SSID)) {
                        val gougou = result.SSID
                        if (!containName(
                                        wifiList,
                                        gougou
                                )
                        ) {
                            wifiList.add(result)
                        }
                    }
                }
        return wifiList
    }

    /**
     * 过滤相同名称.频率[同频干扰]的wifi热点
     */
    fun noSameFrequency(): List<ScanResult> {
        // Unlike noSameName, results with an empty SSID are not skipped here, so these are also
        // grouped by band.
        val wifiList: MutableList<ScanResult> = ArrayList()
        wifiManager.scanResults.toList().forEach { item ->
            val gougou = item.frequency
            val xing = item.SSID
            if (!containFrequency(
                            wifiList,
                            gougou,
                            xing
                    )
            ) {
                wifiList.add(item)
            }
        }
        return wifiList
    }

    private fun containName(
            sr: List<ScanResult>,
            name: String
    ): Boolean {
        return sr.any { !TextUtils.isEmpty(it.SSID) && it.SSID == name }
    }

    // 判断列表中是否已有同名同频段的热点
    private fun containFrequency(
            sr: List<ScanResult>,
            frequency: Int,
            ssid: String
    ): Boolean {
        // Bands are compared by integer division by 1000: 2412 and 2462 MHz both give 2, so a
        // second "Home" on 2462 is dropped, while "Home" on 5180 MHz gives 5 and is kept.
        return sr.any { it.SSID == ssid && it.frequency / 1000 == frequency / 1000 }
    }

    /**
     * 判断频率是否在2.4GHz 频段
     *
     * @param frequency 频率
     * @return 2401 <= freq && freq < 2500
     */
    fun is24GHzWifi(frequency: Int): Boolean {
        // Half-open range: 2401 counts as 2.4 GHz, but 2500 does not.
        return 2401 <= frequency && frequency < 2500
    }

    /**
     * 判断频率是否在5GHz 频段
     *
     * @param frequency 频率
     * @return 4901 <= freq && freq < 5900
     */
    fun is5GHzWifi(frequency: Int): Boolean {
        // Half-open range: 4901 counts as 5 GHz, but 5900 does not.
        return 4901 <= frequency && frequency < 5900
    }

    /**
     * 当前连接的SSID
     */
    fun getConnectedWifiSSID(): String =
            wifiManager.connectionInfo.ssid.replace("\"", "")

    /**
     * 当前连接WIFI信息
     */
    fun getConnectedWifiInfo(): WifiInfo = wifiManager.connectionInfo

    /**
     * 获取当前周围的WIFI热点
     */
    fun getScanResults(): List<ScanResult> {
        // Nothing here starts a scan; it reads the platform's most recent results, which may be
        // empty right after Wi-Fi is switched on.
        openWifi()
//        需要ACCESS_COARSE_LOCATION 或者 ACCESS_FINE_LOCATION  并开启定位
        return sortByLevel(wifiManager.scanResults)
    }

    fun isWifiEnabled(): Boolean {
        return wifiManager.isWifiEnabled
    }

    fun openWifi() {
        if (!isWifiEnabled()) {
            // The setter only asks the platform to enable Wi-Fi; the radio comes up later and is
            // reported through WIFI_STATE_CHANGED_ACTION.
            wifiManager.isWifiEnabled = true
        }
    }

    /**
     * Passing true disables the other saved networks, so the platform tries this one; the boolean
     * only reports whether the request was accepted, not whether it connected.
     */
    private fun enableNetwork(netId: Int): Boolean {
        log("enableNetwork <${netId}>")
        return wifiManager.enableNetwork(
                netId,
                true
        )
    }

    // 按信号强度从强到弱原地排序
    private fun sortByLevel(list: MutableList<ScanResult>) = list.apply {
        // Levels are negative dBm, so -40 and -70 give -70 - (-40) = -30 and -40 sorts first; the
        // list from scanResults is sorted in place and returned.
        sortWith(Comparator { o1, o2 ->
            o2.level - o1.level
        })
    }

    /**
     * 配置中是否存在
     */
    private fun wifiIsConfig(ssid: String): WifiConfiguration? {
        // Saved SSIDs carry surrounding quotes, so these are stripped before the exact,
        // case-sensitive comparison with the bare name.
        return wifiManager.configuredNetworks
                .firstOrNull { it.SSID.replace("\"", "") == ssid }
    }

    private fun getWifiConfig(
            ssidName: String,
            pass: String,
            stiType: String
    ): WifiConfiguration {
        // The branch is picked by substring of the capabilities string, with WEP checked first:
        // "[WPA2-PSK-CCMP][ESS]" takes the PSK branch, while "[ESS]" falls through to the
        // open-network branch.
        val mConfiguration = WifiConfiguration()
        mConfiguration.allowedAuthAlgorithms.clear()
        mConfiguration.allowedGroupCiphers.clear()
        mConfiguration.allowedKeyManagement.clear()
        mConfiguration.allowedPairwiseCiphers.clear()
        mConfiguration.allowedProtocols.clear()
        // Quoting marks the SSID as an ASCII name rather than a hex string.
        mConfiguration.SSID = "\"" + ssidName + "\""
        when {
            stiType.contains("WEP") -> {
                mConfiguration.hiddenSSID = true
                // A quoted WEP key is read as ASCII text, not as hex digits.
                mConfiguration.wepKeys[0] = "\"" + pass + "\""
                mConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
                mConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
                mConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                mConfiguration.wepTxKeyIndex = 0
            }
            stiType.contains("PSK") -> {
                // A quoted preSharedKey is taken as an ASCII passphrase, not as a 64-digit hex
                // key.
                mConfiguration.preSharedKey = "\"" + pass + "\""
                mConfiguration.hiddenSSID = true
                mConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
                mConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
                mConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
                mConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
                mConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
                mConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
                mConfiguration.status = WifiConfiguration.Status.ENABLED
            }
            else -> {
                mConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            }
        }
        return mConfiguration
    }

    /**
     * Runs only from init, because it needs the stored context.
     */
    private fun registerWifiStateReceiver() {
        val intentFilter = IntentFilter()
        // 监听wifi的打开与关闭，与wifi的连接无关
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
//        wifi 连接状态改变时的系统广播，包括连接，断开
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
//        wifi 扫描到热点的广播
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
//        网络连接或断开
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // With no handler argument, onReceive runs on the main thread.
        context.registerReceiver(wifiStateReceiver, intentFilter)
    }

    /**
     * After this no more callbacks are delivered; calling it a second time makes
     * unregisterReceiver throw IllegalArgumentException.
     */
    fun onDestroy() {
        context.unregisterReceiver(wifiStateReceiver)
    }

    @SuppressLint("WifiManagerLeak")
    private val wifiStateReceiver = object : BroadcastReceiver() {
        // The SSID last reported through onWifiConnected. Clearing it on disconnect and on Wi-Fi
        // on or off means a later reconnect to the same network is reported again.
        private var oldConnectedSSID = ""
        override fun onReceive(context: Context?, intent: Intent) {
            // SCAN_RESULTS_AVAILABLE_ACTION and CONNECTIVITY_ACTION are registered but match no
            // branch, so those broadcasts are ignored.
            @Suppress("DEPRECATION") when {
                WifiManager.WIFI_STATE_CHANGED_ACTION == intent.action -> {
                    // Only the ENABLED and DISABLED states are handled; the intermediate enabling
                    // and disabling states are ignored.
                    when (intent.getIntExtra(
                            WifiManager.EXTRA_WIFI_STATE,
                            0
                    )) {
                        WifiManager.WIFI_STATE_ENABLED ->
                            run {
                                log("wifi open")
                                oldConnectedSSID = ""
                                oldDisconnectSsid = ""
                                oldConnectingSsid = ""
                                onWifiStateListeners.forEach { it.onWifiOpen() }
                            }
                        WifiManager.WIFI_STATE_DISABLED ->
                            run {
                                log("wifi close")
                                oldConnectedSSID = ""
                                oldDisconnectSsid = ""
                                oldConnectingSsid = ""
                                onWifiStateListeners.forEach { it.onWifiClose() }
                            }
                    }
                }
                    WifiManager.NETWORK_STATE_CHANGED_ACTION == intent.action -> {
                        val parcelableExtra =
                                intent.getParcelableExtra<Parcelable>(WifiManager.EXTRA_NETWORK_INFO)!!
                        val networkInfo = parcelableExtra as NetworkInfo
                        when {
                            NetworkInfo.State.DISCONNECTED == networkInfo.state -> {
                                // The remembered SSID only limits repeated log lines;
                                // onWifiDisconnected is still sent for every DISCONNECTED
                                // broadcast.
                                if (oldDisconnectSsid != getConnectedWifiSSID()) {
                                    log(
                                            networkInfo.state.toString() + "  ssid-> " + getConnectedWifiSSID()
                                    )
                                    oldDisconnectSsid = getConnectedWifiSSID()
                                }
                                oldConnectedSSID = ""
                                onWifiStateListeners.forEach { it.onWifiDisconnected() }
                            }
                            NetworkInfo.State.CONNECTED == networkInfo.state -> {
                                // 延时1秒再读取SSID
                                timer(1000) {
                                    // Comparing with the remembered SSID means repeated CONNECTED
                                    // broadcasts for the same network notify listeners once.
                                    if (oldConnectedSSID != getConnectedWifiSSID()) {
                                        oldConnectedSSID = getConnectedWifiSSID()
                                        log("${networkInfo.state}  ssid-> ${getConnectedWifiSSID()}")
                                        onWifiStateListeners.forEach {
                                            it.onWifiConnected(getConnectedWifiSSID())
                                        }
                                    }
                                }
                            }
                            NetworkInfo.State.CONNECTING == networkInfo.state -> {
                                // As with disconnects, only the log line is deduplicated;
                                // onWifiConnecting fires for every CONNECTING broadcast.
                                if (oldConnectingSsid != getConnectedWifiSSID()) {
                                    log(
                                            networkInfo.state.toString() + "  ssid-> " + getConnectedWifiSSID()
                                    )
                                    oldConnectingSsid = getConnectedWifiSSID()
                                }
                                onWifiStateListeners.forEach { it.onWifiConnecting() }
                            }
                        }
                    }
                }
            }
    }

    fun log(msg: String) {
        myLog(msg)
    }

    /**
     * These fields are declared after the receiver but are read only when a broadcast arrives, so
     * they are initialised by then.
     */
    private var oldDisconnectSsid = ""
    private var oldConnectingSsid = ""
}
