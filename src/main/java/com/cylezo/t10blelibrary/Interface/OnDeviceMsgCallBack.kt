package com.cylezo.t10blelibrary.Interface

import com.cylezo.t10blelibrary.bean.AdjustStepDataBean
import com.cylezo.t10blelibrary.bean.T10AdjustFinishDataBean
import com.cylezo.t10blelibrary.bean.T10RealTimeDataBean

/**
 * @describe 设备返回参数监听(业务类需要实现回调，处理业务)
 */
interface OnDeviceMsgCallBack {

    /**
     * 设备WIFI是否在线
     */
    fun OnDeviceWifiStateCallBack(isOnline:Boolean){}

    /**
     * 获取到设备实时数据
     * @param t10RealTimeDataBean 设备的实时数据
     * @param dataChannel 当前获取数据的通道 0：蓝牙通道 1：MQTT通道
     */
    fun OnRealTimeDataCallBack(t10RealTimeDataBean:T10RealTimeDataBean,dataChannel:Int){}

    /** MQTT是否成功连接 */
    fun OnMqttConnectCallBack(isConnect:Boolean){}

    /**
     * 设备校准操作后标志
     */
    fun OnDeviceAdjustCallBack(isFinish:Boolean,t10AdjustFinishDataBean: T10AdjustFinishDataBean?){}

    /**
     * 智能校准，步骤改变实时上传回调
     */
    fun onDeviceSmartAdjustDataListener(adjustStepDataBean: AdjustStepDataBean?){}

}
