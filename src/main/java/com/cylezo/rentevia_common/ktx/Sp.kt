/*
 * Every read and write goes through one private preferences file opened from the application
 * context. Writes use apply, so memory updates at once while the disk write is asynchronous.
 * Missing keys read as "", -1 or false.
 */
package com.cylezo.rentevia_common.ktx

import android.content.Context
import android.content.SharedPreferences
import com.cylezo.rentevia_common.Common

// <editor-fold defaultstate="collapsed" desc="SharedPreferences">
private var SHARE_FILE_NAME = "rentevia"

fun putString2Sp(key: String, value: String?) {
    getSp().edit().putString(key, value).apply()
}

fun getStringBySp(key: String): String {
    return getSp().getString(key, "")!!
}

fun putIntToSp(key: String, value: Int) {
    getSp().edit().putInt(key, value).apply()
}

fun getIntBySp(key: String): Int {
    return getSp().getInt(key, -1)
}

fun putBooleanToSp(key: String, value: Boolean) {
    getSp().edit().putBoolean(key, value).apply()
}

fun getBooleanByShared(key: String): Boolean {
    return getSp().getBoolean(key, false)
}

fun clearSharedPreferences() {
    // This also removes the log file counter used by Log.kt.
    getSp().edit().clear().apply()
}


private fun getSp(): SharedPreferences {
    return Common.context.getSharedPreferences(SHARE_FILE_NAME, Context.MODE_PRIVATE)
}
// </editor-fold>
