/*
 * Lets the user pick a room for a mattress device and bind the device to the current family.
 * onCreated reads the MACHINE_CODE extra and loads the family's rooms into two lists kept in the
 * same order. RoomListDialog reports a choice through onRoom, which moves index. bindDevice sends
 * the code, room and family to the server; on success it closes this screen and
 * ScanWifiListActivity and posts RefreshBindDeviceEvent.
 */
package com.cylezo.configdevice.activity

import android.os.Bundle
import android.view.View

import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.configdevice.R
import com.cylezo.configdevice.bean.RoomBean
import com.cylezo.configdevice.fragment.RoomListDialog
import com.cylezo.configdevice.net.ConfigWifiApi
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack
import kotlinx.android.synthetic.main.activity_sleep_monitor_mattress_confirm.*

class SleepMonitorMattressConfirmActivity : com.cylezo.rentevia_common.base.BaseActivity(),
    RoomListDialog.OnSelRoom {


    private var mac: String? = null
    override fun getContentLayout(): Int? {
        return R.layout.activity_sleep_monitor_mattress_confirm
    }

    // Holds the room names for the picker dialog, added in the same order as data, so a position
    // in the dialog is also an index into data.
    private var roomList = arrayListOf<String>()
    private var data = arrayListOf<RoomBean.DataBean>()
    // Position of the chosen room in data; the default 0 matches the first room, whose name is
    // shown after loading.
    private var index = 0
    override fun onCreated(savedInstanceState: Bundle?) {
        titleView.setLeftIvResAndOnClick { finish() }
        titleView.setTitle("慕思睡眠管理床垫")
        mac=intent.getStringExtra("MACHINE_CODE")
        ll_room.setOnClickListener {
            var roomListDialog = RoomListDialog(this, roomList,index)
            roomListDialog.show(supportFragmentManager, "")
        }
        getRoomList()
        btn_next.setOnClickListener { bindDevice() }
    }

    private fun getRoomList() {
        val params = HashMap<String, Any?>()
        // The FAMILY_ID value read from shared preferences limits the room query to one family.
        params["familyId"] = getIntBySp("FAMILY_ID")
        RetrofitHelper.getInstance()
            .create(ConfigWifiApi::class.java)
            .getRoomList(RetrofitHelper.Params2RequestBody().buildObject(params))
            .compose(RxSchedulers.ioToMain())
            .subscribe({ it ->
                if (it.isOk) {
                    data.clear()
                    data.addAll(it.getData())
                    it.getData().forEach {
                        roomList.add(it.name)
                    }
                    var first = it.getData().firstOrNull()
                    // With no rooms, the label is left as it was and data stays empty, so
                    // bindDevice stops before it indexes data.
                    if (first != null) {
                        tv_room_name.text = first.name
                    }

                }
            }) {
                // A failure is only logged; data stays empty, and bindDevice reports that when the
                // user taps next.
                it.printStackTrace()
            }
    }

    private fun bindDevice() {
        // The label holds the selected room's name, which is also sent below as the device name.
        if (tv_room_name.text.isEmpty()) {
            showToast("请输入设备名称")
            return

        }

        // This guard protects data[index] below: with no rooms loaded there is nothing to index.
        if (data.isEmpty()) {
            showToast("房间列表获取失败，请重试")
            return

        }
        val params = HashMap<String, Any?>()
        params["familyId"] = getIntBySp("FAMILY_ID")
        params["code"] = mac
        params["name"] = tv_room_name.text
        params["roomId"] =data[index].id
        // A fixed model identifier is sent for every binding made from this screen.
        params["machineInfoNo"] = "t10Pro"

        RetrofitHelper.getInstance()
            .create(ConfigWifiApi::class.java)
            .bindDevice(RetrofitHelper.Params2RequestBody().buildObject(params))
            .compose(RxSchedulers.ioToMain())
            .subscribe({ it ->
                if (it.isOk) {
                    finish()
                    // The earlier scanning screen is also closed, by class name, so the flow does
                    // not return to it.
                    ActivityAndFragmentStack.finishActivityByName("ScanWifiListActivity")
                    postEvent(RefreshBindDeviceEvent(true))
                } else {
                    showToast(it.message)
                }
            }) {
                // Network or parsing errors print the stack trace and show a general failure
                // toast.
                it.printStackTrace()
                showToast("绑定失败，请重试")
            }
    }

    override fun onClick(v: View?) {
    }

    // Called back by RoomListDialog. The index is used on data directly, so this relies on the
    // dialog listing roomList in the same order as data.
    override fun onRoom(index: Int) {
        this.index=index
        tv_room_name.text = data[index].name

    }


}
