/*
 * Runs the second step of adding or replacing a gateway. It finds devices on the local network
 * over mDNS and lists them. When the user taps bind, it opens a TCP socket to that device, sends a
 * fixed request frame and reads the gateway code from the reply. The code is then registered with
 * the server. In add mode the flow ends on the device's main screen; in change mode the screen
 * waits for the gateway to come online, either through an MQTT topic or by polling the server
 * every 10 s. Socket callbacks, a coroutine timeout and an executor thread share isBindDevice,
 * isOnline and searchCount.
 */
package com.rentevia.config_wifi.activity.manjia

import com.alibaba.android.arouter.facade.annotation.Route
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.clj.fastble.utils.HexUtil
import com.rentevia.config_wifi.R
import com.rentevia.config_wifi.activity.ScanWifiListActivity
import com.rentevia.config_wifi.activity.change.ManJiaGatewayChangeStep1Activity
import com.rentevia.config_wifi.activity.change.ManJiaGatewayChangeWorkActivity
import com.rentevia.config_wifi.adapter.ManJiaAdapter
import com.rentevia.config_wifi.bean.BindGatewayBean
import com.rentevia.config_wifi.bean.ManJiaDeviceBean
import com.rentevia.config_wifi.net.Api
import com.rentevia.config_wifi.utils.ManJiaSocketManager
import com.rentevia.manjia.activity.ManJiaMainActivity
import com.google.gson.Gson
import com.kongzue.dialog.v3.WaitDialog
import com.mxchip.jmdns.JmdnsAPI
import com.mxchip.jmdns.JmdnsListener
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.showToast
import com.cylezo.common.utils.timer
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.equalsIgnoreCase
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.rentevia_common.ktx.putString2Sp
import com.cylezo.rentevia_common.mqtt.MqttManager
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack
import com.cylezo.uikit.UITitleView
import com.cylezo.uikit.dialog.DRTipsDialog
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray

/**
 * 蔓甲网关配网2
 *
 */
@Route(path = "/config_wifi/ManJiaConfigWifiStep2Activity")
class ManJiaGatewayConfigWifiStep2Activity : BaseActivity(), MqttManager.OnMqttCallback, JmdnsListener, ManJiaSocketManager.OnConfigListener {

    //是否在绑定设备
    @Volatile
    private var isBindDevice = false
    /**
     * Set only by the MQTT path in handleMqttData and read on the executor thread in checkGateway
     * to stop polling.
     */
    private var isOnline = false
    /**
     * Topic subscribed in connectMqtt; onNotify drops messages from any other topic.
     */
    private var topic: String? = null
    private var isChangeGateway = false
    private var ssid: String = ""
    private var psw: String = ""
    private var machineCode: String? = null
    private lateinit var manJiaAdapter: ManJiaAdapter
    private lateinit var jmdnsAPI: JmdnsAPI
    private val items = ArrayList<ManJiaDeviceBean>()
    private var mGatewayMac = ""
    /**
     * Code taken from the 03eb reply in onData and reused by both online checks and by the change
     * screen they open.
     */
    private var newGateWayCode = ""
    private var animator: ValueAnimator? = null
    private var executor: ScheduledExecutorService? = null
    /**
     * Polling period in seconds, also used as the initial delay of checkGateway.
     */
    private var timeouts = 10L
    private var searchTotalCount = 4


    companion object {
        /**
         * The extra keys must match the ones read in onCreated; machineCode is only passed through
         * to ManJiaGatewayChangeStep1Activity.
         */
        fun actionStart(ssid: String, psw: String, isChangeGateway: Boolean = false, machineCode: String?) {
            ARouter.getInstance()
                .build("/config_wifi/ManJiaConfigWifiStep2Activity")
                .withString("WIFI_SSID", ssid)
                .withString("WIFI_PSW", psw)
                .withBoolean("IS_CHANGE_GATEWAY", isChangeGateway)
                .withString("MACHINE_CODE", machineCode)
                .navigation()
        }
    }


    override fun getContentLayout(): Int = R.layout.activity_manjia_gateway_config_wifi_step_2


