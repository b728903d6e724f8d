/*
 * Retries a manual config send while the fragment's shared reSendCount is below 3. Each retry
 * increments the count, reads the shoulder and waist seekbar progress, and passes both with
 * fragment.MANUAL to buildConfig.
 */
package com.cylezo.blackadjust.ui

import com.cylezo.blackadjust.R
import com.cylezo.blackadjust.widget.VerticalSeekbar
import com.cylezo.rentevia_common.ktx.myLog

private class T10AdjustSendConfigRetryAction(private val fragment: T10AdjustFragment) : () -> Unit {
    override fun invoke() {
        myLog("-----------requestAdjustResponseTimer启动-------------")
        if (fragment.reSendCount < 3) {//重发3次
            fragment.reSendCount++
            val sbShoulder =
                fragment.view!!.findViewById<VerticalSeekbar>(R.id.sb_shoulder)
            // If either seekbar is not found, nothing is sent, but the count has already been
            // incremented, so the call still uses up one of the three attempts.
            if (sbShoulder != null) {
                val shoulderProgress = sbShoulder.progress
                val sbWaist =
                    fragment.view!!.findViewById<VerticalSeekbar>(R.id.sb_waist)
                if (sbWaist != null) {
                    val waistProgress = sbWaist.progress
                    fragment.buildConfig(shoulderProgress, waistProgress, fragment.MANUAL)//失败重发
                }
            }
        }
    }
}
