/*
 * Runs a two-page smart bedside screen for one machine code, tying view-model requests, an MQTT
 * subscription and a connectivity banner together. On create it reads MACHINE_CODE, builds two
 * BedSideFragment pages switched by left_btn and right_btn, registers for MQTT callbacks and
 * requests the load config. Each resume asks VMBedside for device info and the topic, and a topic
 * emission subscribes to it. Messages on that topic mark the link as alive, while a repeating
 * timer shows top_bar when none arrived since its previous tick. onDestroy undoes the callback,
 * subscription, timer and EventBus registration.
 */
package com.rentevia.smart_bedside.activity

import android.os.Bundle
import android.view.View

import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.rentevia.smart_bedside.R
import com.rentevia.smart_bedside.bean.LoadConfigBean
import com.rentevia.smart_bedside.fragment.BedSideFragment
import com.rentevia.smart_bedside.viewmodel.VMBedside
import com.cylezo.common.utils.timer
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.mqtt.MqttManager
import com.cylezo.event.eventbus.UnBindEvent

import java.util.Timer

import kotlinx.android.synthetic.main.activity_bed_side.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/smart_bedside/BedSideActivity")
class BedSideActivity : BaseActivity(), MqttManager.OnMqttCallback {
    private val vmBedside by viewModels<VMBedside>()
    val fragments = ArrayList<Fragment>()

    /**
     * Read from the MACHINE_CODE extra before initView, because the fragments and the settings
     * screen are given this value; it stays empty when the extra is absent.
     */
    private var machineCode: String = ""
    private var loadConfigBean = LoadConfigBean()
    /**
     * Liveness flag: handleMqttData sets it, and the timer reads and then clears it; both writes
     * run inside runOnUiThread.
     */
    private var isConnectWifi = true


    override fun getContentLayout(): Int {
        return R.layout.activity_bed_side
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        machineCode = intent.getStringExtra("MACHINE_CODE") ?: ""
        myLog("machineCode:$machineCode")
        initView()
        MqttManager.addOnMqttCallback(this)
        // Observers are attached after this request; it still works because LiveData hands its
        // latest value to an observer once the activity is started.
        vmBedside.loadConfig(machineCode)
        addRequestListener()
        startCheckWifiStatusTimer()
    }

    private fun addRequestListener() {
        vmBedside.requestLoadConfigBean.observe(this) {
            if (it != null) {
                myLog(it.message.toString())
                loadConfigBean = it
            }
        }
        vmBedside.mTopic.observe(this) {
            if (it == null) return@observe
            // Only the first entry's topic is used; a later emission, for example after another
            // resume, replaces the stored topic and subscribes again.
            val topic = it.obj[0].topic
            connectMqtt(topic)
        }
    }

    private fun initView() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        titleView.setTitle(getString(R.string.smart_side))
        titleView.setLeftIvResAndOnClick { finish() }
        titleView.setRightIvResAndOnClick(R.mipmap.ele_ic_setting) {
            ARouter.getInstance()
                .build("/smart_bedside/BedSideSettingActivity")
                .withString("MACHINE_CODE", machineCode)
                .navigation()
        }
        initFragment()
        // Both buttons and page selection go through setIndicatorState, which is the only way
        // pages change, since swiping is disabled below.
        left_btn.setOnClickListener {
            setIndicatorState(0)
        }
        right_btn.setOnClickListener {
            setIndicatorState(1)
        }

