/*
 * Serializable record of a device already bound to the user; only the id, module id, module type
 * and online status have getters, and the remaining fields appear only in toString.
 */
package com.calsalio.deruccibind.bean;

import java.io.Serializable;

/**
 * 用户已绑定的设备（由云端设备列表转换而来）。onlineStatus 为 1 表示在线。
 */
public class RenteviaDeviceBean implements Serializable {
    private String deviceId;
    private String macAddress;
    private String deviceName;
    private int productId;
    private String productName;
    private int moduleId;
    /**
     * Numeric module code, comparable with ModuleType.getType: 1 for Wi-Fi, 2 for BLE.
     */
    private int moduleType;
    private int onlineStatus;

    public String getDeviceId() {
        return deviceId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getModuleType() {
        return moduleType;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    @Override
    public String toString() {
        // deviceName and productName are not printed.
        return "RenteviaDeviceBean{deviceId='" + deviceId + "', macAddress='" + macAddress + "', productId=" + productId
                + ", moduleId=" + moduleId + ", moduleType=" + moduleType + ", onlineStatus=" + onlineStatus + '}';
    }
}
