/*
 * Scans for Bluetooth LE devices that match the "SUMIAN" rule, lists them, and binds the one the
 * user confirms to the current user and family on the server. onCreated registers this activity as
 * both the SuMianCmd listener and a BleHelper callback, then starts a scan once the location
 * dialog is passed; scan callbacks fill datas and switch the screen state through setUi.
 * Confirming an item connects to the device, and onConnectSuccess writes an SN query. The reply
 * reaches SuMianCmd.parseData, onMonitorSn stores the hex SN in sn, and bind() posts the request,
 * opening the main device screen on success. bleDevice, sn and respTimerOut are shared across
 * these callbacks, and error paths go through showBindErrorDialog, which also disconnects.
 */
package com.cylezo.sumian.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.animation.ValueAnimator
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.utils.HexUtil
import com.kongzue.dialog.util.DialogSettings
import com.kongzue.dialog.v3.MessageDialog
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.common.event.RefreshBindDeviceEvent
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.RequestPermissionDialog
import com.cylezo.common.utils.timer
import com.cylezo.common.widget.DRTextView
import com.cylezo.rentevia_common.Common
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.ktx.getIntBySp
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.utils.BleHelper
import com.cylezo.rentevia_common.utils.LocationUtils
import com.cylezo.rentevia_common.utils.ShenCeUploadConfigNetWorkErrorManger
import com.cylezo.sumian.R
import com.cylezo.sumian.SuMianCmd
import com.cylezo.sumian.adapter.AdapterSuMianDevice
import com.cylezo.sumian.api.Api
import com.cylezo.sumian.bean.AddSuMianDeviceBean
import com.cylezo.sumian.bean.ReqAddDeviceBean
import com.cylezo.uikit.UITitleView
import java.util.Locale
import java.util.Timer
import org.greenrobot.eventbus.EventBus

@Route(path = "/SuMian/ScanSuMianDeviceActivity")
class ScanSuMianDeviceActivity : BaseActivity() ,BleHelper.OnBleCallback,SuMianCmd.OnSuMianDataListener{
    /**
     * The device being bound. It is set when the user confirms an item and is read by write(),
     * bind(), the error uploads and showBindErrorDialog, so it must be set before connect() is
     * called.
     */
    var bleDevice: BleDevice? = null

    /**
     * Set only after the server accepts the binding, so that onDestroy leaves the connection open
     * for the screen opened from bind().
     */
    private var bindSuccess: Boolean = false

    /**
     * These three UUIDs go to BleHelper.init in the order sUUID, nUUID, wUUID, which differs from
     * the declaration order.
     */
    private var sUUID: String = "6e400001-b5a3-f393-e0a9-e50e24dcca9e"
    private var wUUID: String = "6e400002-b5a3-f393-e0a9-e50e24dcca9e"
    private var nUUID: String = "6e400003-b5a3-f393-e0a9-e50e24dcca9e"

    /**
     * Kept so that onConnectFail, onMonitorSn and onDestroy can cancel the SN timeout started when
     * a device is chosen.
     */
    private var respTimerOut: Timer? = null
    /**
     * Hex text of the SN reported by the device. It stays empty until onMonitorSn runs, and the
     * bind shortcut in the item click handler relies on that.
     */
    private var sn = ""
    private var name = ""

    /**
     * The same list instance is handed to the adapter, so clearing or appending here followed by
     * notifyDataSetChanged is what updates the list on screen.
     */
    private var datas: ArrayList<BleDevice> = arrayListOf()
    private lateinit var adapterSuMianDevice: AdapterSuMianDevice

    override fun getContentLayout(): Int = R.layout.activity_scan_sumian_device_activity

