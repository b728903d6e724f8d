/*
 * Request payload for adding a device: family id, MAC values, code, machine info number, code
 * type, name, ticket, random string, coordinates and an extended parameter holding integer
 * components. Both this class and the nested ExtendParam are Serializable, so the whole object,
 * including extendParam, can go through Java serialization.
 */
package com.cylezo.configdevice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding,
 * removing or retyping fields changes it.
 */
public class ReqAddDeviceBean implements Serializable{
    /**
     * An unset familyId reads as 0.
     */
    private int familyId;
    private String mac;
    private String code;
    private String machineInfoNo;
    private String machineCodeType;
    private ExtendParam extendParam;
    private String ticket;
    private String randStr;
    private String name;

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

    /**
     * Reads a field declared further down; methods may use fields declared later in the class.
     */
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

    /**
     * Coordinates are kept as strings, not parsed numbers.
     */
    private String longitudeStr;//经度
    private String latitudeStr;//纬度

    /**
     * Must stay Serializable: serializing the outer object reaches this field, and a
     * non-serializable type here would fail once extendParam is set.
     */
    public static class ExtendParam implements Serializable{

        private List<Integer> components;

        public List<Integer> getComponents() {
            return components;
        }

        public void setComponents(List<Integer> components) {
            this.components = components;
        }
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

    /**
     * Kept apart from mac; no code here copies one into another.
     */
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
}
