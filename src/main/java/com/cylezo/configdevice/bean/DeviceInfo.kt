/*
 * Mutable device record: id and machine code required, number and name optional.
 */
package com.cylezo.configdevice.bean

/**
 * 修改设备（名称）时提交的设备信息
 */
data class DeviceInfo(var id: Int, var machineCode: String) {
    var machineInfoNo: String? = null
    var name: String? = null
}
