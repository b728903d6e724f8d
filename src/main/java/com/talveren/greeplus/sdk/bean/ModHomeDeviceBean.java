/*
 * Holder for a rename request: the api section, the user's uid and token, the target mac, the new
 * name, brand and catalog, and a check value. Unlike the bind and unbind beans, it has no method
 * that derives datVc, so datVc stays null until setDatVc is called. uid is a primitive and reads 0
 * when it was never set.
 */
package com.talveren.greeplus.sdk.bean;

/**
 * 修改设备名称（/App/ModDev）
 */
public class ModHomeDeviceBean {
    private APIInfoBean api;
    private long uid;
    private String token;
    private String mac;
    private String name;
    private String brand;
    private String catalog;
    private String datVc;

    public APIInfoBean getApi() {
        return api;
    }

    public void setApi(APIInfoBean api) {
        this.api = api;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getDatVc() {
        return datVc;
    }

    public void setDatVc(String datVc) {
        this.datVc = datVc;
    }
}
