/*
 * Request payload that pairs a machine code and a machine flag with five body measurements:
 * shoulder and waist widths, hip and neck circumferences and neck height. Every value, the
 * measurements included, is held as a string. Any number format or unit is therefore up to whoever
 * fills the object, and nothing here checks or converts it.
 */
package com.cylezo.measure.bean.net.req;

public class UploadRulerData {
    /**
     * Identifies the machine the measurements come from; it travels with machineFlag.
     */
    private String machineCode;
    /**
     * A measurement kept as text like the others; no unit is fixed by this class.
     */
    private String shoulderWidth;
    private String waistWidth;
    private String hipCircumference;
    private String neckHeight;
    private String neckCircumference;
    /**
     * Free-form string; no allowed values are enforced here.
     */
    private String machineFlag;

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public String getShoulderWidth() {
        return shoulderWidth;
    }

    public void setShoulderWidth(String shoulderWidth) {
        this.shoulderWidth = shoulderWidth;
    }

    public String getWaistWidth() {
        return waistWidth;
    }

    public void setWaistWidth(String waistWidth) {
        this.waistWidth = waistWidth;
    }

    public String getHipCircumference() {
        return hipCircumference;
    }

    public void setHipCircumference(String hipCircumference) {
        this.hipCircumference = hipCircumference;
    }

    public String getNeckHeight() {
        return neckHeight;
    }

    public void setNeckHeight(String neckHeight) {
        this.neckHeight = neckHeight;
    }

    public String getNeckCircumference() {
        return neckCircumference;
    }

    public void setNeckCircumference(String neckCircumference) {
        this.neckCircumference = neckCircumference;
    }

    public String getMachineFlag() {
        return machineFlag;
    }

    public void setMachineFlag(String machineFlag) {
        this.machineFlag = machineFlag;
    }
}
