/*
 * Retries quickSmartAdjust while the fragment's shared reSendCount is below 3, incrementing the
 * count before the call; at 3 or more, invoke does nothing.
 */
package com.cylezo.blackadjust.ui

import com.cylezo.rentevia_common.ktx.myLog

internal class T10AdjustRestartQuickSmartAction(
    private val fragment: T10AdjustFragment
) : () -> Unit {
    override fun invoke() {
        if (fragment.reSendCount<3){//重发3次
            fragment.reSendCount++
            myLog("------------quickSmartAdjust restart--------------")
            fragment.quickSmartAdjust()
        }
    }
}
