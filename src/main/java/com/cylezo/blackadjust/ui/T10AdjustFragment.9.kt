package com.cylezo.blackadjust.ui

import android.bluetooth.BluetoothGatt
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.binioter.guideview.GuideBuilder
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.cylezo.blackadjust.R
import com.cylezo.blackadjust.event.AdjustValueEvent
import com.cylezo.blackadjust.event.SmartAdjustTime
import com.cylezo.blackadjust.widget.CircleProgressView
import com.cylezo.blackadjust.widget.ManualComponent
import com.cylezo.blackadjust.widget.PreciseComponent
import com.cylezo.blackadjust.widget.SmartComponent
import com.cylezo.blackadjust.widget.SmartModelComponent
import com.cylezo.blackadjust.widget.SmartQuickComponent
import com.cylezo.blackadjust.widget.T10TipDialog
import com.cylezo.blackadjust.widget.VerticalSeekbar
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.putBooleanToSp
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.ktx.timer
import com.cylezo.rentevia_common.mqtt.MqttManager
import com.cylezo.t10blelibrary.Interface.OnDeviceMsgCallBack
import com.cylezo.t10blelibrary.ble.T10BleManager
import com.cylezo.uikit.UIButton
import java.util.Timer
import kotlin.math.abs
import kotlin.math.roundToInt
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class T10AdjustFragment : BaseFragment(), BlackAdjustActivity.OnCurrentPositionListener, CircleProgressView.OnProgressListener, T10BleManager.connectListener, OnDeviceMsgCallBack {


    private var deviceIsOnlineTimer: Timer? = null

    /*** 是否聚焦 */
    private var isFocus = false

    //开始调节的回复次数
    private var startAdjustResponseCount = 0


    //左右肩
    private var shoulderProgress = 5
        private set
    //左右腰
    private var waistProgress = 5
        private set
    //左右臀
    private var hipProgress = 5
        private set
    //另一个(如果当前是左，则为右，反之亦然)
    private var otherShoulderProgress = 5
    private var otherWaistProgress = 5
    private var otherHipProgress = 5

    //当前调节方式
    private var adjustWay = 0

    private lateinit var onMqttCallback: MqttManager.OnMqttCallback


    /**
     * 蓝牙连接成功
     * @param bleDevice
     * @param gatt
     * @param status
     */
    override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
        // With adjustWay 1, a Bluetooth connection switches the bar to Bluetooth manual-control
        // text and sets adjustWay to 0. Otherwise it only shows a toast.
        if (adjustWay == 1) {
            requireView().findViewById<TextView>(R.id.top_bar_tips).text = "网络连接断开，可使用蓝牙手动控制"
            requireView().findViewById<UIButton>(R.id.top_bar_btn).text = "去配网"
            adjustWay = 0
        } else {
            showToast("蓝牙连接成功")
        }
    }

    /**
     * 蓝牙连接失败
     * @param bleDevice
     * @param exception
     */
    override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
        myLog("-----------------onConnectFail----------------")
        // The bar is updated only while adjustWay is 0. The button offers to connect when
        // Bluetooth is on and to turn it on when it is off.
        if (adjustWay == 0) {
            requireView().findViewById<TextView>(R.id.top_bar_tips).text = "网络连接断开，可使用蓝牙手动控制"
            if (T10BleManager.getInstance().isBlueEnable()) {
                requireView().findViewById<UIButton>(R.id.top_bar_btn).text = "连接蓝牙"
            } else {
                requireView().findViewById<UIButton>(R.id.top_bar_btn).text = "打开蓝牙"
            }
        }
    }

    /**
     * 蓝牙断开连接
     * @param isActiveDisConnected
     * @param device
     * @param gatt
     * @param status
     */
    override fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
        if (T10BleManager.getInstance().isBlueEnable()) {
            requireView().findViewById<UIButton>(R.id.top_bar_btn).text = "连接蓝牙"
        } else {
            requireView().findViewById<UIButton>(R.id.top_bar_btn).text = "打开蓝牙"
        }
        myLog("-----------------onDisConnected----------------")
    }

    /**
     * 显示调节引导
     */
    fun showGuideView() {

        // The guide shows only while focused. The shown flag is saved before display, so it is set
        // even if the sequence is not finished.
        if (isFocus) {

            putBooleanToSp("t10_show_guide", true)
            //添加高亮的view
            val builder = GuideBuilder()
            builder.setTargetView(requireView().findViewById(R.id.t10_smart_title_cl))
                    .setAlpha(200)
                    .setHighTargetCorner(20)
                    .setHighTargetPadding(10)
            // Each guide opens the next one from onDismiss, so steps 1 to 5 run strictly in order.
            builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {

                }

                override fun onDismiss() {
                    showGuideView2()
                }
            })
            builder.addComponent(SmartComponent()) //设置提示的view
            val guide = builder.createGuide()
            guide.show(appActivity) //调用show()方法显示指引页面
        }
    }


    fun showGuideView2() {


        // post defers building the guide until the pending layout pass, so the target view has
        // measured bounds to highlight.
        requireView().findViewById<LinearLayout>(R.id.smart_adjust_ll).post {
            val builder = GuideBuilder()
            builder.setTargetView(requireView().findViewById(R.id.smart_adjust_ll))
                    .setAlpha(200)
                    .setHighTargetCorner(20)
                    .setHighTargetPadding(10)
            builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {

                }

                override fun onDismiss() {
                    showGuideView3()
                }
            })
            builder.addComponent(SmartModelComponent()) //设置提示的view
            val guide = builder.createGuide()
            guide.show(appActivity)
            //show()方法显示指引页面
        }


    }

    fun showGuideView3() {
        //添加高亮的view
        val builder = GuideBuilder()
        builder.setTargetView(requireView().findViewById(R.id.start_smart_adjust_btn))
                .setAlpha(200)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10)
        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
            override fun onShown() {

            }

            override fun onDismiss() {
                // Scrolls to the bottom and waits 200 ms, so the manual section is in place before
                // guide 4 reads its position.
                requireView().findViewById<ScrollView>(R.id.scroll_view).fullScroll(ScrollView.FOCUS_DOWN)
                timer(200) {
                    showGuideView4()
                }
            }
        })
        builder.addComponent(SmartQuickComponent()) //设置提示的view
        val guide = builder.createGuide()
        guide.show(appActivity) //调用show()方法显示指引页面
    }

    fun showGuideView4() {
        requireView().findViewById<LinearLayout>(R.id.t10_manual_adjust_ll).post {
            val builder = GuideBuilder()
            builder.setTargetView(requireView().findViewById(R.id.t10_manual_adjust_ll))
                    .setAlpha(200)
                    .setHighTargetCorner(20)
                    .setHighTargetPadding(10)
            builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {

                }

                override fun onDismiss() {
                    showGuideView5()
                }
            })
            builder.addComponent(ManualComponent()) //设置提示的view
            val guide = builder.createGuide()
            guide.show(appActivity)
            //show()方法显示指引页面
        }
    }


    fun showGuideView5() {
        requireView().findViewById<ConstraintLayout>(R.id.t10_precise_title_cl).post {
            val builder = GuideBuilder()
            builder.setTargetView(requireView().findViewById(R.id.t10_precise_title_cl))
                    .setAlpha(200)
                    .setHighTargetCorner(20)
                    .setHighTargetPadding(10)
            builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {

                }

                // Last step of the chain, so dismissing it starts nothing further.
                override fun onDismiss() {


                }
            })
            builder.addComponent(PreciseComponent()) //设置提示的view
            val guide = builder.createGuide()
            guide.show(appActivity) //调用show()方法显示指引页面
        }
    }


    /**
     * 计算调整时间
     */
    private fun calculatedAdjustmentTime(part: String, adjustValue: Int): Int {

        when (part) {
            "shoulder" -> {
                return (1.5 * adjustValue).roundToInt()
            }
            "waist" -> {
                return (0.35 * adjustValue).roundToInt()
            }
            "buttock" -> {
                return (1.5 * adjustValue).roundToInt()
            }
        }
        return 0
    }


    var leftOrRight = ""

    /**
     * 调节结束
     */
    override fun onFinish() {
        super.onFinish()

        // Resets run on the UI thread because the loading view is touched here. The finished side
        // is recorded as currentAdjustPart.
        appActivity.runOnUiThread {
            adjustTime = 0

            val loadingIv = requireView().findViewById<LinearLayout>(R.id.loading_iv)
            loadingIv?.visibility = View.GONE
            startAdjustResponseCount = 0
            currentAdjustPart = leftOrRight
            currentAdjustProgress = 0

            adjustTime = 0
        }
    }

    // 当前调节数值
    private var currentAdjustProgress = 0

    /**
     * 调节进度回调
     * @param progress
     */
    override fun onProgress(progress: Int) {
        super.onProgress(progress)
        // Keeps only the latest progress. onFinish sets it back to 0.
        currentAdjustProgress = progress
    }

    /** 接收各部位调节数值 */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun adjustValue(event: AdjustValueEvent) {

        myLog("adjustValue:" + event)
        // leftOrRight decides which side's values count as current and which as "other". Any other
        // value, including the initial empty string, leaves all six fields unchanged.
        if (leftOrRight == "left") {
            shoulderProgress = event.leftShoulder
            waistProgress = event.leftWaist
            hipProgress = event.leftShoulder

            otherShoulderProgress = event.rightShoulder
            otherWaistProgress = event.rightWait
            otherHipProgress = event.rightShoulder


        } else if (leftOrRight == "right") {
            shoulderProgress = event.rightShoulder
            waistProgress = event.rightWait
            hipProgress = event.rightShoulder

            otherShoulderProgress = event.leftShoulder
            otherWaistProgress = event.leftWaist
            otherHipProgress = event.leftShoulder

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun adjustTime(event: SmartAdjustTime) {
        myLog("---------------收到 SmartAdjustTime:${event.adjustTime}-------------")

        // The time is applied and the loading tip shown only when currentLeftOrRight differs from
        // leftOrRight.
        if (currentLeftOrRight != leftOrRight) {

            notifyAdjustTime = event.adjustTime
            adjustTime = notifyAdjustTime
            showTips(T10TipDialog.TipType.LOADING)

        }
    }


    /** 调节的时间*/
    internal var adjustTime = 0

    private var currentAdjustPart: String? = null
    private var currentLeftOrRight: String? = null
    private var notifyAdjustTime: Int = 0

    override fun onClick(v: View) {

    }

    override fun onStartConnect() {

    }

    /**
     * 开始设备是否在线计时器
     */
    private fun startDeviceIsOnlineTimer() {
        // Cancels any running timer first, so at most one online check is pending at a time.
        stopDeviceIsOnlineTimer()
        deviceIsOnlineTimer = timer(30000) {
            // UI updates go through runOnUiThread because the timer callback is not assumed to run
            // on the main thread.
            appActivity.runOnUiThread() {
                // Connect state 2 takes precedence over the Bluetooth-enabled check. It offers
                // network setup and resets adjustWay to 0.
                if (T10BleManager.getInstance().getConnectState() == 2) {
                    requireView().findViewById<UIButton>(R.id.top_bar_btn)?.apply { text = "去配网" }
                    adjustWay = 0
                } else if (T10BleManager.getInstance().isBlueEnable() == true) {
                    requireView().findViewById<UIButton>(R.id.top_bar_btn)?.apply { text = "连接蓝牙" }
                } else {
                    requireView().findViewById<UIButton>(R.id.top_bar_btn)?.apply { text = "打开蓝牙" }
                }
                requireView().findViewById<RelativeLayout>(R.id.top_bar)?.apply { visibility = View.VISIBLE }
            }
        }
    }

    private fun stopDeviceIsOnlineTimer() {
        deviceIsOnlineTimer?.cancel()
        // Clearing the reference makes a repeated stop a no-op.
        deviceIsOnlineTimer = null
    }

    /**
     * onMqttCallback is lateinit, so this and removeMqttListener throw if it has not been assigned
     * yet.
     */
    private fun addMqttListener() {
        MqttManager.addOnMqttCallback(onMqttCallback)
    }

    private fun removeMqttListener() {
        MqttManager.removeOnMqttCallback(onMqttCallback)
    }

    /**
     * 顶部状态栏
     */
    private fun showTopBar(isShow: Boolean) {
        myLog("showTopBar： $isShow")
        appActivity.runOnUiThread() {
            // The nullable lookups mean a missing bar view is skipped, not a crash.
            if (isShow) {
                requireView().findViewById<TextView>(R.id.top_bar_tips)?.apply { text = "网络连接断开，可使用蓝牙手动控制" }
                if (T10BleManager.getInstance().getConnectState() == 2) {
                    requireView().findViewById<UIButton>(R.id.top_bar_btn)?.apply { text = "去配网" }

                } else if (T10BleManager.getInstance().isBlueEnable() == true) {
                    requireView().findViewById<UIButton>(R.id.top_bar_btn)?.apply { text = "连接蓝牙" }

                } else {
                    requireView().findViewById<UIButton>(R.id.top_bar_btn)?.apply { text = "打开蓝牙" }

                }
                requireView().findViewById<RelativeLayout>(R.id.top_bar)?.apply { visibility = View.VISIBLE }
            } else {
                requireView().findViewById<RelativeLayout>(R.id.top_bar)?.apply { visibility = View.GONE }
            }
        }
    }

    /**
     * 按差值随机计算目标进度：变化量约为差值的一半到全部，取5的倍数
     */
    private fun calculateDiff(part: Int, diff: Int): Int {
        // Worked example: diff 23 gives 23/5 = 4, halved to 2, so random is 2 or 3 and the step is
        // 10 or 15. A negative diff such as -23 gives the same step, subtracted instead of added.
        // Any diff from -9 to 9 gives a zero step, so the current progress comes back unchanged.
        val max = (abs(diff / 5) / 2).toDouble()
        val random = (max + (Math.random() * max)).toInt()
        // Part 0 reads the buttock seekbar and part 1 the shoulder seekbar. Any other part returns
        // 0, not a progress value.
        when (part) {
            0 -> {
                val value = random * 5
                return when {
                    diff > 0 -> {
                        requireView().findViewById<VerticalSeekbar>(R.id.sb_buttock).progress + value

                    }
                    else -> {
                        requireView().findViewById<VerticalSeekbar>(R.id.sb_buttock).progress - value
                    }
                }
            }
            1 -> {
                val value = random * 5
                return when {
                    diff > 0 -> {
                        requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress + value
                    }
                    else -> {
                        requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress - value
                    }
                }
            }


        }
        return 0
    }
}
