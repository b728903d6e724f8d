package com.cylezo.rentevia_common.ktx

import java.util.Date

/**
 * 时间戳转日期字符串
 */
fun toDateString(time: Long, format: String): String = time.toDateString(format)

/**
 * 日期字符串转时间戳
 */
fun toTimeMillis(str: String, format: String): Long = str.toTimeMillis(format)

/**
 * 是否今天
 */
fun Date?.isToday(): Boolean = isToday(this)

fun getDateString(date: Date): String = date.getDateString()

fun filteringTime(date: String?): String? = date?.filteringTime()

fun secondsToHourMinutes(seconds: Int): List<Int> = seconds.secondsToHourMinutes()
