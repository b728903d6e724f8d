package com.calsalio.basic.constact;

/**
 * 应用在云平台的身份与服务器环境，由 AppDelegate 设置。
 */
public class AppConstant {
    public static String APPID = "";
    public static String APP_SECRET = "";
    /**
     * 服务器环境：0 正式，1 预发布，2 测试（写入配网数据，设备据此连接对应环境）。
     */
    public static int hostType = 0;
}
