/*
 * Builds the app-agent string from Build fields and the installed app's version name, read through
 * Common.context.
 */
package com.cylezo.rentevia_common.utils

import android.os.Build
import com.cylezo.rentevia_common.Common

/**
 * 设备信息，作为请求头appAgent
 */
object EquipmentUtil {

    /**
     * 例：Android/13 (Google; Pixel 7) app/1.0.0
     */
    fun getEquipmentString(): String {
        val context = Common.context
        // A failing package lookup is caught so the string is still built with an empty version; a
        // null versionName would print as "null".
        val versionName = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            ""
        }
        return "Android/${Build.VERSION.RELEASE} (${Build.BRAND}; ${Build.MODEL}) app/$versionName"
    }
}
