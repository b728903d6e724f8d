/*
 * Plain holder of ssid, psw and host, with getters and setters and no checks. Any field left unset
 * stays null.
 */
package com.talveren.greeplus.sdk.bean;

/**
 * AP 配网时发给模块的家庭WiFi：ssid、psw 和服务器域名 host
 */
public class ConfigInfoBean {
    private String ssid;
    private String psw;
    private String host;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

}
