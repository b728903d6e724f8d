/*
 * Groups constant string keys for passing machine code, Wi-Fi name, topics, device details, part
 * MAC and alarm clock data.
 */
package com.cylezo.t11.cons

object KeyIntent {
    const val MACHINE_CODE = "MACHINE_CODE"
    const val WIFI_NAME = "WIFI_NAME"
    const val LEFT_SUB_TOPIC = "LEFT_SUB_TOPIC"
    const val RIGHT_SUB_TOPIC = "RIGHT_SUB_TOPIC"
    /**
     * This shares the string value of MACHINE_CODE, so both constants address one and the same
     * key.
     */
    const val MAC = "MACHINE_CODE"
    const val DEVICE_NAME = "DEVICE_NAME"
    const val DEVICE_CODE = "DEVICE_CODE"
    const val PART_MAC = "PART_MAC"
    const val ALARM_CLOCK_INFO = "ALARM_CLOCK_INFO"
}
