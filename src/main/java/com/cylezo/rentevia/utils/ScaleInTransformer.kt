/*
 * Scales ViewPager2 pages by their offset from the current page, shrinking height twice as fast as
 * width.
 */
package com.cylezo.rentevia.utils

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class ScaleInTransformer : ViewPager2.PageTransformer {

    private val mMinScale = DEFAULT_MIN_SCALE

    // Pages shrink as they move away from the centre; off-screen pages keep the smallest scale.
    override fun transformPage(view: View, position: Float) {
        if (position >= -1 && position <= 0) {
            view.scaleX = 1+0.1f * position
            view.scaleY = 1+0.2f * position
        }else if (position > 0 && position < 1){
            view.scaleX = 1-0.1f * position
            view.scaleY = 1-0.2f * position
        }else{
            // These match the scales reached at position -1 or 1, so a page crossing that bound
            // shows no jump.
            view.scaleX=0.9f
            view.scaleY=0.8f
        }

    }

    companion object {
        const val DEFAULT_MIN_SCALE = 0.85f
        const val DEFAULT_CENTER = 0.5f
    }

}
