/*
 * Formats each byte unsigned as two uppercase hex digits, separated by single spaces.
 */
package com.cylezo.weightrulerlibrary.weight

object ParseData {
    /**
     * 字节数组转十六进制字符串，如 [0xAC, 0x02] -> "AC 02"
     */
    fun byteArr2Str(b: ByteArray): String = b.joinToString(" ") { String.format("%02X", it.toInt() and 0xFF) }
}
