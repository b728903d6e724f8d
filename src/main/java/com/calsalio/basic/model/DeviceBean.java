/*
 * Record of a bound device that Gson fills from the bind-state reply by matching JSON keys to
 * field names; the fields have no setters. Only some of them have getters, and toString shows just
 * the id, MAC address, product and online status.
 */
package com.calsalio.basic.model;

import java.io.Serializable;

/**
 * 云端的已绑定设备。
 */
public class DeviceBean implements Serializable {
    private String deviceId;
    private String macAddress;
    private String deviceName;
    private int productId;
    private String productName;
    private int deviceTypeId;
    private int deviceSubtypeId;
    private int moduleId;
    private int moduleType;
    private int onlineStatus;
    private String deviceVersion;

    public String getDeviceId() {
        return deviceId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getProductId() {
        return productId;
    }

    public int getDeviceTypeId() {
        return deviceTypeId;
    }

    public int getDeviceSubtypeId() {
        return deviceSubtypeId;
    }

    public int getModuleId() {
        return moduleId;
    }

    @Override
    public String toString() {
        return "DeviceBean{deviceId='" + deviceId + "', macAddress='" + macAddress + "', productId=" + productId
                + ", onlineStatus=" + onlineStatus + '}';
    }
}
