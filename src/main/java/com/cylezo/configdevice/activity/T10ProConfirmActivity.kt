/*
 * Confirms a freshly configured device, lets the user name it and pick a room, then saves it to
 * the server. onCreated picks the type code and title from Cons.deviceType and reads the MAC from
 * the intent. It then starts two independent requests, one for the device record and one for the
 * family's room list, and keeps their results in fields. The next button checks the typed name and
 * that both results arrived, then calls updateDevice. On success this screen and
 * ScanWifiListActivity close, refresh events are posted and, for some device types, an event asks
 * for a Flutter page.
 */
package com.cylezo.configdevice.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.kongzue.dialog.v3.TipDialog
import com.cylezo.common.bean.BaseBean
import com.cylezo.common.event.GoToFlutterPageEvent
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.net.ApiDisposableObserver
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.widget.DRTextView
import com.cylezo.configdevice.R
import com.cylezo.configdevice.bean.DeviceInfoBean
import com.cylezo.configdevice.bean.RoomBean
import com.cylezo.configdevice.cons.Cons
import com.cylezo.configdevice.cons.DeviceType
import com.cylezo.configdevice.fragment.RoomListDialog
import com.cylezo.configdevice.fragment.RoomListDialog.OnSelRoom
import com.cylezo.configdevice.net.ConfigWifiApi
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.checkIsContainsSymbols
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack
import com.cylezo.uikit.UITitleView
import org.greenrobot.eventbus.EventBus

@Route(path = "/configWifi/T10ProConfirmActivity")
class T10ProConfirmActivity : BaseActivity(), OnSelRoom {

    /**
     * Starts as Cons.deviceType.no and is replaced for three device types in onCreated; it is sent
     * unchanged as machineInfoNo in updateDevice.
     */
    private var machineInfoNo = ""
    private var devicemac: String? = null
    /**
     * Position of the chosen room in both data and roomList. It stays 0, the first room, until
     * onRoom changes it.
     */
    private var index = 0
    /**
     * Room names for the picker dialog, kept in the same order as data so that a dialog position
     * indexes both lists.
     */
    private val roomList = ArrayList<String>()
    private val data = ArrayList<RoomBean.DataBean>()
    /**
     * Assigned only when getDevice gets a response, so any read before then must first check
     * isInitialized.
     */
    private lateinit var deviceInfoBean: DeviceInfoBean
    override fun getContentLayout(): Int {
        return R.layout.activity_t10_pro_confrim
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        // Default for every type; the when below overrides it together with the title.
        machineInfoNo = Cons.deviceType.no
        findViewById<UITitleView>(R.id.titleView).setTitle(Cons.deviceType.deviceName)
        when (Cons.deviceType) {
            DeviceType.T10_PRO -> {
                machineInfoNo = "t10pro"
                findViewById<UITitleView>(R.id.titleView).setTitle("慕思T10Pro智能床垫")
            }
            DeviceType.SLEEP_MONITOR_MATTRESS -> {
                machineInfoNo = "sleepMonitorMattress"
                findViewById<UITitleView>(R.id.titleView).setTitle("慕思睡眠管理床垫")
            }
            DeviceType.AIR_CONDITION_REMOTE -> {
                machineInfoNo = "rentevia-acc"
                findViewById<UITitleView>(R.id.titleView).setTitle("空调伴侣")
                devicemac?.uppercase()
            }
            else -> {}
        }
        findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick {
            finish()
        }
        // devicemac must be read before getDevice; the !! on the next call throws if the
        // MACHINE_CODE extra is missing.
        devicemac = intent.getStringExtra("MACHINE_CODE")
        findViewById<LinearLayoutCompat>(R.id.ll_room).setOnClickListener {
            val roomListDialog = RoomListDialog(this, roomList, index)
            roomListDialog.show(supportFragmentManager, "")
        }
        // The two requests are not ordered and either may fail, which is why the next button
        // checks data and deviceInfoBean before saving.
        getDevice(devicemac!!)
        getRoomList()
        findViewById<DRTextView>(R.id.btn_next).setOnClickListener {
            // The name is trimmed first, so whitespace-only input counts as empty and is rejected
            // by the first check.
            val trim = findViewById<EditText>(R.id.et_device_name).text.toString().trim()
            if (trim.isEmpty()) {
                "请输入设备名称".showToast()
                return@setOnClickListener
            }
            if (trim.checkIsContainsSymbols()) {
                "请勿输入特殊字符或空格".showToast()
                return@setOnClickListener
            }
            if (data.isEmpty()) {
                "房间列表获取失败，请重试".showToast()
                return@setOnClickListener
            }
            // Covers both a lookup still pending, where the field is uninitialized, and a response
            // carrying no obj.
            if (!this::deviceInfoBean.isInitialized || deviceInfoBean.obj == null) {
                "设备信息获取失败，请重试".showToast()
                return@setOnClickListener
            }
            updateDevice()
        }
    }

