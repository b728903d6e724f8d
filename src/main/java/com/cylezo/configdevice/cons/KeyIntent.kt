/*
 * Defines the string keys that screens use to pass values such as home and device Wi-Fi
 * credentials, tokens, device identity and display flags. Each value equals its constant's name,
 * so a sender and receiver match only if both use the same constant.
 */
package com.cylezo.configdevice.cons

object KeyIntent {
    //设备名称
    const val DEVICE_NAME = "DEVICE_NAME"

    //设备类型
    const val DEVICE_TYPE = "DEVICE_TYPE"
    /**
     * Home network credentials, kept distinct from the DEVICE_WIFI_ keys for the device's own
     * network.
     */
    const val HOME_WIFI_SSID = "HOME_WIFI_SSID"
    const val HOME_WIFI_PSW = "HOME_WIFI_PSW"

    //更新信息
    const val IS_UPDATE = "IS_UPDATE"

    const val GREE_TOKEN = "GREE_TOKEN"
    const val GREE_ACCESS_TOKEN = "GREE_ACCESS_TOKEN"
    const val USER_TOKEN = "USER_TOKEN"

    //是否切换网关
    const val IS_CHANGE_GATEWAY = "IS_CHANGE_GATEWAY"

    //是否切换wifi
    const val IS_CHANGE_WIFI = "IS_CHANGE_WIFI"

    //智能闹钟显示开关
    const val IS_SHOW_SMART_CLOCK = "IS_SHOW_SMART_CLOCK"

    //打呼智能系列机器显示开关
    const val IS_SHOW_SMART_ANTI_SNORE = "IS_SHOW_SMART_ANTI_SNORE"

    //设备wifi名称
    const val DEVICE_WIFI_SSID = "DEVICE_WIFI_SSID"

    //设备wifi密码
    const val DEVICE_WIFI_PSW = "DEVICE_WIFI_PSW"

    const val DEVICE_WIFI_TYPE = "DEVICE_WIFI_TYPE"

    //设备code
    const val MACHINE_CODE = "MACHINE_CODE"

    //设备mId
    const val MACHINE_ID = "MACHINE_ID"

    //设备名称
    const val MACHINE_NAME = "MACHINE_NAME"
    const val URL = "URL"

    //通用标题
    const val TITLE = "TITLE"

    const val TAG = "TAG"
    const val CODE = "CODE"


    //入口是否展厅模式
    const val IS_SHOWROOM_MODE = "IS_SHOWROOM_MODE"

    const val DEVICE_IMAGE_URL = "DEVICE_IMAGE_URL"

}
