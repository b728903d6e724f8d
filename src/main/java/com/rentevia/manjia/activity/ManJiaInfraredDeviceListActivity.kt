/*
 * Lists the infrared remotes already added under a device, room and family, loading them page by
 * page from ManJiaApi into a RecyclerView. onResume reloads from page 0. The adapter's load-more
 * callback advances page and fetches the next page, which is appended to the shared items list the
 * adapter displays. Tapping a remote opens a custom-control or air-conditioner screen chosen by
 * its code. A long press asks for confirmation before unbinding the remote through the server.
 */
package com.rentevia.manjia.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentevia.manjia.R
import com.rentevia.manjia.activity.airConditioner.ManJiaAirConditionerControlActivity
import com.rentevia.manjia.adapter.AdapterInfraredChildDevices
import com.rentevia.manjia.bean.InfraredChildDevicesBean
import com.rentevia.manjia.net.ManJiaApi
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.showToast
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.base.NewBaseBean
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.uikit.UITitleView
import com.cylezo.uikit.dialog.DRTipsDialog
import org.greenrobot.eventbus.EventBus

@Route(path = "/ManJia/ManJiaInfraredDeviceListActivity")
class ManJiaInfraredDeviceListActivity : BaseActivity() {
    /**
     * Zero-based page index sent to the server. It is rolled back by one when a load fails, so the
     * next load-more asks for the same page again.
     */
    private var page = 0
    private var size = 20
    private lateinit var adapterInfraredChildDevices: AdapterInfraredChildDevices
    private var roomId: Int = -1
    private var familyId: Int = -1
    private var deviceMac: String = ""
    /**
     * This is the same list instance the adapter renders, so it is changed in place and followed
     * by notifyDataSetChanged rather than replaced.
     */
    var items = ArrayList<InfraredChildDevicesBean.DataBean.ContentBean>()

    override fun onCreated(savedInstanceState: Bundle?) {
        roomId = intent.getIntExtra("ROOM_ID", -1)
        familyId = intent.getIntExtra("FAMILY_ID", -1)
        deviceMac = intent.getStringExtra("DEVICE_MAC") ?: ""
        adapterInfraredChildDevices = AdapterInfraredChildDevices(R.layout.item_room_device, items)
        findViewById<RecyclerView>(R.id.infrared_device_list).adapter =
            adapterInfraredChildDevices
        // The page is advanced before the request is sent, and getInfraredChildDevices undoes that
        // step if the load fails.
        adapterInfraredChildDevices.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            page++
            getInfraredChildDevices()
        }, findViewById(R.id.infrared_device_list))

        adapterInfraredChildDevices.setOnItemClickListener { adapter, view, position ->
            val infraredItemBean = items[position]
            when {
                // Codes containing "diy" mark custom remotes, and any other code is treated as an
                // air conditioner.
                infraredItemBean.code.contains("diy") -> {
                    ManJiaCustomControlMainActivity.actionStart(infraredItemBean.code,infraredItemBean.name)
                }
                else -> {
                    ManJiaAirConditionerControlActivity.actionStart(
                        infraredItemBean.code,
                        infraredItemBean.name
                    )
                }
            }
        }

        adapterInfraredChildDevices.setOnItemLongClickListener { adapter, view, position ->
            val dialog = DRTipsDialog.Builder(this)
                .setTitle("解绑设备").setMessage("您确定要删除设备吗？")
                .setNegativeButton(R.string.cancel) {

                }
                .setPositiveButton(R.string.confirm) {
                    // The device code is read only when the user confirms, using the position
                    // captured at the long press.
                    deleteDevice(items[position].code)
                }
                .build()
            dialog.show(supportFragmentManager, "")

            // Returning true consumes the long press, so it does not also fire the item click.
            return@setOnItemLongClickListener true
        }

        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick { finish() }
        findViewById<UITitleView>(R.id.titleView).setTitle("已添加的遥控器")
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the screen returns to the front, starting again from the first
        // page.
        page = 0
        getInfraredChildDevices()
    }

    override fun getContentLayout(): Int? {
        return R.layout.activity_manjia_infrared_device_list
    }

    companion object {
        fun actionStart(roomId: Int, familyId: Int, deviceMac: String) {
            ARouter.getInstance()
                .build("/ManJia/ManJiaInfraredDeviceListActivity")
                .withInt("ROOM_ID", roomId)
                .withInt("FAMILY_ID", familyId)
                .withString("DEVICE_MAC", deviceMac)
                .navigation()

        }
    }

    override fun onClick(v: View?) {
    }


    /**
     * Unbinds one remote. On success it posts a sticky RefreshBindDeviceEvent, which also reaches
     * screens that register later, and then closes this screen. A non-OK reply shows the server's
     * message, and a network error shows a generic toast.
     */
    fun deleteDevice(deviceMac: String) {
        RetrofitHelper.getInstance().create(ManJiaApi::class.java).deleteInfraredRcDevice(deviceMac)
            .compose(RxSchedulers.ioToMain()).subscribe({ response: NewBaseBean ->
                when (response.isOk) {
                    true -> {
                        showToast(this, "解绑成功")
                        EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                        finish()
                    }
                    false -> {
                        showToast(response.message)
                    }
                }
            }, {
                showToast(this, R.string.net_error)
                it.printStackTrace()
            })
    }

    private fun getInfraredChildDevices() {
        RetrofitHelper.getInstance().create(ManJiaApi::class.java)
            .getInfraredChildDevices(page, size, roomId, familyId, deviceMac)
            .compose(RxSchedulers.ioToMain()).subscribe(
                {
                    if (it.isOk) {
                        // Page 0 replaces the list instead of appending to it, which lets onResume
                        // reload without creating duplicates.
                        if (page == 0) {
                            items.clear()
                        }
                        items.addAll(it.data.content)
                        adapterInfraredChildDevices.notifyDataSetChanged()
                        // Stops load-more once the total is reached. For example, with
                        // totalElements 45 and size 20, pages 0 and 1 leave 20 and 40 items and
                        // call complete, and page 2 brings the count to 45 and ends loading.
                        if (items.size >= it.data.totalElements) {
                            adapterInfraredChildDevices.loadMoreEnd()
                        } else {
                            adapterInfraredChildDevices.loadMoreComplete()
                        }
                    } else {
                        // Page 0 is never decremented, so a failed first load stays at 0.
                        if (page > 0) page--
                        adapterInfraredChildDevices.loadMoreFail()
                    }
                },
                {
                    if (page > 0) page--
                    adapterInfraredChildDevices.loadMoreFail()
                    showToast(this, R.string.net_error)
                    it.printStackTrace()
                }
            )
    }
}
