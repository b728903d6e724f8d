package com.cylezo.blackadjust.ui

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Switch
import com.rentevia.config_wifi.activity.ScanWifiListActivity
import com.cylezo.blackadjust.R
import com.cylezo.blackadjust.widget.CircleProgressView
import com.cylezo.blackadjust.widget.HintDialog
import com.cylezo.blackadjust.widget.ProgressDialog
import com.cylezo.blackadjust.widget.T10TipDialog
import com.cylezo.blackadjust.widget.VerticalSeekbar
import com.cylezo.configdevice.cons.DeviceType
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.t10blelibrary.Interface.OnDeviceMsgCallBack
import com.cylezo.t10blelibrary.ble.T10BleManager
import com.cylezo.uikit.UIButton
import kotlin.math.abs

class T10AdjustFragment : BaseFragment(), OnDeviceMsgCallBack,
    T10BleManager.connectListener, BlackAdjustActivity.OnCurrentPositionListener, CircleProgressView.OnProgressListener {

    private var smartAdjustMethod = 0 // 智能调节模式选择，0 深度调节，1 无感调节

    private var shoulderProgress = 5
    private var waistProgress = 5
    private var hipProgress = 5

    /**
     * Passed to buildConfig by the quick presets, separate from the smart modes 0 and 1 held in
     * smartAdjustMethod.
     */
    private val MANUAL = 2

    private lateinit var editBodyInfoDialog: HintDialog
    private var adjustProgressDialog: ProgressDialog? = null
    private var currentAdjustProgress = 0
    private var adjustTime = 0
    private var leftOrRight = ""
    private var machineCode = ""

    private fun addListener() {
        // 瘦肩快捷操作
        view!!.findViewById<View>(R.id.tv_fast_shoulder).setOnClickListener {
            // Quick presets are refused while the smart-adjust switch is on, so manual targets
            // never compete with smart mode.
            if (view!!.findViewById<Switch>(R.id.sw_smart_adjust).isChecked) {
                showToast("关闭智能模式才能进行操作")
                return@setOnClickListener
            }
            shoulderProgress = 15
            waistProgress = 10
            hipProgress = 15
            // Whichever of shoulder or hip has farther to travel is paired with waist to estimate
            // adjustTime. For example, with the shoulder bar at 40 and the hip bar at 30: |15-40|
            // = 25 and |15-30| = 15, and 25-15 = 10 > 0, so the shoulder branch is taken. A tie
            // goes to the buttock branch because the test is strictly > 0.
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
            view!!.findViewById<VerticalSeekbar>(R.id.sb_shoulder).progress =
                view!!.findViewById<VerticalSeekbar>(R.id.sb_buttock).minProgress
            view!!.findViewById<VerticalSeekbar>(R.id.sb_waist).progress =
                view!!.findViewById<VerticalSeekbar>(R.id.sb_waist).minProgress
            view!!.findViewById<VerticalSeekbar>(R.id.sb_buttock).progress =
                view!!.findViewById<VerticalSeekbar>(R.id.sb_buttock).minProgress
            // Only the shoulder and waist levels are passed, with MANUAL as the third argument.
            buildConfig(
                view!!.findViewById<VerticalSeekbar>(R.id.sb_shoulder).minProgress,
                view!!.findViewById<VerticalSeekbar>(R.id.sb_waist).minProgress,
                MANUAL
            )
            // The loading tip is shown right after the config is sent.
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
            // Unlike the shoulder preset, these differences are signed. For example, with the
            // shoulder bar at 60 and the hip bar at 80: (100-60)-(100-80) = 20 > 0, so the
            // shoulder branch is taken. A bar above its target gives a negative distance here.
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
                // The chosen mode is saved on the first touch, before any release.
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
            // The action depends on the button's displayed text, so these strings must match the
            // labels exactly. Any other text does nothing.
            if (s == "去配网") {
                // Wi-Fi provisioning starts only while the BLE link is up.
                if (T10BleManager.getInstance().deviceConnectState) {
                    ScanWifiListActivity.actionStart(
                        "云眠T10智能床垫",
                        DeviceType.T10
                    )
                } else {
                    showToast("蓝牙未连接")
                }
            } else if (s == "打开蓝牙") {
                // Uses request code 1. The enable request is sent only when Bluetooth is off.
                if (!T10BleManager.getInstance().isBlueEnable) {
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
                activity, T10TipDialog.TipType.TIPS
            )
            t10TipDialog.setTips(
                "何为深度调节？\n建议首次使用时选用，床垫会通过不断地调整软硬度，主动贴合您的身躯，为您提供最合适的支撑，整个过程需约1分钟左右。\n\n何为无感调节？\n建议平时使用，床垫在不干扰您的情况下，根据您的身形变化和睡姿变化快速为您进行调节"
            )
            t10TipDialog.show(parentFragmentManager, "tips")
        }
        // 无感调节tip
        view!!.findViewById<View>(R.id.tv_non_sense_tips).setOnClickListener {
            val t10TipDialog = T10TipDialog(
                activity, T10TipDialog.TipType.TIPS
            )
            t10TipDialog.setTips("床垫会根据睡眠人体工程学为您调节，所以当您调节肩部或臀部时，另一边也会相应的有一些调节，以免对您造成一些不适。")
            t10TipDialog.show(parentFragmentManager, "tips")
        }
        // 查看调节进度
        view!!.findViewById<View>(R.id.tv_click_view_progress).setOnClickListener {
            // The dialog is built again on every click from the current progress and the last
            // computed adjustTime.
            adjustProgressDialog = ProgressDialog(
                currentAdjustProgress,
                adjustTime,
                leftOrRight,
                object : ProgressDialog.OnProgressDialogClickListener {
                    override fun onStopAdjust() {
                        // All three close paths do the same thing: dismiss, drop the reference,
                        // then call ensureSmartAdjustCioncide.
                        adjustProgressDialog!!.dismiss()
                        adjustProgressDialog = null
                        ensureSmartAdjustCioncide()
                    }

                    override fun onDialogClose() {
                        adjustProgressDialog!!.dismiss()
                        adjustProgressDialog = null
                        ensureSmartAdjustCioncide()
                    }

                    override fun onDialogDone() {
                        adjustProgressDialog!!.dismiss()
                        adjustProgressDialog = null
                        ensureSmartAdjustCioncide()
                    }
                })
            // Clears the reference for dismissals that bypass the three callbacks, so a later
            // click builds a fresh dialog.
            adjustProgressDialog!!.setOnDismissListener {
                adjustProgressDialog = null
            }
            adjustProgressDialog?.show(
                parentFragmentManager,
                "adjustProgressDialog"
            )
            // The loading indicator is hidden once the progress dialog takes over.
            view!!.findViewById<LinearLayout>(R.id.loading_iv).setVisibility(View.GONE)
        }
    }

}
