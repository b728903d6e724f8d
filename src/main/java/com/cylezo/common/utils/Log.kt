package com.cylezo.common.utils

import android.util.Log

// <editor-fold defaultstate="collapsed" desc="Log">
private const val TAG = "Txxyyy"

/**
 * 以 error 级别输出，多个参数用 " - " 连接
 */
fun loge(vararg msgs: Any?) {
    Log.e(TAG, msgs.joinToString(" - "))
}

/**
 * 以调用的字符串为 TAG 输出
 */
fun String.loge(vararg msgs: Any?) {
    Log.e(this, msgs.joinToString(" - "))
}
// </editor-fold>
