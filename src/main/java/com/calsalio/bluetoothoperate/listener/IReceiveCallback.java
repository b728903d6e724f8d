/*
 * Delivers parsed incoming data, or a failure text with a state number.
 */
package com.calsalio.bluetoothoperate.listener;

public interface IReceiveCallback<T> {
    void onReceive(T data, int type);

    void onReceiveFail(String message, int state);
}
