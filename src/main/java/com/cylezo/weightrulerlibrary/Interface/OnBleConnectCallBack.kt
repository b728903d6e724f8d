/*
 * Listener for a BLE device's connection lifecycle in the fastble types: start, failure with its
 * BleException, success with the BluetoothGatt and status, and disconnection with the
 * isActiveDisConnected flag.
 */
package com.cylezo.weightrulerlibrary.Interface

import android.bluetooth.BluetoothGatt
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException

/**
 * 蓝牙连接状态回调，由 WeightBleManager / RulerBleManager 分发
 */
interface OnBleConnectCallBack {
    fun onStartConnect()

    fun onConnectFail(bleDevice: BleDevice, exception: BleException)

    fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int)

    fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice, gatt: BluetoothGatt, status: Int)
}
