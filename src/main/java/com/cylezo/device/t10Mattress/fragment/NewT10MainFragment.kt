/*
 * Drives the main screen of a two-sided smart mattress. It shows the Bluetooth and Wi-Fi/MQTT link
 * state, the pressure curves and bound user for each side, and routes to adjustment, reports,
 * real-time data and settings. onCreated injects the route arguments first, because machineCode
 * and deviceMac feed every later request, and then registers for BLE, MQTT and EventBus callbacks.
 * onResume refreshes the name, MQTT topic, current curves and users, onPause cancels the curve
 * request, and onDestroy undoes the registrations and timers. The link callbacks write
 * isBleConnect and isWifiConnect, and the navigation methods read them to decide which channel, if
 * any, may be used.
 */
package com.cylezo.device.t10Mattress.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothProfile
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.binioter.guideview.GuideBuilder
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.rentevia.config_wifi.activity.ScanWifiListActivity
import com.rentevia.device_claim.activity.DeviceUserInfoActivity
import com.rentevia.device_claim.bean.DeviceUserInfoBean.DataBean.DeviceUseListBean
import com.rentevia.device_claim.utils.GuideUtils
import com.rentevia.device_claim.vm.VMDeviceClaim
import com.kongzue.dialog.v3.CustomDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.cylezo.blackadjust.cons.BlackRoutePath
import com.cylezo.blackadjust.net.BlackAdjusApi
import com.cylezo.blackadjust.t10Enum.T10LeftOrRight
import com.cylezo.blackadjust.t10Enum.T10Type
import com.cylezo.blackadjust.widget.BezierView
import com.cylezo.common.event.UnBindDeviceAndFinishEvent
import com.cylezo.common.net.NetManager
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RetrofitHelper.Params2RequestBody
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.okhttp.JsonCallback
import com.cylezo.common.update.UpdateManager
import com.cylezo.common.utils.RequestPermissionDialog
import com.cylezo.common.utils.Utils
import com.cylezo.common.utils.timer
import com.cylezo.common.widget.DRTextView
import com.cylezo.configdevice.cons.DeviceType
import com.cylezo.rentevia_common.base.BaseFragment
import com.cylezo.rentevia_common.ktx.getBooleanByShared
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.putBooleanToSp
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.utils.GlideUtils
import com.cylezo.device.R
import com.cylezo.report.activity.ReportListActivity
import com.cylezo.t10blelibrary.Interface.MqttAndBleMsgManager
import com.cylezo.t10blelibrary.Interface.OnDeviceMsgCallBack
import com.cylezo.t10blelibrary.bean.AdjustStepDataBean
import com.cylezo.t10blelibrary.bean.T10AdjustFinishDataBean
import com.cylezo.t10blelibrary.bean.T10RealTimeDataBean
import com.cylezo.t10blelibrary.ble.T10BleManager
import com.cylezo.t10blelibrary.event.T10OnlineState
import com.cylezo.t10blelibrary.mqtt.T10MqttManager
import com.cylezo.uikit.UIButton
import com.cylezo.uikit.widget.FirmwareUpdateDialog2
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Timer
import kotlinx.android.synthetic.main.fragment_main_new_t10.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class NewT10MainFragment : BaseFragment() , T10BleManager.connectListener, OnDeviceMsgCallBack {

    @JvmField
    var deviceMac: String? = null
    @JvmField
    var deviceId = 0


    /**
     * Normalised form of deviceMac, built in onCreated; it is upper-cased again whenever it is
     * handed to the BLE manager.
     */
    var mac = ""
    /**
     * The config-Wi-Fi tips dialog, built lazily in showConfigWifiTips and dismissed in onResume
     * once Wi-Fi is up.
     */
    private var customDialog: CustomDialog? = null
    /**
     * Set the first time the Wi-Fi check decides to show the tips and never cleared here, so that
     * check opens the tips at most once per fragment instance.
     */
    private var isTips = false
    /**
     * Fragment-scoped view model that holds the user-list and left/right swap results as
     * observable data.
     */
    private val vmDeviceClaim by viewModels<VMDeviceClaim>()
    /**
     * Whether the device has a bound user, taken from the latest user-list response and passed on
     * to DeviceUserInfoActivity.
     */
    private var isBindUser = false
    var deviceName = ""


    /**
     * Written only by setDeviceBluetoothConnectState; when Wi-Fi is down, it decides whether
     * adjustment and real-time navigation are allowed.
     */
    private var isBleConnect = false

    /**
     * Device identifier sent with the server requests and routes here; several uses apply !!, so a
     * missing argument throws at those points.
     */
    @JvmField
    var machineCode: String? = null
    //wifi状态定时器
    private var wifiStateTimer: Timer? = null

    //蓝牙重连定时器
    private var bleTimer: Timer? = null
    /**
     * Latest real-time sample, stored by OnRealTimeDataCallBack and read by setBezierView.
     */
    private var t10RealTimeDataBean = T10RealTimeDataBean()
    /**
     * Sent to the adjustment screen as a serializable extra; nothing in this class changes it from
     * STANDARD.
     */
    private var t10Type = T10Type.STANDARD
    /**
     * Mirrors the last reported Wi-Fi/MQTT state; true selects adjust way 1 in toAdjustDevice.
     */
    private var isWifiConnect = false
    @JvmField
    var deviceHelpUrl:String? = null

    override fun getContentLayout(): Int? {
        return R.layout.fragment_main_new_t10
    }

    /**
     * The isRegistered check matters because EventBus throws if the same subscriber registers
     * twice.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }


        // Injection must come before getDeviceOnlineStatus and buildMac, because both read the
        // injected machineCode and deviceMac.
        ARouter.getInstance()?.inject(this)
        getDeviceOnlineStatus()
        MqttAndBleMsgManager.init()
        MqttAndBleMsgManager.addDeviceMsgCallBack(this)
        T10BleManager.getInstance().addBleConnectListener(this)
        deviceName = "云眠AI床垫"
        title_view.setTitle("云眠AI床垫")
        title_view.setRightIvResAndOnClick(R.mipmap.ic_setting){
            gotoSetting()
        }
        title_view.setLeftIvResAndOnClick {
            getActivity()?.finish()
        }
        // The !! makes a null result from buildMac throw here. The reconnect timer starts only
        // when the phone's Bluetooth is on and the device is not already connected.
        mac = Utils.buildMac(deviceMac)!!
        //获取设备连接状态
        if (!T10BleManager.getInstance().isConnected(mac.uppercase())){
            if (!T10BleManager.getInstance().isBlueEnable()) {
                showToast("蓝牙未开启")
            }else{
                startBleReconnectTimer()
            }
        }

        // Each registered view is dispatched by its id in onClick below.
        t10_new_config_wifi_tv.setOnClickListener(this)
        t10_new_bezierView_left.setOnClickListener(this)
        t10_new_bezierView_right.setOnClickListener(this)

        report_left.setOnClickListener(this)
        report_right.setOnClickListener(this)
        realtime_cv.setOnClickListener(this)
        smart_bedroom.setOnClickListener(this)


        // A successful left/right swap triggers a fresh user fetch. Its result redraws the avatars
        // through the observer set up in initChangeUserLayout.
        vmDeviceClaim.mSwitchLeftRight.observe(this){
           getUserForDeviceId()
        }
        initChangeUserLayout()
        checkDeviceUpdate()
    }

    /**
     * Only upgradeType 0 or 1 opens the dialog; any other value, or a response that is not OK,
     * shows nothing.
     */
    private fun checkDeviceUpdate() {
        UpdateManager.checkDeviceUpdate("/elf/V2.0/airBedT10Config/lastVersionInfo", machineCode ?: "") {
            if (it.isOk) {
                if (it.obj.upgradeType == 1 || it.obj.upgradeType == 0) {
                    showUpdateDialog(it.obj.version, it.obj.memo, it.obj.upgradeType , it.obj.id)
                }
            }
        }
    }

    /**
     * Cancel reports the declined version id to UpdateManager.noUpdate, and confirm opens settings
     * with isUpdate set to true.
     */
    private fun showUpdateDialog(version: String, memo: String, upgradeType: Int, id: Int) {
        val dialog = FirmwareUpdateDialog2(version, memo, object : FirmwareUpdateDialog2.OnDialogClickListener {
            override fun onClickCancel() {
                UpdateManager.noUpdate(id, machineCode ?: "")
            }
            override fun onClickConfirm() {
                gotoSetting(true)
            }
        }, upgradeType)
        dialog.show(requireActivity().supportFragmentManager, "")
    }

    /**
     * Sends deviceId and the FAMILY_ID stored in preferences. The result arrives through
     * vmDeviceClaim.mDeviceUserInfoBean, which initChangeUserLayout observes.
     */
    private fun getUserForDeviceId() {
        vmDeviceClaim.getUserForDeviceId(
            Params2RequestBody().addParams("deviceId", machineCode)
                .addParams("familyId",getIntBySp("FAMILY_ID"))
                .buildParams())
    }

    /**
     * The avatar click listeners below capture leftData and rightData. Each response replaces
     * them, so the next click opens the latest user for that side.
     */
    private fun initChangeUserLayout() {

        var leftData: DeviceUseListBean = DeviceUseListBean()
        var rightData: DeviceUseListBean = DeviceUseListBean()
        vmDeviceClaim.mDeviceUserInfoBean.observe(this) {
            if (it.isOk) {
                // The guide flag is stored before the guide is shown, so the guide appears only
                // once even if the screen is left while it is visible.
                val isHasGuide = getBooleanByShared("CHANGE_USER_GUIDE")

                if (isHasGuide.not()){
                    GuideUtils.showGuideElectricBed(requireView().findViewById<CircleImageView>(R.id.head_left_iv)).also { builder ->
                        builder.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener{
                            override fun onShown() {

                            }

                            override fun onDismiss() {

                            }
                        })
                        putBooleanToSp("CHANGE_USER_GUIDE", true)
                        builder.createGuide().show(getActivity())
                    }
                }

                // Everything is reset to defaults first. A side missing from deviceUseList then
                // shows the default head, no label and the name 无, and clicking it opens an empty
                // bean.
                leftData = DeviceUseListBean()
                rightData = DeviceUseListBean()
                requireView().findViewById<CircleImageView>(R.id.head_right_iv)
                    .setImageResource(R.mipmap.head_default)
                requireView().findViewById<CircleImageView>(R.id.head_left_iv)
                    .setImageResource(R.mipmap.head_default)
                requireView().findViewById<UIButton>(R.id.right_label)?.visibility = View.GONE
                requireView().findViewById<UIButton>(R.id.left_label)?.visibility = View.GONE
                requireView().findViewById<TextView>(R.id.left_user_name_tv)?.text = "无"
                requireView().findViewById<TextView>(R.id.right_user_name_tv)?.text = "无"

                isBindUser = it.data.isDeviceBindUserId
                // The swap button appears only when exactly two users are listed, for example one
                // on the left and one on the right.
                requireView().findViewById<TextView>(R.id.change_iv).visibility =
                    if (it.data.deviceUseList.size == 2) View.VISIBLE else View.GONE
                // Entries whose devicePartCode is neither "left" nor "right" are ignored; if two
                // entries share a side, the later one wins.
                it.data.deviceUseList.forEach { dt ->
                    when (dt.devicePartCode) {
                        "left" -> {
                            GlideUtils.loadImageView(
                                requireView().findViewById<CircleImageView>(R.id.head_left_iv),
                                dt.avatar
                            )
                            requireView().findViewById<UIButton>(R.id.left_label)
                                ?.visibility = if (dt.isDeviceBindUser) View.VISIBLE else View.GONE
                            requireView().findViewById<TextView>(R.id.left_user_name_tv)?.text =
                                dt.nikeName
                            leftData = dt
                        }
                        "right" -> {
                            GlideUtils.loadImageView(
                                requireView().findViewById<CircleImageView>(R.id.head_right_iv),
                                dt.avatar
                            )
                            requireView().findViewById<UIButton>(R.id.right_label)
                                ?.visibility = if (dt.isDeviceBindUser) View.VISIBLE else View.GONE
                            requireView().findViewById<TextView>(R.id.right_user_name_tv)?.text =
                                dt.nikeName
                            rightData = dt
                        }
                    }
                }
            }
        }

        requireView().findViewById<CircleImageView>(R.id.head_left_iv).setOnClickListener{
            // machineCode!! throws here if the route argument was missing.
            DeviceUserInfoActivity.actionStart(isBindUser, leftData,machineCode!!,"left")
        }

        requireView().findViewById<CircleImageView>(R.id.head_right_iv).setOnClickListener {
            DeviceUserInfoActivity.actionStart(isBindUser, rightData,machineCode!!,"right")
        }

        // The swap result comes back through mSwitchLeftRight, which onCreated observes.
        requireView().findViewById<TextView>(R.id.change_iv).setOnClickListener {
            vmDeviceClaim.switchLeftRight(
                Params2RequestBody().addParams("deviceId", machineCode)
                    .addParams("familyId", getIntBySp("FAMILY_ID"))
                    .buildParams())
        }

    }


    override fun onClick(v: View?) {
        when (v?.id) {
            // Wi-Fi setup first shows the location explanation dialog and then runs the
            // permission-checked toConfigWifi.
            R.id.t10_new_config_wifi_tv -> {
                RequestPermissionDialog.showRequestLocationDialog(getActivity()) {
                    toConfigWifiWithPermissionCheck()
                }
            }
            R.id.t10_new_bezierView_left -> {
                toAdjustDevice(T10LeftOrRight.LEFT)
            }

            R.id.t10_new_bezierView_right -> {
                toAdjustDevice(T10LeftOrRight.RIGHT)
            }

            R.id.report_left -> {
                toSleepReport("left")
            }

            R.id.report_right -> {
                toSleepReport("right")
            }
            R.id.realtime_cv->{
                toRealTime()
            }
        }
    }

    //region 蓝牙相关回调
    override fun onStartConnect() {
        myLog("bluetooth onStartConnect")
    }

    override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt?, status: Int) {
        myLog("bluetooth onConnectSuccess")
        // A successful link stops the periodic reconnect attempts before the label is updated.
        stopBleReconnectTimer()
        setDeviceBluetoothConnectState(true)
    }

    override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
        myLog("bluetooth onConnectFail")
    }

    override fun onDisConnected(
        isActiveDisConnected: Boolean,
        device: BleDevice,
        gatt: BluetoothGatt,
        status: Int
    ) {
        myLog("bluetooth onDisConnected")
        //启动蓝牙重新连接定时器
        startBleReconnectTimer()
        setDeviceBluetoothConnectState(false)
    }

    private fun setDeviceBluetoothConnectState(isConnect: Boolean) {
        // isBleConnect is set at once on the calling thread. The label change is posted to the UI
        // thread and skipped if the fragment has no activity. The two-argument getColor exists
        // only from API 23 (M), which is why the branch checks the version.
        isBleConnect = isConnect
        activity?.runOnUiThread {
            if (isConnect) {
                t10_new_bluetooth_state_value_tv.text = "已连接"
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    t10_new_bluetooth_state_value_tv.setTextColor(
                        resources.getColor(
                            R.color.t10_new_gray,
                            null
                        )
                    );//获取颜色
                } else {
                    t10_new_bluetooth_state_value_tv.setTextColor(resources.getColor(R.color.t10_new_gray));//获取颜色
                }

            } else {
                t10_new_bluetooth_state_value_tv.text = "未连接"
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    t10_new_bluetooth_state_value_tv.setTextColor(
                        resources.getColor(
                            R.color.color_gold,
                            null
                        )
                    );//获取颜色
                } else {
                    t10_new_bluetooth_state_value_tv.setTextColor(resources.getColor(R.color.color_gold));//获取颜色
                }
            }
        }
    }
    //endregion

    //region wifi状态相关

    /**
     * 设置wifi连接状态
     */
    private fun setDeviceWifiConnectState(isConnect: Boolean) {
        // When connected, the adjust labels, icons and curves take the theme color with the
        // right-hand shadow, and the status text turns gray. When disconnected, they turn gray
        // with the left-hand shadow, and the status text turns gold. As with Bluetooth, the flag
        // is set before the UI post, and the post is skipped without an activity.
        this.isWifiConnect = isConnect
        activity?.runOnUiThread {
            if (isConnect) {
                requireView().findViewById<TextView>(R.id.tv_left_adjust).setTextColor(ContextCompat.getColor(requireActivity(),R.color.themeColor))
                requireView().findViewById<TextView>(R.id.tv_right_adjust).setTextColor(ContextCompat.getColor(requireActivity(),R.color.themeColor))

                        requireView().findViewById<ImageView>(R.id.iv_left_adjust)
                            .setImageTintList(
                                ColorStateList.valueOf(
                                    ContextCompat.getColor(
                                        requireActivity(),
                                        R.color.themeColor
                                    )
                                )
                            )
                        requireView().findViewById<ImageView>(R.id.iv_right_adjust)
                            .setImageTintList(
                                ColorStateList.valueOf(
                                    ContextCompat.getColor(
                                        requireActivity(),
                                        R.color.themeColor
                                    )
                                )
                            )

                t10_new_wifi_state_value_tv.text = "已连接"
                    requireView().findViewById<ImageView>(R.id.image_iv).setImageResource(R.mipmap.te_c_d)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    t10_new_wifi_state_value_tv.setTextColor(
                        resources.getColor(
                            R.color.t10_new_gray,
                            null
                        )
                    );//获取颜色
                } else {
                    t10_new_wifi_state_value_tv.setTextColor(resources.getColor(R.color.t10_new_gray));//获取颜色
                }

                t10_new_bezierView_left.setShadow(R.drawable.shadow_right)
                t10_new_bezierView_right.setShadow(R.drawable.shadow_right)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    t10_new_bezierView_left.setLineColor(
                        resources.getColor(
                            R.color.themeColor,
                            null
                        )
                    )
                    t10_new_bezierView_right.setLineColor(
                        resources.getColor(
                            R.color.themeColor,
                            null
                        )
                    )
                    t10_new_bezierView_left.setTextColor(
                        resources.getColor(
                            R.color.themeColor,
                            null
                        )
                    )
                    t10_new_bezierView_right.setTextColor(
                        resources.getColor(
                            R.color.themeColor,
                            null
                        )
                    )
                } else {
                    t10_new_bezierView_left.setLineColor(resources.getColor(R.color.themeColor))
                    t10_new_bezierView_right.setLineColor(resources.getColor(R.color.themeColor))

                    t10_new_bezierView_left.setTextColor(resources.getColor(R.color.themeColor))
                    t10_new_bezierView_right.setTextColor(resources.getColor(R.color.themeColor))
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_left_adjust).setTextColor(Color.GRAY)
                requireView().findViewById<TextView>(R.id.tv_right_adjust).setTextColor(Color.GRAY)
                    requireView().findViewById<ImageView>(R.id.iv_left_adjust).setImageTintList(ColorStateList.valueOf(
                        Color.GRAY))
                requireView().findViewById<ImageView>(R.id.iv_right_adjust).setImageTintList(ColorStateList.valueOf(
                    Color.GRAY))
                t10_new_wifi_state_value_tv.text = "未连接"
                requireView().findViewById<ImageView>(R.id.image_iv).setImageResource(R.mipmap.te_c_a)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    t10_new_wifi_state_value_tv.setTextColor(
                        resources.getColor(
                            R.color.color_gold,
                            null
                        )
                    );//获取颜色
                } else {
                    t10_new_wifi_state_value_tv.setTextColor(resources.getColor(R.color.color_gold));//获取颜色
                }

                t10_new_bezierView_left.setShadow(R.drawable.shadow_left)
                t10_new_bezierView_right.setShadow(R.drawable.shadow_left)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    t10_new_bezierView_left.setLineColor(resources.getColor(R.color.gray, null))
                    t10_new_bezierView_right.setLineColor(resources.getColor(R.color.gray, null))
                    t10_new_bezierView_left.setTextColor(resources.getColor(R.color.gray, null))
                    t10_new_bezierView_right.setTextColor(resources.getColor(R.color.gray, null))
                } else {
                    t10_new_bezierView_left.setLineColor(resources.getColor(R.color.gray))
                    t10_new_bezierView_right.setLineColor(resources.getColor(R.color.gray))
                    t10_new_bezierView_left.setTextColor(resources.getColor(R.color.gray))
                    t10_new_bezierView_right.setTextColor(resources.getColor(R.color.gray))
                }
            }
        }
    }

    /**
     * 设置压力对比值
     */
    private fun setBezierView() {
        // Each curve gets the both-side maximum, the loin maximum and the both-side maximum again
        // as its three values.
        activity?.runOnUiThread {
            t10_new_bezierView_left.setValue(
                t10RealTimeDataBean.leftBothMaxPressure,
                t10RealTimeDataBean.leftLoinMaxPressure,
                t10RealTimeDataBean.leftBothMaxPressure
            )
            t10_new_bezierView_right.setValue(
                t10RealTimeDataBean.rightBothMaxPressure,
                t10RealTimeDataBean.rightLoinMaxPressure,
                t10RealTimeDataBean.rightBothMaxPressure
            )
        }
    }
    //endregion

    //region 实时数据回调
    override fun OnRealTimeDataCallBack(
        t10RealTimeDataBean: T10RealTimeDataBean,
        dataChannel: Int
    ) {
        super.OnRealTimeDataCallBack(t10RealTimeDataBean, dataChannel)
        // The sample is only stored here; nothing is redrawn in this callback.
        this.t10RealTimeDataBean = t10RealTimeDataBean


    }
    //endregion

    override fun OnMqttConnectCallBack(isConnect: Boolean) {
        super.OnMqttConnectCallBack(isConnect)
        // The MQTT connection state is shown as the device's Wi-Fi state.
        setDeviceWifiConnectState(isConnect)
    }

    /**
     * Because it is sticky, the last posted T10OnlineState is delivered right after register() in
     * onCreated, and each later one arrives on the main thread.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    fun deviceIsOnlineState(event: T10OnlineState){
        setDeviceWifiConnectState(event.isOnline)
    }


    /***
     * 获取mqtt主题
     */
    private fun getMqttTopic() {
        // Expects a JSON body whose code is "OK" and whose obj is the topic. Any other code, or an
        // error, leaves MQTT unstarted.
        OkGo.get<String>(NetManager.getServerIp() + NetManager.GET_MQTT_TOPIC)
            .params("machineCode", machineCode)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(response: Response<String>?) {
                    response?.body()?.run {
                        val jsonObject = JSON.parseObject(this)
                        if ("OK" == jsonObject.getString("code")) {
                            val topic = jsonObject.getString("obj")
                            // machineCode!! throws if the route argument was missing.
                            startMQTTService(topic, machineCode!!)
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                }
            })
    }

    /**
     * 启动服务
     */
    private fun startMQTTService(topic: String, machineCode: String) {
        myLog("startMQTTService:$topic ")
        //启动mqqt服务
        T10MqttManager.startMqtt(topic, machineCode)
    }

    //region 路由跳转相关

    /***
     * 睡眠报告
     */
    private fun toSleepReport(part: String) {
        // The second argument joins machineCode and the side with four '#' characters: for
        // example, "A1" and "left" give "A1####left".
        ReportListActivity.actionStart(
            machineCode,
            "$machineCode####$part",
            deviceName
        )
    }

    /***
     * 智能调校
     */
    private fun toAdjustDevice(leftOrRight: T10LeftOrRight) {
        // Example: with Wi-Fi up the way is 1; with Wi-Fi down but Bluetooth linked it is 0; with
        // both down the toast appears and nothing opens.
        val adjustWay = if (isWifiConnect) 1 else 0
        if (adjustWay == 0 && !isBleConnect) {
            showToast("需设备连接网络或蓝牙连接后才可使用哦")
            return
        }
        ARouter.getInstance().build(BlackRoutePath.SMART_ADJUST)
            .withString("machineCode", machineCode)
            .withInt("ADJUST_WAY", adjustWay)
            .withInt("INDEX", leftOrRight.value)
            .withSerializable("t10Type", t10Type)
            .withSerializable("leftOrRight", leftOrRight)
            .navigation(context)
    }

    /**
     * 实时数据
     */
    fun toRealTime() {
        // Either link is enough. Only when both are down does it show a toast and stay on this
        // screen.
        if (!isBleConnect && !isWifiConnect) {
            showToast("请打开蓝牙或为设备配置网络")
            return
        }
        ARouter.getInstance().build("/moduleDevice/RealTimeActivity")
            .withInt("type",1)
            .navigation(context)
    }

    /***
     * 跳转到设置界面
     */
     fun gotoSetting( isUpdate:Boolean = false) {
        // isUpdate defaults to false, and only the firmware dialog's confirm passes true. The
        // device name sent here is fixed rather than the one loaded by getDeviceInfo.
        ARouter.getInstance().build("/moduleDevice/T10SettingActivity")
            .withString("machineCode", machineCode)
            .withString("deviceName", "云眠AI床垫")
            .withBoolean("isUpdate", isUpdate)
            .navigation(context)
    }

    @SuppressLint("CheckResult")
    private fun getDeviceOnlineStatus() {
        // On success, online selects the MQTT channel (1) and offline the Bluetooth channel (0).
        // The Wi-Fi check starts only after a successful reply, and errors are only printed.
        RetrofitHelper.getInstance().create(BlackAdjusApi::class.java)
            .getDeviceOnlineStatus(machineCode).compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.isOk) {
                    setDeviceWifiConnectState(it.isObj)
                    // 1：MQTT通道，0：蓝牙通道
                    MqttAndBleMsgManager.dataChannel = if (it.isObj) 1 else 0
                    checkWifiStatus()
                }
            }, {
                it.printStackTrace()
            })
    }

    /****
     * 获取设备名称
     */
    @SuppressLint("CheckResult")
    fun getDeviceInfo(mac: String?) {
        // onResume passes machineCode as the argument here. runOnUiThread skips the title update
        // when the fragment has lost its activity, and failures show the network-error string.
        RetrofitHelper.getInstance().create(BlackAdjusApi::class.java)
            .getDeviceInfo(mac).compose(RxSchedulers.ioToMain()).subscribe({
                activity?.runOnUiThread {
                    deviceName = it.obj.name
                    title_view.setTitle(it.obj.name)
                }
            }, {
                showToast(getString(R.string.neterrer))
            })

    }
    //endregion

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishActivity(event: UnBindDeviceAndFinishEvent) {
        // An unbind event closes the host activity.
        activity?.finish()
    }


    //region T10蓝牙相关方法
    @NeedsPermission(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * In this class it is reached only through the generated toConnectBleWithPermissionCheck,
     * which calls it once location permission is granted.
     */
    fun toConnectBle(mac: String) {
        //连接T10蓝牙
        T10BleManager.getInstance().connectDevice(mac)
    }

    @NeedsPermission(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    fun toConfigWifi() {
        // Wi-Fi provisioning needs the Bluetooth link; without it, only a toast appears.
        if (T10BleManager.getInstance().getDeviceConnectState()) {
            ScanWifiListActivity.actionStart("云眠T10智能床垫",DeviceType.T10)
        }else {
            showToast("蓝牙未连接")
        }
    }

    @OnPermissionDenied(
        Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    /**
     * Both denial handlers show the same toast asking the user to enable the permission in
     * settings.
     */
    fun showDenied() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    @OnNeverAskAgain(
        Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    fun showNeverAsk() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    /***
     * 启动蓝牙重连定时器
     */
    private fun startBleReconnectTimer() {
        // Stopping first keeps at most one reconnect timer alive. On each tick while the device is
        // not in STATE_CONNECTED, it shows the location explanation dialog and then tries a
        // permission-checked connect to the upper-cased mac.
        stopBleReconnectTimer()
        bleTimer = timer(0L, 5000L) {
            if (T10BleManager.getInstance().getConnectState() != BluetoothProfile.STATE_CONNECTED) {
                activity?.runOnUiThread {
                    RequestPermissionDialog.showRequestLocationDialog(getActivity()) {
                        toConnectBleWithPermissionCheck(mac.uppercase())
                    }
                }
            }
        }
    }

    /***
     * 停止蓝牙重连定时器
     */
    private fun stopBleReconnectTimer() {
        // Does nothing when no timer exists; clearing the field drops the cancelled timer.
        bleTimer?.cancel()
        bleTimer = null
    }
    //endregion

    /***
     * 展示配网提示
     */
    private fun showConfigWifiTips() {
        // The dialog is built and shown only on the first call, and later calls do nothing while
        // customDialog is set. Its button opens Wi-Fi setup directly when Bluetooth is connected
        // and otherwise goes through the location-permission path; it dismisses the dialog in
        // either case.
        if (null == customDialog) {
            customDialog = activity?.let {
                CustomDialog.build(it, R.layout.config_wifi_tips_layout) { dialog, v ->
                    val configWifi = v.findViewById<DRTextView>(R.id.config_wifi)
                    val closeIv = v.findViewById<ImageView>(R.id.close_iv)

                    configWifi.setOnClickListener {
                        if (T10BleManager.getInstance().getDeviceConnectState()) {
                            ScanWifiListActivity.actionStart("云眠T10智能床垫",DeviceType.T10)
                        }else{
                            RequestPermissionDialog.showRequestLocationDialog(getActivity()) {
                                toConfigWifiWithPermissionCheck()
                            }
                        }
                        dialog.doDismiss()
                    }
                    closeIv.setOnClickListener {
                        dialog.doDismiss()
                    }
                }
            }
            customDialog?.run {
                activity?.runOnUiThread {
                    show()
                }
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume refreshes the name, MQTT topic, current curves and user list. The tips
        // dialog is dismissed if Wi-Fi is connected by this point.
        getDeviceInfo(machineCode)
        getMqttTopic()
        getDeviceCurrentConfig()
        getUserForDeviceId()
        if (isWifiConnect){
            customDialog?.doDismiss()
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancels an in-flight current-config request so that its response cannot update views
        // while the fragment is paused.
        disposeCurrentConfig?.invoke()
        disposeCurrentConfig = null
    }

    override fun onDestroy() {
        super.onDestroy()
        myLog("-----------------NewT10MainFragment--onDestroy-----------------")
        // Tears down what onCreated and the timers set up: the listeners, both links, both timers,
        // and finally the EventBus registration.
        MqttAndBleMsgManager.removeDeviceMsgCallBack(this)
        T10BleManager.getInstance().removeBleConnectListener(this)
        T10BleManager.getInstance().disConnect()
        MqttAndBleMsgManager.disConnect()
        stopBleReconnectTimer()
        wifiStateTimer?.cancel()
        wifiStateTimer = null
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    override fun OnDeviceAdjustCallBack(
        isSuccess: Boolean,
        t10AdjustFinishDataBean: T10AdjustFinishDataBean?
    ) {
        super.OnDeviceAdjustCallBack(isSuccess, t10AdjustFinishDataBean)

    }

    override fun onDeviceSmartAdjustDataListener(adjustStepDataBean: AdjustStepDataBean?) {
        super.onDeviceSmartAdjustDataListener(adjustStepDataBean)
    }

    override fun OnDeviceWifiStateCallBack(isConnect: Boolean) {
        super.OnDeviceWifiStateCallBack(isConnect)

    }
    private fun checkWifiStatus() {
        // Cancels any earlier check before scheduling a new one. When the check runs with Wi-Fi
        // still down and no tips shown yet, it opens the tips dialog.
        wifiStateTimer?.cancel()
        wifiStateTimer = timer(20000L) {
            if (!isWifiConnect && !isTips) {
                isTips = true
                //弹窗提示配置网络
                showConfigWifiTips()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // NOTE: delegate the permission handling to generated function
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Disposes the pending current-config request; it is null when no request is pending.
     */
    private var disposeCurrentConfig: (() -> Unit)? = null

    /**
     * 获取设备当前调校值
     */
    @SuppressLint("CheckResult")
    private fun getDeviceCurrentConfig() {
        // Disposing the previous request first means only the newest response reaches the curves.
        disposeCurrentConfig?.invoke()
        val disposable = RetrofitHelper.getInstance().create(BlackAdjusApi::class.java).getDeviceCurrentConfig(machineCode).compose(RxSchedulers.ioToMain()).subscribe({
            if (it.isOk) {
                it.obj.forEach {
                    // Part codes containing "left" drive the left curve, and every other code
                    // drives the right. Each config needs at least two values, and config[0] is
                    // passed as both the first and third value.
                    if (it.machineEntityPartCode.contains("left")){
                        requireView().findViewById<BezierView>(R.id.t10_new_bezierView_left).setValue(it.config[0],it.config[1],it.config[0])
                    }else{
                        requireView().findViewById<BezierView>(R.id.t10_new_bezierView_right).setValue(it.config[0],it.config[1],it.config[0])
                    }
                }

            }else{
                // A response that is not OK shows the server's message instead of updating the
                // curves.
                showToast(it.message)
            }
        }, {
            it.printStackTrace()
            showToast(getString(com.cylezo.blackadjust.R.string.neterrer))
        })
        // The lambda stores the disposable so that onPause or the next call can cancel this
        // request.
        disposeCurrentConfig = { disposable.dispose() }
    }
}
