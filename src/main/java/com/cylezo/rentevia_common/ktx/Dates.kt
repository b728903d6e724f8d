package com.cylezo.rentevia_common.ktx

/**
 * 时间戳转日期字符串
 */
fun toDateString(time: Long, format: String): String = time.toDateString(format)

/**
 * 日期字符串转时间戳
 */
fun toTimeMillis(date: String, format: String): Long = date.toTimeMillis(format)
