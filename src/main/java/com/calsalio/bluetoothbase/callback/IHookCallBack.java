/*
 * Observer for raw bytes on their way out, read back, and received from the device.
 */
package com.calsalio.bluetoothbase.callback;

/**
 * 蓝牙收发数据的监听（调试用）。
 */
public interface IHookCallBack {
    void onWrite(byte[] data);

    void onRead(byte[] data);

    void onReceived(byte[] data);
}
