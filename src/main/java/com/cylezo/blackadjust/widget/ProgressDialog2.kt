/*
 * Shows a round countdown progress for the left or right side and tells an optional listener the
 * reached percentage once per showing. The progress view feeds onProgress, which keeps the latest
 * value. Closing, dismissing and finishing all go through report, and its flag lets only the first
 * of them reach the listener.
 */
package com.cylezo.blackadjust.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.cylezo.blackadjust.R
import com.cylezo.common.utils.timer
import com.cylezo.rentevia_common.base.BaseDialogFragment

class ProgressDialog2(
    private var currentPercent: Int = 0,//当前百分比
    private val part: String = "left",
    var onProgressDialogClickListener: OnProgressDialogClickListener? = null
) :
    BaseDialogFragment(),
    CircleProgressView.OnProgressListener {

    private var currentProgress: Int = 0
    /**
     * Set by the first report and cleared in onCreated, so a new showing can report again.
     */
    private var reported = false
    override fun getGravity(): Int = Gravity.CENTER
    override fun isFullWidth(): Boolean = false

    override fun getContentLayout(): Int {
        return R.layout.dialog_progress
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        reported = false
        setTransparent()
        setDialogWidth()
        setDimAmount()
        // Views are looked up from the fragment's root view, so these calls need that view to
        // exist when onCreated runs.
        view!!.findViewById<TextView>(R.id.close_btn).setOnClickListener(this)
        view!!.findViewById<CircleProgressView>(R.id.progress_view)
            .setCountdown(currentPercent, -1)
        view!!.findViewById<CircleProgressView>(R.id.progress_view)
            .setOnProgressListener(this)

        when {
            part == "left" -> view!!.findViewById<TextView>(R.id.tip_massage).text =
                "左侧调节中"
            part == "right" -> view!!.findViewById<TextView>(R.id.tip_massage).text =
                "右侧调节中"
        }
    }

    /**
     * Example: if progress was last at 40 when close is tapped, the listener gets
     * onCancelClick(40), and the report that follows in onDismiss is skipped.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.close_btn) {
            report(currentProgress)
            dismiss()
        }
    }

    fun setPercent(percent: Int) {
        currentPercent = percent
        // Only exactly 100 changes the tip text to the completed message; the countdown is updated
        // for every value.
        if (percent == 100) {
            requireActivity().runOnUiThread {
                view!!.findViewById<TextView>(R.id.tip_massage)?.let {
                    it.text = "调节完成"
                }
            }
        }
        view!!.findViewById<CircleProgressView>(R.id.progress_view)?.let {
            it.setCountdown(percent, -1)
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        view!!.findViewById<CircleProgressView>(R.id.progress_view)
            .removeOnProgressListener(this)

        report(currentProgress)
    }

    /**
     * With no listener nothing is sent, but the flag is still set, so later reports in this
     * showing stay silent too.
     */
    private fun report(percent: Int) {
        if (reported) return
        reported = true
        onProgressDialogClickListener?.onCancelClick(percent)
    }

    override fun onFinish() {
        super.onFinish()
        requireActivity().runOnUiThread {
            view!!.findViewById<TextView>(R.id.tip_massage)?.let {
                it.text = "调节完成"
            }
            // After 2000 ms it reports 100 and dismisses only if the dialog is still shown.
            // The listener is told only once per showing, whichever report comes first.
            timer(2000) {
                report(100)
                if (isVisible)
                    dismiss()
            }
        }

    }

    /**
     * Stores the latest progress, so a close or a dismissal reports where the countdown stood.
     */
    override fun onProgress(progress: Int) {
        super.onProgress(progress)
        currentProgress = progress
    }

    /**
     * onCancelClick has an empty default body, so implementers may leave it out.
     */
    interface OnProgressDialogClickListener {
        fun onCancelClick(percent: Int) {}
    }
}
