/*
 * Shows the bound devices of one room, or of every room when the room id is -1, in a two-column
 * grid, and opens a control screen when one is tapped. Rows are filtered from the device list
 * given to the constructor, or later to refreshDevice, into datas. The adapter and every click
 * handler share datas and index it by adapter position. A tap passes an explanatory dialog and
 * then location and storage permission checks generated by PermissionsDispatcher before
 * clickDeviceItem picks a screen by machineInfoNo. A switch toggle calls the switch API, and a
 * long press offers moving the device to another room through HomeApi.
 */
package com.cylezo.rentevia.fragment

import android.Manifest
import android.os.Bundle
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.family_group.bean.NewRoomBean
import com.rentevia.family_group.bean.event.RefreshRoomList
import com.rentevia.manjia.activity.ManJiaCustomControlMainActivity
import com.rentevia.manjia.activity.ManJiaInfraredMainActivity
import com.rentevia.manjia.activity.ManJiaMainActivity
import com.rentevia.manjia.activity.airConditioner.ManJiaAirConditionerControlActivity
import com.rentevia.manjia.net.ManJiaApi
import com.rentevia.smart_voice_control.activity.SmartVoiceControlMainActivity
import com.example.resources.widget.DeviceEmptyView
import com.cylezo.common.event.GoToFlutterPageEvent
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.RequestPermissionDialog
import com.cylezo.common.utils.Utils
import com.cylezo.configdevice.activity.DeviceControlActivity
import com.cylezo.rentevia.R
import com.cylezo.rentevia.adapter.DeviceForRoomAdapter
import com.cylezo.rentevia.net.HomeApi
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.rentevia_common.bean.BindDeviceBean
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.ktx.timer
import com.cylezo.device.activity.NewAddDeviceActivity
import com.cylezo.device.t10EMattress.activity.T10EManagerActivity
import com.cylezo.t11.activity.T11MainActivity
import com.cylezo.uikit.dialog.DRListDialog
import com.cylezo.uikit.dialog.DRMenuDialog
import org.greenrobot.eventbus.EventBus
import com.cylezo.common.event.RefreshBindDeviceEvent
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class IndexDeviceFragment : BaseFragment, View.OnClickListener {

    /**
     * -1 means no room filter, so every device in the source list is shown; the no-argument
     * constructor leaves it at -1.
     */
    private var roomId = -1
    /**
     * Room names kept in the same order as roomList, so an index picked in the move dialog also
     * indexes roomList; it is rebuilt on each long press.
     */
    val moveRoomList = ArrayList<String>()
    private val deviceForRoomAdapter = DeviceForRoomAdapter()
    /**
     * Filtered rows handed to the adapter; switch, long-press and tap handlers read
     * datas[position], so its order must match what the adapter shows.
     */
    val datas: MutableList<BindDeviceBean.Content> = mutableListOf()
    /**
     * Unfiltered source set only by the second constructor; with the no-argument constructor it
     * stays null, datas stays empty and the grid shows its empty view.
     */
    private var deviceList: List<BindDeviceBean.Content>? = null

    /**
     * Assigned only by the second constructor and read when a row is long-pressed to build the
     * move-to-room choices and to look up the target room id.
     */
    lateinit var roomList: List<NewRoomBean.DataBean>

    constructor() : super()

    /**
     * Stores the room filter, the unfiltered devices and the rooms; none of them is used until
     * onCreated builds the list.
     */
    constructor(roomList: List<NewRoomBean.DataBean>, roomId: Int, deviceList: List<BindDeviceBean.Content>) {
        this.roomId = roomId
        this.deviceList = deviceList
        this.roomList = roomList
    }


    override fun getContentLayout(): Int {
        return R.layout.fragment_index_device
    }

    /**
     * Builds the grid before wiring the add button; both calls use requireView(), so the content
     * view from getContentLayout must already exist.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        initRecyclerView()
        requireView().findViewById<TextView>(R.id.index_add_device_tv).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.index_add_device_tv -> {
                // A non-empty stored token counts as logged in; without one the button opens the
                // login route instead of the add-device screen.
                if (getStringBySp("TOKEN").isNotEmpty()) {
                    NewAddDeviceActivity.actionStart()
                } else {
                    toLoginAndRegisterWx()
                }
            }
        }
    }


    /**
     * 初始化列表
     */
    private fun initRecyclerView() {
        // Cleared first so a repeated call does not duplicate rows. Example: roomId 5 with source
        // rooms [5, 3, 5] keeps the first and third devices; roomId -1 keeps all three.
        datas.clear()
        deviceList?.let {
            for (bean in it) {
                if (bean.roomId == roomId || roomId == -1) {
                    datas.add(bean)
                }
            }
        }
        // Logs the room id with the size of the unfiltered source list, not the number of rows
        // kept.
        myLog("roomId:$roomId" + "---datas：" + deviceList?.size)
        // Two columns per row.
        val gridLayoutManager = GridLayoutManager(activity, 2)
        requireView().findViewById<RecyclerView>(R.id.index_device_rv).layoutManager = gridLayoutManager
        // Shown by the adapter when datas is empty; a tap on it follows the same token check as
        // the add-device button.
        val emptyView = DeviceEmptyView(activity).contentView
        emptyView.setOnClickListener {
            if (getStringBySp("TOKEN").isNotEmpty()) {
                // 跳转到绑定设备取
                NewAddDeviceActivity.actionStart()
            } else {
                toLoginAndRegisterWx()
            }
        }
        // The empty view is set before the adapter gets its data, so an empty datas shows it
        // immediately.
        deviceForRoomAdapter.emptyView = emptyView
        requireView().findViewById<RecyclerView>(R.id.index_device_rv).adapter = deviceForRoomAdapter
        // The adapter receives datas itself, so refreshDevice can refill that same list and then
        // notify.
        deviceForRoomAdapter.setNewData(datas)
        deviceForRoomAdapter.notifyDataSetChanged()
        // Listeners are attached after the adapter is set; each reads datas by the position the
        // adapter reports.
        addOnClickListener()
    }

    private fun toLoginAndRegisterWx() {
        // Opens the login screen through its ARouter path, using the hosting activity as context.
        ARouter.getInstance().build("/moduleMain/LoginAndRegisterWxActivity").navigation(requireActivity())
    }


    /**
     * Sends the new on/off state for one device, identified by its code, as a body of the form
     * {"status": status} through ManJiaApi, with the request on the IO scheduler and the result on
     * the main thread.
     */
    private fun deviceSwitch(status: Int, mac: String) {
        val map = hashMapOf<String, Any>(Pair("status", status))
        RetrofitHelper.getInstance().create(ManJiaApi::class.java)
            .manJiaSwitch(mac, RetrofitHelper.Params2RequestBody().buildObject(map))
            .compose(RxSchedulers.ioToMain()).subscribe({

                // The server message is shown whether or not the switch succeeded on the device.
                showToast(it.message)
                // RefreshRoomList is posted through the timer helper with 3000 rather than right
                // away, so the room list reloads after that wait instead of directly on the reply.
                timer(3000){
                    postEvent(RefreshRoomList(true))
                }
            }, {
                it.printStackTrace()
                // Any network or parsing failure only shows the generic error text; the switch
                // widget keeps the state the user set.
                showToast(R.string.net_error)
            })
    }

    /**
     * Last step of the tap chain: runs only once storage write permission is granted, then opens
     * the device screen for that row.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun requestWrite(position: Int) {
        clickDeviceItem(position)
    }


    /**
     * First step of the tap chain: once location is granted it asks for storage write permission,
     * so a row opens only when both are held.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    fun requestLocation(position: Int) {
        requestWriteWithPermissionCheck(position)
    }


    /**
     * Each denial handler shows the same text asking the user to grant the permission in the
     * settings page; the row is then not opened.
     */
    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    fun onDenied() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    /**
     * Called when location was refused with do-not-ask-again; the system dialog no longer appears,
     * so only this toast is shown.
     */
    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    fun onNever() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }


    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onWDenied() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    /**
     * Same message for storage write refused with do-not-ask-again.
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onWNever() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the code generated by PermissionsDispatcher; without this call the
        // grant, denial and never-ask handlers above would not run after the system dialog closes.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun addOnClickListener() {
        // Child clicks come from views inside a row; only the cb_switch view is handled.
        deviceForRoomAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.cb_switch -> {
                    val switch = view as Switch
                    startVibrate()
                    // The Switch has already toggled when its click is delivered, so checked sends
                    // 1 and unchecked sends 0 for the row's device code.
                    deviceSwitch(if (switch.isChecked) 1 else 0, datas[position].code)
                }
            }
        }

        // A long press opens a one-entry menu whose entry leads to a list of the family's rooms.
        deviceForRoomAdapter.setOnItemLongClickListener { adapter, view, position ->
            startVibrate()
            // Cleared before filling so names from an earlier long press do not pile up and shift
            // the indexes.
            moveRoomList.clear()
            roomList.forEach {
                moveRoomList.add(it.name)
            }
            // Menu dialog with the single device-move entry and its icon.
            val dialog = DRMenuDialog(1)
            dialog.setMenu(arrayListOf(Pair("设备移动", R.mipmap.mj_icon_shebeiyidong)))
            // Choosing the menu entry opens the room list; confirming it moves the long-pressed
            // device.
            dialog.setOnMenuClickListener { positionMenu, pair ->
                val listDialog = DRListDialog.Builder(activity)
                    .setTitle("将设备移动到").setOptionsItems(moveRoomList).setNextButton("确定") {
                        // The confirmed index is used on roomList, which lines up with the names
                        // shown because moveRoomList was built from roomList in the same order.
                        RetrofitHelper.getInstance()
                            .create(HomeApi::class.java)
                            .moveDeviceRoom(datas[position].id, roomList[it].id)
                            .compose(RxSchedulers.ioToMain()).subscribe({
                                // The server message is shown in both cases; only an ok result
                                // triggers the refresh.
                                showToast(it.message)
                                if (it.isOk) {
                                    // Sticky post, so a subscriber that registers after the move
                                    // still receives the request to reload bound devices.
                                    EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                                }
                            }, {
                                it.printStackTrace()
                                showToast(R.string.net_error)
                            })
                    }.build()
                listDialog.show(parentFragmentManager, "")
            }
            dialog.show(this.parentFragmentManager, "")
            // Returning true consumes the long press, so the same gesture does not also trigger
            // the row's tap listener.
            true
        }

        // A tap first shows the explanatory dialog; only its callback starts the location and then
        // storage permission chain that ends in clickDeviceItem.
        deviceForRoomAdapter.setOnItemClickListener { adapter, view, position ->
            RequestPermissionDialog.showLocationAndWriteDialog(activity) {
                requestLocationWithPermissionCheck(position)
            }

        }
    }


    /**
     * Opens the control screen for one row, chosen by the exact machineInfoNo string. Three kinds
     * of target are used: a GoToFlutterPageEvent posted for a page name, an ARouter path with
     * extras, or a direct actionStart of a native activity. Strings with no branch show an
     * unsupported-device toast.
     */
    private fun clickDeviceItem(position: Int) {
        val machineInfoNo = datas[position].machineInfoNo
        val content = datas[position]
        // A detailPageFlag of 0 means the device has no detail page; the method stops here before
        // any routing.
        if (content.detailPageFlag == 0) {
            showToast("无详情页的设备")
            return
        }

        myLog(
            content.code,
            content.id,
            content.machineInfoNo,
            content.familyId
        )
        when (machineInfoNo) {
            // 智灵开关
            "mj-smart-switch-1", "mj-smart-switch-2", "mj-smart-switch-3" -> {
                // Most Flutter pages receive the device code, page name, device id as text,
                // machineInfoNo and device name; some branches below pass fewer values or a map
                // instead.
                postEvent(
                    GoToFlutterPageEvent(
                        content.code,
                        "mjSmartSwitchNumPage",
                        content.id.toString(),
                        machineInfoNo,
                        content.name
                    )
                )
            }
            // 防鼾枕
            "antiSnorePillow" -> {
                // The snore pillow screen gets the device code under the extra name deviceId.
                ARouter.getInstance().build("/snore_pillow/NewSnorePillowMainActivity")
                    .withString("deviceId", datas[position].code)
                    .navigation(context)
            }
            // AI智护床垫V2/Pro/e
            "uabt10v2HMsingle", "uabt10v2single", "t11Fit", "uabt10v2HM", "uabt10v2pro",
            "e11", "h11", "t11", "t11se", "uabt10v2e", "uabt10v2" -> {
                // These models share one page and get a map with the stored token, the stored
                // service_ip and FAMILY_ID ints turned into strings, and the device name, code,
                // id, machineInfoNo and bluetooth name.
                val map = hashMapOf<String, Any>(
                    Pair("token", getStringBySp("TOKEN")),
                    Pair("serviceType", getIntBySp("service_ip").toString()),
                    Pair("deviceName", content.name),
                    Pair("deviceMac", content.code),
                    Pair("deviceId", content.id.toString()),
                    Pair("familyId", "${getIntBySp("FAMILY_ID")}"),
                    Pair("machineInfoNo", content.machineInfoNo),
                    Pair("bluetoothName", content.bluetoothName)
                )
                postEvent(
                    GoToFlutterPageEvent(
                        content.code,
                        "AI2MattressMainPage",
                        map
                    )

                )
            }
            // 点歌机
            "mj-ktv-vod" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        content.code,
                        "SongsMachinPage",
                        content.id.toString(),
                        machineInfoNo,
                        content.name
                    )

                )
            }
            // 序列器
            "mj-sequencer" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        content.code,
                        "sequencerPage",
                        content.id.toString(),
                        machineInfoNo,
                        content.name
                    )

                )
            }
            // 翻盖插座(计量)
            "mj-measure-plug" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        content.code,
                        "CalculateJackPage",
                    )
                )
            }
            "mj-gateway" -> {
                // The gateway activity gets an empty string when wifiMac is null.
                ManJiaMainActivity.actionStart(
                    content.code,
                    content.name,
                    content.id.toString(),
                    content.machineInfoNo,
                    content.wifiMac ?: ""
                )
            }
            // 智灵车库门(翻转闭)
            "mj-garage-door-switch" -> {
                // Both garage door models open the same GarageOpenerii page with only the device
                // code.
                postEvent(
                    GoToFlutterPageEvent(
                        content.code,
                        "GarageOpenerii"
                    )
                )
            }
            // 智灵车库门(附身触屏)
            "mj-garage-door-ctl" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        content.code,
                        "GarageOpenerii"
                    )
                )
            }
            // 智灵投影仪
            "mj-projector" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        content.code,
                        "ktv_projector_page",
                        content.id.toString(),
                        machineInfoNo,
                        content.name
                    )
                )
            }
            "mjext-smart-voice-control" -> {
                // This device opens only when onlineStatus is 1; any other value shows the offline
                // toast and returns without navigating.
                if (datas[position].onlineStatus != 1) {
                    showToast("设备已离线")
                    return
                }
                SmartVoiceControlMainActivity.actionStart(
                    datas[position].code,
                    datas[position].name,
                    datas[position].id.toString(),
                    datas[position].machineInfoNo,
                    datas[position].onlineStatus,
                    datas[position].deviceIp ?: ""
                )
            }
            // 智灵空调
            "mj-ac-panel" -> {
                // The AC panel and the central AC share the same page name and arguments.
                postEvent(
                    GoToFlutterPageEvent(
                        content.code,
                        "center_air_conditioner_page",
                        content.id.toString(),
                        machineInfoNo,
                        content.name
                    )
                )
            }
            // 智灵中央空调
            "mj-central-ac" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        content.code,
                        "center_air_conditioner_page",
                        content.id.toString(),
                        machineInfoNo,
                        content.name
                    )
                )
            }
            "t10Pro" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        content.code,
                        "T10ProMainPage",
                        content.id.toString()
                    )
                )
            }
            // 曼甲空调
            "mj-infrared-rc-child" -> {
                ManJiaAirConditionerControlActivity.actionStart(content.code, content.name)
            }
            "uabt10", "airBedT10" -> {
                // Passes deviceId 0, and the MAC with colons removed, e.g. "AA:BB:CC" becomes
                // "AABBCC", plus a type derived from machineInfoNo.
                ARouter.getInstance().build("/moduleDevice/DeviceActivity")
                    .withInt("deviceId", 0)
                    .withString("deviceMac", datas[position].mac.replace(":", ""))
                    .withString("machineCode", datas[position].code)
                    .withInt("type", Utils.getDeviceType(datas[position].machineInfoNo))
                    .withString("deviceHelpUrl", "")
                    .navigation(context)
            }
            // 智灵窗户开关(翻转)
            "mj-translate-open-window" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        content.code,
                        "WindowOpenerPage"
                    )
                )
            }
            "uabt10e" -> {
                // Both T10E model strings open the same manager activity with the device code.
                T10EManagerActivity.actionStart(datas[position].code)
            }
            // 翻转+附身情景开关
            "mj-scene-switch" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        content.code,
                        "SceneSwitchPage"
                    )
                )
            }
            "airBedT10E" -> {
                T10EManagerActivity.actionStart(datas[position].code)
            }
            "mj-audio-control" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        content.code,
                        "audioControlCenterPage",
                        content.id.toString(),
                        machineInfoNo,
                        content.name
                    )
                )
            }
            // 睡眠监测-智能压感床垫
            "sleepMonitorMattress" -> {
                // This page gets an empty device code and a map instead, with machineInfoNo fixed
                // to this branch's string and firstTimeAfterBinding set to false.
                val map = hashMapOf<String, Any>(
                    Pair("deviceId", content.id.toString()),
                    Pair("machineCode", content.code),
                    Pair("machineInfoNo", "sleepMonitorMattress"),
                    Pair("firstTimeAfterBinding", false)
                )
                postEvent(
                    GoToFlutterPageEvent(
                        "",
                        "SleepMonitorMattressMainPage",
                        map
                    )
                )
            }
            //速眠椅
            "fastSleep" -> {
                // Navigates without a context, unlike most ARouter calls here, passing code, name,
                // bluetooth name, serial number and numeric id.
                ARouter.getInstance().build("/SuMian/SuMianMainActivity")
                    .withString("MACHINE_CODE", datas[position].code)
                    .withString("DEVICE_NAME", datas[position].name)
                    .withString("BLUETOOTH_NAME", datas[position].bluetoothName)
                    .withString("SN", datas[position].sn)
                    .withInt("DEVICE_ID", datas[position].id)
                    .navigation()

            }
            //智灵追光灯(组)
            "mj-smart-shoot-lights-group" -> {
                // The group variant sends a fixed first argument instead of the device code, and a
                // map with isGroup true and the device code as deviceMac.
                val map = hashMapOf<String, Any>(
                    Pair("isGroup", true),
                    Pair("deviceMac", content.code)
                )
                postEvent(
                    GoToFlutterPageEvent(
                        "SPOT_LIGHT_PAGE",
                        "SpotlightPage",
                        map
                    )
                )

            }
            //空调
            "ac" -> {
                // The native control activity gets the device code, the stored token and the
                // device name.
                DeviceControlActivity.actionStart(
                    datas[position].code,
                    getStringBySp("TOKEN"),
                    datas[position].name
                )
            }
            //热疗仪
            "hot" -> {
                // Same argument map as the mattress models above, sent to the heating pad page.
                val map = hashMapOf<String, Any>(
                    Pair("token", getStringBySp("TOKEN")),
                    Pair("serviceType", getIntBySp("service_ip").toString()),
                    Pair("deviceName", content.name),
                    Pair("deviceMac", content.code),
                    Pair("deviceId", content.id.toString()),
                    Pair("familyId", "${getIntBySp("FAMILY_ID")}"),
                    Pair("machineInfoNo", content.machineInfoNo),
                    Pair("bluetoothName", content.bluetoothName)
                )
                postEvent(
                    GoToFlutterPageEvent(
                        content.code,
                        "HeatingPadMainPage",
                        map
                    )
                )
            }
            //按摩通风气压床垫
            "ventilationMattress" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        content.code,
                        "AirProHomePage",
                        content.id.toString(),
                        machineInfoNo,
                        content.name
                    )
                )
            }
            //府椅
            "GZZ1-011" -> {
                // The four chair models differ only in route, modelId and dataSize; each passes
                // the row's MAC through Utils.buildMac.
                ARouter.getInstance().build("/smartChair/president")
                    .withString("chairName", datas[position].code)
                    .withString("mac", Utils.buildMac(datas[position].mac))
                    .withString("modelId", "11")
                    .withInt("dataSize", 17)
                    .navigation(context)
            }
            //时光椅
            "GZZ1-013" -> {
                ARouter.getInstance().build("/smartChair/timeMachine")
                    .withString("chairName", datas[position].code)
                    .withString("modelId", "13")
                    .withString("mac", Utils.buildMac(datas[position].mac))
                    .withInt("dataSize", 10)
                    .navigation(context)
            }
            //定制椅
            "GZZ1-019" -> {
                ARouter.getInstance().build("/smartChair/privateCustom")
                    .withString("chairName", datas[position].code)
                    .withString("modelId", "19")
                    .withString("mac", Utils.buildMac(datas[position].mac))
                    .withInt("dataSize", 43)
                    .navigation(context)
            }
            //超跑椅
            "GZZ1-022" -> {
                // This chair route gets only the built MAC and its modelId, without chairName or
                // dataSize.
                ARouter.getInstance().build("/smartChair/superRun")
                    .withString("mac", Utils.buildMac(datas[position].mac))
                    .withString("modelId", "22")
                    .navigation(context)
            }
            //智灵追光灯
            "mj-smart-shoot-lights" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        content.code,
                        "SpotlightPage",
                    )
                )
            }
            // 智灵灯带
            "mj-smart-colour-lights" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        content.code,
                        "LightStrip",
                    )
                )
            }
            // 智灵KTV播放器
            "mj-ktv-player" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        content.code,
                        "ktv_player",
                        content.id.toString(),
                        machineInfoNo,
                        content.name
                    )
                )
            }
            // 智灵功放
            "mj-amplifier" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        content.code,
                        "power_amplifier",
                        content.id.toString(),
                        machineInfoNo,
                        content.name
                    )
                )
            }
            // 睡眠管理
            "sleepManager", "sleepMonitor" -> {
                // Unlike the uabt10 branch, this passes the real device id and the MAC unchanged.
                ARouter.getInstance().build("/moduleDevice/DeviceActivity")
                    .withInt("deviceId", datas[position].id)
                    .withString("deviceMac", datas[position].mac)
                    .withString("machineCode", datas[position].code)
                    .withInt(
                        "type",
                        Utils.getDeviceType(datas[position].machineInfoNo)
                    )
                    .withString("deviceHelpUrl", "")
                    .navigation(context)
            }
            "electricGauge" -> {
            }
            //智灵空调
            "rentevia-acc" -> {
                // A null accIndexId sends the user to brand selection first; once an index is set,
                // the remote page opens directly with the same arguments.
                if (content.accIndexId == null) {
                    postEvent(
                        GoToFlutterPageEvent(
                            content.code,
                            "ChooseAirBrandPage",
                            content.id.toString(),
                            machineInfoNo,
                            content.name
                        )
                    )
                } else {
                    postEvent(
                        GoToFlutterPageEvent(
                            content.code,
                            "AirConditionerRemotePage",
                            content.id.toString(),
                            machineInfoNo,
                            content.name
                        )
                    )

                }
            }
            "electronicScale" -> {
            }
            "mj-window-curtain" -> {
            }
            //本地情景
            "mj-magic-scene-local" -> {
                // Both scene pages get an empty device code and a map with the device code as
                // deviceMac and the device name.
                val map = hashMapOf<String, Any>(
                    Pair("deviceMac", content.code),
                    Pair("deviceName", content.name),
                )
                postEvent(
                    GoToFlutterPageEvent(
                        "", "MagicSceneSwitchPage",
                        map
                    )
                )
            }
            //电动床
            "electricBed" -> {
                ARouter.getInstance().build("/electricbed/ElectricBedMainActivity")
                    .withString("MACHINE_CODE", datas[position].code)
                    .navigation(context)
            }
            //情景
            "mj-magic-scene" -> {
                val map = hashMapOf<String, Any>(
                    Pair("deviceMac", content.code),
                    Pair("deviceName", content.name),
                )
                postEvent(
                    GoToFlutterPageEvent(
                        "", "MobileSceneSwitchPage",
                        map
                    )
                )
            }
            //推拉窗
            "mj-push-pull-open-window-0faa" -> {

                // The push-pull window opens the WindowOpenerii page with only the device code.
                postEvent(
                    GoToFlutterPageEvent(
                        content.code,
                        "WindowOpenerii"
                    )
                )

            }
            //智灵床头屏
            "smartBedScreen" -> {
                ARouter.getInstance().build("/smart_bedside/BedSideActivity")
                    .withString("MACHINE_CODE", datas[position].code)
                    .navigation(context)
            }
            //曼甲自定义遥控器
            "mj-infrared-diy-child" -> {
                ManJiaCustomControlMainActivity.actionStart(content.code, content.name)
            }
            //T11
            "aiMattressT11" -> {
                T11MainActivity.actionStart(datas[position].name, datas[position].code)
            }
            "mj-temp-humidity-sensor" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        content.code,
                        "TemperatureHumiditySensor",
                        content.id.toString(),
                        machineInfoNo,
                        content.name
                    )
                )
            }
            //智能枕头
            "smartHeightPillow" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        "",
                        "SmartPillow",
                        content.id.toString(),
                    )
                )
            }
            "mj-projector-screen" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        content.code,
                        "ProjectionScreen",
                    )
                )
            }
            // 智灵红外面板
            "mj-infrared-rc" -> {
                // The infrared panel also gets the row's room id and room name and the stored
                // family id.
                ManJiaInfraredMainActivity.actionStart(
                    content.roomId,
                    getIntBySp("FAMILY_ID"),
                    content.code,
                    content.name,
                    content.roomName
                )
            }
            else -> {
                // Shown for any machineInfoNo not listed above.
                showToast("暂不支持该设备")
            }
        }
    }

    /**
     * Rebuilds datas from a new list with the same room filter as initRecyclerView and refreshes
     * the adapter in place; the list passed here is not stored in deviceList.
     */
    fun refreshDevice(deviceList: List<BindDeviceBean.Content>) {
        datas.clear()
        for (bean in deviceList) {
            if (bean.roomId == roomId || roomId == -1) {
                datas.add(bean)
            }
        }
        // setNewData is given datas again, which was refilled in place, and notifyDataSetChanged
        // then redraws all rows.
        deviceForRoomAdapter.setNewData(datas)
        deviceForRoomAdapter.notifyDataSetChanged()
    }
}
