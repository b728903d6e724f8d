/*
 * Reports a send's success with its data and state, or its failure message.
 */
package com.calsalio.bluetoothoperate.listener;

public interface ISendCallback<T> {
    void onSendSuccess(T data, int state);

    void onSendFail(String message, int state);
}
