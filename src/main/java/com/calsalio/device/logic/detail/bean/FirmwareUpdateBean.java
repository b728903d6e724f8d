/*
 * Serializable result of DetailApi.checkFirewareVerion; its deviceVersionId names the release in
 * the later confirm and progress requests.
 */
package com.calsalio.device.logic.detail.bean;

import java.io.Serializable;

/**
 * 固件版本检查结果：newDeviceVersion 为空表示没有新版本。
 */
public class FirmwareUpdateBean implements Serializable {
    private String deviceVersionId;
    private String oldDeviceVersion;
    private String newDeviceVersion;
    private String releaseNote;

    public String getDeviceVersionId() {
        return deviceVersionId;
    }

    public String getOldDeviceVersion() {
        return oldDeviceVersion;
    }

    public String getNewDeviceVersion() {
        return newDeviceVersion;
    }
}
