/*
 * One element of a sub-device list reply. addSubDevices copies its name, mac, mid, model and lock
 * into a DeviceBean that takes its address, cid and key from the parent.
 */
package com.talveren.greeplus.sdk.bean;

/**
 * 子设备列表中的一项
 */
public class SubDeviceBean {
    private String mac;
    /**
     * Normalised before storage: a value that starts with 60 (except 605d), or that ends with 60,
     * becomes 6000, unless it is exactly 60.
     */
    private String mid;
    private String name;
    private String model;
    private int lock;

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

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

}
