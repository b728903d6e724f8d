package com.cylezo.rentevia_common.base;

import java.io.Serializable;

/**
 * 新接口的返回基类：{"code":"OK","msg":"...","data":...}，data由子类声明
 */
public class NewBaseBean implements Serializable {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /** The message to show, as the home screen reads it. */
    public String getMessage() {
        return msg;
    }

    /** The message to show, as the device-user screens read it. */
    public String getMessageStr() {
        return msg;
    }

    /**
     * 请求成功时code为"OK"
     */
    public boolean isOk() {
        return "OK".equals(code);
    }
}
