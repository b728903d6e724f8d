/*
 * Polls NetSpeed on a java.util.Timer thread, first after delayTime and then every periodTime ms,
 * and posts each result to the handler, which delivers it on its own looper. The setters only take
 * effect on the next startSpeedTimer, because the schedule reads them there, and the timer thread
 * runs until stopSpeedTimer cancels it.
 */
package com.cylezo.rentevia_common.utils

import android.content.Context
import android.os.Handler
import android.os.Message
import android.os.Process
import java.util.Timer
import java.util.TimerTask

/**
 * 定时测量网速，结果以 what = 101010、obj = "下载---上传" 发给handler
 */
class NetSpeedTimer(private val context: Context?, private val netSpeed: NetSpeed, private val handler: Handler) {

    private var delayTime = 1000L
    private var periodTime = 1000L
    private var timer: Timer? = null

    fun setDelayTime(delayTime: Long): NetSpeedTimer {
        this.delayTime = delayTime
        return this
    }

    fun setPeriodTime(periodTime: Long): NetSpeedTimer {
        this.periodTime = periodTime
        return this
    }

    fun startSpeedTimer() {
        // Cancels any running timer first, so repeated starts never leave two timers sampling the
        // same NetSpeed.
        stopSpeedTimer()
        // Without a context this process's own uid is measured.
        val uid = context?.applicationInfo?.uid ?: Process.myUid()
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // Runs on the timer thread; only the Message crosses to the handler's thread.
                    val msg = Message.obtain()
                    msg.what = 101010
                    msg.obj = netSpeed.getNetSpeed(uid)
                    handler.sendMessage(msg)
                }
            }, delayTime, periodTime)
        }
    }

    fun stopSpeedTimer() {
        timer?.cancel()
        timer = null
    }
}
