/*
 * Resolves the current cloud base address at call time through AppDelegate, so a change of
 * environment takes effect on the next call; the two scheme helpers derive their result from that
 * same address.
 */
package com.calsalio.basic.constact;

import com.calsalio.basic.AppDelegate;

/**
 * 云平台各环境的地址；当前地址由 AppDelegate 决定（环境切换页选择的环境优先于代码设置的环境）。
 */
public class AppGlobalHost {
    /** 正式环境 */
    public static final String RELEASE_HOST = "https://api.cloud.example";
    /** 预发布环境 */
    public static final String PRE_HOST = "https://pre-api.cloud.example";
    /** 测试环境 */
    public static final String TEST_HOST = "https://test-api.cloud.example";

    /**
     * 当前服务器地址（带协议，无末尾斜杠）。
     */
    public static String getHost() {
        return AppDelegate.getHost();
    }

    public static String getHttps() {
        return withScheme("https://");
    }

    public static String getHttp() {
        return withScheme("http://");
    }

    /**
     * Drops the text up to and including the first "://" (hence index + 3) and puts the given
     * scheme in front; a host with no "://" keeps all of its text behind the new scheme.
     */
    private static String withScheme(String scheme) {
        String host = getHost();
        int index = host.indexOf("://");
        return scheme + (index >= 0 ? host.substring(index + 3) : host);
    }
}
