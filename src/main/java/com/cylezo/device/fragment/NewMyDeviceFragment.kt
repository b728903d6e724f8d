/*
 * Shows the bound devices in a vertical list and, when a row is tapped, opens the screen that fits
 * that device's machineInfoNo. Each resume reloads the list from one of two sources chosen by the
 * flag argument: a direct DeviceApi call keyed by the FAMILY_ID preference, or
 * DeviceForBindViewModel, whose bindDevice LiveData is observed from onCreated. Both sources clear
 * and refill the shared datas list and pass it to NewMyDeviceAdapter, and clickItem later reads
 * the same list by row position. A tap first passes RequestPermissionDialog, then the location and
 * write-storage checks generated by PermissionsDispatcher, and only then reaches clickItem.
 * clickItem either posts a GoToFlutterPageEvent, starts an activity directly or navigates through
 * ARouter.
 */
package com.cylezo.device.fragment

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.manjia.activity.ManJiaCustomControlMainActivity
import com.rentevia.manjia.activity.ManJiaInfraredMainActivity
import com.rentevia.manjia.activity.ManJiaMainActivity
import com.rentevia.manjia.activity.airConditioner.ManJiaAirConditionerControlActivity
import com.rentevia.smart_voice_control.activity.SmartVoiceControlMainActivity
import com.cylezo.common.event.GoToFlutterPageEvent
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.RequestPermissionDialog
import com.cylezo.common.utils.Utils
import com.cylezo.common.widget.LoadingView
import com.cylezo.configdevice.activity.DeviceControlActivity
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.device.R
import com.cylezo.device.adapter.NewMyDeviceAdapter
import com.cylezo.device.bean.DeviceUserListBean
import com.cylezo.device.bean.MyDeviceBean
import com.cylezo.device.bean.NewUserBindDeviceBean1
import com.cylezo.device.model.DeviceForBindViewModel
import com.cylezo.device.net.DeviceApi
import com.cylezo.device.t10EMattress.activity.T10EManagerActivity
import com.cylezo.t11.activity.T11MainActivity
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * PermissionsDispatcher generates requestLocationWithPermissionCheck,
 * requestWriteWithPermissionCheck and the two-argument onRequestPermissionsResult helper from this
 * annotation. The methods it annotates below must therefore stay non-private.
 */
@RuntimePermissions
class NewMyDeviceFragment(flag: Int = 0) : BaseFragment() {

    // flag goes in the arguments, so the page the system re-creates lists the same devices.
    init {
        arguments = Bundle().apply { putInt("flag", flag) }
    }
    /**
     * Read from the arguments on every access. Only 0 and 1 start a load in onResume; any other
     * value leaves the list as it is.
     */
    private val flag get() = requireArguments().getInt("flag")

    /**
     * These three are assigned in onCreated and initRecyclerView. onResume's flag 1 branch and the
     * observer both depend on mViewModel already being set.
     */
    private lateinit var mViewModel: DeviceForBindViewModel
    private lateinit var deviceAdapter: NewMyDeviceAdapter
    private lateinit var loadingView: LoadingView


    //获取绑定的设备列表
    private var datas: ArrayList<MyDeviceBean> = ArrayList()

    /**
     * BaseFragment inflates this layout. initRecyclerView looks up device_list inside it.
     */
    override fun getContentLayout(): Int = R.layout.fragment_new_my_device

