package com.cylezo.t10blelibrary.Interface

import com.cylezo.t10blelibrary.bean.T10RealTimeDataBean

/**
 * @describe 数据回调监听(用来接收protocol中的原始数据回调，不能做复杂逻辑处理)
 */
interface OnCmdResponseListener {
    /**
     * 心跳包数据回调
     */
    fun onHeartPackageResponse(t10RealTimeDataBean: T10RealTimeDataBean)

    /**
     * 发送充放气指令后响应回调
     * @param result 消息发送状态
     */
    fun onSendInflationResponse(result: Boolean) {}

    /**
     * 发送自动充放指令后响应回调
     * @param result 消息发送状态
     */
    fun onSendAutoBlowResponse(result: Boolean) {}

    /**
     * 发送时间指令后响应回调
     * @param result 消息发送状态
     */
    fun onSendTimeResponse(result: Boolean) {}
}
