/*
 * Holds one discovered gateway: its name, IP, port and MAC. It also keeps two flags, gatewayChange
 * and currentGateway, which callers set directly and read through is-getters.
 */
package com.rentevia.config_wifi.bean;

/**
 * mDNS（_easylink._tcp）发现的网关：deviceName、deviceIP、devicePort、deviceMac；
 * gatewayChange / currentGateway 为本地状态（更换网关、当前已绑定的网关）
 */
public class ManJiaDeviceBean {
    private String deviceName;
    private String deviceIP;
    /**
     * The port is kept as text, so it must be parsed before it can be used as a number.
     */
    private String devicePort;
    private String deviceMac;
    /**
     * Public with no setter; code changes it by assigning the field directly, and it defaults to
     * false.
     */
    public boolean gatewayChange;
    /**
     * Also public with no setter, and also false until it is assigned.
     */
    public boolean currentGateway;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceIP() {
        return deviceIP;
    }

    public void setDeviceIP(String deviceIP) {
        this.deviceIP = deviceIP;
    }

    public String getDevicePort() {
        return devicePort;
    }

    public void setDevicePort(String devicePort) {
        this.devicePort = devicePort;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public boolean isGatewayChange() {
        return gatewayChange;
    }

    public boolean isCurrentGateway() {
        return currentGateway;
    }
}
