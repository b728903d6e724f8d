/*
 * Builds the api section of a cloud request from an app id and a key. The three-argument
 * constructor also stores the time t and derives vc as the MD5 of the key, an underscore and t.
 * The two-argument constructor leaves both of them null, and no setter exists for either.
 */
package com.talveren.greeplus.sdk.bean;

import com.talveren.greeplus.sdk.util.MD5Util;

/**
 * 云端接口的 api 段：appId、时间 t 与校验 vc（appKey 不随请求发出，只参与 vc）
 */
public class APIInfoBean {
    private String appId;
    /**
     * transient keeps the key out of Java serialization and out of Gson's default output.
     */
    private transient String appKey;
    private String t;
    private String vc;

    public APIInfoBean(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public APIInfoBean(String t, String appId, String appKey) {
        this.t = t;
        this.appId = appId;
        this.appKey = appKey;
        // Example: key K and t 100 hash the text K_100; a null key becomes the text null in that
        // input.
        this.vc = MD5Util.MD5(appKey + "_" + t);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
