/*
 * Maps the two module kinds to their numeric codes, WIFI 1 and BLE 2, which getType returns.
 */
package com.calsalio.device.logic.bean;

/**
 * 设备通信模组类型（云端设备信息中的 moduleType）。
 */
public enum ModuleType {
    WIFI(1), BLE(2);

    private final int type;

    ModuleType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
