/*
 * Mutable data holder for a device-add request: text identifiers and MAC strings, coordinates kept
 * as strings, an int family id and a nested list of integer components. No field is checked or
 * given a default, so the strings and extendParam stay null until set. Only setBluetoothName and
 * setSn return the instance, and every other setter returns void. A fluent chain must therefore
 * begin with those two and ends at the first void setter.
 */
package com.cylezo.sumian.bean;

import java.util.List;

public class ReqAddDeviceBean {

    private String bluetoothName;
    private String sn;
    /**
     * Coordinates are kept as text and never parsed here, so their format is whatever the caller
     * supplies.
     */
    private String longitudeStr;
    private String latitudeStr;
    /**
     * This field is a primitive, so an unset family id reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    private int familyId;
    private String mac;
    private ExtendParam extendParam;
    private String code;
    private String machineInfoNo;
    private String name;
    private String machineCodeType;
    private String btMac;
    private String wifiMac;

    public String getBluetoothName() {
        return bluetoothName;
    }

    public ReqAddDeviceBean setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
        return this;
    }

    public String getSn() {
        return sn;
    }

    public ReqAddDeviceBean setSn(String sn) {
        this.sn = sn;
        return this;
    }

    public String getLongitudeStr() {
        return longitudeStr;
    }

    public void setLongitudeStr(String longitudeStr) {
        this.longitudeStr = longitudeStr;
    }

    public String getLatitudeStr() {
        return latitudeStr;
    }

    public void setLatitudeStr(String latitudeStr) {
        this.latitudeStr = latitudeStr;
    }

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public ExtendParam getExtendParam() {
        return extendParam;
    }

    public void setExtendParam(ExtendParam extendParam) {
        this.extendParam = extendParam;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMachineInfoNo() {
        return machineInfoNo;
    }

    public void setMachineInfoNo(String machineInfoNo) {
        this.machineInfoNo = machineInfoNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMachineCodeType() {
        return machineCodeType;
    }

    public void setMachineCodeType(String machineCodeType) {
        this.machineCodeType = machineCodeType;
    }

    public String getBtMac() {
        return btMac;
    }

    public void setBtMac(String btMac) {
        this.btMac = btMac;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    /**
     * Wrapper for the component list. setComponents keeps the caller's list reference, so later
     * changes to that list show through getComponents.
     */
    public static class ExtendParam {
        private List<Integer> components;

        public List<Integer> getComponents() {
            return components;
        }

        public void setComponents(List<Integer> components) {
            this.components = components;
        }
    }
}
