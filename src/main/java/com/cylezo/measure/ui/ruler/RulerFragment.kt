/*
 * Guides a user through five body-circumference readings taken with a Bluetooth tape ruler. The
 * five items are held in measureInfos, shown by adapterMeasureInfo and paired by index with
 * measureIcon, and position marks the item that receives the next reading. init builds the list,
 * setListener wires navigation and reselection, and initSDK registers onDataCallback and adds the
 * device by mac, in that order, since the callback and listeners use the list and adapter. Each
 * stabilized reading goes through assignment, which fills the current item, advances to the next
 * and enables the next button once every item has a value.
 */
package com.cylezo.measure.ui.ruler

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.galvilio.icdevicemanager.ICDeviceManager
import cn.galvilio.icdevicemanager.model.data.ICRulerData
import cn.galvilio.icdevicemanager.model.device.ICDevice
import cn.galvilio.icdevicemanager.model.other.ICConstant
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig

import com.cylezo.common.base.BaseFragment
import com.cylezo.common.utils.Utils
import com.cylezo.common.utils.loge
import com.cylezo.common.widget.DRTextView
import com.cylezo.measure.R
import com.cylezo.measure.adapter.AdapterMeasureInfo
import com.cylezo.measure.bean.MeasureInfo
import com.cylezo.measure.listener.OnDataCallback
import com.cylezo.measure.ui.measurerulerrequest.MeasureRulerRequestActivity
import com.cylezo.measure.widget.IconFontTextView


class RulerFragment : BaseFragment() {

    private lateinit var measureInfos: ArrayList<MeasureInfo>
    private lateinit var adapterMeasureInfo: AdapterMeasureInfo
    /**
     * Ranges from 0 to 4; changed only by assignment and by reselecting a completed item.
     */
    private var position = 0 // 列表位置, 正在测量的项
    private var mac = ""

    /**
     * Index-aligned with measureInfos: entry i is the sketch shown while item i is being measured.
     */
    private val measureIcon = arrayListOf(R.mipmap.zhinengchi_jiankuang, R.mipmap.zhinengchi_peple_yaowei,
        R.mipmap.zhinengchi_people_shoubiwei, R.mipmap.zhienngchi_people_jinggao,
        R.mipmap.zhinengchi_bowei)