    override fun onCreated(savedInstanceState: Bundle?) {
        initRecyclerView()
        jmdnsAPI = JmdnsAPI(activity)
        ssid = intent.getStringExtra("WIFI_SSID").orEmpty()
        psw = intent.getStringExtra("WIFI_PSW").orEmpty()
        machineCode = intent.getStringExtra("MACHINE_CODE")
        isChangeGateway = intent.getBooleanExtra("IS_CHANGE_GATEWAY", false)
        mGatewayMac = getStringBySp("GATEWAY_MAC")
        // In add mode the stored MAC is cleared, so onJmdnsFind never marks a device as the
        // current gateway or moves it to the front.
        if (!isChangeGateway)mGatewayMac = ""

        findViewById<TextView>(R.id.tv_tag).visibility = if (!isChangeGateway) View.VISIBLE else View.GONE
        // Discovery starts right away; each batch of results comes back through onJmdnsFind.
        findDevice()
        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick {
            isQuit()
        }
        if (isChangeGateway) {
            findViewById<UITitleView>(R.id.titleView).setTitle(getString(R.string.change_gateway))
        } else {
            findViewById<UITitleView>(R.id.titleView).setTitle(getString(R.string.add_gateway))
        }
        startAnim()
        // Registers for socket callbacks; onDestroy removes the listener and closes the socket.
        ManJiaSocketManager.addOnConfigListener(this)
    }


    private fun isQuit() {
        DRTipsDialog.Builder(activity)
            .setTitle("提示")
            .setMessage("现在退出将会中断配网，导致设备绑定失效，确定要退出吗？")
            .setNegativeButton(R.string.cancel) {

            }.setPositiveButton(R.string.confirm) {
                // On confirm, the earlier screens of the flow are closed along with this one, so
                // the user does not land back in the middle of it.
                ActivityAndFragmentStack.finishActivity(ScanWifiListActivity::class.java)
                ActivityAndFragmentStack.finishActivity(ManJiaGatewayReadyWorkActivity::class.java)
                ActivityAndFragmentStack.finishActivity(ManJiaGatewayChangeWorkActivity::class.java)
                ActivityAndFragmentStack.finishActivity(ManJiaGatewayConfigWifiStep1Activity::class.java)
                finish()
            }.build().show(supportFragmentManager, "")
    }


    private fun initRecyclerView() {
        manJiaAdapter = ManJiaAdapter(R.layout.item_manjia_device, items)
        findViewById<RecyclerView>(R.id.rv_manjia).adapter = manJiaAdapter
        manJiaAdapter.setOnItemChildClickListener { adapter, view, position: Int ->
            when (view.id) {
                R.id.btn_bind -> {
                    WaitDialog.show(activity, "正在绑定设备")
                    // The flag is set before the timer starts. timeout() reports a failure only if
                    // no connect failure or 03eb reply has cleared it within 12 s.
                    isBindDevice = true
                    timeout()
                    connectTcp(position)
                }
            }
        }
    }

    /**
     * Connects to the IP from the mDNS record of the tapped row; the result arrives in
     * onConnectSuccess or onConnectSocketFail.
     */
    private fun connectTcp(position: Int) {
        val bean = items[position]
        ManJiaSocketManager.connect(bean.deviceIP, 3000, bean.deviceMac)
    }


    private fun findDevice() {
        jmdnsAPI.startMdnsService("_easylink._tcp.local.", this)
    }


