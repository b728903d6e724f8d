/*
 * Public-field request for removing devices from a home. check reads token, uid and homeId at the
 * moment it is called, so it has to run after they are set, and again if any of them changes. The
 * mac list is not part of the hash.
 */
package com.talveren.greeplus.sdk.bean;

import com.talveren.greeplus.sdk.util.MD5Util;

import java.util.List;

/**
 * 从家庭解绑设备（/App/UnbindHomeDev）
 */
public class HomeUnBindDeviceBean {
    public APIInfoBean api;
    public long uid;
    public String token;
    public long homeId;
    public List<String> macs;
    public String datVc;

    /**
     * 计算校验 datVc：MD5(apiKey_token_uid_homeId)
     */
    public void check(String apiKey) {
        // Example: key K, token abc, uid 42 and homeId 7 hash the text K_abc_42_7; a null token or
        // key becomes the text null.
        datVc = MD5Util.MD5(apiKey + "_" + token + "_" + uid + "_" + homeId);
    }
}
