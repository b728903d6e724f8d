/*
 * Shows a firmware update screen whose percentage comes from a local timer, not from the device.
 * onCreated registers the activity with T10MqttManager and starts a tick timer plus a two-minute
 * timeout, and every UI change is posted as a message to mHandler. The manager's onUpdateEnd posts
 * message 2 for success. onUpdateFail or the timeout post message 3 for failure. Both stop the
 * timers and finish the activity once the result dialog is dismissed, and until then back
 * navigation only shows a toast.
 */
package com.cylezo.device.t10Mattress.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.TextView

import com.kongzue.dialog.v3.TipDialog
import com.cylezo.common.utils.showToast
import com.cylezo.common.utils.timer
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.device.R
import com.cylezo.t10blelibrary.Interface.OnFirmwareUpdateListener
import com.cylezo.t10blelibrary.mqtt.T10MqttManager
import com.cylezo.uikit.UITitleView

import java.util.Timer

@Route(path = "/moduleDevice/FirmwareUpdateActivity")
class FirmwareUpdateActivity : BaseActivity(), OnFirmwareUpdateListener {

    override fun getContentLayout(): Int {
        return R.layout.activity_firmware_update
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // Registered before the timers start; onDestroy unregisters it so the manager stops
        // calling back into a destroyed activity.
        T10MqttManager.addOnFirmwareUpdateListener(this)

        findViewById<UITitleView>(R.id.titleView).setTitle("固件升级")
        // The back icon only shows a toast; the screen closes only through the success or failure
        // dialogs.
        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick {

            this@FirmwareUpdateActivity.showToast("固件升级中，请稍等...")
        }

        // Ticks 1 to 100 each post message 0 to show the new percentage. Tick 101 posts message 1
        // once, which switches to the finishing animation, and later ticks keep counting but post
        // nothing.
        updateProgressTimer = timer(this@FirmwareUpdateActivity, 0, 600) {
            updateProgress++
            myLog("updateProgressTimer:${updateProgress}")
            if (updateProgress <= 100) {
                mHandler.sendEmptyMessage(0)
            } else if (updateProgress == 101) {
                mHandler.sendEmptyMessage(1)
            }
        }

        timeoutTimer = timer(this@FirmwareUpdateActivity, 120000) {
            // 2分钟未完成，报错
            mHandler.sendEmptyMessage(3)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        myLog("--------------FirmwareUpdateActivity onDestroy--------------")

        updateProgressTimer?.cancel()
        updateProgressTimer = null

        timeoutTimer?.cancel()
        timeoutTimer = null

        T10MqttManager.removeOnFirmwareUpdateListener(this)
    }

    private var updateProgressTimer: Timer? = null
    private var timeoutTimer: Timer? = null
    private var updateProgress = 0
    /**
     * Created during construction on the main thread, so this Handler uses the main Looper and
     * applies timer-posted updates on the UI thread. Messages: 0 progress, 1 finishing, 2 success,
     * 3 failure.
     */
    private val mHandler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    findViewById<TextView>(R.id.update_progress_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.update_progress_tv).text = "$updateProgress%"
                }
                1 -> {
                    findViewById<TextView>(R.id.update_progress_tv).visibility = View.INVISIBLE
                    findViewById<View>(R.id.lav).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tips_tv).text = "正在进行收尾工作"
                }
                2 -> {
                    findViewById<TextView>(R.id.update_progress_tv).text = "100%"

                    // Stopping both timers here keeps the timeout from posting message 3 after
                    // success and stops further progress ticks.
                    updateProgressTimer?.cancel()
                    updateProgressTimer = null
                    timeoutTimer?.cancel()
                    timeoutTimer = null
                    // The delayed callback runs on the timer's thread, hence runOnUiThread before
                    // touching views.
                    timer(this, 1000) {
                        runOnUiThread {
                            findViewById<TextView>(R.id.update_progress_tv).visibility = View.INVISIBLE
                            findViewById<View>(R.id.lav).visibility = View.INVISIBLE
                            findViewById<View>(R.id.update_success_iv).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tips_tv).text = "更新成功"

                            TipDialog.show(this@FirmwareUpdateActivity, "更新成功", TipDialog.TYPE.SUCCESS).setOnDismissListener {
                                finish()
                            }
                        }
                    }
                }
                3 -> {
                    // 取消计时器
                    updateProgressTimer?.cancel()
                    updateProgressTimer = null

                    timeoutTimer?.cancel()
                    timeoutTimer = null

                    findViewById<TextView>(R.id.update_progress_tv).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tips_tv).text = "更新失败"
                    TipDialog.show(this@FirmwareUpdateActivity, "更新失败", TipDialog.TYPE.WARNING).setOnDismissListener {
                        finish()
                    }
                }
            }
        }
    }

    override fun onClick(v: View) {

    }

    /**
     * Overrides without calling super, so the system back action cannot close the screen while the
     * update runs.
     */
    override fun onBackPressed() {
        myLog("onBackPressed")
        showToast("固件升级中，请稍等...")
    }

    override fun onUpdateStart() {
        myLog("onUpdateStart")
    }

    /**
     * Shares the timeout's failure path, message 3.
     */
    override fun onUpdateFail() {
        myLog("onUpdateFail")
        mHandler.sendEmptyMessage(3)
    }

    /**
     * Message 2 sets the display to 100% however far the timer-driven progress had got.
     */
    override fun onUpdateEnd() {
        myLog("onUpdateEnd")
        mHandler.sendEmptyMessage(2)
    }

}
