/*
 * Shows a mattress device's Wi-Fi status. On creation it starts a 60 000 ms timeout timer,
 * registers for MQTT messages and sticky EventBus online-state events, and then requests the Wi-Fi
 * state from the server. The values shown come only from an MQTT message whose code is
 * "t10RtWiFiDataNotify": handleMqttData stops the timer, fills the text views and picks a signal
 * icon. If the timer fires first, the request fails or an offline event arrives, an offline icon
 * and message are shown instead. onDestroy cancels the timer and removes both registrations.
 */
package com.cylezo.device.t10Mattress.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.cylezo.blackadjust.net.BlackAdjusApi
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.Utils
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.putString2Sp
import com.cylezo.rentevia_common.ktx.timer
import com.cylezo.rentevia_common.mqtt.MqttManager
import com.cylezo.device.R
import com.cylezo.device.t10Mattress.bean.WifiStateBean
import com.cylezo.t10blelibrary.event.T10OnlineState
import com.cylezo.uikit.UITitleView
import java.util.Timer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 描述:    设备wifi信息查看界面
 */
@Route(path = "/moduleDevice/WifiDetectionActivity")
class WifiDetectionActivity : BaseActivity() ,MqttManager.OnMqttCallback{

    /**
     * Pending timeout, or null when none is pending. Each path that reaches a final result (data,
     * request error, offline) calls stopTimer so the timeout text cannot overwrite that result.
     */
    private var timer: Timer? = null

    private var machineCode = ""
    override fun getContentLayout(): Int? {
        return R.layout.activity_wifi_detection
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        if (EventBus.getDefault().isRegistered(this).not()) {
            EventBus.getDefault().register(this)
        }

        // The key matches the extra set in actionStart. The !! throws if the activity is opened
        // without it.
        machineCode = intent.getStringExtra("machineCode")!!

        findViewById<UITitleView>(R.id.title_view).setTitle("设备网络信息")
        findViewById<UITitleView>(R.id.title_view).setLeftIvResAndOnClick {
            finish()
        }

        // The timer and the MQTT callback are set up before the request, so a reply or timeout
        // that follows the request is not missed.
        startTimer()
        MqttManager.addOnMqttCallback(this)
        getWifiState()

    }

