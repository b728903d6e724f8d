/*
 * Scans for Bluetooth LE devices, lists them, and when a row's bind button is tapped hands the
 * Wi-Fi credentials and that device's MAC to ConnectDeviceActivity. onCreated reads the launch
 * extras, builds the list, registers this activity with BleHelper and asks for location permission
 * through the dispatcher, whose grant path calls startScan to start the spinner and
 * BleHelper.scan. The scan callbacks then drive the screen: onScanStarted clears the list,
 * onScanning appends devices (filtered in change-Wi-Fi mode), and onScanFinished stops the spinner
 * and shows a retry button if nothing was found. The items list is shared by the adapter and these
 * callbacks, and onDestroy unregisters the callback and stops the scan.
 */
package com.rentevia.config_wifi.activity

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.clj.fastble.data.BleDevice
import com.rentevia.config_wifi.R
import com.rentevia.config_wifi.adapter.ScanBleAdapter
import com.cylezo.common.utils.RequestPermissionDialog
import com.cylezo.configdevice.activity.ConnectDeviceActivity
import com.cylezo.configdevice.cons.Cons
import com.cylezo.configdevice.cons.DeviceType
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.equalsIgnoreCase
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.utils.BleHelper

import kotlinx.android.synthetic.main.activity_scan_ble_device.*
import kotlinx.android.synthetic.main.item_scan_ble_device.*

import java.util.ArrayList

@Route(path = "/config_wifi/ScanBleDeviceActivity")
class ScanBleDeviceActivity : BaseActivity(), BleHelper.OnBleCallback {

    override fun getContentLayout(): Int = R.layout.activity_scan_ble_device

    private lateinit var scanBleAdapter: ScanBleAdapter
    private var title: String = ""
    private var ssid: String = ""
    private var psw: String = ""
    private var deviceType: String = ""
    /**
     * The same list object is handed to ScanBleAdapter, so adding to it and calling
     * notifyDataSetChanged is how rows appear; it is emptied at the start of each scan.
     */
    private var items: ArrayList<BleDevice> = ArrayList()
    /**
     * When true, onScanning may filter by machineCode, and the flag is forwarded to
     * ConnectDeviceActivity.
     */
    private var isChangeWifi: Boolean = false
    private var machineCode: String = ""    //设备编码,切换wifi时使用
    private var deviceId: String = ""    //设备ID,切换wifi时使用

    override fun onCreated(savedInstanceState: Bundle?) {
        // Missing extras fall back to empty strings, so later comparisons and forwarding never get
        // null.
        ssid = intent.getStringExtra("WIFI_SSID") ?: ""
        psw = intent.getStringExtra("WIFI_PSW") ?: ""
        title = intent.getStringExtra("TITLE") ?: ""
        deviceType = intent.getStringExtra("DEVICE_TYPE") ?: ""
        //切换wifi相关
        isChangeWifi = intent.getBooleanExtra("IS_CHANGE_WIFI", false)
        // Outside change-Wi-Fi mode machineCode and deviceId stay empty.
        if (isChangeWifi) {
            machineCode = intent.getStringExtra("MACHINE_CODE") ?: ""
            deviceId = intent.getStringExtra("MACHINE_ID") ?: ""
        }

        initRecyclerView()
        // Registered before any scan is requested so its callbacks reach this activity; onDestroy
        // removes it.
        BleHelper.addBleCallback(this)
        // Scanning starts only from the dialog's callback and then only through the permission
        // check, so BleHelper.scan is never called without location permission.
        RequestPermissionDialog.showRequestLocationDialog(activity) {
            startScanWithPermissionCheck()
        }
        titleView.setTitle(title)
        titleView.setLeftIvResAndOnClick {
            finish()
        }
        // Retry repeats the same dialog, permission and scan path as the first scan.
        try_again_btn.setOnClickListener {
            RequestPermissionDialog.showRequestLocationDialog(activity) {
                startScanWithPermissionCheck()
            }
        }
    }

