package com.cylezo.rentevia_common.ktx

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

// 对日周年月进行过滤和转换

/**
 * String转Long
 * @receiver String
 * @param format String 格式化方式
 * @return Long 时间戳
 */
fun String.toTimeMillis(format: String): Long {
    // Parsed in the default time zone; text that does not match format throws ParseException.
    return SimpleDateFormat(format).parse(this)!!.time
}

/**
 * Long转String
 * @receiver Long 时间戳
 * @param format String 格式化方式
 * @return String 日期字符串
 */
fun Long.toDateString(format: String): String {
    return SimpleDateFormat(format).format(Date(this))
}

/**
 * 判断日期是否为今天
 * @receiver Date 时间
 * @return Boolean
 */
fun isToday(date: Date?): Boolean {
    // day is set to the argument and today stays at the current time; a null date makes
    // Calendar.setTime throw.
    var day = Calendar.getInstance()
    var today = Calendar.getInstance()
    day.time = date
    return (today[Calendar.YEAR] == day[Calendar.YEAR]
            && today[Calendar.MONTH] == day[Calendar.MONTH]
            && today[Calendar.DAY_OF_MONTH] == day[Calendar.DAY_OF_MONTH])
}

/**
 * 去日期
 * @receiver String yyyy-MM-dd HH:mm:ss
 * @return String HH:mm
 */
fun String.filteringDay(): String? {
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val curFormat = SimpleDateFormat("HH:mm")
    var parsed: String? = null
    try {
        // On a ParseException the result stays null, so callers must handle null.
        parsed = curFormat.format(format.parse(this))
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return parsed
}

/**
 * 去年份和时间
 * @receiver String yyyy-MM-dd HH:mm:ss
 * @return String MM-dd
 */
fun String.filteringTimeAndYear(): String? {
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val curFormat = SimpleDateFormat("MM-dd")
    var parsed: String? = null
    try {
        parsed = curFormat.format(format.parse(this))
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return parsed
}

/**
 * 去时间
 * @receiver String yyyy-MM-dd HH:mm:ss
 * @return String yyyy-MM-dd
 */
fun String.filteringTime(): String? {
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val curFormat = SimpleDateFormat("yyyy-MM-dd")
    var parsed: String? = null
    try {
        parsed = curFormat.format(format.parse(this))
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    return parsed
}

/**
 * 将秒转换为时和分
 * @receiver Int
 * @return List<Int> index:0(小时)index:1(分)
 */
fun Int.secondsToHourMinutes(): List<Int> {
    var list = ArrayList<Int>()
    // Example: 3725 gives [1, 2]; the 5 leftover seconds are dropped and hours are not capped at
    // 24.
    list.add(this.div(3600))
    list.add(this.rem(3600).div(60))
    return list
}

/**
 * 对小于10的数字前边补0
 * @receiver Int
 * @return String
 */
fun Int.appendZero(): String {
    // Only pads to width 2: 7 gives "07", 123 stays "123".
    return String.format("%02d", this)
}

/**
 * 将Date转换为String yyyy-MM-dd
 * @receiver Date
 * @return String yyyy-MM-dd
 */
fun Date.getDateString(): String {
    return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(this)
}

/**
 * 返回星期数中文
 * @receiver 星期几
 * @return 中文
 */
fun Int.parseWeekDay(): String {
    // 1 is Monday through 7 Sunday, unlike Calendar.DAY_OF_WEEK, where 1 is Sunday.
    return when (this) {
        1 -> "周一"
        2 -> "周二"
        3 -> "周三"
        4 -> "周四"
        5 -> "周五"
        6 -> "周六"
        7 -> "周日"
        else -> ""
    }
}