    /**
     * The order matters: the adapter has to exist before the observer can call setNewData on it,
     * so initRecyclerView runs before observe.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        // Scoped to this fragment, so bindDevice and its observer belong to this page alone.
        mViewModel = ViewModelProviders.of(this).get(DeviceForBindViewModel::class.java)
        initRecyclerView()
        // Runs for each value bindDevice emits while this fragment's lifecycle is active. Within
        // this fragment, only the flag 1 branch of onResume asks for new data.
        mViewModel.bindDevice.observe(this, Observer<NewUserBindDeviceBean1> {
            // On a failed result the adapter is given null instead, but datas keeps its previous
            // entries.
            if (it.isOk()) {
                // The list is cleared before refilling, so each resume replaces the rows instead
                // of appending them. Without this, every return to the page would duplicate the
                // devices.
                datas.clear()
                // Each bound device becomes a MyDeviceBean. roomId is turned into a String, and a
                // null deviceIp or wifiMac becomes "". For example, roomId 7 is stored as "7",
                // which the mj-infrared-rc branch later turns back with toInt.
                it.data.content.forEach { bind ->
                    datas.add(
                        MyDeviceBean(
                            bind.code,
                            bind.mac,
                            bind.name,
                            bind.familyId,
                            bind.id,
                            bind.machineInfoNo,
                            bind.roomId.toString(),
                            bind.roomName,
                            bind.onlineStatus,
                            bind.deviceIp ?: "",
                            bind.sn,
                            bind.bluetoothName,
                            bind.wifiMac ?: "",
                            bind.accIndexId
                        )
                    )
                }
                // Logs only the row count.
                myLog("datas:${datas.size}")
                // datas goes to the adapter as the source list. Row positions from item clicks are
                // later used as indexes into this same list.
                deviceAdapter.setNewData(datas)
            }else{
                // Null empties what the adapter shows on a failed response.
                deviceAdapter.setNewData(null)
            }
        })
    }

    override fun onClick(v: View) {

    }

    /**
     * Loading happens on every resume, not once. Coming back from a device screen therefore
     * refetches the list, including onlineStatus, which the voice-control branch checks.
     */
    override fun onResume() {
        super.onResume()
        // With flag 0 the fragment calls the API itself. With flag 1 it asks the view model and
        // gets the result through the observer set in onCreated.
        when (flag) {
            0 -> getDevicesUseList()
            1 -> mViewModel.getUserBindDevice()
        }
    }

