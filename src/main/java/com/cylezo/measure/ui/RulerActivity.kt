/*
 * Takes five body measurements from a ruler device whose MAC address arrives in the "deviceMac"
 * extra. The measureInfos list, the measureIcon images and the five-column grid all use the same
 * index order, and the position field marks the entry being measured. Stabilized readings reach
 * onDataCallback through ICDeviceManager, and assignment writes each one into the current entry
 * and moves position on; tapping a grid item moves position to that item instead. The next button
 * hands the list to MeasureRulerRequestActivity and is enabled once checkIsCompleted finds every
 * value filled.
 */
package com.cylezo.measure.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.galvilio.icdevicemanager.ICDeviceManager
import cn.galvilio.icdevicemanager.model.data.ICRulerData
import cn.galvilio.icdevicemanager.model.device.ICDevice
import cn.galvilio.icdevicemanager.model.other.ICConstant
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig

import com.cylezo.common.base.BaseActivity
import com.cylezo.common.utils.loge
import com.cylezo.common.widget.DRTextView
import com.cylezo.measure.R
import com.cylezo.measure.adapter.AdapterMeasureInfo
import com.cylezo.measure.bean.MeasureInfo
import com.cylezo.measure.listener.OnDataCallback
import com.cylezo.measure.widget.IconFontTextView

import java.util.ArrayList

class RulerActivity : BaseActivity() {

    /**
     * Sketch images in the same order as measureInfos, so measureIcon[i] shows entry i.
     */
    private val measureIcon = arrayListOf(
            R.mipmap.zhinengchi_jiankuang,
            R.mipmap.zhinengchi_peple_yaowei,
            R.mipmap.zhinengchi_people_shoubiwei,
            R.mipmap.zhienngchi_people_jinggao,
            R.mipmap.zhinengchi_bowei
    )

    private lateinit var adapterMeasureInfo: AdapterMeasureInfo
    private lateinit var measureInfos: ArrayList<MeasureInfo>

    /**
     * Index of the entry being measured; assignment only increments it and reads it modulo 5,
     * while an item click sets it to the clicked index.
     */
    private var position = 0

