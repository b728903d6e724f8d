/*
 * Constants for the mall H5 page: the JavaScript bridge object name, a sentinel token, one base
 * address per deployment, and the ENV values a host reports through IMallTemplate.
 */
package com.rentevia.deruccimallwebview.config;

/**
 * 商城 H5 的地址、JS 通道名与环境
 */
public class KeyConfig {
    /**
     * 未登录时的 token，setToken 遇到它不通知 H5
     */
    public static final String NULL_TOKEN = "";

    /**
     * H5 调用原生方法所用的对象名
     */
    public static final String JS_CANAL = "android";

    /**
     * The class holds no mapping from ENV values to these constants, so adding an ENV value adds
     * no address here.
     */
    public static final String H5_URL = "https://mall.vendor.example";
    public static final String H5_URL_DEV = "http://dev-mall.vendor-lan.example";
    public static final String H5_URL_UAT = "https://test-mall.vendor.example";
    public static final String H5_URL_TEST = "http://test-mall.vendor-lan.example";
    public static final String H5_HW_URL_UAT = "https://hw-mall.vendor.example";
    public static final String H5_HT_URL_UAT = "https://ht-mall.vendor.example";

    public enum ENV {
        PROD, UAT, DEV, TEST, HW, HT
    }
}
