/*
 * Holds shared constants and process-wide mutable state in one singleton: side labels, massage
 * type codes, and the current Wi-Fi name, MACs and topics, so any write is seen by every reader.
 */
package com.cylezo.t11.cons

import java.util.HashMap

/**
 * 常量管理，来自用户的一些参数值
 */
object Cons {
    const val LEFT = "Master"
    const val RIGHT = "Slave"

    const val MASSAGE_TYPE_WHOLE = 0
    const val MASSAGE_TYPE_PART = 1
    const val MASSAGE_TYPE_ALARM_CLOCK = 2

    var wifiName = ""

    /**
     * The getter strips every colon, so storing "AA:BB" reads back as "AABB", while the field
     * keeps the colons.
     */
    var mac = ""
        get() = field.replace(":", "")
    var topics: Array<String>? = null

    var leftMac = ""
    var rightMac = ""

    var macAndTopic = HashMap<String, String>()

}
