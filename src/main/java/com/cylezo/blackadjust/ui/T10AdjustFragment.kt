/*
 * Drives one side of a T10 mattress, left or right as given by the fragment arguments, through
 * shoulder, waist and hip firmness values: the user can drag vertical seekbars, tap min/max
 * presets, request a profile-based config from age, sex, height and weight, or switch smart adjust
 * on. Every change goes through buildConfig, which sends over the server API when adjustWay is 1
 * or as a BLE inflation command when it is 0; real-time data, BLE callbacks and the online timer
 * keep rewriting adjustWay. Device feedback comes back through the OnDeviceMsgCallBack methods,
 * through sticky EventBus events that every registered instance of this fragment receives, and
 * through CircleProgressView progress. showTips ties the countdown, progress dialog and result
 * dialogs together, gated by isFocus from onCurrentPosition and by isStartConfig. onCreated must
 * read the arguments and register listeners before init, and onDestroy removes them and cancels
 * the timers.
 */
package com.cylezo.blackadjust.ui

import org.greenrobot.eventbus.EventBus
import android.animation.ValueAnimator
import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.blackadjust.R
import com.cylezo.blackadjust.bean.DeviceCurrentConfig
import com.cylezo.blackadjust.t10Enum.T10Type
import com.cylezo.blackadjust.widget.AnimUtil
import com.cylezo.blackadjust.widget.CircleProgressView
import com.cylezo.blackadjust.widget.HintDialog
import com.cylezo.blackadjust.widget.ProgressDialog
import com.cylezo.blackadjust.widget.T10TipDialog
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.ktx.timer
import com.cylezo.rentevia_common.mqtt.MqttManager
import com.cylezo.t10blelibrary.Interface.MqttAndBleMsgManager
import com.cylezo.t10blelibrary.Interface.OnDeviceMsgCallBack
import com.cylezo.t10blelibrary.ble.T10BleManager
import kotlinx.android.synthetic.main.t10_adjust_fragment.*
import java.util.Timer
import androidx.appcompat.app.AppCompatActivity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Switch
import com.rentevia.config_wifi.activity.ScanWifiListActivity
import com.cylezo.blackadjust.widget.VerticalSeekbar
import com.cylezo.configdevice.cons.DeviceType
import com.cylezo.uikit.UIButton
import kotlin.math.abs
import android.widget.TextView
import com.cylezo.blackadjust.bean.BaseBean
import com.cylezo.blackadjust.net.BlackAdjusApi
import com.cylezo.blackadjust.widget.T10MessageDialog
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import android.os.Build
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.cylezo.blackadjust.widget.BezierView
import com.cylezo.blackadjust.widget.WheelView
import com.google.gson.Gson
import com.cylezo.blackadjust.bean.SaveSmartModelBean
import com.cylezo.blackadjust.bean.SendDeviceConfig
import com.cylezo.blackadjust.widget.T10TipDialog.TipType
import com.cylezo.common.net.RetrofitHelper.Params2RequestBody
import com.cylezo.rentevia_common.utils.DeviceAdjustTimeManager
import com.cylezo.t10blelibrary.bean.T10AdjustFinishDataBean
import android.animation.Animator
import android.bluetooth.BluetoothProfile
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.cylezo.blackadjust.event.AdjustValueEvent
import com.cylezo.blackadjust.event.SmartAdjustTime
import com.cylezo.rentevia_common.ktx.getBooleanByShared
import com.cylezo.t10blelibrary.Interface.OnSendCmdResultListener
import com.cylezo.t10blelibrary.bean.AdjustStepDataBean
import com.cylezo.t10blelibrary.bean.T10RealTimeDataBean
import android.bluetooth.BluetoothGatt
import android.widget.ScrollView
import com.binioter.guideview.GuideBuilder
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.cylezo.blackadjust.widget.ManualComponent
import com.cylezo.blackadjust.widget.PreciseComponent
import com.cylezo.blackadjust.widget.SmartComponent
import com.cylezo.blackadjust.widget.SmartModelComponent
import com.cylezo.blackadjust.widget.SmartQuickComponent
import com.cylezo.rentevia_common.ktx.putBooleanToSp
import kotlin.math.roundToInt
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * T10多度调整页面
 * Screen for manually or automatically adjusting the shoulder, waist and hip zones of one side of
 * a T10 device. It also receives device messages, connection changes and circle-progress updates.
 */
