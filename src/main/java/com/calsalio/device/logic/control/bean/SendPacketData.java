/*
 * Pairs a JSON control payload with a callback object of any type, both fixed at construction;
 * DeviceSendDataStrategy checks the JSON and reports to the callback when it is an ICtrlCallback.
 */
package com.calsalio.device.logic.control.bean;

/**
 * 一条待发送的控制数据及其结果回调。
 */
public class SendPacketData<T> {
    private final String json;
    private final T callback;

    public SendPacketData(String json, T callback) {
        this.json = json;
        this.callback = callback;
    }

    public String getJson() {
        return json;
    }

    public T getCallback() {
        return callback;
    }
}
