/*
 * Callbacks called on the handler thread after each decoded status packet.
 */
package com.melrirex.rentevia.ble

interface DevDataListener{
    fun onDevState1Reply()

    fun onDevState2Reply()
}
