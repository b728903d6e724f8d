/*
 * Carries the code and message fields shared by the response beans; isOk reports success by
 * comparing code with "OK".
 */
package com.cylezo.rentevia_common.base;

import java.io.Serializable;

/**
 * 接口的返回基类：{"code":"OK","message":"...","obj":...}，obj由子类声明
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
     * 请求成功时code为"OK"
     */
    public boolean isOk() {
        // Calling equals on the literal makes a null code give false instead of throwing.
        return "OK".equals(code);
    }
}
