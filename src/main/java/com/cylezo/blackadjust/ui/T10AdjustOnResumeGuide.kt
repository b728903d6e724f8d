/*
 * Posts the fragment's showGuideView call to the UI thread; throws if the fragment has no
 * activity.
 */
package com.cylezo.blackadjust.ui

private class T10AdjustOnResumeGuide(private val fragment: T10AdjustFragment) : () -> Unit {
    override fun invoke() {
        fragment.activity!!.runOnUiThread {
            fragment.showGuideView(
            )
        }
    }
}
