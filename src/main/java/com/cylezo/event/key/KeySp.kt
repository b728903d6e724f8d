/*
 * Holds string key constants that mostly equal their own names. MACHINE_CODE, FAMILY_ID and
 * WIFI_PSW repeat strings also found in KeyIntent.
 */
package com.cylezo.event.key

object KeySp {
    const val TOKEN = "TOKEN"
    const val LOGIN = "LOGIN"
    const val USER_ID = "USER_ID"
    const val GATEWAY_MAC = "GATEWAY_MAC"
    const val MACHINE_CODE = "MACHINE_CODE"
    const val WIFI_PSW = "WIFI_PSW"
    const val FAMILY_NAME = "FAMILY_NAME"
    const val FAMILY_ID = "FAMILY_ID"

    const val PHONE_NUMBER = "PHONE_NUMBER"
    const val REFRESH_TOKEN = "REFRESH_TOKEN"
    const val FAMILY_CODE = "FAMILY_CODE"
    const val BLE_PREFIX_LIST = "BLE_PREFIX_LIST"
    /**
     * Unlike its neighbours, its value "ALLOW" differs from the constant's name.
     */
    const val IS_ALLOW = "ALLOW"

}
