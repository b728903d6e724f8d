/*
 * Shows the firmware upgrade progress of a bed by listening to MQTT messages on the topic passed
 * at launch. onCreated registers the activity with MqttManager and arms a watchdog; onDestroy
 * cancels both timers and unregisters it. handleMqttData parses the messages that match, updates
 * the step counters and posts a code to mHandler: 0 for progress, 1 for success, 2 for failure.
 * Each message the handler receives rearms the watchdog, so the timeout dialog appears only after
 * a silence longer than the current delay.
 */
package com.rentevia.electricbed.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.rentevia.electricbed.R
import com.kongzue.dialog.v3.TipDialog
import com.cylezo.common.utils.showToast
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.timer
import com.cylezo.rentevia_common.mqtt.MqttManager
import kotlinx.android.synthetic.main.activity_electric_update.*
import java.util.Timer

@Route(path = "/electricbed/ElectricUpdateActivity")
class ElectricUpdateActivity : BaseActivity(), MqttManager.OnMqttCallback {

    companion object {
        fun actionStart(topic: String, isNewDevice: Boolean) {
            ARouter.getInstance().build("/electricbed/ElectricUpdateActivity")
                .withString("TOPIC", topic)
                .withBoolean("isNewDevice", isNewDevice)
                .navigation()
        }
    }

    /**
     * Only notifications whose topic equals this value reach handleMqttData.
     */
    private var topic: String? = null
    /**
     * When true, the progress view shows fixed text instead of a percentage.
     */
    private var isNewDevice = false
    /**
     * Counts status 1 messages, while totalProgress adds up the totalStep of each status 0
     * message.
     */
    private var currentProgress = 0F
    private var totalProgress = 0F
    /**
     * Holds only the watchdog timer. The 30-second restart timer is kept in restartTimer.
     */
    private var timer: Timer? = null
    private var restartTimer: Timer? = null
    /**
     * Watchdog delay in milliseconds, 5000 until a message raises it.
     */
    private var timeout = 5000L

    override fun getContentLayout(): Int? {
        return R.layout.activity_electric_update
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        topic = intent.getStringExtra("TOPIC")
        isNewDevice = intent.getBooleanExtra("isNewDevice", false)

        MqttManager.addOnMqttCallback(this)

        timeout()
        if (isNewDevice) {
            update_progress_tv.text = "更新中"
        }
    }

    override fun onNotify(topic: String, byteArray: ByteArray) {
        super.onNotify(topic, byteArray)

        if (this.topic == topic) {
            handleMqttData(byteArray)
        }
    }

    private fun handleMqttData(byteArray: ByteArray) {
        val obj = JSON.parseObject(String(byteArray))
        if (obj.getString("code") == "electricBedUpgradeStatusNotify") {
            val statusData = obj.getJSONObject("obj").getJSONObject("data").getInteger("status")
            when (statusData) {
                0 -> {
                    // 2500 * 120 = 300000 ms, which is five minutes and the same value mHandler
                    // sets. The running timer is cancelled before a new one is armed, so only one
                    // watchdog stays live.
                    timeout = 2500 * 120L
                    timer?.cancel()
                    timeout()
                    totalProgress += obj.getJSONObject("obj").getJSONObject("data").getInteger("totalStep")
                }

                2 -> {
                    val resultData = obj.getJSONObject("obj").getJSONObject("data").getInteger("result")
                    // Results other than 1 and 0 post nothing.
                    when (resultData) {
                        1 -> { // 成功
                            mHandler.sendEmptyMessage(1)
                        }

                        0 -> { // 失败
                            mHandler.sendEmptyMessage(2)
                        }
                    }
                }

                1 -> { //进度
                    currentProgress += 1
                    mHandler.sendEmptyMessage(0)
                }
            }
        }
    }

    /**
     * Stores the new Timer in timer so the next reset or onDestroy can cancel it. The dialog goes
     * through runOnUiThread, and dismissing it closes the screen.
     */
    private fun timeout() {
        timer = timer(timeout) {
            runOnUiThread {
                TipDialog.show(this, "超时，请重试", TipDialog.TYPE.WARNING)
                    .setOnDismissListener {
                        finish()
                    }
            }
        }
    }

    /**
     * Back is swallowed with a toast and never closes the screen; the dialogs close it through
     * finish().
     */
    override fun onBackPressed() {
        showToast(this, "固件升级中，请稍等...")
    }

    override fun onDestroy() {
        super.onDestroy()

        timer?.cancel()
        restartTimer?.cancel()
        MqttManager.removeOnMqttCallback(this)
    }

    /**
     * Handler() binds to the looper of the thread that creates the activity, which is the main
     * thread, so the view changes below run there.
     */
    private var mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            // Every message first resets the watchdog to five minutes; the success and failure
            // branches then cancel it.
            timeout = 300000L
            timer?.cancel()
            timeout()

            when (msg.what) {
                0 -> {
                    if (isNewDevice) {
                        update_progress_tv.text = "更新中"
                    } else {
                        // For example, 3 steps of 8 show "37.50%". If either counter is still zero
                        // the text is "0.0%", and reaching the total shows "100%".
                        if (currentProgress > 0 && totalProgress > 0) {
                            if (currentProgress >= totalProgress) {
                                update_progress_tv.text = "100%"
                            } else {
                                update_progress_tv.text =
                                    String.format("%.2f", ((currentProgress) / totalProgress) * 100) + "%"
                            }
                        } else {
                            update_progress_tv.text = "0.0%"
                        }
                    }
                }
                1 -> {
                    timer?.cancel()

                    lav.visibility = View.VISIBLE
                    update_success_iv.visibility = View.INVISIBLE
                    update_progress_tv.visibility = View.INVISIBLE
                    tips_tv.text = "设备重启中，大约需要30秒，请耐心等待..."

                    // Cancelling first stops a repeated success message from leaving two restart
                    // timers. After 30 * 1000 = 30000 ms the success dialog appears, and
                    // dismissing it finishes the screen.
                    restartTimer?.cancel()
                    restartTimer = timer(30 * 1000L) {
                        runOnUiThread {
                            lav.visibility = View.INVISIBLE
                            update_success_iv.visibility = View.VISIBLE
                            TipDialog.show(this@ElectricUpdateActivity, "更新成功", TipDialog.TYPE.SUCCESS).setOnDismissListener {
                                finish()
                            }
                        }
                    }
                }
                2 -> {
                    // No restart wait is needed here; the failure dialog closes the screen when
                    // dismissed.
                    timer?.cancel()

                    lav.visibility = View.VISIBLE
                    tips_tv.text = "更新失败"

                    TipDialog.show(this@ElectricUpdateActivity, "更新失败，请重试", TipDialog.TYPE.WARNING).setOnDismissListener {
                        finish()
                    }
                }
            }
        }
    }

    override fun onClick(v: View) {

    }
}
