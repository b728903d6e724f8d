/*
 * Hex helpers for command strings: hexStringToBytes parses pairs of digits, addHexString sums the
 * parsed bytes into a one-byte checksum, and getHexString prints a byte range back as hex.
 */
package com.melrirex.rentevia.utils

/**
 * 十六进制字符串与字节的转换，以及指令的累加校验
 */
object HexUtil {

    /**
     * 把每两个字符当作一个字节相加，取低 8 位，返回两位大写十六进制，如 "7BA003050000" 得 "23"
     */
    fun addHexString(hex: String): String {
        var sum = 0
        for (b in hexStringToBytes(hex)) {
            // For "7BA003050000", 0x7B + 0xA0 + 0x03 + 0x05 = 0x123, and masking keeps 0x23.
            sum += b.toInt() and 0xFF
        }
        return String.format("%02X", sum and 0xFF)
    }

    /**
     * "7BA0" 得 [0x7B, 0xA0]，大小写均可，末尾多出的单个字符忽略
     */
    fun hexStringToBytes(hex: String): ByteArray {
        // Only spaces are removed; any other non-hex character makes toInt(16) throw
        // NumberFormatException.
        val clean = hex.replace(" ", "")
        val bytes = ByteArray(clean.length / 2)
        for (i in bytes.indices) {
            bytes[i] = clean.substring(i * 2, i * 2 + 2).toInt(16).toByte()
        }
        return bytes
    }

    /**
     * 从 offset 起 length 个字节转为大写十六进制，addSpace 时字节之间加空格
     */
    fun getHexString(data: ByteArray, offset: Int, length: Int, addSpace: Boolean): String {
        val sb = StringBuilder()
        for (i in offset until offset + length) {
            if (addSpace && i > offset) {
                sb.append(' ')
            }
            sb.append(String.format("%02X", data[i].toInt() and 0xFF))
        }
        return sb.toString()
    }
}