    override fun onCreated(savedInstanceState: Bundle?) {
        SuMianCmd.setOnSuMianDataListener(this)

        initView()

        //初始化蓝牙
        initBle()
        RequestPermissionDialog.showRequestLocationDialog(activity) {
            startScanWithPermissionCheck()
        }
        findViewById<DRTextView>(R.id.btn_rescan).setOnClickListener {
            RequestPermissionDialog.showRequestLocationDialog(activity) {
                startScanWithPermissionCheck()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 10 matches the request made in startScan. Any other code, or a refused Bluetooth
        // prompt, closes the screen.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {//开启蓝牙完成
            RequestPermissionDialog.showRequestLocationDialog(activity) {
                startScanWithPermissionCheck()
            }
        } else {
            finish()
        }
    }

    private var animation : ValueAnimator? = null

    private fun initView() {

        adapterSuMianDevice = AdapterSuMianDevice(R.layout.item_sumian_device, datas)

        findViewById<RecyclerView>(R.id.rv_device).adapter = adapterSuMianDevice

        adapterSuMianDevice.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.btn_go_to_bind -> {
                    MessageDialog.build(activity)
                            .setStyle(DialogSettings.STYLE.STYLE_IOS)
                            .setTheme(DialogSettings.THEME.LIGHT)
                            .setTitle("提示")
                            .setMessage("确定绑定该设备？")
                            .setOkButton("绑定")
                            .setCancelButton("取消")
                            .setOkButton { baseDialog, v ->
                                WaitDialog.show(activity, "绑定中，请稍候")
                                // Choosing the device already stored in bleDevice again, once
                                // its sn is known, skips reconnecting and querying, and only
                                // repeats the server request with that sn.
                                if (bleDevice != null && bleDevice?.mac == datas[position].mac && sn.isNotEmpty()) {
                                    bind()
                                } else {
                                    bleDevice = datas[position]
                                    // The SN of an earlier device must not be sent for this one.
                                    sn = ""
                                    // When the timer callback runs, its code moves to the UI
                                    // thread, reports the timeout and shows the error dialog,
                                    // which also disconnects. onMonitorSn and onConnectFail cancel
                                    // it first.
                                    respTimerOut = timer(60 * 1000) {
                                        runOnUiThread {
                                            val info = "查询sn超时"
                                            ShenCeUploadConfigNetWorkErrorManger.uploadConfigNetWorkError(
                                                    bleDevice!!.mac,
                                                    "止酣枕",
                                                    "绑定设备失败",
                                                    info,
                                                    ShenCeUploadConfigNetWorkErrorManger.LoggerLevel.ERROR
                                            )
                                            showBindErrorDialog("查询SN超时，请重试")
                                        }
                                    }
                                    connect(bleDevice!!)
                                }

                                false
                            }
                            .show()
                }
            }
        }


        // 0 to 360 degrees in 2000 ms with linear timing and a repeatCount of -1 (infinite), so
        // the icon turns once every 2 s, reaching 90° at 500 ms, until setUi(2) cancels it.
        animation = ValueAnimator.ofFloat(0f, 360f).apply {
            interpolator = LinearInterpolator()
            duration = 2000
            repeatCount = -1
            addUpdateListener { valueAnimator ->
                val animatedValue = valueAnimator.animatedValue as Float
                findViewById<ImageView>(R.id.bluetooth_img).rotation = animatedValue
            }
        }

