/*
 * Carries the control JSON that ProtocolManager.calcUpdateFlag reads, together with the device
 * type, subtype and MAC. Only json has a getter; the device fields can only be set here.
 */
package com.calsalio.xml.protocol.model;

/**
 * 下发给设备的控制数据及设备信息。
 */
public class PacketDataBean {
    private String json;
    private short deviceType;
    private byte deviceSubType;
    private String deviceMac;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setDeviceType(short deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceSubType(byte deviceSubType) {
        this.deviceSubType = deviceSubType;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }
}
