/*
 * Generic envelope that Gson fills from cloud replies; the type of data comes from the TypeToken
 * the caller passes, and SampleHeTHttpApi treats only code 0 as success, reporting any other code
 * together with msg as a failure.
 */
package com.calsalio.basic.model;

import java.io.Serializable;

/**
 * 云端接口的统一返回：code 为 0 表示成功，msg 为说明，data 为数据。
 */
public class ApiResult<T> implements Serializable {
    private int code;
    private String msg;
    private T data;

    public boolean isOk() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ApiResult{code=" + code + ", msg='" + msg + "', data=" + data + '}';
    }
}
