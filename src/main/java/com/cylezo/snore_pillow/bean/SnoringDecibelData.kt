package com.cylezo.snore_pillow.bean

/**
 * 鼾声分贝级别序列的一段（日报属性值里的 JSON 数组）：起止时间 "yyyy-MM-dd HH:mm:ss"，时长，级别
 */
class SnoringDecibelData {
    var startTime: String = ""
    var endTime: String = ""
    var time: Int = 0
    var snoreLevel: Int = 0
}
