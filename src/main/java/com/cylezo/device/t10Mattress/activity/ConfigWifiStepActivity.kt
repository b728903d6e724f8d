/*
 * Drives the Wi‑Fi setup screen for a T10 Bluetooth device. It sends the Wi‑Fi name and password
 * over Bluetooth, then moves a three-row progress display forward as callbacks from T10BleManager
 * arrive. Listener callbacks and timer threads post numbered messages to a main-thread Handler: 0
 * for failure, 1 for success, 2 for credentials accepted and 3 for router joined. The Handler
 * starts and stops the timeouts and updates the rows. The flags cmdSendSuccess, step2Flag and
 * configStatus decide which callback may move the flow on, so repeated status codes do nothing.
 */
package com.cylezo.device.t10Mattress.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.rentevia.config_wifi.activity.ScanWifiListActivity
import com.kongzue.dialog.v3.TipDialog
import com.cylezo.common.base.BaseActivity
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.widget.TitleView
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.putString2Sp
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack
import com.cylezo.rentevia_common.utils.DeviceAdjustTimeManager
import com.cylezo.rentevia_common.utils.ShenCeUploadConfigNetWorkErrorManger
import com.cylezo.rentevia_common.utils.ShenCeUploadConfigNetWorkErrorManger.LoggerLevel
import com.cylezo.device.R
import com.cylezo.device.t10Mattress.adpter.ImageBannerAdapter
import com.cylezo.device.t10Mattress.bean.BannerItemBean
import com.cylezo.t10blelibrary.ble.T10BleManager
import com.cylezo.t10blelibrary.event.T10OnlineState
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator

import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus

/**
 * Route target that expects the extras wifiName and wifiPsw. It implements the Bluetooth Wi‑Fi
 * config listener so the manager can report command delivery, status codes and failure.
 */
@Route(path = "/moduleDevice/ConfigWifiStepActivity")
class ConfigWifiStepActivity : BaseActivity(), T10BleManager.OnWifiConfigListener {
    private val TAG = "ConfigWifiStepActivity"
    /**
     * Six tutorial slides, filled once in initBanner. Calling initBanner a second time would
     * append all six again.
     */
    private val bannerList = arrayListOf<BannerItemBean>()
    private lateinit var bannerAdapter: ImageBannerAdapter
    /**
     * Spinners for the step rows, each holding the endless animator returned by rotate. An
     * animator keeps running until cancelled, so failure, success and onDestroy all cancel them.
     */
    private var animStep1: ValueAnimator? = null
    private var animStep2: ValueAnimator? = null
    private var animStep3: ValueAnimator? = null
    private var animStep4: ValueAnimator? = null

    private var step1Flag = false
    /**
     * Set once the first status 2 after command delivery has been posted. It blocks later repeated
     * 2s and is required before a status 3 is accepted. Nothing resets it, so one activity
     * instance posts message 2 at most once.
     */
    private var step2Flag = false
    private var step3Flag = false

    /**
     * True from onConfigSendCmdSuccess until a status 3 is posted or the flow fails. Statuses 2
     * and 3 are ignored while it is false.
     */
    private var cmdSendSuccess = false

    private var wifiName = ""
    private var wifiPsw = ""

    /**
     * Set by message 2 and cleared when a status 1 is taken or on failure. Status 1 counts as
     * success only while it is true, and while it is true a repeated send-success callback is
     * ignored.
     */
    private var configStatus = false
    /**
     * Chooses the timeout after message 2. A device whose Bluetooth name contains DRT10- waits 30
     * s for the router; any other device goes straight to the 60 s overall timer.
     */
    private var isNewDevice: Boolean = false

    /**
     * The timers live in the companion object, so every instance of this activity shares them.
     * Each start method stops the earlier timer first, and onDestroy stops all three.
     */
    companion object {
        private var configWifiTimeOutTimer: Timer? = null
        private var configStatusTimeOutTimer: Timer? = null
        private var connectRouterTimeOutTimer: Timer? = null
    }

