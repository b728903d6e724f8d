/*
 * Chains the guide sequence: dismissing this guide view calls the fragment's showGuideView3, while
 * showing it does nothing.
 */
package com.cylezo.blackadjust.ui

import com.binioter.guideview.GuideBuilder

class T10EAdjustGuideStep2Listener(private val fragment: T10EAdjustFragment) :
    GuideBuilder.OnVisibilityChangedListener {
    override fun onShown() {
    }

    override fun onDismiss() {
        fragment.showGuideView3()
    }
}
