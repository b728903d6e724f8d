package com.rentevia.device_claim.bean

/**
 * isChecked drives the border color and check mark in AdapterDeviceUser.
 */
data class ItemUserInfo (
    val userId: Int, // 用户ID
    val avatar: String?, // 头像
    val nikeName: String, // 用户名
    val deviceBindUser: Boolean, // 是否为设备绑定用户
    val deviceUser: Boolean, // 设备当前使用人
    val isChecked: Boolean
)
