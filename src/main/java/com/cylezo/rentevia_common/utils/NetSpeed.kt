/*
 * Derives per-uid traffic rates by differencing TrafficStats byte counters between successive
 * calls; the three fields carry the previous sample, so one instance polled with different uids
 * would mix their counters.
 */
package com.cylezo.rentevia_common.utils

import android.net.TrafficStats

/**
 * 按应用uid统计的网速，单位KB/s
 */
class NetSpeed {
    /**
     * -1 marks that no sample has been taken yet, so the first call only records a baseline.
     */
    private var lastRxBytes = -1L
    private var lastTxBytes = -1L
    private var lastTime = 0L

    /**
     * 返回自上次调用以来的 "下载速度---上传速度"（整数KB/s），首次调用为 "0---0"
     */
    fun getNetSpeed(uid: Int): String {
        // A negative counter, e.g. the unsupported result, is clamped to 0.
        val rx = TrafficStats.getUidRxBytes(uid).coerceAtLeast(0)
        val tx = TrafficStats.getUidTxBytes(uid).coerceAtLeast(0)
        val now = System.currentTimeMillis()
        var down = 0L
        var up = 0L
        if (lastRxBytes >= 0 && now > lastTime) {
            // E.g. 512000 bytes over 1000 ms gives 512000*1000/1000/1024 = 500; a counter that
            // went down yields 0, not a negative rate.
            down = (rx - lastRxBytes).coerceAtLeast(0) * 1000 / (now - lastTime) / 1024
            up = (tx - lastTxBytes).coerceAtLeast(0) * 1000 / (now - lastTime) / 1024
        }
        lastRxBytes = rx
        lastTxBytes = tx
        lastTime = now
        return "$down---$up"
    }
}
