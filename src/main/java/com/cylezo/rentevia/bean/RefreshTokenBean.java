package com.cylezo.rentevia.bean;

/**
 * 刷新 token 接口的返回（调用方不读取其中字段）
 */
public class RefreshTokenBean {
}
