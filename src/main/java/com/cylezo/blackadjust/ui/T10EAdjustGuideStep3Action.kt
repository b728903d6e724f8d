/*
 * Posts the fragment's showGuideView4 call to the UI thread; throws if the fragment has no
 * activity.
 */
package com.cylezo.blackadjust.ui

private class T10EAdjustGuideStep3Action(private val fragment: T10EAdjustFragment) : () -> Unit {
    override fun invoke() {
        fragment.activity!!.runOnUiThread {
            fragment.showGuideView4()
        }
    }
}
