/*
 * Plain holder of the login result with no logic. acaId is a long and undefinedPassword a
 * primitive, so unset fields read as 0 and false, which by the rule above means an active account
 * that has a password. Both tokens stay null until set.
 */
package com.cylezo.rentevia.bean;

/**
 * 登录接口返回的 obj：token、refreshToken；acaId 不为 0 时为待注销账号；undefinedPassword 为未设置密码
 */
public class LoginBean {
    private long acaId;
    private String token;
    private String refreshToken;
    private boolean undefinedPassword;

    public long getAcaId() {
        return acaId;
    }

    public void setAcaId(long acaId) {
        this.acaId = acaId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public boolean isUndefinedPassword() {
        return undefinedPassword;
    }

    public void setUndefinedPassword(boolean undefinedPassword) {
        this.undefinedPassword = undefinedPassword;
    }
}
