/*
 * Animates a view's height between zero and its natural height over 400 ms, either revealing it
 * (expand) or hiding it (collapse). Both functions first measure the view with UNSPECIFIED specs
 * to get a target height. They then start an Animation whose applyTransformation rewrites
 * layoutParams.height on every frame and calls requestLayout. On the last frame, expand switches
 * to WRAP_CONTENT and collapse sets the view GONE.
 */
package com.cylezo.blackadjust.widget

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import com.cylezo.rentevia_common.ktx.myLog

object AnimUtil {

    fun expand(view: View) {
        // Measuring with UNSPECIFIED in both directions gives the height the content wants,
        // ignoring the parent's constraints.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        myLog("view:${view.layoutParams.height}--${view.layoutParams.width}")
        val measuredHeight = view.measuredHeight
        // Starting at zero height keeps the view collapsed until the first frame gives it a
        // positive height.
        view.layoutParams.height = 0

        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                if (interpolatedTime == 1f) {
                    view.visibility = View.VISIBLE
                    // On the final frame the height becomes WRAP_CONTENT, so later content changes
                    // can resize the view instead of leaving it pinned to the measured number.
                    view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    view.requestLayout()
                } else {
                    // Frames below one pixel are skipped. For example, measuredHeight 300 at
                    // interpolatedTime 0.002 gives 0, so neither height nor visibility changes.
                    if ((measuredHeight*interpolatedTime).toInt() >= 1) {
                        view.visibility = View.VISIBLE
                        view.layoutParams.height = (measuredHeight*interpolatedTime).toInt()
                        view.requestLayout()
                    }
                }
            }

        }
        //这里设置动画执行时间
        animation.duration = 400L
        view.startAnimation(animation)
    }


    fun collapse(view: View) {
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val measuredHeight = view.measuredHeight
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                if (interpolatedTime == 1f) {
                    // The last frame only hides the view; the height is not reset here.
                    view.visibility = View.GONE
                } else {
                    val layoutParams = view.layoutParams
                    // Height shrinks linearly: with measuredHeight 300 at interpolatedTime 0.25
                    // the height is 300 - 75 = 225.
                    layoutParams.height = measuredHeight-(measuredHeight*interpolatedTime).toInt()
                    view.requestLayout()
                }
            }
        }
        animation.duration = 400L
        view.startAnimation(animation)
    }


}
