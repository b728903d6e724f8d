/*
 * Holds one scanned network. Equality and hash use only the SSID, so the same SSID on both bands
 * counts as a duplicate.
 */
package com.rentevia.config_wifi.bean

data class WifiListBean(var ssid: String, var frequency: String, var level: Int) : Comparable<WifiListBean> {
    /**
     * Sorts higher (less negative) signal levels first.
     */
    override fun compareTo(other: WifiListBean) = other.level - level
    override fun equals(other: Any?) = ssid == (other as WifiListBean).ssid
    override fun hashCode(): Int {
        return ssid.hashCode()
    }
    override fun toString() = "WifiListBean(ssid=$ssid, frequency=$frequency, level=$level)"
}
