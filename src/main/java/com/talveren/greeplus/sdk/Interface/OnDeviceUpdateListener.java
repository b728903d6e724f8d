/*
 * Single-method callback that receives a concurrent map of device beans keyed by string.
 */
package com.talveren.greeplus.sdk.Interface;

import com.talveren.greeplus.sdk.bean.DeviceBean;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 设备表更新
 */
public interface OnDeviceUpdateListener {
    void onUpdate(ConcurrentHashMap<String, DeviceBean> list);
}
