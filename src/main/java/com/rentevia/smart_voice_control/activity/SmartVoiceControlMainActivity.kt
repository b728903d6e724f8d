/*
 * Shows the control screen for one voice device. It reads the device fields that actionStart
 * passes through ARouter, builds music and text tabs in a ViewPager2, and starts three listeners
 * side by side: a Wi-Fi broadcast receiver, an MQTT subscription on the family's device-state
 * topic, and the JdDeviceListPresenter callback. MQTT messages update the global NETWORK_AVAILABLE
 * and ONLINE_AVAILABLE flags. The first device list from the presenter selects the matching device
 * and sets DEVICE_FIND. onCreated must run initReceiver and initMqtt before onDestroy, which
 * undoes both.
 */
package com.rentevia.smart_voice_control.activity

import android.content.IntentFilter
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.rentevia.smart_voice_control.R
import com.rentevia.smart_voice_control.fragment.MusicMainFragment
import com.rentevia.smart_voice_control.fragment.TextMainFragment
import com.rentevia.smart_voice_control.receiver.NetReceiver
import com.rentevia.smart_voice_control.utils.NetworkUtil
import com.rentevia.smart_voice_control.utils.WifiChecker
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.judian.support.jdplay.api.data.JdDeviceInfo
import com.judian.support.jdplay.sdk.JdDeviceListContract
import com.judian.support.jdplay.sdk.JdDeviceListPresenter
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.mqtt.MqttManager
import com.cylezo.uikit.UITitleView
import kotlinx.android.synthetic.main.activity_smart_voice_control_main.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Route(path = "/voice/SmartVoiceControlMainActivity")
class SmartVoiceControlMainActivity : BaseActivity(), JdDeviceListContract.View,MqttManager.OnMqttCallback{
    /**
     * Created in onCreated, receiving this activity for both arguments; device-list updates come
     * back through onJdDeviceInfoChange.
     */
    private lateinit var mPresenter: JdDeviceListPresenter
    private lateinit var mReceiver: NetReceiver
    /**
     * Topic subscribed in connectMqtt; onNotify drops messages on any other topic. Null until
     * initMqtt runs.
     */
    private var topic: String? = null
    /**
     * Tab titles indexed by ViewPager2 position, so their order and length must match items: index
     * 0 is the music fragment and index 1 the text fragment.
     */
    private var controlType: MutableList<String> = arrayListOf("音乐", "文本")
    private var machineCode: String = ""
    private var deviceId: String = ""
    private var deviceName: String = ""
    private var onlineStatus: Int = -1
    private var mDeviceIp: String = ""
    val items = ArrayList<Fragment>()
    private var familyId: Int = -1

    companion object {

        fun actionStart(
            machineCode: String,
            deviceName: String,
            deviceId: String,
            deviceNo: String,
            onlineStatus: Int,
            deviceIp: String
        ) {
            ARouter.getInstance()
                .build("/voice/SmartVoiceControlMainActivity")
                .withString("MACHINE_CODE", machineCode)
                .withString("DEVICE_NAME", deviceName)
                .withString("DEVICE_ID", deviceId)
                .withString("DEVICE_NO", deviceNo)
                .withInt("device_status", onlineStatus)
                .withString("device_ip",deviceIp)
                .navigation()
        }
    }

    /**
     * The MQTT connection callbacks only defer to the interface defaults; this screen reacts only
     * to onNotify.
     */
    override fun onConnectFail() {
        super.onConnectFail()
    }

    override fun onConnected() {
        super.onConnected()
    }

    override fun onConnecting() {
        super.onConnecting()
    }

    override fun onDisconnect() {
        super.onDisconnect()
    }

    override fun onReconnectTimeout() {
        super.onReconnectTimeout()
    }

    override fun onSubTopicFail() {
        super.onSubTopicFail()
    }