    /**
     * 获取已绑定的设备列表
     */
    private fun getDevicesUseList() {
        // The family is taken from the FAMILY_ID int preference at call time, so a family switched
        // elsewhere takes effect on the next resume.
        RetrofitHelper.getInstance().create(DeviceApi::class.java)
            .getDevicesUseList(getIntBySp("FAMILY_ID"))
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                {
                    // bean is the DeviceUserListBean delivered to the success callback.
                    val bean: DeviceUserListBean = it
                    // Same contract as the view model path: clear and refill on success, hand null
                    // to the adapter otherwise.
                    if (bean.isOk()) {
                        datas.clear()
                        // Unlike the view model path, roomId, deviceIp and wifiMac are taken as
                        // received. accIndexId is kept as received, null included, as there.
                        bean.data.forEach { bind ->
                            datas.add(
                                MyDeviceBean(
                                    bind.code,
                                    bind.mac,
                                    bind.name,
                                    bind.familyId,
                                    bind.id,
                                    bind.machineInfoNo,
                                    bind.roomId,
                                    bind.roomName,
                                    bind.onlineStatus,
                                    bind.deviceIp,
                                    bind.sn,
                                    bind.bluetoothName,
                                    bind.wifiMac,
                                    bind.accIndexId
                                )
                            )
                        }
                        // The adapter receives the same datas instance that clickItem indexes.
                        deviceAdapter.setNewData(datas)
                    } else {
                        // datas is not cleared here, so it still holds the last successful load.
                        deviceAdapter.setNewData(null)
                    }
                },
                {
                    // A network or parsing error is only printed. Neither datas nor the adapter is
                    // touched, so the previous rows stay on screen.
                    it.printStackTrace()
                }
            )
    }

    /**
     * requireView throws unless the fragment's view exists, so this method only works after the
     * layout from getContentLayout has been inflated.
     */
    private fun initRecyclerView() {
        // One adapter is created per view and is reused by every later setNewData call.
        deviceAdapter = NewMyDeviceAdapter()
        // The LoadingView supplies the empty view: black background and the device_empty text,
        // shown when the adapter has no rows.
        loadingView = LoadingView(requireActivity())
        loadingView.setBackground(Color.BLACK)
        loadingView.setEmptyText(getString(R.string.device_empty))
        deviceAdapter.emptyView = loadingView.contentView
        // A vertical LinearLayoutManager gives one device per row.
        val manager = LinearLayoutManager(requireActivity())
        manager.orientation = LinearLayoutManager.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.device_list).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.device_list).adapter = deviceAdapter

        // The clicked position is captured here and carried unchanged through the permission
        // dialog and both permission checks into clickItem.
        deviceAdapter.setOnItemClickListener { adapter, view, position ->
            RequestPermissionDialog.showLocationAndWriteDialog(requireActivity()) {
                // Asks for fine location first. requestLocation then asks for write storage, so
                // both must be granted before clickItem runs.
                requestLocationWithPermissionCheck(position)
            }
        }
    }

    /**
     * Picks one destination per machineInfoNo. The position must be a valid index into datas,
     * which holds as long as the adapter shows datas in the same order.
     */
    private fun clickItem(position: Int) {
        // bindDeviceBean and datas[position] are the same element; the branches below use the two
        // forms interchangeably.
        val bindDeviceBean = datas[position]
        // Matching is an exact, case-sensitive string comparison. A value not listed here falls
        // through to the else toast.
        when (val machineInfoNo = datas[position].machineInfoNo) {
            // mj-ac-panel
            "mj-ac-panel" -> {
                // The five-argument event form carries code, the page name, the id as a String,
                // machineInfoNo and name. mj-ac-panel and mj-central-ac post the same page name.
                postEvent(
                    GoToFlutterPageEvent(
                        bindDeviceBean.code,
                        "center_air_conditioner_page",
                        bindDeviceBean.id.toString(),
                        machineInfoNo,
                        bindDeviceBean.name
                    )
                )
            }
            //智能开关
            "mj-smart-switch-1", "mj-smart-switch-2", "mj-smart-switch-3" -> {
                // All three switch variants post one page name; the page receives machineInfoNo to
                // tell them apart.
                postEvent(
                    GoToFlutterPageEvent(
                        bindDeviceBean.code,
                        "mjSmartSwitchNumPage",
                        bindDeviceBean.id.toString(),
                        machineInfoNo,
                        bindDeviceBean.name
                    )
                )
            }
            // mj-infrared-diy-child
            "mj-infrared-diy-child" -> {
                // The two infrared child models start activities directly with only code and name.
                ManJiaCustomControlMainActivity.actionStart(
                    bindDeviceBean.code,
                    bindDeviceBean.name
                )
            }
            // mj-infrared-rc-child
            "mj-infrared-rc-child" -> {
                ManJiaAirConditionerControlActivity.actionStart(
                    bindDeviceBean.code,
                    bindDeviceBean.name
                )
            }
            // mj-infrared-rc
            "mj-infrared-rc" -> {
                // roomId was stored as a String by both loaders and is parsed back with toInt
                // here.
                ManJiaInfraredMainActivity.actionStart(
                    roomId = datas[position].roomId.toInt(),
                    familyId = datas[position].familyId,
                    deviceMac = datas[position].code,
                    name = datas[position].name,
                    roomName = datas[position].roomName
                )
            }
            // mj-temp-humidity-sensor
            "mj-temp-humidity-sensor" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        bindDeviceBean.code,
                        "TemperatureHumiditySensor",
                        bindDeviceBean.id.toString(),
                        machineInfoNo,
                        bindDeviceBean.name
                    )
                )
            }
            // mj-scene-switch
            "mj-scene-switch" -> {
                // The two-argument form passes only the device code and the page name.
                postEvent(
                    GoToFlutterPageEvent(
                        bindDeviceBean.code, "SceneSwitchPage"
                    )
                )
            }
            //mj-central-ac
            "mj-central-ac" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        bindDeviceBean.code,
                        "center_air_conditioner_page",
                        bindDeviceBean.id.toString(),
                        machineInfoNo,
                        bindDeviceBean.name
                    )
                )
            }
            "mj-magic-scene-local" -> {
                // The map form passes an empty first argument and puts the device code in the map
                // under deviceMac, together with deviceName.
                postEvent(
                    GoToFlutterPageEvent(
                        "",
                        "MagicSceneSwitchPage",
                        hashMapOf<String, Any>(
                            "deviceMac" to bindDeviceBean.code,
                            "deviceName" to bindDeviceBean.name
                        )
                    )
                )
            }
            "mj-magic-scene" -> {
                // Same map shape as the local magic scene branch, with a different page name.
                postEvent(
                    GoToFlutterPageEvent(
                        "",
                        "MobileSceneSwitchPage",
                        hashMapOf<String, Any>(
                            "deviceMac" to bindDeviceBean.code,
                            "deviceName" to bindDeviceBean.name
                        )
                    )
                )
            }
            //mj-audio-control
            "mj-audio-control" -> {
                // The audio, sequencer, amplifier, KTV player and projector branches all use the
                // five-argument form and differ only in the page name.
                postEvent(
                    GoToFlutterPageEvent(
                        bindDeviceBean.code,
                        "audioControlCenterPage",
                        bindDeviceBean.id.toString(),
                        machineInfoNo,
                        bindDeviceBean.name
                    )
                )
            }
            //mj-sequencer
            "mj-sequencer" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        bindDeviceBean.code,
                        "sequencerPage",
                        bindDeviceBean.id.toString(),
                        machineInfoNo,
                        bindDeviceBean.name
                    )
                )
            }
            //mj-amplifier
            "mj-amplifier" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        bindDeviceBean.code,
                        "power_amplifier",
                        bindDeviceBean.id.toString(),
                        machineInfoNo,
                        bindDeviceBean.name
                    )
                )
            }
            //mj-ktv-player
            "mj-ktv-player" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        bindDeviceBean.code,
                        "ktv_player",
                        bindDeviceBean.id.toString(),
                        machineInfoNo,
                        bindDeviceBean.name
                    )
                )
            }
            //mj-projector
            "mj-projector" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        bindDeviceBean.code,
                        "ktv_projector_page",
                        bindDeviceBean.id.toString(),
                        machineInfoNo,
                        bindDeviceBean.name
                    )
                )
            }
            //mj-projector-screen
            "mj-projector-screen" -> {
                // The screen branch uses the short form, without id, machineInfoNo or name.
                postEvent(
                    GoToFlutterPageEvent(
                        bindDeviceBean.code, "ProjectionScreen"
                    )
                )
            }
            //mj-window-curtain
            "mj-window-curtain" -> {
            }
            //ac
            "ac" -> {
                // Passes the TOKEN preference as it is stored at the moment of the click.
                DeviceControlActivity.actionStart(
                    datas[position].code,
                    getStringBySp("TOKEN"),
                    datas[position].name
                )
            }
            /**
             *
             * smartBedScreen 智能系列控制屏
             */
            "smartBedScreen" -> {
                // The bedside route receives only the machine code under MACHINE_CODE.
                ARouter.getInstance()
                    .build("/smart_bedside/BedSideActivity")
                    .withString("MACHINE_CODE", datas[position].code)
                    .navigation(activity)
            }
            /**
             *
             * electronicScale 智能系列体重秤
             */
            "electronicScale" -> {

            }

            "electricGauge" -> {

            }

            //mj-measure-plug
            "mj-measure-plug" -> {
                // The plug and colour-light branches use the two-argument form, so their pages
                // receive only the device code.
                postEvent(
                    GoToFlutterPageEvent(
                        bindDeviceBean.code, "CalculateJackPage"
                    )
                )
            }
            //mj-smart-colour-lights
            "mj-smart-colour-lights" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        bindDeviceBean.code, "LightStrip"
                    )
                )
            }
            //mj-gateway
            "mj-gateway" -> {
                // A null name or wifiMac is replaced by "" before the call. wifiMac can only be
                // null here when it came from the flag 0 path, which keeps values as received.
                ManJiaMainActivity.actionStart(
                    datas[position].code,
                    datas[position].name ?: "",
                    datas[position].id.toString(),
                    datas[position].machineInfoNo,
                    datas[position].wifiMac ?: ""
                )
            }
            //mj-push-pull-open-window-0faa
            "mj-push-pull-open-window-0faa" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        bindDeviceBean.code, "WindowOpenerii"
                    )
                )
            }
            //mj-translate-open-window
            "mj-translate-open-window" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        bindDeviceBean.code, "WindowOpenerPage"
                    )
                )
            }
            //mj-smart-shoot-lights
            "mj-smart-shoot-lights" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        bindDeviceBean.code, "SpotlightPage"
                    )
                )
            }
            //mj-garage-door-switch
            "mj-garage-door-switch" -> {
                // Both garage models post the same page name and pass nothing else that would tell
                // them apart.
                postEvent(
                    GoToFlutterPageEvent(
                        bindDeviceBean.code, "GarageOpenerii"
                    )
                )
            }
            //mj-garage-door-ctl
            "mj-garage-door-ctl" -> {
                postEvent(
                    GoToFlutterPageEvent(
                        bindDeviceBean.code, "GarageOpenerii"
                    )
                )
            }
            //"mj-ktv-vod"
            "mj-ktv-vod" -> {
                // The ktv-vod branch uses the five-argument form, like the other audio devices.
                postEvent(
                    GoToFlutterPageEvent(
                        bindDeviceBean.code,
                        "SongsMachinPage",
                        bindDeviceBean.id.toString(),
                        machineInfoNo,
                        bindDeviceBean.name
                    )
                )
            }

            //防鼾枕头

            "antiSnorePillow" -> {
                // The pillow route receives the machine code under the deviceId key, not the
                // numeric id.
                ARouter.getInstance()
                    .build("/snore_pillow/NewSnorePillowMainActivity")
                    .withString("deviceId", datas[position].code)
                    .navigation(activity)
            }


            "GZZ1-013" -> {
                // Each chair model has its own route and passes its model number as a String.
                // GZZ1-013, GZZ1-019 and GZZ1-011 also pass chairName and a dataSize of 10, 43 and
                // 17 respectively. All four pass the stored mac through Utils.buildMac.
                ARouter.getInstance()
                    .build("/smartChair/timeMachine")
                    .withString("chairName", datas[position].code)
                    .withString("modelId", "13")
                    .withString("mac", Utils.buildMac(datas[position].mac))
                    .withInt("dataSize", 10)
                    .navigation(activity)
            }

            "GZZ1-019" -> {
                ARouter.getInstance()
                    .build("/smartChair/privateCustom")
                    .withString("chairName", datas[position].code)
                    .withString("modelId", "19")
                    .withString("mac", Utils.buildMac(datas[position].mac))
                    .withInt("dataSize", 43)
                    .navigation(activity)
            }

            "GZZ1-011" -> {
                ARouter.getInstance()
                    .build("/smartChair/president")
                    .withString("chairName", datas[position].code)
                    .withString("mac", Utils.buildMac(datas[position].mac))
                    .withString("modelId", "11")
                    .withInt("dataSize", 17)
                    .navigation(activity)
            }

            "GZZ1-022" -> {
                // Unlike the other three chair branches, GZZ1-022 passes neither chairName nor
                // dataSize.
                ARouter.getInstance()
                    .build("/smartChair/superRun")
                    .withString("mac", Utils.buildMac(datas[position].mac))
                    .withString("modelId", "22")
                    .navigation(activity)
            }

            "rentevia-acc"->{
                // Both loaders keep a null accIndexId as null, so this check decides the page.
                // Null opens ChooseAirBrandPage; any value, including 0, opens
                // AirConditionerRemotePage.
                if (bindDeviceBean.accIndexId == null) {
                    postEvent(GoToFlutterPageEvent(bindDeviceBean.code, "ChooseAirBrandPage",bindDeviceBean.id.toString(),
                        machineInfoNo,
                        bindDeviceBean.name))
                }else{
                    postEvent(GoToFlutterPageEvent(bindDeviceBean.code, "AirConditionerRemotePage",bindDeviceBean.id.toString(),
                        machineInfoNo,
                        bindDeviceBean.name))
                }
            }
            "mjext-smart-voice-control"->{
                // Only onlineStatus 1 lets the voice-control screen open. Any other value shows
                // the offline toast and returns without navigating.
                if (datas[position].onlineStatus != 1) {
                    showToast("设备已离线")
                    return
                }
                // A null deviceIp is passed as "".
                SmartVoiceControlMainActivity.actionStart(datas[position].code,datas[position].name,datas[position].id.toString(),
                    datas[position].machineInfoNo,datas[position].onlineStatus,datas[position].deviceIp ?: "")
            }
            "fastSleep" -> {
                // Passes code, name, bluetoothName, sn and the numeric id under upper-case keys.
                ARouter.getInstance().build("/SuMian/SuMianMainActivity")
                    .withString("MACHINE_CODE", datas[position].code)
                    .withString("DEVICE_NAME", datas[position].name)
                    .withString("BLUETOOTH_NAME",datas[position].bluetoothName)
                    .withString("SN",datas[position].sn)
                    .withInt("DEVICE_ID",datas[position].id)
                    .navigation()
            }

            "electricBed" -> {
                // The electric bed route, like the bedside route, takes only MACHINE_CODE.
                ARouter.getInstance().build("/electricbed/ElectricBedMainActivity")
                    .withString("MACHINE_CODE", datas[position].code)
                    .navigation(activity)
            }

            //ventilationMattress
            "ventilationMattress"->{
                // The ventilation mattress uses the five-argument form.
                postEvent(GoToFlutterPageEvent(bindDeviceBean.code, "AirProHomePage",bindDeviceBean.id.toString(),
                    machineInfoNo,
                    bindDeviceBean.name))
            }

            /*
                 离床式心率仪
                 睡眠仪
                 */
            "sleepManager",
            "sleepMonitor" ->{
                // Both sleep models open one route with the real numeric id and the mac as stored.
                // The type is computed from machineInfoNo by Utils.getDeviceType.
                ARouter.getInstance()
                    .build("/moduleDevice/DeviceActivity")
                    .withInt("deviceId", datas[position].id)
                    .withString("deviceMac", datas[position].mac)
                    .withString("machineCode", datas[position].code)
                    .withInt("type", Utils.getDeviceType(datas[position].machineInfoNo))
                    .withString("deviceHelpUrl", "")
                    .navigation(context)
            }


            "sleepMonitorMattress"->{
                // The map form has an empty first argument. machineInfoNo is fixed to the matched
                // value, and firstTimeAfterBinding is always false when opened from this list.
                postEvent(
                    GoToFlutterPageEvent(
                        "",
                        "SleepMonitorMattressMainPage",
                        hashMapOf<String, Any>("deviceId" to bindDeviceBean.id.toString(),
                            "machineCode" to bindDeviceBean.code,
                            "machineInfoNo" to "sleepMonitorMattress",
                            "firstTimeAfterBinding" to false,

                        )
                    )
                )
            }

            "aiMattressT11"->{
                // T11MainActivity receives only the name and the code, as named arguments.
                T11MainActivity.actionStart(
                    deviceName = datas[position].name,
                    machineCode = datas[position].code
                )
            }

            "airBedT10"->{
                // Unlike the sleep models, these pass deviceId 0 and strip the colons from the
                // mac. For example, "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
                ARouter.getInstance()
                    .build("/moduleDevice/DeviceActivity")
                    .withInt("deviceId", 0)
                    .withString("deviceMac", datas[position].mac.replace(":", ""))
                    .withString("machineCode", datas[position].code)
                    .withInt("type", Utils.getDeviceType(datas[position].machineInfoNo))
                    .withString("deviceHelpUrl", "")
                    .navigation(activity)
            }
            "uabt10"->{
                // Same extras as airBedT10; only the matched machineInfoNo differs, and it flows
                // into the type.
                ARouter.getInstance()
                    .build("/moduleDevice/DeviceActivity")
                    .withInt("deviceId", 0)
                    .withString("deviceMac", datas[position].mac.replace(":", ""))
                    .withString("machineCode", datas[position].code)
                    .withInt("type", Utils.getDeviceType(datas[position].machineInfoNo))
                    .withString("deviceHelpUrl", "")
                    .navigation(activity)
            }
            "t10Pro" -> {
                // The three-argument form passes the code, the page name and the id as a String.
                postEvent(
                    GoToFlutterPageEvent(
                        bindDeviceBean.code,
                        "T10ProMainPage",
                        bindDeviceBean.id.toString()
                    )
                )
            }
            "airBedT10E","uabt10e"->{
                // Both T10E models start one manager activity with only the machine code.
                T10EManagerActivity.actionStart(datas[position].code)
            }
            "uabt10v2HMsingle",
            "uabt10v2single",
            "t11Fit",
            "uabt10v2HM",
            "uabt10v2pro",
            "e11",
            "h11",
            "t11",
            "t11se",
            "uabt10v2e",
            "uabt10v2" ->{
                // Every map value is a String. The service_ip and FAMILY_ID int preferences are
                // turned into text, so 2 becomes "2". familyId comes from the preference, not from
                // the device's own familyId field.
                val map = hashMapOf<String, Any>(
                    "token" to getStringBySp("TOKEN"),
                    "serviceType" to "${getIntBySp("service_ip")}",
                    "deviceName" to bindDeviceBean.name,
                    "deviceMac" to bindDeviceBean.code,
                    "deviceId" to "${bindDeviceBean.id}",
                    "familyId" to "${getIntBySp("FAMILY_ID")}",
                    "machineInfoNo" to bindDeviceBean.machineInfoNo,
                    "bluetoothName" to bindDeviceBean.bluetoothName!!,
                )
                // All eleven mattress models listed above post one page name, and the page
                // receives machineInfoNo in the map.
                postEvent(
                    GoToFlutterPageEvent(
                        bindDeviceBean.code,
                        "AI2MattressMainPage",
                        map
                    )
                )
            }

            else -> {showToast("暂不支持该设备")}
        }
    }

    /**
     * Runs only once fine location is granted, and then chains straight into the write-storage
     * check.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    fun requestLocation(position: Int){
        // The same position is passed on, so the final click matches the tapped row.
        requestWriteWithPermissionCheck(position)
    }

    /**
     * Reached only after both permissions are granted; it is the only place in this fragment that
     * calls clickItem.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun requestWrite(position: Int) {
            clickItem(position)
    }

    /**
     * A plain denial of location shows a toast, and the tap goes no further.
     */
    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    fun onDenied() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    /**
     * If location was denied with never-ask-again, the same toast is shown; the system dialog will
     * not appear again.
     */
    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    fun onNever() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    /**
     * Write-storage denial ends the chain with the same message, after location was already
     * granted.
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onWDenied() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    /**
     * The never-ask-again case for write storage shows the same toast as the other three handlers.
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun onWNever() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    /**
     * The system delivers the permission outcome here after its dialog closes.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the generated helper, which calls requestLocation, requestWrite or
        // the denial handlers. Without this call, the chain would stop after the system dialog.
        onRequestPermissionsResult(requestCode, grantResults)
    }
}
