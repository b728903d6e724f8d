/*
 * Receives BleStateManager state codes, called on each setBleState with the new value.
 */
package com.melrirex.rentevia.ble

interface BleStateListener {
    fun onStateChange(state:Int)
}