    /**
     * Built on the thread that constructs the activity, so its messages run on the main thread.
     * That lets timer threads and listener callbacks change the flow through it. Returning true
     * marks each message as handled.
     */
    private val handler = Handler { msg ->
        when (msg.what) {
            // Failure path, reached from all three timeouts and from onConfigFailed. It clears the
            // flow flags and stops every timer and spinner before deciding which row failed.
            0 -> {
                //配网失败
                configStatus = false
                cmdSendSuccess = false
                stopConfigWifiTimeOutTimer()
                stopConfigStatusTimeOutTimer()
                stopConnectRouterTimeOutTimer()
                animStep1?.cancel()
                animStep2?.cancel()
                animStep3?.cancel()

                Log.e(TAG, "配网失败")

                animStep3?.cancel()

                // The failed row is chosen from the text of row 2. If it still shows the loading
                // text, the device never reached the router, so row 2 fails. Otherwise row 3
                // fails, for example after message 3 has replaced that text with the success text
                // plus the Wi‑Fi name. The timers post this message before their own runOnUiThread
                // block, so this check reads the text before they overwrite it.
                if (findViewById<TextView>(R.id.tv_step2).text == getString(R.string.step2_loading)) {
                    findViewById<ImageView>(R.id.iv_step2).rotation = 0f
                    findViewById<ImageView>(R.id.iv_step2)
                        .setImageResource(R.mipmap.icon_config_wifi_fail)
                    findViewById<TextView>(R.id.tv_step2).text = getString(R.string.step2_fail)

                    ShenCeUploadConfigNetWorkErrorManger.uploadConfigNetWorkError(
                        T10BleManager.getDeviceName() + T10BleManager.getInstance().mac,
                        "T10", "配网失败", "设备连接wifi失败",
                        LoggerLevel.INFO
                    )
                    DeviceAdjustTimeManager.recordingSingleMessage(
                        "T10",
                        T10BleManager.getInstance().mac,
                        "设备连接WIFI失败",
                        "配网失败",
                        RetrofitHelper.getInstance().token
                    )
                } else {
                    findViewById<ImageView>(R.id.iv_step3).rotation = 0f
                    findViewById<ImageView>(R.id.iv_step3)
                        .setImageResource(R.mipmap.icon_config_wifi_fail)
                    findViewById<TextView>(R.id.tv_step3).text = getString(R.string.step3_fail)

                    ShenCeUploadConfigNetWorkErrorManger.uploadConfigNetWorkError(
                        T10BleManager.getDeviceName() + T10BleManager.getInstance().mac,
                        "T10", "配网失败", "设备连接慕思云失败", LoggerLevel.ERROR
                    )
                    DeviceAdjustTimeManager.recordingSingleMessage(
                        "T10",
                        T10BleManager.getInstance().mac,
                        "设备连接慕思云失败",
                        "配网失败",
                        RetrofitHelper.getInstance().token
                    )
                }
                // Posted as sticky, so a subscriber that registers later still gets the latest
                // offline state.
                EventBus.getDefault().postSticky(T10OnlineState(false))

                // Stops further progress callbacks from reaching this activity once it has failed.
                T10BleManager.getInstance().removeOnWifiConfigListener(this)

            }
            // Success, posted only for status 1 while configStatus was true.
            1 -> {
                //配网成功
                stepAnim4()
                // Saves the Wi‑Fi name under t10_config_wifi. Message 3 writes the same value, so
                // the key is also set when success arrives without a router step.
                putString2Sp("t10_config_wifi", wifiName)
                EventBus.getDefault().postSticky(T10OnlineState(true))
                TipDialog.show(
                    this,
                    getString(R.string.config_wifi_success),
                    TipDialog.TYPE.SUCCESS
                )
                    .setOnDismissListener {
                        // Closing the dialog also finishes the Wi‑Fi list screen, then this one.
                        ActivityAndFragmentStack.finishActivity(ScanWifiListActivity::class.java)
                        finish()
                    }
            }
            // In both branches the 20 s status timer is replaced. A new device gets the 30 s
            // router timer; any other device gets the 60 s overall timer.
            2 -> {
                //识别为新设备，等待设备连接上路由之后会立马发送wifi状态，但是设备需要时间连接上路由，需要启动30s的监测定时器
                configStatus = true

                if (isNewDevice) {
                    stopConfigStatusTimeOutTimer()
                    starConnectRouterTimeOutTimer()
                } else {
                    stopConfigStatusTimeOutTimer()
                    startConfigWifiTimeOutTimer()
                }
            }
            // Router joined: the 30 s router timer gives way to the 60 s timer that waits for
            // status 1, and row 3 starts spinning.
            3 -> {
                //设备连接上路由了
                stopConnectRouterTimeOutTimer()
                startConfigWifiTimeOutTimer()
                stepAnim3()

                putString2Sp("t10_config_wifi", wifiName)

            }
        }

        return@Handler true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_config_wifi_step)
        // A missing extra becomes an empty string, which is still sent to the device unchanged.
        wifiName = intent.getStringExtra("wifiName") ?: ""
        wifiPsw = intent.getStringExtra("wifiPsw") ?: ""
        myLog("wifiName:${wifiName}")
        myLog("wifiPsw:******")

