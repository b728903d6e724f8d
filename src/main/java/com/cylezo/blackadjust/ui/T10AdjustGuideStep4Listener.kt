/*
 * Chains the guide sequence: dismissing this guide view calls the fragment's showGuideView5, while
 * showing it does nothing.
 */
package com.cylezo.blackadjust.ui

import com.binioter.guideview.GuideBuilder

class T10AdjustGuideStep4Listener(private val fragment: T10AdjustFragment) :
    GuideBuilder.OnVisibilityChangedListener {
    override fun onShown() {
    }

    override fun onDismiss() {
        fragment.showGuideView5()
    }
}
