/*
 * Parsed scan reply for a main device. onDevicePack copies its fields into a DeviceBean keyed by
 * mac, or refreshes the existing one.
 */
package com.talveren.greeplus.sdk.bean;

/**
 * 扫描回包（t = dev）：设备信息
 */
public class ScanDeviceBean {
    private String t;
    private String mac;
    /**
     * Any value that begins with 90 is rewritten to 9000 before a new device stores it; for
     * example, 90ab becomes 9000.
     */
    private String mid;
    /**
     * If the mac is not yet in the map, a lock equal to ProtocolVersion.protocolVersion means the
     * device is not added.
     */
    private int lock;
    private String brand;
    private String catalog;
    private String vender;
    /**
     * A positive value turns on sub-device handling for this device.
     */
    private int subCnt;
    /**
     * Hex text: the first 26 characters are read as 13 byte pairs and turned into characters.
     * Fewer than 26 characters, or a result that is not hex, gives the thirteen-zero fallback.
     */
    private String bc;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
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

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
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

    public int getSubCnt() {
        return subCnt;
    }

    public void setSubCnt(int subCnt) {
        this.subCnt = subCnt;
    }

    public String getBc() {
        return bc;
    }

    public void setBc(String bc) {
        this.bc = bc;
    }

}
