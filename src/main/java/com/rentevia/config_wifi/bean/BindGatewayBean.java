/*
 * Request body for binding a gateway. It carries the gateway's identifiers, the family id, a Wi-Fi
 * MAC and a newGatewayChange flag, and nests a ConfigBean that holds only the Wi-Fi name. It has
 * no logic; it is a plain holder written through setters.
 */
package com.rentevia.config_wifi.bean;

/**
 * 绑定网关的请求体
 */
public class BindGatewayBean {
    private String machineInfoNo;
    /**
     * A primitive, so it is 0 unless it is set.
     */
    private int familyId;
    private String code;
    private String name;
    private String wifiMac;
    /**
     * Defaults to false when it is not set.
     */
    private boolean newGatewayChange;
    /**
     * Null until it is set. When set, it is the only place the Wi-Fi name travels.
     */
    private ConfigBean config;

    public String getMachineInfoNo() {
        return machineInfoNo;
    }

    public void setMachineInfoNo(String machineInfoNo) {
        this.machineInfoNo = machineInfoNo;
    }

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public boolean isNewGatewayChange() {
        return newGatewayChange;
    }

    public void setNewGatewayChange(boolean newGatewayChange) {
        this.newGatewayChange = newGatewayChange;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public static class ConfigBean {
        private String wifiName;

        public String getWifiName() {
            return wifiName;
        }

        public void setWifiName(String wifiName) {
            this.wifiName = wifiName;
        }
    }
}
