package com.cylezo.t10blelibrary.Interface

import com.cylezo.t10blelibrary.bean.AdjustStepDataBean
import com.cylezo.t10blelibrary.bean.T10AdjustFinishDataBean
import com.cylezo.t10blelibrary.bean.T10RealTimeDataBean

/**
 * @describe 设备返回参数监听
 */
interface OnDeviceMsgListener {

    /** MQTT是否成功
     * @param isConnect true：连接成功 false：连接失败
     */
    fun onDeviceMqttConnectListener(isConnect:Boolean)

    /**
     * wifi状态
     */
    fun onDeviceWifiConnectListener()

    /**
     * 设备实时数据监听
     */
    fun onDeviceRealTimeDataListener(t10RealTimeDataBean: T10RealTimeDataBean?)

    /**
     * 设备校准操作后标志
     */
    fun onDeviceAdjustStateListener(isFinish:Boolean,t10AdjustFinishDataBean: T10AdjustFinishDataBean?)

    /**
     * 智能校准，步骤改变实时上传回调
     */
    fun onDeviceSmartAdjustDataListener(adjustStepDataBean: AdjustStepDataBean?)
}
