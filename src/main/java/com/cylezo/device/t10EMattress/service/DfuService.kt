/*
 * Runs Nordic DFU firmware transfers through DfuBaseService, and only supplies the activity its
 * progress notification targets.
 */
package com.cylezo.device.t10EMattress.service

import android.app.Activity

import com.cylezo.device.t10EMattress.activity.NotificationActivity

import no.nordicsemi.android.dfu.DfuBaseService

class DfuService : DfuBaseService() {
    override fun getNotificationTarget(): Class<out Activity>? {
        return NotificationActivity::class.java // 点击通知后跳转的Activity
    }
}
