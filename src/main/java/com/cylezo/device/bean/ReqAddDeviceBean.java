/*
 * Serializable bean for adding a device. It holds a family id, a name, a MAC plus separate btMac
 * and wifiMac values, a machine info number, a code and code type, a ticket with randStr, latitude
 * and longitude as strings, and an ExtendParam holding a list of integer components.
 */
package com.cylezo.device.bean;

import java.io.Serializable;
import java.util.List;

/**
 * ExtendParam implements Serializable too, because a non-serializable, non-transient field would
 * make serialization throw NotSerializableException. No serialVersionUID is declared, so the JVM
 * derives one from the class shape, and adding or removing a field makes older serialized copies
 * unreadable.
 */
public class ReqAddDeviceBean implements Serializable {
    private int familyId;
    private String name;
    private String mac;
    private String machineInfoNo;

    private String ticket;
    private String code;
    private String machineCodeType;
    /**
     * The coordinates are kept as strings, so no numeric range or format is checked here.
     */
    private String latitudeStr;
    private String longitudeStr;
    private String randStr;

    public String getRandStr() {
        return randStr;
    }

    public void setRandStr(String randStr) {
        this.randStr = randStr;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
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

    /**
     * Null until setExtendParam is called; for the whole request to serialize, the List it holds
     * must itself be serializable, as ArrayList is.
     */
    private ExtendParam extendParam;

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

    private String btMac;
    private String wifiMac;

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
     * Static nested class, so serializing it does not pull in an outer ReqAddDeviceBean instance.
     */
    public static class ExtendParam implements Serializable {
        private List<Integer> components;

        public List<Integer> getComponents() {
            return components;
        }

        public void setComponents(List<Integer> components) {
            this.components = components;
        }
    }
}
