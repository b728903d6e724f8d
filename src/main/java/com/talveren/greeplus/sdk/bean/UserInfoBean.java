/*
 * Plain holder of a user id, a home id and a token, with no checks. The two ids are primitives
 * that read 0 until set, while the token stays null.
 */
package com.talveren.greeplus.sdk.bean;

/**
 * 格力平台用户：userId、homeId 和 greeToken
 */
public class UserInfoBean {
    private long userId;
    private long homeId;
    private String greeToken;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getGreeToken() {
        return greeToken;
    }

    public void setGreeToken(String greeToken) {
        this.greeToken = greeToken;
    }

}
