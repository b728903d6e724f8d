/*
 * Treats the device as rooted when Build.TAGS contains "test-keys" or any listed su or Superuser
 * path exists. The tag check runs first, and the file scan stops at the first path found.
 */
package com.cylezo.rentevia.utils

import android.os.Build
import java.io.File

/**
 * ROOT 检测：系统以测试签名构建，或常见位置存在 su / Superuser，即视为已 ROOT
 */
object RootUtil {

    private val SU_PATHS = arrayOf(
        "/system/app/Superuser.apk",
        "/system/bin/su",
        "/system/xbin/su",
        "/system/sd/xbin/su",
        "/system/bin/failsafe/su",
        "/data/local/su",
        "/data/local/bin/su",
        "/data/local/xbin/su",
        "/su/bin/su"
    )

    fun isDeviceRooted(): Boolean {
        return isTestKeysBuild() || hasSuFile()
    }

    private fun isTestKeysBuild(): Boolean {
        val tags = Build.TAGS
        // A null TAGS counts as not test-keys.
        return tags != null && tags.contains("test-keys")
    }

    private fun hasSuFile(): Boolean {
        return SU_PATHS.any { File(it).exists() }
    }
}
