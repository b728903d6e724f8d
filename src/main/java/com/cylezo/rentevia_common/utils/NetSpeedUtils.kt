/*
 * Estimates transfer rates in KB/s from Android's cumulative TrafficStats byte counters. Each
 * getter reads a counter, subtracts the reading it stored on its previous call, divides by the
 * milliseconds since that call, rounds to two decimals, then stores the new reading and time. Each
 * getter has its own last-reading and timestamp fields, so the getters do not disturb one another.
 * A getter's first call measures against zero readings, so it returns the whole counter spread
 * over the time since the epoch, which is near zero.
 */
package com.cylezo.rentevia_common.utils

import android.net.TrafficStats

import com.cylezo.rentevia_common.ktx.myLog

import java.math.BigDecimal

object NetSpeedUtils {
    // 总体的流量
    private var mLastTotalUp: Long = 0 // 总的上行流量
    private var totalDownSpeed: Float = 0.toFloat()
    private var totalUpSpeed: Float = 0.toFloat()

    private var mCurrentTotalUp: Long = 0
    private var mCurrentTotalDown: Long = 0

    private var mLastTotalDown: Long = 0 // 总的下行流量
    private var lastTimeStampTotalUp: Long = 0 // 总的上次测量上行流量的时间
    private var lastTimeStampTotalDown: Long = 0 // 总的上次测量下行流量的时间
    // 上传流量
    private var mLastUp: Long = 0 // 上行流量
    private var mCurrentUp: Long = 0
    private var lastTimeStampUp: Long = 0 // 上次测量的时间
    private var upSpeed: Float = 0.toFloat() //上行速度
    // 下载流量
    private var mLastDown: Long = 0 // 下行流量
    private var mCurrentDown: Long = 0
    private var lastTimeStampDown: Long = 0 // 上次测量的时间
    private var downSpeed: Float = 0.toFloat() //下行速度

    /**
     * Used as the BigDecimal scale with HALF_UP rounding in every getter, e.g. 2.345 becomes 2.35.
     */
    private var defaultPointAmount: Int = 2 // 默认保留的小数位


    fun setStarTime() {
    }

    fun getTotalUpSpeed(): Float {
        val txByte = TrafficStats.getTotalTxBytes()
        val lastTimeStamp = System.currentTimeMillis()
        // The delta is the number of bytes sent since the previous call to this method, or since
        // boot on the first call.
        mCurrentTotalUp = txByte - mLastTotalUp
        // The bytes are truncated to whole KB by Long division before scaling, e.g. 5000 bytes
        // over 2000 ms gives 5000/1024 = 4, then 4*1000/2000.0 = 2.0 KB/s; anything below 1024
        // bytes reads as 0.
        totalUpSpeed = BigDecimal((mCurrentTotalUp / 1024 * 1000 / ((lastTimeStamp - lastTimeStampTotalUp) * 1.0))).setScale(defaultPointAmount, BigDecimal.ROUND_HALF_UP).toFloat()
        mLastTotalUp = txByte
        // The timestamp is stored only after the speed is computed, so the next call measures the
        // interval that starts at this call.
        lastTimeStampTotalUp = lastTimeStamp
        myLog("当前上传速度：$totalUpSpeed")
        return totalUpSpeed
    }

    fun getTotalDownloadSpeed(): Float {
        val rxByte = TrafficStats.getTotalRxBytes()
        val lastTimeStamp = System.currentTimeMillis()
        mCurrentTotalDown = rxByte - mLastTotalDown
        totalDownSpeed = BigDecimal((mCurrentTotalDown / 1024 * 1000 / ((lastTimeStamp - lastTimeStampTotalDown) * 1.0))).setScale(defaultPointAmount, BigDecimal.ROUND_HALF_UP).toFloat()
        mLastTotalDown = rxByte
        lastTimeStampTotalDown = lastTimeStamp
        myLog("当前下载速度：$totalDownSpeed")
        return totalDownSpeed
    }

    /** 获取单个包名的上传流量，返回 kb/s  */
    fun getUpSpeedByUid(uid: Int): Float {
        val txByte = TrafficStats.getUidTxBytes(uid)
        val lastTimeStamp = System.currentTimeMillis()
        // The baseline is not kept per uid; a call measures against the reading stored by the
        // previous call, whichever uid that call was given.
        mCurrentUp = txByte - mLastUp
        upSpeed = BigDecimal((mCurrentUp / 1024 * 1000 / ((lastTimeStamp - lastTimeStampUp) * 1.0))).setScale(defaultPointAmount, BigDecimal.ROUND_HALF_UP).toFloat()
        mLastUp = txByte
        lastTimeStampUp = lastTimeStamp
        myLog("当前上传速度：$upSpeed")
        return upSpeed
    }

    /** 获取单个包名的下载流量，返回 kb/s  */
    fun getDownloadSpeedByUid(uid: Int): Float {
        val rxByte = TrafficStats.getUidRxBytes(uid)
        val lastTimeStamp = System.currentTimeMillis()
        mCurrentDown = rxByte - mLastDown
        downSpeed = BigDecimal((mCurrentDown / 1024 * 1000 / ((lastTimeStamp - lastTimeStampDown) * 1.0))).setScale(defaultPointAmount, BigDecimal.ROUND_HALF_UP).toFloat()
        mLastDown = rxByte
        lastTimeStampDown = lastTimeStamp
        myLog("当前下载速度：$downSpeed")
        return downSpeed
    }
}
