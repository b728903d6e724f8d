/*
 * Times each device request from sending to its reply, or to a five-second timeout, and logs the
 * result as JSON. recordingHttpRequestTime stores a pending entry by traceId and arms a timer.
 * recordingMqttResponseTime, called on a reply or by that timer, tags the entry SUCCESS or
 * TIMEOUT, logs it, and drops the entry and its timer. The timer callback shares both maps, which
 * are changed under the object's lock.
 */
package com.cylezo.rentevia_common.utils

import com.google.gson.Gson
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.timer
import java.util.Timer

/**
 * 记录设备请求链路耗时
 */
object DeviceAdjustTimeManager {

    private val TIME_OUT = 1000L * 5
    /**
     * Pending requests keyed by traceId; each entry stays until its reply or its timeout.
     */
    private val linkMessageMap = HashMap<String, LinkMessage>()
    private val timerMap = HashMap<String, Timer>()

    /**
     * 发送数据时调用
     * traceId 去掉末尾三位随机数即为发送时间戳
     */
    @Synchronized
    fun recordingHttpRequestTime(deviceType: String, deviceId: String, traceId: String, message: String) {
        // For traceId "12345678" the start is 12345. An id shorter than three characters makes
        // substring throw, and a non-numeric prefix makes toLong throw.
        val linkMessage = LinkMessage(
            deviceType = deviceType,
            deviceId = deviceId,
            traceId = traceId,
            linkMessage = message,
            startMillisecond = traceId.substring(0, traceId.length - 3).toLong(),
            endMillisecond = null,
            totalMillisecond = null,
            linkTag = null,
            token = null
        )
        // A repeated traceId replaces the earlier pending entry.
        linkMessageMap[traceId] = linkMessage
        startTimeoutTimer(traceId)
        myLog(linkMessage.toJson())
    }

    /**
     * 接收到数据时调用
     */
    @Synchronized
    fun recordingMqttResponseTime(traceId: String, isTimeout: Boolean = false) {
        // An unknown or already finished id does nothing, so whichever of reply or timeout comes
        // second is ignored.
        linkMessageMap[traceId]?.let {
            it.endMillisecond = System.currentTimeMillis()
            // A start of 12345 and an end of 12845 give 500.
            it.totalMillisecond = it.endMillisecond!! - it.startMillisecond!!
            if (isTimeout) {
                it.linkTag = "TIMEOUT"
            } else {
                it.linkTag = "SUCCESS"
            }
            save2Local(it.toJson())
            linkMessageMap.remove(traceId)
            timerMap.remove(traceId)?.cancel()
        }
    }

    /**
     * 记录数据
     */
    private fun save2Local(linkMessage: String) {
        myLog(linkMessage, debug = true)
    }

    /**
     * Gson's default settings leave null fields out of the JSON.
     */
    data class LinkMessage(val deviceType: String, val deviceId: String, val traceId: String?, val linkMessage: String?, val startMillisecond: Long?, var endMillisecond: Long?, var totalMillisecond: Long?, var linkTag: String?, var token: String?) {
        fun toJson(): String {
            return Gson().toJson(this)
        }
    }

    /**
     * 记录单次数据
     */
    @Synchronized
    fun recordingSingleMessage(deviceType: String, deviceId: String, message: String, linkTag: String?, token: String?) {
        val linkMessage = LinkMessage(
            deviceType = deviceType,
            deviceId = deviceId,
            traceId = null,
            linkMessage = message,
            startMillisecond = System.currentTimeMillis(),
            endMillisecond = null,
            totalMillisecond = null,
            linkTag = linkTag,
            token = token
        )
        // Single messages never enter the pending map or get a timer; they are logged at once.
        save2Local(linkMessage.toJson())
    }

    /**
     * 设备调节已等待的时间(毫秒): 该设备尚未收到回复的最早请求至今; 没有则为 0
     */
    @Synchronized
    fun getAdjustTime(deviceId: String, leftOrRight: String, adjustWay: Int): Int {
        // With pending starts 1000 and 1500 and the time now 3000, the earliest start wins and the
        // result is 2000.
        val start = linkMessageMap.values.filter { it.deviceId == deviceId }.mapNotNull { it.startMillisecond }.minOrNull()
            ?: return 0
        return (System.currentTimeMillis() - start).toInt()
    }

    /**
     * 获取传入过程的编码: 当前时间戳 + 三位随机数
     */
    fun getTraceId() = "${System.currentTimeMillis()}${(100 + (Math.random() * 900)).toInt()}"

    /**
     * 开启超时定时器
     */
    private fun startTimeoutTimer(traceId: String) {
        // The callback passes isTimeout as true, so an unanswered request is logged as TIMEOUT.
        val timer = timer(TIME_OUT) {
            recordingMqttResponseTime(traceId, true)
        }
        timerMap[traceId] = timer
    }
}
