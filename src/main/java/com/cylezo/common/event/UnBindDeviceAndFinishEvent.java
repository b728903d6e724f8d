package com.cylezo.common.event;

/**
 * Description : 解绑设备成功后结束解绑页面
 */
public class UnBindDeviceAndFinishEvent {
}
