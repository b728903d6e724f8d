/*
 * Public data holder for a device bind outcome. The flag, MAC, device id and machine code default
 * to false, empty strings and 0.
 */
package com.cylezo.common.event;

public class BindDeviceResult {
    public boolean isBind = false;
    public String mac = "";
    public int deviceId = 0;

    public String machineCode="";

    public BindDeviceResult(boolean isBind, String mac, int deviceId) {
        this.isBind = isBind;
        this.mac = mac;
        this.deviceId = deviceId;
    }

    /**
     * The argument order puts machineCode before mac. The three-argument form leaves machineCode
     * empty.
     */
    public BindDeviceResult(boolean isBind,String machineCode, String mac, int deviceId) {
        this.isBind = isBind;
        this.mac = mac;
        this.deviceId = deviceId;
        this.machineCode=machineCode;
    }
}
