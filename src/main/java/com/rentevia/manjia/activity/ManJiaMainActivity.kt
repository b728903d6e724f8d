/*
 * Lists the devices bound to the current family in a paged RecyclerView for one gateway, and lets
 * the user switch, rename, group and unbind them or open a tapped device's page through ARouter, a
 * native activity or a GoToFlutterPageEvent. The intent extras written by actionStart fill the
 * gateway fields in onCreated. onResume resets the page to 0 and reloads, and load-more moves it
 * forward. The items list is the adapter's own list, so each response, rename or deletion edits it
 * in place and then calls notifyDataSetChanged. Unbinding runs a confirm dialog, then the scene
 * check in getManJiaScene, then deleteDevice, and EventBus carries refresh and rename events in
 * and out.
 */
package com.rentevia.manjia.activity

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentevia.manjia.R
import com.rentevia.manjia.activity.airConditioner.ManJiaAirConditionerControlActivity
import com.rentevia.manjia.activity.smartCurtain.SmartCurtainActivity
import com.rentevia.manjia.adapter.AdapterManJiaChildDevice
import com.rentevia.manjia.bean.ManJiaChildDeviceBean
import com.rentevia.manjia.dialog.UnbindMenuDialog
import com.rentevia.manjia.event.UpdateGateWayName
import com.rentevia.manjia.net.ManJiaApi
import com.kongzue.dialog.v3.TipDialog
import com.cylezo.common.bean.BaseBean
import com.cylezo.common.event.GoToFlutterPageEvent
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.event.RefreshUnBindDeviceEvent
import com.cylezo.common.net.ApiDisposableObserver
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.Utils
import com.cylezo.common.utils.showToast
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.checkIsContainsSymbols
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.postEvent
import com.cylezo.rentevia_common.ktx.putString2Sp
import com.cylezo.uikit.dialog.DREditDialog
import com.cylezo.uikit.dialog.DRMenuDialog
import com.cylezo.uikit.dialog.DRTipsDialog

import kotlinx.android.synthetic.main.activity_manjia_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/ManJia/ManJiaMainActivity")
class ManJiaMainActivity : BaseActivity() {
    /**
     * Created in onCreated over the same items list, so later changes to items show only after a
     * notifyDataSetChanged call.
     */
    lateinit var adapterManJiaChildDevice: AdapterManJiaChildDevice
    /**
     * Zero-based page index sent to getBindDevice; load-more raises it and a failed request lowers
     * it again, so the next attempt asks for the same page.
     */
    private var page = 0
    /**
     * Page size; with totalElements 45, pages 0, 1 and 2 bring items to 20, 40 and 45, and only
     * the third reply ends load-more.
     */
    private var size = 20
    /**
     * Rows shown by the adapter; position arguments in the click handlers and in
     * RefreshUnBindDeviceEvent index straight into this list.
     */
    var items = arrayListOf<ManJiaChildDeviceBean.ObjBean.ContentBean>()

    /**
     * The gateway's own code, used by the settings shortcut and by the popup's unbind and rename
     * actions.
     */
    private var machineCode = ""
    private var deviceName = ""
    private var deviceId = ""
    private var deviceNo = ""
    private var deviceMac = ""
    /**
     * Passed on to SmartCurtainActivity; "white" is used when the intent carries no theme.
     */
    private var theme = "white"
    override fun getContentLayout(): Int? = R.layout.activity_manjia_main

