/*
 * Generic envelope for step and check-in responses that pairs a status code and message with a
 * typed payload in object.
 */
package com.cylezo.service_elf;

import java.io.Serializable;

/**
 * 计步/打卡接口的返回基类：{"code":1,"msg":"...","object":...}，code 为 1 表示成功
 */
public class BaseResponse<T> implements Serializable {

    /**
     * A code missing from the response stays 0, which is not 1 and so reads as failure.
     */
    private int code;
    private String msg;
    private T object;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getObject() {
        return object;
    }
}
