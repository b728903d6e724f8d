/*
 * On the UI thread, shows the first guide view and then stores true under the t10e_show_guide
 * preference; throws if the fragment has no activity.
 */
package com.cylezo.blackadjust.ui

import com.cylezo.rentevia_common.ktx.putBooleanToSp

private class T10EAdjustOnResumeGuide(
    private val fragment: T10EAdjustFragment
) : () -> Unit {
    override fun invoke() {
        fragment.activity!!.runOnUiThread {
            fragment.showGuideView(
            )
            "t10e_show_guide".putBooleanToSp(true)
        }
    }
}
