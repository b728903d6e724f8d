package com.cylezo.rentevia_common.delegate

import android.content.Context

/**
 * Application的代理方法
 */
interface IApplicationNewDelegate {
    /**
     * 类似于onCreate
     * @param context Context
     */
    fun onCreate(context: Context)

    /**
     * 类似于onTerminate
     */
    fun onTerminate()

    /**
     * 类似于onTrimMemory
     * @param level Int
     */
    fun onTrimMemory(level: Int)

    /**
     * 类似于onLowMemory
     */
    fun onLowMemory()
}
