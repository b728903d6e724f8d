/*
 * Collects string keys as const vals, which the compiler inlines at each use site. The values are
 * case-sensitive and mixed in style, such as "device_status" beside "DEVICE_TYPE". Each must stay
 * exactly as written so that the writer and the reader of a key agree.
 */
package com.cylezo.event.key

object KeyIntent {
    const val DEVICE_STATUS = "device_status"
    const val DEVICE_TYPE = "DEVICE_TYPE"
    const val IS_CHANGE_GATEWAY = "IS_CHANGE_GATEWAY"
    const val IS_CHANGE_WIFI = "IS_CHANGE_WIFI"
    /**
     * MAC holds "MACHINE_CODE", the same string as MACHINE_CODE below. Both constants therefore
     * name one key, and a value put under either is read by the other.
     */
    const val MAC = "MACHINE_CODE"
    const val MACHINE_ID = "MACHINE_ID"

    const val DEVICE_MAC = "DEVICE_MAC"
    const val MACHINE_INFO = "machine_info"
    const val DEVICE_NAME = "DEVICE_NAME"

    const val WIFI_SSID = "WIFI_SSID"
    const val WIFI_PSW = "WIFI_PSW"
    const val GATEWAY_CODE = "GATEWAY_CODE"
    const val RENTEVIA_DEVICE_BEAN = "RENTEVIA_DEVICE_BEAN"
    const val DEVICE_ID = "DEVICE_ID"
    const val DEVICE_NO = "DEVICE_NO"
    const val LAST_GET_VERIFICATION_CODE_TIME = "LAST_GET_VERIFICATION_CODE_TIME"
    const val PHONE_NUM = "PHONE_NUM"
    const val FAMILY_ID = "FAMILY_ID"
    const val ROOM_ID = "ROOM_ID"
    const val ROOM_NAME = "ROOM_NAME"
    const val BLUETOOTH_NAME="BLUETOOTH_NAME"
    const val SN="SN"
    const val MACHINE_CODE="MACHINE_CODE"
    const val STATUS="STATUS"
    const val CODE="CODE"
    const val BLE_DEVICE="BLE_DEVICE"
    const val DEVICE_IP="device_ip"

    const val URL="URL"
    const val PART_MAC="PART_MAC"
    const val SONGS_ID="songs_id"
    const val TOPIC="TOPIC"
    const val CONTENT="content"
    const val  TITLE ="TITLE"
    const val PART_CODE = "PART_CODE"




}
