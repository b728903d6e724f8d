/*
 * Makes a random UUID string, 36 characters long, used as a request packet id.
 */
package com.talveren.greeplus.sdk.util;

import java.util.UUID;

/**
 * 请求包编号
 */
public class IdUtil {
    public static String getUUid() {
        return UUID.randomUUID().toString();
    }
}
