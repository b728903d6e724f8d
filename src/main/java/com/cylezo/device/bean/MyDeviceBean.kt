/*
 * Immutable record for one device owned by the user, with family, room, network and online-status
 * fields. mac, sn and bluetoothName default to empty strings when omitted.
 */
package com.cylezo.device.bean

data class MyDeviceBean(
    val code: String,
    val mac: String = "",
    val name: String,
    val familyId: Int,
    val id: Int,
    val machineInfoNo: String,
    val roomId: String,
    val roomName: String,
    val onlineStatus: Int,
    val deviceIp: String?,
    val sn: String?="",
    val bluetoothName: String?="",
    val wifiMac: String?,
    val accIndexId: String?,
)
