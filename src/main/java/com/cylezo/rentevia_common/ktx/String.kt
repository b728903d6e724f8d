/*
 * String helpers for symbol, phone-number and Chinese-character checks, first-letter case changes,
 * prefix cutting, formatting seconds as a time of day, and reading asset text.
 */
package com.cylezo.rentevia_common.ktx

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.regex.Pattern

// <editor-fold defaultstate="collapsed" desc="String">

fun String.checkIsContainsSymbols(): Boolean {
    val p = Pattern.compile(regEx)
    val m = p.matcher(this)
    // The check is true if any single character from the regEx class appears anywhere, including a
    // plain space.
    return m.find()
}

/**
 * 比较字符串是否相同，忽略大小写
 *
 */
fun String.equalsIgnoreCase(b: String?) = equals(b, true)

/**
 * 首字母大写
 * @return 首字母大写后的字符串
 */
fun String.upperFirstLetter(): String {
    return if (this.isBlank() || !this[0].isLowerCase()) {
        this // 如果为空，或者首字母已经是大写了，就直接返回
    } else "" + (this[0].toInt() - 32).toChar() + this.substring(1) // 32=ascii码表a跟A的差值
}

/**
 * 首字母小写
 * @return 首字母小写后的字符串
 */
fun String.lowerFirstLetter(): String {
    return if (this.isBlank() || !this[0].isUpperCase()) {
        this // 如果为空，或者首字母已经是小写了，就直接返回
    } else "" + (this[0].toInt() + 32).toChar() + this.substring(1) // 32=ascii码表a跟A的差值
}

/**
 * 拦截字符并返回拦截后的前面的字符串
 * @param keyWords 要拦截的字符串
 * @return 拦截后的前面的字符串，不包含时返回null
 */
fun String.startIntercept(keyWords: String): String? {
    return if (this.contains(keyWords)) {
        // Example: "key=value".startIntercept("=") gives "key"; an empty keyword gives "".
        this.substring(0, this.indexOf(keyWords))
    } else {
        null
    }
}


fun String.secondToDateStr(format: String): String {
    val dateFormat = SimpleDateFormat(format)
    dateFormat.timeZone = TimeZone.getTimeZone("GMT+00:00")
    // Seconds become milliseconds and are formatted in GMT, so "3660" with "HH:mm" gives "01:01".
    return dateFormat.format(this.toInt() * 1000)
}

fun String.secondToDateStr(): String {
    val format = SimpleDateFormat("HH小时mm分")
    format.timeZone = TimeZone.getTimeZone("GMT+00:00")
    return format.format(this.toInt() * 1000)
}

fun String.isPhoneNo(): Boolean {
    return Pattern.matches(REGEX_PHONE_NUMBER, this)
}

fun getJson(context: Context, fileName: String?): String {
    if (fileName == null) {
        return ""
    }
    val stringBuilder = StringBuilder()
    try {
        val assetManager = context.assets
        val bf = BufferedReader(
            InputStreamReader(
                assetManager.open(fileName)
            )
        )
        bf.use {
            while (true) {
                // Lines are appended without separators, so the result has no line breaks.
                val line = bf.readLine() ?: break
                stringBuilder.append(line)
            }
        }
    } catch (e: IOException) {
        // On a read failure the text gathered so far, possibly empty, is returned.
        e.printStackTrace()
    }
    return stringBuilder.toString()
}

/**
 * Matches exactly 11 digits starting with 1 whose second digit is 3 to 9.
 */
private const val REGEX_PHONE_NUMBER = "^1[3456789]\\d{9}$"

private val regEx =  "[`~!@#$^&*={}':;,\\\\.<>/?！￥…｜【】‘；：”“。，、？% ]"

fun String.isContainChinese():Boolean{
    val length = this.length
    val pattern =
        Pattern.compile("[\u4E00-\u9FA5|\\！|\\，|\\。|\\（|\\）|\\《|\\》|\\“|\\”|\\？|\\：|\\；|\\【|\\】]")
    val matcher = pattern.matcher(this)
    return matcher.find()
}

/**
 * 如果是null，返回长度为0的字符串
 */
fun String?.null2Length0():String{
    return this ?: ""
}
// </editor-fold>
