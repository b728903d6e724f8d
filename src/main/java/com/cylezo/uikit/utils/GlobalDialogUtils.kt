/*
 * Builds and shows a fixed-text tips dialog on the activity's fragment manager, forwarding its
 * negative and positive button taps to the caller's OnDialogCallBack.
 */
package com.cylezo.uikit.utils

import androidx.appcompat.app.AppCompatActivity
import com.cylezo.uikit.dialog.DRTipsDialog

/**
 * @类描述：全局弹窗工具类
 */
object GlobalDialogUtils {
    fun showRemoveAccountDialog(
        activity: AppCompatActivity,
        onDialogCallBack: OnDialogCallBack
    ) {
        DRTipsDialog.Builder(activity)
            .setTitle("提示")
            .setMessage("您的账号正处于注销申请7天冻结期，登录后将会自动撤回注销申请")
            .setNegativeButton("取消") {
                onDialogCallBack.onNegativeButtonCallBack()
            }
            .setPositiveButton("登录") {
                onDialogCallBack.onPositiveButtonCallBack()
            }
            .build().show(activity.supportFragmentManager, "")
    }

    /**
     * Both methods have empty default bodies, so an implementer can override only the button it
     * needs.
     */
    interface OnDialogCallBack {
        fun onPositiveButtonCallBack() {}
        fun onNegativeButtonCallBack() {}
    }
}
