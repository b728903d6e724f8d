/*
 * Request body whose type field t is fixed to bind. Only mac and cid can be set, because t has no
 * setter.
 */
package com.talveren.greeplus.sdk.bean;

/**
 * 绑定请求（加密后放进 PackInfoBean）：{"t":"bind","mac":..,"cid":..}
 */
public class BindDeviceBean {
    private String t = "bind";
    private String mac;
    private String cid;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
