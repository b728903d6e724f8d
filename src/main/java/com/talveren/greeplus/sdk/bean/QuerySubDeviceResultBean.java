/*
 * Parsed sub-device list reply. DeviceManager.addSubDevices walks list directly and creates or
 * refreshes one map entry per element, keyed sub mac@parent mac.
 */
package com.talveren.greeplus.sdk.bean;

import java.util.List;

/**
 * 子设备列表回包（t = subList）
 */
public class QuerySubDeviceResultBean {
    private String t;
    private String mac;
    private List<SubDeviceBean> list;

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

    public List<SubDeviceBean> getList() {
        return list;
    }

    public void setList(List<SubDeviceBean> list) {
        this.list = list;
    }

}
