/*
 * Carries a fixed device id and code, plus a name and a machine number that are null until
 * assigned.
 */
package com.rentevia.smart_voice_control.model

/**
 * 更新设备名称的请求体：{"id","code","name","machineInfoNo"}
 */
class DeviceInfo(val id: Int, val code: String) {
    var name: String? = null
    var machineInfoNo: String? = null
}
