package com.cylezo.blackadjust.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.bluetooth.BluetoothProfile
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.Switch
import androidx.constraintlayout.widget.ConstraintLayout
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.blackadjust.R
import com.cylezo.blackadjust.event.AdjustValueEvent
import com.cylezo.blackadjust.event.SmartAdjustTime
import com.cylezo.blackadjust.widget.CircleProgressView
import com.cylezo.blackadjust.widget.ProgressDialog
import com.cylezo.blackadjust.widget.T10MessageDialog
import com.cylezo.blackadjust.widget.T10TipDialog
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.rentevia_common.ktx.getBooleanByShared
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.ktx.timer
import com.cylezo.t10blelibrary.Interface.MqttAndBleMsgManager
import com.cylezo.t10blelibrary.Interface.OnDeviceMsgCallBack
import com.cylezo.t10blelibrary.Interface.OnSendCmdResultListener
import com.cylezo.t10blelibrary.bean.AdjustStepDataBean
import com.cylezo.t10blelibrary.bean.T10AdjustFinishDataBean
import com.cylezo.t10blelibrary.bean.T10RealTimeDataBean
import com.cylezo.t10blelibrary.ble.T10BleManager
import java.util.Timer
import org.greenrobot.eventbus.EventBus

class T10AdjustFragment : BaseFragment(), OnDeviceMsgCallBack,
    BlackAdjustActivity.OnCurrentPositionListener, T10BleManager.connectListener,
    CircleProgressView.OnProgressListener {

    companion object {

        /**
         * 调节结束回调逻辑
         */
        private fun onAdjustFinishCallBack(
            success: Boolean,
            data: T10AdjustFinishDataBean?,
            self: T10AdjustFragment
        ) {
            with(self) {
                if (success) {
                    myLog("设备结束调节：${data}")
                    val ivLoading = requireView().findViewById<LinearLayout>(R.id.loading_iv)
                    if (ivLoading?.visibility == View.VISIBLE) {
                    }
                    adjustTimer?.cancel()
                    // A countdown only runs here when this page has focus and smart mode is off.
                    // adjustProgressDialog must be non-null at this point, or the !! throws.
                    if (isFocus && !requireView().findViewById<Switch>(R.id.sw_smart_adjust).isChecked) {
                        if (adjustProgressDialog!!.isVisible)
                            adjustProgressDialog?.setPercent(99)
                        else {
                            requireView().findViewById<CircleProgressView>(R.id.progress_view)
                                .setCountdown(99, adjustTime)
                        }
                    }
                    data?.run {
                        // For the left side, this fragment's own values come from the left setup
                        // and the other side from the right setup. Shoulder and hip share one
                        // setupBoth value, just as sendCmdForBle sends one shoulderAndButtock
                        // value.
                        when (leftOrRight) {
                            "left" -> {
                                // Own values change only in smart mode or after a precise adjust.
                                // The other side's values are always refreshed, so later
                                // AdjustValueEvents carry both sides.
                                if (requireView().findViewById<Switch>(R.id.sw_smart_adjust).isChecked || isPreciseAdjust) {
                                    shoulderProgress = state.setupBothLeft
                                    waistProgress = state.setupWaistLeft
                                    hipProgress = state.setupBothLeft
                                    refreshView()
                                }
                                otherShoulderProgress = state.setupBothRight
                                otherWaistProgress = state.setupWaistRight
                                otherHipProgress = state.setupBothRight
                            }
                            "right" -> {
                                if (requireView().findViewById<Switch>(R.id.sw_smart_adjust).isChecked || isPreciseAdjust) {
                                    shoulderProgress = state.setupBothRight
                                    waistProgress = state.setupWaistRight
                                    hipProgress = state.setupBothRight
                                    refreshView()
                                }
                                otherShoulderProgress = state.setupBothLeft
                                otherWaistProgress = state.setupWaistLeft
                                otherHipProgress = state.setupBothLeft
                            }

                        }
                    }
                    // Reset after every successful finish, so the next adjust starts from 0 and is
                    // not treated as precise.
                    isPreciseAdjust = false
                    currentAdjustProgress = 0
                } else {
                    if (isFocus) {
                        isStartConfig = true

                        if (requireView().findViewById<Switch>(R.id.sw_smart_adjust).isChecked) {
                            // If loadingDialog is null, this is false, so no loading tip is shown.
                            if (loadingDialog?.isVisible == false) {
                                val ivLoading =
                                    requireView().findViewById<LinearLayout>(R.id.loading_iv)
                                if (ivLoading != null && ivLoading.visibility != View.VISIBLE) {
                                    showTips(T10TipDialog.TipType.LOADING)
                                }
                            }
                        }
                        requestAdjustResponseTimer?.cancel()

                    }
                }
            }
        }

    }

    /**
     * This holds the side, "left" or "right", that this fragment adjusts.
     */
    private var leftOrRight = ""
    private var index = 0
    private var shoulderProgress: Int = 5
    private var waistProgress: Int = 5
    private var hipProgress: Int = 5
    private var adjustProgressDialog: ProgressDialog? = null
    private var adjustTimer: Timer? = null
    private var adjustTime = 0
    private var currentAdjustProgress = 0
    private var notifyAdjustTime = 0

    private var isFocus = false
    private var isPreciseAdjust = false

    private var isStartConfig = false
    private var sendCmdTimer: Timer? = null
    private var requestAdjustResponseTimer: Timer? = null
    private var loadingDialog: T10TipDialog? = null
    private var tipDialog: T10TipDialog? = null

    private var startAdjustResponseCount: Int = 0
    /**
     * The other side's last values, kept so that events and commands can include both sides.
     */
    private var otherHipProgress: Int = 5
    private var otherShoulderProgress: Int = 5
    private var otherWaistProgress: Int = 5
    private var adjustWay: Int = 0
    private var currentLeftOrRight: String? = null

    /**
     * MQTT连接状态改变回调
     *
     * @param isConnect true 已连接 false 未连接
     */
    override fun OnMqttConnectCallBack(isConnect: Boolean) {
        myLog("MQTT连接状态:${isConnect}")
        // Once MQTT is connected, the online check stops. The top bar stays visible only while
        // MQTT is disconnected.
        if (isConnect) stopDeviceIsOnlineTimer()
        showTopBar(!isConnect)
    }

    /**
     * 设备实时数据回调
     */
    override fun OnRealTimeDataCallBack(t10RealTimeDataBean: T10RealTimeDataBean, dataChannel: Int) {
        // A Wi-Fi state of 1 forces the way to 1. Otherwise it follows the data channel, and
        // sendCmdForBle only sends when this is 0.
        adjustWay =
            if (t10RealTimeDataBean.wifiState == 1) t10RealTimeDataBean.wifiState else dataChannel
        when (dataChannel) {
            1 -> {
                // View changes are posted to the main thread because this callback is not assumed
                // to run on it.
                activity.runOnUiThread {
                    with(requireView().findViewById<RelativeLayout>(R.id.top_bar)) {
                        this.visibility = View.GONE
                    }
                }
                // Channel 1 hides the bar and restarts the online check, while channel 0 shows the
                // bar.
                startDeviceIsOnlineTimer()
            }
            0 -> {
                activity.runOnUiThread {
                    with(requireView().findViewById<RelativeLayout>(R.id.top_bar)) {
                        if (visibility != View.VISIBLE) this.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * T10智能调节相应回调接口回调
     */
    override fun onDeviceSmartAdjustDataListener(adjustStepDataBean: AdjustStepDataBean?) {
        // Dismissed on every response, including null and unknown statuses.
        WaitDialog.dismiss()
        if (adjustStepDataBean?.data?.status == 0) {
            // A status 0 response must carry a part code, or the !! throws.
            val machineEntityCode = adjustStepDataBean.machineEntityPartCode!!

            // A part code that has neither side keeps the previous currentLeftOrRight.
            if (machineEntityCode.contains("left")) {
                currentLeftOrRight = "left"
            } else if (machineEntityCode.contains("right")) {
                currentLeftOrRight = "right"
            }

            if (machineEntityCode.contains(leftOrRight)) {
                // A response for this fragment's side arrived, so the response timeout is no
                // longer needed. The adjust time is then floored at 60 for deep mode and at 20
                // otherwise.
                requestAdjustResponseTimer?.cancel()
                myLog("$leftOrRight---onDeviceSmartAdjustDataListener$adjustStepDataBean")
                // 单独计算深度调节和正常调节时长
                adjustTime = if (requireView().findViewById<RadioButton>(R.id.rb_deep).isChecked) {
                    (currentAdjustProgress / 100 * adjustTime).coerceAtLeast(60)
                } else {
                    (currentAdjustProgress / 100 * adjustTime).coerceAtLeast(20)
                }

                myLog("------------------currentAdjustProgress:${currentAdjustProgress}----adjustTime:${adjustTime}----------${leftOrRight}")

                startAdjustResponseCount++

                notifyAdjustTime = 0
                myLog("----------------SmartAdjustTime:${adjustTime}-----------------")
                // The event is sticky, so a subscriber that registers later still gets the latest
                // time.
                EventBus.getDefault().postSticky(SmartAdjustTime(adjustTime))
            }

            // The loading tip shows only when the response is for this fragment's side.
            if (currentLeftOrRight == leftOrRight) {
                showTips(T10TipDialog.TipType.LOADING)
            }

        }
        // Status 2 is the end of smart mode. Progress is pinned at 100 and the displays are held
        // at 99.
        if ( adjustStepDataBean?.data?.status == 2 ) {
            currentAdjustProgress = 100
            myLog( "智能模式调节结束" )
            requireView().findViewById<CircleProgressView>( R.id.progress_view ).setCountdown(
                99, adjustTime
            )
            adjustProgressDialog?.setPercent( 99 )
        }
    }

    private var rotateAnim: ValueAnimator? = null
    private fun rotate(view: View): ValueAnimator {
        // One turn takes 2 s and repeats forever. The caller must keep the returned animator to be
        // able to stop it.
        return ValueAnimator.ofFloat(0f, 360f).apply {
            addUpdateListener {
                view.rotation = it.animatedValue as Float
            }
            duration = 2000L
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {
                    // Android calls onAnimationEnd after a cancel as well, so the view is left
                    // unrotated either way.
                    view.rotation = 0f
                }

                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationRepeat(animation: Animator?) {}

            })

        }.also {
            it.start()
        }
    }

    private fun sendCmdForBle(shoulderAndButtock: Int, waist: Int, mode: Int) {
        if (adjustWay == 0) {
            if (T10BleManager.getInstance().connectState != BluetoothProfile.STATE_CONNECTED) {
                showToast("蓝牙已断开")
                return
            }
            var x: IntArray? = null
            // The command order is left shoulder/hip, left waist, right shoulder/hip, right waist,
            // and the other side's slots are sent as 0. If leftOrRight is neither value, x stays
            // null.
            when (leftOrRight) {
                "left" -> {
                    x = intArrayOf(
                        shoulderAndButtock,
                        waist,
                        0,
                        0
                    )

                    myLog("A----rightShoulder:${otherShoulderProgress}-rightWaistProgress:${otherWaistProgress}-leftShoulder:${shoulderAndButtock}-leftWaistProgress:${waist}")
                    // The event always lists the left pair first and then the right pair. The
                    // other side's last known values fill its slots.
                    EventBus.getDefault().postSticky(
                        AdjustValueEvent(
                            shoulderAndButtock,
                            waist,
                            otherShoulderProgress,
                            otherWaistProgress
                        )
                    )
                }

                "right" -> {
                    x = intArrayOf(
                        0,
                        0,
                        shoulderAndButtock,
                        waist
                    )
                    myLog("A----rightShoulder:${shoulderAndButtock}-rightWaistProgress:${waist}-leftShoulder:${otherShoulderProgress}-leftWaistProgress:${otherWaistProgress}")
                    EventBus.getDefault().postSticky(
                        AdjustValueEvent(
                            otherShoulderProgress,
                            otherWaistProgress,
                            shoulderAndButtock,
                            waist
                        )
                    )
                }

            }
            //起泡指令
            if (T10BleManager.isNewProtocol) {
                sendCmdTimer?.cancel()
                // This 2 s timer runs until the send result comes back, which cancels it.
                sendCmdTimer = timer(2000L) { }
                T10BleManager.getInstance()
                    .sendAirInflationCmd(
                        x, object : OnSendCmdResultListener {
                            override fun onSendCmdResult(status: Boolean) {
                                sendCmdTimer?.cancel()
                                showToast("指令下发成功")
                            }
                        })
            } else {
                // On the old protocol no command is sent and the user is asked to configure the
                // network.
                showToast("请为设备配网")
            }
        }

    }

    private fun showToConfigWifiDialog() {
        val messageTipsDialog = T10MessageDialog(object : T10MessageDialog.OnDialogClickListener {
            override fun onConfirm() {}
            override fun onCancel() {}
        })
        messageTipsDialog.setTips("需设备连接网络后才可使用哦~")
        messageTipsDialog.setBtnText("去配网", "再等等")
        messageTipsDialog.show(parentFragmentManager, "messageTipsDialog")
    }

    override fun onStop() {
        super.onStop()
        // Stops the countdown while the page is not visible.
        adjustTimer?.cancel()
    }

    override fun onCurrentPosition(position: Int) {
        myLog("----------------------------onCurrentPosition:${position}-------------------------------")
        // Focus is true only when the shown page index matches this fragment's index.
        isFocus = index == position
    }


    override fun onDestroy() {
        super.onDestroy()
        // All listeners are removed so that device, BLE and MQTT callbacks no longer reach a
        // destroyed fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        T10BleManager.getInstance().removeBleConnectListener(this)
        MqttAndBleMsgManager.removeDeviceMsgCallBack(this)

        view?.findViewById<CircleProgressView>(R.id.progress_view)?.removeOnProgressListener(this)

        removeMqttListener()
        requestAdjustResponseTimer?.cancel()
        requestAdjustResponseTimer = null
        adjustProgressDialog = null
        loadingDialog = null
        tipDialog = null
        rotateAnim?.cancel()
    }

    override fun onResume() {
        super.onResume()

        if (!getBooleanByShared("t10_show_guide")) {
            // post defers the work until the title layout is attached to the window.
            requireView().findViewById<ConstraintLayout>(R.id.t10_smart_title_cl).post {
                timer(500L) { }
            }
        }

    }


}
