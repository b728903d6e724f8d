/*
 * Request body for updating a device. Its id and machine code are fixed at construction with no
 * setters for either, while machineInfoNo and name stay null unless set.
 */
package com.cylezo.sumian.bean;

/**
 * 修改设备信息的请求体（POST elf/V2.0/device/update/{id}）
 */
public class DeviceInfo {
    private int id;
    private String machineCode;
    private String machineInfoNo;
    private String name;

    public DeviceInfo(int id, String machineCode) {
        this.id = id;
        this.machineCode = machineCode;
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
}
