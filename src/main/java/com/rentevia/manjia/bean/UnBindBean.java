/*
 * Result of removing a device from a scene; isOk compares code with UnbindKeyBean.SUCCESS_CODE.
 */
package com.rentevia.manjia.bean;

/**
 * 从场景中移除设备的返回：code 为数字状态码，200 成功
 */
public class UnBindBean {

    private int code;

    public int getCode() {
        return code;
    }

    public boolean isOk() {
        return code == UnbindKeyBean.SUCCESS_CODE;
    }
}
