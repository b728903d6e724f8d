package com.cylezo.t10blelibrary.Interface

import java.util.ArrayList

/**
 * @describe 数据回调监听
 */
interface OnConfigWifiListener {
    /**
     * WIFI配网指令响应回调
     * @param result 配网指令是否发送成功
     */
    fun onConfigWifiResult(result: Boolean)

    /**
     * wifi配网实时状态
     * @param wifiStatus wifi配网状态
     */
    fun onConfigWifiResponse(wifiStatus: Int)

    /**
     * 设备类型
     * @param productTypeList 设备类型列表
     */
    fun onDeviceType(productTypeList: ArrayList<Int>?)
}
