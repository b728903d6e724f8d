/*
 * Immutable event pairing a device mac with a part code; both are fixed in the constructor and
 * only read through getters.
 */
package com.cylezo.common.event;

/**
 * 打开某台设备（某一侧）的睡眠报告
 */
public class DeviceInfoForJumpEvent {
    private final String mac;
    private final String partCode;

    public DeviceInfoForJumpEvent(String mac, String partCode) {
        this.mac = mac;
        this.partCode = partCode;
    }

    public String getMac() {
        return mac;
    }

    public String getPartCode() {
        return partCode;
    }
}
