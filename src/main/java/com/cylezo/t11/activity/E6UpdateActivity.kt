/*
 * Shows the progress of a firmware upgrade driven by device status messages that arrive over MQTT.
 * onCreated registers the activity as an MQTT callback and onDestroy removes it. onNotify passes
 * payloads on subscribed topics to handleMqttData, which parses the JSON and updates the two
 * progress counters. It then sends a message code to mHandler, which does every view change for
 * progress, success and failure. Success waits 30 seconds for the device to restart before a
 * dialog closes the screen.
 */
package com.cylezo.t11.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.kongzue.dialog.v3.TipDialog
import com.cylezo.common.utils.showToast
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.timer
import com.cylezo.rentevia_common.mqtt.MqttManager
import com.cylezo.t11.R
import com.cylezo.t11.cons.Cons
import com.cylezo.uikit.UITitleView

@Route(path = "/t11Device/E6UpdateActivity")
class E6UpdateActivity : BaseActivity(), MqttManager.OnMqttCallback {

    companion object {
        fun actionStart() {
            ARouter.getInstance().build("/t11Device/E6UpdateActivity").navigation()
        }
    }

    override fun onClick(v: View) {

    }

    override fun getContentLayout(): Int? = R.layout.activity_e6_update

    override fun onCreated(savedInstanceState: Bundle?) {
        // The registration made here is undone in onDestroy, so callbacks stop once the activity
        // is gone.
        MqttManager.addOnMqttCallback(this)
        findViewById<UITitleView>(R.id.titleView).setTitle("固件升级")
    }

    /**
     * Sum of the totalStep values from every status-0 message, so a Master and a Slave part each
     * add their own step count.
     */
    private var totalProgress = 0f
    /**
     * Incremented once per status-1 message, and divided by totalProgress to get the percentage.
     */
    private var currentProgress = 0f

    override fun onNotify(topic: String, byteArray: ByteArray) {
        super.onNotify(topic, byteArray)
        // The payload is handled once for each entry in Cons.topics equal to the topic, and not at
        // all when Cons.topics is null.
        Cons.topics?.forEach {
            if (topic == it) {
                handleMqttData(byteArray)
            }
        }
    }

    private fun handleMqttData(byteArray: ByteArray) {
        val jsonString = String(byteArray)
        val jsonObject = JSON.parseObject(jsonString)
        myLog("handleMqttData：${jsonObject.toJSONString()}")
        val code = jsonObject.getString("code")
        if (code == "t11UpgradeStatus") {
            val machineEntityPartCode = jsonObject.getJSONObject("obj").getString("machineEntityPartCode")
            // Only messages whose part code contains the Master or Slave marker are counted, and
            // all other parts are ignored.
            val needHandle = machineEntityPartCode.contains("####Master") || machineEntityPartCode.contains("####Slave")
            if (needHandle) {
                val dataObj = jsonObject.getJSONObject("obj").getJSONObject("data")
                val status = dataObj.getInteger("status")
                if (status == 0) {
                    // Totals add up across parts. For example, a Master with totalStep 40 and a
                    // Slave with 60 give a total of 100.
                    totalProgress += jsonObject.getJSONObject("obj").getJSONObject("data").getInteger("totalStep").toFloat()
                } else if (status == 1) {
                    // Each step increments the counter and then asks the handler to redraw the
                    // percentage.
                    ++currentProgress
                    mHandler.sendEmptyMessage(0)
                } else if (status == 2) {
                    val result = jsonObject.getJSONObject("obj").getJSONObject("data").getInteger("result")
                    // A result of 1 leads to the success path and 0 to the failure path, while any
                    // other value sends no message.
                    if (result == 1) {
                        mHandler.sendEmptyMessage(1)
                    } else if (result == 0) {
                        mHandler.sendEmptyMessage(2)
                    }
                }
                dataObj.getInteger("status")?.toInt()
            }

        }
    }

    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                //更新进度
                0 -> {
                    if (currentProgress > 0 && totalProgress > 0) {
                        // With 25 steps done of 100, this shows "25.00%". The guard above shows
                        // "0.0%" until both counters are positive, which also avoids dividing by
                        // zero.
                        findViewById<TextView>(R.id.update_progress_tv).text = "${String.format("%.2f", currentProgress / totalProgress * 100)}%"
                    } else {
                        findViewById<TextView>(R.id.update_progress_tv).text = "0.0%"
                    }
                }
                //更新成功
                1 -> {
                    findViewById<LottieAnimationView>(R.id.lav).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.update_success_iv).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.update_progress_tv).visibility = View.INVISIBLE
                    findViewById<TextView>(R.id.tips_tv).text = "设备重启中，大约需要30秒，请耐心等待..."
                    // The view changes run inside runOnUiThread, so they happen on the UI thread
                    // whichever thread the timer calls this block on.
                    timer(30 * 1000) {
                        runOnUiThread {
                            findViewById<LottieAnimationView>(R.id.lav).visibility = View.INVISIBLE
                            findViewById<ImageView>(R.id.update_success_iv).visibility = View.VISIBLE
                            // The screen closes only when this dialog is dismissed.
                            TipDialog.show(this@E6UpdateActivity, "更新成功", TipDialog.TYPE.SUCCESS).setOnDismissListener {
                                finish()
                            }
                        }
                    }

                }
                //更新失败
                2 -> {
                    findViewById<LottieAnimationView>(R.id.lav).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tips_tv).text = "更新失败"
                    TipDialog.show(this@E6UpdateActivity, "更新失败", TipDialog.TYPE.WARNING).setOnDismissListener {
                        finish()
                    }

                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        MqttManager.removeOnMqttCallback(this)
    }

    override fun onBackPressed() {
        // super is not called, so the back key shows a toast instead of leaving the screen during
        // the upgrade.
        showToast(this@E6UpdateActivity, "固件升级中，请稍等...")
    }
}
