/*
 * Shows a rationale dialog before a permission request, with presets for location, camera and
 * storage that all go through showDialog. showDialog first checks each listed permission and, when
 * all are granted, runs okAction at once with no dialog. Otherwise it shows a dialog that cannot
 * be dismissed by back or outside taps; confirm runs okAction and cancel runs dialogDismiss.
 */
package com.cylezo.common.utils

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * 申请权限前的说明弹窗：权限已全部授予时直接执行 okAction；
 * 否则先说明用途，点"确定"执行 okAction（由调用方发起系统权限申请），点"取消"执行 dialogDismiss。
 */
object RequestPermissionDialog {

    private val LOCATION = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    private val STORAGE = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    @JvmStatic
    @JvmOverloads
    fun showRequestLocationDialog(activity: Activity?, dialogDismiss: () -> Unit = {}, okAction: () -> Unit) {
        // Only this preset exposes dialogDismiss; the others use showDialog's empty default, so
        // their cancel does nothing beyond closing.
        showDialog(activity, "搜索附近的蓝牙设备和Wi-Fi需要获取位置信息权限", LOCATION, dialogDismiss, okAction)
    }

    @JvmStatic
    fun showCameraDialog(activity: Activity?, okAction: () -> Unit) {
        showDialog(activity, "扫描二维码需要使用相机权限", arrayOf(Manifest.permission.CAMERA), okAction = okAction)
    }

    @JvmStatic
    fun showShareImageDialog(activity: Activity?, okAction: () -> Unit) {
        showDialog(activity, "保存和分享图片需要开启文件读写权限", STORAGE, okAction = okAction)
    }

    @JvmStatic
    fun showLocationAndWriteDialog(activity: Activity?, okAction: () -> Unit) {
        // Joins both arrays, so all four permissions must be granted to skip the dialog.
        showDialog(activity, "连接设备需要获取位置信息和文件读写权限", LOCATION + STORAGE, okAction = okAction)
    }

    @JvmStatic
    fun showFirmwareDialog(activity: Activity?, okAction: () -> Unit) {
        showDialog(activity, "下载并保存固件升级文件需要开启文件读写权限", STORAGE, okAction = okAction)
    }

    @JvmStatic
    @JvmOverloads
    fun showDialog(
        activity: Activity?,
        message: String,
        permissions: Array<String>,
        dialogDismiss: () -> Unit = {},
        okAction: () -> Unit
    ) {
        // A null or finishing activity returns without running either action, so the caller gets
        // no callback at all.
        if (activity == null || activity.isFinishing) return
        // all() over an empty array is true, so an empty permission list runs okAction directly.
        val granted = permissions.all {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }
        if (granted) {
            okAction()
            return
        }
        AlertDialog.Builder(activity)
            .setTitle("权限申请")
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("确定") { dialog, _ ->
                dialog.dismiss()
                okAction()
            }
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
                dialogDismiss()
            }
            .show()
    }
}
