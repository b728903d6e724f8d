/*
 * Response envelope carrying a status code and a message, extended by the response beans that add
 * an obj payload.
 */
package com.cylezo.common.bean;

import java.io.Serializable;

/**
 * 接口返回的公共部分：code 为 "OK" 表示成功，message 为服务端提示
 */
public class BaseBean implements Serializable {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The comparison is case-sensitive, and a null code yields false rather than throwing.
     */
    public boolean isOk() {
        return "OK".equals(code);
    }
}