    private fun initRecyclerView() {
        scanBleAdapter =
            ScanBleAdapter(R.layout.item_scan_ble_device, items)
        rv_ble_device.adapter = scanBleAdapter
        // The position is used directly as an index into items, which works because the adapter
        // shows that same list.
        scanBleAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                btn_go_bind.id -> {
                    goBind(position)
                }
            }
        }
    }

    /**
     * 跳转到设备连接界面
     */
    private fun goBind(position: Int) {
        val mac = items[position].mac
        // Matches the deviceType extra against each DeviceType's wifiNameKey and stores the match
        // in the shared Cons.deviceType; a string that matches none leaves Cons.deviceType as it
        // was.
        when (deviceType) {
            DeviceType.ELECTRIC_BED.wifiNameKey -> {
                Cons.deviceType = DeviceType.ELECTRIC_BED
            }
            DeviceType.SMART_PILLOW.wifiNameKey -> {
                Cons.deviceType = DeviceType.SMART_PILLOW
            }
            DeviceType.VENTILATION_MATTRESS.wifiNameKey -> {
                Cons.deviceType = DeviceType.VENTILATION_MATTRESS
            }
            DeviceType.T10_PRO.wifiNameKey -> {
                Cons.deviceType = DeviceType.T10_PRO
            }
            DeviceType.AIR_CONDITION_REMOTE.wifiNameKey -> {
                Cons.deviceType = DeviceType.AIR_CONDITION_REMOTE
            }
            DeviceType.SLEEP_MONITOR_MATTRESS.wifiNameKey -> {
                Cons.deviceType = DeviceType.SLEEP_MONITOR_MATTRESS
            }
        }

        // Forwards the credentials, title, chosen MAC, change-Wi-Fi flag and device id; the
        // remaining arguments are passed as empty strings or null.
        ConnectDeviceActivity.actionStart(
            ssid,
            psw,
            "",
            "",
            title,
            null,
            null,
            mac,
            isChangeWifi,
            deviceId
        )
    }

    /**
     * Reached only from the permission dispatcher once both location permissions are held.
     */
    fun startScan() {
        scanStartAnim()
        BleHelper.scan()
    }

    fun onPermissionDenied() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    fun onNever() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }


    /**
     * Hands the result to the dispatcher's two-argument extension, which either scans or calls
     * onNever or onPermissionDenied.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    private var animator: ValueAnimator? = null
    /**
     * Cancelling the old animator first keeps repeated scans from running several spinners at
     * once; the values make one full linear turn every 3000 ms, repeating until scanStopAnim.
     */
    private fun scanStartAnim() {
        setScanUi(true)
        animator?.cancel()
        animator = ValueAnimator.ofFloat(0f, 360f)
        animator?.run {
            repeatCount = ValueAnimator.INFINITE
            duration = 3000
            interpolator = LinearInterpolator()
            addUpdateListener {
                val value = it.animatedValue as Float
                iv_loading.rotation = value
            }
            start()
        }
    }

    /**
     * Cancelling leaves iv_loading at whatever angle it had reached.
     */
    private fun scanStopAnim() {
        animator?.cancel()
        setScanUi(false)
    }

    private fun setScanUi(isScanStart: Boolean) {
        if (isScanStart) {
            iv_icon.setImageResource(R.drawable.bluetooth_lanya)
            iv_loading.setImageResource(R.drawable.bluetooth_quanquan)
            tv_scan_tips.text = "正在搜索设备"
        } else {
            iv_icon.setImageResource(R.drawable.bluetooth_zhengque)
            iv_loading.setImageResource(R.drawable.neiquan)
            tv_scan_tips.text = "搜索完成"
        }
    }


    override fun onScanning(bleDevice: BleDevice) {
        super.onScanning(bleDevice)
        bleDevice?.let {
            if (!isChangeWifi) {
                items.add(it)
                scanBleAdapter.notifyDataSetChanged()
            } else {
                //切换wifi场景
                //如果是睡眠监测或者T10pro,则只添加编码匹配的设备
                if (Cons.deviceType == DeviceType.SLEEP_MONITOR_MATTRESS || Cons.deviceType == DeviceType.T10_PRO) {
                    // The MAC and machineCode are compared with colons removed and case ignored,
                    // or the name must contain machineCode; for example MAC "AA:BB:CC:DD:EE:FF"
                    // and code "aabbccddeeff" both become "AABBCCDDEEFF" ignoring case, so the
                    // device is added.
                    if (it.mac.replace(":", "")
                            .equalsIgnoreCase(machineCode.replace(":", ""))
                        || it.name.lowercase().contains(machineCode.lowercase())
                    ) {
                        items.add(it)
                        scanBleAdapter.notifyDataSetChanged()
                    }
                } else {
                    items.add(it)
                    scanBleAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onScanStarted(success: Boolean) {
        super.onScanStarted(success)
        // Old results are dropped before new ones arrive, and the views are changed inside
        // runOnUiThread so they are updated on the main thread.
        items.clear()
        runOnUiThread {
            tv_scan_tips_msg.visibility = View.VISIBLE
            tv_scan_tips.setText("正在搜索设备")
            try_again_btn.visibility = View.GONE
        }
    }

    override fun onScanFinished(scanResultList: List<BleDevice?>?) {
        super.onScanFinished(scanResultList)
        scanStopAnim()
        // With no devices the screen switches to the not-found text and shows the retry button;
        // otherwise the "搜索完成" state set by scanStopAnim stays.
        if (items.size == 0) {
            runOnUiThread {
                iv_icon.setImageResource(R.drawable.bluetooth_lanya)
                tv_scan_tips_msg.visibility = View.GONE
                tv_scan_tips.setText("无法搜索到相关设备")
                try_again_btn.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        animator?.cancel()
        super.onDestroy()
        // Unregistering and stopping the scan here keeps BleHelper from calling back into a
        // destroyed activity.
        BleHelper.removeBleCallback(this)
        BleHelper.stopScan()
    }
    override fun onClick(v: View) {
    }


    companion object {
        /**
         * Extra keys match the ones onCreated reads; the defaults describe a normal first setup
         * rather than a Wi-Fi change.
         */
        fun actionStart(title: String, ssid: String, psw: String, deviceType: String,isChangeWifi:Boolean=false,machineCode:String="",deviceId:String="") {
            ARouter.getInstance().build("/config_wifi/ScanBleDeviceActivity")
                .withString("WIFI_SSID", ssid)
                .withString("WIFI_PSW", psw)
                .withString("TITLE", title)
                .withString("DEVICE_TYPE", deviceType)
                .withBoolean("IS_CHANGE_WIFI",isChangeWifi)
                .withString("MACHINE_CODE",machineCode)
                .withString("MACHINE_ID",deviceId)
                .navigation()
        }
    }


}
