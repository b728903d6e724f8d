/*
 * Returns the MD5 digest of the string's UTF-8 bytes as 32 lowercase hex characters.
 */
package com.cylezo.rentevia_common.ktx

import java.security.MessageDigest

fun String.md5(): String {
    val md = MessageDigest.getInstance("MD5")
    val results = md.digest(this.toByteArray())
    val builder = StringBuilder(2 * results.size)
    for (b in results) {
        var tmpStr = Integer.toHexString(b.toInt())
        // Negative bytes also get the prefix, which is harmless because only the last two
        // characters are kept.
        if (b < 0x10)
            tmpStr = "0$tmpStr"
        // Example: byte 0x0A gives "a" then "0a"; byte -1 gives "ffffffff", cut to "ff".
        tmpStr = tmpStr.substring(tmpStr.length - 2)
        builder.append(tmpStr)
    }
    return builder.toString()
}
