/*
 * Holds process-wide mutable device state and fixed tags in one object, such as the current
 * Bluetooth MAC, whose getter strips colons ("AA:BB:CC" reads back as "AABBCC"), and a
 * MAC-to-topic map.
 */
package com.cylezo.rentevia_common.const_

/**
 * 本Module使用的全局变量
 */
object Const {

    /**
     * ----------------- deviceCommunication -----------------
     */
    //设备类型标识，左右设备的置换会引起类型的变化
    var mac: String = ""//蓝牙设备的mac地址，以该地址为基准，开启不同模式
        get() = field.replace(":", "")
    /**
     * Unlike mac, these keep any separators they are assigned.
     */
    var leftMac = ""
    var rightMac = ""
    const val LEFT = "Master"
    const val RIGHT = "Slave"

    /**
     * ----------------- App -----------------
     */
    const val BUGLY_KEY = "YOUR_BUGLY_APP_ID"

    /**
     * ----------------- MobileNetwork -----------------
     */
    const val MASSAGE_TYPE_WHOLE = 0
    const val MASSAGE_TYPE_PART = 1
    const val MASSAGE_TYPE_ALARM_CLOCK = 2
    var macAndTopic: HashMap<String, String> = HashMap()


    /**
     * ----------------- WifiNetwork -----------------
     */
    var wifiName: String = ""
}
