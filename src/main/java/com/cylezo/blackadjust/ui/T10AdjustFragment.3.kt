package com.cylezo.blackadjust.ui

import android.widget.Switch
import android.widget.TextView
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.blackadjust.R
import com.cylezo.blackadjust.bean.BaseBean
import com.cylezo.blackadjust.net.BlackAdjusApi
import com.cylezo.blackadjust.widget.CircleProgressView
import com.cylezo.blackadjust.widget.T10MessageDialog
import com.cylezo.blackadjust.widget.T10TipDialog
import com.cylezo.blackadjust.widget.VerticalSeekbar
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.ktx.timer
import com.cylezo.t10blelibrary.Interface.OnDeviceMsgCallBack
import com.cylezo.t10blelibrary.ble.T10BleManager
import java.util.Timer

/**
 * Bar listeners feed buildConfig, and a confirmed prompt turns smart adjust off and sends MANUAL.
 * quickSmartAdjust asks the server to start smart mode and arms a response timeout.
 */
class T10AdjustFragment : BaseFragment(), OnDeviceMsgCallBack,
    T10BleManager.connectListener, BlackAdjustActivity.OnCurrentPositionListener,
    CircleProgressView.OnProgressListener {
    //adjustment
    private var currentAdjustProgress: Int = 0
    /**
     * Estimated duration of the adjustment in progress. Zero is read as "the device is just
     * starting" and triggers a fresh estimate.
     */
    internal var adjustTime: Int = 0
    private var isFocus: Boolean = false
    private var isChangeSmartModel: Boolean = false
    private var isStartConfig: Boolean = false
    private var machineCode: String = ""
    private var requestAdjustResponseTimer: Timer? = null
    /**
     * Last committed bar positions, the baseline each drag's distance is measured from. They
     * change only in onStopTrackingTouch, after the distance is computed.
     */
    private var shoulderProgress: Int = 5
    private var waistProgress: Int = 5
    private var hipProgress: Int = 5
    /**
     * Mode value passed to buildConfig and openOrCloseDeviceIntellectConfig for manual control.
     */
    internal var MANUAL: Int = 2
    internal var leftOrRight: String = ""

    private fun seekBarListener() {
        view!!.findViewById<VerticalSeekbar>(R.id.sb_shoulder).setOnSeekBarChangeListener(object :
            VerticalSeekbar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: VerticalSeekbar) {
                // Dragging the shoulder bar shows the buttock bar's popup, since releasing it also
                // moves the buttock bar.
                view!!.findViewById<VerticalSeekbar>(R.id.sb_buttock).showPop()
            }

            override fun onMoveThumb(thumbTop: Int) {

            }

            override fun onProgressChanged(seekBar: VerticalSeekbar, progress: Int, fromUser: Boolean) {
                super.onProgressChanged(seekBar, progress, fromUser)
                view!!.findViewById<TextView>(R.id.t10_shoulder_value).text = progress.toString()

            }


            override fun onStopTrackingTouch(seekBar: VerticalSeekbar) {
                view!!.findViewById<VerticalSeekbar>(R.id.sb_buttock).hidePop()
                //时间根据上个进度与当前进度的差值确定
                val adjustDistance = seekBar.getProgress() - shoulderProgress
                //当设备刚开始调整时计算调整时间
                if (adjustTime == 0) {
                    // A new adjustment takes as long as the slower of the two coupled bars. Each
                    // time comes from its distance from the last committed value.
                    adjustTime = Math.max(
                        calculatedAdjustmentTime(
                            "shoulder",
                            Math.abs(adjustDistance)
                        ),
                        calculatedAdjustmentTime(
                            "buttock",
                            Math.abs(view!!.findViewById<VerticalSeekbar>(R.id.sb_buttock).progress - hipProgress)
                        )
                    )
                } else {
                    // Scales the current estimate by currentAdjustProgress as a percentage, with
                    // integer division. For example, 40 * 25 / 100 = 10.
                    val adjustTimeShare =
                        adjustTime * currentAdjustProgress / 100
                    val s1Adjust = calculatedAdjustmentTime(
                        "shoulder",
                        Math.abs(adjustDistance)
                    )
                    val s2Adjust = calculatedAdjustmentTime(
                        "shoulder",
                        Math.abs(view!!.findViewById<VerticalSeekbar>(R.id.sb_buttock).progress - hipProgress)
                    )
                    // The new estimate is never less than the scaled current one, nor less than
                    // either bar's own time.
                    adjustTime = Math.max(adjustTimeShare, Math.max(s1Adjust, s2Adjust))
                }
                myLog("adjustTime:${adjustTime}")
                val calculateDiff = calculateDiff(0, adjustDistance)
                myLog("calculateDiff:${calculateDiff}")
                // The coupled bar ends up in 15..99. Values of 100 or more become 95, 15 or less
                // become 15, and 16..99 pass through.
                if (calculateDiff >= 100) {
                    view!!.findViewById<VerticalSeekbar>(R.id.sb_buttock).progress = 95
                    view!!.findViewById<TextView>(R.id.t10_hip_value).text = "95"
                } else if (calculateDiff <= 15) {
                    view!!.findViewById<VerticalSeekbar>(R.id.sb_buttock).progress = 15
                    view!!.findViewById<TextView>(R.id.t10_hip_value).text = "15"
                } else {
                    view!!.findViewById<VerticalSeekbar>(R.id.sb_buttock).progress = calculateDiff
                    view!!.findViewById<TextView>(R.id.t10_hip_value).text = calculateDiff.toString()
                }
                view!!.findViewById<TextView>(R.id.t10_shoulder_value).text = seekBar.getProgress().toString()
                // Commit the baseline only after the distance and the coupled bar are settled.
                // Updating it earlier would make the next distance zero.
                shoulderProgress = seekBar.getProgress()
                buildConfig(
                    view!!.findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress,
                    view!!.findViewById<VerticalSeekbar>(R.id.sb_waist).progress,
                    MANUAL
                )
                // A loading tip is shown after each release, once buildConfig has been called.
                showTips(T10TipDialog.TipType.LOADING)

            }

            override fun onDisableTouch() {
                super.onDisableTouch()
                // Fired when the bar refuses touch. The user is asked whether to turn smart
                // adjustment off.
                onInterceptTips()
            }

        })
        view!!.findViewById<VerticalSeekbar>(R.id.sb_buttock).setOnSeekBarChangeListener(object :
            VerticalSeekbar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: VerticalSeekbar,
                progress: Int,
                fromUser: Boolean
            ) {
                super.onProgressChanged(seekBar, progress, fromUser)
                view!!.findViewById<TextView>(R.id.t10_hip_value).text = progress.toString()
            }

            override fun onStartTrackingTouch(seekBar: VerticalSeekbar) {
                view!!.findViewById<VerticalSeekbar>(R.id.sb_shoulder).showPop()
            }

            override fun onMoveThumb(thumbTop: Int) {

            }

            override fun onStopTrackingTouch(seekBar: VerticalSeekbar) {
                view!!.findViewById<VerticalSeekbar>(R.id.sb_shoulder).hidePop()
                //时间根据上个进度与当前进度的差值确定
                val adjustDistance = seekBar.getProgress() - hipProgress
                //当设备刚开始调整时计算调整时间
                if (adjustTime == 0) {
                    adjustTime = Math.max(
                        calculatedAdjustmentTime(
                            "buttock",
                            Math.abs(adjustDistance)
                        ),
                        calculatedAdjustmentTime(
                            "shoulder",
                            Math.abs(view!!.findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress - shoulderProgress)
                        )
                    )
                } else {
                    val adjustTimeShare =
                        adjustTime * currentAdjustProgress / 100
                    val s1Adjust = calculatedAdjustmentTime(
                        "buttock",
                        Math.abs(adjustDistance)
                    )
                    val s2Adjust = calculatedAdjustmentTime(
                        "shoulder",
                        Math.abs(view!!.findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress - shoulderProgress)
                    )
                    adjustTime = Math.max(adjustTimeShare, Math.max(s1Adjust, s2Adjust))
                }
                myLog("adjustTime:${adjustTime}")
                // Mirror of the shoulder handler, passing 1 instead of 0 to calculateDiff. Here
                // the shoulder bar is the coupled one that gets clamped.
                val calculateDiff = calculateDiff(1, adjustDistance)
                myLog("calculateDiff:${calculateDiff}")
                if (calculateDiff >= 100) {
                    view!!.findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress = 95
                    view!!.findViewById<TextView>(R.id.t10_shoulder_value).text = "95"
                } else if (calculateDiff <= 15) {
                    view!!.findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress = 15
                    view!!.findViewById<TextView>(R.id.t10_shoulder_value).text = "15"
                } else {
                    view!!.findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress = calculateDiff
                    view!!.findViewById<TextView>(R.id.t10_shoulder_value).text = calculateDiff.toString()
                }
                view!!.findViewById<TextView>(R.id.t10_hip_value).text = seekBar.getProgress().toString()
                hipProgress = seekBar.getProgress()
                buildConfig(
                    view!!.findViewById<VerticalSeekbar>(R.id.sb_buttock).progress,
                    view!!.findViewById<VerticalSeekbar>(R.id.sb_waist).progress,
                    MANUAL
                )
                showTips(T10TipDialog.TipType.LOADING)

            }

            override fun onDisableTouch() {
                super.onDisableTouch()
                onInterceptTips()
            }

        })
        view!!.findViewById<VerticalSeekbar>(R.id.sb_waist).setOnSeekBarChangeListener(object : VerticalSeekbar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: VerticalSeekbar) {
                super.onStartTrackingTouch(seekBar)
            }

            override fun onMoveThumb(thumbTop: Int) {
                super.onMoveThumb(thumbTop)
            }

            override fun onProgressChanged(
                seekBar: VerticalSeekbar,
                progress: Int,
                fromUser: Boolean
            ) {
                super.onProgressChanged(seekBar, progress, fromUser)
                view!!.findViewById<TextView>(R.id.t10_waist_value).text = progress.toString()
            }

            override fun onStopTrackingTouch(seekBar: VerticalSeekbar) {
                // No zero check is needed here. With adjustTime at 0 the share is 0 and the max
                // reduces to s1Adjust.
                val adjustTimeShare =
                    adjustTime * currentAdjustProgress / 100
                val s1Adjust =
                    calculatedAdjustmentTime(
                        "waist",
                        Math.abs(seekBar.getProgress() - waistProgress)
                    )
                adjustTime = Math.max(s1Adjust, adjustTimeShare)
                myLog("adjustTime:${adjustTime}")
                // Baseline updated after s1Adjust has used the old value.
                waistProgress = seekBar.getProgress()
                buildConfig(
                    view!!.findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress,
                    view!!.findViewById<VerticalSeekbar>(R.id.sb_waist).progress,
                    MANUAL
                )
                view!!.findViewById<TextView>(R.id.t10_waist_value).text = seekBar.progress.toString()
                showTips(T10TipDialog.TipType.LOADING)
            }

            override fun onDisableTouch() {
                super.onDisableTouch()
                onInterceptTips()
            }

        })
    }

    private fun onInterceptTips() {
        val messageDialog = T10MessageDialog(object : T10MessageDialog.OnDialogClickListener {
            override fun onClickConfirm() {
                super.onClickConfirm()
                // Flips the switch rather than forcing it off. Only the label is set to the closed
                // text unconditionally.
                view!!.findViewById<Switch>(R.id.sw_smart_adjust).isChecked =
                    !view!!.findViewById<Switch>(R.id.sw_smart_adjust).isChecked
                view!!.findViewById<TextView>(R.id.sw_smart_tv).text = "已关闭"
                setSmartMode()
                // The flag is set before the MANUAL request goes out.
                isChangeSmartModel = true
                openOrCloseDeviceIntellectConfig(MANUAL)
            }

            override fun onClickCancel() {
                super.onClickCancel()
            }

        })
        messageDialog.setTips("是否关闭智能调节？")
        messageDialog.show(parentFragmentManager, "messageTipsDialog")
    }

    internal fun quickSmartAdjust() {
        RetrofitHelper.getInstance()
            .create(BlackAdjusApi::class.java)
            .sendSmartMode(machineCode, machineCode + "####" + leftOrRight)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ it: BaseBean ->
                if (it.isOk) {
                    // Set on any OK reply, whether or not the fragment has focus.
                    isStartConfig = true
                    if (isFocus) {
                        // The previous timeout is cancelled first, so at most one
                        // AdjustResponseTimeout is pending from here.
                        requestAdjustResponseTimer?.cancel()
                        // The timeout is armed only while isFocus is true.
                        requestAdjustResponseTimer =
                            timer(3 * 1000, AdjustResponseTimeout(this@T10AdjustFragment))
                    }

                    WaitDialog.dismiss()
                } else {
                    WaitDialog.dismiss()
                    showToast(it.message)
                }
            }, {
                // Network or parse failure. Only the generic network error string is shown.
                it.printStackTrace()
                showToast(getString(R.string.neterrer))
            })
    }
}
