/*
 * Request body whose type t is fixed to subList and has no setter; mac, i and cid can be set. i is
 * a primitive int and reads 0 when it was never set.
 */
package com.talveren.greeplus.sdk.bean;

/**
 * 查询子设备列表（从第 i 个起）：{"t":"subList","mac":..,"i":..,"cid":..}
 */
public class QuerySubDeviceBean {
    private String t = "subList";
    private String mac;
    private int i;
    private String cid;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
