/*
 * Forwards the interface lookup unchanged to com.cylezo.common.base.ClassUtils, so callers here
 * get the same result list without referring to that class.
 */
package com.cylezo.rentevia_common.utils

import android.content.Context

/**
 * 按包名扫描实现了某接口的类，各创建一个实例（与common.base.ClassUtils同一扫描）
 */
object ClassUtils {

    fun <T> getObjectsWithInterface(context: Context, clazz: Class<T>, packageName: String): List<T> =
        com.cylezo.common.base.ClassUtils.getObjectsWithInterface(context, clazz, packageName)
}
