/*
 * Public holder of the four values used to open a report list: the page name, the device name, the
 * machine code and the part code. One constructor sets all four.
 */
package com.cylezo.common.event;

public class OpenReportListEvent {
    public String pageName;
    public String deviceName;
    public String machineCode;
    public String machineEntityPartCode;

    public OpenReportListEvent(String pageName, String deviceName, String machineCode, String machineEntityPartCode) {
        this.pageName = pageName;
        this.deviceName = deviceName;
        this.machineCode = machineCode;
        this.machineEntityPartCode = machineEntityPartCode;
    }
}
