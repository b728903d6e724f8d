/*
 * A retry follows only if a different token is stored before this method returns.
 */
package com.calsalio.basic.data.http.okhttp.listener;

/**
 * 云端返回令牌过期时调用（在请求线程上），刷新令牌后请求会用新令牌重发一次。
 */
public interface OnAccessTokenExpiredListener {
    void onAccessTokenExpired(String errorLogin);
}