class T10AdjustFragment : BaseFragment(), OnDeviceMsgCallBack, BlackAdjustActivity.OnCurrentPositionListener,
        T10BleManager.connectListener, CircleProgressView.OnProgressListener {

    private var aa = true
    private var machineCode = ""                                            //机器码
    /**
     * Side handled by this page, read from arguments as "left" or "right"; it is matched with
     * contains() against server and device part codes and joined after the machine code with
     * "####" to form the part code.
     */
    internal var leftOrRight: String = ""                                          //左侧或右侧
    /**
     * Mode codes sent as configMode: INTELLECT 0 turns smart adjust on and MANUAL 2 turns it off;
     * refreshData compares the server's mode against INTELLECT to set the switch.
     */
    private var INTELLECT: Int = 0
    private var PRECISE = 1                                                 //精确模式
    internal var MANUAL = 2                                                 //手动模式
    /**
     * Mode last read from the server for this side; only the comparison with INTELLECT in
     * refreshData uses it.
     */
    private var adjustMode: Int = INTELLECT                                 //精确模式和手动模式标志
    /**
     * Last known values for this side, used as the baseline when the time of a new move is
     * computed; the server and device report one value for shoulder and hip together, so every
     * load from them gives shoulderProgress and hipProgress the same number.
     */
    private var shoulderProgress: Int = 5                                   //肩部调节进度
    private var waistProgress: Int = 5                                      //腰部调节进度
    private var hipProgress: Int = 5                                        //臀部调节进度
    /**
     * Values of the opposite side, kept so BLE commands and AdjustValueEvent can carry both sides
     * at once.
     */
    private var otherShoulderProgress: Int = 5                              //对侧肩部调节进度
    private var otherWaistProgress: Int = 5                                 //对侧腰部调节进度
    private var otherHipProgress: Int = 5                                   //侧臀部调节进度
    /**
     * Filled once by initSelHeightDialog and initSelWeightDialog with labels "110cm".."230cm" and
     * "40kg".."130kg"; the wheel views and the body-info labels share these lists.
     */
    private var heightRange = arrayListOf<String>()                         //身高范围
    private var weightRange = arrayListOf<String>()                         //体重范围
    private var sex: Int = 0                                                //性别
    private var weight: Int = 0                                             //体重
    private var height: Int = 0                                             //身高
    /**
     * Sensitivity read from the server for this side; it is only stored here.
     */
    private var smartSense: Int = 1                                         //智能灵敏度
    private var dataChannel: Int = 1                                        //数据使用的传输通道
    /**
     * Default age of 24 matches the value buildBodyInfo gives the youngest age button.
     */
    private var age: Int = 24                                               //年龄
    private lateinit var editBodyInfoDialog: HintDialog
    private lateinit var editBodyInfoView: View                             //编辑身体信息弹框
    private lateinit var selWeightDialog: HintDialog
    private lateinit var selWeightView: View                                //选择体重弹框
    private lateinit var selHeightDialog: HintDialog
    private lateinit var selHeightView: View                                //选择身高弹框
    private var currentAdjustPart = "left"                                  //当前调节侨部位
    /**
     * Side named in the last smart-adjust step report; when it differs from leftOrRight, a
     * SmartAdjustTime event from the other side is taken over, and setSmartMode sets it back to
     * this side when smart mode is off.
     */
    private var currentLeftOrRight = ""
    private var deviceCurrentConfig: DeviceCurrentConfig? = null
    /**
     * Restarted after a successful request while this page has focus; device step reports for this
     * side and adjust callbacks cancel it.
     */
    private var requestAdjustResponseTimer: Timer? = null
    private var sendCmdTimer: Timer? = null                           //发送命令定时器
    /**
     * Seconds before showTips' LOADING fallback reports SUCCESS on its own.
     */
    private val ADJUST_TIMEOUT = 150L                                 //手动调节超时时间
    private val SMART_ADJUST_TIMEOUT = 60L                            //智能调节超时时间
    /**
     * 0 when the deep-adjust button is chosen, 1 for the non-inductive one; refreshView checks the
     * matching radio button from this value.
     */
    private var smartAdjustMethod: Int = 0                            //智能调节方式
    /**
     * Counts step reports for this side since the last countdown finish; onFinish resets it to 0.
     */
    private var startAdjustResponseCount = 0
    /**
     * Channel for commands: 0 sends over BLE and 1 goes through the server. It starts at 2 until
     * the arguments are read, and buildConfig sends nothing for any value other than 0 or 1 except
     * the mode-only path.
     */
    private var adjustWay: Int = 2
    private var deviceIsOnlineTimer: Timer? = null
    /**
     * Countdown length last taken over from another side's SmartAdjustTime event; reset to 0 when
     * this side reports its own step.
     */
    private var notifyAdjustTime: Int = 0
    /**
     * Countdown length in seconds handed to CircleProgressView and ProgressDialog. A value of 0
     * means no run is in progress, and the shoulder and buttock seekbars then compute a fresh time
     * instead of merging with a running one; onFinish sets it back to 0.
     */
    internal var adjustTime: Int = 0
    private var adjustTimer: Timer? = null
    /**
     * True from a LOADING tip or started smart request until a result arrives; WARNING and ERROR
     * dialogs appear only while it is set, and the handler messages clear it.
     */
    private var isStartConfig = false
    /**
     * True only while the activity's current page index equals this fragment's index; showTips,
     * the response timer and the guide all depend on it.
     */
    private var isFocus = false  //是不是连续调节
    /**
     * Set just before a profile-based config is sent, so the finish callback copies the device's
     * reported values into the seekbars even with smart mode off; cleared on every successful
     * finish.
     */
    private var isPreciseAdjust = false  //是否处于精确调节过程中
    /**
     * True while the pending request only changes smart mode; sendConfig2J2ee then skips the
     * response timer and clears the flag, and onSendConfigError uses it to flip the switch back.
     */
    private var isChangeSmartModel = false
    /**
     * Page position from arguments; compared in onCurrentPosition and also used as the index into
     * the server's part list in refreshData.
     */
    private var index: Int = 0
    /**
     * Last percent reported by CircleProgressView; a running adjustTime is scaled by it when a new
     * move merges into the run.
     */
    private var currentAdjustProgress: Int = 0
    internal var reSendCount: Int = 0
    internal var adjustProgressDialog: ProgressDialog? = null
    private var loadingDialog: T10TipDialog? = null
    private var tipDialog: T10TipDialog? = null
    private var rotateAnim: ValueAnimator? = null
    private var t10Type: T10Type? = null

    /** 宿主页面 */
    private val appActivity: AppCompatActivity
        get() = appCompatActivity

    /**
     * Handler built on the looper of the thread that constructs the fragment; showTips posts to it
     * so the spinner stop and setSmartMode run there even when showTips is called from the
     * fallback timer.
     */
    private var mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Messages 0 and 1 do the same work: stop the spinner, hide loading_iv, clear
                // isStartConfig and re-apply the layout for the switch's current state.
                0 -> {
                    rotateAnim?.cancel()
                    loading_iv?.visibility = View.GONE
                    isStartConfig = false
                    setSmartMode()
                }
                1 -> {
                    rotateAnim?.cancel()
                    loading_iv?.visibility = View.GONE
                    isStartConfig = false
                    setSmartMode()
                }
            }
        }
    }

    /**
     * On an MQTT disconnect the top bar comes back, with a button text chosen from the BLE state
     * by showTopBar.
     */
    private var onMqttCallback = object : MqttManager.OnMqttCallback {
        override fun onDisconnect() {
            super.onDisconnect()
            showTopBar(true)
        }
    }


    override fun getContentLayout(): Int? {
        return R.layout.t10_adjust_fragment
    }


    /**
     * EventBus delivers sticky events while register runs, before the arguments are read; with
     * leftOrRight still empty, adjustValue matches neither side and adjustTime sees "" == "" and
     * skips, so those early deliveries change nothing.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        (activity as BlackAdjustActivity).addOnCurrentPositionListener(this)
        // Must run before init, which reads adjustWay and machineCode.
        getNecessaryParametersByActivity()
        init()
    }

    /**
     * The three dialogs are built before addListener and getDeviceCurrentConfig because both touch
     * their inflated views, and refreshData writes into editBodyInfoView when the server answers.
     */
    private fun init() {
        myLog(leftOrRight + "---------------------添加监听")
        // Starts the 30-second online watchdog and registers for device messages, BLE connection
        // changes and MQTT state before any request goes out.
        startDeviceIsOnlineTimer()
        MqttAndBleMsgManager.addDeviceMsgCallBack(this)
        MqttAndBleMsgManager.dataChannel
        T10BleManager.getInstance().addBleConnectListener(this)
        addMqttListener()
        initEditBodyInfoDialog()//编辑身体信息弹框
        initSelHeightDialog()
        initSelWeightDialog()
        addListener()
        getDeviceCurrentConfig()
        progress_view.setOnProgressListener(this)
        // Replaces the watchdog just started with a 15-second one that only shows the top bar
        // without choosing a button text; only one timer stays referenced in deviceIsOnlineTimer.
        deviceIsOnlineTimer?.cancel()
        deviceIsOnlineTimer = timer(15000L) {
            appActivity.runOnUiThread {
                top_bar?.visibility = View.VISIBLE
            }
        }

        myLog("adjustWay:$adjustWay")
        // In BLE mode smart adjust is not offered: the switch is forced off, the seekbars are
        // unlocked and the top bar with its connection button stays visible.
        if (adjustWay == 0) {
            top_bar.visibility = View.VISIBLE
            sw_smart_adjust.isChecked = false
            sw_smart_tv.text = "已关闭"
            sb_buttock.setDisableTouch(false)
            sb_shoulder.setDisableTouch(false)
            sb_waist.setDisableTouch(false)
            setSmartMode()
        } else {
            top_bar.visibility = View.GONE
        }
    }

    private fun addListener() {
        addEditBodyInfoListener()
        // The touch listener always returns true, so the Switch never toggles itself; on
        // ACTION_DOWN the state is flipped by hand, the layout is updated at once and a mode-only
        // request is sent. Turning smart mode on while adjustWay is 0 opens the network-setup
        // dialog instead.
        sw_smart_adjust.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Marks the request as a mode change before it is sent, so sendConfig2J2ee
                    // skips the response timer and a failure handler can revert the switch.
                    isChangeSmartModel = true
                    if (adjustWay == 0 && !sw_smart_adjust.isChecked) {
                        showToConfigWifiDialog()
                        return@setOnTouchListener true
                    }
                    sw_smart_adjust.isChecked = !sw_smart_adjust.isChecked
                    setSmartMode()
                    if (sw_smart_adjust.isChecked) {//打开智能精确调节
                        openOrCloseDeviceIntellectConfig(INTELLECT)
                    } else {//关闭改为手动调节
                        openOrCloseDeviceIntellectConfig(MANUAL)
                    }
                }
            }
            return@setOnTouchListener true
        }

        // Also fires for isChecked changes made in code, for example from refreshData,
        // onInterceptTips or the touch handler, so the panel and seekbar locks follow every switch
        // change.
        sw_smart_adjust.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                sw_smart_tv.text = "已开启"
                AnimUtil.expand(t10_soft_hard_adjust_rl)
                sb_buttock.setDisableTouch(true)
                sb_shoulder.setDisableTouch(true)
                sb_waist.setDisableTouch(true)
            } else {
                sw_smart_tv.text = "已关闭"
                sb_buttock.setDisableTouch(false)
                sb_shoulder.setDisableTouch(false)
                sb_waist.setDisableTouch(false)
                AnimUtil.collapse(t10_soft_hard_adjust_rl)
            }
        }

        // The quick smart adjust needs the server channel; the wait dialog opened here is
        // dismissed by the request result or by a device callback.
        start_smart_adjust_btn.setOnClickListener {
            if (adjustWay == 1) {
                WaitDialog.show(activity, "")
                quickSmartAdjust()
            } else {
                showToast("请先为设备配网")
            }
        }
        seekBarListener()
        t10_precise_title_cl.setOnClickListener {
        }
        smart_adjust_iv.setOnClickListener {
            when (adjustWay) {
                0 -> showToConfigWifiDialog()
                else -> showToast("调节力度不足或已达极值")
            }
        }

        loading_iv.setOnClickListener {
            TipDialog.show(activity, "正在调节，请稍后...").tipTextSize = 14
        }

        // 瘦肩快捷操作
        view!!.findViewById<View>(R.id.tv_fast_shoulder).setOnClickListener {
            if (view!!.findViewById<Switch>(R.id.sw_smart_adjust).isChecked) {
                showToast("关闭智能模式才能进行操作")
                return@setOnClickListener
            }
            shoulderProgress = 15
            waistProgress = 10
            hipProgress = 15
            if (abs(shoulderProgress - view!!.findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress) -
                abs(hipProgress - view!!.findViewById<VerticalSeekbar>(R.id.sb_buttock).progress) > 0
            ) {
                adjustTime = calculatedAdjustmentTime(
                    "shoulder",
                    abs(shoulderProgress - view!!.findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress)
                ) + calculatedAdjustmentTime(
                    "waist",
                    abs(waistProgress - view!!.findViewById<VerticalSeekbar>(R.id.sb_waist).progress)
                )
                myLog("adjustTime:$adjustTime")
            } else {
                adjustTime =
                    calculatedAdjustmentTime(
                        "buttock",
                        abs(hipProgress - view!!.findViewById<VerticalSeekbar>(R.id.sb_buttock).progress)
                    ) +
                            calculatedAdjustmentTime(
                                "waist",
                                abs(waistProgress - view!!.findViewById<VerticalSeekbar>(R.id.sb_waist).progress)
                            )
                myLog("adjustTime:$adjustTime")
            }
            // The time above uses the 15/10/15 targets, while the seekbars and the command below
            // use each bar's minProgress.
            view!!.findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress =
                view!!.findViewById<VerticalSeekbar>(R.id.sb_buttock).minProgress
            view!!.findViewById<VerticalSeekbar>(R.id.sb_waist).progress =
                view!!.findViewById<VerticalSeekbar>(R.id.sb_waist).minProgress
            view!!.findViewById<VerticalSeekbar>(R.id.sb_buttock).progress =
                view!!.findViewById<VerticalSeekbar>(R.id.sb_buttock).minProgress
            buildConfig(
                view!!.findViewById<VerticalSeekbar>(R.id.sb_shoulder).minProgress,
                view!!.findViewById<VerticalSeekbar>(R.id.sb_waist).minProgress,
                MANUAL
            )
            showTips(T10TipDialog.TipType.LOADING)
        }
        // 纤腰快捷操作
        view!!.findViewById<View>(R.id.tv_fast_waist).setOnClickListener {
            if (view!!.findViewById<Switch>(R.id.sw_smart_adjust).isChecked) {
                showToast("关闭智能模式才能进行操作")
                return@setOnClickListener
            }
            shoulderProgress = 100
            waistProgress = 120
            hipProgress = 100
            if (shoulderProgress - view!!.findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress -
                (hipProgress - view!!.findViewById<VerticalSeekbar>(R.id.sb_buttock).progress) > 0
            ) {
                adjustTime = calculatedAdjustmentTime(
                    "shoulder",
                    shoulderProgress - view!!.findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress
                ) + calculatedAdjustmentTime(
                    "waist",
                    waistProgress - view!!.findViewById<VerticalSeekbar>(R.id.sb_waist).progress
                )
                myLog("adjustTime:$adjustTime")
            } else {
                adjustTime =
                    calculatedAdjustmentTime(
                        "buttock",
                        hipProgress - view!!.findViewById<VerticalSeekbar>(R.id.sb_buttock).progress
                    ) +
                            calculatedAdjustmentTime(
                                "waist",
                                waistProgress - view!!.findViewById<VerticalSeekbar>(R.id.sb_waist).progress
                            )
                myLog("adjustTime:$adjustTime")
            }
            view!!.findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress =
                view!!.findViewById<VerticalSeekbar>(R.id.sb_buttock).maxProgress
            view!!.findViewById<VerticalSeekbar>(R.id.sb_waist).progress =
                view!!.findViewById<VerticalSeekbar>(R.id.sb_waist).maxProgress
            view!!.findViewById<VerticalSeekbar>(R.id.sb_buttock).progress =
                view!!.findViewById<VerticalSeekbar>(R.id.sb_buttock).maxProgress
            buildConfig(
                view!!.findViewById<VerticalSeekbar>(R.id.sb_shoulder).maxProgress,
                view!!.findViewById<VerticalSeekbar>(R.id.sb_waist).maxProgress,
                MANUAL
            )
            showTips(T10TipDialog.TipType.LOADING)
        }
        // 美臀快捷操作
        view!!.findViewById<View>(R.id.tv_fast_buttock).setOnClickListener {
            if (view!!.findViewById<Switch>(R.id.sw_smart_adjust).isChecked) {
                showToast("关闭智能模式才能进行操作")
                return@setOnClickListener
            }
            editBodyInfoDialog.show()
        }
        // 深度调节rb的touch事件
        view!!.findViewById<RadioButton>(R.id.rb_deep).setOnTouchListener l@{ v: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                view!!.findViewById<RadioButton>(R.id.rb_deep).isChecked = true
                view!!.findViewById<RadioButton>(R.id.rb_noninductive).isChecked = false
                smartAdjustMethod = 0
                saveSmartAdjustModel(0)
            }
            return@l true
        }
        // 无感调节
        view!!.findViewById<RadioButton>(R.id.rb_noninductive).setOnTouchListener l@{ v: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                view!!.findViewById<RadioButton>(R.id.rb_noninductive).isChecked = true
                view!!.findViewById<RadioButton>(R.id.rb_deep).isChecked = false
                smartAdjustMethod = 1
                saveSmartAdjustModel(1)
            }
            return@l true
        }
        // 中心配网/打开蓝牙按钮
        view!!.findViewById<UIButton>(R.id.top_bar_btn).setOnClickListener {
            val s = view!!.findViewById<UIButton>(R.id.top_bar_btn).text
            if (s == "去配网") {
                if (T10BleManager.getInstance().deviceConnectState) {
                    ScanWifiListActivity.actionStart(
                        "云眠T10智能床垫",
                        DeviceType.T10
                    )
                } else {
                    showToast("蓝牙未连接")
                }
            } else if (s == "打开蓝牙") {
                if (!T10BleManager.getInstance().isBlueEnable) {
                    // Asks the system to turn Bluetooth on, with request code 1.
                    val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                    startActivityForResult(enableBtIntent, 1)
                }
            } else if (s == "连接蓝牙") {
                T10BleManager.getInstance().connectDevice(machineCode)
            }
        }
        // 深度调节tip
        view!!.findViewById<View>(R.id.tv_deep_adjust_tip).setOnClickListener {
            val t10TipDialog = T10TipDialog(
                appActivity, T10TipDialog.TipType.TIPS
            )
            t10TipDialog.setTips(
                "何为深度调节？\n建议首次使用时选用，床垫会通过不断地调整软硬度，主动贴合您的身躯，为您提供最合适的支撑，整个过程需约1分钟左右。\n\n何为无感调节？\n建议平时使用，床垫在不干扰您的情况下，根据您的身形变化和睡姿变化快速为您进行调节"
            )
            t10TipDialog.show(parentFragmentManager, "tips")
        }
        // 无感调节tip
        view!!.findViewById<View>(R.id.tv_non_sense_tips).setOnClickListener {
            val t10TipDialog = T10TipDialog(
                appActivity, T10TipDialog.TipType.TIPS
            )
            t10TipDialog.setTips("床垫会根据睡眠人体工程学为您调节，所以当您调节肩部或臀部时，另一边也会相应的有一些调节，以免对您造成一些不适。")
            t10TipDialog.show(parentFragmentManager, "tips")
        }
        // 查看调节进度
        view!!.findViewById<View>(R.id.tv_click_view_progress).setOnClickListener {
            adjustProgressDialog = ProgressDialog(
                currentAdjustProgress,
                adjustTime,
                leftOrRight,
                T10AdjustProgressClickListener(this@T10AdjustFragment)
            )
            // Clears the reference once the dialog goes, so a later click builds a fresh dialog.
            adjustProgressDialog!!.setOnDismissListener {
                adjustProgressDialog = null
            }
            adjustProgressDialog?.show(
                parentFragmentManager,
                "adjustProgressDialog"
            )
            view!!.findViewById<LinearLayout>(R.id.loading_iv).setVisibility(View.GONE)
        }
    }


    /**
     * Shoulder and buttock bars are linked: releasing one moves the other by a random share of the
     * move through calculateDiff, kept inside 15..95, and the waist bar stands alone.
     */
    private fun seekBarListener() {
        view!!.findViewById<VerticalSeekbar>(R.id.sb_shoulder).setOnSeekBarChangeListener(object :
            VerticalSeekbar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: VerticalSeekbar) {
                view!!.findViewById<VerticalSeekbar>(R.id.sb_buttock).showPop()
            }

            override fun onMoveThumb(thumbTop: Int) {

            }

            override fun onProgressChanged(seekBar: VerticalSeekbar, progress: Int, fromUser: Boolean) {
                super.onProgressChanged(seekBar, progress, fromUser)
                view!!.findViewById<TextView>(R.id.t10_shoulder_value).text = progress.toString()

            }


            // Time is computed before shoulderProgress is updated, because the stored value is the
            // baseline of the move. With no run active it is the larger of this move and the
            // buttock's pending gap; with a run active it is the largest of adjustTime×percent/100
            // and the two new times, so 100 s at 40% with a new 30 s move gives max(40, 30)=40.
            override fun onStopTrackingTouch(seekBar: VerticalSeekbar) {
                view!!.findViewById<VerticalSeekbar>(R.id.sb_buttock).hidePop()
                //时间根据上个进度与当前进度的差值确定
                val adjustDistance = seekBar.getProgress() - shoulderProgress
                //当设备刚开始调整时计算调整时间
                if (adjustTime == 0) {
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
                    adjustTime = Math.max(adjustTimeShare, Math.max(s1Adjust, s2Adjust))
                }
                myLog("adjustTime:${adjustTime}")
                // For a drag from 50 to 70, calculateDiff(0, 20) gives 10 or 15, so the buttock
                // bar gains that much. A result of 100 or more becomes 95, 15 or less becomes 15,
                // and 16..99 is kept.
                val calculateDiff = calculateDiff(0, adjustDistance)
                myLog("calculateDiff:${calculateDiff}")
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
                shoulderProgress = seekBar.getProgress()
                // The shoulder value stands for both shoulder and hip in the command, so only
                // shoulder and waist are sent.
                buildConfig(
                    view!!.findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress,
                    view!!.findViewById<VerticalSeekbar>(R.id.sb_waist).progress,
                    MANUAL
                )
                showTips(T10TipDialog.TipType.LOADING)

            }

            // Called when a locked bar is touched in smart mode; it offers to turn smart mode off.
            override fun onDisableTouch() {
                super.onDisableTouch()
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

            // Mirror of the shoulder handler: the buttock move sets the time, the shoulder bar
            // follows by calculateDiff(1, …) within 15..95, and the buttock value is sent as the
            // shared shoulder/hip value.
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

            // Waist moves change only the waist and never the linked pair; a 20-step move costs
            // round(0.35×20)=7 seconds, merged with a running countdown by taking the larger
            // value.
            override fun onStopTrackingTouch(seekBar: VerticalSeekbar) {
                val adjustTimeShare =
                    adjustTime * currentAdjustProgress / 100
                val s1Adjust =
                    calculatedAdjustmentTime(
                        "waist",
                        Math.abs(seekBar.getProgress() - waistProgress)
                    )
                adjustTime = Math.max(s1Adjust, adjustTimeShare)
                myLog("adjustTime:${adjustTime}")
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

    /**
     * Reached only from a locked bar, so the switch is on; confirming flips it off, relabels it,
     * unlocks the bars and sends a mode-only MANUAL request marked as a mode change.
     */
    private fun onInterceptTips() {
        val messageDialog = T10MessageDialog(object : T10MessageDialog.OnDialogClickListener {
            override fun onClickConfirm() {
                super.onClickConfirm()
                view!!.findViewById<Switch>(R.id.sw_smart_adjust).isChecked =
                    !view!!.findViewById<Switch>(R.id.sw_smart_adjust).isChecked
                view!!.findViewById<TextView>(R.id.sw_smart_tv).text = "已关闭"
                setSmartMode()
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

    /**
     * Asks the server to start a smart adjust for this side's part code. On success isStartConfig
     * is set so later tips count as results, and a 3-second response timer starts only when this
     * page has focus; any failure dismisses the wait dialog and shows a message.
     */
    internal fun quickSmartAdjust() {
        RetrofitHelper.getInstance()
            .create(BlackAdjusApi::class.java)
            .sendSmartMode(machineCode, machineCode + "####" + leftOrRight)
            .compose(RxSchedulers.ioToMain())
            .subscribe({ it: BaseBean ->
                if (it.isOk) {
                    isStartConfig = true
                    if (isFocus) {
                        requestAdjustResponseTimer?.cancel()
                        requestAdjustResponseTimer =
                            timer(3 * 1000, T10AdjustRestartQuickSmartAction(this@T10AdjustFragment))
                    }

                    WaitDialog.dismiss()
                } else {
                    WaitDialog.dismiss()
                    showToast(it.message)
                }
            }, {
                it.printStackTrace()
                WaitDialog.dismiss()
                showToast(getString(R.string.neterrer))
            })
    }

    // Smart mode locks the manual seekbars and min/max buttons; turning it off unlocks them.
    private fun setSmartMode() {
        val sw = view!!.findViewById<Switch>(R.id.sw_smart_adjust)
        if (sw.isChecked) {
            (view!!.findViewById<View>(R.id.sw_smart_tv) as TextView).text = "已开启"
            view!!.findViewById<View>(R.id.start_smart_adjust_btn).isEnabled = true
            view!!.findViewById<View>(R.id.rb_deep).isEnabled = true
            (view!!.findViewById<View>(R.id.sb_buttock) as VerticalSeekbar).setDisableTouch(true)
            (view!!.findViewById<View>(R.id.sb_shoulder) as VerticalSeekbar).setDisableTouch(true)
            (view!!.findViewById<View>(R.id.sb_waist) as VerticalSeekbar).setDisableTouch(true)
            view!!.findViewById<View>(R.id.toMin_tv).isEnabled = false
            view!!.findViewById<View>(R.id.toMax_tv).isEnabled = false
            view!!.findViewById<View>(R.id.rb_deep).isEnabled = true
            view!!.findViewById<View>(R.id.rb_noninductive).isEnabled = true
            (view!!.findViewById<View>(R.id.bezierView) as BezierView).setShadow(R.drawable.shadow_right)
            // Resources.getColor(id, theme) exists from API 23; older systems use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= 23) {
                (view!!.findViewById<View>(R.id.bezierView) as BezierView).setLineColor(resources.getColor(R.color.themeColor, null))
                (view!!.findViewById<View>(R.id.bezierView) as BezierView).setTextColor(resources.getColor(R.color.themeColor, null))
            } else {
                (view!!.findViewById<View>(R.id.bezierView) as BezierView).setLineColor(resources.getColor(R.color.themeColor))
                (view!!.findViewById<View>(R.id.bezierView) as BezierView).setTextColor(resources.getColor(R.color.themeColor))
            }
            DrawableCompat.setTint((view!!.findViewById<View>(R.id.t10_precise_adjust_iv) as ImageView).drawable, ContextCompat.getColor(appActivity, R.color.t10_gray))
        } else {
            // With smart mode off, this side is treated as the one being adjusted, so the progress
            // dialog built by showTips is labelled with it.
            currentLeftOrRight = leftOrRight
            (view!!.findViewById<View>(R.id.sw_smart_tv) as TextView).text = "已关闭"
            view!!.findViewById<View>(R.id.start_smart_adjust_btn).isEnabled = false
            (view!!.findViewById<View>(R.id.sb_buttock) as VerticalSeekbar).setDisableTouch(false)
            (view!!.findViewById<View>(R.id.sb_shoulder) as VerticalSeekbar).setDisableTouch(false)
            (view!!.findViewById<View>(R.id.sb_waist) as VerticalSeekbar).setDisableTouch(false)
            view!!.findViewById<View>(R.id.toMin_tv).isEnabled = true
            view!!.findViewById<View>(R.id.toMax_tv).isEnabled = true
            view!!.findViewById<View>(R.id.rb_deep).isEnabled = false
            view!!.findViewById<View>(R.id.rb_noninductive).isEnabled = false
            DrawableCompat.setTint((view!!.findViewById<View>(R.id.t10_precise_adjust_iv) as ImageView).drawable, ContextCompat.getColor(appActivity, R.color.themeColor))
            if ((view!!.findViewById<View>(R.id.t10_soft_hard_adjust_rl) as RelativeLayout).visibility == View.VISIBLE) {
                AnimUtil.collapse(view!!.findViewById<View>(R.id.t10_soft_hard_adjust_rl) as RelativeLayout)
            }
        }
    }

    /**
     * Pushes the stored values into the bars, labels and curve, checks the radio button that
     * matches smartAdjustMethod, then re-applies the smart-mode layout so locks match the switch.
     */
    private fun refreshView() {
        myLog("----------------------------refreshView--------------------")
        (view!!.findViewById<View>(R.id.sb_shoulder) as VerticalSeekbar).setProgress(shoulderProgress)
        (view!!.findViewById<View>(R.id.sb_waist) as VerticalSeekbar).setProgress(waistProgress)
        (view!!.findViewById<View>(R.id.sb_buttock) as VerticalSeekbar).setProgress(hipProgress)
        (view!!.findViewById<View>(R.id.t10_shoulder_value) as TextView).text = shoulderProgress.toString()
        (view!!.findViewById<View>(R.id.t10_waist_value) as TextView).text = waistProgress.toString()
        (view!!.findViewById<View>(R.id.t10_hip_value) as TextView).text = hipProgress.toString()
        (view!!.findViewById<View>(R.id.bezierView) as BezierView).setValue(shoulderProgress, waistProgress, hipProgress)
        when (smartAdjustMethod) {
            0 -> {
                view!!.findViewById<RadioButton>(R.id.rb_deep).isChecked = true
                view!!.findViewById<RadioButton>(R.id.rb_noninductive).isChecked = false
            }
            1 -> {
                view!!.findViewById<RadioButton>(R.id.rb_noninductive).isChecked = true
                view!!.findViewById<RadioButton>(R.id.rb_deep).isChecked = false
            }
        }
        setSmartMode()
    }

    /**
     * Every argument is required: a missing string trips the !! and a missing T10Type fails the
     * non-null cast, both by throwing.
     */
    private fun getNecessaryParametersByActivity() {
        leftOrRight = arguments!!.getString("LEFT_OR_RIGHT")!!
        machineCode = arguments!!.getString("machineCode")!!
        index = arguments!!.getInt("INDEX")
        t10Type = arguments!!.getSerializable("t10Type") as T10Type
        adjustWay = arguments!!.getInt("ADJUST_WAY")
        myLog("adjustWay:$adjustWay")
    }

    private fun initEditBodyInfoDialog() {
        editBodyInfoView = View.inflate(activity, R.layout.dialog_black_edit_body_info, null)
        editBodyInfoDialog = HintDialog.Builder(appActivity).setView(editBodyInfoView).create()
    }

    /**
     * Age buttons map to fixed ages 24, 34, 59 and 61, and 25 when none is checked; refreshData
     * maps these back to the same buttons. Sex defaults to 0 when neither button is checked.
     */
    private fun buildBodyInfo() {
        age = if (editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).isChecked) {
            24
        } else if (editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).isChecked) {
            34
        } else if (editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).isChecked) {
            59
        } else if (editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).isChecked) {
            61
        } else {
            25
        }

        sex = if (editBodyInfoView.findViewById<RadioButton>(R.id.rb_female).isChecked) {
            //女性
            0
        } else {
            if (editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).isChecked) {
                //男性
                1
            } else {
                0
            }
        }

        // Labels always hold a "NNNcm"/"NNkg" entry from the ranges, so stripping the unit leaves
        // a number for toInt.
        height = editBodyInfoView.findViewById<TextView>(R.id.tv_height).text.toString().replace("cm","").toInt()
        weight = editBodyInfoView.findViewById<TextView>(R.id.tv_weight).text.toString().replace("kg","").toInt()

        getDevicePreciseConfig(age, sex, height, weight)
    }

    /**
     * Picks the range entry equal to the given height and falls back to the middle entry when the
     * value is 0 or less or not found; the 121 heights make that index 60, "170cm". Both views
     * must be inflated and the range filled before this runs.
     */
    private fun setHeight(height:Int) {
        this.height = height
        var index = heightRange.size / 2

        if (height > 0) {
            for (i in heightRange.indices) {
                if (heightRange[i].replace("cm", "") == height.toString()) {
                    index = i
                    break
                }
            }
        }

        this.editBodyInfoView
            .findViewById<TextView>(R.id.tv_height)
            .text = heightRange[index]

        this.selHeightView
            .findViewById<WheelView>(R.id.black_wv)
            .setSeletion(index)
    }

    private fun initSelHeightDialog() {
        this.selHeightView = View.inflate(activity, R.layout.dialog_balck_sel_height, null)

        this.selHeightDialog =
            HintDialog.Builder(appActivity)
                .setView(this.selHeightView)
                .create()

        this.selHeightView.findViewById<TextView>(R.id.tv_wheel_dialog_title).text = getString(R.string.sel_height)

        // 110..230 inclusive gives 121 entries.
        for (height in 110..230) {
            heightRange.add("${height}cm")
        }

        val wheelView = this.selHeightView.findViewById<WheelView>(R.id.black_wv)

        wheelView.setItems(heightRange)

        //设置默认选中的身高
        setHeight(heightRange[heightRange.size / 2].replace("cm", "").toInt())
    }

    private fun initSelWeightDialog() {
        this.selWeightView = View.inflate(activity, R.layout.dialog_balck_sel_height, null)

        this.selWeightDialog =
            HintDialog.Builder(appActivity)
                .setView(this.selWeightView)
                .create()

        this.selWeightView.findViewById<TextView>(R.id.tv_wheel_dialog_title).text = getString(R.string.sel_weight)

        // 40..130 inclusive gives 91 entries, so the default middle index 45 is "85kg".
        for (weight in 40..130) {
            weightRange.add("${weight}kg")
        }

        val wheelView = this.selWeightView.findViewById<WheelView>(R.id.black_wv)

        wheelView.setItems(weightRange)

        //设置默认选中的体重
        setWeight(weightRange[weightRange.size / 2].replace("kg", "").toInt())
    }

    /**
     * Same lookup as setHeight for the weight list, defaulting to the middle entry.
     */
    private fun setWeight(weight: Int) {
        this.weight = weight
        var index = weightRange.size / 2

        if (weight > 0) {
            for (i in weightRange.indices) {
                if (weightRange[i].replace("kg", "") == weight.toString()) {
                    index = i
                    break
                }
            }
        }

        this.editBodyInfoView
            .findViewById<TextView>(R.id.tv_weight)
            .text = weightRange[index]

        this.selWeightView
            .findViewById<WheelView>(R.id.black_wv)
            .setSeletion(index)
    }
    
    /**
     * The age buttons are made exclusive by hand, each clearing the other three, and the sex
     * buttons clear each other; the wheel confirm buttons copy the selected item into the matching
     * label, where buildBodyInfo reads it.
     */
    private fun addEditBodyInfoListener() {
        //年纪选择 25岁
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_25)
            .setOnClickListener {
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).isChecked = false
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).isChecked = false
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).isChecked = false
            }
        
        //年纪选择 35岁
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_35)
            .setOnClickListener {
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).isChecked = false
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).isChecked = false
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).isChecked = false
            }
        
        //年纪选择 60岁
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_60)
            .setOnClickListener {
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).isChecked = false
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).isChecked = false
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).isChecked = false
            }
        
        //年纪选择 61岁以上
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_61)
            .setOnClickListener {
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).isChecked = false
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).isChecked = false
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).isChecked = false
            }

        //性别选择 男
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_male)
            .setOnClickListener {
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_female).isChecked = false
            }

        //性别选择 女
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_female)
            .setOnClickListener {
                editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).isChecked = false
            }

        //身高选择
        editBodyInfoView.findViewById<TextView>(R.id.tv_height).setOnClickListener {
            selHeightDialog.show()
        }

        //体重选择
        editBodyInfoView.findViewById<TextView>(R.id.tv_weight).setOnClickListener {
            selWeightDialog.show()
        }

        //取消身高选择
        selHeightView.findViewById<TextView>(R.id.tv_wheel_cancel).setOnClickListener {
            selHeightDialog.dismiss()
        }
        
        //确认身高选择
        selHeightView.findViewById<TextView>(R.id.tv_wheel_confirm).setOnClickListener {
            selHeightDialog.dismiss()

            editBodyInfoView
                .findViewById<TextView>(R.id.tv_height)
                .text = selHeightView.findViewById<WheelView>(R.id.black_wv).seletedItem as CharSequence?
        }

        //取消体重选择
        selWeightView.findViewById<TextView>(R.id.tv_wheel_cancel).setOnClickListener {
            selWeightDialog.dismiss()
        }

        //确认体重选择
        selWeightView.findViewById<TextView>(R.id.tv_wheel_confirm).setOnClickListener {
            selWeightDialog.dismiss()

            editBodyInfoView
                .findViewById<TextView>(R.id.tv_weight)
                .text = selWeightView.findViewById<WheelView>(R.id.black_wv).seletedItem as CharSequence?
        }

        //关闭个人信息编辑窗口
        editBodyInfoView.findViewById<TextView>(R.id.tv_edit_body_info_close)
            .setOnClickListener {
                editBodyInfoDialog.dismiss()
            }

        //保存个人信息窗口
        editBodyInfoView.findViewById<TextView>(R.id.tv_edit_body_info_save)
            .setOnClickListener {
                // Saving closes the dialog and sends the chosen profile; the result arrives in
                // getDevicePreciseConfig.
                editBodyInfoDialog.dismiss()

                buildBodyInfo()
            }
    }

    /**
     * 使用其他方式进行压力调整
     */
    fun buildConfig(shoulderAndButtock: Int, waist: Int, mode: Int) {
        // The pair −1, −1 marks a mode-only change, which always goes through the server whatever
        // adjustWay is, with −1, −1 placed in the config list.
        if (shoulderAndButtock == -1 && waist == -1) {
            //说明只需要修改智能微调模式时
            val sendBean =
                SendDeviceConfig()
            sendBean.machineCode = machineCode
            val sendSPConfigList = ArrayList<SendDeviceConfig.PartConfigsBean>()
            sendSPConfigList.add(
                buildPartConfig(
                    leftOrRight,
                    sendBean.machineCode,
                    shoulderAndButtock,
                    waist,
                    mode
                )
            )
            sendBean.partConfigs = sendSPConfigList
            sendConfig2J2ee(sendBean)
            return
        }
        // Real values go over BLE when adjustWay is 0 and through the server when it is 1; any
        // other channel value sends nothing.
        when (adjustWay) {
            0 -> {//低功耗蓝牙BLE
                sendCmdForBle(shoulderAndButtock, waist, mode)
            }
            1 -> {
                val sendBean =
                    SendDeviceConfig()
                sendBean.machineCode = machineCode
                val sendSPConfigList = ArrayList<SendDeviceConfig.PartConfigsBean>()
                sendSPConfigList.add(
                    buildPartConfig(
                        leftOrRight,
                        sendBean.machineCode,
                        shoulderAndButtock,
                        waist,
                        mode
                    )
                )
                sendBean.partConfigs = sendSPConfigList
                sendConfig2J2ee(sendBean)
            }
        }
    }

    /**
     * 通过bean保存智能微调模式
     * @param model Int，微调模式
     */
    private fun saveSmartAdjustModel(model: Int) {
        val saveSmartAdjustModelBean =
            SaveSmartModelBean()
        saveSmartAdjustModelBean.machineCode = machineCode
        val partConfigsBean: SaveSmartModelBean.PartConfigsBean =
            SaveSmartModelBean.PartConfigsBean()
        partConfigsBean.smartAdjustMethod = model
        partConfigsBean.machineCode = machineCode
        partConfigsBean.machineEntityPartCode = "${partConfigsBean.machineCode}####${leftOrRight}"
        saveSmartAdjustModelBean.partConfigs = arrayListOf(partConfigsBean)
        RetrofitHelper.getInstance()
            .create(BlackAdjusApi::class.java)
            .saveSmartModel(Params2RequestBody().buildObject(saveSmartAdjustModelBean))
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                { baseBean: BaseBean ->
                    if (baseBean.isOk) {
                        WaitDialog.dismiss()
                        showToast(getString(R.string.config_success))
                    } else showToast(baseBean.message)
                },
                {
                    it.printStackTrace()
                    showToast(getString(R.string.neterrer))
                    if (view!!.findViewById<RadioButton>(R.id.rb_deep).isChecked) {
                        view!!.findViewById<RadioButton>(R.id.rb_noninductive).isChecked = true
                        view!!.findViewById<RadioButton>(R.id.rb_deep).isChecked = false
                    } else {
                        view!!.findViewById<RadioButton>(R.id.rb_noninductive).isChecked = false
                        view!!.findViewById<RadioButton>(R.id.rb_deep).isChecked = true
                    }
                })
    }

    private fun showTips(tipType: TipType, tips: String = "") {
        myLog("showTips", "tipDialog:${tipDialog?.isVisible}-------loadingDialog:${loadingDialog?.isVisible}")
        // Every tip is skipped unless this page has focus and the server channel is active, so in
        // BLE mode no loading, result or progress dialog appears.
        if (isFocus && adjustWay == 1) {
            if (loadingDialog?.isVisible ?: false) {
                loadingDialog?.dismiss()
            }
            tipDialog?.dismiss()
            when (tipType) {
                // Inside this branch isFocus is already true, so the test below passes on every
                // call and SUCCESS always clears isStartConfig.
                TipType.SUCCESS -> {
                    loadingDialog?.dismiss()
                    if (isStartConfig || view!!.findViewById<Switch>(R.id.sw_smart_adjust).isChecked || isFocus) {//调整或者微调成功
                        isStartConfig = false
                        // Message 0 (stop the spinner, re-apply the smart layout) is queued before
                        // the visibility check, so it still runs when the return below skips a dialog.
                        mHandler.sendEmptyMessage(0)
                        if (tipDialog?.isVisible == true) return
                        tipDialog = T10TipDialog(appActivity, TipType.SUCCESS).apply {
                            show(parentFragmentManager, "tipDialog")
                        }
                    }
                }
                TipType.WARNING -> {
                    loadingDialog?.dismiss()
                    // Warnings and errors count only for a run this page started, marked by
                    // isStartConfig.
                    if (isStartConfig) {
                        isStartConfig = false
                        mHandler.sendEmptyMessage(1)
                        if (tipDialog?.isVisible == true) return
                        tipDialog = T10TipDialog(appActivity, TipType.WARNING).apply {
                            show(parentFragmentManager, "tipDialog")
                        }
                    }
                }
                TipType.ERROR -> {
                    loadingDialog?.dismiss()
                    if (isStartConfig) {
                        isStartConfig = false
                        mHandler.sendEmptyMessage(1)
                        if (tipDialog?.isVisible == true) return
                        tipDialog = T10TipDialog(appActivity, TipType.ERROR).apply {
                            setTips(tips)
                            show(parentFragmentManager, "tipDialog")
                        }
                    }
                }
                TipType.LOADING -> {
                    // Old dialogs are dismissed first; the countdown and spinner state are then
                    // reset for a new run.
                    tipDialog?.dismiss()
                    loadingDialog?.dismiss()
                    if (loadingDialog?.isVisible == true) return
                    // Marks a run as started, which lets later WARNING and ERROR results show.
                    isStartConfig = true
                    adjustTimer?.cancel()
                    // Fallback for a lost result: ADJUST_TIMEOUT is in seconds, so this fires
                    // after 150 × 1000 = 150000 ms and reports SUCCESS. A new LOADING cancels the
                    // previous timer, so only one is pending at a time.
                    adjustTimer = timer(ADJUST_TIMEOUT * 1000) {
                        showTips(TipType.SUCCESS)
                    }
                    // Message 2 is sent only while smart adjust is off; mHandler acts on 0 and 1
                    // only.
                    if (!view!!.findViewById<Switch>(R.id.sw_smart_adjust).isChecked)
                        mHandler.sendEmptyMessage(2)
                    myLog("------------------adjustTime:${adjustTime}")
                    // Restarts the circle countdown from 0 with the current adjustTime.
                    view!!.findViewById<CircleProgressView>(R.id.progress_view)
                        .setCountdown(0, adjustTime)

                    // A progress dialog is built only if none is open. Cancelling below 99% closes
                    // it and shows loading_iv, and the circle keeps counting from the reported
                    // percent.
                    if (adjustProgressDialog == null) {
                        adjustProgressDialog = ProgressDialog(
                            0,
                            adjustTime,
                            currentLeftOrRight,
                            object : ProgressDialog.OnProgressDialogClickListener {
                                override fun onCancelClick(percent: Int) {
                                    super.onCancelClick(percent)
                                    myLog("left or right:$leftOrRight--percent：$percent")
                                    view!!.findViewById<CircleProgressView>(R.id.progress_view)
                                        ?.setCountdown(percent, adjustTime)
                                    if (percent < 99) {
                                        appActivity.runOnUiThread {
                                            adjustProgressDialog?.dismiss()
                                            view!!.findViewById<LinearLayout>(R.id.loading_iv).visibility = View.VISIBLE
                                        }
                                    }
                                }
                            })
                        adjustProgressDialog?.setOnDismissListener {
                            adjustProgressDialog = null
                        }
                        myLog("----------------------我弹窗啦------------------")
                        adjustProgressDialog?.show(parentFragmentManager, "adjustProgressDialog")
                        view!!.findViewById<LinearLayout>(R.id.loading_iv).visibility = View.GONE
                    }

                }
                TipType.TIPS -> {
                    if (tips.isNotEmpty()) {
                        tipDialog = T10TipDialog(appActivity, TipType.TIPS).apply {
                            setTips(tips)
                            show(parentFragmentManager, "tipDialog")
                        }
                    }
                }
            }
        }
    }

    /**
     * The config list always holds two values, [shoulder-and-hip, waist]; the part code is the
     * machine code, "####" and the side.
     */
    private fun buildPartConfig(
        leftOrRight: String,
        machineCode: String,
        shoulderAndButtock: Int,
        waist: Int,
        mode: Int
    ): SendDeviceConfig.PartConfigsBean {
        val partBean = SendDeviceConfig.PartConfigsBean()
        partBean.configMode = mode
        partBean.machineCode = machineCode
        partBean.machineEntityPartCode = machineCode + "####" + leftOrRight
        partBean.config = arrayListOf(shoulderAndButtock, waist)
        return partBean
    }

    //开启or关闭设备的智能调试
    private fun openOrCloseDeviceIntellectConfig(mode: Int) {
        buildConfig(-1, -1, mode)
    }

    /**
     * 发送设备配置
     */
    private fun sendConfig2J2ee(
        sendDeviceConfig: SendDeviceConfig
    ) {
        RetrofitHelper.getInstance().create(BlackAdjusApi::class.java)
            .sendConfigToDevice(Params2RequestBody().buildObject(sendDeviceConfig))
            .compose(RxSchedulers.ioToMain())
            .subscribe({ t: BaseBean ->
                if (t.isOk) {
                    WaitDialog.dismiss()
                    myLog("isChangeSmartModel:$isChangeSmartModel--isStartConfig:$isStartConfig--leftOrRight:$leftOrRight")
                    if (!isChangeSmartModel && isFocus) {//只有真正进行调整才需要startTimer，单纯更改调整界面不需要判断后面的请求超时
                        requestAdjustResponseTimer?.cancel()
                        requestAdjustResponseTimer = timer(1000L * 3) {
                        }
                    }
                    isChangeSmartModel = false
                } else {
                    WaitDialog.dismiss()
                    showToast(t.message)
                    showTips(TipType.ERROR)
                    val gson = Gson()
                    val json = gson.toJson(sendDeviceConfig)//错误信息上传
                    DeviceAdjustTimeManager.recordingSingleMessage(
                        "T10",
                        machineCode,
                        json, t.message, RetrofitHelper.getInstance().token
                    )
                }
            }, {
                sendConfig2J2eeError(sendDeviceConfig, it)
            })
    }

    /**
     * 处理异常
     */
    private fun sendConfig2J2eeError(sendDeviceConfig: SendDeviceConfig, e: Throwable?) {
        showTips(TipType.ERROR)
        val adjustTime: Int = DeviceAdjustTimeManager.getAdjustTime(
            machineCode, leftOrRight, adjustWay
        )
        val json: String = Gson().toJson(sendDeviceConfig) //错误信息上传
        DeviceAdjustTimeManager.recordingSingleMessage(
            "T10",
            machineCode,
            json + "adjustTime:" + adjustTime,
            e.toString(),
            RetrofitHelper.getInstance().token
        )
        WaitDialog.dismiss()
        showToast(ApiException.handleException(e).getDisplayMessage())
    }

    /**
     * Handler for a failed config send: it reports the config and, when the request was a mode
     * change, flips the switch and its label back to their earlier state.
     */
    private var onSendConfigError = { sendDeviceConfig: SendDeviceConfig, throwable: Throwable ->
        DeviceAdjustTimeManager.recordingSingleMessage("T10", machineCode, Gson().toJson(sendDeviceConfig)
                , throwable.message, RetrofitHelper.getInstance().token)

        throwable.printStackTrace()
        showToast(getString(R.string.neterrer))
        WaitDialog.dismiss()
        if (isChangeSmartModel) {
            view!!.findViewById<Switch>(R.id.sw_smart_adjust).isChecked = !view!!.findViewById<Switch>(R.id.sw_smart_adjust).isChecked
            if (view!!.findViewById<TextView>(R.id.sw_smart_tv).text == "已开启") {
                view!!.findViewById<TextView>(R.id.sw_smart_tv).text = "已关闭"
            } else if (view!!.findViewById<TextView>(R.id.sw_smart_tv).text == "已关闭") {
                view!!.findViewById<TextView>(R.id.sw_smart_tv).text = "已开启"
            }
        }
        loadingDialog?.dismiss()
        tipDialog?.dismiss()
    }

    /**
     * Sends the body profile for this side and applies the config the server returns as
     * [shoulder-and-hip, waist]. With stored 40/30/40 and an answer of [70, 50], both shoulder and
     * hip times are 45, so 45−45 is not above 0 and the time is 45+round(0.35×20)=52; the values
     * are then stored, shown, sent as MANUAL and followed by a LOADING tip.
     */
    private fun getDevicePreciseConfig(age: Int, sex: Int, height: Int, weight: Int) {
        RetrofitHelper.getInstance().create(BlackAdjusApi::class.java)
                .getDevicePreciseConfig(RetrofitHelper.Params2RequestBody()
                        .addParams("machineCode", machineCode)
                        .addParams("machineEntityPartCode", machineCode + "####" + this@T10AdjustFragment.leftOrRight)
                        .addParams("age", age)
                        .addParams("sex", sex)
                        .addParams("height", height)
                        .addParams("weight", weight)
                        .buildParams())
                .compose(RxSchedulers.ioToMain())
                .subscribe({ config ->
                    if (config.isOk) {
                        // An empty or short config list throws on get, which the catch turns into
                        // a data-error tip.
                        try {
                            config.obj?.apply {
                                this.config?.apply {
                                    val shoulderTime = calculatedAdjustmentTime("shoulder", abs(shoulderProgress - get(0)))
                                    val buttockTime = calculatedAdjustmentTime("buttock", abs(hipProgress - get(0)))
                                    if (shoulderTime - buttockTime > 0) {
                                        adjustTime = shoulderTime + calculatedAdjustmentTime("waist", abs(waistProgress - get(1)))
                                    } else {
                                        adjustTime = buttockTime + calculatedAdjustmentTime("waist", abs(waistProgress - get(1)))
                                    }

                                    shoulderProgress = get(0)
                                    waistProgress = get(1)
                                    hipProgress = get(0)
                                    refreshView()
                                    isPreciseAdjust = true
                                    buildConfig(get(0), get(1), MANUAL)
                                    showTips(T10TipDialog.TipType.LOADING)
                                }

                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            showTipDialog(getString(R.string.data_error), TipDialog.TYPE.ERROR)
                        }
                    } else {
                        showTipDialog(config.message, TipDialog.TYPE.ERROR)
                    }
                }, {
                    it.printStackTrace()
                    loadingDialog?.dismiss()
                    tipDialog?.dismiss()
                    showToast(getString(R.string.neterrer))
                })
    }

    /**
     * Loads the stored configs for all parts of the machine; refreshData runs inside try so a
     * malformed reply shows a data-error tip instead of crashing.
     */
    private fun getDeviceCurrentConfig() {
        RetrofitHelper.getInstance().create(BlackAdjusApi::class.java)
                .getDeviceCurrentConfig(machineCode)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ config ->
                    if (config.isOk) {
                        deviceCurrentConfig = config
                        try {
                            refreshData()
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            showTipDialog(getString(R.string.data_error), TipDialog.TYPE.ERROR)
                        }
                    } else {
                        showTipDialog(config.message, TipDialog.TYPE.ERROR)
                    }

                }, {
                    it.printStackTrace()
                    loadingDialog?.dismiss()
                    tipDialog?.dismiss()
                    showToast(getString(R.string.neterrer))
                })
    }


    /**
     * Each part whose code contains this side fills this side's values, mode and switch; other
     * parts fill the opposite side's values. An empty config list leaves the previous values.
     */
    private fun refreshData() {
        deviceCurrentConfig?.apply {
            obj?.forEach {
                if (it.machineEntityPartCode.contains(leftOrRight)) {
                    it.config?.apply {
                        if (isNotEmpty()) {
                            shoulderProgress = get(0)
                            waistProgress = get(1)
                            hipProgress = get(0)
                        }
                    }
                    smartAdjustMethod = it.smartAdjustMethod
                    adjustMode = it.mode
                    smartSense = it.smartSense

                    if (adjustMode == INTELLECT) {
                        view!!.findViewById<Switch>(R.id.sw_smart_adjust).isChecked = true
                    } else {
                        view!!.findViewById<Switch>(R.id.sw_smart_adjust).isChecked = false
                    }
                    refreshView()
                } else {
                    it.config?.apply {
                        if (isNotEmpty()) {
                            otherShoulderProgress = get(0)
                            otherWaistProgress = get(1)
                            otherHipProgress = get(0)
                        }
                    }
                }
            }
        }
        myLog("shoulderProgress:$shoulderProgress--waistProgress:$waistProgress--otherShoulderProgress:$otherShoulderProgress--otherWaistProgress:$otherWaistProgress")


        deviceCurrentConfig?.apply {
            // Body info is read from the list entry at this page's index; an index beyond the list
            // throws into the caller's catch. With age 34 from buildBodyInfo, 34 falls in 26..35
            // and rb_35 is checked again, and 24, 59 and 61 likewise return to their own buttons.
            obj?.get(index)?.apply {
                this@T10AdjustFragment.sex = this.sex
                this@T10AdjustFragment.height = this.height
                this@T10AdjustFragment.weight = this.weight
                this@T10AdjustFragment.age = this.age
                if (sex == 0) {
                    editBodyInfoView.findViewById<RadioButton>(R.id.rb_female).isChecked = true
                    editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).isChecked = false
                } else {
                    editBodyInfoView.findViewById<RadioButton>(R.id.rb_female).isChecked = false
                    editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).isChecked = true
                }

                if (age <= 25) {
                    editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).isChecked = true
                } else if (age in 26..35) {
                    editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).isChecked = true
                } else if (age in 36..60) {
                    editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).isChecked = true
                } else {
                    editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).isChecked = true
                }
                setHeight(height)
                setWeight(weight)
            }
        }
    }


    /**
     * Runs on the UI thread so it can be called from any callback thread.
     */
    private fun showTipDialog(message: String, tipType: TipDialog.TYPE) {
        appActivity.runOnUiThread {
            TipDialog.show(activity, message, tipType)
        }

    }


    /**
     * 设备Api回调
     */
    override fun OnDeviceWifiStateCallBack(isOnline: Boolean) {
        myLog("isOnline:$isOnline")
    }

    /**
     * Device callbacks may come on another thread; the shared handling runs on the UI thread.
     */
    override fun OnDeviceAdjustCallBack(isFinish: Boolean, t10AdjustFinishDataBean: T10AdjustFinishDataBean?) {

        myLog("OnDeviceAdjustCallBack", "$leftOrRight--设备是否调节完毕：$isFinish---isStartConfig:$isStartConfig---isFocus:$isFocus")
        WaitDialog.dismiss()
        appActivity.runOnUiThread {
            onAdjustFinishCallBack(isFinish, t10AdjustFinishDataBean, this@T10AdjustFragment)
        }
    }

    companion object {

        /**
         * 调节结束回调逻辑
         */
        private fun onAdjustFinishCallBack(
            success: Boolean,
            data: T10AdjustFinishDataBean?,
            self: T10AdjustFragment
        ) {
            // Works on the fragment passed in, so every field and view below belongs to that
            // instance.
            with(self) {
                if (success) {
                    myLog("设备结束调节：${data}")
                    val ivLoading = requireView().findViewById<LinearLayout>(R.id.loading_iv)
                    if (ivLoading?.visibility == View.VISIBLE) {
                    }
                    // A finish cancels the LOADING fallback timer so it cannot report SUCCESS a
                    // second time.
                    adjustTimer?.cancel()
                    // A countdown only runs here when this page has focus and smart mode is off.
                    // Without a visible progress dialog, the circle view shows the countdown.
                    if (isFocus && !requireView().findViewById<Switch>(R.id.sw_smart_adjust).isChecked) {
                        if (adjustProgressDialog?.isVisible == true)
                            adjustProgressDialog?.setPercent(99)
                        else {
                            requireView().findViewById<CircleProgressView>(R.id.progress_view)
                                .setCountdown(99, adjustTime)
                        }
                    }
                    // For the side this page shows, device-reported values replace the stored ones
                    // only in smart mode or after a profile-based config; the opposite side's
                    // values are always taken. Shoulder and hip both take the device's combined
                    // value.
                    data?.run {
                        when (leftOrRight) {
                            "left" -> {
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
                    // Clears the profile flag and percent, so the next move starts from a fresh
                    // time.
                    isPreciseAdjust = false
                    currentAdjustProgress = 0
                } else {
                    // An unfinished report on a focused page marks a run in progress. In smart
                    // mode it shows a LOADING tip only when loadingDialog exists, is hidden and
                    // loading_iv is not visible; with loadingDialog null the comparison with false
                    // is false, so no tip is shown.
                    if (isFocus) {
                        isStartConfig = true

                        if (requireView().findViewById<Switch>(R.id.sw_smart_adjust).isChecked) {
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
     * MQTT连接状态改变回调
     *
     * @param isConnect true 已连接 false 未连接
     */
    override fun OnMqttConnectCallBack(isConnect: Boolean) {
        myLog("MQTT连接状态:${isConnect}")
        if (isConnect) stopDeviceIsOnlineTimer()
        showTopBar(!isConnect)
    }

    /**
     * 设备实时数据回调
     */
    override fun OnRealTimeDataCallBack(t10RealTimeDataBean: T10RealTimeDataBean, dataChannel: Int) {
        adjustWay =
            if (t10RealTimeDataBean.wifiState == 1) t10RealTimeDataBean.wifiState else dataChannel
        when (dataChannel) {
            1 -> {
                appActivity.runOnUiThread {
                    with(requireView().findViewById<RelativeLayout>(R.id.top_bar)) {
                        this.visibility = View.GONE
                    }
                }
                startDeviceIsOnlineTimer()
            }
            0 -> {
                appActivity.runOnUiThread {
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
        WaitDialog.dismiss()
        // On status 0 the reporting side is taken from the part code, and only the page for that
        // side rescales its countdown.
        if (adjustStepDataBean?.data?.status == 0) {
            val machineEntityCode = adjustStepDataBean.machineEntityPartCode!!

            if (machineEntityCode.contains("left")) {
                currentLeftOrRight = "left"
            } else if (machineEntityCode.contains("right")) {
                currentLeftOrRight = "right"
            }

            if (machineEntityCode.contains(leftOrRight)) {
                requestAdjustResponseTimer?.cancel()
                myLog("$leftOrRight---onDeviceSmartAdjustDataListener$adjustStepDataBean")
                // 单独计算深度调节和正常调节时长
                adjustTime = if (requireView().findViewById<RadioButton>(R.id.rb_deep).isChecked) {
                    (adjustTime * currentAdjustProgress / 100).coerceAtLeast(60)
                } else {
                    (adjustTime * currentAdjustProgress / 100).coerceAtLeast(20)
                }

                myLog("------------------currentAdjustProgress:${currentAdjustProgress}----adjustTime:${adjustTime}----------${leftOrRight}")

                startAdjustResponseCount++

                notifyAdjustTime = 0
                myLog("----------------SmartAdjustTime:${adjustTime}-----------------")
                // Sticky post; every registered instance receives it, and this one ignores it
                // because currentLeftOrRight was just set to its own side.
                EventBus.getDefault().postSticky(SmartAdjustTime(adjustTime))
            }

            if (currentLeftOrRight == leftOrRight) {
                showTips(T10TipDialog.TipType.LOADING)
            }

        }
        // Status 2 marks the end of a smart run: the circle and any open progress dialog jump to
        // 99%.
        if ( adjustStepDataBean?.data?.status == 2 ) {
            currentAdjustProgress = 100
            myLog( "智能模式调节结束" )
            requireView().findViewById<CircleProgressView>( R.id.progress_view ).setCountdown(
                99, adjustTime
            )
            adjustProgressDialog?.setPercent( 99 )
        }
    }

    /**
     * Spins the view once every 2 s without end; cancel() also ends the animation, so the end
     * listener puts the rotation back to 0.
     */
    private fun rotate(view: View): ValueAnimator {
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
                    view.rotation = 0f
                }

                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationRepeat(animation: Animator?) {}

            })

        }.also {
            it.start()
        }
    }

    /**
     * Builds the four-value inflation array [left shoulder, left waist, right shoulder, right
     * waist], with zeros for the side not being changed, and posts a sticky AdjustValueEvent
     * holding both sides so every page updates its stored values. The command is sent only with
     * the new BLE protocol; otherwise a network-setup prompt is shown.
     */
    private fun sendCmdForBle(shoulderAndButtock: Int, waist: Int, mode: Int) {
        if (adjustWay == 0) {
            if (T10BleManager.getInstance().connectState != BluetoothProfile.STATE_CONNECTED) {
                showToast("蓝牙已断开")
                return
            }
            var x: IntArray? = null
            when (leftOrRight) {
                "left" -> {
                    x = intArrayOf(
                        shoulderAndButtock,
                        waist,
                        0,
                        0
                    )

                    myLog("A----rightShoulder:${otherShoulderProgress}-rightWaistProgress:${otherWaistProgress}-leftShoulder:${shoulderAndButtock}-leftWaistProgress:${waist}")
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
                sendCmdTimer = timer(2000L) { }
                T10BleManager.getInstance()
                    .sendAirInflationCmd(
                        x, object : OnSendCmdResultListener {
                            override fun onSendCmdResult(status: Boolean) {
                                sendCmdTimer?.cancel()
                                if (status) showToast("指令下发成功") else showToast("指令下发失败")
                            }
                        })
            } else {
                showToast("请为设备配网")
            }
        }

    }

    private fun showToConfigWifiDialog() {
        val messageTipsDialog = T10MessageDialog(T10AdjustWifiConfigTipsListener())
        messageTipsDialog.setTips("需设备连接网络后才可使用哦~")
        messageTipsDialog.setBtnText("去配网", "再等等")
        messageTipsDialog.show(parentFragmentManager, "messageTipsDialog")
    }

    /**
     * Stops the LOADING fallback timer so it cannot report SUCCESS while the page is stopped.
     */
    override fun onStop() {
        super.onStop()
        adjustTimer?.cancel()
    }

    /**
     * Called by the activity on page changes; this page has focus only when its index matches.
     */
    override fun onCurrentPosition(position: Int) {
        myLog("----------------------------onCurrentPosition:${position}-------------------------------")
        isFocus = index == position
    }


    /**
     * Undoes every registration from onCreated and init and cancels the timers, so device, MQTT
     * and BLE callbacks stop reaching this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        T10BleManager.getInstance().removeBleConnectListener(this)
        MqttAndBleMsgManager.removeDeviceMsgCallBack(this)

        view?.findViewById<CircleProgressView>(R.id.progress_view)?.removeOnProgressListener(this)

        removeMqttListener()
        requestAdjustResponseTimer?.cancel()
        requestAdjustResponseTimer = null
        stopDeviceIsOnlineTimer()
        sendCmdTimer?.cancel()
        adjustProgressDialog = null
        loadingDialog = null
        tipDialog = null
        rotateAnim?.cancel()
    }

    override fun onResume() {
        super.onResume()

        // Runs only until the guide flag is stored, which showGuideView does first.
        if (!getBooleanByShared("t10_show_guide")) {
            requireView().findViewById<ConstraintLayout>(R.id.t10_smart_title_cl).post {
                timer(500L) { }
            }
        }

    }



    /**
     * 蓝牙连接成功
     * @param bleDevice
     * @param gatt
     * @param status
     */
    override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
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

        if (isFocus) {

            putBooleanToSp("t10_show_guide", true)
            //添加高亮的view
            val builder = GuideBuilder()
            builder.setTargetView(requireView().findViewById(R.id.t10_smart_title_cl))
                    .setAlpha(200)
                    .setHighTargetCorner(20)
                    .setHighTargetPadding(10)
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

    /**
     * After this step the scroll view is moved to the bottom and step 4 starts from a 200 ms
     * timer; step 4 only posts to a view, which can be done from the timer's thread.
     */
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



    /**
     * 调节结束
     */
    override fun onFinish() {
        super.onFinish()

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


    /**
     * 调节进度回调
     * @param progress
     */
    override fun onProgress(progress: Int) {
        super.onProgress(progress)
        currentAdjustProgress = progress
    }

    /** 接收各部位调节数值 */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun adjustValue(event: AdjustValueEvent) {

        myLog("adjustValue:" + event)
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

    /**
     * Takes over a countdown posted by the other side's page, shown as LOADING here; the page
     * whose side made the report skips it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun adjustTime(event: SmartAdjustTime) {
        myLog("---------------收到 SmartAdjustTime:${event.adjustTime}-------------")

        if (currentLeftOrRight != leftOrRight) {

            notifyAdjustTime = event.adjustTime
            adjustTime = notifyAdjustTime
            showTips(T10TipDialog.TipType.LOADING)

        }
    }




    override fun onClick(v: View) {

    }

    override fun onStartConnect() {

    }

    /**
     * 开始设备是否在线计时器
     */
    private fun startDeviceIsOnlineTimer() {
        stopDeviceIsOnlineTimer()
        deviceIsOnlineTimer = timer(30000) {
            appActivity.runOnUiThread() {
                if (T10BleManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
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
        deviceIsOnlineTimer = null
    }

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
            if (isShow) {
                requireView().findViewById<TextView>(R.id.top_bar_tips)?.apply { text = "网络连接断开，可使用蓝牙手动控制" }
                if (T10BleManager.getInstance().getConnectState() == BluetoothProfile.STATE_CONNECTED) {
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
        // Integer division truncates before abs: diff −23 gives −4, then 4 and half of it 2, so
        // random is 2 or 3 and the partner drops by 10 or 15. A diff under 10 in size, such as 7,
        // gives 0 and leaves the partner unchanged.
        val max = (abs(diff / 5) / 2).toDouble()
        val random = (max + (Math.random() * max)).toInt()
        // Part 0 moves from the buttock bar and part 1 from the shoulder bar; any other part
        // returns 0.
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
