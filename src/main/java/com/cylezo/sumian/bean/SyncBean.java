/*
 * Mutable data holder that pairs a machine code, an int type and a data string with two parallel
 * groups of serial number, hardware version and firmware version text, one for the monitor and one
 * for the sleeper. Only the monitor side has a type field. Setters return void and do no checks,
 * so unset strings read as null and an unset type reads as 0. toString is the only behaviour
 * beyond plain get and set.
 */
package com.cylezo.sumian.bean;

public class SyncBean {

    private String machineCode;
    /**
     * This field is a primitive int, so it defaults to 0 rather than null when never set.
     */
    private int type;
    private String data;
    private String monitorSn;
    private String sleeperSn;
    private String monitorType;
    private String monitorHwVersion;
    private String monitorFwVersion;
    private String sleeperHwVersion;
    private String sleeperFwVersion;

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMonitorSn() {
        return monitorSn;
    }

    public void setMonitorSn(String monitorSn) {
        this.monitorSn = monitorSn;
    }

    public String getSleeperSn() {
        return sleeperSn;
    }

    public void setSleeperSn(String sleeperSn) {
        this.sleeperSn = sleeperSn;
    }

    public String getMonitorType() {
        return monitorType;
    }

    public void setMonitorType(String monitorType) {
        this.monitorType = monitorType;
    }

    public String getMonitorHwVersion() {
        return monitorHwVersion;
    }

    public void setMonitorHwVersion(String monitorHwVersion) {
        this.monitorHwVersion = monitorHwVersion;
    }

    public String getMonitorFwVersion() {
        return monitorFwVersion;
    }

    public void setMonitorFwVersion(String monitorFwVersion) {
        this.monitorFwVersion = monitorFwVersion;
    }

    public String getSleeperHwVersion() {
        return sleeperHwVersion;
    }

    public void setSleeperHwVersion(String sleeperHwVersion) {
        this.sleeperHwVersion = sleeperHwVersion;
    }

    public String getSleeperFwVersion() {
        return sleeperFwVersion;
    }

    public void setSleeperFwVersion(String sleeperFwVersion) {
        this.sleeperFwVersion = sleeperFwVersion;
    }

    @Override
    public String toString() {
        // Every string field is wrapped in single quotes and type is printed bare. A null field
        // appears as 'null', which reads the same as the text "null". Example: machineCode "M1",
        // type 2 and all other fields null give SyncBean{machineCode='M1', type=2, data='null',
        // ...}.
        return "SyncBean{" +
                "machineCode='" + machineCode + '\'' +
                ", type=" + type +
                ", data='" + data + '\'' +
                ", monitorSn='" + monitorSn + '\'' +
                ", sleeperSn='" + sleeperSn + '\'' +
                ", monitorType='" + monitorType + '\'' +
                ", monitorHwVersion='" + monitorHwVersion + '\'' +
                ", monitorFwVersion='" + monitorFwVersion + '\'' +
                ", sleeperHwVersion='" + sleeperHwVersion + '\'' +
                ", sleeperFwVersion='" + sleeperFwVersion + '\'' +
                '}';
    }
}