    private var mac: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ruler)
        init()
        setListener()
        initSDK()
    }

    private fun init() {

        // getStringExtra returns a nullable value that is assigned to a non-null String, so the
        // intent must carry deviceMac or this line throws.
        mac = intent.getStringExtra("deviceMac")
        Log.e("Txxyyy", "mac:" + mac)
        findViewById<TextView>(R.id.tv_title).text = "围度测量"

        // Only the first entry starts as MEASUREING, which matches position 0; every value starts
        // empty, and checkIsCompleted counts an empty value as not yet measured.
        measureInfos = arrayListOf(
                MeasureInfo(
                        getString(R.string.jiankuan),
                        "",
                        MeasureInfo.MeasureStatus.MEASUREING,
                        getString(R.string.cm),
                        getString(R.string.icon_jiankuan)
                ),
                MeasureInfo(
                        getString(R.string.yaowei),
                        "",
                        MeasureInfo.MeasureStatus.MEASURE_WAIT,
                        getString(R.string.cm),
                        getString(R.string.icon_yaowei)
                ),
                MeasureInfo(
                        getString(R.string.tunwei),
                        "",
                        MeasureInfo.MeasureStatus.MEASURE_WAIT,
                        getString(R.string.cm),
                        getString(R.string.icon_tunwei)
                ),
                MeasureInfo(
                        getString(R.string.jinggao),
                        "",
                        MeasureInfo.MeasureStatus.MEASURE_WAIT,
                        getString(R.string.cm),
                        getString(R.string.icon_jinggao)
                ),
                MeasureInfo(
                        getString(R.string.bowei),
                        "",
                        MeasureInfo.MeasureStatus.MEASURE_WAIT,
                        getString(R.string.cm),
                        getString(R.string.icon_bowei)
                )
        )

        adapterMeasureInfo =
                AdapterMeasureInfo(
                        R.layout.item_measure_info,
                        measureInfos
                )

        findViewById<RecyclerView>(R.id.rv_measure_info).layoutManager = GridLayoutManager(this, 5)
        findViewById<RecyclerView>(R.id.rv_measure_info).adapter = adapterMeasureInfo
    }

    private fun setListener() {

        findViewById<IconFontTextView>(R.id.iftv_back).setOnClickListener {
            finish()

        }
        adapterMeasureInfo.setOnItemClickListener { adapter, view, position ->
            // 当前测量项有值则标记完成，否则回到等待
            measureInfos.forEach {
                if (it.measureStatus == MeasureInfo.MeasureStatus.MEASUREING) {
                    if (it.value.isEmpty()) {
                        it.measureStatus = MeasureInfo.MeasureStatus.MEASURE_WAIT
                    } else {
                        it.measureStatus = MeasureInfo.MeasureStatus.MEASURE_COMPLETE
                    }
                }
            }
            measureInfos[position].measureStatus = MeasureInfo.MeasureStatus.MEASUREING
            findViewById<ImageView>(R.id.iv_sketch_map).setImageResource(measureIcon[position])
            this@RulerActivity.position = position
            adapterMeasureInfo.notifyDataSetChanged()
        }
        findViewById<DRTextView>(R.id.tv_next).setOnClickListener {

            val resultIntent = Intent(this, MeasureRulerRequestActivity::class.java)
            // The list is passed as a Serializable extra, which MeasureRulerRequestActivity casts
            // back to ArrayList<MeasureInfo>.
            resultIntent.putExtra("MEASURE_REQUEST", measureInfos)
            startActivity(resultIntent)

        }
    }

    private fun initSDK() {
        val config = ICDeviceManagerConfig()
        config.context = applicationContext
        // The delegate is set before the manager is initialized and before the device is added, so
        // data reported for that device goes to onDataCallback.
        ICDeviceManager.shared().setDelegate(onDataCallback)
        ICDeviceManager.shared().initMgrWithConfig(config)

        val device = ICDevice()
        device.macAddr = mac
        ICDeviceManager.shared().addDevice(device, object : ICConstant.ICAddDeviceCallBack {
            override fun onCallBack(icDevice: ICDevice?, code: ICConstant.ICAddDeviceCallBackCode?) {
                // The add result is only logged; the !! throws if the callback gives a null code.
                loge(code!!)
            }
        })
    }

    private val onDataCallback = object : OnDataCallback() {
        override fun onReceiveRulerData(device: ICDevice?, data: ICRulerData?) {
            super.onReceiveRulerData(device, data)
            if (device != null && data != null) {
                loge(
                        "${device.macAddr}: ruler alarm_clock_anim :${data.distance_cm}\t${data.partsType}\t${data.time}\t${data.isStabilized}"
                )
                // Readings that are not stabilized are only logged, so a value is written only
                // once the ruler reports a settled distance.
                if (data.isStabilized) {
                    assignment(data.distance_cm)
                }

            }
        }

    }

    // 写入当前项的测量值并切换到下一项
    private fun assignment(cm: Double) {
        // Example: with position 4, the reading goes into entry 4, entry 0 becomes MEASUREING and
        // its icon is shown, and position becomes 5; the next reading then targets entry 0 again,
        // because 5 % 5 is 0.
        measureInfos[position % 5].value = cm.toString()
        measureInfos[position % 5].measureStatus = MeasureInfo.MeasureStatus.MEASURE_COMPLETE
        measureInfos[(position + 1) % 5].measureStatus = MeasureInfo.MeasureStatus.MEASUREING
        findViewById<ImageView>(R.id.iv_sketch_map).setImageResource(measureIcon[(position + 1) % 5])
        position++
        adapterMeasureInfo.notifyDataSetChanged()
        if (checkIsCompleted()) {
            // The button is only ever enabled here, once all five values are non-empty; nothing in
            // this class disables it again.
            findViewById<DRTextView>(R.id.tv_next).isEnabled = true
        }
    }

    private fun checkIsCompleted(): Boolean {
        // Returns true only when no value is empty; an empty list would also give true.
        var isCompleted = true
        measureInfos.forEach {
            if (it.value.isEmpty()) {
                isCompleted = false
            }
        }
        return isCompleted
    }

}