    override fun onSubTopicSuccess() {
        super.onSubTopicSuccess()
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_smart_voice_control_main
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // Missing extras fall back to empty strings, or -1 for the status, so later code never
        // sees null.
        machineCode = intent.getStringExtra("MACHINE_CODE") ?: ""
        deviceName = intent.getStringExtra("DEVICE_NAME") ?: ""
        deviceId = intent.getStringExtra("DEVICE_ID") ?: ""
        onlineStatus = intent.getIntExtra("device_status", -1)
        mDeviceIp = intent.getStringExtra("device_ip") ?: ""

        myLog("jddev",machineCode)
        mPresenter = JdDeviceListPresenter(this, this)
        // NETWORK_AVAILABLE is global and starts false, so this warning shows unless a
        // reportProperty MQTT message earlier in this process set it true.
        if (!NETWORK_AVAILABLE){
            showToast("请将手机和设备连接到同一个WIFI")
        }
        // Only logs the same-Wi-Fi check result; it changes no state.
        myLog("是否处于同一个wifi",WifiChecker.isSameWifiNetwork(getActivity(),mDeviceIp))
        titleView.setTitle(deviceName)
        titleView.setLeftIvResAndOnClick {
            finish()
        }
        titleView.setRightIvResAndOnClick(R.mipmap.ic_setting) {
            SmartVoiceSetting.actionStart(machineCode, deviceName, deviceId)
        }
        // Only status 0 shows the offline icon, so the -1 default shows the online one, while the
        // fragments below are told the device is online only for status 1.
        if (onlineStatus == 0) {
            img.setImageResource(R.mipmap.device_socket_offline)
        } else {
            img.setImageResource(R.mipmap.device_socket_online)
        }
        initViewPager()
        initReceiver()
        initMqtt()
    }

    private fun initViewPager() {
        // Cleared first so a second call doesn't append duplicate fragments.
        items.clear()
        items.add(MusicMainFragment(deviceId, machineCode, onlineStatus==1))
        items.add(TextMainFragment(deviceId, machineCode, onlineStatus==1))
        // createFragment hands back the prebuilt instances from items instead of creating new
        // ones.
        viewPager2.adapter = object : FragmentStateAdapter(getActivity()) {
            override fun getItemCount(): Int {
                return items.size
            }

            override fun createFragment(position: Int): Fragment {
                return items[position]
            }
        }
        viewPager2.isUserInputEnabled = true
        // Runs after the adapter is set, since TabLayoutMediator.attach needs an adapter on the
        // ViewPager2.
        initTab()
    }

    private fun initTab() {
        val tab = TabLayoutMediator(
            tabLayout, viewPager2
        ) { tab, position ->
            tab.setCustomView(R.layout.tablayout_item)
            // Non-null because setCustomView was just called on this tab.
            val view = tab.customView!!
            val title = view.findViewById<TextView>(R.id.tv_top_item)
            title.text = controlType[position]
        }
        tab.attach()

        // Selected tabs get white bold 14sp text and unselected ones grey normal 14sp text;
        // reselecting a tab leaves its styling as is.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
           override fun onTabSelected(tab: TabLayout.Tab?) {
                // item 选中事件
                tab?.customView?.findViewById<TextView>(R.id.tv_top_item)?.isSelected =
                    true

                val tabTextView =
                    tab?.getCustomView()!!.findViewById<TextView>(R.id.tv_top_item)
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                // The getColor overload taking a theme exists from API 23 (M); older devices use
                // the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tabTextView.setTextColor(
                        resources!!.getColor(
                            R.color.white,
                            null
                        )
                    )
                } else {
                    tabTextView.setTextColor(
                        resources!!.getColor(
                            R.color.white
                        )
                    )
                }
                tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                tabTextView.invalidate()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // item 没被选中
                tab?.customView?.findViewById<TextView>(R.id.tv_top_item)?.isSelected =
                    false