    override fun onJmdnsFind(devices: JSONArray) {
        // Each entry is parsed with Gson. Entries whose deviceMac is already listed are skipped,
        // so repeated discovery rounds do not duplicate rows.
        for (i in 0 until devices.length()) {
            val data = devices.get(i).toString()
            val bean = Gson().fromJson(data, ManJiaDeviceBean::class.java)
            var findBean: ManJiaDeviceBean? = null
            for (items in items) {
                if (items.deviceMac == bean.deviceMac) {
                    findBean = items
                    break
                }
            }
            if (null == findBean) {
                bean.gatewayChange = isChangeGateway
                var position = i
                // For example, "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF" and matches a stored
                // "aabbccddeeff" regardless of case; that row is flagged and inserted at index 0.
                if (bean.deviceMac.replace(":", "").equalsIgnoreCase(mGatewayMac)) {
                    bean.currentGateway = true
                    position = 0
                }
                items.add(position, bean)
                // The adapter is refreshed on the UI thread because this callback is not tied to
                // it.
                runOnUiThread {
                    manJiaAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Teardown stops discovery, the animation, both listeners, the socket and the polling
        // executor.
        jmdnsAPI.stopMdnsService()
        stopAnim()
        MqttManager.removeOnMqttCallback(this)
        ManJiaSocketManager.removeConfigListener(this)
        ManJiaSocketManager.close()
        executor?.shutdown()
    }

    override fun onClick(v: View?) {

    }

    override fun onConnectSocketFail() {
        // Clearing the flag keeps the 12 s timeout from reporting a second failure after this one.
        isBindDevice = false
        WaitDialog.dismiss()
        ManJiaGatewayConfigFailActivity.actionStart()
    }

    override fun onConnectSuccess() {
        // Waits 500 ms after connecting before sending the request frame; the reply is parsed in
        // onData.
        timer(500) {
            ManJiaSocketManager.sendMassage(gatewayMac())
        }
    }

    /**
     * 解析网关返回数据，命令字为03eb时取出网关编码并绑定
     */
    override fun onData(byteArray: ByteArray, wifiMac: String) {
        // The reply is hex-encoded, two characters per byte. Characters 22–25 are bytes 11–12,
        // checked against "03eb". Characters 6–21 are bytes 3–10, an 8-byte gateway code of 16 hex
        // characters. A reply must be longer than 26 characters, so at least 14 bytes.
        val s = HexUtil.encodeHexStr(byteArray)
        if (s.length > 26) {
            val s1 = s.substring(22, 26)
            if (s1 == "03eb") {
                newGateWayCode = s.substring(6, 22)
                isBindDevice = false
                bindDevice(newGateWayCode, wifiMac)
            }
        }
    }


    /**
     * The mac parameter receives the gateway code parsed from the socket reply.
     */
    private fun bindDevice(mac: String, wifiMac: String) {
        val bindGatewayBean = BindGatewayBean()
        bindGatewayBean.machineInfoNo = "mj-gateway"
        bindGatewayBean.familyId = getIntBySp("FAMILY_ID")
        bindGatewayBean.code = mac
        bindGatewayBean.name = "智能网关"
        // Colons are stripped, which is the same form saved as GATEWAY_MAC and compared in
        // onJmdnsFind.
        bindGatewayBean.wifiMac = wifiMac.replace(":","")
        bindGatewayBean.setNewGatewayChange(isChangeGateway)
        val configBean = BindGatewayBean.ConfigBean()
        configBean.wifiName = (getStringBySp("WIFI_SSID"))
        bindGatewayBean.config = configBean
        RetrofitHelper.getInstance().create(Api::class.java).bindDevice(
            RetrofitHelper.Params2RequestBody().buildObject(
                bindGatewayBean
            )
        ).compose(RxSchedulers.ioToMain()).subscribe({
            showToast(it.message)
            if (it.isOk) {
                if (isChangeGateway) {
                    // Resetting the counter gives this replacement the full searchTotalCount polls
                    // before checkGateway gives up.
                    searchCount = 0
                    initMqtt(it.obj.getCode())
                } else {
                    // The saved MAC is what a later change flow uses to mark the current gateway
                    // in the list.
                    putString2Sp("GATEWAY_MAC", bindGatewayBean.wifiMac)
                    EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                    WaitDialog.dismiss()
                    ManJiaMainActivity.actionStart(
                        it.obj.code,
                        it.obj.name.orEmpty(),
                        it.obj.id.toString(),
                        "mj-gateway",
                        bindGatewayBean.wifiMac
                    )
                    ActivityAndFragmentStack.finishActivity(ScanWifiListActivity::class.java)
                    ActivityAndFragmentStack.finishActivity(ManJiaGatewayReadyWorkActivity::class.java)
                    ActivityAndFragmentStack.finishActivity(ManJiaGatewayChangeWorkActivity::class.java)
                    ActivityAndFragmentStack.finishActivity(ManJiaGatewayConfigWifiStep1Activity::class.java)
                    finish()
                }
            } else {
                // On a rejected bind the socket is dropped, but the screen stays so the user can
                // tap bind again.
                WaitDialog.dismiss()
                ManJiaSocketManager.disconnect()
            }
        }, {
            it.printStackTrace()
            showToast(R.string.net_error)
            WaitDialog.dismiss()
            ManJiaSocketManager.disconnect()
        })
    }

    /**
     * 检查网关是否在线
     */
    private fun checkGatewayOnline() {
        // An OK reply with data true opens the change screen. An OK reply with false counts one
        // attempt in searchCount. A network error counts nothing.
        RetrofitHelper.getInstance().create(Api::class.java).checkGatewayOnline(newGateWayCode)
            .compose(RxSchedulers.ioToMain()).subscribe({
                if (it.isOk) {
                    if (it.getData()) {
                        WaitDialog.dismiss()
                        executor?.shutdown()
                        ManJiaGatewayChangeStep1Activity.actionStart(newGateWayCode, machineCode)
                    } else {
                        searchCount++
                    }
                }
            }, {
                it.printStackTrace()
                showToast(R.string.net_error)
            })
    }

    /**
     * Both the MQTT subscription and the HTTP polling run at once; whichever first reports online
     * opens ManJiaGatewayChangeStep1Activity.
     */
    private fun initMqtt(gatewayCode: String) {
        MqttManager.addOnMqttCallback(this)
        connectMqtt("/mj/device-online/gateway/${gatewayCode}")
        checkGateway()
    }

    /**
     * 接收mqtt数据
     */
    override fun onNotify(topic: String, byteArray: ByteArray) {
        if (this.topic == topic) {
            handleMqttData(byteArray)
        }
    }

    /**
     * 订阅topic
     */
    private fun connectMqtt(subTopic: String) {
        topic = subTopic
        MqttManager.subTopic(topic!!, 1)
    }

    /**
     * 解析数据
     */
    private fun handleMqttData(byteArray: ByteArray) {
        // fastjson's getIntValue yields 0 for a missing key, so a message without onlineState is
        // treated as offline.
        val data = String(byteArray)
        val jsonObject = JSON.parseObject(data)
        if (1 == (jsonObject.getIntValue("onlineState"))) {
            isOnline = true
            executor?.shutdown()
            WaitDialog.dismiss()
            ManJiaGatewayChangeStep1Activity.actionStart(newGateWayCode, machineCode)
        }
    }


    /**
     * Fixed request frame sent after the socket connects; onData looks for the matching 03eb
     * command in the reply.
     */
    fun gatewayMac(): ByteArray {
        return byteArrayOf(
            0x2A,
            0x0D,
            0x01,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x03,
            Integer.valueOf("EB", 16).toByte(),
            0x00,
            Integer.valueOf("EF", 16).toByte(),
            0x23
        )
    }

    private fun startAnim() {
        // Any running animator is cancelled first so repeated calls never leave two rotations
        // running.
        stopAnim()
        val animator = ValueAnimator.ofFloat(0f, 360f)
        animator.run {
            // A repeat count of -1 loops forever: one full linear turn every 3000 ms until
            // stopAnim cancels it.
            repeatCount = -1
            duration = 3000
            interpolator = LinearInterpolator()
            addUpdateListener() {
                var animatedValue = it.animatedValue as Float
                findViewById<ImageView>(R.id.iv_loading).rotation = animatedValue
            }
            start()
        }
        this.animator = animator
    }

    private fun stopAnim() {
        animator?.cancel()
    }

    private fun checkGateway() {
        // The first tick comes after 10 s, then one every timeouts seconds. If each poll answers
        // "offline" before the next tick, searchCount reaches 4 by the 40 s tick and the 50 s tick
        // reports failure. The executor also stops as soon as isOnline becomes true.
        executor =
            Executors.newScheduledThreadPool(1)
        executor?.scheduleAtFixedRate({
            if (isOnline) {
                executor?.shutdown()
            } else if (searchCount >= searchTotalCount) {
                WaitDialog.dismiss()
                ManJiaSocketManager.disconnect()
                showToast("更换失败, 请重新操作")
                executor?.shutdown()
            } else {
                checkGatewayOnline()
            }
        }, 10, timeouts, TimeUnit.SECONDS)
    }

    @Volatile
    private var searchCount = 0


    private fun timeout() {
        // Bound to lifecycleScope, so the timeout is dropped if the activity is destroyed before
        // the 12 s delay ends.
        lifecycleScope.launch {
            delay(12000)
            if (isBindDevice) {
                WaitDialog.dismiss()
                ManJiaSocketManager.disconnect()
                showToast("更换失败, 请重新操作")
            }
        }
    }
}
