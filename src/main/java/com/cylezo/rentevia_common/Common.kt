package com.cylezo.rentevia_common

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper

/**
 * 全局上下文与常用判断
 */
@SuppressLint("StaticFieldLeak")
object Common {

    private var appContext: Context? = null

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Keeps the application context; any context may be passed.
     */
    fun init(context: Context) {
        appContext = context.applicationContext ?: context
    }

    fun setContext(context: Context) {
        init(context)
    }

    /**
     * Throws until init/setContext has run.
     */
    val context: Context
        @JvmName("context")
        get() = appContext ?: throw IllegalStateException("Common.init must be called first")

    fun getContext(): Context = context

    /**
     * Debug builds are the ones whose application carries FLAG_DEBUGGABLE.
     */
    val isAppDebug: Boolean
        @JvmName("appDebug")
        get() = appContext?.let { (it.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0 } ?: false

    fun isAppDebug(): Boolean = isAppDebug

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.activeNetworkInfo?.isConnected ?: false
    }

    /**
     * Runs at once on the main thread, otherwise posts to it.
     */
    fun runOnUiThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }
}
