package com.cylezo.blackadjust.widget

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.cylezo.blackadjust.R
import com.cylezo.common.utils.timer
import com.cylezo.rentevia_common.base.BaseDialogFragment
import com.cylezo.rentevia_common.ktx.myLog
import kotlinx.android.synthetic.main.dialog_progress.*

class ProgressDialog(
    private var currentPercent: Int = 0,//当前百分比
    private val time: Int = -1,
    private val part: String = "left",
    var onProgressDialogClickListener: OnProgressDialogClickListener = object : OnProgressDialogClickListener {}
) :
    BaseDialogFragment(),
    CircleProgressView.OnProgressListener {

    // Last progress reported by the progress view. It is passed to the listener when the dialog is
    // closed or dismissed.
    private var currentProgress: Int = 0

    // Whether onCancelClick has already been called for the current showing of the dialog.
    private var cancelReported = false

    private fun reportCancel(percent: Int) {
        if (cancelReported) return
        cancelReported = true
        onProgressDialogClickListener.onCancelClick(percent)
    }

    override fun getGravity(): Int = Gravity.CENTER
    override fun isFullWidth(): Boolean = false

    override fun getContentLayout(): Int {
        return R.layout.dialog_progress
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // The system re-creates the dialog without the opener's listener, so that copy closes; the
        // user opens the progress again.
        if (savedInstanceState != null) return dismiss()
        cancelReported = false
        setTransparent()
        setDialogWidth()
        setDimAmount()
        close_btn.setOnClickListener(this)
        progress_view.setCountdown(currentPercent, time)
        progress_view.setOnProgressListener(this)

        // Any part other than "left" or "right" leaves the tip text as the layout has it.
        when {
            part == "left" -> tip_massage.text = "左侧调节中"
            part == "right" -> tip_massage.text = "右侧调节中"
        }
    }

    // Closing reports the progress here; onDismiss does not report it again, so the listener gets
    // onCancelClick once for one close.
    override fun onClick(v: View?) {
        if (v?.id == R.id.close_btn) {
            reportCancel(currentProgress)
            dismiss()
        }
    }

    fun setPercent(percent: Int) {
        currentPercent = percent
        // Only exactly 100 switches the tip to done, and that text change is posted to the UI
        // thread.
        if (percent == 100) {
            requireActivity().runOnUiThread {
                myLog("-----调节完成")
                tip_massage.text = "调节完成"
            }
        }
        myLog("------------setPercent:$percent")
        progress_view.setCountdown(percent, time)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        progress_view.removeOnProgressListener(this)
        reportCancel(currentProgress)
    }

    override fun onFinish() {
        super.onFinish()
        requireActivity().runOnUiThread {
            tip_massage?.let {
                it.text = "调节完成"
            }
            // After 2000 ms it reports 100 unless a close was already reported, and dismisses only
            // if the dialog is still shown. That dismissal does not report again.
            timer(2000) {
                reportCancel(100)
                if (isVisible)
                    dismiss()
            }
        }

    }

    override fun onProgress(progress: Int) {
        super.onProgress(progress)
        currentProgress = progress
    }

    interface OnProgressDialogClickListener {
        fun onCancelClick(percent: Int) {}
    }
}
