/*
 * Listens for adapter state broadcasts and, when the adapter is off or turning off, closes every
 * registered ViseBluetooth and sends each a disconnect report.
 */
package com.calsalio.bluetoothbase.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calsalio.bluetoothbase.ViseBluetooth;
import com.calsalio.bluetoothbase.utils.BleLog;

/**
 * 系统蓝牙开关：关闭时断开 SDK 的所有蓝牙连接。
 */
public class BluetoothBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        // If the extra is missing, the ERROR default matches neither off state, so nothing
        // happens.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        BleLog.i("bluetooth state " + state);
        // Acting already on TURNING_OFF empties the registry, so the later STATE_OFF broadcast
        // finds nothing left to report.
        if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF) {
            ViseBluetooth.onBluetoothOff();
        }
    }
}
