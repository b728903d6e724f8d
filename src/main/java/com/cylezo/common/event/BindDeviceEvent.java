/*
 * Carries a device bind or unbind change as three public, mutable fields set once by the
 * constructor.
 */
package com.cylezo.common.event;

/**
 * 主设备变更
 */
public class BindDeviceEvent {
    public boolean isBind;
    public String mac;
    public int type;

    public BindDeviceEvent(boolean isBind, String mac, int type) {
        this.isBind = isBind;
        this.mac = mac;
        this.type = type;
    }
}
