/*
 * Shows short toasts from any thread. A call made on the main thread shows the toast at once, and
 * a call from another thread is posted to a main-looper Handler that is created on first use. The
 * resource-id form and the Context extension forms all end up in the String form, which ignores a
 * null context and null or empty text.
 */
package com.cylezo.common.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes

// <editor-fold defaultstate="collapsed" desc="Toast">
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * 在主线程显示短 Toast，空文本不显示
 */
fun showToast(context: Context?, msg: String?) {
    if (context == null || msg.isNullOrEmpty()) return
    // If applicationContext is null, the context that was passed in is used instead.
    val appContext = context.applicationContext ?: context
    if (Looper.myLooper() == Looper.getMainLooper()) {
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show()
    } else {
        mainHandler.post { Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show() }
    }
}

fun showToast(context: Context?, @StringRes msg: Int) {
    if (context == null) return
    showToast(context, context.getString(msg))
}

/**
 * JvmName is needed because on the JVM these extensions would have the same signatures as the
 * top-level showToast functions that take the Context first.
 */
@JvmName("showToastOn")
fun Context.showToast(msg: String?) {
    showToast(this, msg)
}

@JvmName("showToastOn")
fun Context.showToast(@StringRes msg: Int) {
    showToast(this, msg)
}
// </editor-fold>
