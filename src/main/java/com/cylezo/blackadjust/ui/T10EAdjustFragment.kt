/*
 * Drives the adjustment screen for one side ("left" or "right") of a T10E air mattress. It shows
 * the device state on three vertical sliders (shoulder, waist, buttock), a pressure curve and a
 * smart-mode switch, and turns user input into BLE commands through T10EBleManager. Data comes in
 * from T10EProtocol callbacks (live pressures, progress, start and finish of an adjustment) and
 * from two HTTP calls, and goes out as commands built by T10EBleCmdUtils. Shared state is the side
 * string, the per-part baseline values and adjustTime, which each slider release, preset or smart
 * start recomputes and onStartAdjustCallBack reports upward. onCreated must keep its step order,
 * and the guide overlays chain one after another on dismissal.
 */
package com.cylezo.blackadjust.ui

import android.bluetooth.BluetoothAdapter
import android.graphics.Color
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.binioter.guideview.GuideBuilder
import com.kongzue.dialog.v3.TipDialog
import com.cylezo.blackadjust.R
import com.cylezo.blackadjust.bean.DeviceCurrentConfig
import com.cylezo.blackadjust.bean.DevicePreciseConfig
import com.cylezo.blackadjust.listener.OnAdjustListener
import com.cylezo.blackadjust.net.BlackAdjusApi
import com.cylezo.blackadjust.t10Enum.T10Type
import com.cylezo.blackadjust.widget.AnimUtil
import com.cylezo.blackadjust.widget.BezierView
import com.cylezo.blackadjust.widget.HintDialog
import com.cylezo.blackadjust.widget.ManualComponent
import com.cylezo.blackadjust.widget.PreciseComponent
import com.cylezo.blackadjust.widget.ProgressDialog
import com.cylezo.blackadjust.widget.ProgressDialog2
import com.cylezo.blackadjust.widget.SmartComponent
import com.cylezo.blackadjust.widget.SmartModelComponent
import com.cylezo.blackadjust.widget.SmartQuickComponent
import com.cylezo.blackadjust.widget.T10MessageDialog
import com.cylezo.blackadjust.widget.T10TipDialog
import com.cylezo.blackadjust.widget.VerticalSeekbar
import com.cylezo.blackadjust.widget.WheelView
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.RequestPermissionDialog
import com.cylezo.common.widget.DRTextView
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.rentevia_common.ktx.getBooleanByShared
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.putString2Sp
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.ktx.timer
import com.cylezo.t10blelibrary.bean.T10EAirPressureBean
import com.cylezo.t10blelibrary.bean.T10EDeviceInfoBean
import com.cylezo.t10blelibrary.ble.T10EBleManager
import com.cylezo.t10blelibrary.cmd.T10EBleCmdUtils
import com.cylezo.t10blelibrary.protocol.T10EProtocol
import com.cylezo.uikit.UIButton

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.roundToLong

/**
 * Registers itself with the protocol, the BLE manager and the host activity in onCreated, and
 * removes the protocol and BLE registrations in onDestroy. onAdjustListener receives the side and
 * the last computed adjustTime when the device reports a start, and an end signal when the device
 * reports completion.
 */
