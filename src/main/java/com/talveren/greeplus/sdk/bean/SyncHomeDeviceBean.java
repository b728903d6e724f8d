/*
 * Request body wrapping the api section, the user's uid and token, and a list of SyncHomeDevice
 * entries. check derives datVc from the static ApiClient.apiKey together with token and uid, so it
 * must run after those are set and again if they change. The device list does not take part in the
 * hash.
 */
package com.talveren.greeplus.sdk.bean;

import com.talveren.greeplus.sdk.http.ApiClient;
import com.talveren.greeplus.sdk.util.MD5Util;

import java.util.List;

/**
 * 把配网成功的设备绑定到用户家庭（/App/BindDev）
 */
public class SyncHomeDeviceBean {
    private APIInfoBean api;
    private long uid;
    private String token;
    private List<SyncHomeDevice> devs;
    public String datVc;

    /**
     * 计算校验 datVc：MD5(apiKey_token_uid)
     */
    public void check() {
        // Example: key K, token abc and uid 42 hash the text K_abc_42; a null token becomes the
        // text null in that input.
        datVc = MD5Util.MD5(ApiClient.apiKey + "_" + token + "_" + uid);
    }

    public APIInfoBean getApi() {
        return api;
    }

    public void setApi(APIInfoBean api) {
        this.api = api;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<SyncHomeDevice> getDevs() {
        return devs;
    }

    public void setDevs(List<SyncHomeDevice> devs) {
        this.devs = devs;
    }

    public String getDatVc() {
        return datVc;
    }

    public void setDatVc(String datVc) {
        this.datVc = datVc;
    }
}
