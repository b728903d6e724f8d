/*
 * In ViseBluetooth, onConnectSuccess follows link-up and onReady follows successful service
 * discovery, so GATT operations should wait for onReady.
 */
package com.calsalio.bluetoothbase.callback;

import android.bluetooth.BluetoothGatt;

import com.calsalio.bluetoothbase.exception.BleException;

/**
 * 蓝牙设备连接状态。onReady 在服务发现完成后调用。
 */
public interface IDeviceConnectCallback {
    void onConnectSuccess(BluetoothGatt bluetoothGatt, int flags);

    void onReady();

    void onConnectFailure(BleException exception);

    void onDisconnect(String macAddress);

    void onReconnect(String macAddress);

    void onDenied(String macAddress);
}
