/*
 * Shows pain detection progress while the chair runs the check. A scanning bar sweeps down the
 * body image in a loop. Each device state reply refreshes a mm:ss countdown and a percentage ring
 * from MassageArmchair.painCheckTime, and also routes away: back to MainFragment when isPainCheck
 * is false, to PainDetectTipFragment when handleState is 0, and to PainResultFragment when
 * acheChecked is 1. The animator is built lazily after layout, cancelled in onStop and started
 * again from the layout listener on resume.
 */
package com.melrirex.rentevia.fragment

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import com.melrirex.rentevia.R
import com.melrirex.rentevia.ble.MassageArmchair
import com.melrirex.rentevia.widget.CircleValueView
import java.text.SimpleDateFormat
import java.util.TimeZone

//正在检测
class PainDetectingFragment : BaseProjectFragment() {
    override fun getContentLayout() = R.layout.fragment_pain_detecting
    /**
     * Full check length in seconds; the percentage treats painCheckTime as the seconds remaining
     * out of this.
     */
    private val totalTime = 210.0
    private var scanningAnim: ObjectAnimator? = null
    private var timeFormat: SimpleDateFormat? = null

    override fun onCreated(savedInstanceState: Bundle?) {
        super.onCreated(savedInstanceState)
        // UTC keeps the formatted duration from being shifted by the local time zone offset.
        timeFormat = SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }
    }

    override fun onClick(v: View?) {}

    override fun onResume() {
        super.onResume()
        activityMassageChair?.setPageTitle(getString(R.string.pain_detecting))

        requireView().findViewById<ImageView>(R.id.iv_body)?.apply {
            // View heights are only known after layout, so the animation waits for a layout pass.
            viewTreeObserver?.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val listener = this
                    requireView().findViewById<ImageView>(R.id.iv_body)?.apply {
                        // The listener removes itself at once, so the animator is started only
                        // once per resume.
                        viewTreeObserver?.removeOnGlobalLayoutListener(listener)
                    }
                    startScanningAnim()
                }
            })
        }
    }

    private fun startScanningAnim() {
        // The animator is created only the first time; later resumes reuse it with the distance
        // measured back then.
        if (scanningAnim == null && requireView().findViewById<ImageView>(R.id.iv_body) != null) {
            // Slides the bar from the top of the body image down until its bottom meets the body's
            // bottom.
            scanningAnim = ObjectAnimator.ofFloat(
                requireView().findViewById<ImageView>(R.id.iv_scanning),
                "translationY",
                0f,
                (requireView().findViewById<ImageView>(R.id.iv_body).height - requireView().findViewById<ImageView>(
                    R.id.iv_scanning
                ).height).toFloat()
            )
            scanningAnim?.duration = 1500
            scanningAnim?.repeatCount = ObjectAnimator.INFINITE
            scanningAnim?.repeatMode = ObjectAnimator.RESTART
        }

        scanningAnim?.start()
    }

    override fun onStop() {
        super.onStop()
        scanningAnim?.cancel()
    }

    override fun onDevState2Reply() {
        super.onDevState2Reply()
        val painCheckTimeVale = MassageArmchair.painCheckTime
        // The value is converted from seconds to milliseconds, so 95 formats as 01:35 and splits
        // into minute 01 and second 35.
        val painCheckTime = timeFormat?.format(painCheckTimeVale * 1000)?.split(":")
        if (painCheckTime != null) {
            requireView().findViewById<TextView>(R.id.tv_minute)?.text =
                painCheckTime[0]
            requireView().findViewById<TextView>(R.id.tv_second)?.text =
                painCheckTime[1]
        }
        // Elapsed share of the full time: with 105 seconds left, (1 - 105/210) * 100 gives 50.
        val precent = (((1 - painCheckTimeVale * 1.0f / totalTime) * 100).toInt())
        requireView().findViewById<CircleValueView>(R.id.cv_pb)?.setValue(precent)
        requireView().findViewById<TextView>(R.id.tv_pb)?.text = precent.toString()

        if (!MassageArmchair.isPainCheck) {
            activityMassageChair?.popBackStack(MainFragment::class.java.name, 0)
        } else {
            if (MassageArmchair.handleState == 0) {
                activityMassageChair?.startToFragmentAddToStack(PainDetectTipFragment())
            }
        }
        if (MassageArmchair.acheChecked == 1) {
            activityMassageChair?.startToFragmentAddToStack(PainResultFragment())
        }
    }
}
