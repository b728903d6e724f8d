/*
 * Immutable event holding one result string, set by the constructor and read back through
 * getResult.
 */
package com.cylezo.common.event;

/**
 * 设备验证（验证码）完成，result 为带 ticket/randStr 的绑定请求 JSON
 */
public class CheckDeviceResult {
    private final String result;

    public CheckDeviceResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