        findViewById<UITitleView>(R.id.title_view).setLeftIvResAndOnClick {
            finish()
        }
        findViewById<UITitleView>(R.id.title_view).setTitle(
            "示例速眠系统"
        )


    }

    private fun initBle() {
        // BleHelper is set up before any scan or connect, because the permission callbacks below
        // start scanning.
        BleHelper.init(sUUID, nUUID, wUUID, application)
        BleHelper.addBleCallback(this)
        BleHelper.setScanRule(arrayOf("SUMIAN"))
    }

    fun startScan() {
        if (BleHelper.isBlueEnable()) {
            // When Bluetooth is off, the system enable prompt is shown instead, and the scan
            // resumes from onActivityResult.
            BleHelper.scan()
        } else {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(enableBtIntent, 10)
        }
    }

    fun showDenied() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
        finish()
    }

    fun showNeverAsk() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }

    override fun onClick(v: View?) {
    }

    private fun stopScan() {
        BleHelper.stopScan()
    }

    private fun connect(bleDevice: BleDevice) {
        BleHelper.connect(bleDevice)
    }


    override fun onScanStarted(success: Boolean) {
        super.onScanStarted(success)
        // Each new scan drops earlier results, so list positions always refer to the current scan.
        datas.clear()
        adapterSuMianDevice.notifyDataSetChanged()
        setUi(0)
    }

    override fun onScanning(result: BleDevice) {
        super.onScanning(result)
        // Every result is appended as delivered, with no check for duplicates in this method, and
        // the screen switches to the scanning state from the first device onward.
        if (result != null) {
            datas.add(result)
            adapterSuMianDevice.notifyDataSetChanged()
            setUi(1)
        }
    }


    // scanProgress: 0 scan started, 1 scanning, 2 scan finished
    private fun setUi(scanProgress: Int) {
        // The start panel shows only in state 0. The error panel shows only in state 2 with an
        // empty list; for example, a finished scan with 3 devices hides both panels and shows
        // "search finished".
        findViewById<LinearLayoutCompat>(R.id.ll_scan_start).visibility =
                if (scanProgress == 0) View.VISIBLE else View.GONE
        findViewById<LinearLayoutCompat>(R.id.ll_scan_error).visibility =
                if (scanProgress == 2) {
                    if (datas.isEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                } else {
                    View.GONE
                }
        if (scanProgress == 0) {
            animation?.start()
            findViewById<TextView>(R.id.tv_scan_title).text = "正在搜索设备..."
            findViewById<ImageView>(R.id.bluetooth_img).setImageResource(R.mipmap.bluetooth_quanquan)
        }
        if (scanProgress == 2) {
            if (datas.isEmpty()) {
                findViewById<TextView>(R.id.tv_scan_title).text = "没有搜索到相关设备"
            } else {
                findViewById<TextView>(R.id.tv_scan_title).text = "搜索完毕"
            }
            animation?.cancel()
            findViewById<ImageView>(R.id.bluetooth_img).setImageResource(R.mipmap.neiquan)
        }
    }

    override fun onScanFinished(scanResultList: List<BleDevice?>?) {
        super.onScanFinished(scanResultList)
        setUi(2)

    }


    override fun onConnectSuccess(device: BleDevice, gatt: BluetoothGatt, status: Int) {
        super.onConnectSuccess(device, gatt, status)
        myLog(device?.name, device?.mac)
        // The SN query is written inside a timer(5000) callback instead of directly in the connect
        // callback. It is two bytes, APP_HEAD followed by queryMonitorSn.
        timer(5000) {
            write(byteArrayOf(SuMianCmd.APP_HEAD, SuMianCmd.queryMonitorSn))
        }
    }

    override fun onCharacteristicChanged(data: ByteArray) {
        super.onCharacteristicChanged(data)
        // Notifications are logged as hex and handed to SuMianCmd, which reports back through the
        // listener registered in onCreated.
        if (data != null) {
            myLog(HexUtil.formatHexString(data))
            SuMianCmd.parseData(data)
        }
    }


    override fun onWriteFailure(exception: BleException) {
        super.onWriteFailure(exception)
        myLog(exception?.toString())
        // write() is used only for the SN query in this class, so any write failure is reported as
        // an SN query failure.
        showBindErrorDialog("查询SN失败，请重试")
        ShenCeUploadConfigNetWorkErrorManger.uploadConfigNetWorkError(
                bleDevice!!.mac,
                "止酣枕",
                "绑定设备失败",
                "查询sn失败",
                ShenCeUploadConfigNetWorkErrorManger.LoggerLevel.ERROR
        )
    }

    override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
        super.onWriteSuccess(current, total, justWrite)
        myLog(HexUtil.formatHexString(justWrite))
    }

    override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
        super.onConnectFail(bleDevice, exception)
        myLog(bleDevice?.name, bleDevice?.mac, exception?.toString())
        // There is no connection to answer the query, so the pending SN timeout is dropped before
        // the error is shown.
        respTimerOut?.cancel()
        showBindErrorDialog("连接设备失败，请重试")
    }

    override fun onDisConnected(
            isActiveDisConnected: Boolean,
            device: BleDevice,
            gatt: BluetoothGatt,
            status: Int
    ) {
        super.onDisConnected(isActiveDisConnected, device, gatt, status)
        myLog(device?.name, device?.mac)
        // Only disconnects that the app did not request show a dialog. The disconnect issued by
        // showBindErrorDialog therefore does not stack a second error on top of the first.
        if (!isActiveDisConnected) {
            showBindErrorDialog("设备连接断开，请重试")
        }
    }

    private fun write(cmd: ByteArray) {
        BleHelper.write(bleDevice, cmd)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The callback is removed first, so the disconnect below does not call back into a
        // destroyed activity.
        BleHelper.removeBleCallback(this)
        respTimerOut?.cancel()
        // The next screen may already have set its own listener.
        if (SuMianCmd.getOnSuMianDataListener() === this) SuMianCmd.setOnSuMianDataListener(null)
        stopScan()

        // After a successful bind, the connection is handed on with BLE_DEVICE, so it is only torn
        // down when binding did not finish.
        if (!bindSuccess) {
            BleHelper.disconnect()
        }
    }


    override fun onMonitorSn(sn: ByteArray) {
        super.onMonitorSn(sn)
        respTimerOut?.cancel()
        // Each byte becomes two hex characters, so a 6-byte SN gives a 12-character string.
        this.sn = HexUtil.formatHexString(sn)
        bind()
    }

    private fun bind() {
        val reqBindDevice = ReqAddDeviceBean()
        // bleDevice must be non-null here. It is set by the item click before either path can call
        // bind().
        name = bleDevice!!.name
        val lastLocation = LocationUtils.getLastLocation(Common.context)
        if (lastLocation != null) {
            val latitude = lastLocation.latitude
            val longitude = lastLocation.longitude
            // Locale.US keeps a dot as the decimal separator on any device locale; for example, a
            // latitude of 31.2304 becomes "31.230400". Without a last known location, both fields
            // are left unset.
            reqBindDevice.latitudeStr = String.format(Locale.US, "%.6f", latitude)
            reqBindDevice.longitudeStr = String.format(Locale.US, "%.6f", longitude)
        }
        reqBindDevice.machineInfoNo = "fastSleep"
        reqBindDevice.bluetoothName = name
        // The code is the Bluetooth name without hyphens followed by the stored user id; for
        // example, "SUMIAN-01" with user 42 gives "SUMIAN0142".
        reqBindDevice.code = name.replace("-", "") + getIntBySp("USER_ID").toString()
        reqBindDevice.sn = sn
        reqBindDevice.familyId = getIntBySp("FAMILY_ID")

        RetrofitHelper.getInstance().create(Api::class.java)
            .bindDevice(RetrofitHelper.Params2RequestBody().buildObject(reqBindDevice))
            .compose(RxSchedulers.ioToMain())
            .subscribe({ addSuMianDeviceBean: AddSuMianDeviceBean ->

                if (addSuMianDeviceBean.isOk()){
                    // The wait dialog is closed before navigating, and bindSuccess is set before
                    // finish(), so onDestroy sees it and keeps the connection.
                    WaitDialog.dismiss()
                    ARouter.getInstance().build("/SuMian/SuMianMainActivity")
                        .withString("MACHINE_CODE", addSuMianDeviceBean.obj.code)
                        .withString("DEVICE_NAME", addSuMianDeviceBean.obj.name)
                        .withString("BLUETOOTH_NAME", addSuMianDeviceBean.obj.bluetoothName)
                        .withString("SN", addSuMianDeviceBean.obj.sn)
                        .withParcelable("BLE_DEVICE", bleDevice)
                        .withInt("DEVICE_ID", addSuMianDeviceBean.obj.id)
                        .navigation()
                    bindSuccess = true
                    // Posted as sticky so that a screen that subscribes after this one finishes
                    // still receives the refresh.
                    EventBus.getDefault().postSticky(RefreshBindDeviceEvent(true))
                    finish()
                }else{
                    // A response that is not ok is reported with the server's message and shown to
                    // the user as-is.
                    val info = addSuMianDeviceBean.message
                    ShenCeUploadConfigNetWorkErrorManger.uploadConfigNetWorkError(
                            bleDevice!!.mac,
                            "止酣枕",
                            "绑定设备失败",
                            info,
                            ShenCeUploadConfigNetWorkErrorManger.LoggerLevel.ERROR
                    )
                    showBindErrorDialog(info)
                }
            }
            ) { throwable: Throwable ->
                val info = throwable.toString()
                // Network or parsing errors are uploaded with the throwable's text, but the user
                // sees a generic retry message.
                ShenCeUploadConfigNetWorkErrorManger.uploadConfigNetWorkError(
                        bleDevice!!.mac,
                        "止酣枕",
                        "绑定设备失败",
                        info,
                        ShenCeUploadConfigNetWorkErrorManger.LoggerLevel.ERROR
                )
                throwable.printStackTrace()
                showBindErrorDialog("绑定异常，请重试")
            }
    }

    /**
     * This is the shared exit for every failed step. It replaces the wait dialog with an error tip
     * and disconnects bleDevice, while leaving bleDevice and sn set for a retry.
     */
    fun showBindErrorDialog(info: String) {
        WaitDialog.dismiss()
        TipDialog.show(
                activity, info,
                TipDialog.TYPE.ERROR
        )
        BleHelper.disconnect(bleDevice)
    }
}
