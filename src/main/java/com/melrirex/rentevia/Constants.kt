/*
 * Holds shared language keys and locale codes plus a mutable, process-wide language-change flag.
 */
package com.melrirex.rentevia

class Constants {
    companion object {
        const val LANGUAGE = "language"
        const val EN = "en_US"
        const val ZH = "zh_CN"
        var lanChange = false
    }
}
