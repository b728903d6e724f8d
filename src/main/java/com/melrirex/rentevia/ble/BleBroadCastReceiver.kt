/*
 * Turns system Bluetooth adapter on and off broadcasts into BleStateManager states, so registered
 * listeners learn when the radio changes.
 */
package com.melrirex.rentevia.ble

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BleBroadCastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED == intent?.action) {
            val state = intent!!.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
            // Intermediate states such as turning on or off, and the default 0 when the extra is
            // missing, match no branch and are ignored.
            when (state) {
                BluetoothAdapter.STATE_OFF -> {
                    BleStateManager.INSTANCE.setBleState(BleStateManager.BLE_OFF)
                }
                BluetoothAdapter.STATE_ON -> {
                    BleStateManager.INSTANCE.setBleState(BleStateManager.BLE_ON)
                }
            }
        }
    }

}
