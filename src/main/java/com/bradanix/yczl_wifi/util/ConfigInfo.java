/*
 * Defines the integer status codes for the master and salve connection stages (wifi, server,
 * parameter setup), each with a success, failure and timeout value. All eighteen values are
 * distinct, so one int identifies both the stage and its outcome.
 */
package com.bradanix.yczl_wifi.util;

/**
 * In every group the timeout code is the failure code times ten (12→120, 14→140, 20→200, 22→220,
 * 24→240, 40→400), which keeps timeouts out of the two-digit range that success and failure codes
 * share.
 */
public class ConfigInfo {

    /**
     * 主页一代连接wifi参数超时的
     */
    public final static int MASTER_WIFI_CONNECT_TIME_OUT_STATUS = 120;
    /**
     * 主页一代连接wifi参数失败
     */
    public final static int MASTER_WIFI_CONNECT_FAILURE_STATUS = 12;
    /**
     * 主页一代连接wifi参数成功
     */
    public final static int MASTER_WIFI_CONNECT_SUCCESS_STATUS  = 11;
    /**
     * 主页一代连接服务器参数超时的
     */
    public final static int MASTER_SERVER_CONNECT_TIME_OUT_STATUS = 140;
    /**
     * 主页一代连接服务器参数失败
     */
    public final static int MASTER_SERVER_CONNECT_FAILURE_STATUS = 14;
    /**
     * 主页一代连接服务器参数成功
     */
    public final static int MASTER_SERVER_CONNECT_SUCCESS_STATUS = 13;
    /**
     * 主页一代参数配置超时的
     */
    public final static int MASTER_CONNECT_PARAMETER_TIME_OUT_STATUS = 200;
    /**
     * 主页一代参数配置失败
     */
    public final static int MASTER_CONNECT_PARAMETER_FAILURE_STATUS = 20;
    /**
     * 主页一代参数配置成功
     */
    public final static int MASTER_CONNECT_PARAMETER_SUCCESS_STATUS = 10;

    /**
     * 从页一代连接wifi超时的
     */
    public final static int SALVE_WIFI_CONNECT_TIME_OUT_STATUS = 220;
    /**
     * 从页一代连接wifi失败
     */
    public final static int SALVE_WIFI_CONNECT_FAILURE_STATUS = 22;
    /**
     * 从页一代连接wifi成功
     */
    public final static int SALVE_WIFI_CONNECT_SUCCESS_STATUS = 21;
    /**
     * 从页一代连接服务器超时的
     */
    public final static int SALVE_SERVER_CONNECT_TIME_OUT_STATUS = 240;
    /**
     * 从页一代连接服务器失败
     */
    public final static int SALVE_SERVER_CONNECT_FAILURE_STATUS = 24;
    /**
     * 从页一代连接服务器成功
     */
    public final static int SALVE_SERVER_CONNECT_SUCCESS_STATUS = 23;
    /**
     * 从页一代参数设置超时的
     */
    public final static int SALVE_CONNECT_PARAMETER_TIME_OUT_STATUS = 400;
    /**
     * 从页一代参数设置失败
     */
    public final static int SALVE_CONNECT_PARAMETER_FAILURE_STATUS = 40;
    /**
     * 从页一代参数设置成功
     */
    public final static int SALVE_CONNECT_PARAMETER_SUCCESS_STATUS = 30;

}
