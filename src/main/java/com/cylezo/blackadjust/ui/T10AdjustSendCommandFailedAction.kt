/*
 * A singleton no-argument action that shows a toast saying the command failed to send.
 */
package com.cylezo.blackadjust.ui

import com.cylezo.rentevia_common.ktx.showToast

private object T10AdjustSendCommandFailedAction : () -> Unit {
    override fun invoke() {
        showToast("指令下发失败")
    }
}
