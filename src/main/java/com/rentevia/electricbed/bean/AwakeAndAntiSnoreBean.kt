package com.rentevia.electricbed.bean

/**
 * 描述： 唤智防鼾设置
 */

data class AwakeAndAntiSnoreBean(
    var hour: Int?=null,
    var machineCode: String?=null,
    var minute: Int?=null,
    var repeatable: Boolean,
    var smartAntiSnore: Boolean,
    var smartAwakenFlag: Boolean,
    var weeks: String?=null
)