    override fun onCreated(savedInstanceState: Bundle?) {
        // Each missing extra becomes an empty string, so later code never sees null for these
        // fields.
        machineCode = intent.getStringExtra("MACHINE_CODE") ?: ""
        deviceName = intent.getStringExtra("DEVICE_NAME") ?: ""
        deviceId = intent.getStringExtra("DEVICE_ID") ?: ""
        deviceNo = intent.getStringExtra("DEVICE_NO") ?: ""
        theme = intent.getStringExtra("theme") ?: "white"
        deviceMac = intent.getStringExtra("DEVICE_MAC") ?: "".replace(":", "")
        // Saves the MAC under GATEWAY_MAC in shared preferences; deleteDevice writes an empty
        // string there after a successful unbind.
        putString2Sp("GATEWAY_MAC", deviceMac)

        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy unregisters in the same way.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        titleView.setTitle(deviceName)
        titleView.setLeftIvResAndOnClick(onClick = {
            finish()
        })
        titleView.setRightIvResAndOnClick(R.mipmap.ic_setting, onClick = {
            //跳转设置
            ManJiaMainSetting.actionStart(machineCode, deviceName, deviceId, deviceNo)
        })
        adapterManJiaChildDevice = AdapterManJiaChildDevice(R.layout.item_room_device, items)
        findViewById<RecyclerView>(R.id.rv_child_device).adapter = adapterManJiaChildDevice
        // Each load-more request moves to the next page before fetching; getChildDevice lowers
        // page again if the request fails.
        adapterManJiaChildDevice.setOnLoadMoreListener({
            page++
            getChildDevice()
        },
            findViewById(R.id.rv_child_device)
        )
        // Only the row's cb_switch child is handled here; other child views are ignored.
        adapterManJiaChildDevice.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.cb_switch) {
                val switch = view as Switch
                startVibrate()
                // Sends 1 when the switch is now checked and 0 when it is not, addressed by the
                // row's code.
                deviceSwitch(if (switch.isChecked) 1 else 0, items[position].code)
            }
        }
        adapterManJiaChildDevice.setOnItemLongClickListener { _, _, position ->
            val bean = items[position]
            // Stays empty when bindUserMobile is null, so the no-permission toasts then show no
            // digits.
            var mobile = ""
            bean.bindUserMobile?.let {
                // Keeps the last four characters of the bound user's mobile, e.g. a number ending
                // in 5678 gives 5678.
                mobile = it.substring(it.length - 4, it.length)
            }
            // Every row gets the rename entry; group rows (deviceType 1) add "add device" and
            // "delete group", and other rows add "unbind", with "add group" placed before it only
            // for mj-smart-shoot-lights.
            val menuList = arrayListOf(Pair("编辑名称", R.mipmap.mj_icon_ykq_edit))
            if (bean.deviceType == 1) {  //设备组的操作
                menuList.add(Pair("添加设备", R.mipmap.ic_add_device))
                menuList.add(Pair("删除编组", R.mipmap.mj_icon_ykq_del))
            } else {  //单设备的操作
                //只有智能射灯才能添加编组
                if (items[position].machineInfoNo == "mj-smart-shoot-lights") {
                    menuList.add(Pair("添加编组", R.mipmap.ic_add_device))
                }
                menuList.add(Pair("解绑设备", R.mipmap.mj_icon_ykq_del))
            }
            val drMenuDialog = DRMenuDialog(menuList.size)
            drMenuDialog.setMenu(menuList)
            // Menu actions are matched by their label text, so changing a label in menuList also
            // means changing the matching when branch below.
            drMenuDialog.setOnMenuClickListener { _, pair ->
                val userRole = getStringBySp("current_user_role_type")

                //解绑以外的操作，非家庭创建者点击提示无权限
                if (pair.first != "解绑设备" && userRole != "1") {
                    showToast(this, "非家庭创建者，无${pair.first}权限")
                    return@setOnMenuClickListener
                }
                when (pair.first) {
                    "编辑名称" -> {
                        // Only the user who bound the device may rename it; others get a toast
                        // with the binder's last four digits.
                        if (bean.isCurrentIsBindUser) {
                            showRenameDialog(bean.name, bean.id, bean.code, bean.machineInfoNo, true)
                        } else {
                            showToast(this, "尾号${mobile}的家人绑定了该设备，您无改名权限")
                        }
                    }
                    "解绑设备" -> {
                        // Unbinding a row passes its position and machineInfoNo, so a successful
                        // unbind removes just that row instead of closing the screen.
                        showDeleteDeviceDialog(items[position].code, position, items[position].machineInfoNo)
                    }
                    "添加设备" -> {
                        // Opens the Flutter page for adding devices to this group, sending the
                        // group's code as deviceMac.
                        val event = GoToFlutterPageEvent(
                            "DEVICE_GROUP_ADD_DEVICE_LIST_PAGE",
                            "DeviceGroupAddDeviceListPage",
                            hashMapOf<String, Any>("deviceType" to "智能射灯", "deviceMac" to bean.code)
                        )
                        postEvent(event)
                    }
                    "删除编组" -> {
                        // Like renaming, deleting a group is allowed only for the user who bound
                        // it.
                        if (bean.isCurrentIsBindUser) {
                            showDeleteDeviceGroupDialog(items[position].code, position, items[position].machineInfoNo)
                        } else {
                            showToast(this, "尾号${mobile}的家人绑定了该设备，您无解绑权限")
                        }
                    }
                    "添加编组" -> {
                        // A null machineInfoNo is treated as an empty string before the mapping
                        // below.
                        val tempMachineInfoNo = bean.machineInfoNo ?: ""
                        // Maps a single device type to its group type, e.g. mj-smart-switch-2
                        // gives mj-smart-switch-group and any unlisted type gives an empty string;
                        // the menu offers this entry only for mj-smart-shoot-lights, so from this
                        // screen that branch is the one reached.
                        val deviceGroupMachineInfoNo = when (tempMachineInfoNo) {
                            "mj-smart-switch-1", "mj-smart-switch-2", "mj-smart-switch-3" -> {
                                "mj-smart-switch-group"
                            }
                            "mj-smart-shoot-lights" -> {
                                "mj-smart-shoot-lights-group"
                            }
                            "mj-smart-colour-lights" -> {
                                "mj-smart-colour-lights-group"
                            }
                            else -> ""
                        }
                        val event = GoToFlutterPageEvent("DEVICE_GROUP_LIST", "DeviceGroupList", hashMapOf<String, Any>("machineInfoNo" to deviceGroupMachineInfoNo, "deviceMac" to bean.code))
                        postEvent(event)
                    }
                }
            }
            drMenuDialog.show(supportFragmentManager, "")
            // Returning true consumes the long press so it does not also fire as an item click.
            true
        }
        adapterManJiaChildDevice.setOnItemClickListener { _, _, position ->
            val bean = items[position]
            val machineInfoNo = items[position].machineInfoNo
            // A detailPageFlag of 0 stops here with a toast before any routing happens.
            if (bean.detailPageFlag == 0) {
                showToast(this, "无详情页的设备")
                return@setOnItemClickListener
            }
            // Routing is chosen by machineInfoNo; a type with no branch, or with an empty branch,
            // opens nothing.
            when (machineInfoNo) {
                "mj-smart-switch-1", "mj-smart-switch-2", "mj-smart-switch-3" -> {
                    // The switch page receives the code, the id as a string, the type and the
                    // name.
                    val event = GoToFlutterPageEvent(bean.code, "mjSmartSwitchNumPage",bean.id.toString(),machineInfoNo,bean.name)
                    postEvent(event)
                }

                "airBedT10" -> {
                    // The air bed page gets deviceId 0, the MAC with colons removed and a device
                    // type that Utils works out from machineInfoNo.
                    ARouter.getInstance().build("/moduleDevice/DeviceActivity")
                        .withInt("deviceId", 0)
                        .withString("deviceMac", items[position].mac.replace(":", ""))
                        .withString("machineCode", items[position].code)
                        .withInt("type", Utils.getDeviceType(items[position].machineInfoNo))
                        .withString("deviceHelpUrl", "")
                        .navigation(this)
                }

                "mj-infrared-rc" -> {
                    // The infrared remote screen also needs the row's room and the family id saved
                    // in shared preferences under FAMILY_ID.
                    ManJiaInfraredMainActivity.actionStart(
                        items[position].roomId,
                        getIntBySp("FAMILY_ID"),
                        items[position].code,
                        items[position].name,
                        items[position].roomName
                    )
                }

                "mj-amplifier" -> {
                    val event =
                        GoToFlutterPageEvent(bean.code, "power_amplifier", bean.id.toString(), machineInfoNo, bean.name)
                    postEvent(event)
                }
                /**
                 * 该键 已用于智能射灯群组
                 */
                "mj-smart-shoot-lights-group" -> {
                    // Group rows open the same SpotlightPage as single spotlights, with isGroup
                    // true and the group code as deviceMac.
                    val event =
                        GoToFlutterPageEvent(
                            "SPOT_LIGHT_PAGE",
                            "SpotlightPage",
                            hashMapOf<String, Any>("isGroup" to true, "deviceMac" to bean.code)
                        )
                    postEvent(event)
                }

                "mj-smart-shoot-lights" -> {
                    val event =
                        GoToFlutterPageEvent(bean.code, "SpotlightPage")
                    postEvent(event)
                }
                "mj-smart-colour-lights" -> {
                    val event =
                        GoToFlutterPageEvent(bean.code, "LightStrip")
                    postEvent(event)
                }
                "antiSnorePillow" -> {
                    ARouter.getInstance().build("/snore_pillow/NewSnorePillowMainActivity")
                        .withString("deviceId", items[position].code)
                        .navigation(this)
                }


                "mj-central-ac", "mj-ac-panel" -> {
                    val event = GoToFlutterPageEvent(bean.code, "center_air_conditioner_page",bean.id.toString(),machineInfoNo,bean.name)
                    postEvent(event)
                }
                "mj-magic-scene-local" -> {
                    // Scene switch pages get an empty first argument and receive the device
                    // through the map instead.
                    val event =
                        GoToFlutterPageEvent(
                            "",
                            "MagicSceneSwitchPage",
                            hashMapOf<String, Any>("deviceMac" to bean.code, "deviceName" to bean.name)
                        )
                    postEvent(event)
                }

                "mj-magic-scene" -> {
                    val event =
                        GoToFlutterPageEvent(
                            "",
                            "MobileSceneSwitchPage",
                            hashMapOf<String, Any>("deviceMac" to bean.code, "deviceName" to bean.name)
                        )
                    postEvent(event)
                }

                "mj-ktv-player" -> {
                    val event =
                        GoToFlutterPageEvent(bean.code, "ktv_player", bean.id.toString(), machineInfoNo, bean.name)
                    postEvent(event)
                }

                "mj-projector" -> {
                    val event =
                        GoToFlutterPageEvent(bean.code, "ktv_projector_page", bean.id.toString(), machineInfoNo, bean.name)
                    postEvent(event)
                }

                "mj-projector-screen" -> {
                    val event = GoToFlutterPageEvent(bean.code, "ProjectionScreen")
                    postEvent(event)
                }
                "mj-garage-door-switch" -> {
                    val event = GoToFlutterPageEvent(bean.code, "GarageOpenerii")
                    postEvent(event)
                }
                "mj-translate-open-window" -> {
                    val event =
                        GoToFlutterPageEvent(bean.code, "WindowOpenerPage")
                    postEvent(event)
                }
                "mj-scene-switch" -> {
                    val event =
                        GoToFlutterPageEvent(bean.code, "SceneSwitchPage")
                    postEvent(event)
                }
                "mj-audio-control" -> {
                    val event =
                        GoToFlutterPageEvent(bean.code, "audioControlCenterPage", bean.id.toString(), machineInfoNo, bean.name)
                    postEvent(event)
                }
                "ac" -> {

                }
                "smartBedScreen" -> {
                    // Bedside and electric-bed pages take only the machine code, under the key
                    // MACHINE_CODE.
                    ARouter.getInstance().build("/smart_bedside/BedSideActivity")
                        .withString("MACHINE_CODE", items[position].code)
                        .navigation(this@ManJiaMainActivity)
                }

                "mj-temp-humidity-sensor" -> {
                    val event =
                        GoToFlutterPageEvent(bean.code, "TemperatureHumiditySensor", bean.id.toString(), machineInfoNo, bean.name)
                    postEvent(event)
                }
                "mj-infrared-rc-child" -> {
                    // Infrared child devices open native control screens with just their code and
                    // name.
                    ManJiaAirConditionerControlActivity.actionStart(bean.code, bean.name)
                }
                "mj-infrared-diy-child" -> {
                    ManJiaCustomControlMainActivity.actionStart(bean.code, bean.name)
                }
                "electricGauge" -> {

                }
                "electronicScale" -> {

                }
                "electricBed" -> {
                    ARouter.getInstance().build("/electricbed/ElectricBedMainActivity")
                        .withString("MACHINE_CODE", items[position].code)
                        .navigation(this@ManJiaMainActivity)
                }
                "mj-ktv-vod" -> {
                    val event =
                        GoToFlutterPageEvent(bean.code, "SongsMachinPage", bean.id.toString(), machineInfoNo, bean.name)
                    postEvent(event)
                }
                "aiMattressT11" -> {

                }
                "mj-window-curtain" -> {
                    //使用跳转接口
                    SmartCurtainActivity.actionStart(bean.name, bean.code, theme)
                }
                "mj-sequencer" -> {
                    val event =
                        GoToFlutterPageEvent(bean.code, "sequencerPage", bean.id.toString(), machineInfoNo, bean.name)
                    postEvent(event)
                }
                "mj-measure-plug" -> {
                    val event = GoToFlutterPageEvent(bean.code, "CalculateJackPage")
                    postEvent(event)
                }
                "mj-push-pull-open-window-0faa" -> {
                    val event = GoToFlutterPageEvent(bean.code, "WindowOpenerii")
                    postEvent(event)
                }
                "mj-garage-door-ctl" -> {
                    val event = GoToFlutterPageEvent(bean.code, "GarageOpenerii")
                    postEvent(event)
                }


                "GZZ1-011" -> {
                    // Each chair model sends its code as chairName, a MAC rebuilt by
                    // Utils.buildMac and its own modelId and dataSize pair; superRun sends no
                    // chairName or dataSize.
                    ARouter.getInstance().build("/smartChair/president")
                        .withString("chairName", items[position].code)
                        .withString("mac", Utils.buildMac(items[position].mac))
                        .withString("modelId", "11")
                        .withInt("dataSize", 17)
                        .navigation(this@ManJiaMainActivity);
                }
                "GZZ1-013" -> {
                    ARouter.getInstance().build("/smartChair/timeMachine")
                        .withString("chairName", items[position].code)
                        .withString("modelId", "13")
                        .withString("mac", Utils.buildMac(items[position].mac))
                        .withInt("dataSize", 10)
                        .navigation(this@ManJiaMainActivity);
                }
                "GZZ1-019" -> {
                    ARouter.getInstance().build("/smartChair/privateCustom")
                        .withString("chairName", items[position].code)
                        .withString("modelId", "19")
                        .withString("mac", Utils.buildMac(items[position].mac))
                        .withInt("dataSize", 43)
                        .navigation(this@ManJiaMainActivity);
                }
                "GZZ1-022" -> {
                    ARouter.getInstance().build("/smartChair/superRun")
                        .withString("mac", Utils.buildMac(items[position].mac))
                        .withString("modelId", "22")
                        .navigation(this@ManJiaMainActivity);
                }
            }
        }

        // Opens the add-device flow; when the user returns, onResume reloads the list from page 0.
        btn_add_device.setOnClickListener {
            ARouter.getInstance().build("/moduleDevice/NewAddDeviceActivity").navigation()
        }


    }

    override fun onResume() {
        // Runs on every return to the screen, so renames or bindings made elsewhere show up, with
        // the list rebuilt from page 0.
        super.onResume()
        page = 0
        getChildDevice()
    }

    private fun deviceSwitch(status: Int, mac: String) {
        // The body is a JSON-style object with a single status field.
        val map = hashMapOf("status" to status)
        RetrofitHelper.getInstance().create(ManJiaApi::class.java)
            .manJiaSwitch(mac, RetrofitHelper.Params2RequestBody().buildObject(map))
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                {
                    // Only the server's message is shown; the switch keeps whatever state the user
                    // set, whatever the result.
                    showToast(this, it.message)
                },
                {
                    it.printStackTrace()
                    showToast(this, R.string.net_error)
                }
            )
    }

    private fun getChildDevice() {
        RetrofitHelper.getInstance().create(ManJiaApi::class.java)
            .getBindDevice(page, size, getIntBySp("FAMILY_ID"))
            .compose(RxSchedulers.ioToMain())
            .subscribe(
                {
                    // A reply that is not OK is handled like a network failure: the page goes back
                    // by one and load-more shows its failure state.
                    if (it.isOk) {
                        //页码为0刷新，其他执行加载
                        if (page == 0) items.clear()
                        items.addAll(it.obj.content)
                        adapterManJiaChildDevice.notifyDataSetChanged()
                        // Ends load-more once the rows held reach the server's total, e.g. 40 of
                        // 45 keeps it open and 45 of 45 ends it.
                        if (items.size >= it.obj.totalElements)
                            adapterManJiaChildDevice.loadMoreEnd()
                        else adapterManJiaChildDevice.loadMoreComplete()
                        //控制无设备提示图标
                        findViewById<LinearLayout>(R.id.ll_no_device).visibility =
                            if (items.isEmpty()) View.VISIBLE else View.GONE
                    } else {
                        --page
                        adapterManJiaChildDevice.loadMoreFail()
                    }
                },
                {
                    --page
                    adapterManJiaChildDevice.loadMoreFail()
                    it.printStackTrace()
                }
            )
    }

    /**
     * 显示下拉弹框
     */
    private fun showPopupWindow(view: View) {
        // Shows the gateway's own actions under the given anchor view.
        val popView = View.inflate(getActivity(), R.layout.popup_manjia_main, null)
        val popWindow = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Focus plus outside touch plus a transparent background let a tap outside the popup close
        // it.
        popWindow.isFocusable = true
        popWindow.isOutsideTouchable = true
        popWindow.setBackgroundDrawable(ColorDrawable(0))
        popWindow.showAsDropDown(view)
        popView.findViewById<TextView>(R.id.tv_unbind_device).setOnClickListener {
            // No position is passed, so position stays -1 and a successful unbind closes this
            // activity.
            showDeleteDeviceDialog(machineCode)
        }
        popView.findViewById<TextView>(R.id.tv_rename).setOnClickListener {
            popWindow.dismiss()
            // isChildDevice is false, so a successful rename updates the title instead of a row.
            showRenameDialog(deviceName, deviceId, machineCode,deviceNo, false)
        }
    }

    /**
     * 显示解绑设备的弹框
     */
    fun showDeleteDeviceDialog(machineCode: String, position: Int = -1, no: String = "") {
        // Confirming does not delete at once; it first checks scenes through getManJiaScene.
        val dialog = DRTipsDialog.Builder(this)
            .setTitle("解绑设备")
            .setMessage("您确定要删除设备吗？")
            .setNegativeButton(R.string.cancel, run = {})
            .setPositiveButton(R.string.confirm, run = {
                getManJiaScene(machineCode, no, position)
            })
            .build()
        dialog.show(supportFragmentManager, "")
    }

    /**
     * 删除设备的请求
     */
    private fun deleteDevice(machineCode: String, position: Int = -1) {
        // A position of -1 means the gateway itself was unbound and the screen finishes; any other
        // value removes that row.
        RetrofitHelper.getInstance().create(ManJiaApi::class.java)
            .deleteDevice(machineCode)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.isOk) {
                    showToast(this, "解绑成功")
                    // Clears the saved gateway MAC on every successful unbind, whether a row or
                    // the gateway was removed.
                    putString2Sp("GATEWAY_MAC", "") //解绑后MAC清空
                    // Posted as sticky so a subscriber that registers later still receives the
                    // refresh.
                    EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                    if (position != -1) {
                        items.removeAt(position)
                        adapterManJiaChildDevice.notifyDataSetChanged()
                    } else {
                        finish()
                    }
                } else {
                    showToast(this, it.message)
                }
            }, {
                it.printStackTrace()
                showToast(this, R.string.net_error)
            })
    }

    /**
     * Checks authValid, then gatewayOnline, and each failure stops with a toast; with no linked
     * scenes the device is deleted at once, otherwise UnbindMenuDialog gets the scene list, type
     * and position.
     */
    private fun getManJiaScene(mac: String, no: String, position: Int) {
        val familyId = getIntBySp("FAMILY_ID")
        RetrofitHelper.getInstance().create(ManJiaApi::class.java)
            .getManJiaScene(familyId, mac)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.isOk) {
                    if (!it.data.authValid) {
                        showToast(this, it.data.validErrMsg)
                        return@subscribe
                    }
                    if (!it.data.gatewayOnline) {
                        showToast(this, "网关离线，不能解绑设备")
                        return@subscribe
                    }
                    val sceneList = it.data.sceneList
                    // An empty scene list skips the dialog and goes straight to deleteDevice.
                    if (sceneList.size == 0) {
                        deleteDevice(mac, position)
                        return@subscribe
                    }
                    UnbindMenuDialog(
                        mac,
                        sceneList,
                        no,
                        position,
                        it.data.gatewayOnline
                    )
                        .show(supportFragmentManager, "unbind")
                } else {
                    showToast(this, it.msg)
                }
            }, {
                it.printStackTrace()
                showToast(this, R.string.net_error)
            })
    }

    /**
     * 显示解绑设备组的弹框
     */
    fun showDeleteDeviceGroupDialog(machineCode: String, position: Int = -1, no: String = "") {
        // Group deletion calls deleteDeviceGroup directly, with no scene check, and follows the
        // same rule: position -1 finishes the screen, any other value removes that row.
        val dialog = DRTipsDialog.Builder(this)
            .setTitle("删除编组")
            .setMessage("您确定要删除编组吗？")
            .setNegativeButton(R.string.cancel, run = {})
            .setPositiveButton(R.string.confirm, run = {
                RetrofitHelper.getInstance().create(ManJiaApi::class.java)
                    .deleteDeviceGroup(machineCode)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe({
                        if (it.isOk) {
                            showToast(this, "删除成功")
                            EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                            if (position != -1) {
                                items.removeAt(position)
                                adapterManJiaChildDevice.notifyDataSetChanged()
                            } else {
                                finish()
                            }
                        } else {
                            showToast(this, it.msg)
                        }
                    }, {
                        it.printStackTrace()
                        showToast(this, R.string.net_error)
                    })
            })
            .build()
        dialog.show(supportFragmentManager, "")
    }

    /**
     * 修改设备名称的弹框
     */
    fun showRenameDialog(name: String, id: String, code: String, no: String, isChildDevice: Boolean) {
        // The checks run in order: empty input, then symbols or spaces, then a length of at most
        // 20, and only input that passes all three is sent.
        val dialog = DREditDialog.Builder(getActivity())
            .setTitle("修改设备名称")
            .setHintText(name)
            .setLimitInputLength(10)
            .setWaringText("请输入设备名称")
            .setNegativeButton(R.string.cancel, run = {})
            .setPositiveButton(R.string.confirm, run = { value ->
                if (value.isEmpty()) {
                    showToast(this, "请输入设备名称")
                } else {
                    if (value.checkIsContainsSymbols()) {
                        showToast(this, "请勿输入特殊字符或空格")
                    } else {
                        if (value.length <= 20) updateDeviceName(value, id, code, no, isChildDevice)
                        else showToast(this, "名称过长")
                    }
                }
            })
            .build()
        dialog.show(supportFragmentManager, "")
    }

    /**
     * 子设备修改名称的请求
     * isChildDevice 是否更新子设备中的item
     */
    private fun updateDeviceName(
        name: String,
        id: String,
        code: String,
        no: String,
        isChildDevice: Boolean
    ) {
        // The full identity of the device is sent along with the new name, and the id is also
        // passed as the path argument.
        val params = hashMapOf(
            "id" to id,
            "code" to code,
            "machineInfoNo" to no,
            "name" to name
        )
        RetrofitHelper
            .getInstance()
            .create(ManJiaApi::class.java)
            .updateDevice(
                id,
                RetrofitHelper.Params2RequestBody().buildObject(params)
            )
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : ApiDisposableObserver<BaseBean>() {
                // The server message is shown whatever the result; the name is changed locally
                // only when the reply is OK.
                override fun onResult(t: BaseBean) {
                    showToast(this@ManJiaMainActivity, t.message)
                    if (t.isOk) {
                        EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                        if (isChildDevice) {
                            // The row is found by id rather than by position, so a list reloaded
                            // in the meantime still gets the right row, and no change is made if
                            // none matches.
                            items.firstOrNull { it.id == id }?.let {
                                it.name = name
                                adapterManJiaChildDevice.notifyDataSetChanged()
                            }
                        } else {
                            titleView.setTitle(name)
                        }
                    }
                }
            })
    }

    /**
     * Shows the success tip, then updates the list to match the unbind reported by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshUnBindDeviceEvent(event: RefreshUnBindDeviceEvent) {
        TipDialog.show(this, "解绑成功", TipDialog.TYPE.SUCCESS)
        // Unbinding an infrared remote also removes its child rows, so the whole list is reloaded
        // from page 0 instead of removing one position.
        if (event.no == "mj-infrared-rc") {
            //调用解绑接口删除红外灯下的所有子设备后，刷新当前的红外灯
            EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
            page = 0
            getChildDevice()
            return
        }
        // A position of -1 leaves the list unchanged.
        if (event.position == -1) return
        items.removeAt(event.position)
        adapterManJiaChildDevice.notifyDataSetChanged()
        findViewById<LinearLayout>(R.id.ll_no_device).visibility =
            if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * Being sticky, an UpdateGateWayName posted before this activity registered is still delivered
     * when register runs in onCreated.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun updateGateWayName(event: UpdateGateWayName) {
        myLog("updateGateWayName：${event.updateGateWayName}")
        titleView.setTitle(event.updateGateWayName)
    }

    /**
     * Unregisters so EventBus holds no reference to the destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onClick(v: View) {

    }

    companion object {
        /**
         * The extra keys written here must match those read in onCreated; theme defaults to
         * "white" when left out.
         */
        fun actionStart(
            machineCode: String,
            deviceName: String,
            deviceId: String,
            deviceNo: String,
            deviceMac: String,
            theme: String = "white"
        ) {
            ARouter.getInstance().build("/ManJia/ManJiaMainActivity")
                .withString("MACHINE_CODE", machineCode)
                .withString("DEVICE_NAME", deviceName)
                .withString("DEVICE_ID", deviceId)
                .withString("DEVICE_NO", deviceNo)
                .withString("DEVICE_MAC", deviceMac)
                .withString("theme", theme)
                .navigation()
        }
    }
}
