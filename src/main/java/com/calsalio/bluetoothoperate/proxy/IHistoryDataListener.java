/*
 * Receives the outcome of a history download: the joined records on success, or a message and
 * state code on failure.
 */
package com.calsalio.bluetoothoperate.proxy;

public interface IHistoryDataListener {
    /**
     * 全部历史记录收齐，data 为各条记录按序拼接。
     */
    void receiveFinish(byte[] data);

    void onFail(String message, int state);
}
