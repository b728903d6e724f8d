/*
 * Shows live readings for one part of a machine and keeps them current from MQTT messages. create
 * reads the machine code and part mac from the arguments, registers this fragment with EventBus
 * and MqttManager, builds the horizontal list and replays the last cached message. Each matching
 * payload is parsed from UTF-8 JSON into T11MqttDataBean and passed to setUi only when its part
 * code equals partMac. setUi rewrites the status texts and the gasbagValues list shared with the
 * adapter, and onDestroyView removes both registrations.
 */
package com.cylezo.t11.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.cylezo.common.widget.DRTextView
import com.cylezo.rentevia_common.mqtt.MqttManager
import com.cylezo.t11.R
import com.cylezo.t11.adapter.GasbagAdapter
import com.cylezo.t11.bean.event.VoltageUISwitch
import com.cylezo.t11.bean.mqtt.T11MqttDataBean
import com.cylezo.t11.cons.Cons

import kotlin.text.Charsets

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RealTimeMonitoringFragment : BaseFragment(), MqttManager.OnMqttCallback {
    private var mac = ""
    private var partMac = ""

    override fun setLayout(): Int {
        return R.layout.fragment_real_time_montitoring
    }

    override fun create(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        // Both arguments are required: a missing MACHINE_CODE or PART_MAC makes the !! throw
        // during create.
        mac = requireArguments().getString("MACHINE_CODE")!!
        partMac = requireArguments().getString("PART_MAC")!!
        MqttManager.addOnMqttCallback(this)
        // The adapter must exist before getLastData, because a cached message reaches setUi, which
        // uses the lateinit gasbagAdapter.
        initRecycleView()
        //从缓存中取到数据执行一次
        getLastData()

    }

    /**
     * The topic is looked up by partMac in Cons.macAndTopic; with no mapping or no cached message
     * the view keeps its defaults until a live message arrives.
     */
    private fun getLastData() {
        val topic = Cons.macAndTopic[partMac]
        topic?.let {
            val lastMessage = MqttManager.getLastMessage(it)
            if (lastMessage != null) {
                handleMqttData(lastMessage)
            }
        }
    }

    override fun setListener() {

    }

    override fun onNotify(topic: String, byteArray: ByteArray) {
        super.onNotify(topic, byteArray)
        // The payload is handled once for each entry of Cons.topics equal to the incoming topic;
        // with no list, every message is ignored.
        if (Cons.topics != null) {
            for (s in Cons.topics!!) {
                if (topic == s) {
                    handleMqttData(byteArray)
                }
            }
        }
    }

    private fun handleMqttData(byteArray: ByteArray) {
        //The value of this message as a String
        val content = String(
            byteArray,
            Charsets.UTF_8
        )
        // obj can be null, and the part-code check drops messages for other parts that share the
        // same topic.
        val objBean = JSON.parseObject(content, T11MqttDataBean::class.java).obj
        if (objBean != null && objBean.machineEntityPartCode == partMac) {
            val data = objBean.data
            setUi(data)
        }
    }

    /**
     * Starts as seven zeros, and the adapter holds this same list instance, so updates must change
     * it in place rather than assign a new list.
     */
    private val gasbagValues = arrayListOf(0, 0, 0, 0, 0, 0, 0)


    private lateinit var gasbagAdapter: GasbagAdapter
    private fun initRecycleView() {
        gasbagAdapter = GasbagAdapter(R.layout.item_gasbag, gasbagValues)
        requireView().findViewById<RecyclerView>(R.id.rv_gas_bag).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_gas_bag).adapter = gasbagAdapter
    }

    /**
     * hr below 60 is shown as low, 60 to 100 inclusive as normal and anything above as high, so
     * 100 is normal and 101 is high.
     */
    private fun setUi(it: T11MqttDataBean.ObjBean.DataBean) {
        requireView().findViewById<DRTextView>(R.id.drtv_heart_rate_status).text =
            if (it.hr < 60) {
                "偏低"
            } else if (it.hr in 60..100) {
                "正常"
            } else {
                "偏高"
            }

        // br uses the same scheme with 12 to 20 inclusive as normal, so 11 is low and 21 is high.
        requireView().findViewById<DRTextView>(R.id.drtv_respiratory_rate).text =
            if (it.br < 12) {
                "偏低"
            } else if (it.br in 12..20) {
                "正常"
            } else {
                "偏高"
            }
        requireView().findViewById<TextView>(R.id.tv_heart_rate).text = it.hr.toString()
        requireView().findViewById<TextView>(R.id.tv_respiratory_rate).text = it.br.toString()
        // Zero maps to the no string and any other value, negative included, to yes; the next line
        // works the same way for mov.
        requireView().findViewById<TextView>(R.id.tv_da_han).text =
            if (it.sn == 0) getString(R.string.no) else getString(R.string.yes)
        requireView().findViewById<TextView>(R.id.tv_ti_dong).text =
            if (it.mov == 0) getString(R.string.no) else getString(R.string.yes)
        // ss equal to 0 selects li_chuang and any other value selects zai_chuang.
        requireView().findViewById<TextView>(R.id.tv_zaichuang_or_lichuang).text =
            getString(
                if (it.ss == 0) {
                    R.string.li_chuang
                } else {
                    R.string.zai_chuang
                }
            )
        // When hn is null the previous bar values stay on screen instead of being cleared.
        if (it.hn != null) {
            gasbagValues.clear()
            gasbagValues.addAll(it.hn)
            gasbagAdapter.notifyDataSetChanged()
        }

    }

    /**
     * Each VoltageUISwitch event flips ll_test_content between VISIBLE and GONE; an INVISIBLE
     * state also becomes VISIBLE.
     */
    @Subscribe
    fun voltageUiSwitch(voltageUISwitch: VoltageUISwitch) {
        requireView().findViewById<LinearLayout>(R.id.ll_test_content).visibility =
            if (requireView().findViewById<LinearLayout>(R.id.ll_test_content).visibility == View.VISIBLE) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    /**
     * Removing both registrations here keeps EventBus events and MQTT callbacks from calling
     * requireView after the view is gone, when it would throw.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        MqttManager.removeOnMqttCallback(this)
    }
}
