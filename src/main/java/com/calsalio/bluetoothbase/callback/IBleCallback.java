/*
 * T is the success payload type. ViseBluetooth passes either the characteristic or its bytes, with
 * state 0.
 */
package com.calsalio.bluetoothbase.callback;

import com.calsalio.bluetoothbase.exception.BleException;

/**
 * 一次蓝牙读、写、通知的结果。
 */
public interface IBleCallback<T> {
    void onSuccess(T data, int state);

    void onFailure(BleException exception);
}
