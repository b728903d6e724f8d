/*
 * Request body for adding or binding a device, filled through setters and nothing else. It holds
 * flat identity fields (codes, MACs, names, model number, code type, firmware version, location
 * strings, ticket and randStr) and three nested parts: a ConfigBean with the device name and Wi-Fi
 * name, an ExtendParam with one string, and a list of PartsBean codes. The outer class and every
 * nested class implement Serializable, so the whole object can go into an Intent or Bundle as long
 * as the parts list is itself a serializable List. No field is checked or given a default beyond
 * Java's own: 0 for ints, null otherwise.
 */
package com.cylezo.configdevice.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 添加/绑定设备的请求体（配网成功后提交给服务器）
 */
public class RequestAddDeviceBean implements Serializable {
    /**
     * id and familyId are primitives, so an unset value is 0 and looks the same as a real 0.
     */
    private int id;
    private int familyId;
    /**
     * code, mac, wifiMac and btMac are independent strings; none is derived from another here.
     */
    private String code;
    private String mac;
    private String wifiMac;
    private String btMac;
    private String name;
    private String bluetoothName;
    private String machineInfoNo;
    private String machineCodeType;
    private String programVersion;
    /**
     * Longitude and latitude are held as strings, so the caller fixes their format and precision.
     */
    private String longitudeStr;//经度
    private String latitudeStr;//纬度
    /**
     * ticket and randStr are set separately, with nothing here checking that both are present.
     */
    private String ticket;
    private String randStr;
    private ConfigBean config;
    private ExtendParam extendParam;
    /**
     * A null list and an empty list stay distinct; this class never turns one into the other.
     */
    private List<PartsBean> parts;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFamilyId() {
        return familyId;
    }

    public void setFamilyId(int familyId) {
        this.familyId = familyId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public String getBtMac() {
        return btMac;
    }

    public void setBtMac(String btMac) {
        this.btMac = btMac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public String getMachineInfoNo() {
        return machineInfoNo;
    }

    public void setMachineInfoNo(String machineInfoNo) {
        this.machineInfoNo = machineInfoNo;
    }

    public String getMachineCodeType() {
        return machineCodeType;
    }

    public void setMachineCodeType(String machineCodeType) {
        this.machineCodeType = machineCodeType;
    }

    public String getProgramVersion() {
        return programVersion;
    }

    public void setProgramVersion(String programVersion) {
        this.programVersion = programVersion;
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

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getRandStr() {
        return randStr;
    }

    public void setRandStr(String randStr) {
        this.randStr = randStr;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public ExtendParam getExtendParam() {
        return extendParam;
    }

    public void setExtendParam(ExtendParam extendParam) {
        this.extendParam = extendParam;
    }

    public List<PartsBean> getParts() {
        return parts;
    }

    public void setParts(List<PartsBean> parts) {
        this.parts = parts;
    }

    @Override
    public String toString() {
        // Prints only code, mac and machineInfoNo; the other fields, ticket and randStr among
        // them, never appear, and a null field prints as null.
        return "RequestAddDeviceBean{code='" + code + "', mac='" + mac + "', machineInfoNo='" + machineInfoNo + "'}";
    }

    /**
     * 设备配置：名称和所连的家庭WiFi
     */
    public static class ConfigBean implements Serializable {
        /**
         * Both fields are nullable and unchecked; the two-argument constructor sets them together.
         */
        private String name;
        private String wifiName;

        /**
         * Declaring the two-argument constructor removes Java's implicit no-argument one, so it is
         * written out for code that builds an empty object and fills it with setters.
         */
        public ConfigBean() {
        }

        public ConfigBean(String name, String wifiName) {
            this.name = name;
            this.wifiName = wifiName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getWifiName() {
            return wifiName;
        }

        public void setWifiName(String wifiName) {
            this.wifiName = wifiName;
        }
    }

    /**
     * 扩展参数（电动床类型号、设备IP）
     */
    public static class ExtendParam implements Serializable {
        /**
         * One opaque string; this class does not split or parse it.
         */
        private String param;

        /**
         * Written out for the same reason as ConfigBean's no-argument constructor.
         */
        public ExtendParam() {
        }

        public ExtendParam(String param) {
            this.param = param;
        }

        public String getParam() {
            return param;
        }

        public void setParam(String param) {
            this.param = param;
        }
    }

    /**
     * 设备部件（T11 主/从）："MAC####Master"
     */
    public static class PartsBean implements Serializable {
        /**
         * Stored as one string; the parts of the documented format are not split apart here.
         */
        private String code;

        public PartsBean() {
        }

        public PartsBean(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
