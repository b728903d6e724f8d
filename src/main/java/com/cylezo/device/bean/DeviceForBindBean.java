/*
 * Mutable record for one device: numeric id, device number, MAC, display name, master and
 * sleep-device flags, part code, icon URL and a code string. The fields are public, so callers can
 * read or write them directly as well as through the accessors.
 */
package com.cylezo.device.bean;

public class DeviceForBindBean {
    /**
     * Primitive fields default to 0 and false when never set.
     */
    public int id;
    public String deviceNo;
    public String mac;
    public String deviceName;
    /**
     * The boolean accessors use the isX/setX form, so the JavaBeans property names are master and
     * sleepDevice, not isMaster and isSleepDevice.
     */
    public boolean isMaster;
    public String partCode;
    public String iconUrl;
    public boolean isSleepDevice;
    public String code;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public void setMaster(boolean master) {
        isMaster = master;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getPartCode() {
        return partCode;
    }

    public void setPartCode(String partCode) {
        this.partCode = partCode;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isSleepDevice() {
        return isSleepDevice;
    }

    public void setSleepDevice(boolean sleepDevice) {
        isSleepDevice = sleepDevice;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Leaves out partCode and iconUrl; a null string prints as 'null' inside the quotes, for
     * example mac='null'.
     */
    @java.lang.Override
    public String toString() {
        return "DeviceForBindBean{" +
                "id=" + id +
                ", deviceNo='" + deviceNo + '\'' +
                ", mac='" + mac + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", isMaster=" + isMaster +
                ", code='" + code + '\'' +
                ", isSleepDevice=" + isSleepDevice +
                '}';
    }
}
