/*
 * Serializable value naming one bound device by its cloud id and MAC, with plain getters and
 * setters.
 */
package com.calsalio.deruccibind.bean;

import java.io.Serializable;

/**
 * 绑定成功的设备：云端 deviceId 与 MAC 地址。
 */
public class DeviceBindBean implements Serializable {
    private String deviceId;
    private String macAddress;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    @Override
    public String toString() {
        // Concatenation prints a null field as the text null rather than failing.
        return "DeviceBindBean{deviceId='" + deviceId + "', macAddress='" + macAddress + "'}";
    }
}
