/*
 * Forwards FastBle connection callbacks to BleStateManager as start, connected and failed states,
 * and after a successful connection opens the indicate channel through BleTransferController. One
 * lazily created instance is shared, so the same callback object serves every connect call that
 * passes it.
 */
package com.melrirex.rentevia.ble

import android.bluetooth.BluetoothGatt
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException

class BleGattCallbackImp private constructor() : BleGattCallback() {
    var device: BleDevice? = null

    companion object {
        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BleGattCallbackImp()
        }
    }

    override fun onStartConnect() {
        BleStateManager.INSTANCE.setBleState(BleStateManager.START_CONNECT)
    }

    override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
        BleStateManager.INSTANCE.setBleState(BleStateManager.DEV_CONNECTED_FAIL)
    }

    override fun onConnectSuccess(
        bleDevice: BleDevice?,
        gatt: BluetoothGatt?,
        status: Int
    ) {
        //连接成功后 打开指示通道
        BleStateManager.INSTANCE.setBleState(BleStateManager.DEV_CONNECTED)
        BleTransferController.INSTANCE.openBleIndicate()
    }

    override fun onDisConnected(
        isActiveDisConnected: Boolean,
        device: BleDevice?,
        gatt: BluetoothGatt?,
        status: Int
    ) {
        // Any disconnect, whether started by the app or not, reports DEV_CONNECTED_FAIL, which
        // also makes isConnect return false.
        BleStateManager.INSTANCE.setBleState(BleStateManager.DEV_CONNECTED_FAIL)
    }

}