                val tabTextView =
                    tab?.getCustomView()!!.findViewById<TextView>(R.id.tv_top_item)
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tabTextView.setTextColor(
                        resources!!.getColor(
                            R.color.cor_828285,
                            null
                        )
                    )
                } else {
                    tabTextView.setTextColor(
                        resources!!.getColor(
                            R.color.cor_828285
                        )
                    )
                }
                tabTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                tabTextView.invalidate()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                //重复选中事件
            }
        })

    }

    /**
     * Filled from the first non-empty device list; later updates are ignored while it holds
     * entries.
     */
    private val deviceList = ArrayList<JdDeviceInfo>()
    override fun onJdDeviceInfoChange(infos: List<JdDeviceInfo>) {
        Log.d("onJdDeviceInfoChange:", "onJdDeviceInfoChange")
        try {
            // Example: a first callback with 3 devices fills the list and triggers getDeviceInfo,
            // and a second callback is skipped. An empty first list leaves size 0, so the next
            // callback still gets through.
            if (deviceList.size == 0) {
                deviceList.addAll(infos)
                // getDeviceInfo shows a dialog, so it is posted to the UI thread.
                runOnUiThread { getDeviceInfo() }
            }
        } catch (e: Exception) {
            // Errors are only logged; the list keeps whatever was already added.
            Log.d("onJdDeviceInfoChange:", e.message ?: "")
        }
    }

    private fun getDeviceInfo() {
        WaitDialog.show(this, "正在加载数据，请稍候")
        // lifecycleScope ties the one-second wait and the lookup to this activity's lifecycle.
        lifecycleScope.launch {
            delay(1000)
            deviceList.forEach {
                // Each entry's uuid is compared with the machine code from the intent. On a match
                // the device is selected and the global DEVICE_FIND flag is set; this method only
                // ever sets it true.
                if (it.uuid == machineCode) {
                    mPresenter.selectDevice(machineCode)
                    DEVICE_FIND = true
                }
            }
            WaitDialog.dismiss()
        }
    }

    /**
     * Wi-Fi广播 Start
     */
    private fun initReceiver(){
        // The receiver is given the device IP from the intent.
        mReceiver = NetReceiver(mDeviceIp)
        val intentFilter = IntentFilter().apply {
            addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        }
        // Registered here and unregistered in onDestroy; mReceiver is lateinit, so onDestroy
        // relies on this having run.
        registerReceiver(mReceiver, intentFilter)
    }
    /**
     * Wi-Fi广播 End
     */

    /**
     * Mqtt Start
     */
    private fun initMqtt(){
        // The callback is added before subscribing so the first message on the topic reaches
        // onNotify.
        MqttManager.addOnMqttCallback(this)
        familyId = getIntBySp("FAMILY_ID")
        // Example: a stored family id of 12 subscribes to /mj/device-state/family/12.
        connectMqtt("/mj/device-state/family/$familyId")
    }

    override fun onNotify(topic: String, byteArray: ByteArray) {
        super.onNotify(topic, byteArray)
        // Only messages on the topic this screen subscribed to are handled.
        if (this.topic == topic) {
            handleMqttData(byteArray)
        }
    }

    private fun connectMqtt(subTopic: String) {
        this.topic = subTopic
        // QoS 1 asks for at-least-once delivery, so a message may arrive more than once;
        // handleMqttData only overwrites flags, so a repeat gives the same result.
        MqttManager.subTopic(this.topic!!, 1)
    }

    private fun handleMqttData(message: ByteArray) {
        // Decoded with the platform default charset; parse errors from parseObject are not caught
        // here.
        val mqttMessageStr = String(message)
        val jsonObj = JSON.parseObject(mqttMessageStr)
        val type = jsonObj.getString("type")
        // reportProperty compares the IP the device reports with this phone's route address from
        // NetworkUtil. onlineState 1 marks the device online and any other value offline. Other
        // message types change nothing.
        if (type == "reportProperty") {
            val ip = jsonObj.getString("ip")
            val intranetSameNetwork = NetworkUtil.getEthernetRouteIpAddress(this)
            NETWORK_AVAILABLE = ip == intranetSameNetwork
        }else if (type == "onlineState") {
            val onlineState = jsonObj.getIntValue("onlineState")
            ONLINE_AVAILABLE = onlineState == 1
        }
    }
    /**
     * Mqtt End
     */

    override fun onDestroy() {
        super.onDestroy()
        // Undoes initMqtt and initReceiver.
        MqttManager.removeOnMqttCallback(this)
        unregisterReceiver(mReceiver)
    }

    override fun onClick(v: View) {
    }
}
