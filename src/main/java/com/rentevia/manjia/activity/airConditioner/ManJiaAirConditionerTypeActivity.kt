/*
 * Lists air conditioner brands fetched from the server. When one is tapped, it opens the code
 * configuration screen with the chosen entry plus the device MAC, room name and room id it
 * received. The adapter is created before the fetch starts and is handed the same mutable list
 * that the fetch later fills.
 */
package com.rentevia.manjia.activity.airConditioner

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.manjia.R
import com.rentevia.manjia.activity.ManJiaConfigCodeActivity
import com.rentevia.manjia.adapter.AdapterAcType
import com.rentevia.manjia.bean.AcTypeBean
import com.rentevia.manjia.net.ManJiaApi
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.uikit.UITitleView

@Route(path = "/ManJia/ManJiaAirConditionerTypeActivity")
class ManJiaAirConditionerTypeActivity : BaseActivity() {

    private var deviceMac = ""
    private var roomName = ""
    /**
     * Stays -1 when the ROOM_ID extra is absent, and is passed on unchanged.
     */
    private var roomId = -1

    private lateinit var adapterAcType: AdapterAcType
    /**
     * Backing list shared with the adapter; the click handler's position indexes into it.
     */
    private val mAcTypeList: MutableList<AcTypeBean.DataBean> = ArrayList()

    companion object {
        fun actionStart(deviceMac: String, roomId: Int, roomName: String) {
            ARouter.getInstance()
                .build("/ManJia/ManJiaAirConditionerTypeActivity")
                .withString("deviceMac", deviceMac)
                .withString("roomName", roomName)
                .withInt("ROOM_ID", roomId)
                .navigation()
        }
    }

    override fun getContentLayout(): Int {
        return R.layout.activity_manjia_air_conditioner_type
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        deviceMac = intent.getStringExtra("deviceMac") ?: ""
        roomName = intent.getStringExtra("roomName") ?: ""
        roomId = intent.getIntExtra("ROOM_ID", -1)
        findViewById<UITitleView>(R.id.title_view).setTitle("选择空调品牌")
        findViewById<UITitleView>(R.id.title_view).setLeftIvResAndOnClick {
            finish()
        }
        initRecyclerView()
        getAcType()
        // The list is filled only in the asynchronous callback, so a tap can reach only items
        // already shown.
        adapterAcType.setOnItemClickListener { adapter, view, position ->
            ManJiaConfigCodeActivity.actionStart(deviceMac, roomName,roomId, mAcTypeList[position])
        }
    }

    private fun initRecyclerView() {
        adapterAcType = AdapterAcType()
        findViewById<RecyclerView>(R.id.air_conditioner_type_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.air_conditioner_type_list).adapter = adapterAcType
        adapterAcType.setNewData(mAcTypeList)
    }

    private fun getAcType() {
        RetrofitHelper.getInstance().create(ManJiaApi::class.java).getAcType()
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                // Appends rather than replaces, then calls setNewData again so the adapter redraws
                // the grown list; on an error the stack trace is printed and the list stays as it
                // was.
                mAcTypeList.addAll(it.data)
                adapterAcType.setNewData(mAcTypeList)
            }, { error ->
                error.printStackTrace()
            })
    }

    /**
     * Empty; taps on this screen go through the adapter's item listener instead.
     */
    override fun onClick(v: View?) {
    }

}
