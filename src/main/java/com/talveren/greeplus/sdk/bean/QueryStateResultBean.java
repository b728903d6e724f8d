/*
 * Parsed status reply in which cols and dat are parallel lists: position n of dat holds the value
 * of column n. dat holds Objects because numbers such as 1.0 and empty-string placeholders both
 * end up in it, and DeviceManager pads it in place.
 */
package com.talveren.greeplus.sdk.bean;

import java.util.List;

/**
 * 状态回包（t = dat）：列名 cols 与取值 dat
 */
public class QueryStateResultBean {
    private String t;
    private String mac;
    private List<String> cols;
    private List<Object> dat;

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public List<String> getCols() {
        return cols;
    }

    public void setCols(List<String> cols) {
        this.cols = cols;
    }

    public List<Object> getDat() {
        return dat;
    }

    public void setDat(List<Object> dat) {
        this.dat = dat;
    }

}
