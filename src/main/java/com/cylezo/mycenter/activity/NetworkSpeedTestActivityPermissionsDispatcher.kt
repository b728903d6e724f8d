/*
 * Decides whether the speed test may download: it calls download at once when both storage
 * permissions are held, otherwise requests them, then maps the permission result back to download,
 * onNever or onDenied on the activity.
 */
@file:JvmName("NetworkSpeedTestActivityPermissionsDispatcher")

package com.cylezo.mycenter.activity

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

// 声明申请权限的常量
private const val REQUEST_DOWNLOAD = 0

// 声明需要申请的权限数组常量
private val PERMISSION_DOWNLOAD = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

/**
 *receiver 为需要调用权限申请Activity，fun 定义为主动申请权限方法
 *这里以activity为例
 */
fun NetworkSpeedTestActivity.downloadWithPermissionCheck() {

    //检查权限
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_DOWNLOAD)) {
        //检查到已经有对应权限，直接执行目标方法
        download()
    } else {
        // The result arrives in the activity's onRequestPermissionsResult, which forwards it to
        // the handler below with this same request code.
        ActivityCompat.requestPermissions(this, PERMISSION_DOWNLOAD, REQUEST_DOWNLOAD)
    }
}

/**
 * receiver 为需要调用权限申请Activity，fun定义为onRequestPermissionsResult方法
 */
fun NetworkSpeedTestActivity.onRequestPermissionsResult(requestCode: Int,
                                                        grantResults: IntArray) {
    // Only REQUEST_DOWNLOAD is handled; results carrying any other request code are ignored here.
    when (requestCode) {
        REQUEST_DOWNLOAD -> {
            //收到返回，检查授权结果
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                // 权限被允许，执行目标方法
                download()
            } else {
                // 用户在权限弹窗选择了"拒绝"和"禁止"时，会执行该处
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_DOWNLOAD)) {
                    //选择了禁止,回调never方法
                    onNever()
                } else {
                    //选择拒绝，回调Denied方法
                    onDenied()
                }
            }
        }
    }
}
