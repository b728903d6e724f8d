/*
 * Runs the learning of one infrared remote key. On start the screen subscribes to an MQTT topic
 * derived from the device MAC. The study button asks the server to start learning for the key id,
 * and a confirmed start disables the button while a ten-second countdown runs on it. The result
 * arrives later as an MQTT message on that topic: success closes the screen, and failure restores
 * the button. The subscription and callback registered in onCreated are released in onDestroy.
 */
package com.rentevia.manjia.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.manjia.R
import com.rentevia.manjia.bean.CustomControlStudyMqttBean
import com.rentevia.manjia.net.ManJiaApi
import com.google.gson.Gson
import com.kongzue.dialog.v3.TipDialog
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.showToast
import com.cylezo.common.utils.timer
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.mqtt.MqttManager
import com.cylezo.rentevia_common.net.ServiceCreator
import com.cylezo.uikit.UIButton
import com.cylezo.uikit.UITitleView
import java.util.Timer

/**
 * The path must match the one built in actionStart, which supplies the id and deviceMac extras
 * read in onCreated.
 */
@Route(path = "/ManJia/AddControlKeyStep2Activity")
class ManJiaCustomControlKeyStudyActivity : BaseActivity(), MqttManager.OnMqttCallback {

    /**
     * Key id sent with the study request; it stays empty if the extra is absent.
     */
    private var id: String = ""
    private var deviceMac: String = ""
    private var topic: String = ""
    var studyTimer: Timer? = null

    override fun getContentLayout(): Int? {
        return R.layout.activity_manjia_control_key_study
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        id = intent.getStringExtra("id") ?: ""
        deviceMac = intent.getStringExtra("deviceMac") ?: ""
        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick {
            finish()
        }
        findViewById<UITitleView>(R.id.titleView).setTitle("添加按键")
        findViewById<UIButton>(R.id.btn_study).setOnClickListener(this)
        MqttManager.addOnMqttCallback(this)
        // Uses the MAC up to its first hyphen, so "A1B2-01" gives "/mj/mj-infrared-rc/A1B2"; a MAC
        // without a hyphen is used whole.
        topic = "/mj/mj-infrared-rc/${deviceMac.split("-").let { if (it.isNotEmpty()) it[0] else "" }}"
        MqttManager.subTopic(topic, 1)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_study -> {
                study()
            }

            else -> {}
        }
    }

    private fun study() {
        RetrofitHelper.getInstance().create(ManJiaApi::class.java)
            .customControlKeyStudy(ServiceCreator.Params2RequestBody().buildObject(hashMapOf(
                "id" to id
            )))
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                // The countdown starts only on a confirmed start; otherwise the server's message
                // is shown.
                if (it.isOk) {
                    studyUI()
                } else {
                    showToast(it.message)
                }
            }, {
                it.printStackTrace()
                showToast(R.string.net_error)
            })
    }

    private fun studyUI() {
        findViewById<UIButton>(R.id.btn_study).isEnabled = false
        // Counts down the learning wait once per second
        var index = 10
        // Each label update shows index and then decrements it, so the label reads 10S down to 1S;
        // once index reaches 0 the button is restored and the timer cancels itself.
        studyTimer = timer(0, 1000) {
            if (index <= 0) {
                runOnUiThread {
                    findViewById<UIButton>(R.id.btn_study).isEnabled = true
                    findViewById<UIButton>(R.id.btn_study).setText("学习按键")
                }
                studyTimer?.cancel()
            } else {
                runOnUiThread {
                    findViewById<UIButton>(R.id.btn_study).setText("匹配中 ${index--}S")
                }
            }
        }
    }

    /**
     * Unsubscribing and removing the callback stop MQTT messages reaching a finished screen, and
     * cancelling the timer stops further label updates.
     */
    override fun onDestroy() {
        super.onDestroy()
        MqttManager.unsubTopic(topic)
        MqttManager.removeOnMqttCallback(this)
        studyTimer?.cancel()
    }

    override fun onNotify(topic: String, byteArray: ByteArray) {
        super.onNotify(topic, byteArray)
        when (topic) {
            this.topic -> {
                val bean = Gson().fromJson(String(byteArray), CustomControlStudyMqttBean::class.java)
                // Messages not flagged as a study result are ignored, so the countdown keeps
                // running until a result arrives or it ends on its own.
                if (bean.isStudyResultMessage == "1") {
                    studyTimer?.cancel()
                    if (bean.isStudySucceed == "1") {
                        TipDialog.show(activity, "学习成功", TipDialog.TYPE.SUCCESS)
                        finish()
                    } else {
                        TipDialog.show(activity, "学习失败，请按【学习按键】重新学习", TipDialog.TYPE.ERROR)
                        studyTimer?.cancel()
                        // Re-enabling the button lets the user send a new study request.
                        findViewById<UIButton>(R.id.btn_study).isEnabled = true
                        findViewById<UIButton>(R.id.btn_study).setText("学习按键")
                    }
                }
            }
            else -> {}
        }
    }

    companion object {
        /**
         * The extra keys must match those read in onCreated.
         */
        fun actionStart(id: String, deviceMac: String) {
            ARouter.getInstance()
                .build("/ManJia/AddControlKeyStep2Activity")
                .withString("id", id)
                .withString("deviceMac", deviceMac)
                .navigation()
        }
    }
}
