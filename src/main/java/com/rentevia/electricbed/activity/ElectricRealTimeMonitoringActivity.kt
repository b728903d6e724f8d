/*
 * Shows live heart and breathing readings for the left and right sides of a bed, pushed over MQTT.
 * The screen registers with MqttManager in onCreated and unregisters in onDestroy. onNotify keeps
 * messages whose topic equals the TOPIC extra and hands them to the UI thread, where
 * handleMqttData parses them and updates the side named in the part code.
 */
package com.rentevia.electricbed.activity

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.rentevia.electricbed.R
import com.rentevia.electricbed.bean.ElectricMqttBean
import com.cylezo.common.widget.DRTextView
import com.cylezo.common.widget.TitleView
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.mqtt.MqttManager
import org.json.JSONObject

@Route(path = "/electricbed/ElectricRealTimeMonitoringActivity")
class ElectricRealTimeMonitoringActivity : BaseActivity(), MqttManager.OnMqttCallback {

    /**
     * Read from the launch intent; if the extra is missing it stays null and no message ever
     * matches in onNotify.
     */
    private var topic: String? = null

    companion object {
        fun actionStart(machineCode: String, topic: String) {
            ARouter.getInstance()
                .build("/electricbed/ElectricRealTimeMonitoringActivity")
                .withString("MACHINE_CODE", machineCode)
                .withString("TOPIC", topic)
                .navigation()
        }
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_electric_real_time_monitoring
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        topic = intent.getStringExtra("TOPIC")
        findViewById<TitleView>(R.id.titleView).setTitle("实时监测")
        findViewById<TitleView>(R.id.titleView).setOnClickLeft {
            finish()
        }
        MqttManager.addOnMqttCallback(this)
    }

    override fun onClick(v: View?) {

    }

    /**
     * Filters by topic before switching threads, so messages for other topics never reach the
     * views.
     */
    override fun onNotify(topic: String, byteArray: ByteArray) {
        super.onNotify(topic, byteArray)
        if (this.topic == topic) {
            runOnUiThread {
                handleMqttData(byteArray)
            }
        }
    }

    /**
     * Decodes the bytes with the platform default charset and reads code first; any other value,
     * including a missing code that optString turns into an empty string, is ignored. A payload
     * that is not a JSON object makes the JSONObject constructor throw JSONException, which is not
     * caught here.
     */
    private fun handleMqttData(msg: ByteArray) {
        val msgString = String(msg)
        val jsonObject = JSONObject(msgString)
        val code = jsonObject.optString("code")
        if (code == "electricBedRtDataNotify") {
            val entity = JSON.parseObject(msgString, ElectricMqttBean::class.java)
            // A null obj updates nothing; a part code containing both left and right fills both
            // columns.
            entity.obj?.let {
                if (it.machineEntityPartCode.contains("left")) {
                    // A heart rate of 0 shows "--", hides the in-bed label and tints the foot icon
                    // white; any other value shows the number, shows the label and uses the theme
                    // color.
                    if (it.data.hr == 0) {
                        findViewById<TextView>(R.id.tv_left_heart_rate).text = "--"
                    } else {
                        findViewById<TextView>(R.id.tv_left_heart_rate).text = it.data.hr.toString()
                    }
                    // Breathing rate is checked on its own, so 0 shows "--" even when a heart rate
                    // is present.
                    if (it.data.br == 0) {
                        findViewById<TextView>(R.id.tv_left_respiratory_rate).text = "--"
                    } else {
                        findViewById<TextView>(R.id.tv_left_respiratory_rate).text =
                            it.data.br.toString()
                    }
                    findViewById<DRTextView>(R.id.tv_left_is_in_bed).visibility =
                        if (it.data.hr == 0) View.INVISIBLE else View.VISIBLE
                    findViewById<ImageView>(R.id.iv_left_foot).imageTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(activity, if (it.data.hr == 0) R.color.white else R.color.themeColor))
                    // Both panel backgrounds get the same fixed color on every message for this
                    // side, whatever the readings.
                    findViewById<LinearLayout>(R.id.left_heart_ll).setBackgroundColor(
                        Color.parseColor(
                            "#FDF6EB"
                        )
                    )
                    findViewById<LinearLayout>(R.id.left_breath_ll).setBackgroundColor(
                        Color.parseColor(
                            "#FDF6EB"
                        )
                    )
                }
                if (it.machineEntityPartCode.contains("right")) {
                    // The right column follows the same rules as the left one.
                    if (it.data.hr == 0) {
                        findViewById<TextView>(R.id.tv_right_heart_rate).text = "--"
                    } else {
                        findViewById<TextView>(R.id.tv_right_heart_rate).text =
                            it.data.hr.toString()
                    }
                    if (it.data.br == 0) {
                        findViewById<TextView>(R.id.tv_right_respiratory_rate).text = "--"
                    } else {
                        findViewById<TextView>(R.id.tv_right_respiratory_rate).text = it.data.br.toString()
                    }
                    findViewById<DRTextView>(R.id.tv_right_is_in_bed).visibility =
                        if (it.data.hr == 0) View.INVISIBLE else View.VISIBLE
                    findViewById<ImageView>(R.id.iv_right_foot).imageTintList =
                        ColorStateList.valueOf(ContextCompat.getColor(activity, if (it.data.hr == 0) R.color.white else R.color.themeColor))
                    findViewById<LinearLayout>(R.id.right_heart_ll).setBackgroundColor(
                        Color.parseColor(
                            "#FDF6EB"
                        )
                    )
                    findViewById<LinearLayout>(R.id.right_breath_ll).setBackgroundColor(
                        Color.parseColor(
                            "#FDF6EB"
                        )
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addOnMqttCallback in onCreated, so callbacks stop once the activity is
        // destroyed.
        MqttManager.removeOnMqttCallback(this)
    }

}
