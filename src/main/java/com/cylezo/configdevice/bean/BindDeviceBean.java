package com.cylezo.configdevice.bean;

//请求绑定设备
public class BindDeviceBean {
}