        vmBedside.mDeviceInfo.observe(this) {
            it?.let {
                titleView.setTitle(it.obj.name)
            }
        }
    }

    private fun initFragment() {
        fragments.clear()
        val fragment1 = BedSideFragment(positionTag = 0, machineCode = machineCode)
        val fragment2 = BedSideFragment(positionTag = 1, machineCode = machineCode)
        fragments.add(fragment1)
        fragments.add(fragment2)
        viewpager.isUserInputEnabled = false
        // The adapter hands back the instances kept in fragments instead of creating new ones, so
        // the page count follows that list.
        viewpager.adapter = object : FragmentStateAdapter(activity) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

        }
        viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                setIndicatorState(position)
            }

        })
    }

    /**
     * Restyles the two buttons for the chosen page and moves the pager there with animation; any
     * position other than 0 or 1 is ignored.
     */
    private fun setIndicatorState(position: Int) {
        when (position) {
            0 -> {
                left_btn.setTextColor(resources.getColor(R.color.white, null))
                right_btn.setTextColor(resources.getColor(R.color.gray, null))
                left_btn.setBackgroundResource(R.drawable.indicator_left_check_bg)
                right_btn.setBackgroundResource(R.drawable.indicator_right_bg)
                viewpager.setCurrentItem(position, true)
            }
            1 -> {
                left_btn.setTextColor(resources.getColor(R.color.gray, null))
                right_btn.setTextColor(resources.getColor(R.color.white, null))
                right_btn.setBackgroundResource(R.drawable.indicator_right_check_bg)
                left_btn.setBackgroundResource(R.drawable.indicator_left_bg)
                viewpager.setCurrentItem(position, true)
            }
        }
    }


    override fun onClick(v: View?) {
    }

    override fun onNotify(topic: String, byteArray: ByteArray) {
        super.onNotify(topic, byteArray)
        // this.topic stays null until connectMqtt runs, so messages arriving before a topic is
        // known never match.
        if (this.topic == topic) {
            handleMqttData(byteArray)
        }
    }

    private fun handleMqttData(byteArray: ByteArray) {
        val data = String(byteArray)
        val jsonObject = JSON.parseObject(data)
        myLog("handleMqttData：${jsonObject.toJSONString()}")
        // Any parsed message counts as proof of connectivity: the banner is hidden and the flag
        // set, so the next timer tick keeps it hidden.
        runOnUiThread {
            top_bar.visibility = View.GONE
            isConnectWifi = true
        }
        val code = jsonObject.getString("code")
        when (code) {
            "smartBedScreenRtStateUpdateNotify" -> {

            }
        }
    }

    private var timerOutTimer: Timer? = null
    private fun startCheckWifiStatusTimer() {
        //延时10秒开始，间隔60秒
        timerOutTimer?.cancel()
        // Example: ticks at 10s, 70s and 130s; a message at 15s sets the flag, and the 70s tick
        // hides the bar and clears it; with no message before 130s, the bar is shown.
        timerOutTimer = timer(10000, 60000) {
            myLog("定时器执行了：$isConnectWifi")
            runOnUiThread {

                // The flag is checked and then cleared, so the bar appears only when a whole
                // interval passes without handleMqttData setting it again.
                top_bar.visibility = if (!isConnectWifi) View.VISIBLE else View.GONE
                isConnectWifi = false
            }

        }
    }

    private fun stopCheckWifiStatusTimer() {
        timerOutTimer?.cancel()
        timerOutTimer = null
    }

    /**mqtt*/
    private var topic: String? = null
    /**
     * Stores the subscribed topic so onNotify can filter by it and onDestroy can unsubscribe it.
     */
    private fun connectMqtt(subTopic: String) {
        topic = subTopic
        MqttManager.subTopic(topic, 1)
    }

    /**
     * Any UnBindEvent posted on EventBus closes this screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishActivity(event: UnBindEvent) {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Requested on every resume, so the title and the MQTT topic refresh when the user comes
        // back from the settings screen.
        vmBedside.getDeviceInfo(machineCode)
        vmBedside.getTopic(machineCode)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tears down everything onCreated and initView registered, so no callback, subscription,
        // timer tick or event reaches the destroyed activity.
        MqttManager.removeOnMqttCallback(this)
        MqttManager.unsubTopic(topic)
        stopCheckWifiStatusTimer()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }
}
