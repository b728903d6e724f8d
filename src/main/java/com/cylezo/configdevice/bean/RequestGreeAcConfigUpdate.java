/*
 * Request holding a machine code, a linkSleep flag and linkSleepConfig, which is kept as an opaque
 * string, so any structure inside it is built and read by callers.
 */
package com.cylezo.configdevice.bean;

public class RequestGreeAcConfigUpdate {
    private String machineCode;
    /**
     * Defaults to false; the is prefix on its getter follows the JavaBeans rule for boolean
     * properties.
     */
    private boolean linkSleep;
    private String linkSleepConfig;

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public boolean isLinkSleep() {
        return linkSleep;
    }

    public void setLinkSleep(boolean linkSleep) {
        this.linkSleep = linkSleep;
    }

    public String getLinkSleepConfig() {
        return linkSleepConfig;
    }

    public void setLinkSleepConfig(String linkSleepConfig) {
        this.linkSleepConfig = linkSleepConfig;
    }
}
