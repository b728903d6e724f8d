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

    /**
     * Throws until init/setContext has run. Java reads the field Common.context.
     */
    @get:JvmName("context")
    @set:JvmName("context")
    lateinit var context: Context

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Keeps the application context; any context may be passed.
     */
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    fun setContext(context: Context) {
        init(context)
    }

    fun getContext(): Context = context

    /**
     * Debug builds are the ones whose application carries FLAG_DEBUGGABLE.
     */
    val isAppDebug: Boolean
        @JvmName("appDebug")
        get() = this::context.isInitialized && (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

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
