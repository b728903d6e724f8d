/*
 * Outer envelope for device traffic. DeviceManager parses each reply into it and decrypts pack,
 * either in common mode when i is 1 or with the private key of the device found through cid. t is
 * fixed to pack and has no setter.
 */
package com.talveren.greeplus.sdk.bean;

/**
 * 与设备往来的外层包：{"t":"pack","i":..,"uid":..,"cid":..,"tcid":..,"pack":"<加密内容>"}；
 * i = 1 表示用通用密钥加密（扫描、绑定），0 表示用设备私钥加密
 */
public class PackInfoBean {
    private String t = "pack";
    private int i;
    private long uid;
    /**
     * An empty cid makes ReceiveData find the device by source IP and port among devices that have
     * sub devices, instead of by map key.
     */
    private String cid;
    private String tcid;
    private String pack;

    public String getT() {
        return t;
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTcid() {
        return tcid;
    }

    public void setTcid(String tcid) {
        this.tcid = tcid;
    }

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }
}