    companion object {
        fun newInstance() = RulerFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {

        return inflater.inflate(R.layout.fragment_ruler, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
        setListener()
        initSDK()
    }

    private fun init() {
        if (mac.length == 17) {
            mac = requireActivity().intent.getStringExtra("deviceMac") ?: ""
        } else {
            mac = Utils.buildMac(requireActivity().intent.getStringExtra("deviceMac"))
        }

        requireView().findViewById<TextView>(R.id.tv_title).text = "围度测量"
        // The first item starts as MEASUREING and the rest wait, matching position's initial value
        // of 0.
        measureInfos = arrayListOf(
            MeasureInfo(getString(R.string.jiankuan), "", MeasureInfo.MeasureStatus.MEASUREING, getString(R.string.cm), getString(R.string.icon_jiankuan)),
            MeasureInfo(getString(R.string.yaowei), "", MeasureInfo.MeasureStatus.MEASURE_WAIT, getString(R.string.cm), getString(R.string.icon_yaowei)),
            MeasureInfo(getString(R.string.tunwei), "", MeasureInfo.MeasureStatus.MEASURE_WAIT, getString(R.string.cm), getString(R.string.icon_tunwei)),
            MeasureInfo(getString(R.string.jinggao), "", MeasureInfo.MeasureStatus.MEASURE_WAIT, getString(R.string.cm), getString(R.string.icon_jinggao)),
            MeasureInfo(getString(R.string.bowei), "", MeasureInfo.MeasureStatus.MEASURE_WAIT, getString(R.string.cm), getString(R.string.icon_bowei))
        )

        adapterMeasureInfo = AdapterMeasureInfo(R.layout.item_measure_info, measureInfos)
        requireView().findViewById<RecyclerView>(R.id.rv_measure_info).apply {
            // Five columns lay the five items out in a single row.
            layoutManager = GridLayoutManager(requireActivity(), 5)
            adapter = adapterMeasureInfo
        }
    }

    private fun setListener() {
        requireView().findViewById<IconFontTextView>(R.id.iftv_back).setOnClickListener {
            popFragment()
        }

        // Only completed items can be picked again. The item currently being measured goes back to
        // waiting if it has no value, or to complete if it has one, and the picked item takes
        // over. Example: items 0 and 1 done, item 2 measuring with no value; tapping item 0 sets
        // item 2 to waiting and position to 0. The next reading then overwrites item 0 and moves
        // on to item 1, which becomes MEASUREING again even though it already has a value.
        adapterMeasureInfo.setOnItemClickListener { _, _, position ->
            if (measureInfos[position].measureStatus == MeasureInfo.MeasureStatus.MEASURE_COMPLETE) {
                for (info in measureInfos) {
                    if (info.measureStatus == MeasureInfo.MeasureStatus.MEASUREING)
                        if (info.getValue().isEmpty()) {
                            info.measureStatus = MeasureInfo.MeasureStatus.MEASURE_WAIT
                        } else {
                            info.measureStatus = MeasureInfo.MeasureStatus.MEASURE_COMPLETE
                        }
                }
                measureInfos[position].measureStatus = MeasureInfo.MeasureStatus.MEASUREING
                val iv = requireView().findViewById<ImageView>(R.id.iv_sketch_map)
                iv.setImageResource(measureIcon[position])
                this.position = position // 设置当前测量的项目
                adapterMeasureInfo.notifyDataSetChanged()
            }
        }

        // Stays disabled until assignment finds every item filled, then passes the whole list on
        // to the request screen.
        requireView().findViewById<DRTextView>(R.id.tv_next).setOnClickListener {
            val intent = Intent(requireActivity(), MeasureRulerRequestActivity::class.java)
            intent.putExtra("MEASURE_REQUEST", measureInfos)
            startActivity(intent)
        }
    }

    private fun initSDK() {
        val config = ICDeviceManagerConfig()
        config.context = requireActivity().applicationContext
        // The delegate is set before the manager is initialised and before the device is added, so
        // readings from the added device reach onDataCallback.
        ICDeviceManager.shared().delegate = onDataCallback
        ICDeviceManager.shared().initMgrWithConfig(config)

        val device = ICDevice()
        device.macAddr = mac  //需要添加的设备mac地址
        Log.e("Txxyyy", "mac:$mac")
        ICDeviceManager.shared().addDevice(device, object : ICConstant.ICAddDeviceCallBack {
            override fun onCallBack(device: ICDevice?, callBackCode: ICConstant.ICAddDeviceCallBackCode?) {
                //回调添加设备的状态
                loge(callBackCode!!)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the delegate set in initSDK and stops scanning once the views that assignment
        // writes to are gone.
        ICDeviceManager.shared().delegate = null
        ICDeviceManager.shared().stopScan()
    }

    /**
     * Stores the reading as text, so 32.5 becomes "32.5", and marks the current item complete.
     * Below index 4 it moves position to the next item and shows that item's sketch. At index 4
     * position stays put, so further readings overwrite the last item.
     */
    private fun assignment(cm: Double) {
        measureInfos[position].setValue(cm.toString())
        measureInfos[position].measureStatus = MeasureInfo.MeasureStatus.MEASURE_COMPLETE
        if (position < 4) {
            measureInfos[position + 1].measureStatus = MeasureInfo.MeasureStatus.MEASUREING
            val iv = requireView().findViewById<ImageView>(R.id.iv_sketch_map)
            iv.setImageResource(measureIcon[position + 1])
            position++
        }
        adapterMeasureInfo.notifyDataSetChanged()
        // The next button is enabled only here, after a reading has filled the last empty item.
        if (checkIsCompleted()) {
            requireView().findViewById<DRTextView>(R.id.tv_next).isEnabled = true
        }
    }

    // Stable ruler readings fill the item currently being measured
    private val onDataCallback = object : OnDataCallback() {
        override fun onReceiveRulerData(device: ICDevice?, data: ICRulerData?) {
            super.onReceiveRulerData(device, data)
            if (device != null && data != null) {
                loge(device.macAddr + ": ruler alarm_clock_anim :" + data.distance_cm + "\t" + data.partsType + "\t" + data.time + "\t" + data.isStabilized)
                // Only stabilized readings count. The bound keeps position inside the five-item
                // list.
                if (data.isStabilized && position < 5) {
                    assignment(data.distance_cm)
                }
            }
        }
    }

    /**
     * Returns false at the first item with an empty value and true when every item has one.
     */
    private fun checkIsCompleted(): Boolean {
        var flag = true
        for (info in measureInfos) {
            if (info.getValue().isEmpty()) {
                flag = false
                break
            }
        }
        return flag
    }
}
