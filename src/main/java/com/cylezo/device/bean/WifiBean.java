/*
 * Holds one scanned network as four strings fixed at construction; only the name and level can be
 * read back through getters.
 */
package com.cylezo.device.bean;

/**
 * 扫描到的一个 WiFi：名称、信号等级、状态说明和加密方式。
 */
public class WifiBean {
    private String wifiName;
    private String level;
    private String state;
    private String capabilities;

    public WifiBean(String wifiName, String level, String state, String capabilities) {
        this.wifiName = wifiName;
        this.level = level;
        this.state = state;
        this.capabilities = capabilities;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getLevel() {
        return level;
    }
}