class T10EAdjustFragment(val onAdjustListener: OnAdjustListener) : BaseFragment(),
    T10EProtocol.OnCmdResultCallBack,
    T10EBleManager.OnT10EBleCallBack,
    BlackAdjustActivity.OnCurrentPositionListener,
    ProgressDialog2.OnProgressDialogClickListener {


    /**
     * Duration estimate for the next adjustment. It is overwritten by each slider release, by the
     * smart start button (80 for deep, 20 otherwise) and by the precise-config response.
     * onStartAdjustCallBack passes on whichever value was set last.
     */
    private var adjustTime: Long = 0//调节总时间
    private var oldAdjustTime: Long = 0
    private var adjusting = false
    private var sex = 0//   0：女 1：男
    private var height = 0
    private var weight = 0
    /**
     * True while the host activity's current position equals this fragment's index. Progress
     * callbacks and every guide step do nothing unless it is set, so only the page in front
     * reacts.
     */
    private var isFocus = false

    private var t10Type: T10Type? = null


    private lateinit var editBodyInfoDialog: HintDialog
    private lateinit var selHeightDialog: HintDialog
    private lateinit var selWeightDialog: HintDialog

    private lateinit var editBodyInfoView: View
    private lateinit var selHeightView: View
    private lateinit var selWeightView: View

    private var machineCode = ""
    /**
     * Must be exactly "left" or "right". Every command, view update and cache key branches on
     * those two strings, and any other value makes those branches do nothing.
     */
    private var leftOrRight = ""
    /**
     * Position of this page among the activity's pages, compared in onCurrentPosition. refreshData
     * also uses it to pick the list element that holds the body info.
     */
    private var index = 0

    /**
     * Key prefix. The side string is appended, so each side keeps its own cached body-info
     * request, e.g. USER_PRECIS_DATA followed by "left".
     */
    private var USER_PRECIS_DATA = "USER_PRECIS_DATA"   //本地存储精准调节数据

    /**
     * Set only by the getDeviceCurrentConfig response. While it is null, refreshData leaves all
     * state untouched.
     */
    private var deviceCurrentConfig: DeviceCurrentConfig? = null//设备当前调节设置模式和调节值

    /**
     * Wheel labels such as "110cm" and "40kg", filled by the init dialog methods. setHeight and
     * setWeight search them by stripping the unit suffix and comparing the rest as text.
     */
    private val heightRange = ArrayList<String>()
    private val weightRange = ArrayList<String>()
    /**
     * Age sent with the precise request. buildBodyInfo maps the checked bracket to 24, 34, 59 or
     * 61, and uses 25 when none is checked.
     */
    private var age = 24

    /**
     * Mode codes compared with bean.mode in refreshData. INTELLECT (0) checks the smart switch;
     * any other value clears it.
     */
    private val INTELLECT = 0//智能

    /**
     * Last committed slider value per part, used as the baseline when a release computes its diff.
     * All three start at 5 and are replaced by slider releases, precise-config responses and
     * refreshData.
     */
    private var shoulderProgress = 5
    private var waistProgress = 5
    private var hipProgress = 5

    private val PRECISE = 1        //精准
    private val MANUAL = 2         //手动
    private var adjustMode = INTELLECT

    /**
     * Overwritten from the ADJUST_WAY argument in getNecessaryParametersByActivity; MANUAL holds
     * only until then.
     */
    private var adjustWay = MANUAL


    /**
     * BLE callbacks may arrive off the main thread, so the banner is changed inside runOnUiThread.
     * A timeout or a disconnect shows the bar with a message asking the user to check the phone or
     * device.
     */
    override fun onBleConnectTimeOut() {
        super.onBleConnectTimeOut()
        requireActivity().runOnUiThread {
            requireView().findViewById<TextView>(R.id.t10e_adjust_top_bar_tips).text =
                "蓝牙连接超时，请检查手机或设备"
            requireView().findViewById<RelativeLayout>(R.id.t10e_adjust_top_bar).visibility =
                View.VISIBLE
        }
    }

    override fun onBleDisconnectCallBack() {
        super.onBleDisconnectCallBack()
        requireActivity().runOnUiThread {
            requireView().findViewById<TextView>(R.id.t10e_adjust_top_bar_tips).text = "蓝牙断开连接"
            requireView().findViewById<RelativeLayout>(R.id.t10e_adjust_top_bar).visibility =
                View.VISIBLE
        }
    }

    /**
     * Changes only the text, to "connecting". The bar keeps whatever visibility an earlier timeout
     * or disconnect gave it.
     */
    override fun onBleConnectStartCallBack() {
        super.onBleConnectStartCallBack()
        requireActivity().runOnUiThread {
            requireView().findViewById<TextView>(R.id.t10e_adjust_top_bar_tips).text = "连接中..."
        }
    }

    /**
     * Hides the banner that a timeout or a disconnect made visible.
     */
    override fun onBleConnectSuccessCallBack() {
        super.onBleConnectSuccessCallBack()
        requireActivity().runOnUiThread {
            requireView().findViewById<TextView>(R.id.t10e_adjust_top_bar_tips).text = "蓝牙已连接"
            requireView().findViewById<RelativeLayout>(R.id.t10e_adjust_top_bar).visibility = View.GONE
        }
    }

    /**
     * Clicks are handled by the listeners set in addViewListener, not here.
     */
    override fun onClick(v: View) {

    }

    override fun getContentLayout(): Int {
        return R.layout.t10e_adjust_fragment
    }

    /**
     * The steps run in a fixed order. addViewListener needs the inflated view.
     * getNecessaryParametersByActivity reads the side and creates the three lateinit dialogs and
     * their views, which addEditBodyInfoListener then touches, so swapping those two would throw
     * an uninitialized-property error. queryDeviceInfo asks the device for its state before
     * initView(true) paints the values already held by T10EProtocol.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        addViewListener()
        (requireActivity() as BlackAdjustActivity).addOnCurrentPositionListener(this)
        T10EProtocol.addOnCmdResultCallBack(this)
        T10EBleManager.addOnT10EBleCallBack(this)
        getNecessaryParametersByActivity()

        queryDeviceInfo()
        addEditBodyInfoListener()
        initView(true)
    }

    /**
     * Paints the switch, mode radios, sliders, value labels and curve for the current side. With
     * isCurrentValue true it reads the device's reported mode and live pressures; with false it
     * reads only the target pressures and leaves the switch and radios alone. Shoulder and buttock
     * always show the same "Both" pressure and waist shows "Loin". For example, left Both 60 and
     * Loin 40 give sliders 60/40/60. Any side other than left or right changes nothing.
     */
    private fun initView(isCurrentValue: Boolean) {
        if (leftOrRight == "left") {
            if (isCurrentValue) {
                // Device mode 1 checks the switch; any other value leaves it unchecked. Setting
                // isChecked in code fires the checked-change listener (colors only) but not the
                // click listener, so no command is echoed back to the device.
                requireView().findViewById<Switch>(R.id.sw_smart_t10e_adjust).isChecked =
                    T10EProtocol.t10EDeviceInfo.leftAdjustModel == 1
                // Sub-mode 0 selects the deep radio and any other value the non-inductive one.
                // These are the same codes the radio touch listeners send with setSmartAdjustMode.
                if (T10EProtocol.t10EDeviceInfo.leftSmartModel == 0) {//deep
                    requireView().findViewById<RadioButton>(R.id.rb_t10e_deep).isChecked =
                        true
                    requireView().findViewById<RadioButton>(R.id.rb_t10e_noninductive).isChecked =
                        false
                } else {
                    requireView().findViewById<RadioButton>(R.id.rb_t10e_deep).isChecked =
                        false
                    requireView().findViewById<RadioButton>(R.id.rb_t10e_noninductive).isChecked =
                        true
                }
                // Mode 0 means smart is off. The radios and start button are disabled, the sliders
                // accept touch again (setDisableTouch(false)) and the sub-mode panel collapses.
                // The else branch does the opposite, so slider touches go to the onDisableTouch
                // handlers.
                if (T10EProtocol.t10EDeviceInfo.leftAdjustModel == 0) {//0为关闭智能模式，1为打开
                    requireView().findViewById<RadioButton>(R.id.rb_t10e_deep).isEnabled =
                        false
                    requireView().findViewById<RadioButton>(R.id.rb_t10e_noninductive).isEnabled =
                        false
                    requireView().findViewById<VerticalSeekbar>(R.id.sb_waist).setDisableTouch(false)
                    requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder)
                        .setDisableTouch(false)
                    requireView().findViewById<VerticalSeekbar>(R.id.sb_buttock).setDisableTouch(false)
                    requireView().findViewById<UIButton>(R.id.start_smart_t10e_adjust_btn).isEnabled =
                        false
                    requireView().findViewById<TextView>(R.id.sw_smart_t10e_tv).text = "已关闭"
                    val layout =
                        requireView().findViewById<RelativeLayout>(R.id.t10_soft_hard_t10e_adjust_rl)
                    AnimUtil.collapse(layout)
                } else {
                    requireView().findViewById<RadioButton>(R.id.rb_t10e_deep).isEnabled = true
                    requireView().findViewById<RadioButton>(R.id.rb_t10e_noninductive).isEnabled =
                        true
                    requireView().findViewById<TextView>(R.id.sw_smart_t10e_tv).text = "已开启"
                    requireView().findViewById<UIButton>(R.id.start_smart_t10e_adjust_btn).isEnabled =
                        true
                    requireView().findViewById<VerticalSeekbar>(R.id.sb_waist).setDisableTouch(true)
                    requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder).setDisableTouch(true)
                    requireView().findViewById<VerticalSeekbar>(R.id.sb_buttock).setDisableTouch(true)
                    val layout =
                        requireView().findViewById<RelativeLayout>(R.id.t10_soft_hard_t10e_adjust_rl)
                    AnimUtil.expand(layout)
                }
                requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder)
                    .progress = T10EProtocol.t10EAirPressureBean.leftBothMaxPressure
                requireView().findViewById<VerticalSeekbar>(R.id.sb_buttock)
                    .progress = T10EProtocol.t10EAirPressureBean.leftBothMaxPressure
                requireView().findViewById<VerticalSeekbar>(R.id.sb_waist)
                    .progress = T10EProtocol.t10EAirPressureBean.leftLoinMaxPressure
                requireView().findViewById<TextView>(R.id.t10e_shoulder_value).text =
                    T10EProtocol.t10EAirPressureBean.leftBothMaxPressure.toString()
                requireView().findViewById<TextView>(R.id.t10e_hip_value).text =
                    T10EProtocol.t10EAirPressureBean.leftBothMaxPressure.toString()
                requireView().findViewById<TextView>(R.id.t10e_waist_value).text =
                    T10EProtocol.t10EAirPressureBean.leftLoinMaxPressure.toString()
                requireView().findViewById<BezierView>(R.id.t10e_bezierView).setValue(
                    T10EProtocol.t10EAirPressureBean.leftBothMaxPressure,
                    T10EProtocol.t10EAirPressureBean.leftLoinMaxPressure,
                    T10EProtocol.t10EAirPressureBean.leftBothMaxPressure
                )
            } else {
                // Target branch, used after the switch is turned off and after an adjustment
                // finishes in smart mode. The sliders show where the device is heading rather than
                // the live pressure.
                requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress =
                    T10EProtocol.t10EAirPressureBean.targetLeftBothMaxPressure
                requireView().findViewById<VerticalSeekbar>(R.id.sb_buttock)
                    .progress =
                    T10EProtocol.t10EAirPressureBean.targetLeftBothMaxPressure
                requireView().findViewById<VerticalSeekbar>(R.id.sb_waist)
                    .progress = T10EProtocol.t10EAirPressureBean.targetLeftLoinMaxPressure
                requireView().findViewById<TextView>(R.id.t10e_shoulder_value).text =
                    T10EProtocol.t10EAirPressureBean.targetLeftBothMaxPressure.toString()
                requireView().findViewById<TextView>(R.id.t10e_hip_value).text =
                    T10EProtocol.t10EAirPressureBean.targetLeftBothMaxPressure.toString()
                requireView().findViewById<TextView>(R.id.t10e_waist_value)
                    .text =
                    T10EProtocol.t10EAirPressureBean.targetLeftLoinMaxPressure.toString()
                requireView().findViewById<BezierView>(R.id.t10e_bezierView).setValue(
                    T10EProtocol.t10EAirPressureBean.targetLeftBothMaxPressure,
                    T10EProtocol.t10EAirPressureBean.targetLeftLoinMaxPressure,
                    T10EProtocol.t10EAirPressureBean.targetLeftBothMaxPressure
                )
            }
        } else if (leftOrRight == "right") {
            // Mirror of the left branch using the right-side fields. Keep both branches in step
            // when changing either.
            if (isCurrentValue) {
                requireView().findViewById<Switch>(R.id.sw_smart_t10e_adjust).isChecked =
                    T10EProtocol.t10EDeviceInfo.rightAdjustModel == 1
                if (T10EProtocol.t10EDeviceInfo.rightSmartModel == 0) {//deep
                    requireView().findViewById<RadioButton>(R.id.rb_t10e_deep).isChecked =
                        true
                    requireView().findViewById<RadioButton>(R.id.rb_t10e_noninductive).isChecked =
                        false
                } else {
                    requireView().findViewById<RadioButton>(R.id.rb_t10e_deep).isChecked =
                        false
                    requireView().findViewById<RadioButton>(R.id.rb_t10e_noninductive).isChecked =
                        true
                }
                if (T10EProtocol.t10EDeviceInfo.rightAdjustModel == 0) {//0为关闭智能模式，1为打开
                    requireView().findViewById<RadioButton>(R.id.rb_t10e_deep).isEnabled =
                        false
                    requireView().findViewById<RadioButton>(R.id.rb_t10e_noninductive).isEnabled =
                        false
                    requireView().findViewById<VerticalSeekbar>(R.id.sb_waist).setDisableTouch(false)
                    requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder)
                        .setDisableTouch(false)
                    requireView().findViewById<VerticalSeekbar>(R.id.sb_buttock).setDisableTouch(false)
                    requireView().findViewById<TextView>(R.id.sw_smart_t10e_tv).text = "已关闭"
                    requireView().findViewById<UIButton>(R.id.start_smart_t10e_adjust_btn).isEnabled =
                        false
                    val layout =
                        requireView().findViewById<RelativeLayout>(R.id.t10_soft_hard_t10e_adjust_rl)
                    AnimUtil.collapse(layout)
                } else {
                    requireView().findViewById<RadioButton>(R.id.rb_t10e_deep).isEnabled = true
                    requireView().findViewById<RadioButton>(R.id.rb_t10e_noninductive).isEnabled =
                        true
                    requireView().findViewById<TextView>(R.id.sw_smart_t10e_tv).text = "已开启"
                    requireView().findViewById<VerticalSeekbar>(R.id.sb_waist).setDisableTouch(true)
                    requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder).setDisableTouch(true)
                    requireView().findViewById<VerticalSeekbar>(R.id.sb_buttock).setDisableTouch(true)
                    requireView().findViewById<UIButton>(R.id.start_smart_t10e_adjust_btn).isEnabled =
                        true
                    val layout =
                        requireView().findViewById<RelativeLayout>(R.id.t10_soft_hard_t10e_adjust_rl)
                    AnimUtil.expand(layout)
                }

                requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder)
                    .progress = T10EProtocol.t10EAirPressureBean.rightBothMaxPressure
                requireView().findViewById<VerticalSeekbar>(R.id.sb_buttock)
                    .progress = T10EProtocol.t10EAirPressureBean.rightBothMaxPressure
                requireView().findViewById<VerticalSeekbar>(R.id.sb_waist)
                    .progress = T10EProtocol.t10EAirPressureBean.rightLoinMaxPressure
                requireView().findViewById<TextView>(R.id.t10e_shoulder_value)
                    .text = T10EProtocol.t10EAirPressureBean.rightBothMaxPressure.toString()
                requireView().findViewById<TextView>(R.id.t10e_hip_value)
                    .text = T10EProtocol.t10EAirPressureBean.rightBothMaxPressure.toString()
                requireView().findViewById<TextView>(R.id.t10e_waist_value).text =
                    T10EProtocol.t10EAirPressureBean.rightLoinMaxPressure.toString()
                requireView().findViewById<BezierView>(R.id.t10e_bezierView).setValue(
                    T10EProtocol.t10EAirPressureBean.rightBothMaxPressure,
                    T10EProtocol.t10EAirPressureBean.rightLoinMaxPressure,
                    T10EProtocol.t10EAirPressureBean.rightBothMaxPressure
                )

            } else {
                requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder)
                    .progress = T10EProtocol.t10EAirPressureBean.targetRightBothMaxPressure
                requireView().findViewById<VerticalSeekbar>(R.id.sb_buttock)
                    .progress = T10EProtocol.t10EAirPressureBean.targetRightBothMaxPressure
                requireView().findViewById<VerticalSeekbar>(R.id.sb_waist)
                    .progress = T10EProtocol.t10EAirPressureBean.targetRightLoinMaxPressure
                requireView().findViewById<TextView>(R.id.t10e_shoulder_value)
                    .text =
                    T10EProtocol.t10EAirPressureBean.targetRightBothMaxPressure.toString()
                requireView().findViewById<TextView>(R.id.t10e_hip_value)
                    .text =
                    T10EProtocol.t10EAirPressureBean.targetRightBothMaxPressure.toString()
                requireView().findViewById<TextView>(R.id.t10e_waist_value)
                    .text =
                    T10EProtocol.t10EAirPressureBean.targetRightLoinMaxPressure.toString()
                requireView().findViewById<BezierView>(R.id.t10e_bezierView).setValue(
                    T10EProtocol.t10EAirPressureBean.targetRightBothMaxPressure,
                    T10EProtocol.t10EAirPressureBean.targetRightLoinMaxPressure,
                    T10EProtocol.t10EAirPressureBean.targetRightBothMaxPressure
                )
            }


        }
    }

    //添加view监听
    private fun addViewListener() {


        // Runs for both user and programmatic changes, so it handles only the look. The min/max
        // presets are disabled while smart is on, and the precise-adjust title, text and icon turn
        // gray; off restores the theme colors.
        requireView().findViewById<Switch>(R.id.sw_smart_t10e_adjust)
            .setOnCheckedChangeListener { _, isChecked ->
                requireView().findViewById<DRTextView>(R.id.toMin_t0e_tv).isEnabled = !isChecked
                requireView().findViewById<DRTextView>(R.id.toMax_t10e_tv).isEnabled = !isChecked

                if (isChecked) {
                    requireView().findViewById<TextView>(R.id.relevance_t10e_tips_btn)
                        .setTextColor(Color.GRAY)
                    requireView().findViewById<TextView>(R.id.t10_precise_adjust_content)
                        .setTextColor(Color.GRAY)
                    requireView().findViewById<TextView>(R.id.t10_precise_adjust_title)
                        .setTextColor(Color.GRAY)
                    requireView().findViewById<ImageView>(R.id.t10_precise_t10e_adjust_iv)
                        .setImageTintList(ColorStateList.valueOf(Color.GRAY))
                } else {
                    requireView().findViewById<TextView>(R.id.relevance_t10e_tips_btn)
                        .setTextColor(Color.parseColor("#B69674"))
                    requireView().findViewById<TextView>(R.id.t10_precise_adjust_title)
                        .setTextColor(Color.parseColor("#F2D7B8"))
                    requireView().findViewById<TextView>(R.id.t10_precise_adjust_content)
                        .setTextColor(Color.parseColor("#B69674"))
                    requireView().findViewById<ImageView>(R.id.t10_precise_t10e_adjust_iv)
                        .setImageTintList(
                            ColorStateList.valueOf(
                                ContextCompat.getColor(requireActivity(), R.color.themeColor)
                            )
                        )

                }
            }
        // CompoundButton has already toggled isChecked when its click listener runs, so the value
        // read here is the new state. Turning smart off reloads the target values through
        // initView(false) before re-enabling the sliders. senSmartOffOrOn then tells the device,
        // which happens only on a user click, never on programmatic checks.
        requireView().findViewById<Switch>(R.id.sw_smart_t10e_adjust).setOnClickListener {
            val isChecked = requireView().findViewById<Switch>(R.id.sw_smart_t10e_adjust).isChecked
            if (isChecked) {
                requireView().findViewById<TextView>(R.id.sw_smart_t10e_tv).text = "已开启"
                requireView().findViewById<RadioButton>(R.id.rb_t10e_deep).isEnabled = true
                requireView().findViewById<RadioButton>(R.id.rb_t10e_noninductive).isEnabled =
                    true
                // Expands only when the panel is not already visible; collapsing below is done
                // unconditionally.
                if (requireView().findViewById<RelativeLayout>(R.id.t10_soft_hard_t10e_adjust_rl).visibility != View.VISIBLE)
                    AnimUtil.expand(requireView().findViewById<RelativeLayout>(R.id.t10_soft_hard_t10e_adjust_rl))
                requireView().findViewById<VerticalSeekbar>(R.id.sb_waist).setDisableTouch(true)
                requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder).setDisableTouch(true)
                requireView().findViewById<VerticalSeekbar>(R.id.sb_buttock).setDisableTouch(true)
                requireView().findViewById<UIButton>(R.id.start_smart_t10e_adjust_btn).isEnabled =
                    true
            } else {
                requireView().findViewById<TextView>(R.id.sw_smart_t10e_tv).text = "已关闭"
                requireView().findViewById<RadioButton>(R.id.rb_t10e_deep).isEnabled = false
                requireView().findViewById<RadioButton>(R.id.rb_t10e_noninductive).isEnabled =
                    false
                AnimUtil.collapse(requireView().findViewById<RelativeLayout>(R.id.t10_soft_hard_t10e_adjust_rl))
                initView(false)
                requireView().findViewById<VerticalSeekbar>(R.id.sb_waist).setDisableTouch(false)
                requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder).setDisableTouch(false)
                requireView().findViewById<VerticalSeekbar>(R.id.sb_buttock).setDisableTouch(false)
                requireView().findViewById<UIButton>(R.id.start_smart_t10e_adjust_btn).isEnabled =
                    false
            }
            senSmartOffOrOn()

        }
        // Precise adjustment needs smart mode off. While the switch is on, only a toast asks the
        // user to turn it off; otherwise the body-info form opens.
        requireView().findViewById<ConstraintLayout>(R.id.precise_t10e_title_cl)
            .setOnClickListener {
                if (requireView().findViewById<Switch>(R.id.sw_smart_t10e_adjust).isChecked)
                    showToast("关闭智能模式才能进行操作")
                else
                    editBodyInfoDialog.show()
            }

        // Presets send shoulder/waist pressures directly (min 15/10, max 100/120) and move the
        // sliders to match. The buttock slider copies the shoulder value because sendAdjustCmd
        // takes only two values. The stored baselines are not changed here, so the next drag still
        // diffs against the last committed values.
        requireView().findViewById<DRTextView>(R.id.toMin_t0e_tv).setOnClickListener {
            sendAdjustCmd(15,10)
            requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress=15
            requireView().findViewById<VerticalSeekbar>(R.id.sb_waist).progress=10
            requireView().findViewById<VerticalSeekbar>(R.id.sb_buttock).progress=15
        }
        requireView().findViewById<DRTextView>(R.id.toMax_t10e_tv).setOnClickListener {
            sendAdjustCmd(100,120)
            requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress=100
            requireView().findViewById<VerticalSeekbar>(R.id.sb_waist).progress=120
            requireView().findViewById<VerticalSeekbar>(R.id.sb_buttock).progress=100
        }
        // Returning true consumes the whole gesture, so the RadioButton never toggles itself. The
        // checked pair is set by hand on ACTION_DOWN and the sub-mode command is sent: first
        // argument 0 for left and 1 for right, second argument 0 for deep.
        requireView().findViewById<RadioButton>(R.id.rb_t10e_deep).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                requireView().findViewById<RadioButton>(R.id.rb_t10e_deep).isChecked = true
                requireView().findViewById<RadioButton>(R.id.rb_t10e_noninductive).isChecked =
                    false
                if (leftOrRight == "left")
                    T10EBleManager.writeCmd(T10EBleCmdUtils.setSmartAdjustMode(0, 0))
                else if (leftOrRight == "right")
                    T10EBleManager.writeCmd(T10EBleCmdUtils.setSmartAdjustMode(1, 0))
            }
            true
        }


        // Same pattern as the deep radio, with mode 1 for non-inductive.
        requireView().findViewById<RadioButton>(R.id.rb_t10e_noninductive)
            .setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    requireView().findViewById<RadioButton>(R.id.rb_t10e_noninductive).isChecked =
                        true
                    requireView().findViewById<RadioButton>(R.id.rb_t10e_deep).isChecked =
                        false
                    if (leftOrRight == "left")
                        T10EBleManager.writeCmd(T10EBleCmdUtils.setSmartAdjustMode(0, 1))
                    else if (leftOrRight == "right")
                        T10EBleManager.writeCmd(T10EBleCmdUtils.setSmartAdjustMode(1, 1))
                }

                true
            }

        // Picks the duration estimate from the selected sub-mode before asking the device to
        // start. quickSmartAdjust takes 1 for left and 2 for right, unlike the 0/1 side codes of
        // the mode commands. The estimate is reported only when the device answers through
        // onStartAdjustCallBack.
        requireView().findViewById<UIButton>(R.id.start_smart_t10e_adjust_btn)
            .setOnClickListener {
                adjustTime = if (requireView().findViewById<RadioButton>(R.id.rb_t10e_deep).isChecked) {
                    80L
                } else {
                    20L
                }
                if (leftOrRight == "left") {
                    T10EBleManager.writeCmd(T10EBleCmdUtils.quickSmartAdjust(1))
                } else if (leftOrRight == "right") {
                    T10EBleManager.writeCmd(T10EBleCmdUtils.quickSmartAdjust(2))
                }

            }
        // Explains the two sub-modes. Deep is suggested for first use and takes about a minute
        // while the mattress fits the body; non-inductive is a quick adjustment for everyday use.
        requireView().findViewById<ImageView>(R.id.smart_t10e_adjust_iv).setOnClickListener {
            val dialog = T10TipDialog(requireActivity() as AppCompatActivity, T10TipDialog.TipType.TIPS)
            dialog.setTips("何为深度调节？\n" +
                    "建议首次使用时选用，床垫会通过不断地调整软硬度，主动贴合您的身躯，为您提供最合适的支撑，整个过程需约1分钟左右。\n" +
                    "\n" +
                    "何为无感调节？\n" +
                    "建议平时使用，床垫在不干扰您的情况下，根据您的身形变化和睡姿变化快速为您进行调节")
            dialog.show(parentFragmentManager, "tips")
        }
        // Explains why changing the shoulder or buttock also moves the other; calculateDiff
        // produces that coupled change in the slider listeners.
        requireView().findViewById<TextView>(R.id.relevance_t10e_tips_btn).setOnClickListener {
            val dialog = T10TipDialog(requireActivity() as AppCompatActivity, T10TipDialog.TipType.TIPS)
            dialog.setTips("床垫会根据睡眠人体工程学为您调节，所以当您调节肩部或臀部时，另一边也会相应的有一些调节，以免对您造成一些不适。")
            dialog.show(parentFragmentManager, "tips")
        }
        // Reconnect button on the connection banner; it goes through the Bluetooth and permission
        // checks first.
        requireView().findViewById<UIButton>(R.id.t10e_adjust_top_bar_btn).setOnClickListener {
            checkBleAndConnect()
        }

        //监听调节后透出的压力
        seekBarListener()
    }

    /**
     * Maps a slider distance to an estimated duration. Shoulder and buttock cost 1.7 per step and
     * waist 0.5, rounded to the nearest whole value. Example: shoulder moved 7 gives 11.9, which
     * rounds to 12; waist moved 20 gives 10. Any other part name yields 0.
     */
    private fun calculatedAdjustmentTime(part: String, adjustValue: Int): Long {
        var time = 0L
        when (part) {
            "shoulder" -> time = (adjustValue * 1.7).roundToLong()
            "waist" -> time = (adjustValue * 0.5).roundToLong()
            "buttock" -> time = (adjustValue * 1.7).roundToLong()
        }
        return time
    }

    /**
     * Wires the three sliders. Shoulder and buttock are coupled: releasing one nudges the other
     * through calculateDiff and clamps it, then the shoulder and waist values are sent. Waist
     * moves alone.
     */
    private fun seekBarListener() {
        requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder).setOnSeekBarChangeListener(object :
            VerticalSeekbar.OnSeekBarChangeListener {
            // Only refreshes the label while dragging; no command goes out until the finger lifts.
            override fun onProgressChanged(seekBar: VerticalSeekbar, progress: Int, fromUser: Boolean) {
                super.onProgressChanged(seekBar, progress, fromUser)
                //透出压力
                requireView().findViewById<TextView>(R.id.t10e_shoulder_value)
                    .text = progress.toString()
            }

            override fun onStartTrackingTouch(seekBar: VerticalSeekbar) {}
            // On release, the diff against the stored baseline gives adjustTime, and calculateDiff
            // moves the buttock slider the same way. Results of 100 or more become 95, and 15 or
            // less become 15. Example: baseline 50, release at 73 and buttock at 50 give diff 23
            // and a buttock of 60 or 65. The baseline is updated last, so the next release diffs
            // against this one.
            override fun onStopTrackingTouch(seekBar: VerticalSeekbar) {
                requireView().findViewById<VerticalSeekbar>(R.id.sb_buttock).hidePop()

                //计算 滚动栏 移动到此刻时长
                val diff = seekBar.progress - shoulderProgress
                adjustTime = calculatedAdjustmentTime(
                    "shoulder",
                    Math.abs(diff)
                )
                val calculateDiff = calculateDiff(0, diff)
                myLog("calculateDiff:" + calculateDiff)
                if (calculateDiff >= 100) {
                    requireView().findViewById<VerticalSeekbar>(R.id.sb_buttock).progress = 95
                    requireView().findViewById<TextView>(R.id.t10e_hip_value).text = "95"
                } else if (calculateDiff <= 15) {
                    requireView().findViewById<VerticalSeekbar>(R.id.sb_buttock).progress = 15
                    requireView().findViewById<TextView>(R.id.t10e_hip_value).text = "15"
                } else {
                    requireView().findViewById<VerticalSeekbar>(R.id.sb_buttock)
                        .progress = calculateDiff
                    requireView().findViewById<TextView>(R.id.t10e_hip_value)
                        .text = calculateDiff.toString()
                }
                // The command carries the shoulder and waist slider values; the coupled buttock
                // value set just above is not part of it.
                sendAdjustCmd(
                    requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress,
                    requireView().findViewById<VerticalSeekbar>(R.id.sb_waist).progress
                )
                requireView().findViewById<TextView>(R.id.t10e_shoulder_value).text =
                    seekBar.progress.toString()
                shoulderProgress = seekBar.progress

            }

            override fun onMoveThumb(thumbTop: Int) {

            }

            // Reached when a touch lands on a disabled slider, which happens while smart mode is
            // on. It offers to turn smart mode off.
            override fun onDisableTouch() {
                super.onDisableTouch()
                onInterceptTips()
            }

        })
        requireView().findViewById<VerticalSeekbar>(R.id.sb_buttock).setOnSeekBarChangeListener(object :
            VerticalSeekbar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: VerticalSeekbar, progress: Int, fromUser: Boolean) {
                super.onProgressChanged(seekBar, progress, fromUser)
                //透出压力
                requireView().findViewById<TextView>(R.id.t10e_hip_value).text =
                    progress.toString()
            }

            override fun onStartTrackingTouch(seekBar: VerticalSeekbar) {

            }

            // Mirror of the shoulder release with roles swapped: the buttock diff moves the
            // shoulder slider through calculateDiff(1, …) with the same 95/15 clamps. The command
            // is then built from sb_shoulder, so the device receives the coupled shoulder value,
            // not the buttock one.
            override fun onStopTrackingTouch(seekBar: VerticalSeekbar) {
                requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder).hidePop()

                val diff = seekBar.progress - hipProgress
                adjustTime = calculatedAdjustmentTime(
                    "buttock",
                    Math.abs(diff)
                )
                val calculateDiff = calculateDiff(1, diff)
                myLog("calculateDiff:" + calculateDiff)
                if (calculateDiff >= 100) {
                    requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress = 95
                    requireView().findViewById<TextView>(R.id.t10e_shoulder_value).text = "95"
                } else if (calculateDiff <= 15) {
                    requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress = 15
                    requireView().findViewById<TextView>(R.id.t10e_shoulder_value).text = "15"
                } else {
                    requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder)
                        .progress = calculateDiff
                    requireView().findViewById<TextView>(R.id.t10e_shoulder_value)
                        .text = calculateDiff.toString()
                }

                //发送调节命令
                sendAdjustCmd(
                    requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress,
                    requireView().findViewById<VerticalSeekbar>(R.id.sb_waist).progress
                )
                requireView().findViewById<TextView>(R.id.t10e_hip_value)
                    .text = seekBar.progress.toString()
                hipProgress = seekBar.progress

            }

            override fun onMoveThumb(thumbTop: Int) {
            }

            override fun onDisableTouch() {
                super.onDisableTouch()
                onInterceptTips()
            }

        })

        requireView().findViewById<VerticalSeekbar>(R.id.sb_waist).setOnSeekBarChangeListener(
            object : VerticalSeekbar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: VerticalSeekbar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    super.onProgressChanged(seekBar, progress, fromUser)
                    //透出压力
                    requireView().findViewById<TextView>(R.id.t10e_waist_value)
                        .text = progress.toString()
                }

                // Waist is not coupled. The command goes out first with the current shoulder and
                // waist values; then adjustTime is taken from the waist diff at 0.5 per step and
                // the baseline is stored.
                override fun onStopTrackingTouch(seekBar: VerticalSeekbar) {
                    //发送调节命令
                    sendAdjustCmd(
                        requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress,
                        requireView().findViewById<VerticalSeekbar>(R.id.sb_waist).progress
                    )
                    val diff = seekBar.progress - waistProgress
                    adjustTime = calculatedAdjustmentTime(
                        "waist",
                        Math.abs(diff)
                    )

                    waistProgress = seekBar.progress
                    requireView().findViewById<TextView>(R.id.t10e_waist_value)
                        .text = seekBar.progress.toString()
                }

                override fun onDisableTouch() {
                    super.onDisableTouch()
                    onInterceptTips()
                }
            })
    }

    /**
     * Asks whether to turn smart adjustment off. On confirm the switch is flipped rather than set
     * to false, the UI is put in manual state, and senSmartOffOrOn sends whatever state the switch
     * now holds. Unlike the switch's own click path, target values are not reloaded here.
     */
    private fun onInterceptTips() {
        val dialog = T10MessageDialog(object : T10MessageDialog.OnDialogClickListener {
            override fun onClickConfirm() {
                super.onClickConfirm()
                requireView().findViewById<Switch>(R.id.sw_smart_t10e_adjust).isChecked =
                    !requireView().findViewById<Switch>(R.id.sw_smart_t10e_adjust).isChecked
                requireView().findViewById<TextView>(R.id.sw_smart_t10e_tv).text = "已关闭"
                requireView().findViewById<UIButton>(R.id.start_smart_t10e_adjust_btn).isEnabled =
                    false
                requireView().findViewById<VerticalSeekbar>(R.id.sb_waist).setDisableTouch(false)
                requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder).setDisableTouch(false)
                requireView().findViewById<VerticalSeekbar>(R.id.sb_buttock).setDisableTouch(false)
                requireView().findViewById<RadioButton>(R.id.rb_t10e_deep).isEnabled = false
                requireView().findViewById<RadioButton>(R.id.rb_t10e_noninductive).isEnabled =
                    false
                AnimUtil.collapse(requireView().findViewById<RelativeLayout>(R.id.t10_soft_hard_t10e_adjust_rl))
                senSmartOffOrOn()
            }
        })
        dialog.setTips("是否关闭智能调节？")
        dialog.show(parentFragmentManager, "messageTipsDialog")
    }


    /**
     * The guide runs only while the t10e_show_guide preference reads false. post waits for the
     * target view's layout and the 500 timer delays further; showGuideView itself checks isFocus,
     * so pages not in front show nothing.
     */
    override fun onResume() {
        super.onResume()
        if (!getBooleanByShared("t10e_show_guide")) {
            requireView().findViewById<ConstraintLayout>(R.id.t10e_smart_title_cl).post {
                timer(500) {
                    showGuideView()
                }

            }

        }
    }

    /**
     * 从 activity 中获取页面必要参数 left_or_right machineCode
     */
    private fun getNecessaryParametersByActivity() {
        // The !! and the cast throw if the activity did not supply LEFT_OR_RIGHT, machineCode or
        // t10Type, so these arguments are required.
        leftOrRight = requireArguments().getString("LEFT_OR_RIGHT")!!
        machineCode = requireArguments().getString("machineCode")!!
        index = requireArguments().getInt("INDEX")
        t10Type = requireArguments().getSerializable("t10Type") as T10Type
        adjustWay = requireArguments().getInt("ADJUST_WAY")

        // The dialogs must exist before cached data is applied, because setHeight and setWeight
        // write into their views.
        initEditBodyInfoDialog()
        initSelHeightDialog()
        initSelWeightDialog()

        // A non-empty entry is the parameter string from this side's last successful precise
        // request. fastjson parses it back to restore the body-info form.
        if (getStringBySp(USER_PRECIS_DATA + leftOrRight).isNotEmpty()) {
            val cacheParams = JSON.parseObject(
                getStringBySp(
                    USER_PRECIS_DATA + leftOrRight
                )
            )
            initPrecisDialog(cacheParams)
        }
    }

    /**
     * refreshData runs first and does nothing while no server config has been fetched; the cached
     * values are applied on top. Age brackets are up to 25, 26–35, 36–60 and above 60, matching
     * what buildBodyInfo produces (24, 34, 59, 61). Missing keys read as 0 through getIntValue, so
     * sex becomes female and height and weight fall back to the middle wheel items.
     */
    private fun initPrecisDialog(cacheParams: JSONObject) {
        refreshData()
        sex = cacheParams.getIntValue("sex")
        height = cacheParams.getIntValue("height")
        weight = cacheParams.getIntValue("weight")
        age = cacheParams.getIntValue("age")
        myLog("sex:$sex--height$height--weight:$weight--age:$age")
        if (sex == 0) {
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_female).isChecked = true
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).isChecked = false
        } else {
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_female).isChecked = false
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).isChecked = true
        }
        if (age <= 25) editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).isChecked =
            true
        else if (age in 26..35) editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).isChecked =
            true
        else if (age in 36..60) editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).isChecked =
            true
        else editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).isChecked = true
        setHeight(height)
        setWeight(weight)
    }

    /**
     * Sends the smart on/off command matching the switch. The first argument is the side (0 left,
     * 1 right); the second is 1 for on and 0 for off. Nothing is sent for an unknown side.
     */
    private fun senSmartOffOrOn() {
        if (leftOrRight == "left") {
            if (requireView().findViewById<Switch>(R.id.sw_smart_t10e_adjust).isChecked) {
                T10EBleManager.writeCmd(T10EBleCmdUtils.setAdjustMode(0, 1))
            } else {
                T10EBleManager.writeCmd(T10EBleCmdUtils.setAdjustMode(0, 0))
            }
        } else if (leftOrRight == "right") {
            if (requireView().findViewById<Switch>(R.id.sw_smart_t10e_adjust).isChecked) {
                T10EBleManager.writeCmd(T10EBleCmdUtils.setAdjustMode(1, 1))
            } else {
                T10EBleManager.writeCmd(T10EBleCmdUtils.setAdjustMode(1, 0))
            }
        }

    }

    //发送调节命令
    private fun sendAdjustCmd(shoulder: Int, waist: Int) {
        // Four pressure slots: left shoulder, right shoulder, left waist, right waist, as placed
        // here. The other side's slots stay 0. Example: right side with 60/40 sends [0, 60, 0,
        // 40]. An unknown side sends all zeros.
        var airValues = intArrayOf(0, 0, 0, 0)
        if (leftOrRight == "left") {
            airValues = intArrayOf(shoulder, 0, waist, 0)
        } else if (leftOrRight == "right") {
            airValues = intArrayOf(0, shoulder, 0, waist)
        }
        T10EBleManager.writeCmd(T10EBleCmdUtils.sendAirInflationCmd(airValues))
    }


    /**
     * 初始化编辑Dialog
     */
    private fun initEditBodyInfoDialog() {

        // Inflated without a parent and kept as a field, so listeners and the height/weight
        // setters can look up its children later.
        editBodyInfoView = View.inflate(requireActivity(), R.layout.dialog_black_edit_body_info, null)

        val builder = HintDialog.Builder(requireActivity())
        editBodyInfoDialog = builder.setView(editBodyInfoView).create()

    }

    /**
     * 添加编辑框 监听
     */
    private fun addEditBodyInfoListener() {
        // Each click clears its sibling buttons by hand, so exactly one sex and one age bracket
        // end up checked after any click.
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).setOnClickListener {
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_female).isChecked = false
        }
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_female).setOnClickListener {
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).isChecked = false
        }
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).setOnClickListener {
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).isChecked = false
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).isChecked = false
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).isChecked = false
        }
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).setOnClickListener {
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).isChecked = false
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).isChecked = false
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).isChecked = false
        }
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).setOnClickListener {
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).isChecked = false
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).isChecked = false
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).isChecked = false
        }
        editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).setOnClickListener {
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).isChecked = false
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).isChecked = false
            editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).isChecked = false
        }
        // Rows open the wheel dialogs; their confirm buttons copy the chosen label back into this
        // form.
        editBodyInfoView.findViewById<RelativeLayout>(R.id.rl_height).setOnClickListener {
            selHeightDialog.show()
        }
        editBodyInfoView.findViewById<RelativeLayout>(R.id.rl_weight).setOnClickListener {
            selWeightDialog.show()
        }
        // Confirm closes the form and starts the request. buildBodyInfo reads the values from the
        // form views at that moment, not from the fields.
        editBodyInfoView.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            editBodyInfoDialog.dismiss()
            buildBodyInfo()
        }
        // Wheel confirms only copy the selected label into the form; nothing is sent until the
        // form's own confirm.
        selHeightView.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            selHeightDialog.dismiss()
            editBodyInfoView.findViewById<TextView>(R.id.tv_height).text =
                selHeightView.findViewById<WheelView>(R.id.black_wv).getSeletedItem()
        }
        selWeightView.findViewById<View>(R.id.tv_confirm).setOnClickListener {
            selWeightDialog.dismiss()
            editBodyInfoView.findViewById<TextView>(R.id.tv_weight).text =
                selWeightView.findViewById<WheelView>(R.id.black_wv).getSeletedItem()
        }
        editBodyInfoView.findViewById<ImageView>(R.id.close_ic).setOnClickListener {
            editBodyInfoDialog.dismiss()
        }
    }

    /**
     * 初始化 选择体重 Dialog   体重 40kg~130kg
     */
    private fun initSelWeightDialog() {
        // Reuses the height wheel layout with a weight title. Labels run from 40kg to 130kg (91
        // items), and the default is the middle one: index 45, 85kg.
        selWeightView =
            View.inflate(requireActivity(), R.layout.dialog_balck_sel_height, null)
        val builder = HintDialog.Builder(requireActivity())
        selWeightDialog = builder.setView(selWeightView).create()
        selWeightView.findViewById<TextView>(R.id.tv_wheel_dialog_title).text = getString(R.string.sel_weight)
        for (i in 40..130) {
            weightRange.add("${i}kg")
        }
        selWeightView.findViewById<WheelView>(R.id.black_wv).setItems(weightRange)
        setWeight(weightRange[weightRange.size / 2].replace("kg", "").toInt())
    }

    /**
     * Stores the value and selects its label. It falls back to the middle index when the value is
     * not positive or not in the list. For example, 150 leaves 85kg on screen while this.weight
     * holds 150.
     */
    private fun setWeight(weight: Int) {
        this.weight = weight
        var seletion = weightRange.size / 2
        if (weight > 0) for (i in weightRange.indices) {
            if (weightRange[i].replace("kg", "") == weight.toString()) {
                seletion = i
                break
            }
        }
        editBodyInfoView.findViewById<TextView>(R.id.tv_weight).text = weightRange[seletion]
        selWeightView.findViewById<WheelView>(R.id.black_wv).setSeletion(seletion)
    }

    /**
     * 初始化 选择身高 Dialog   身高 110CM~230CM
     */
    private fun initSelHeightDialog() {
        // Labels run from 110cm to 230cm (121 items), and the default is index 60, 170cm.
        selHeightView =
            View.inflate(requireActivity(), R.layout.dialog_balck_sel_height, null)
        val builder = HintDialog.Builder(requireActivity())
        selHeightDialog = builder.setView(selHeightView).create()
        selHeightView.findViewById<TextView>(R.id.tv_wheel_dialog_title).text = getString(R.string.sel_height)
        for (i in 110..230) {
            heightRange.add("${i}cm")
        }
        selHeightView.findViewById<WheelView>(R.id.black_wv).setItems(heightRange)
        setHeight(heightRange[heightRange.size / 2].replace("cm", "").toInt())

    }

    /**
     * Same lookup as setWeight. A value that is not positive, or outside 110–230, leaves 170cm
     * selected while this.height keeps the passed value.
     */
    private fun setHeight(height: Int) {
        this.height = height
        var seletion = heightRange.size / 2
        if (height > 0) for (i in heightRange.indices) {
            if (heightRange[i].replace("cm", "") == height.toString()) {
                seletion = i
                break
            }
        }
        editBodyInfoView.findViewById<TextView>(R.id.tv_height).text = heightRange[seletion]
        selHeightView.findViewById<WheelView>(R.id.black_wv).setSeletion(seletion)
    }

    /**
     * 构建参数  并 调用计算模式接口
     */
    private fun buildBodyInfo() {
        // Maps the checked age bracket to a representative age and falls back to 25 and female
        // when nothing is checked. Height and weight are parsed from the label text with the unit
        // removed, so the labels must always hold a number plus cm or kg, as the setters and wheel
        // confirms write them.
        age = if (editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).isChecked) 24
        else if (editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).isChecked) 34
        else if (editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).isChecked) 59
        else if (editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).isChecked) 61
        else 25
        sex = if (editBodyInfoView.findViewById<RadioButton>(R.id.rb_female).isChecked) 0
        else if (editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).isChecked) 1
        else 0
        height =
            editBodyInfoView.findViewById<TextView>(R.id.tv_height).text.toString().replace("cm", "")
                .toInt()
        weight =
            editBodyInfoView.findViewById<TextView>(R.id.tv_weight).text.toString().replace("kg", "")
                .toInt()
        getDevicePreciseConfig(age, sex, height, weight)
    }

    /**
     * Sends age, sex, height and weight to the server and applies the returned config. The part
     * code joins machineCode and the side with "####". The same parameters are also built as a
     * string, which is what gets cached on success.
     */
    private fun getDevicePreciseConfig(age: Int, sex: Int, height: Int, weight: Int) {
        val buildParams = RetrofitHelper.Params2RequestBody()
            .addParams("machineCode", machineCode)
            .addParams("machineEntityPartCode", "$machineCode####$leftOrRight")
            .addParams("age", age)
            .addParams("sex", sex)
            .addParams("height", height)
            .addParams("weight", weight)
            .buildParamToString()
        myLog("buildParams.toString():$buildParams")
        RetrofitHelper.getInstance()
            .create(BlackAdjusApi::class.java)
            .getDevicePreciseConfigForT10E(
                RetrofitHelper.Params2RequestBody()
                    .addParams("machineCode", machineCode)
                    .addParams("machineEntityPartCode", "$machineCode####$leftOrRight")
                    .addParams("age", age)
                    .addParams("sex", sex)
                    .addParams("height", height)
                    .addParams("weight", weight)
                    .buildParams()
            )
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                { response: DevicePreciseConfig ->
                    if (response.isOk) {
                        try {
                            // config[0] is used for both shoulder and buttock, and config[1] for
                            // waist. The estimate is the longest of the three travel times from
                            // the current slider positions. Example: sliders 50/50/50 and config
                            // [70, 30] give shoulder and buttock 20 × 1.7 = 34 and waist 20 × 0.5
                            // = 10, so adjustTime is 34. A config with fewer than two entries
                            // throws into the catch, which shows the data-error tip.
                            response.obj?.config?.let {
                                shoulderProgress = it[0]
                                waistProgress = it[1]
                                hipProgress = it[0]
                                val shoulderDiff =
                                    requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress - shoulderProgress
                                val waistDiff =
                                    requireView().findViewById<VerticalSeekbar>(R.id.sb_waist).progress - waistProgress
                                val hipDiff =
                                    requireView().findViewById<VerticalSeekbar>(R.id.sb_buttock).progress - hipProgress

                                val shoulderTime = calculatedAdjustmentTime(
                                    "shoulder",
                                    abs(shoulderDiff)
                                )
                                val waistTime =
                                    calculatedAdjustmentTime("waist", abs(waistDiff))
                                val hipTime =
                                    calculatedAdjustmentTime("buttock", abs(hipDiff))
                                adjustTime = max(max(shoulderTime, waistTime), hipTime)


                                // Order matters: the diffs above are read from the sliders before
                                // these lines move them to the new targets.
                                sendAdjustCmd(it[0], it[1])
                                requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder)
                                    .progress = shoulderProgress
                                requireView().findViewById<VerticalSeekbar>(R.id.sb_waist)
                                    .progress = waistProgress
                                requireView().findViewById<VerticalSeekbar>(R.id.sb_buttock)
                                    .progress = hipProgress
                                // Cached only after a successful response that carried a config,
                                // so a failed request keeps the previous cache for this side.
                                putString2Sp(USER_PRECIS_DATA + leftOrRight, buildParams)
                            }
                        } catch (ex: Throwable) {
                            ex.printStackTrace()
                            val tip = getString(R.string.data_error)
                            showTipDialog(tip, TipDialog.TYPE.ERROR)
                        }
                    } else {
                        // A server-side refusal shows the server's message; transport failures
                        // below only show a network-error toast.
                        val message = response.message
                        showTipDialog(message, TipDialog.TYPE.ERROR)
                    }
                },
                { throwable: Throwable ->
                    throwable.printStackTrace()
                    showToast(getString(R.string.neterrer))
                }
            )

    }

    /**
     * Fetches the current mode and config for the whole machine; refreshData then picks this
     * side's entries.
     */
    private fun getDeviceCurrentConfig() {
        myLog("getDeviceCurrentConfig")
        RetrofitHelper.getInstance()
            .create(BlackAdjusApi::class.java)
            .getDeviceCurrentConfig(machineCode)
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                { response: DeviceCurrentConfig ->
                    if (response.isOk) {
                        try {
                            deviceCurrentConfig = response
                            refreshData()
                        } catch (ex: Throwable) {
                            ex.printStackTrace()
                            val tip = getString(R.string.data_error)
                            showTipDialog(tip, TipDialog.TYPE.ERROR)
                        }
                    } else {
                        val message = response.message
                        showTipDialog(message, TipDialog.TYPE.ERROR)
                    }
                },
                { throwable: Throwable ->
                    throwable.printStackTrace()
                    showToast(getString(R.string.neterrer))
                }
            )
    }

    /**
     * Applies server state for this side. Each entry whose part code contains the side string sets
     * the baselines (config[0] for shoulder and buttock, config[1] for waist) and sets the switch
     * from its mode; a later match overrides an earlier one. Sliders are not moved here. Checking
     * the switch fires only the color listener.
     */
    private fun refreshData() {
        deviceCurrentConfig?.obj?.let { list ->
            for (bean in list) {
                if (bean.machineEntityPartCode.contains(leftOrRight)) {
                    // An empty or null config keeps the existing baselines but still lets the mode
                    // below apply.
                    if (bean.config != null && bean.config.isNotEmpty()) {
                        shoulderProgress = bean.config[0]
                        waistProgress = bean.config[1]
                        hipProgress = bean.config[0]
                    }
                    adjustMode = bean.mode
                    if (adjustMode == INTELLECT) {
                        requireView().findViewById<Switch>(R.id.sw_smart_t10e_adjust).isChecked =
                            true
                    } else {
                        requireView().findViewById<Switch>(R.id.sw_smart_t10e_adjust).isChecked =
                            false
                    }

                } else {
                    if (bean.config != null && bean.config.isEmpty()) {

                    }
                }
            }
        }
        // Body info comes from the list element at index, independent of the side match above.
        deviceCurrentConfig?.obj?.let {
            val bean = it[index]
            if (bean != null) {
                sex = bean.sex
                height = bean.height
                weight = bean.weight
                age = bean.age

                if (sex == 0) {
                    editBodyInfoView.findViewById<RadioButton>(R.id.rb_female).isChecked = true
                    editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).isChecked = false
                } else {
                    editBodyInfoView.findViewById<RadioButton>(R.id.rb_female).isChecked = false
                    editBodyInfoView.findViewById<RadioButton>(R.id.rb_male).isChecked = true
                }
                // Same bracket boundaries as initPrecisDialog, so a round trip through
                // buildBodyInfo lands in the same bracket.
                if (age <= 25)
                    editBodyInfoView.findViewById<RadioButton>(R.id.rb_25).isChecked =
                        true
                else if (age in 26..35)
                    editBodyInfoView.findViewById<RadioButton>(R.id.rb_35).isChecked =
                        true
                else if (age in 36..60)
                    editBodyInfoView.findViewById<RadioButton>(R.id.rb_60).isChecked =
                        true
                else editBodyInfoView.findViewById<RadioButton>(R.id.rb_61).isChecked =
                    true
                setHeight(height)
                setWeight(weight)
            }
        }
    }

    /**
     * Wrapped in runOnUiThread so it can be called from any thread.
     */
    private fun showTipDialog(message: String, tipType: TipDialog.TYPE) {
        requireActivity().runOnUiThread {
            TipDialog.show(requireActivity(), message, tipType)
        }
    }

    /**
     * Sends the device query; nothing waits for the reply here.
     */
    private fun queryDeviceInfo() {
        T10EBleManager.writeCmd(T10EBleCmdUtils.sendQueryDevice())
    }

    /**
     * Both permission outcomes show the same toast asking the user to enable the permission in
     * settings.
     */
    fun onDenied() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    fun onNever() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }


    fun connectBle() {
        T10EBleManager.connectBle(machineCode)
    }

    /**
     * If Bluetooth is on, a location-permission dialog is shown and then the connection starts. If
     * it is off, the system enable prompt is started with request code 1, which onActivityResult
     * answers.
     */
    private fun checkBleAndConnect() {
        if (T10EBleManager.bleManager.isBlueEnable()) {
            RequestPermissionDialog.showRequestLocationDialog(requireActivity()) {
                connectBleWithPermissionCheck()
            }
        } else { //请求打开蓝牙
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(enableBtIntent, 1)
        }
    }

    /**
     * Request code 1 is the Bluetooth-enable prompt. The adapter state is checked again instead of
     * resultCode, then it continues like checkBleAndConnect or shows a toast asking to turn
     * Bluetooth on.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                if (T10EBleManager.bleManager.isBlueEnable()) {
                    RequestPermissionDialog.showRequestLocationDialog(
                        requireActivity()
                    ) { connectBleWithPermissionCheck() }
                } else
                    showToast("请打开蓝牙")
            }
        }
    }

    /**
     * Live pressure updates redraw only the curve, not the sliders or labels. The curve takes Both
     * for its first and third point and Loin for the middle.
     */
    override fun onAirPressureCallBack(t10EAirPressureBean: T10EAirPressureBean) {
        super.onAirPressureCallBack(t10EAirPressureBean)
        requireActivity().runOnUiThread {
            if (leftOrRight == "left") {
                requireView().findViewById<BezierView>(R.id.t10e_bezierView).setValue(
                    t10EAirPressureBean.leftBothMaxPressure,
                    t10EAirPressureBean.leftLoinMaxPressure,
                    t10EAirPressureBean.leftBothMaxPressure
                )
            } else if (leftOrRight == "right") {
                requireView().findViewById<BezierView>(R.id.t10e_bezierView).setValue(
                    t10EAirPressureBean.rightBothMaxPressure,
                    t10EAirPressureBean.rightLoinMaxPressure,
                    t10EAirPressureBean.rightBothMaxPressure
                )
            }
        }
    }

    /**
     * Created by showAdjustProgressDialog on first use and reused on later calls while it exists.
     */
    var progressDialog: ProgressDialog? = null
    private var currentProgress = 0
    /**
     * Ignored unless this page is in front and progress is positive. 119 is handled as a failure:
     * progress resets to 0, a fault toast shows, and the progress dialog and loading view are
     * removed. Any other value is only stored in currentProgress.
     */
    override fun onAdjustProgressCallBack(mode: Int, progress: Int) {
        super.onAdjustProgressCallBack(mode, progress)
        //获取当前是否处于该页面中
        if (progress > 0 && isFocus) {
            currentProgress = progress
            myLog("onAdjustProgressCallBack------part:$leftOrRight" + "---adjust progress:$progress")
            if (progress == 119) {
                currentProgress = 0
                requireActivity().runOnUiThread {
                    showToast("调节故障")
                    progressDialog?.dismiss()
                    requireView().findViewById<LinearLayout>(R.id.t10e_loading_iv)?.clearAnimation()
                    requireView().findViewById<LinearLayout>(R.id.t10e_loading_iv)?.visibility =
                        View.GONE
                }
            }
        }
    }

    /**
     * Cancelling the progress dialog, or dismissing it any other way, makes the loading indicator
     * visible again.
     */
    override fun onCancelClick(percent: Int) {
        super.onCancelClick(percent)
        requireActivity().runOnUiThread {
            requireView().findViewById<LinearLayout>(R.id.t10e_loading_iv).visibility = View.VISIBLE
        }
    }

    /**
     * super receives T10EProtocol's stored device info instead of the argument. The listener gets
     * the last computed adjustTime, e.g. 80 after a deep smart start or 34 in the precise example
     * above.
     */
    override fun onStartAdjustCallBack(t10EDeviceInfo: T10EDeviceInfoBean) {
        super.onStartAdjustCallBack(T10EProtocol.t10EDeviceInfo)
        onAdjustListener.onAdjustStart(leftOrRight, adjustTime)
    }

    /**
     * The listener is told first, then the UI is refreshed on the main thread. In smart mode the
     * sliders jump to the targets through initView(false); in manual mode they stay where the user
     * left them.
     */
    override fun onFinishAdjustCallBack() {
        super.onFinishAdjustCallBack()
        myLog(
            "调节结束",
            leftOrRight,
            T10EProtocol.t10EAirPressureBean
        )
        onAdjustListener.onAdjustEnd()
        adjusting = false
        requireActivity().runOnUiThread {
            if (requireView().findViewById<Switch>(R.id.sw_smart_t10e_adjust).isChecked)
                initView(false)
        }
    }

    /**
     * Creates the dialog once, when none exists and progress is below 100; later calls only update
     * its percent. Its dismiss listener reports currentProgress to onCancelClick.
     */
    private fun showAdjustProgressDialog(progress: Int) {
        requireActivity().runOnUiThread {
            if (progressDialog == null && progress < 100) {
                progressDialog =
                    ProgressDialog(
                        progress,
                        part = leftOrRight,
                        onProgressDialogClickListener = object : ProgressDialog.OnProgressDialogClickListener {
                            override fun onCancelClick(percent: Int) {
                                this@T10EAdjustFragment.onCancelClick(percent)
                            }
                        }
                    )
                progressDialog?.setOnDismissListener {
                    onCancelClick(currentProgress)
                }
                requireView().findViewById<LinearLayout>(R.id.t10e_loading_iv)?.visibility =
                    View.GONE
                progressDialog?.show(parentFragmentManager, "")
            } else {
                progressDialog?.setPercent(progress)
            }
        }

    }

    /**
     * Unregisters the two global callbacks added in onCreated, so a destroyed fragment stops
     * receiving device events.
     */
    override fun onDestroy() {
        super.onDestroy()
        T10EProtocol.removeOnCmdResultCallBack(this)
        T10EBleManager.removeOnT10EBleCallBack(this)
    }

    /**
     * Called by the activity when its page changes; only the page whose index matches the position
     * sets isFocus.
     */
    override fun onCurrentPosition(position: Int) {
        isFocus = index == position
    }

    /**
     * Computes the coupled value for the other part. Half of |diff| / 5 (integer division) gives a
     * base step count, a random extra below that base is added, and the result moves the other
     * slider in steps of 5 in the direction of diff. Example: diff 23 gives 4, then 2, then 2 or 3
     * steps, so the other slider moves +10 or +15. An absolute diff below 10 gives 0 steps. Part 0
     * reads the buttock slider, 1 the shoulder, and any other part returns 0.
     */
    private fun calculateDiff(part: Int, diff: Int): Int {
        val average = abs(diff / 5) / 2
        val randomValue = (average + Math.random() * average).toInt()
        var newDiff: Int = 0
        if (part == 0) {
            if (diff > 0)
                newDiff = requireView().findViewById<VerticalSeekbar>(R.id.sb_buttock).progress + randomValue * 5 else newDiff =
                requireView().findViewById<VerticalSeekbar>(R.id.sb_buttock).progress - randomValue * 5
        } else if (part == 1) {
            if (diff > 0)
                newDiff = requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress + randomValue * 5 else newDiff =
                requireView().findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress - randomValue * 5
        }
        return newDiff
    }

    /**
     * First of five chained overlays. Each step highlights one section, and its onDismiss starts
     * the next: smart title, smart mode row, start button, manual section, precise title. Every
     * step checks isFocus again, so switching pages ends the chain.
     */
    fun showGuideView() {
        if (isFocus) {
            val builder = GuideBuilder()
            builder.setTargetView(requireView().findViewById<ConstraintLayout>(R.id.t10e_smart_title_cl))
                .setAlpha(200)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10)
            builder.setOnVisibilityChangedListener(object :
                GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {

                }

                override fun onDismiss() {
                    showGuideView2()
                }
            })

            val component = SmartComponent()
            builder.addComponent(component)
            val guide = builder.createGuide()
            guide.show(requireActivity())
        }
    }

    fun showGuideView2() {
        if (isFocus) {
            // post runs the guide build after the row's pending layout, so the highlight gets the
            // row's real bounds.
            requireView().findViewById<LinearLayout>(R.id.t10e_smart_adjust_ll).post {
                val builder = GuideBuilder()
                builder.setTargetView(requireView().findViewById<LinearLayout>(R.id.t10e_smart_adjust_ll))
                    .setAlpha(200)
                    .setHighTargetCorner(20)
                    .setHighTargetPadding(10)
                builder.setOnVisibilityChangedListener(object :
                    GuideBuilder.OnVisibilityChangedListener {
                    override fun onShown() {

                    }

                    override fun onDismiss() {
                        showGuideView3()
                    }
                })
                val component = SmartModelComponent()
                builder.addComponent(component)
                val guide = builder.createGuide()
                guide.show(requireActivity())
            }
        }
    }

    fun showGuideView3() {
        if (isFocus) {
            val builder = GuideBuilder()
            builder.setTargetView(
                requireView().findViewById<UIButton>(R.id.start_smart_t10e_adjust_btn)
            )
                .setAlpha(200)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10)
            builder.setOnVisibilityChangedListener(object :
                GuideBuilder.OnVisibilityChangedListener {
                override fun onShown() {

                }

                // Scrolls to the bottom first so the manual section is on screen, then waits 200
                // and checks focus again before the next step.
                override fun onDismiss() {
                    requireView().findViewById<ScrollView>(R.id.t10e_scroll_view)
                        .fullScroll(ScrollView.FOCUS_DOWN)
                    timer(200) {
                        if (isFocus) {
                            showGuideView4()
                        }
                    }
                }
            })
            val component = SmartQuickComponent()
            builder.addComponent(component)
            val guide = builder.createGuide()
            guide.show(requireActivity())
        }
    }

    fun showGuideView4() {
        if (isFocus) {
            requireView().findViewById<LinearLayout>(R.id.t10e_manual_adjust_ll).post {
                val builder = GuideBuilder()
                builder.setTargetView(requireView().findViewById<LinearLayout>(R.id.t10e_manual_adjust_ll))
                    .setAlpha(200)
                    .setHighTargetCorner(20)
                    .setHighTargetPadding(10)
                builder.setOnVisibilityChangedListener(object :
                    GuideBuilder.OnVisibilityChangedListener {
                    override fun onShown() {

                    }

                    override fun onDismiss() {
                        showGuideView5()
                    }
                })
                val component = ManualComponent()
                builder.addComponent(component)
                val guide = builder.createGuide()
                guide.show(requireActivity())
            }
        }


    }

    /**
     * Last step of the chain; its onDismiss starts nothing further.
     */
    fun showGuideView5() {
        if (isFocus) {
            requireView().findViewById<ConstraintLayout>(R.id.precise_t10e_title_cl).post {
                val builder = GuideBuilder()
                builder.setTargetView(requireView().findViewById<ConstraintLayout>(R.id.precise_t10e_title_cl))
                    .setAlpha(200)
                    .setHighTargetCorner(20)
                    .setHighTargetPadding(10)
                builder.setOnVisibilityChangedListener(object :
                    GuideBuilder.OnVisibilityChangedListener {
                    override fun onShown() {

                    }

                    override fun onDismiss() {
                    }
                })
                val component = PreciseComponent()
                builder.addComponent(component)
                val guide = builder.createGuide()
                guide.show(requireActivity())
            }
        }
    }

    /**
     * Builds an endless linear spin around the view's center, 3000 per turn, restarting each
     * cycle; fillAfter keeps the last frame applied.
     */
    private fun getRotateAnimal(): RotateAnimation {
        val animation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.duration = 3000
        animation.fillAfter = true
        animation.repeatMode = Animation.RESTART
        animation.interpolator = LinearInterpolator()
        animation.repeatCount = Animation.INFINITE
        return animation
    }


}
