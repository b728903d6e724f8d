package com.cylezo.common.config.authLogin;

/**
 * 一键登录授权页配置，页面销毁时 release 释放
 */
public abstract class AuthPageConfig {
    public abstract void release();
}
