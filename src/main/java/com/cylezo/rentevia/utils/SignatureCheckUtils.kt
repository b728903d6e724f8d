/*
 * Passes only when the installed package has at least one signer and every signer's SHA-1, as
 * upper-case hex, equals RELEASE_SIGNATURE_SHA1 ignoring case.
 */
package com.cylezo.rentevia.utils

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import java.security.MessageDigest

/**
 * APK 签名校验：当前安装包签名证书的 SHA-1 与发布签名比对，不一致即校验失败
 */
object SignatureCheckUtils {

    /**
     * 发布签名证书的 SHA-1（占位值，未随源码提供）
     */
    private const val RELEASE_SIGNATURE_SHA1 = "YOUR_RELEASE_SIGNATURE_SHA1"

    fun check(activity: Activity): Boolean {
        val signatures = try {
            val pm = activity.packageManager
            // From API 28 the signers come from signingInfo; older versions read the deprecated
            // signatures array.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val info = pm.getPackageInfo(activity.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                info.signingInfo?.apkContentsSigners
            } else {
                @Suppress("DEPRECATION")
                pm.getPackageInfo(activity.packageName, PackageManager.GET_SIGNATURES).signatures
            }
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        // A missing package, null signing info or an empty list fails here. Without this check,
        // all on an empty array would return true.
        if (signatures.isNullOrEmpty()) {
            return false
        }
        return signatures.all { sha1(it.toByteArray()).equals(RELEASE_SIGNATURE_SHA1, ignoreCase = true) }
    }

    private fun sha1(bytes: ByteArray): String {
        val digest = MessageDigest.getInstance("SHA-1").digest(bytes)
        // Each byte becomes two upper-case hex digits with no separators, so the 20-byte SHA-1
        // digest gives 40 characters.
        return digest.joinToString("") { String.format("%02X", it) }
    }
}
