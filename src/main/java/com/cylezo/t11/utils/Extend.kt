package com.cylezo.t11.utils

import androidx.viewpager2.widget.ViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator
import java.text.SimpleDateFormat
import java.util.Date

fun Int.appendZero(): String = String.format("%02d", this)

fun Int.time24To12(): Int{
    // Maps 0..23 to 1..12: 0 and 12 give 12, 13 gives 1.
    val hour = (this + 12) % 12;
    if (hour == 0) {
        return  12;
    } else {
        return hour;
    }
}

fun Int.time12To24(isAm: Boolean): Int {
    if (isAm) {
        val hour = this % 12
        return hour
    } else {
        // Adds 12 for afternoon hours and keeps 12 as 12; 3 gives 15.
        return this % 12 + 12;
    }
}

/**
 * 将String类型的时间转为时间
 */
fun String.toTimeMillis(format: String): Long {
    val sdf = SimpleDateFormat(format)
    val dt = sdf.parse(this)
    return dt.time
}

fun Long.toDateString(format: String): String {
    val sdf= SimpleDateFormat(format)
    val dt = sdf.format(Date(this))
    return dt
}

fun Int.isAm(): Boolean {
    var flag = false
    if (this in 0..11) {
        flag = true
    }
    return flag
}

// The same conversions in the plain call form that AddAlarmClockActivity and AlarmClockAdapter use.
@JvmName("appendZeroOf")
fun appendZero(value: Int): String = value.appendZero()

@JvmName("time24To12Of")
fun time24To12(hour: Int): Int = hour.time24To12()

@JvmName("time12To24Of")
fun time12To24(hour: Int, isAm: Boolean): Int = hour.time12To24(isAm)

@JvmName("isAmOf")
fun isAm(hour: Int): Boolean = hour.isAm()

@JvmName("toDateStringOf")
fun toDateString(time: Long, format: String): String = time.toDateString(format)

/**
 * Keeps the indicator in step with a ViewPager2's scrolls and selection; the library's
 * ViewPagerHelper.bind takes only the classic ViewPager.
 */
fun MagicIndicator.bind(pager: ViewPager2) {
    pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
            this@bind.onPageScrolled(position, positionOffset, positionOffsetPixels)

        override fun onPageSelected(position: Int) = this@bind.onPageSelected(position)

        override fun onPageScrollStateChanged(state: Int) = this@bind.onPageScrollStateChanged(state)
    })
}
