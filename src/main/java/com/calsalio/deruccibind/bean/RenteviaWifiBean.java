/*
 * Router SSID and password pair; both values are set only in the constructor and read through
 * getters.
 */
package com.calsalio.deruccibind.bean;

import java.io.Serializable;

/**
 * 路由器 Wi-Fi 名称与密码。
 */
public class RenteviaWifiBean implements Serializable {
    private String ssid;
    private String password;

    public RenteviaWifiBean(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }
}
