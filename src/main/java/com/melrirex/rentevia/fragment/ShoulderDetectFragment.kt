/*
 * Shows the shoulder-detection scanning page with a spinning scan image and leaves for the main
 * page when body checking ends. The animator is built in onCreated, and only onDevState1Reply
 * starts, pauses or resumes it, following the chair's pause flag. onDestroy cancels it.
 */
package com.melrirex.rentevia.fragment

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.melrirex.rentevia.R
import com.melrirex.rentevia.ble.MassageArmchair
import com.cylezo.rentevia_common.ktx.getStringBySp

class ShoulderDetectFragment : BaseProjectFragment() {

    private var rotateAnim: ObjectAnimator? = null

    override fun getContentLayout() = R.layout.fragment_shoulder_detect

    override fun onCreated(savedInstanceState: Bundle?) {
        super.onCreated(savedInstanceState)
        if (getStringBySp("language") == "en_US") {
            requireView().findViewById<TextView>(R.id.tv_shoulder_tip).textSize = 16f
        }
        // One full turn, 0 to 360 degrees, every 500 ms. It repeats forever (repeatCount -1) and
        // restarts from 0 each cycle. It is not started here, only on the first state reply.
        rotateAnim = ObjectAnimator.ofFloat(
            requireView().findViewById<ImageView>(R.id.iv_scanning), "rotation", 0f, 360f
        )
        rotateAnim?.duration = 500
        rotateAnim?.repeatCount = -1
        rotateAnim?.repeatMode = ObjectAnimator.RESTART
    }

    override fun onResume() {
        super.onResume()
        activityMassageChair?.setPageTitle(getString(R.string.shoulder_detect))
    }

    override fun onClick(v: View?) {
    }

    override fun onDestroy() {
        super.onDestroy()
        rotateAnim?.cancel()
    }

    override fun onDevState1Reply() {
        super.onDevState1Reply()
        // pause == 1 freezes the spin. Otherwise an idle animator is started and a paused one is
        // resumed, so repeated replies never restart a spin that is already running.
        if (MassageArmchair.pause == 1) {
            rotateAnim?.pause()
        } else {
            if (rotateAnim?.isRunning != true) {
                rotateAnim?.start()
            } else if (rotateAnim?.isPaused == true) {
                rotateAnim?.resume()
            }
        }
        //体型检测已结束，返回主页
        if (MassageArmchair.bodyChecking != 1) {
            activityMassageChair?.popBackStack(MainFragment::class.java.name, 0)
        }
    }

}
