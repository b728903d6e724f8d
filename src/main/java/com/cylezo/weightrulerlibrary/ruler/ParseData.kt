/*
 * Decodes ruler readings from raw bytes: each byte is read unsigned, and a byte range is joined
 * high byte first, then scaled by 0.1.
 */
package com.cylezo.weightrulerlibrary.ruler

object ParseData {
    /**
     * 无符号字节转十进制，如 0xFF -> 255
     */
    fun binaryToDecimal(b: Byte): Int = b.toInt() and 0xFF

    /**
     * 取 b[start..end]（含）按高位在前拼成无符号整数，单位 0.1，如 0x01 0x5E -> 35.0
     */
    fun getData(start: Int, end: Int, b: ByteArray): Double {
        var value = 0
        for (i in start..end) {
            value = (value shl 8) or binaryToDecimal(b[i])
        }
        return value / 10.0
    }
}