        Log.e(TAG, "wifiName:${wifiName}---wifiPsw:******")
        Log.e(TAG, "ble name:${T10BleManager.mBleDevice.name}")

        //新6d与老6d区分
        isNewDevice = T10BleManager.mBleDevice?.name?.contains("DRT10-") ?: false

        // initView registers the listener before startConfigWifi sends the command, so callbacks
        // for that command reach this activity.
        initView()
        initBanner()
        startConfigWifi()
    }

    private fun initView() {
        findViewById<TitleView>(R.id.titleView).apply {
            setTitle("设备配网")
            setOnClickLeft {
                finish()
            }
        }

        T10BleManager.getInstance().addOnWifiConfigListener(this)
    }

    private fun initBanner() {
        bannerList.add(
            BannerItemBean(
                R.mipmap.sbpw_pic_one,
                getString(R.string.step1_title), getString(R.string.step1_msg)
            )
        )
        bannerList.add(
            BannerItemBean(
                R.mipmap.sbpw_pic_two,
                getString(R.string.step2_title), getString(R.string.step2_msg)
            )
        )
        bannerList.add(
            BannerItemBean(
                R.mipmap.sbpw_pic_three,
                getString(R.string.step3_title), getString(R.string.step3_msg)
            )
        )
        bannerList.add(
            BannerItemBean(
                R.mipmap.sbpw_pic_four,
                getString(R.string.step4_title), getString(R.string.step4_msg)
            )
        )
        bannerList.add(
            BannerItemBean(
                R.mipmap.sbpw_pic_five,
                getString(R.string.step5_title), getString(R.string.step5_msg)
            )
        )
        bannerList.add(
            BannerItemBean(
                R.mipmap.sbpw_pic_six,
                getString(R.string.step6_title), getString(R.string.step6_msg)
            )
        )

        bannerAdapter = ImageBannerAdapter(bannerList)
        findViewById<Banner<BannerItemBean, ImageBannerAdapter>>(R.id.banner).apply {
            setAdapter(bannerAdapter)
            // Slides advance every 5000 ms.
            setLoopTime(5000)
            setIndicator(RectangleIndicator(this@ConfigWifiStepActivity))
        }
    }

    /**
     * Sends the credentials and resets the screen. All three rows go transparent so that
     * showStepView can fade each one in when its step begins; only row 1 appears now.
     */
    private fun startConfigWifi() {
        //发起配网
        T10BleManager.getInstance()
            .configWifi(wifiName, wifiPsw)
        animStep1?.cancel()
        animStep2?.cancel()
        findViewById<ImageView>(R.id.iv_step1).setImageResource(R.mipmap.icon_config_wifi_loading)
        findViewById<ImageView>(R.id.iv_step2).setImageResource(R.mipmap.icon_config_wifi_loading)

        findViewById<LinearLayout>(R.id.ll_step_1).alpha = 0f
        findViewById<LinearLayout>(R.id.ll_step_2).alpha = 0f
        findViewById<LinearLayout>(R.id.ll_step_3).alpha = 0f

        stepAnim1()
    }

    /**
     * 第一步动画
     */
    private fun stepAnim1() {
        val animView1 = findViewById<LinearLayout>(R.id.ll_step_1)
        showStepView(animView1)
        val animIv1 = findViewById<ImageView>(R.id.iv_step1)
        // Kept so that stepAnim2, the failure path and onDestroy can cancel it.
        animStep1 = rotate(animIv1)
    }

    /**
     * Runs when the command has been delivered. Row 1 turns into a success icon, and row 2 fades
     * in, spinning, with the loading text that message 0 later compares against.
     */
    private fun stepAnim2() {
        animStep1?.cancel()
        findViewById<ImageView>(R.id.iv_step1).setImageResource(R.mipmap.icon_config_wifi_success)
        findViewById<TextView>(R.id.tv_step1).text = getString(R.string.step1_success)

        val animView2 = findViewById<LinearLayout>(R.id.ll_step_2)
        showStepView(animView2)
        val animIv2 = findViewById<ImageView>(R.id.iv_step2)
        animStep2 = rotate(animIv2)
        findViewById<ImageView>(R.id.iv_step2).setImageResource(R.mipmap.icon_config_wifi_loading)
        findViewById<TextView>(R.id.tv_step2).text = getString(R.string.step2_loading)
    }

    /**
     * Runs from message 3. It marks row 2 done, with the Wi‑Fi name appended, and starts row 3.
     */
    private fun stepAnim3() {
        animStep2?.cancel()
        findViewById<ImageView>(R.id.iv_step2).setImageResource(R.mipmap.icon_config_wifi_success)
        findViewById<TextView>(R.id.tv_step2).text =
            getString(R.string.step2_success) + wifiName

        val animIv3 = findViewById<ImageView>(R.id.iv_step3)
        animStep3 = rotate(animIv3)
        val animView3 = findViewById<LinearLayout>(R.id.ll_step_3)
        showStepView(animView3)


        findViewById<ImageView>(R.id.iv_step3).setImageResource(R.mipmap.icon_config_wifi_loading)
        findViewById<TextView>(R.id.tv_step3).text = getString(R.string.step3_loading)
    }

    /**
     * Final success view. It cancels all spinners and the 60 s timer, then shows rows 2 and 3 as
     * done. Both rows are faded in here because on a path without message 3, row 3 has not
     * appeared yet. Row 1 keeps the success state that stepAnim2 gave it.
     */
    private fun stepAnim4() {
        animStep1?.cancel()
        animStep2?.cancel()
        animStep3?.cancel()

        stopConfigWifiTimeOutTimer()

        val animView2 = findViewById<LinearLayout>(R.id.ll_step_2)
        showStepView(animView2)
        findViewById<ImageView>(R.id.iv_step2).setImageResource(R.mipmap.icon_config_wifi_success)
        findViewById<TextView>(R.id.tv_step2).text =
            getString(R.string.step2_success) + wifiName
        val animView3 = findViewById<LinearLayout>(R.id.ll_step_3)
        showStepView(animView3)
        findViewById<ImageView>(R.id.iv_step3).setImageResource(R.mipmap.icon_config_wifi_success)
        findViewById<TextView>(R.id.tv_step3).text = getString(R.string.step3_success)
    }

    /**
     * 创建一个监听值变化，并且设置旋转的属性
     */
    private fun rotate(view: View): ValueAnimator {
        // Rotation runs from 0 to 360 degrees every 2000 ms, linear and without end. At 1000 ms
        // the icon stands at 180 degrees.
        val animator1 = ValueAnimator.ofFloat(0f, 360f)
        animator1.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            view.rotation = value
        }
        animator1.duration = 2000
        animator1.repeatCount = ValueAnimator.INFINITE
        animator1.interpolator = LinearInterpolator()
        animator1.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationCancel(animation: Animator) {
                // Cancelling sets the icon upright again, so the success or fail image that
                // replaces it is not left tilted.
                view.rotation = 0f
            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })
        animator1.start()
        return animator1
    }

    /**
     * 淡入显示
     */
    private fun showStepView(view: View) {
        // Fades the row to full opacity over 1000 ms; rows start at alpha 0 from startConfigWifi.
        view.animate().alpha(1f).setDuration(1000).start()
    }

    /**
     * Success is taken from status 1 in onConfigProgress instead.
     */
    override fun onConfigSuccess() {
    }

    /**
     * Called when the device failed to take the credentials. It posts message 0 and also marks row
     * 1 failed on the main thread.
     */
    override fun onConfigFailed() {
        cmdSendSuccess = false
        handler.sendEmptyMessage(0)

        runOnUiThread {
            animStep1?.cancel()
            findViewById<ImageView>(R.id.iv_step1).setImageResource(R.mipmap.icon_config_wifi_fail)
            findViewById<TextView>(R.id.tv_step1).text = getString(R.string.step1_fail)

            ShenCeUploadConfigNetWorkErrorManger.uploadConfigNetWorkError(
                T10BleManager.getDeviceName() + T10BleManager.getInstance().mac,
                "T10", "配网失败", "设备获取WIFI信息失败",
                LoggerLevel.INFO
            )
            DeviceAdjustTimeManager.recordingSingleMessage(
                "T10",
                T10BleManager.getInstance().mac,
                "设备获取WIFI信息失败",
                "配网失败",
                RetrofitHelper.getInstance().token
            )
        }
    }

    /**
     * Maps device status codes to handler messages, filtered by the flags. Example, after the
     * command was sent: 2, 2, 3, 1 arrive. The first 2 posts message 2 and the second is dropped
     * by step2Flag. The 3 posts message 3 and clears cmdSendSuccess. The 1 posts message 1,
     * because message 2 had set configStatus.
     */
    override fun onConfigProgress(wifiStatus: Int) {
        Log.e(TAG, "onConfigProgress:${wifiStatus}")
        when (wifiStatus) {
            1 -> {
                //配网成功
                if (configStatus) {
                    // Cleared here, before posting, so a second 1 does not post success twice.
                    configStatus = false
                    handler.sendEmptyMessage(1)
                }
            }

            2 -> {
                //正常来说，知道onConfigSendCmdSuccess之后，这个方法才会断断续续回调wifi状态
                //成功发下配网的指令之后，不会立马回调配网成功，而是识别完毕账号密码，正确下发给设备
                //设备会连接路由器，设备连接路由器不成功就会一直发送2，因为它不知道设备什么时候才会连接好路由，所以需要做个超时监测
                //需要30s的时候去监听，如果30s之后没有回调3，则算配网失败
                if (cmdSendSuccess && !step2Flag) {
                    handler.sendEmptyMessage(2)
                    step2Flag = true

                }
            }

            3 -> {
                //设备连接上路由器，回调这个了
                if (cmdSendSuccess&& step2Flag) {
                    handler.sendEmptyMessage(3)
                    // Clearing it drops any further 3.
                    cmdSendSuccess = false
                }
            }
        }
    }

    override fun onConfigSendCmdSuccess() {
        runOnUiThread {
            // Skips repeats. Once the command has been delivered, or once message 2 has set
            // configStatus, another callback does not restart the 20 s timer or the row 2
            // animation.
            if (!configStatus && !cmdSendSuccess) {
                myLog("配网指令下发成功", debug = true)
                Log.e(TAG, "指令下发成功")
                startConfigStatusTimeOutTimer()
                stepAnim2()
                cmdSendSuccess = true
            }
        }
    }

    /**
     * Overall 60 s limit for the final status. On expiry, on the Timer thread, it uploads a
     * timeout record and posts message 0, which picks the failed row.
     */
    private fun startConfigWifiTimeOutTimer() {
        // Stopping first lets message 2 and message 3 both call this, each time opening a full new
        // 60 s window.
        stopConfigWifiTimeOutTimer()
        if (configWifiTimeOutTimer == null) {
            configWifiTimeOutTimer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        Log.e(TAG, "startConfigWifiTimeOutTimer---配网失败了！")
                        myLog("配网超时", debug = true)
                        ShenCeUploadConfigNetWorkErrorManger.uploadConfigNetWorkError(
                            T10BleManager.getDeviceName() + T10BleManager.getInstance().mac,
                            "T10", "配网失败", "设备配网超时", LoggerLevel.ERROR
                        )
                        DeviceAdjustTimeManager.recordingSingleMessage(
                            "T10",
                            T10BleManager.getInstance().mac,
                            "设备配网超时",
                            "配网失败",
                            RetrofitHelper.getInstance().token
                        )
                        handler.sendEmptyMessage(0)
                    }
                }, 60 * 1000)
            }
        }
    }

    /**
     * 20 s limit between command delivery and the first status 2; message 2 stops it. On expiry it
     * posts message 0, then marks row 2 failed on the main thread.
     */
    private fun startConfigStatusTimeOutTimer() {
        stopConfigStatusTimeOutTimer()
        if (configStatusTimeOutTimer == null) {
            configStatusTimeOutTimer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        Log.e(TAG, "configStatusTimeOutTimer---配网失败了！")
                        myLog("设备处理配网动作定时器超时", debug = true)
                        handler.sendEmptyMessage(0)
                        runOnUiThread {
                            findViewById<ImageView>(R.id.iv_step2).setImageResource(R.mipmap.icon_config_wifi_fail)
                            findViewById<TextView>(R.id.tv_step2).text =
                                getString(R.string.step2_fail)
                            animStep2?.cancel()

                            ShenCeUploadConfigNetWorkErrorManger.uploadConfigNetWorkError(
                                T10BleManager.getDeviceName() + T10BleManager.getInstance().mac,
                                "T10",
                                "配网失败",
                                "设备配网超时",
                                LoggerLevel.ERROR
                            )
                            DeviceAdjustTimeManager.recordingSingleMessage(
                                "T10",
                                T10BleManager.getInstance().mac,
                                "设备处理配网动作超时",
                                "配网失败",
                                RetrofitHelper.getInstance().token
                            )
                        }

                    }
                }, 20 * 1000)
            }
        }
    }

    /**
     * 30 s limit for a new device to report status 3 after status 2; message 3 stops it. On expiry
     * row 2 shows the new-device failure text.
     */
    private fun starConnectRouterTimeOutTimer() {
        Log.e(TAG, "启动监测连接路由定时器")
        stopConnectRouterTimeOutTimer()
        if (connectRouterTimeOutTimer == null) {
            connectRouterTimeOutTimer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        myLog("设备连接路由器失败", debug = true)
                        handler.sendEmptyMessage(0)
                        runOnUiThread {
                            findViewById<ImageView>(R.id.iv_step2).setImageResource(R.mipmap.icon_config_wifi_fail)
                            findViewById<TextView>(R.id.tv_step2).text =
                                getString(R.string.step2_new_fail)
                            animStep2?.cancel()

                            ShenCeUploadConfigNetWorkErrorManger.uploadConfigNetWorkError(
                                T10BleManager.getDeviceName() + T10BleManager.getInstance().mac,
                                "T10", "配网失败", "设备连接wifi失败",
                                LoggerLevel.INFO
                            )
                            DeviceAdjustTimeManager.recordingSingleMessage(
                                "T10",
                                T10BleManager.getInstance().mac,
                                "设备连接路由器失败",
                                "配网失败",
                                RetrofitHelper.getInstance().token
                            )
                        }
                    }
                }, 30 * 1000)
            }
        }
    }

    /**
     * Each stop method cancels its timer and sets it to null, so the next start creates a fresh
     * Timer. A java.util.Timer that has been cancelled cannot schedule again.
     */
    private fun stopConnectRouterTimeOutTimer() {
        Log.e(TAG, "stopConnectRouterTimeOutTimer")
        if (connectRouterTimeOutTimer != null) {
            connectRouterTimeOutTimer?.cancel()
            connectRouterTimeOutTimer = null
        }
    }

    private fun stopConfigWifiTimeOutTimer() {
        if (configWifiTimeOutTimer != null) {
            configWifiTimeOutTimer?.cancel()
            configWifiTimeOutTimer = null
        }

    }

    private fun stopConfigStatusTimeOutTimer() {
        if (configStatusTimeOutTimer != null) {
            configStatusTimeOutTimer?.cancel()
            configStatusTimeOutTimer = null
        }
    }

    /**
     * Cancels the spinners and all three shared timers so that no pending timeout fires after the
     * screen is gone, then detaches the listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        animStep1?.cancel()
        animStep2?.cancel()
        animStep3?.cancel()
        stopConfigWifiTimeOutTimer()
        stopConfigStatusTimeOutTimer()
        stopConnectRouterTimeOutTimer()

        T10BleManager.getInstance().removeOnWifiConfigListener(this)
    }
}
