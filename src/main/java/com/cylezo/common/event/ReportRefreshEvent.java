/*
 * Says whether report data should refresh, optionally for one MAC. mac defaults to an empty string
 * and isRefresh defaults to true.
 */
package com.cylezo.common.event;

/**
 * Description : 测量报告刷新
 */
public class ReportRefreshEvent {
    private String mac = "";
    private boolean isRefresh = true;

    public ReportRefreshEvent() {
    }

    public ReportRefreshEvent(String mac) {
        this.mac = mac;
    }

    public ReportRefreshEvent(String mac, boolean isRefresh) {
        this.mac = mac;
        this.isRefresh = isRefresh;
    }

    /**
     * Keeps mac empty, so this form sets only the flag. The no-argument form gives an empty mac
     * and true.
     */
    public ReportRefreshEvent(boolean refresh) {
        isRefresh = refresh;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        // The no-argument form prints as ReportRefreshEvent{mac='', isRefresh=true}.
        return "ReportRefreshEvent{" +
                "mac='" + mac + '\'' +
                ", isRefresh=" + isRefresh +
                '}';
    }
}
