/*
 * Shows a two-sided mattress device screen and tracks whether the device can be reached over
 * Bluetooth or over a Wi-Fi/MQTT path. onActivityCreated fills the route arguments, builds mac
 * from deviceMac, registers this fragment with the message manager, the BLE manager, MqttManager
 * and EventBus, and starts BLE reconnection when the device is not already linked. onResume then
 * reloads the device name, the per-side info and the MQTT topic. BLE callbacks, MQTT callbacks,
 * EventBus events and the online-status request all write isBleConnect, isWifiConnect and the
 * bound wifiStatus. The navigation methods read these flags to decide whether the adjustment and
 * real-time screens may open.
 */
package com.cylezo.device.t10Mattress.fragment

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.rentevia.config_wifi.activity.ScanWifiListActivity
import com.jaeger.library.StatusBarUtil
import com.kongzue.dialog.v3.CustomDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.cylezo.blackadjust.bean.T10InfoBean
import com.cylezo.blackadjust.cons.BlackRoutePath
import com.cylezo.blackadjust.net.BlackAdjusApi
import com.cylezo.blackadjust.t10Enum.T10LeftOrRight
import com.cylezo.blackadjust.t10Enum.T10Type
import com.cylezo.blackadjust.widget.T10SleepAdjustView
import com.cylezo.blackadjust.widget.T10SleepReportView
import com.cylezo.common.base.BaseFragment
import com.cylezo.common.event.UnBindDeviceAndFinishEvent
import com.cylezo.common.net.NetManager
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.okhttp.JsonCallback
import com.cylezo.common.update.UpdateManager
import com.cylezo.common.utils.RequestPermissionDialog
import com.cylezo.common.utils.Utils
import com.cylezo.common.utils.timer
import com.cylezo.common.widget.DRTextView
import com.cylezo.configdevice.cons.DeviceType
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.ktx.toDateString
import com.cylezo.rentevia_common.mqtt.MqttManager
import com.cylezo.rentevia_common.utils.NetSpeed
import com.cylezo.rentevia_common.utils.NetSpeedTimer
import com.cylezo.device.R
import com.cylezo.device.databinding.FragmentT10Binding
import com.cylezo.device.t10Mattress.model.T10FragmentViewModel
import com.cylezo.report.activity.ReportListActivity
import com.cylezo.t10blelibrary.Interface.MqttAndBleMsgManager
import com.cylezo.t10blelibrary.Interface.OnDeviceMsgCallBack
import com.cylezo.t10blelibrary.bean.AdjustStepDataBean
import com.cylezo.t10blelibrary.bean.T10AdjustFinishDataBean
import com.cylezo.t10blelibrary.bean.T10RealTimeDataBean
import com.cylezo.t10blelibrary.ble.T10BleManager
import com.cylezo.t10blelibrary.event.T10OnlineState
import com.cylezo.t10blelibrary.mqtt.T10MqttManager
import com.cylezo.uikit.UITitleView
import com.cylezo.uikit.widget.FirmwareUpdateDialog2

import java.util.Timer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

/**
 * PermissionsDispatcher generates toConnectBleWithPermissionCheck, toConfigWifiWithPermissionCheck
 * and the two-argument onRequestPermissionsResult extension from the annotated methods below.
 */
