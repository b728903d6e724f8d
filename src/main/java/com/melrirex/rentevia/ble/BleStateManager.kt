/*
 * Keeps the current Bluetooth and connection state code in a shared singleton and pushes every
 * change to registered listeners in registration order.
 */
package com.melrirex.rentevia.ble

class BleStateManager private constructor() {

    companion object {
        const val BLE_ON = 1
        const val BLE_OFF = 2

        const val START_CONNECT = 3
        const val DEV_CONNECTED = 4
        const val DEV_DISCONNECTED = 5
        const val DEV_CONNECTED_FAIL = 6

        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BleStateManager()
        }
    }

    private val bleStateListeners = ArrayList<BleStateListener>()

    /**
     * Starts as BLE_OFF until the receiver or GATT callback sets a state; isConnect is true only
     * for DEV_CONNECTED.
     */
    var curStatue = BLE_OFF

    fun isConnect():Boolean{
        return curStatue == DEV_CONNECTED
    }

    fun registerBleStateListener(listener:BleStateListener){
        bleStateListeners.add(listener)
    }

    fun unRegisterBleStateListener(listener:BleStateListener){
        bleStateListeners.remove(listener)
    }

    fun setBleState(state:Int){
        curStatue = state
        bleStateListeners.forEach {
            // A listener that throws does not stop later listeners from being notified.
            try {
                it.onStateChange(state)
            } catch (e:Exception){
                e.printStackTrace()
            }
        }
    }



}
