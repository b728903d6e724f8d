/*
 * Serializable token pair that the refresh call returns and TokenManager stores; expiresIn is in
 * seconds and appears only in toString.
 */
package com.calsalio.basic.data.api.token.model;

import java.io.Serializable;

/**
 * 云端访问令牌。
 */
public class AuthModel implements Serializable {
    /**
     * Read through TokenManager by HetParamsMerge, and compared by OkHttpManager to decide whether
     * a retry would send a different token.
     */
    private String accessToken;
    private String refreshToken;
    /** 有效期（秒） */
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @Override
    public String toString() {
        return "AuthModel{accessToken='" + accessToken + "', refreshToken='" + refreshToken + "', expiresIn=" + expiresIn + '}';
    }
}