@RuntimePermissions
class T10Fragment : BaseFragment(),
    T10BleManager.OnBleNotifyListener, View.OnClickListener,
    OnDeviceMsgCallBack, T10BleManager.connectListener,
    MqttManager.OnMqttCallback {
    companion object {
        private const val TAG = "Txxyyy"
    }

    /**
     * Created only by initNewWork. onDestroy stops it through a safe call, so it is fine for it to
     * stay null.
     */
    private var mNetSpeedTimer: NetSpeedTimer? = null

    /** 输出网速测量结果 */
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only messages whose what equals 101010 are logged. They carry the measured speed in
            // obj, and every other message is ignored.
            if (msg.what == 101010) {
                myLog("NetSpeed", "current net speed  = ${msg.obj}")
            }
        }
    }

    private fun initNewWork() {
        // Samples start with no delay and repeat every 2000 ms, and each result is posted to
        // mHandler.
        mNetSpeedTimer = NetSpeedTimer(context, NetSpeed(), mHandler)
            .setDelayTime(0)
            .setPeriodTime(2000)

        mNetSpeedTimer?.startSpeedTimer()
    }

    /**
     * Filled from the fragment arguments by the syringe class during ARouter.inject.
     * Utils.buildMac turns it into mac.
     */
    @JvmField
    var deviceMac: String? = null

    /**
     * Key for every server request, report route and settings route here. checkDeviceUpdate
     * substitutes an empty string when it is null.
     */
    @JvmField
    var machineCode: String? = null

    /**
     * Injected from the deviceId argument. It stays 0 when the key is absent.
     */
    @JvmField
    var deviceId: Int = 0

    @JvmField
    var deviceHelpUrl: String? = null

    /** viewModel */
    private lateinit var mViewModel: T10FragmentViewModel

    /** dataBinding*/
    private lateinit var binding: FragmentT10Binding
    /**
     * True after onConnectSuccess or after a real-time report on channel 0. False after a connect
     * failure or a disconnect. toAdjustDevice() and toRealTime accept it in place of Wi-Fi.
     */
    @JvmField
    var isBleConnect = false

    /** 为 true 时重连定时器不再发起蓝牙连接*/
    private var isCloseBle = false
    /**
     * 1 means the device is online over Wi-Fi/MQTT and 0 means it is not. Each writer also mirrors
     * the value into binding.wifiStatus, except the real-time callback on channel 0.
     */
    var isWifiConnect = 0
    /**
     * Set once by the Wi-Fi timer and never cleared, so the configure-Wi-Fi tips dialog is
     * requested at most once per fragment instance.
     */
    private var isTips = false

    /** 由 deviceMac 生成的 mac 地址*/
    var mac: String? = ""
    @JvmField
    var connectStatus = "未连接"
    var wifiStatus = "未连接"
    /**
     * Stays STANDARD until setUi maps an item's level. It is then handed to the adjust views and
     * the SMART_ADJUST route.
     */
    private var t10Type = T10Type.STANDARD
    var deviceName = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_t10,
            container,
            false
        ) as FragmentT10Binding
        return binding.run { root }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The check keeps a repeated onActivityCreated from registering twice. Because
        // T10OnlineState is a sticky subscriber, registering also delivers the last posted online
        // state right away.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        StatusBarUtil.setDarkMode(holdingActivity)

        // Must run before buildMac, because the syringe is what fills deviceMac and machineCode.
        ARouter.getInstance().inject(this)
        /** 构建viewModel*/
        mViewModel = ViewModelProviders.of(this)
            .get(T10FragmentViewModel::class.java)
        mViewModel.setmActivity(holdingActivity)

        /** 设置databinding*/
        binding.fragment = this
        mac = Utils.buildMac(deviceMac)
        // Initialised before this fragment is added as a callback. That way the registration lands
        // in a prepared manager.
        MqttAndBleMsgManager.init()
        // The device-message callback, the BLE notify and connect listeners and the MQTT listener
        // registered here are removed again in onDestroy.
        MqttAndBleMsgManager.addDeviceMsgCallBack(this)
        T10BleManager.getInstance().addOnBleNotifyListener(this)
        T10BleManager.getInstance().addBleConnectListener(this)
        addMqttListener()

        // Runs only when the uppercased mac is not already linked. If Bluetooth is off, only a
        // toast is shown. Otherwise the reconnect timer starts at once, and a location dialog
        // either finishes the activity on dismiss or runs the permission-checked connect on
        // confirm.
        if (!T10BleManager.getInstance().isConnected(mac!!.uppercase())) {
            if (!T10BleManager.getInstance().isBlueEnable) {
                showToast("蓝牙未开启")
            } else {
                myLog("--------140---------")
                startBleReconnectTimer()
                RequestPermissionDialog.showRequestLocationDialog(requireActivity(), dialogDismiss = {
                    activity?.finish()
                }, okAction = {
                    toConnectBleWithPermissionCheck(mac!!.uppercase())
                })
            }
        }

        // When the response reports the device offline, this also arms the Wi-Fi tips timer
        // through checkWifiStatus.
        getDeviceOnlineStatus()
        initTitle()
        setListener()
        checkDeviceUpdate()
    }

    /**
     * 检查固件更新
     * upgradeType 为 0 或 1 时弹出升级提示
     */
    private fun checkDeviceUpdate() {
        // The callback first checks isOk. Only then does upgradeType decide whether the firmware
        // dialog appears.
        UpdateManager.checkDeviceUpdate("/elf/V2.0/airBedT10Config/lastVersionInfo",machineCode ?:"") {
            if (it.isOk){
                //需要升级
                if (it.obj.upgradeType == 1 || it.obj.upgradeType == 0) {
                    showUpdateDialog(
                        version = it.obj.version,
                        memo = it.obj.memo,
                        upgradeType = it.obj.upgradeType,
                        id = it.obj.id

                    )
                }
            }
        }
    }

    /**
     * Cancel reports the update id as declined through UpdateManager.noUpdate. Confirm opens the
     * settings screen with isUpdate set to true.
     */
    private fun showUpdateDialog(version: String, memo: String, upgradeType: Int, id: Int) {
        //弹出更新的dialog
        FirmwareUpdateDialog2(version, memo, object : FirmwareUpdateDialog2.OnDialogClickListener {
            override fun onClickCancel() {
                UpdateManager.noUpdate(id,machineCode ?:"")
            }

            override fun onClickConfirm() {
                gotoSetting(true)
            }
        }, upgradeType).show(requireActivity().supportFragmentManager, "")
    }

    private fun setListener() {
        // The report views open the per-side report list. The adjust views use the private
        // toAdjustDevice, which requires Wi-Fi, while the real-time panel accepts either link.
        requireView().findViewById<T10SleepReportView>(R.id.leftT10SleepReportView)
            .setOnClickListener { toSleepReportLeft() }
        requireView().findViewById<T10SleepReportView>(R.id.rightT10SleepReportView)
            .setOnClickListener { toSleepReportRight() }

        requireView().findViewById<ConstraintLayout>(R.id.cl_real_time_monitoring)
            .setOnClickListener { toRealTime() }
        requireView().findViewById<T10SleepAdjustView>(R.id.leftT10SleepAdjustView)
            .setOnClickListener { toAdjustDevice(T10LeftOrRight.LEFT) }
        requireView().findViewById<T10SleepAdjustView>(R.id.rightT10SleepAdjustView)
            .setOnClickListener { toAdjustDevice(T10LeftOrRight.RIGHT) }
        requireView().findViewById<TextView>(R.id.config_wifi_tv)
            .setOnClickListener {
                myLog("点击了去配网:${T10BleManager.getInstance().deviceConnectState}")
                // With the BLE link already up, the Wi-Fi scan list opens directly. Otherwise the
                // location permission is requested and toConfigWifi runs, which only toasts if BLE
                // is still down.
                if ( T10BleManager.getInstance().deviceConnectState) {

                    ScanWifiListActivity.actionStart("梦眠T10智能床垫", DeviceType.T10)
                }else{
                    RequestPermissionDialog.showRequestLocationDialog(
                        requireActivity(),
                        okAction = {
                            toConfigWifiWithPermissionCheck()
                        })
                }
            }
    }

    private fun showPop(msg: String, isErrorHint: Boolean) {
        // Posted to the UI thread so BLE callbacks can call it from any thread. An error hint is
        // red, and any other hint uses the gold colour.
        activity?.runOnUiThread {
                requireView().findViewById<TextView>(R.id.tv_connect_hint).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_connect_hint).text = msg
                if (isErrorHint) {
                    requireView().findViewById<TextView>(R.id.tv_connect_hint)
                        .setTextColor(Color.RED)
                } else {
                    requireView().findViewById<TextView>(R.id.tv_connect_hint)
                        .setTextColor(Color.parseColor("#D3A76D"))
                }
        }
    }

    private fun disPop() {
        activity?.runOnUiThread {
            // INVISIBLE rather than GONE keeps the hint's space, so the surrounding layout does
            // not shift when it hides.
            requireView().findViewById<TextView>(R.id.tv_connect_hint).visibility =
                View.INVISIBLE
        }
    }

    /**
     * The left arrow finishes the host activity. The right icon opens settings with isUpdate left
     * at false.
     */
    private fun initTitle() {
        requireView().findViewById<UITitleView>(R.id.titleView).setTitle("梦眠T10智能床垫")
        requireView().findViewById<UITitleView>(R.id.titleView).setLeftIvResAndOnClick(
            R.mipmap.arrows_left_w
        ) {
            holdingActivity.finish()
        }

        requireView().findViewById<UITitleView>(R.id.titleView)
            .setRightIvResAndOnClick(R.mipmap.ele_ic_setting) {
                gotoSetting()
            }
    }

    /**
     * 获取床垫信息
     */
    private fun getT10Info() {
        // Queries this machine's info for today's date formatted as yyyy-MM-dd. Results arrive on
        // the main thread, a non-OK response only logs obj, and errors print a stack trace.
        RetrofitHelper.getInstance()
            .create(BlackAdjusApi::class.java)
            .getT10Info(
                machineCode, toDateString(
                    System.currentTimeMillis(),
                    "yyyy-MM-dd"
                )
            )
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.isOk) {
                    setUi(it)
                } else {
                    myLog(it.obj)
                }
            }, { it.printStackTrace() })
    }

    private fun getDeviceOnlineStatus() {
        RetrofitHelper.getInstance()
            .create(BlackAdjusApi::class.java)
            .getDeviceOnlineStatus(machineCode)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                // When the device is online (isObj true), isWifiConnect, binding.wifiStatus and
                // MqttAndBleMsgManager.dataChannel all become 1. When it is offline they become 0
                // and the tips timer starts. A non-OK response leaves all state unchanged.
                if (it.isOk) {
                    isWifiConnect = if (it.isObj) 1 else 0
                    binding.wifiStatus = if (it.isObj) 1 else 0
                    if (!it.isObj) {
                        checkWifiStatus()
                    }
                    MqttAndBleMsgManager.dataChannel = if (it.isObj) 1 else 0
                }
            }, { it.printStackTrace() })
    }

    private fun setUi(t10InfoBean: T10InfoBean) {
        // Each item updates t10Type before its side is drawn. A level outside the three listed
        // keeps the previous type. machinePartCode is matched case-insensitively, "left" first, so
        // "Left-A" goes left, a code with both words goes left, and a code with neither is
        // skipped.
        t10InfoBean.obj?.forEach {
            when (it.level) {
                "T10Basic" -> t10Type = T10Type.YOUTH_LOW
                "T10Young" -> t10Type = T10Type.YOUTH
                "T10Standard" -> t10Type = T10Type.STANDARD
            }
            if (it.machinePartCode.contains("left", true)) {
                setLeftUi(it)
            } else if (it.machinePartCode.contains("right", true)) {
                setRightUi(it)
            }
        }
    }

    private fun setLeftUi(obj: T10InfoBean.ObjBean) {
        // Config values are applied only when at least two entries exist. config[0] is passed as
        // the first and third arguments and config[1] as the second, then config[0] again through
        // the single-value overload. The score is set regardless of config.
        requireView().findViewById<T10SleepAdjustView>(R.id.leftT10SleepAdjustView)?.setT10Type(t10Type)

        if (obj.config != null && (obj.config.size >= 2)) {
            requireView().findViewById<T10SleepAdjustView>(R.id.leftT10SleepAdjustView)
                ?.setValue(
                    obj.config[0].toInt(),
                    obj.config[1].toInt(),
                    obj.config[0].toInt()
                )
            requireView().findViewById<T10SleepAdjustView>(R.id.leftT10SleepAdjustView)
                ?.setValue(obj.config[0].toInt())
        }
        requireView().findViewById<T10SleepReportView>(R.id.leftT10SleepReportView)
            ?.setSleepFraction(obj.score)
    }

    private fun setRightUi(obj: T10InfoBean.ObjBean) {
        // Mirrors setLeftUi for the right-hand adjust and report views.
        requireView().findViewById<T10SleepAdjustView>(R.id.rightT10SleepAdjustView)?.setT10Type(t10Type)

        if (obj.config != null && (obj.config.size >= 2)) {
            requireView().findViewById<T10SleepAdjustView>(R.id.rightT10SleepAdjustView)
                ?.setValue(
                    obj.config[0].toInt(),
                    obj.config[1].toInt(),
                    obj.config[0].toInt()
                )
            requireView().findViewById<T10SleepAdjustView>(R.id.rightT10SleepAdjustView)
                ?.setValue(
                    obj.config[0].toInt()
                )
        }
        requireView().findViewById<T10SleepReportView>(R.id.rightT10SleepReportView)
            ?.setSleepFraction(obj.score)
    }

    /**
     * isUpdate is true only when it is reached from the firmware dialog's confirm button.
     */
    private fun gotoSetting(isUpdate: Boolean = false) {
        ARouter.getInstance().build("/moduleDevice/T10SettingActivity")
            .withString("machineCode", machineCode).withBoolean("isUpdate",isUpdate)
            .navigation(activity)
    }

    @NeedsPermission(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    /**
     * Reached through toConnectBleWithPermissionCheck after a location dialog. Each
     * reconnect-timer tick also calls it directly.
     */
    fun toConnectBle(mac: String) {
        T10BleManager.getInstance().connectDevice(mac)

    }

    private var customDialog: CustomDialog? = null
    private fun showConfigWifiTips() {
        // The dialog is built and shown only while customDialog is null, so later calls do
        // nothing. onResume dismisses it once Wi-Fi is online.
        if (customDialog == null) {
            customDialog = CustomDialog.build(
                holdingActivity as AppCompatActivity,
                R.layout.config_wifi_tips_layout,
                CustomDialog.OnBindView { dialog, v ->

                    val configWifi: DRTextView =
                        v.findViewById<View>(R.id.config_wifi) as DRTextView
                    val closeIv: ImageView = v.findViewById<View>(R.id.close_iv) as ImageView
                    // Makes the same BLE-or-permission decision as config_wifi_tv, then dismisses
                    // the dialog.
                    configWifi.setOnClickListener {
                        if (T10BleManager.getInstance().deviceConnectState){
                            ScanWifiListActivity.actionStart("梦眠T10智能床垫", DeviceType.T10)
                        }else{
                            RequestPermissionDialog.showRequestLocationDialog(
                                requireActivity(),
                                okAction = {
                                    toConfigWifiWithPermissionCheck()
                                })
                        }

                        dialog.doDismiss()
                    }
                    closeIv.setOnClickListener {
                        dialog.doDismiss()
                    }
                })
            if (customDialog != null) {
                // Posted to the UI thread because checkWifiStatus reaches this method from its
                // timer callback.
                holdingActivity.runOnUiThread {
                    customDialog!!.show()
                }
            }
        }
    }

    fun toSleepReportLeft() {
        // The second argument appends "####left" to the machine code. For example, "M1" becomes
        // "M1####left".
        ReportListActivity.actionStart(
            machineCode,
            "$machineCode####left",
            deviceName
        )
    }

    fun toSleepReportRight() {
        ReportListActivity.actionStart(
            machineCode,
            "$machineCode####right",
            deviceName
        )
    }

    /**
     * 去调节
     * @param leftOrRight 点击的左边还是右边调节本侧
     */
    private fun toAdjustDevice(leftOrRight: T10LeftOrRight) {
        // This overload needs Wi-Fi (isWifiConnect == 1) and forwards the tapped side to the
        // adjust screen.
        if (isWifiConnect == 1) {
            ARouter.getInstance().build(BlackRoutePath.SMART_ADJUST)
                .withString("machineCode", machineCode)
                .withSerializable("t10Type", t10Type)
                .withSerializable("leftOrRight", leftOrRight)
                .navigation(context)
        } else {
            showToast("需设备连接网络后才可使用哦")
        }
    }

    fun toAdjustDevice() {
        // Accepts either link but always opens the LEFT side. ADJUST_WAY carries isWifiConnect, so
        // 0 here means only BLE passed the check.
        if (isWifiConnect == 1 || isBleConnect) {
            ARouter.getInstance().build(BlackRoutePath.SMART_ADJUST)
                .withString("machineCode", machineCode)
                .withInt("ADJUST_WAY", isWifiConnect)
                .withSerializable("t10Type", t10Type)
                .withSerializable("leftOrRight", T10LeftOrRight.LEFT)
                .navigation(context)
        } else {
            showToast("需设备连接网络或连接蓝牙后才可使用哦")
        }
    }

    fun toRealTime() {
        // Opens the real-time screen with type 1 when either BLE or Wi-Fi is up. Otherwise it
        // shows a toast.
        if (isBleConnect || isWifiConnect == 1) {
            ARouter.getInstance().build("/moduleDevice/RealTimeActivity")
                .withInt("type", 1).navigation(context)
        } else {
            showToast("请打开蓝牙或为设备配置网络")
        }
    }

    fun toUserGuide() {
        // Opens the web view screen with a fixed guide title and URL.
        ARouter.getInstance().build("/moduleMain/WebViewActivity")
            .withString("title", "使用指南")
            .withString("url", "https://down.vendor.example/html/elf/v2_1/html/T10.html")
            .navigation(context)
    }

    fun loadMore() {
        // Opens the same settings route as gotoSetting but sends no isUpdate flag.
        ARouter.getInstance().build("/moduleDevice/T10SettingActivity")
            .withString("machineCode", machineCode).navigation(context)
    }

    fun getDeviceInfo(mac: String?) {
        // onResume passes machineCode here. The version text gets a "v " prefix, so "1.2" shows as
        // "v 1.2", and a null version shows "--". Errors show the network-error toast.
        RetrofitHelper.getInstance()
            .create(BlackAdjusApi::class.java)
            .getDeviceInfo(mac)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                requireView().findViewById<UITitleView>(R.id.titleView).setTitle(it.obj.getName())

                holdingActivity.runOnUiThread {
                    deviceName = it.obj.getName()
                    requireView().findViewById<TextView>(R.id.tv_device_title_name).text =
                        it.obj.getName()
                    if (it.obj.getProgramVersion() != null) {
                        binding.deviceVersion.text = "v ${it.obj.getProgramVersion()}"
                    } else {
                        binding.deviceVersion.text = "--"
                    }

                }
            }, {
                showToast(getString(R.string.neterrer))
            })
    }

    fun back() {
        holdingActivity.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are removed before both disConnect calls. As a result, onDisConnected here is
        // not invoked by this teardown and does not restart the reconnect timer, and
        // stopBleReconnectTimer then cancels any timer still running.
        mNetSpeedTimer?.stopSpeedTimer()
        myLog("-----------------T10Fragment--onDestroy-----------------")
        MqttAndBleMsgManager.removeDeviceMsgCallBack(this@T10Fragment)
        removeMqttListener()
        T10BleManager.getInstance().removeBleConnectListener(this@T10Fragment)
        T10BleManager.getInstance().removeOnBleNotifyListener(this@T10Fragment)
        T10BleManager.getInstance().disConnect()
        MqttAndBleMsgManager.disConnect()
        stopBleReconnectTimer()
        wifiStateTimer?.cancel()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After an activity started with request code 0x01 returns RESULT_OK, location permission
        // is asked again and the BLE connect is retried.
        if (requestCode == 0x01 && resultCode == Activity.RESULT_OK) {
            RequestPermissionDialog.showRequestLocationDialog(
                requireActivity(),
                okAction = {
                    toConnectBleWithPermissionCheck(mac!!.uppercase())
                })
        }
    }

    /**
     * This is the last step of a connect: onStartConnect shows a connecting hint and
     * onConnectSuccess shows a subscribing hint. A successful subscribe then starts the manager's
     * check timer and hides the hint.
     */
    override fun onNotifySuccess() {
        T10BleManager.getInstance().startCheckTimer()
        disPop()
    }

    override fun onNotifyFailure() {
        showPop("蓝牙数据订阅失败", true)
    }

    override fun onCharacteristicChanged(data: ByteArray) {
    }

    override fun onClick(v: View) {
    }

    /****************************** 智能调节监听****************************************/


    // 上传当前的调节进步index
    override fun onDeviceSmartAdjustDataListener(adjustStepDataBean: AdjustStepDataBean?) {

    }

    // 设备端调节完成监听
    override fun OnDeviceAdjustCallBack(
        isFinish: Boolean,
        t10AdjustFinishDataBean: T10AdjustFinishDataBean?
    ) {


    }

    private fun checkWifiStatus() {
        // Any earlier Wi-Fi timer is cancelled first, so only one is pending. Its callback shows
        // the tips only if the device is still offline and no tip has been shown yet.
        wifiStateTimer?.cancel()
        wifiStateTimer = timer(this, 20 * 1000L) {
            if (isWifiConnect != 1 && !isTips) {
                isTips = true
                showConfigWifiTips()
            }
        }
    }

    private fun getMqttTopic() {
        //获取MQTT主题
        OkGo.get<String>(NetManager.getServerIp() + NetManager.GET_MQTT_TOPIC)
            .params("machineCode", machineCode)
            .execute(object : JsonCallback<String>() {
                override fun onSuccess(response: Response<String>?) {
                    if (response != null) {
                        val jsonObject = JSON.parseObject(response.body())
                        if ("OK" == jsonObject.getString("code")) {
                            //开启服务
                            startMQTTService(
                                jsonObject.getString("obj"),

                                machineCode!!
                            )
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                }
            })
    }



    private fun startMQTTService(topic: String, machineCode: String) {

        myLog("startMQTTService:$topic ")
            // Hands the topic and machine code to T10MqttManager, which starts the MQTT session
            // for this device.
            T10MqttManager.startMqtt(topic, machineCode)
    }

    override fun OnDeviceWifiStateCallBack(isOnline: Boolean) {
        myLog("----------------------wifi 连接状态:${isOnline}----------------")
        // Mirrors the device's reported Wi-Fi state into the flag and the bound status.
        isWifiConnect = if (isOnline) 1 else 0
        binding.wifiStatus = if (isOnline) 1 else 0
    }

    override fun OnMqttConnectCallBack(isConnect: Boolean) {
        myLog("设备MQTT连接状态:$isConnect")
        // Both branches reassign binding.fragment after changing the state, so views bound to the
        // fragment refresh.
        if (isConnect) {
            isWifiConnect = 1
            binding.wifiStatus = 1
            binding.fragment = this

        } else {
            isWifiConnect = 0

            binding.wifiStatus = 0
            binding.fragment = this

        }
    }

    override fun OnRealTimeDataCallBack(
        t10RealTimeDataBean: T10RealTimeDataBean,
        dataChannel: Int
    ) {
        myLog("设备实时数据上报:$t10RealTimeDataBean")
         // isWifiConnect takes wifiState from every report. A channel-0 report also marks BLE as
         // connected. Only a channel-1 report pushes the Wi-Fi state to the binding.
         isWifiConnect = t10RealTimeDataBean.wifiState
        if (dataChannel == 0){
            isBleConnect = true
            connectStatus = "已连接"
            binding.fragment = this@T10Fragment

        }
        if (dataChannel == 1) {
            binding.wifiStatus = isWifiConnect
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the name, per-side info and MQTT topic are
        // fetched again each time.
        getDeviceInfo(machineCode)



        if (isWifiConnect == 1) {
            customDialog?.doDismiss()
        }

        getT10Info()

        getMqttTopic()
    }

    /**
     * =======================================================================================
     * ==========================================【蓝牙连接监听】==================================
     * =======================================================================================
     */


    /**
     * 连接失败
     */
    override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
        // Clears isCloseBle so the next timer tick may try again, then restarts the timer.
        showPop("蓝牙连接失败", true)
        isBleConnect = false
        connectStatus = "未连接"
        binding.fragment = this
        isCloseBle = false
        startBleReconnectTimer()
    }

    override fun onStop() {
        super.onStop()

    }

    /**
     * 开始连接
     */
    override fun onStartConnect() {
        // Setting isCloseBle pauses timer ticks while this attempt is in progress. Only a failure
        // or a disconnect clears it.
        isCloseBle = true
        showPop("正在连接设备蓝牙", false)
    }

    /**
     * 找到了设备并连接
     */
    override fun onConnectSuccess(
        bleDevice: BleDevice,
        gatt: BluetoothGatt,
        status: Int
    ) {
        showPop("正在订阅蓝牙数据", false)
        // Stops the timer because the link is up. Later reconnection starts only from a failure or
        // a disconnect.
        stopBleReconnectTimer()
        isBleConnect = true
        connectStatus = "已连接"
        binding.fragment = this
        Log.d(TAG, "ble onConnectSuccess：")

    }

    /**
     * 连接断开
     * @param isActiveDisConnected 是否是主动断开
     */
    override fun onDisConnected(
        isActiveDisConnected: Boolean,
        device: BleDevice,
        gatt: BluetoothGatt,
        status: Int
    ) {
        // isActiveDisConnected is not consulted, so every disconnect clears isCloseBle and
        // restarts the reconnect timer.
        showPop("蓝牙连接断开", true)
        isBleConnect = false
        connectStatus = "未连接"
        binding.fragment = this
        Log.d(TAG, "ble onDisConnected：$isCloseBle")
        isCloseBle = false
        startBleReconnectTimer()
    }

    /**
     * 开启重连定时器
     */
    private fun startBleReconnectTimer() {
        // Stopping first leaves at most one reconnect timer. It is created with 3000 ms arguments,
        // and each tick calls toConnectBle directly while isCloseBle is false.
        stopBleReconnectTimer()
        bleTimer = timer(this, 3000, 3000) {
            if (!isCloseBle) {
                Log.d(TAG, "设备主动开始重连蓝牙")
                toConnectBle(mac!!.uppercase())
            }
        }
    }

    /**
     * Null whenever no reconnect timer is scheduled. stopBleReconnectTimer resets it to null after
     * cancelling.
     */
    private var bleTimer: Timer? = null
    private var conn: ServiceConnection? = null
    private var wifiStateTimer: Timer? = null

    /**
     * 停止重连定时器
     */
    private fun stopBleReconnectTimer() {
        bleTimer?.cancel()
        bleTimer = null
    }

    private var startServiceIntent: Intent? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishActivity(event: UnBindDeviceAndFinishEvent) {
        holdingActivity.finish()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun deviceIsOnlineState(event: T10OnlineState) {
        if (event.isOnline) {
            binding.wifiStatus = 1
            isWifiConnect = 1

        } else {
            binding.wifiStatus = 0
            isWifiConnect = 0
        }
        binding.fragment = this
    }

    /**
     * This is the object registered with MqttManager. On connect it fetches the topic again, and
     * on disconnect it marks Wi-Fi offline.
     */
    private val onMqttCallback = object : MqttManager.OnMqttCallback {

        override fun onConnected() {
            getMqttTopic()
        }

        override fun onDisconnect() {
            myLog("---------------未连接----------------")
            isWifiConnect = 0
            binding.wifiStatus = 0
            binding.fragment = this@T10Fragment
        }

    }

    private fun addMqttListener() {

        MqttManager.addOnMqttCallback(onMqttCallback)

    }

    private fun removeMqttListener() {
        MqttManager.removeOnMqttCallback(onMqttCallback)
    }

    @NeedsPermission(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )
    /**
     * Reached only through toConfigWifiWithPermissionCheck after a location dialog.
     */
    fun toConfigWifi() {
        if (T10BleManager.getInstance().deviceConnectState){
            //配置网络
            ScanWifiListActivity.actionStart("梦眠T10智能床垫", DeviceType.T10)
        }else{
            showToast("蓝牙未连接")
        }
    }

    @OnNeverAskAgain(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    fun showNeverAsk() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }
    @OnPermissionDenied(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    fun showDenied() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }
    override fun onRequestPermissionsResult(  requestCode: Int,
                                              permissions: Array<String>,
                                              grantResults: IntArray){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)


        // Forwards to the generated extension. It runs the pending permission-checked method, or
        // showDenied or showNeverAsk, depending on the grant results.
        this@T10Fragment.onRequestPermissionsResult(requestCode, grantResults)
    }
}
