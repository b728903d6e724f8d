/*
 * Pairs a MAC with a machine entity part code. Both are given to the constructor and each can be
 * replaced through its setter.
 */
package com.cylezo.common.event;

public class LoadPartReport {

    private String mac;

    private String machineEntityPartCode;

    /**
     * Neither argument is checked, so null values are stored as given.
     */
    public LoadPartReport(String mac, String machineEntityPartCode) {
        this.mac = mac;
        this.machineEntityPartCode = machineEntityPartCode;
    }


    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMachineEntityPartCode() {
        return machineEntityPartCode;
    }

    public void setMachineEntityPartCode(String machineEntityPartCode) {
        this.machineEntityPartCode = machineEntityPartCode;
    }
}
