/*
 * Immutable settings for one upgrade, passed to IOtaManager.prepare: target MAC, firmware file
 * path and SpeedType.
 */
package com.calsalio.hetbleotasdk.model;

/**
 * 一次升级：设备 MAC、固件文件路径、传输速度。
 */
public class OtaConfig {
    private final String mac;
    private final String filePath;
    private final SpeedType speedType;

    public OtaConfig(String mac, String filePath, SpeedType speedType) {
        this.mac = mac;
        this.filePath = filePath;
        this.speedType = speedType;
    }

    public String getMac() {
        return mac;
    }

    public String getFilePath() {
        return filePath;
    }

    public SpeedType getSpeedType() {
        return speedType;
    }
}
