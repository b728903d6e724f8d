/*
 * Resets the view's rotation to zero only when an animation is cancelled; start, end and repeat
 * events leave it untouched.
 */
package com.cylezo.blackadjust.ui

import android.animation.Animator
import android.view.View

class ResetRotationListener(private val view: View) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {

    }

    override fun onAnimationEnd(animator: Animator) {

    }

    override fun onAnimationCancel(animator: Animator) {
        view.rotation = 0f
    }

    override fun onAnimationStart(animator: Animator) {

    }
}
