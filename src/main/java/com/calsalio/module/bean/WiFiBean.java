/*
 * Holds a network name and password, plus an optional ScanResult that is transient and so null
 * after Java serialization.
 */
package com.calsalio.module.bean;

import android.net.wifi.ScanResult;

import java.io.Serializable;

/**
 * Wi-Fi 名称与密码；设备热点还带着扫描结果（不参与序列化）。
 */
public class WiFiBean<T> implements Serializable {
    private String ssid;
    private String password;
    private transient ScanResult scanResult;

    public WiFiBean() {
    }

    public WiFiBean(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }

    public WiFiBean(String ssid, String password, ScanResult scanResult) {
        this(ssid, password);
        this.scanResult = scanResult;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Only the password can change after construction.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    @Override
    public String toString() {
        // Any non-null password, even an empty one, prints as ******; only a null password prints
        // as null.
        return "WiFiBean{ssid='" + ssid + "', password=" + (password == null ? "null" : "******") + '}';
    }
}
