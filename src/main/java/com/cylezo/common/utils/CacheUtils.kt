/*
 * Stores primitives and strings in the "cache" SharedPreferences file: save picks the typed put
 * from the value's runtime type, removes the key on null, and commits asynchronously with apply.
 */
package com.cylezo.common.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * 简单的键值缓存（SharedPreferences "cache"）
 */
object CacheUtils {

    private fun sp(): SharedPreferences =
        Utils.getContext()!!.getSharedPreferences("cache", Context.MODE_PRIVATE)

    fun save(key: String, value: Any?) {
        val editor = sp().edit()
        // Any other type is stored as text via toString; a Double 1.5 becomes the string "1.5" and
        // cannot be read back as a number.
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /**
     * 未保存过时为 false
     */
    fun getBoolean(key: String): Boolean? = sp().getBoolean(key, false)
}