    private fun getDevice(code: String) {
        RetrofitHelper.getInstance().create(ConfigWifiApi::class.java)
            .getDeviceInfo(code).compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<DeviceInfoBean>() {
                override fun onResult(bean: DeviceInfoBean) {
                    deviceInfoBean = bean
                    // The server message is shown whether or not the lookup succeeded.
                    deviceInfoBean.message.showToast()
                    if (deviceInfoBean.isOk) {
                        // Prefills the name field with the stored device name so the user can keep
                        // or edit it.
                        runOnUiThread { findViewById<EditText>(R.id.et_device_name).setText(deviceInfoBean.obj.name.trim()) }
                    }
                }
            })
    }

    private fun updateDevice() {
        // roomId comes from data[index], so index 2 sends the id of the third room returned by
        // getRoomList.
        val map = hashMapOf(
            "id" to deviceInfoBean.obj.id,
            "code" to devicemac,
            "familyId" to getIntBySp("FAMILY_ID"),
            "machineInfoNo" to machineInfoNo,
            "roomId" to data[index].id,
            "name" to findViewById<EditText>(R.id.et_device_name).text.toString().trim(),
        )
        RetrofitHelper.getInstance().create(ConfigWifiApi::class.java).updateDevice(
            deviceInfoBean.obj.id,
            RetrofitHelper.Params2RequestBody().buildObject(map)
        ).compose(RxSchedulers.ioToMain()).subscribe(object : ApiDisposableObserver<BaseBean>() {
            override fun onResult(t: BaseBean) {
                if (t.isOk) {
                    EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                    finish()
                    // Also closes the Wi-Fi scan screen so the user does not return to the setup
                    // flow.
                    ActivityAndFragmentStack.finishActivityByName("ScanWifiListActivity")
                    RefreshBindDeviceEvent(true).postEvent()
                    // This type passes its arguments as a map with firstTimeAfterBinding set. The
                    // other types below pass code, id, type number and name as separate arguments.
                    if (Cons.deviceType == DeviceType.SLEEP_MONITOR_MATTRESS) {
                        val map = hashMapOf<String, Any>(
                            "deviceId" to deviceInfoBean.obj.id.toString(),
                            "machineCode" to devicemac!!,
                            "machineInfoNo" to "sleepMonitorMattress",
                            "firstTimeAfterBinding" to true
                        )
                        GoToFlutterPageEvent("", "SleepMonitorMattressMainPage", map).postEvent()
                    }
                    if (Cons.deviceType == DeviceType.T10_PRO) {
                        GoToFlutterPageEvent(
                            deviceInfoBean.obj.codeX,
                            "T10ProMainPage",
                            deviceInfoBean.obj.id.toString(),
                            Cons.deviceType.no,
                            Cons.deviceType.deviceName
                        ).postEvent()
                    }
                    if (Cons.deviceType == DeviceType.AIR_CONDITION_REMOTE) {
                        GoToFlutterPageEvent(
                            deviceInfoBean.obj.codeX,
                            "ChooseAirBrandPage",
                            deviceInfoBean.obj.id.toString(),
                            Cons.deviceType.no,
                            Cons.deviceType.deviceName
                        ).postEvent()
                    }
                    if (Cons.deviceType == DeviceType.VENTILATION_MATTRESS) {
                        GoToFlutterPageEvent(
                            deviceInfoBean.obj.codeX,
                            "AirProHomePage",
                            deviceInfoBean.obj.id.toString(),
                            Cons.deviceType.no,
                            Cons.deviceType.deviceName
                        ).postEvent()
                    }
                } else {
                    // On failure the screen stays open and the response code is shown in an error
                    // dialog.
                    TipDialog.show(activity, t.code, TipDialog.TYPE.ERROR)
                }
            }

        })
    }

    private fun getRoomList() {
        val map = hashMapOf(
            "familyId" to getIntBySp("FAMILY_ID")
        )
        RetrofitHelper.getInstance().create(ConfigWifiApi::class.java).getRoomList(
            RetrofitHelper.Params2RequestBody().buildObject(map)
        ).compose(RxSchedulers.ioToMain()).subscribe({
            // Responses that are not ok leave data as it was, so the next button keeps reporting
            // the room list failure.
            if (it.isOk) {
                data.clear()
                data.addAll(it.data)
                it.data.forEach { data ->
                    roomList.add(data.name)
                }
                // Shows the first room, which matches the default index of 0.
                val first = it.data.firstOrNull()
                if (first != null) {
                    findViewById<TextView>(R.id.tv_room_name).text = first.name
                }
            }
        }, {
            // Errors are only logged; data stays empty and saving is blocked by the next button
            // check.
            it.printStackTrace()
        })
    }

    override fun onClick(v: View) {}

    /**
     * Called by RoomListDialog with the picked position, which is later used to read data in
     * updateDevice.
     */
    override fun onRoom(index: Int) {
        this.index = index
        findViewById<TextView>(R.id.tv_room_name).text = data[index].name
    }


}
