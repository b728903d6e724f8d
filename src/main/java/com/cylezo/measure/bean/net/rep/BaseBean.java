/*
 * Common response base with code and message; isOk tells success only by comparing code with the
 * exact string OK.
 */
package com.cylezo.measure.bean.net.rep;

/**
 * 接口返回基类：{"code":"OK","message":"...","obj":...}，obj 由子类声明
 */
public class BaseBean {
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
     * Because the constant comes first, a null code yields false instead of throwing, and the
     * match is case-sensitive.
     */
    public boolean isOk() {
        return "OK".equals(code);
    }
}
