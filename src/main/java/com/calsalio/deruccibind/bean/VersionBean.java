/*
 * Holds a flag for whether a newer version exists, alongside the old and new version strings, as a
 * serializable record with a toString for logging. Nothing here compares the two strings or sets
 * the flag from them.
 */
package com.calsalio.deruccibind.bean;

import java.io.Serializable;

public class VersionBean implements Serializable{

    /**
     * Defaults to false, so an instance whose flag was never set reads as having no newer version.
     */
    private boolean existNewVersion;//是否存在新版本
    private String oldDeviceVersion;//旧的版本号
    private String newDeviceVersion;//最新版本号

    public boolean isExistNewVersion() {
        return existNewVersion;
    }

    public void setExistNewVersion(boolean existNewVersion) {
        this.existNewVersion = existNewVersion;
    }

    public String getOldDeviceVersion() {
        return oldDeviceVersion;
    }

    public void setOldDeviceVersion(String oldDeviceVersion) {
        this.oldDeviceVersion = oldDeviceVersion;
    }

    public String getNewDeviceVersion() {
        return newDeviceVersion;
    }

    public void setNewDeviceVersion(String newDeviceVersion) {
        this.newDeviceVersion = newDeviceVersion;
    }

    /**
     * Both version strings are wrapped in single quotes, so a null one prints as 'null'.
     */
    @Override
    public String toString() {
        return "VersionBean{" +
                "existNewVersion=" + existNewVersion +
                ", oldDeviceVersion='" + oldDeviceVersion + '\'' +
                ", newDeviceVersion='" + newDeviceVersion + '\'' +
                '}';
    }
}
