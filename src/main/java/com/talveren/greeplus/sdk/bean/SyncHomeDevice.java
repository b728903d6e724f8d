/*
 * Plain holder for one device in a request that binds devices to a home. Every setter stores its
 * value as given, with no checks. Several fields match DeviceBean fields such as mid, brand,
 * catalog, vender and barCode, but nothing here copies them; whoever builds the request fills each
 * setter.
 */
package com.talveren.greeplus.sdk.bean;

/**
 * 同步到家庭的一个设备
 */
public class SyncHomeDevice {
    /**
     * homeId is a primitive long, so it reads 0 rather than null when it was never set.
     */
    private long homeId;
    private String mac;
    private String mid;
    private String name;
    /**
     * key has no transient marker, so it is serialized along with the other fields.
     */
    private String key;
    private String brand;
    private String catalog;
    private String vender;
    private String ssid;
    private String barCode;
    private String pmac;
    private String thirdId;

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getVender() {
        return vender;
    }

    public void setVender(String vender) {
        this.vender = vender;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBarCode() {
        return barCode;
    }

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public String getPmac() {
        return pmac;
    }

    public void setPmac(String pmac) {
        this.pmac = pmac;
    }

    public String getThirdId() {
        return thirdId;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

}
