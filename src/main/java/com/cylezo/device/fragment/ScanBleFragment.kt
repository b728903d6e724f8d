/*
 * Scans for Bluetooth LE devices that match a filter chosen from machineInfoNo, lists them, and
 * binds the device the user taps. onActivityCreated registers the callbacks and calls initView.
 * initView reads the arguments and calls setFilterRule, which either asks for Bluetooth to be
 * enabled (answered in onActivityResult) or shows a location dialog and then runs toScanBle
 * through the permission-checked wrapper. A tapped device either opens a control screen at once
 * (types 15 and 13) or is bound after confirmation. Results come back as sticky BindDeviceResult
 * events in showToast, and connection callbacks report failures through bindError; onDestroy
 * undoes every registration.
 */
package com.cylezo.device.fragment

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener
import com.kongzue.dialog.util.BaseDialog
import com.kongzue.dialog.util.DialogSettings
import com.kongzue.dialog.v3.MessageDialog
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.melrirex.rentevia.activity.MassageChairActivity
import com.rensadex.rt8720.page.RTMainActivity
import com.cylezo.common.base.BaseFragment
import com.cylezo.common.ble.FastBleUtil
import com.cylezo.common.event.BindDeviceResult
import com.cylezo.common.event.CheckDeviceResult
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.utils.RequestPermissionDialog
import com.cylezo.common.utils.Utils
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.utils.ActivityAndFragmentStack
import com.cylezo.rentevia_common.utils.DeviceAdjustTimeManager
import com.cylezo.rentevia_common.utils.ShenCeUploadConfigNetWorkErrorManger
import com.cylezo.rentevia_common.utils.SystemSettingUtils
import com.cylezo.device.R
import com.cylezo.device.activity.NewAddDeviceActivity
import com.cylezo.device.adapter.BleDeviceAdapter
import com.cylezo.device.bean.ReqAddDeviceBean
import com.cylezo.device.databinding.ScanBleFragmentBinding
import com.cylezo.device.model.ScanBleViewModel
import com.cylezo.device.t10EMattress.activity.T10EManagerActivity
import com.cylezo.t10blelibrary.Interface.OnConfigWifiListener
import com.cylezo.t10blelibrary.ble.T10BleManager
import com.cylezo.t10blelibrary.ble.T10EBleManager
import com.cylezo.t10blelibrary.protocol.NewMSProtocol

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.UUID

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class ScanBleFragment : BaseFragment(), T10BleManager.connectListener,
    T10BleManager.OnBleNotifyListener, OnConfigWifiListener, T10EBleManager.OnT10EBleCallBack {

    companion object {
        /**
         * Sets no arguments. uuid, deviceName and machineInfoNo stay empty unless the caller
         * supplies arguments before attach, because initView reads them from there.
         */
        fun newInstance() = ScanBleFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?
    ): View {
        // Every later method uses binding, so nothing may touch it before this runs; the lateinit
        // property throws if it is read earlier.
        binding =
            DataBindingUtil.inflate(inflater, R.layout.scan_ble_fragment, container, false)
        return binding.root
    }


    private lateinit var binding: ScanBleFragmentBinding

    /**
     * Created in initView; it carries out both bindDevice overloads used by the tap handler,
     * checkDevice and onDeviceType.
     */
    private lateinit var mViewModel: ScanBleViewModel
    /**
     * The 20-second bind timeout. stopBindTimeOutTimer cancels it but keeps the reference, so
     * startBindTimeOutTimer always builds a fresh Timer.
     */
    private var timer: Timer? = null
    /**
     * Set whenever Bluetooth is found off and enabling is requested, or the user leaves it off.
     */
    private var isReload = false
    /**
     * Becomes true only after the user confirms a bind. showToast ignores results while it is
     * false, so a sticky BindDeviceResult delivered at EventBus registration does nothing.
     */
    private var isScan = false
    /**
     * onDestroy sets this so a scan that finishes later shows no completion dialog; toScanBle
     * clears it for each new scan.
     */
    private var cancelScanBle = false
    /**
     * Mirrors binding.isBleDevice, which setBleScanResult, toScanBle and onDenied keep in step.
     */
    private var isBleDevice = false
    private var mAdapter: BleDeviceAdapter? = null
    /**
     * The adapter shares this list: onScanStarted clears it and onScanning appends to it.
     */
    private val mList: MutableList<BleDevice> = ArrayList()
    /**
     * Used as a service-UUID scan filter only when type matches none of the name rules in
     * setFilterRule.
     */
    private var uuid = ""
    private var names: Array<String>? = null
    private var uuids: Array<String>? = null
    /**
     * Passed through to every bindDevice call; setFilterRule sets it for types 1, 16 and 17.
     */
    private var isCheckDevice = false
    /**
     * Derived from machineInfoNo in setFilterRule. It picks the scan filter, what a tap does, and
     * where showToast navigates after a bind.
     */
    private var type = 0
    @JvmField
    var deviceName = ""
    /**
     * Can be overwritten with "uabt10e" when a "DRAIE-" device is confirmed, which sends the
     * post-bind navigation to T10EManagerActivity.
     */
    private var machineInfoNo = ""

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        "ScanBleFragment onActivityCreated".myLog()
        // Callback registrations. onDestroy removes them.
        T10EBleManager.addOnT10EBleCallBack(this)
        T10BleManager.getInstance().addBleConnectListener(this)
        T10BleManager.getInstance().addOnBleNotifyListener(this)
        NewMSProtocol.addOnConfigWifiListener(this)
        // initView sets the filter and may start scanning. initRecycler then creates mAdapter,
        // which onScanning dereferences with !!.
        initView()
        initRecycler()
    }

    private fun initView() {
        // The guard prevents registering twice. Registering also delivers any stored sticky
        // BindDeviceResult to showToast right away.
        if (!EventBus.getDefault().isRegistered(this@ScanBleFragment)) {
            EventBus.getDefault().register(this@ScanBleFragment)
        }
        // FastBle must be initialised before setFilterRule calls setScanRule and scanBle.
        FastBleUtil.getInstance().initFastBle(holdingActivity)
        mViewModel = ViewModelProviders.of(this).get(ScanBleViewModel::class.java)
        mViewModel.setmActivity(holdingActivity)
        // A missing key becomes "". For example, an empty uuid means the fallback branch of
        // setFilterRule sets no rule at all.
        arguments?.let {
            uuid = it.getString("uuid") ?: ""
            deviceName = it.getString("deviceName") ?: ""
            machineInfoNo = it.getString("machineInfoNo") ?: ""
        }
        binding.isBleDevice = true
        binding.fragment = this
        binding.back.setOnClickListener {
            holdingActivity.finish()
        }
        // Runs last because it needs machineInfoNo and uuid from the arguments.
        setFilterRule()
    }


    private var bleDevice: BleDevice? = null

    /**
     * Fires once after 20000 ms (20 s), then disconnects and reports a timeout. The task runs on
     * the Timer's own thread, so bindError and dismissWaitDialog post their UI work with
     * runOnUiThread.
     */
    private fun startBindTimeOutTimer() {
        stopBindTimeOutTimer()
        timer = Timer()
        // The !! holds because timer was assigned on the line above.
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                T10BleManager.getInstance().disConnect()
                bindError("蓝牙连接超时")
            }
        }, 20000)
    }

    private fun stopBindTimeOutTimer() {
        timer?.let {
            it.cancel()
        }
    }

    private fun initRecycler() {
        val manager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        binding.bleDeviceList.layoutManager = manager
        mAdapter = BleDeviceAdapter(context, mList) { bleDevice ->
            when (type) {
                // Type 15 opens RTMainActivity with the MAC address and leaves this screen open,
                // without binding.
                15 -> {
                    val intent = Intent(activity, RTMainActivity::class.java)
                    intent.putExtra("mac", bleDevice.mac)
                    startActivity(intent)
                }
                // Type 13 hands the MAC address to MassageChairActivity and closes the host
                // activity, without binding.
                13 -> {
                    MassageChairActivity.actionStart(bleDevice.mac)
                    holdingActivity.finish()
                }
                else -> {
                    // Kept so onDeviceType can bind it later and bindError knows a device was
                    // chosen; both do nothing while it is null.
                    this.bleDevice = bleDevice
                    MessageDialog.build(holdingActivity as AppCompatActivity)
                        .setStyle(DialogSettings.STYLE.STYLE_IOS)
                        .setTheme(DialogSettings.THEME.LIGHT)
                        .setTitle("提示").setMessage("确定绑定该设备？")
                        .setOkButton("绑定")
                        .setCancelButton("取消")
                        .setOkButton(object : OnDialogButtonClickListener {
                            override fun onClick(baseDialog: BaseDialog?, v: View?): Boolean {
                                WaitDialog.show(holdingActivity as AppCompatActivity, "")
                                // isScan lets showToast act on the coming result. The scan is
                                // cancelled before any connection attempt.
                                isScan = true
                                T10BleManager.bleManager.cancelScan()
                                // The name checks run in order, so a name containing "DRT88"
                                // always takes the connect-first path. The timeout is armed before
                                // connecting, and the bind itself waits for onDeviceType to supply
                                // the device type list.
                                if (bleDevice.name.contains("DRT88")) {
                                    startBindTimeOutTimer()
                                    WaitDialog.show(holdingActivity as AppCompatActivity, "绑定中，请稍候")
                                    T10BleManager.getInstance().connectDevice(bleDevice.mac)
                                    // showToast sets this back to false after a successful bind.
                                    T10BleManager.isManualDisconnect = true
                                } else if (bleDevice.name.contains("SUMIAN")) {
                                    // "SUMIAN" devices are bound at once with no device type list.
                                    mViewModel.bindDevice(
                                        bleDevice.mac,
                                        bleDevice.name,
                                        deviceName,
                                        machineInfoNo,
                                        null,
                                        isCheckDevice
                                    )
                                } else {
                                    // For example, a device named "DRAIE-xxxx" binds with
                                    // machineInfoNo "uabt10e" whatever the arguments said, and
                                    // afterwards opens T10EManagerActivity.
                                    if (bleDevice.name.contains("DRAIE-")) {
                                        machineInfoNo = "uabt10e"
                                    }
                                    mViewModel.bindDevice(
                                        bleDevice.mac,
                                        bleDevice.name,
                                        deviceName,
                                        machineInfoNo,
                                        null,
                                        isCheckDevice
                                    )
                                }
                                return false
                            }
                        })
                        .setCancelButton(object : OnDialogButtonClickListener {
                            override fun onClick(baseDialog: BaseDialog?, v: View?): Boolean {
                                return false
                            }

                        }).show()
                }
            }
        }
        binding.bleDeviceList.adapter = mAdapter
    }


    /**
     * ARouter route opened after a successful bind for devices that are not T10E.
     */
    private val routerPath = "/moduleDevice/DeviceActivity"

    /**
     * Sticky, so it also receives a result posted before this fragment registered; delivered on
     * the main thread because it shows dialogs and starts activities.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun showToast(event: BindDeviceResult) {
        // Acts only on a successful bind that the user started here (isScan).
        if (event.isBind && isScan) {
            EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
            // Types 4 to 7 and 15 close immediately, type 19 stays on this screen, and every other
            // type shows a success tip and navigates once the tip is dismissed.
            if (type in 4..7) {
                holdingActivity.finish()
            } else if (type == 15) {
                holdingActivity.finish()
            } else if (type != 19) {
                // Clears the flag set on the DRT88 connect path.
                T10BleManager.isManualDisconnect = false
                TipDialog.show(holdingActivity as AppCompatActivity?, "绑定成功", TipDialog.TYPE.SUCCESS)
                    .setOnDismissListener {
                        EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                        ActivityAndFragmentStack.finishActivity(NewAddDeviceActivity::class.java)

                        "machineInfoNo:$machineInfoNo".myLog()
                        // T10E machine codes open T10EManagerActivity. All others go through
                        // ARouter, with the MAC address sent without colons, e.g.
                        // "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
                        if (machineInfoNo == "airBedT10E" || machineInfoNo == "uabt10e") {
                            T10EManagerActivity.actionStart(event.machineCode)
                        } else {
                            ARouter.getInstance()
                                .build(routerPath).withInt("deviceId", event.deviceId)
                                .withString("deviceMac", event.mac.replace(":", ""))
                                .withString("machineCode", event.machineCode)
                                .withInt("type", type).navigation(this.context)
                        }
                        holdingActivity.finish()
                    }
            }
        }
    }


    /**
     * Not sticky. The result string is parsed as JSON into ReqAddDeviceBean and bound through the
     * bean overload of bindDevice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkDevice(event: CheckDeviceResult) {
        val reqAddDeviceBean = JSON.parseObject(event.result, ReqAddDeviceBean::class.java)
        mViewModel.bindDevice(reqAddDeviceBean)
    }

    /**
     * Maps type to a name filter passed as the second argument of setScanRule. For example, type 4
     * accepts "GZZ1-013" or "RENTEVIA-013", and types 17 and 18 share one filter.
     */
    private fun setFilterRule() {
        type = Utils.getDeviceType(machineInfoNo)
        if (type == 0) {
            FastBleUtil.getInstance().setScanRule(null, arrayOf("BT"))
        } else if (type == 1) {
            FastBleUtil.getInstance().setScanRule(null, arrayOf("DRT10", "YZM", "T88", "DR-T10"))
        } else if (type == 2) {
            FastBleUtil.getInstance().setScanRule(null, arrayOf<String>("galvilio"))
        } else if (type == 3) {
            FastBleUtil.getInstance().setScanRule(null, arrayOf<String>("galvilio R"))
        } else if (type == 4) {
            FastBleUtil.getInstance().setScanRule(null, arrayOf<String>("GZZ1-013", "RENTEVIA-013"))
        } else if (type == 5) {
            FastBleUtil.getInstance().setScanRule(null, arrayOf<String>("GZZ1-019"))
        } else if (type == 6) {
            FastBleUtil.getInstance().setScanRule(null, arrayOf<String>("GZZ1-011"))
        } else if (type == 7) {
            FastBleUtil.getInstance().setScanRule(null, arrayOf<String>("GZZ1-022"))
        } else if (type == 12) {
            FastBleUtil.getInstance().setScanRule(null, arrayOf<String>("DREB"))
        } else if (type == 13) {
            FastBleUtil.getInstance().setScanRule(null, arrayOf<String>("GRA1-001"))
        } else if (type == 15) {
            FastBleUtil.getInstance().setScanRule(null, arrayOf<String>("GZZ1-011B"))
        } else if (type == 16) {
            FastBleUtil.getInstance().setScanRule(null, arrayOf("DRT10E", "T10SE"))
        } else if (type == 17 || type == 18) {
            FastBleUtil.getInstance().setScanRule(
                null,
                arrayOf("DRAI-", "DRAIE-")
            )
        } else if (type == 19) {
            FastBleUtil.getInstance().setScanRule(
                null,
                arrayOf("SUMIAN")
            )
        } else {
            // Fallback for unlisted types. For example, "0000fff0-0000-1000-8000-00805f9b34fb"
            // splits into 5 parts and becomes the UUID filter; any other shape leaves a single
            // null entry, and an empty uuid sets no rule here.
            if (uuid.isNotEmpty()) {
                var uuids: Array<UUID?> = arrayOfNulls(1)
                val split = uuid.split("-".toRegex()).toTypedArray()
                if (split.size != 5) uuids[0] = null else uuids[0] = UUID.fromString(uuid)
                FastBleUtil.getInstance().setScanRule(uuids, null)
            }
        }
        // Type 18 shares the scan filter of 17 but does not get the check flag.
        if (type == 1 || type == 16 || type == 17) {
            isCheckDevice = true
        }
        // Request code 1 is answered in onActivityResult. When Bluetooth is on, the location
        // explanation dialog comes first and its callback starts the permission-checked scan.
        if (!FastBleUtil.getInstance().isBlueEnable) {
            isReload = true
            startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1)
        } else {
            // check permissions, then scan
            RequestPermissionDialog.showRequestLocationDialog(requireActivity()) {
                toScanBleWithPermissionCheck()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Checks the real Bluetooth state rather than resultCode. If Bluetooth is still off, the
        // device area is hidden and a toast asks for it to be turned on.
        if (requestCode == 1) {
            if (FastBleUtil.getInstance().isBlueEnable) {
                // check permissions, then scan
                RequestPermissionDialog.showRequestLocationDialog(requireActivity()) {
                    toScanBleWithPermissionCheck()
                }
            } else {
                isReload = true
                binding.isBleDevice = false
                showToast("请打开蓝牙")
            }
        }
    }

    @NeedsPermission(
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.READ_PHONE_STATE
    )
    /**
     * Called only through the generated wrapper once every listed permission is granted. It checks
     * Bluetooth again and returns after requesting it if Bluetooth is off, so no scan starts in
     * that case.
     */
    fun toScanBle() {
        cancelScanBle = false
        isBleDevice = true
        binding.isBleDevice = isBleDevice
        if (!FastBleUtil.getInstance().isBlueEnable) {
            isReload = true
            startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1)
            return
        }
        FastBleUtil.getInstance().scanBle(object : FastBleUtil.OnBleScanListener {
            override fun onScanStarted(success: Boolean) {
                "onScanStarted".myLog()
                // The adapter is not notified here; the cleared list appears on the first
                // onScanning call.
                mList.clear()
                binding.bluetoothImg.setImageResource(R.mipmap.bluetooth_quanquan)
                binding.bluetoothImg.startAnimation(getRotateAnimal())
            }

            override fun onScanning(result: BleDevice) {
                // Type 1 drops names containing "T10Pro" even when they match that type's name
                // filter.
                if (type == 1) {
                    if (!result.name.contains("T10Pro")) {
                        mList.add(result)
                    }
                } else {
                    mList.add(result)
                }
                // The whole list is refreshed for each device found.
                mAdapter!!.notifyDataSetChanged()
            }

            override fun onScanFinished(scanResultList: List<BleDevice>) {
                "onScanFinished:${scanResultList.size}".myLog()
                // The empty result also shows the finish dialog. When devices are found, the list
                // built in onScanning stays as it is.
                if (scanResultList.isEmpty()) {
                    // Both outcomes stop the spinner through setBleScanResult; only an empty
                    // result hides the device area.
                    setBleScanResult(false)
                    isBleDevice = false
                    if (!cancelScanBle) {
                        val dialog = TipDialog.show(
                            holdingActivity as AppCompatActivity?,
                            "搜索完成！",
                            TipDialog.TYPE.SUCCESS
                        )
                        // nothing found: if location is off, hint the user to turn it on
                        dialog.setOnDismissListener {
                            // Runs only on API 24 and above.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                if (!isLocationEnabled()) {
                                    Toast.makeText(holdingActivity, "搜索不到设备请打开位置信息重试", Toast.LENGTH_LONG).show()
                                }
                            }
                        }
                    }
                    binding.isBleDevice = false
                } else {
                    setBleScanResult(true)
                }
            }
        })
    }

    /**
     * Both branches stop the rotation and restore the ring image. They differ only in the result
     * icon and in isBleDevice.
     */
    private fun setBleScanResult(result: Boolean) {
        if (result) {
            isBleDevice = true
            binding.isBleDevice = true
            binding.bluetoothImg.setImageResource(R.mipmap.neiquan)
            binding.scanResultImage.setImageResource(R.mipmap.bluetooth_zhengque)
            binding.bluetoothImg.clearAnimation()
        } else {
            isBleDevice = false
            binding.isBleDevice = false
            binding.bluetoothImg.setImageResource(R.mipmap.neiquan)
            binding.scanResultImage.setImageResource(R.mipmap.bluetooth_lanya)
            binding.bluetoothImg.clearAnimation()
        }
    }

    //拒绝
    @OnPermissionDenied(
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.READ_PHONE_STATE
    )
    /**
     * Hides the device area as well as showing the toast; onNever only shows the toast.
     */
    fun onDenied() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
        isBleDevice = false
        binding.isBleDevice = isBleDevice
    }

    @OnNeverAskAgain(
        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
        Manifest.permission.CALL_PHONE,
        Manifest.permission.READ_PHONE_STATE
    )
    fun onNever() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // NOTE: delegate the permission handling to generated function
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * 跳到当前应用的设置界面
     */
    private fun jumpSettingPage() {
        // The vendor permission page is chosen by the lowercased brand: "redmi" and "xiaomi" share
        // one page, "huawei" and "honor" share another, and any other brand gets the app detail
        // settings intent.
        val sdk = Build.VERSION.SDK
        val model = Build.MODEL
        val release = Build.VERSION.RELEASE
        val brand = Build.BRAND
        arrayOf("brand:", brand.lowercase()).myLog()
        when {
            TextUtils.equals(brand.lowercase(), "redmi") ||
                    TextUtils.equals(brand.lowercase(), "xiaomi") -> SystemSettingUtils.gotoMiuiPermission()
            TextUtils.equals(brand.lowercase(), "meizu") -> SystemSettingUtils.gotoMeizuPermission()
            TextUtils.equals(brand.lowercase(), "huawei") || TextUtils.equals(
                brand.lowercase(),
                "honor"
            ) -> SystemSettingUtils.gotoHuaweiPermission()
            else -> startActivity(SystemSettingUtils.getAppDetailSettingIntent())
        }
    }

    /**判断定位是否开启**/
    private fun isLocationEnabled(): Boolean {
        // From API 19 on, LOCATION_MODE is read and a missing setting counts as off. Earlier
        // versions treat a non-empty allowed-providers string as on.
        var locationMode = 0
        val locationProviders: String
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(
                    holdingActivity.contentResolver,
                    Settings.Secure.LOCATION_MODE
                )
            } catch (e: Settings.SettingNotFoundException) {
                e.printStackTrace()
                return false
            }
            return locationMode != Settings.Secure.LOCATION_MODE_OFF
        } else {
            locationProviders = Settings.Secure.getString(
                holdingActivity.contentResolver,
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED
            )
            return !TextUtils.isEmpty(locationProviders)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is cancelled first, so a pending timeout cannot report an error after
        // teardown.
        stopBindTimeOutTimer()
        bindTimeOutTimer = null
        if (EventBus.getDefault().isRegistered(this@ScanBleFragment)) {
            EventBus.getDefault().unregister(this@ScanBleFragment)
        }
        // The listeners are removed before disConnect, so that disconnect never reaches
        // onDisConnected.
        T10BleManager.getInstance().removeBleConnectListener(this)
        T10BleManager.getInstance().removeOnBleNotifyListener(this)
        T10BleManager.getInstance().disConnect()
        T10EBleManager.removeOnT10EBleCallBack(this)
        NewMSProtocol.removeOnConfigWifiListener(this)
        // Clearing bleDevice makes any later bindError or onDeviceType call do nothing.
        bleDevice = null
        // Stops a scan that finishes after this point from showing its completion dialog.
        cancelScanBle = true
        FastBleUtil.getInstance().disConnect()
        if (binding.bluetoothImg != null) {
            binding.bluetoothImg.clearAnimation()
        }
    }

    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returns true, consuming the event, only for the down action of the back key.
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            true
        } else false
    }

    override fun onResume() {
        super.onResume()
        // Reinstalled on every resume. A back-key down shows a toast and consumes the event; other
        // keys and key-up events pass through. A view receives key events this way only while it
        // has focus.
        this.view?.setOnKeyListener { _, i, keyEvent ->
            if (keyEvent.action == KeyEvent.ACTION_DOWN) {
                when (i) {
                    KeyEvent.KEYCODE_BACK -> {
                        Toast.makeText(activity, "按了返回键", Toast.LENGTH_SHORT).show()
                        true
                    }
                    else -> false
                }
            } else false
        }
    }

    /**
     * One full turn about the image's own centre every 3000 ms, repeating without end until
     * clearAnimation is called in setBleScanResult or onDestroy.
     */
    private fun getRotateAnimal(): RotateAnimation {
        val fm = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        );
        fm.duration = 3000; //每次旋转时间
        fm.fillAfter = true; //停留在最后 动画完成时的状态(当前为旋转后的图形状态)
        fm.repeatMode = Animation.RESTART; //每次执行方式从头开始(与所设动画同向)
        fm.interpolator =
            LinearInterpolator(); //匀速(即不加速也不减速)
        fm.repeatCount = Animation.INFINITE;
        return fm
    }

    private var bindTimeOutTimer: Timer? = null

    /**
     * Does nothing until the user has confirmed a device. It then uploads the error with the
     * manager's MAC address, records it with the current token, closes the wait dialog and shows
     * the error tip on the UI thread.
     */
    private fun bindError(msg: String) {
        if (bleDevice != null) {
            ShenCeUploadConfigNetWorkErrorManger.uploadConfigNetWorkError(
                T10BleManager.getInstance().mac,
                "T10",
                "绑定设备失败",
                msg,
                ShenCeUploadConfigNetWorkErrorManger.LoggerLevel.INFO
            )
            DeviceAdjustTimeManager.recordingSingleMessage(
                "T10",
                bleDevice!!.mac,
                msg,
                "绑定失败",
                RetrofitHelper.Companion.getInstance().token
            )
            dismissWaitDialog()
            holdingActivity.runOnUiThread {
                TipDialog.show(
                    mActivity as AppCompatActivity,
                    "绑定失败，$msg",
                    TipDialog.TYPE.ERROR
                )
            }
        }
    }

    /**
     * Each failure callback reports the error before cancelling the timeout.
     */
    override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
        bindError("蓝牙连接失败")
        stopBindTimeOutTimer()
    }

    override fun onStartConnect() {
    }

    override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
    }

    /**
     * Any disconnect reaching this listener while a device is chosen is reported as a bind
     * failure.
     */
    override fun onDisConnected(
        isActiveDisConnected: Boolean,
        device: BleDevice,
        gatt: BluetoothGatt,
        status: Int
    ) {
        bindError("蓝牙连接断开")
        stopBindTimeOutTimer()
    }

    override fun onNotifySuccess() {
    }

    override fun onNotifyFailure() {
        bindError("蓝牙连接失败")
        stopBindTimeOutTimer()
    }

    override fun onConfigWifiResult(result: Boolean) {
    }

    override fun onConfigWifiResponse(wifiStatus: Int) {
    }

    override fun onCharacteristicChanged(data: ByteArray) {
    }

    /**
     * Second step of the DRT88 path. It stops the timeout and binds with the reported device
     * types. The local copy keeps the value fixed for the call, even if onDestroy clears the
     * field.
     */
    override fun onDeviceType(deviceTypeList: ArrayList<Int>?) {
        if (bleDevice != null) {
            dismissWaitDialog()
            stopBindTimeOutTimer()
            val bleDevice = bleDevice!!
            mViewModel.bindDevice(
                bleDevice.mac,
                bleDevice.name,
                deviceName,
                machineInfoNo,
                deviceTypeList,
                isCheckDevice
            )
        }
    }

    /**
     * Posted to the UI thread because its callers include the timeout TimerTask, which runs on
     * another thread.
     */
    private fun dismissWaitDialog() {
        holdingActivity.runOnUiThread { WaitDialog.dismiss() }
    }
}
