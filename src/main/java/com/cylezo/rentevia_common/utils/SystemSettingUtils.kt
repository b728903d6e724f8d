/*
 * Runs the system ping binary and reduces its report to packet loss and round-trip figures, and
 * opens settings screens for this app. The vendor permission screens go through start, which opens
 * the app-details screen from getAppDetailSettingIntent instead when launching the vendor activity
 * throws. Intents are started from Common.context and carry FLAG_ACTIVITY_NEW_TASK, which a
 * non-Activity context needs.
 */
package com.cylezo.rentevia_common.utils

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.cylezo.rentevia_common.Common
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * 系统设置页跳转与网络检测
 */
object SystemSettingUtils {

    /**
     * ping 4次，返回 "丢包率---avg/max/mdev=平均/最大/偏差 ms"，失败时返回ping的输出或异常信息
     */
    fun ping(host: String): String {
        return try {
            // -c 4 sends four probes and -w 10 caps the whole run at ten seconds; the call blocks
            // its thread for that long.
            val process = Runtime.getRuntime().exec(arrayOf("ping", "-c", "4", "-w", "10", host))
            // Output is read to the end before waitFor, so the process cannot stall on a full
            // output pipe.
            val output = BufferedReader(InputStreamReader(process.inputStream)).use { it.readText() }
            process.waitFor()
            val lost = Regex("(\\d+(\\.\\d+)?%) packet loss").find(output)?.groupValues?.get(1)
            // For "rtt min/avg/max/mdev = 1.2/3.4/5.6/0.7 ms", group 1 (min) is dropped and the
            // result ends "avg/max/mdev=3.4/5.6/0.7 ms".
            val rtt = Regex("= ([\\d.]+)/([\\d.]+)/([\\d.]+)/([\\d.]+) ms").find(output)
            if (lost != null && rtt != null) {
                "$lost---avg/max/mdev=${rtt.groupValues[2]}/${rtt.groupValues[3]}/${rtt.groupValues[4]} ms"
            } else {
                // If either summary line is missing, e.g. for an unknown host, the raw output is
                // returned so the caller sees ping's own message.
                output
            }
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * 应用详情设置页
     */
    fun getAppDetailSettingIntent(): Intent {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", Common.context.packageName, null)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

    /**
     * 小米权限设置页
     */
    fun gotoMiuiPermission() {
        val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
        intent.component = ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
        intent.putExtra("extra_pkgname", Common.context.packageName)
        start(intent)
    }

    /**
     * 魅族权限设置页
     */
    fun gotoMeizuPermission() {
        val intent = Intent("com.meizu.safe.security.SHOW_APPSEC")
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.putExtra("packageName", Common.context.packageName)
        start(intent)
    }

    /**
     * 华为权限设置页
     */
    fun gotoHuaweiPermission() {
        val intent = Intent()
        intent.component = ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity")
        start(intent)
    }

    /**
     * 厂商页面不存在时打开应用详情设置页
     */
    private fun start(intent: Intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            Common.context.startActivity(intent)
        } catch (e: Exception) {
            // If the app-details screen also fails to start, that exception propagates to the
            // caller.
            Common.context.startActivity(getAppDetailSettingIntent())
        }
    }
}
