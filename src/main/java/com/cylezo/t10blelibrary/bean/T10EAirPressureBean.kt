package com.cylezo.t10blelibrary.bean

import java.io.Serializable

/**
 * Description :【T10E】床垫压力值设置实体
 */
data class T10EAirPressureBean(
    // 左侧-全身压力
    var leftBothMaxPressure: Int = 10,

    // 左侧-腰腿压力
    var leftLoinMaxPressure: Int = 15,

    // 右侧-全身压力
    var rightBothMaxPressure: Int = 10,

    // 右侧-腰腿压力
    var rightLoinMaxPressure: Int = 15,

    // 左侧-全身压力(目标)
    var targetLeftBothMaxPressure: Int = 10,

    // 左侧-腰腿压力(目标)
    var targetLeftLoinMaxPressure: Int = 15,

    // 右侧-全身压力(目标)
    var targetRightBothMaxPressure: Int = 10,

    // 右侧-腰腿压力(目标)
    var targetRightLoinMaxPressure: Int = 15,
) : Serializable
