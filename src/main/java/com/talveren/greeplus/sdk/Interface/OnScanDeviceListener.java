/*
 * Scan callback. DeviceManager passes its live device map itself, not a copy, so receivers see
 * later updates to it.
 */
package com.talveren.greeplus.sdk.Interface;

import com.talveren.greeplus.sdk.bean.DeviceBean;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 局域网扫描结果：当前设备表（mac -> 设备）
 */
public interface OnScanDeviceListener {
    void OnScanDevice(ConcurrentHashMap<String, DeviceBean> deviceBeans);

    void OnTokenFailed();
}
