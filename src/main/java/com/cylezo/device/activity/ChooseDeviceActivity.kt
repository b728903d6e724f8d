/*
 * Lets the user pick one bound device and then opens the TS3Page Flutter page with that device and
 * the report's pressure values. The "qc" extra supplies a Ts3ReportQcBean and the "content" extra
 * a JSON list of devices, which back the adapter. A tap selects a single row by index in pos.
 * Confirm either closes the screen when nothing is chosen or posts a GoToFlutterPageEvent carrying
 * the chosen row's data. getDevicesUseList refills the same list from the server for the family id
 * kept in shared preferences.
 */
package com.cylezo.device.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cylezo.common.bean.Ts3ReportQcBean
import com.cylezo.common.event.GoToFlutterPageEvent
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.bean.BindDeviceBean
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.device.R
import com.cylezo.device.adapter.ChooseDeviceAdapter
import com.cylezo.device.net.DeviceApi

import kotlinx.android.synthetic.main.activity_choose_device.*

/**
 *描述:选择设备
 */
@Route(path = "/moduleDevice/ChooseDeviceActivity")
class ChooseDeviceActivity : BaseActivity() {
    private lateinit var mAdapter: ChooseDeviceAdapter
    // Index of the selected row in datas; -1 means no selection yet.
    private var pos = -1
    private var datas = arrayListOf<BindDeviceBean.Content>()
    var ts3ReportQcBean: Ts3ReportQcBean = Ts3ReportQcBean()
    var machineCode = ""

    override fun getContentLayout(): Int? {
        return R.layout.activity_choose_device
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        title_view.setTitle("选择设备")

        // The launching intent must carry "qc"; the non-null cast throws when it is absent.
        ts3ReportQcBean = intent.getSerializableExtra("qc") as Ts3ReportQcBean
        val type = object : TypeToken<ArrayList<BindDeviceBean.Content>>() {}.type
        // The TypeToken keeps the element type so Gson builds Content objects instead of generic
        // maps.
        datas = Gson().fromJson(intent.getStringExtra("content") ?: "", type)
        // 初始化列表
        mAdapter = ChooseDeviceAdapter(datas)
        choose_device_rv.layoutManager = LinearLayoutManager(this)
        choose_device_rv.adapter = mAdapter

        //设置空布局
        val layoutInflater = LayoutInflater.from(this)
        val view = layoutInflater.inflate(R.layout.item_choose_device_empty, null, false)
        mAdapter.setEmptyView(view)
        // 添加列表监听
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (pos != position) {
                // Single selection: tapping the row already chosen does nothing, otherwise every
                // other row is unchecked and the whole list is redrawn.
                mAdapter.clearOtherChecked(position)
                pos = position
                adapter.notifyDataSetChanged()
            }
        }

        //设置确认按钮
        btn_confirm.setOnClickListener(this)

        //设置标题监听
        title_view.setLeftIvResAndOnClick {
            finish()
        }
    }

    override fun onClick(v: View?) {
        // 选择完成
        if (pos < 0) {
            // Confirming with nothing chosen just closes the screen.
            finish()
        } else {
            // 选择完成
            val map = hashMapOf<String, Any>(
                "shoulder" to ts3ReportQcBean.shoulderPsv.toInt(),
                "back" to ts3ReportQcBean.backPsv.toInt(),
                "waist" to ts3ReportQcBean.loinPsv.toInt(),
                "thigh" to ts3ReportQcBean.hamPsv.toInt(),
                "calf" to ts3ReportQcBean.crusPsv.toInt(),
                "buttocks" to ts3ReportQcBean.buttocksPsv.toInt(),
                "bluetoothName" to datas[pos].bluetoothName,
                "deviceMac" to datas[pos].code,
                "deviceName" to datas[pos].name,
                "isPc" to false,
                "isRelease" to true
            )
            // The cast always succeeds because HashMap implements MutableMap; this screen stays
            // open after posting the event.
            postEvent(GoToFlutterPageEvent("",
                "TS3Page", map as MutableMap<String, Any>))
        }
    }

    // Replaces the list only on result code "OK" and shows Confirm only when that list is
    // non-empty. Any other code empties the adapter and hides Confirm, and a request error is only
    // printed.
    private fun getDevicesUseList() {
        RetrofitHelper.getInstance().create(DeviceApi::class.java)
            .getDevicesUseLists(getIntBySp("FAMILY_ID"))
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.code == "OK") {
                    // datas is the same list the adapter and pos index into, so it is cleared and
                    // refilled in place.
                    datas.clear()
                    datas.addAll(it.obj.content)
                    mAdapter.setNewData(datas)
                    btn_confirm.visibility = if (datas.isNotEmpty()) View.VISIBLE else View.GONE
                } else {
                    mAdapter.setNewData(null)
                    btn_confirm.visibility = View.GONE
                }
                mAdapter.notifyDataSetChanged()
            }, {
                it.printStackTrace()
            })
    }
}
