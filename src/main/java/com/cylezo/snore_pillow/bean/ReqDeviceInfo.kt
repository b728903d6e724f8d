/*
 * id and machineCode are required; name and machineInfoNo are optional and stay null until set.
 */
package com.cylezo.snore_pillow.bean

/**
 * 修改设备信息的请求体（POST elf/V2.0/device/update/{id}）
 */
class ReqDeviceInfo(var id: String, var machineCode: String) {
    var machineInfoNo: String? = null
    var name: String? = null
}
