/*
 * Holder for a reply with a type t, an int r and a mac. r is a primitive and reads 0 when it was
 * never set, so a reply without it can never look like code 200.
 */
package com.talveren.greeplus.sdk.bean;

/**
 * 一键配网时模块在 8001 端口回的结果：r = 200 且 t = configok 为成功
 */
public class ConfigResultBean {
    private String t;
    private int r;
    private String mac;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

}
