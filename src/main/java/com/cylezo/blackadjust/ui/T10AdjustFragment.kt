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

class T10AdjustFragment : BaseFragment(), OnDeviceMsgCallBack, BlackAdjustActivity.OnCurrentPositionListener,
        T10BleManager.connectListener, CircleProgressView.OnProgressListener {

    private var aa = true
    private var machineCode = ""                                            //机器码
    private var leftOrRight: String = ""                                           //左侧或右侧
    private var INTELLECT: Int = 0
    private var PRECISE = 1                                                 //精确模式
    private var MANUAL = 2                                                  //手动模式
    /**
     * Starts in INTELLECT (0). PRECISE is 1 and MANUAL is 2, and the switch handler sends only
     * INTELLECT or MANUAL.
     */
    private var adjustMode: Int = INTELLECT                                 //精确模式和手动模式标志
    private var shoulderProgress: Int = 5                                   //肩部调节进度
    private var waistProgress: Int = 5                                      //腰部调节进度
    private var hipProgress: Int = 5                                        //臀部调节进度
    private var otherShoulderProgress: Int = 5                              //对侧肩部调节进度
    private var otherWaistProgress: Int = 5                                 //对侧腰部调节进度
    private var otherHipProgress: Int = 5                                   //侧臀部调节进度
    private var heightRange = arrayListOf<String>()                         //身高范围
    private var weightRange = arrayListOf<String>()                         //体重范围
    private var sex: Int = 0                                                //性别
    private var weight: Int = 0                                             //体重
    private var height: Int = 0                                             //身高
    private var smartSense: Int = 1                                         //智能灵敏度
    private var dataChannel: Int = 1                                        //数据使用的传输通道
    private var age: Int = 24                                               //年龄
    private var editBodyInfoDialog: HintDialog? = null
    private var editBodyInfoView: View? = null                              //编辑身体信息弹框
    private var selWeightDialog: HintDialog? = null
    private var selWeightView: View? = null                                 //选择体重弹框
    private var selHeightDialog: HintDialog? = null
    private var selHeightView: View? = null                                 //选择身高弹框
    private var currentAdjustPart = "left"                                  //当前调节侨部位
    private var currentLeftOrRight = ""
    private var deviceCurrentConfig: DeviceCurrentConfig? = null
    private var requestAdjustResponseTimer: Timer? = null
    private var sendCmdTimer: Timer? = null                           //发送命令定时器
    private val ADJUST_TIMEOUT = 150L                                 //手动调节超时时间
    private val SMART_ADJUST_TIMEOUT = 60L                            //智能调节超时时间
    private var smartAdjustMethod: Int = 0                            //智能调节方式
    private var startAdjustResponseCount = 0
    /**
     * The default 2 matches neither 0 nor 1. So init hides the top bar, and the start button shows
     * the network-setup toast instead of running quickSmartAdjust.
     */
    private var adjustWay: Int = 2
    private var deviceIsOnlineTimer: Timer? = null
    private var notifyAdjustTime: Int = 0
    internal var adjustTime: Int = 0
    private var adjustTimer: Timer? = null
    private var isStartConfig = false
    private var isFocus = false  //是不是连续调节
    private var isPreciseAdjust = false  //是否处于精确调节过程中
    private var isChangeSmartModel = false
    private var index: Int = 0
    private var currentAdjustProgress: Int = 0
    internal var reSendCount: Int = 0
    internal var adjustProgressDialog: ProgressDialog? = null
    private var loadingDialog: T10TipDialog? = null
    private var tipDialog: T10TipDialog? = null
    private var rotateAnim: ValueAnimator? = null
    private var t10Type: T10Type? = null

    /**
     * The no-argument Handler is bound to the Looper of the thread that builds the fragment.
     * handleMessage therefore runs there.
     */
    private var mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Messages 0 and 1 are handled the same way: stop the spinner, clear
                // isStartConfig, then re-apply the smart-mode layout.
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

    private var onMqttCallback = object : MqttManager.OnMqttCallback {
        // Losing MQTT brings back the top bar, the same bar shown when adjustWay is 0.
        override fun onDisconnect() {
            super.onDisconnect()
            showTopBar(true)
        }
    }


    override fun getContentLayout(): Int? {
        return R.layout.t10_adjust_fragment
    }


    override fun onCreated(savedInstanceState: Bundle?) {
        // EventBus throws if a subscriber registers twice, so registration is skipped when it
        // already happened.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        (activity as BlackAdjustActivity).addOnCurrentPositionListener(this)
        // Runs before init() because init() reads adjustWay and leftOrRight.
        getNecessaryParametersByActivity()
        init()
    }

    private fun init() {
        myLog(leftOrRight + "---------------------添加监听")
        startDeviceIsOnlineTimer()
        MqttAndBleMsgManager.addDeviceMsgCallBack(this)
        MqttAndBleMsgManager.getDataChannel()
        T10BleManager.getInstance().addBleConnectListener(this)
        addMqttListener()
        initEditBodyInfoDialog()//编辑身体信息弹框
        initSelHeightDialog()
        initSelWeightDialog()
        addListener()
        getDeviceCurrentConfig()
        progress_view.setOnProgressListener(this)
        // Cancels whatever deviceIsOnlineTimer holds before replacing it, so only one such timer
        // stays live.
        deviceIsOnlineTimer?.cancel()
        deviceIsOnlineTimer = timer(15000L) {
            // The timer callback does not run on the UI thread, so the view change is posted to
            // it. top_bar is null-safe because the view may be gone by then.
            activity.runOnUiThread {
                top_bar?.visibility = View.VISIBLE
            }
        }

        myLog("adjustWay:$adjustWay")
        // With adjustWay 0, the switch is forced off and the three seek bars accept touch, so only
        // manual adjustment is possible.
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
        // Every event is consumed, so the switch never toggles itself. The state flips only here,
        // on ACTION_DOWN.
        sw_smart_adjust.setOnTouchListener { given0, given1 ->
            when (given1.action) {
                MotionEvent.ACTION_DOWN -> {
                    isChangeSmartModel = true
                    // Turning smart mode on while adjustWay is 0 is refused, and the Wi-Fi setup
                    // dialog opens instead. Turning it off is still allowed.
                    if (adjustWay == 0 && !sw_smart_adjust.isChecked) {
                        showToConfigWifiDialog()
                        return@setOnTouchListener true
                    }
                    // Setting isChecked fires the checked-change listener below, which updates the
                    // label and seek bars before the mode command is sent.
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

        // While smart mode is on, the seek bars ignore touch and the soft/hard panel is expanded.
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

        start_smart_adjust_btn.setOnClickListener {
            // Quick smart adjustment runs only when adjustWay is 1. The wait dialog is shown
            // before the request starts.
            if (adjustWay == 1) {
                WaitDialog.show(activity, "")
                quickSmartAdjust()
            } else {
                showToast("请先为设备配网")
            }
        }
        seekBarListener()
        toMin_tv.setOnClickListener {
            // Nothing is sent unless setLeftRight accepts the current side. toMin sends 1 and
            // toMax sends 4.
            if (T10CustomPushUtils.setLeftRight(leftOrRight)) {
                adjustLeftOrRightToMax(leftOrRight, 1)
            }
        }
        toMax_tv.setOnClickListener {
            if (T10CustomPushUtils.setLeftRight(leftOrRight)) {
                adjustLeftOrRightToMax(leftOrRight, 4)
            }
        }
        t10_precise_title_cl.setOnClickListener {
        }
        rb_deep.setOnTouchListener { view, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    myLog("setRbDeepAction")
                    // Returning true from ACTION_DOWN suppresses the default click, so
                    // performClick is called by hand. ACTION_UP is also consumed so the click is
                    // not delivered twice.
                    view.performClick()
                    setRbDeepAction()
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_UP -> {
                    return@setOnTouchListener true
                }
            }
            return@setOnTouchListener false
        }
        rb_noninductive.setOnTouchListener { view, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    view.performClick()
                    setRbFocusAction()
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_UP -> {
                    return@setOnTouchListener true
                }
                // Only ACTION_CANCEL ends continuous adjustment here. ACTION_UP does not call
                // stopFocus.
                MotionEvent.ACTION_CANCEL -> {
                    stopFocus()
                    return@setOnTouchListener true
                }
            }
            return@setOnTouchListener false
        }

        top_bar_btn.setOnClickListener {
            activity.showToConfigWifiDialog()
        }

        smart_adjust_iv.setOnClickListener {
            // Any adjustWay other than 0 shows the toast rather than opening setup.
            when (adjustWay) {
                0 -> activity.showToConfigWifiDialog()
                else -> showToast("调节力度不足或已达极值")
            }
        }
        relevance_tips_btn.setOnClickListener {
            T10TipDialog.Builder(activity)
                    .setMsg("当下仅支持单级调节，后期版本会较大幅度提升调节的准确度，请用户耐心等待OTA推送。")
                    .setLeftStr("否")
                    .setRightStr("配置Wifi")
                    .setOnTipDialogCallback(object : OnTipDialogCallback {
                        override fun onLeftBtnCallback(dialog: Dialog) {
                            // The dialog is dismissed on either branch.
                            if (adjustWay == 0) adjustBoth()
                            else showToast("直接调节至一级额度")
                            dialog.dismiss()
                        }

                        override fun onRightBtnCallback(dialog: Dialog) {
                            activity.showToConfigWifiDialog()
                            dialog.dismiss()
                        }

                    }).create().show()
        }

        loading_iv.setOnClickListener {
            TipDialog.show(activity, "正在调节，请稍后...").tipTextSize = 14
        }
    }

    override fun receiveCirclePercent(percent: Int, index: Int) {
        // The index is stored before progressCmd runs.
        this.index = index
        progressCmd()
    }

    override fun cancelTouch() {
        // Releasing the circle ends continuous adjustment the same way a cancelled rb_noninductive
        // touch does.
        stopFocus()
    }
}
