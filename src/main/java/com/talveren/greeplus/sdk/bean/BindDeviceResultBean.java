/*
 * Parsed bind reply. DeviceManager.ReceiveData looks up the main device by mac and stores key as
 * that device's private key, unless the key equals a fixed literal.
 */
package com.talveren.greeplus.sdk.bean;

/**
 * 绑定回包（t = bindok）：设备 mac 和设备私钥 key
 */
public class BindDeviceResultBean {
    private String t;
    private String mac;
    private String key;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