    /**
     * Because the subscription is sticky, the last posted T10OnlineState is delivered during
     * register(), so a device that is already offline shows the offline state at once. Only
     * offline events act; an online event does not restart the timer or the request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun deviceIsOnlineState(event: T10OnlineState) {

        if(event.isOnline.not()){
            stopTimer()
            runOnUiThread {
                findViewById<ImageView>(R.id.wifi_img).setImageResource(R.mipmap.offline)
                findViewById<TextView>(R.id.wifi_level_tv).text = "设备已离线"
                findViewById<TextView>(R.id.wifi_name).text = "--"
                findViewById<TextView>(R.id.wifi_rssi).text = "--"
                findViewById<TextView>(R.id.wifi_strength).text = "--"
                findViewById<TextView>(R.id.wifi_lost).text = "--"
                findViewById<TextView>(R.id.wifi_ip).text = "--"
                findViewById<TextView>(R.id.wifi_mac).text = "--"
            }
        }

    }

    private fun getWifiState(){
        RetrofitHelper.getInstance().create(BlackAdjusApi::class.java).getWifiState(machineCode)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                // The HTTP result is only evaluated here and nothing is displayed; the screen
                // waits for the MQTT notification.
                it.isOk()
            },{
                // On a request error the timer is cancelled so this failure text stays on screen.
                it.printStackTrace()
                findViewById<ImageView>(R.id.wifi_img).setImageResource(R.mipmap.offline)
                findViewById<TextView>(R.id.wifi_level_tv).text = "检测超时或设备不支持"
                stopTimer()
            })

    }

    override fun onNotify(topic: String, byteArray: ByteArray) {
        super.onNotify(topic, byteArray)
        handleMqttData(byteArray)
    }

    @Suppress("DEPRECATION")
    private fun handleMqttData(byteArray: ByteArray) {

        // Each MQTT message from any topic reaches this method. The payload is parsed twice:
        // fastjson reads the nested object and org.json reads the code.
        val str =  String(byteArray)


        val obj = JSON.parseObject(str)
        // optString gives "" when code is absent, so unrelated messages fall through the when and
        // are ignored.
        val code = JSONObject(str).optString("code")

        when(code){
            "t10RtWiFiDataNotify"->{
                stopTimer()
                myLog("WifiDetectionActivity:${str}")
                // Maps the "obj" field to WifiStateBean; every displayed value is read from its
                // state.
                val wifiState = obj.getObject("obj", WifiStateBean::class.java)
                myLog("WifiDetectionActivity:${wifiState}")

                runOnUiThread {
                    "t10_config_wifi".putString2Sp(wifiState.state.wlanName)
                    findViewById<TextView>(R.id.wifi_name).text = wifiState.state.wlanName
                    findViewById<TextView>(R.id.wifi_rssi).text = wifiState.state.rssi
                    findViewById<TextView>(R.id.wifi_strength).text = wifiState.state.rssiPercent
                    findViewById<TextView>(R.id.wifi_lost).text = wifiState.state.lossRate
                    findViewById<TextView>(R.id.wifi_ip).text = wifiState.state.ip
                    findViewById<TextView>(R.id.wifi_mac).text = Utils.buildMac(wifiState.state.mac)

                    // Good maps to icon level 4, Normal to 3, Weak to 2 and VeryWeak to 1. The
                    // tips view is shown only for Weak, VeryWeak and unknown values; any other
                    // value, such as "", gets the level 1 icon with the weak text.
                    when(wifiState.state.discription){
                        "Normal" ->{
                            findViewById<ImageView>(R.id.wifi_img).setImageResource(R.mipmap.wifi_level3)
                            findViewById<TextView>(R.id.wifi_level_tv).text = "信号正常"
                            findViewById<TextView>(R.id.wifi_level_tips).visibility = View.GONE
                        }
                        "Weak"->{
                            findViewById<ImageView>(R.id.wifi_img).setImageResource(R.mipmap.wifi_level2)
                            findViewById<TextView>(R.id.wifi_level_tv).text = "信号弱"
                            findViewById<TextView>(R.id.wifi_level_tips).visibility = View.VISIBLE
                        }
                        "Good"->{
                            findViewById<ImageView>(R.id.wifi_img).setImageResource(R.mipmap.wifi_level4)
                            findViewById<TextView>(R.id.wifi_level_tv).text = "信号强"
                            findViewById<TextView>(R.id.wifi_level_tips).visibility = View.GONE
                        }
                        "VeryWeak"->{
                            findViewById<ImageView>(R.id.wifi_img).setImageResource(R.mipmap.wifi_level1)
                            findViewById<TextView>(R.id.wifi_level_tv).text = "信号很弱"
                            findViewById<TextView>(R.id.wifi_level_tips).visibility = View.VISIBLE
                        }else->{
                        findViewById<ImageView>(R.id.wifi_img).setImageResource(R.mipmap.wifi_level1)
                        findViewById<TextView>(R.id.wifi_level_tv).text = "信号弱"
                        findViewById<TextView>(R.id.wifi_level_tips).visibility = View.VISIBLE
                    }
                    }
                }
            }
        }
    }

    private fun startTimer(){
        // Cancels any earlier timer first so only one timeout is ever pending.
        stopTimer()
        // The block runs off the main thread on the timer, so view updates go through
        // runOnUiThread.
        timer = timer(60 * 1000L) {
            runOnUiThread {
                findViewById<ImageView>(R.id.wifi_img).setImageResource(R.mipmap.offline)
                findViewById<TextView>(R.id.wifi_level_tv).text = "检测超时或设备不支持"
            }
        }

    }
    private fun stopTimer(){
        timer?.cancel()
        timer = null
    }

    /**
     * Removing the timer, the EventBus subscription and the MQTT callback here keeps late events
     * from touching views of a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopTimer()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        MqttManager.removeOnMqttCallback(this)
    }

    override fun onClick(v: View?) {

    }

    companion object{
        fun actionStart(machineCode: String){
            ARouter.getInstance()
                .build("/moduleDevice/WifiDetectionActivity")
                .withString("machineCode",machineCode)
                .navigation()
        }
    }
    }
