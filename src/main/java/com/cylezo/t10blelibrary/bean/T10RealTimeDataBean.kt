package com.cylezo.t10blelibrary.bean

/**
 * T10 实时数据(心率、呼吸、肩臀/腰部最大气压、wifi状态)，左右两侧
 */
data class T10RealTimeDataBean(
    var leftHeatRate: String = "0",
    var leftBreath: String = "0",
    var leftBothMaxPressure: Int = 0,
    var leftLoinMaxPressure: Int = 0,
    var rightHeatRate: String = "0",
    var rightBreath: String = "0",
    var rightBothMaxPressure: Int = 0,
    var rightLoinMaxPressure: Int = 0,
    var wifiState: Int = 0
)
