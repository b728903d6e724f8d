/*
 * Receives each packet that the send strategy lets through, once per valid packet.
 */
package com.calsalio.device.logic.control.callback;

/**
 * 发送策略放行一条数据时调用。
 */
public interface ISendDataStrategyCb<T> {
    void onSend(T data);
}
