/*
 * Request body naming the machine by its code and listing the parts to measure as strings; both
 * are null until set, and no count or format is checked here.
 */
package com.cylezo.t11.bean.net.req;

import java.util.List;

/**
 * 校准（测量气囊电压）的请求体（POST elf/api/aiMattressT11/config/measure）。
 */
public class MeasurePressureBean {
    private String machineCode;
    private List<String> parts;

    public String getMachineCode() {
        return machineCode;
    }

    public void setMachineCode(String machineCode) {
        this.machineCode = machineCode;
    }

    public List<String> getParts() {
        return parts;
    }

    public void setParts(List<String> parts) {
        this.parts = parts;
    }

}
