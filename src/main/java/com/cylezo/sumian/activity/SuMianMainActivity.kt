/*
 * Runs one Bluetooth LE session with a monitor device that also reports a second device's state,
 * and syncs the monitor's stored sleep data to the server. onCreated reads the intent extras and
 * registers this activity with EventBus, SuMianCmd and BleHelper. It then either scans for a
 * device whose name equals bluetoothName or treats a passed BleDevice as already connected. Every
 * notification goes through SuMianCmd.parseData, which calls the listener methods at the bottom of
 * the class. A sync must start with startSync: the startQueryVersion flag lets the serial-number
 * and version replies fill syncBean, and received fragments collect in sleepDatas under key until
 * postSleepData uploads them.
 */
package com.cylezo.sumian.activity

import com.alibaba.android.arouter.facade.annotation.Route
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.alibaba.android.arouter.launcher.ARouter
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.utils.HexUtil
import com.kongzue.dialog.util.DialogSettings
import com.kongzue.dialog.v3.MessageDialog
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import com.cylezo.common.net.RetrofitHelper
import com.cylezo.common.net.RxSchedulers
import com.cylezo.common.utils.RequestPermissionDialog
import com.cylezo.rentevia_common.base.BaseActivity
import com.cylezo.rentevia_common.base.NewBaseBean
import com.cylezo.rentevia_common.ktx.getStringBySp
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.myLogV
import com.cylezo.rentevia_common.ktx.registerThisToEventBus
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.ktx.timer
import com.cylezo.rentevia_common.ktx.unregisterThisToEventBus
import com.cylezo.rentevia_common.net.NetUrl
import com.cylezo.rentevia_common.utils.BleHelper
import com.cylezo.sumian.R
import com.cylezo.sumian.SuMianCmd
import com.cylezo.sumian.api.Api
import com.cylezo.sumian.bean.ReNameBean
import com.cylezo.sumian.bean.SyncBean

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue

import kotlin.concurrent.thread

import kotlinx.android.synthetic.main.activity_su_mian_main.*

import org.greenrobot.eventbus.Subscribe

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied

/**
 * Registered with ARouter under this path string; other screens open this one by the path, so
 * changing it breaks navigation.
 */
@Route(path = "/SuMian/SuMianMainActivity")
class SuMianMainActivity : BaseActivity(), BleHelper.OnBleCallback, SuMianCmd.OnSuMianDataListener {
    private var bleDevice: BleDevice? = null
    /**
     * Mirrors the monitor link state; only jianceyiIsConnect() writes it, inside runOnUiThread.
     */
    private var jianceyiIsConnect = false
    /**
     * Lets the serial-number and version callbacks store into syncBean; startSync sets it, and
     * queryVersion or stopSync clear it.
     */
    private var startQueryVersion = false
    private var startWorkAlertDialog: AlertDialog? = null
    private var sumianyiIsConnect = false
    private var syncSubscribe: Disposable? = null
    /**
     * Two-minute sync timeout; each startSync cancels and replaces it, and stopSync cancels it.
     */
    private var syncTimer: Timer? = null
    /**
     * Passed to BleHelper.init in the order sUUID, nUUID, wUUID, which differs from the
     * declaration order here.
     */
    private var sUUID = ""
    private var wUUID = ""
    private var nUUID = ""

    private var machineCode = ""
    private var deviceName = ""
    private var bluetoothName = ""
    private var sn = ""
    /**
     * One request body reused for every upload; its identity and version fields persist across
     * syncs, while data is overwritten for each fragment.
     */
    private var syncBean = SyncBean()
    /**
     * Maps a fragment index string to its raw packets: the start packet first, then data packets,
     * then the end packet if one was accepted.
     */
    private var sleepDatas = ConcurrentHashMap<String, ArrayList<ByteArray>>()
    /**
     * Index of the fragment now being received; onReceive and onReceiveEnd append under this key.
     */
    private var key = ""
    private var deviceId = -1
    /**
     * Stays empty until getFastSleepH5Url succeeds; cv_report navigates with whatever value is
     * current at click time.
     */
    private var sleepH5Url = ""
    override fun getContentLayout(): Int? = R.layout.activity_su_mian_main

    /**
     * The listener and the BLE callback are registered before any scan or connect, so the first
     * notifications already reach this activity.
     */
    override fun onCreated(savedInstanceState: Bundle?) {
        registerThisToEventBus(this)
        machineCode = intent.getStringExtra("MACHINE_CODE") ?: ""
        deviceName = intent.getStringExtra("DEVICE_NAME") ?: ""
        bluetoothName = intent.getStringExtra("BLUETOOTH_NAME") ?: ""
        sn = intent.getStringExtra("") ?: ""
        bleDevice = intent.getParcelableExtra("BLE_DEVICE")
        deviceId = intent.getIntExtra("DEVICE_ID",-1)
        syncBean.let {
            it.machineCode = machineCode
            it.type = 1
        }
        SuMianCmd.setOnSuMianDataListener(this)
        initView()
        initBle()
        // Without a passed device a scan is needed. With one, the link is assumed up, and
        // jianceyiIsConnect(true) schedules initCMD after 3 s.
        if (bleDevice == null) {
            RequestPermissionDialog.showRequestLocationDialog(getActivity()) {
                startScanWithPermissionCheck()
            }
        } else {
            jianceyiIsConnect(true)
        }
        btn_connect.setOnClickListener(this)
        btn_start_work.setOnClickListener(this)
        cv_monitor.setOnClickListener(this)
        cv_sync.setOnClickListener(this)
        cv_report.setOnClickListener(this)
        getFastSleepH5Url()
    }

    /**
     * The start-work alert is built once here and reused by showStartWorkAlertDialog; its
     * tv_i_know view only dismisses it.
     */
    private fun initView() {
        val view = View.inflate(getActivity(), R.layout.dialog_start_work_alert, null)
        view.findViewById<TextView>(R.id.tv_i_know)
            .setOnClickListener { startWorkAlertDialog?.dismiss() }
        startWorkAlertDialog = AlertDialog.Builder(getActivity())
            .setView(view)
            .create()
        title_view.setTitle(deviceName)
        title_view.setLeftIvResAndOnClick {
            finish()
        }
        title_view.setRightIvResAndOnClick(R.mipmap.ic_navigationbar_set) {
            gotoSetting()
        }
    }

    /**
     * Forwards the same extras keys this activity was started with, so the settings screen reads
     * them the same way.
     */
    private fun gotoSetting() {
        ARouter.getInstance().build("/SuMian/SuMianSettingActivity")
            .withString("MACHINE_CODE", machineCode)
            .withString("DEVICE_NAME", deviceName)
            .withString("", sn)
            .withInt("DEVICE_ID", deviceId)
            .navigation()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_connect -> {
                // The connect button stays hidden during the scan; jianceyiIsConnect(false) shows
                // it again if the scan or the connection fails.
                btn_connect.visibility = View.GONE
                RequestPermissionDialog.showRequestLocationDialog(getActivity()) {
                    startScanWithPermissionCheck()
                }
            }
            R.id.btn_start_work -> {
                write(byteArrayOf())
            }
            R.id.cv_monitor -> {
                // The report URL carries the saved TOKEN and the machine code as query parameters.
                val url =
                    NetUrl.getWebHostUrl() + "/fastSleepReport?token=" + getStringBySp("TOKEN") + "&machineCode=$machineCode"
                ARouter.getInstance()
                    .build("/SuMian/SumianWebActivity")
                    .withString("URL", url)
                    .withString("TITLE", "")
                    .navigation()

            }
            R.id.cv_sync -> {
                startSync()
            }
            R.id.cv_report -> {
                ARouter.getInstance()
                    .build("/SuMian/SuMianReportWebActivity")
                    .withString("URL", sleepH5Url)
                    .withString("TITLE", "")
                    .navigation()
            }
        }
    }

    /**
     * Reached only while registered with EventBus, which happens between onCreated and onDestroy;
     * updates the title after a rename elsewhere.
     */
    @Subscribe
    fun renameEvent(reNameBean: ReNameBean) {
        title_view.setTitle(reNameBean.name)
    }

    /**
     * Feeds 30 queued packets into SuMianCmd.parseData on a background thread, 100 ms apart, which
     * triggers the same listener callbacks as real notifications. Once the queue is empty, take()
     * blocks the thread waiting for more.
     */
    private fun demodata() {
        val queue = LinkedBlockingQueue<ByteArray>()
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))
        queue.add(HexUtil.hexStringToBytes(""))

        thread {
            while (true) {
                val bytes = queue.take()
                SuMianCmd.parseData(bytes)
                SystemClock.sleep(100)

            }
        }
    }

    /**
     * The flag must be set before queryVersion so the replies it triggers are accepted.
     */
    private fun startSync() {
        startQueryVersion = true
        syncTimer?.cancel()
        // 1000 * 60 * 2 = 120000 ms. On expiry this only dismisses the wait dialog and shows a
        // toast; the flag and sleepDatas are left as they are.
        syncTimer = timer(1000 * 60 * 2) {
            WaitDialog.dismiss()
            showToast("数据同步超时，请重试")
        }
        WaitDialog.show(getActivity(), "数据同步中，请稍候")
        queryVersion()
    }

    /**
     * Clears the collected fragments so the next sync starts with an empty map; syncBean is not
     * reset.
     */
    private fun stopSync() {
        startQueryVersion = false
        syncTimer?.cancel()
        sleepDatas.clear()
        WaitDialog.dismiss()
    }


    /**
     * The scan rule filters by bluetoothName; onScanning also compares names before connecting.
     */
    private fun initBle() {
        BleHelper.init(sUUID, nUUID, wUUID, application)
        BleHelper.addBleCallback(this)
        BleHelper.setScanRule(arrayOf(bluetoothName))
    }


    /**
     * Sends the time-setting frame and three more commands, then starts a sync. The formatted date
     * is split on "-", and indexes 0 to 5 must exist. Each part goes through String.toByte as a
     * decimal, so "23" becomes 23, and a part above 127 throws NumberFormatException.
     */
    internal fun initCMD() {
        SimpleDateFormat("").format(Date())
            .split("-")
            .let {
                write(
                    byteArrayOf(
                        SuMianCmd.APP_HEAD,
                        SuMianCmd.setTime,
                        0x04,
                        0x14,
                        it[0].toByte(),
                        it[1].toByte(),
                        it[2].toByte(),
                        it[3].toByte(),
                        it[4].toByte(),
                        it[5].toByte(),
                        0x18
                    )
                )
            }

        write(
            byteArrayOf()
        )
        write(
            byteArrayOf()
        )
        write(
            byteArrayOf()
        )

        //同步数据
        startSync()
    }


    /**
     * Every command goes to the current bleDevice field, which the connect, fail and disconnect
     * callbacks replace.
     */
    private fun write(cmd: ByteArray) {
        BleHelper.write(bleDevice, cmd)
    }

    override fun onScanStarted(success: Boolean) {
        super.onScanStarted(success)
        myLog("onScanStarted")
    }

    /**
     * The first device whose name equals bluetoothName stops the scan and is connected; other
     * devices are only logged.
     */
    override fun onScanning(bleDevice: BleDevice) {
        super.onScanning(bleDevice)
        bleDevice?.let {
            myLog(it.name, it.mac)
            if (it.name == bluetoothName) {
                stopScan()
                connect(it)
            }
        }
    }

    /**
     * Only an empty or null result marks the monitor disconnected; a non-empty list with no match
     * leaves the state as it is.
     */
    override fun onScanFinished(scanResultList: List<BleDevice?>?) {
        super.onScanFinished(scanResultList)
        myLog(scanResultList)
        if (scanResultList.isNullOrEmpty())
            jianceyiIsConnect(false)
    }

    override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
        super.onConnectSuccess(bleDevice, gatt, status)
        // Stored so that later write() calls target the connected device.
        this.bleDevice = bleDevice
        myLog(bleDevice?.name, bleDevice?.mac)
        jianceyiIsConnect(true)
    }

    override fun onWriteFailure(exception: BleException) {
        super.onWriteFailure(exception)
        myLog(exception?.toString())
    }

    override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
        super.onWriteSuccess(current, total, justWrite)
        myLog(HexUtil.formatHexString(justWrite))
    }

    override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
        super.onConnectFail(bleDevice, exception)
        this.bleDevice = bleDevice
        myLog(bleDevice?.name, bleDevice?.mac, exception?.toString())
        jianceyiIsConnect(false)

    }

    /**
     * Active and passive disconnects are handled alike: the device is stored and the monitor is
     * marked disconnected.
     */
    override fun onDisConnected(
        isActiveDisConnected: Boolean,
        device: BleDevice,
        gatt: BluetoothGatt,
        status: Int
    ) {
        super.onDisConnected(isActiveDisConnected, device, gatt, status)
        this.bleDevice = device
        myLog(bleDevice?.name, bleDevice?.mac)
        jianceyiIsConnect(false)
    }

    /**
     * Every notification is logged and parsed; SuMianCmd then calls the matching listener method
     * below.
     */
    override fun onCharacteristicChanged(data: ByteArray) {
        super.onCharacteristicChanged(data)
        data?.let {
            myLogV(HexUtil.formatHexString(it))
            SuMianCmd.parseData(it)
        }
    }

    private fun showStartWorkAlertDialog() {
        startWorkAlertDialog?.show()
    }

    /**
     * 监测仪连接状态
     */
    private fun jianceyiIsConnect(isConnect: Boolean) {
        runOnUiThread {
            jianceyiIsConnect = isConnect
            iv_jiance.isSelected = isConnect
            cv_sync.visibility = if (isConnect) View.VISIBLE else View.GONE
            tv_blue_state_1.isSelected = isConnect
            // Called after the field update so the hint uses the new monitor state.
            isShowSuMianYiDisconnectHint()
            if (isConnect) {
                setConnectStateHint("监测仪已连接", "速眠仪未连接，请确认是否开启")
                tv_blue_state_1.text = "蓝牙：已连接"
                tv_blue_state_1.setTextColor(Color.parseColor(""))
                timer(3000) {
                    initCMD()
                }
            } else {
                setConnectStateHint("", "")
                btn_connect.visibility = View.VISIBLE
                sumianIsConnect(false)
                tv_blue_state_1.text = ""
                tv_blue_state_1.setTextColor(Color.parseColor(""))
                ll_battery_1.visibility = View.INVISIBLE
            }
        }
    }

    private fun isShowSuMianYiDisconnectHint(){
        tv_sumianyi_disconnect_hint.visibility = if (jianceyiIsConnect && !sumianyiIsConnect) View.VISIBLE else View.GONE
    }

    /**
     * 速眠仪连接状态
     */
    private fun sumianIsConnect(isConnect: Boolean) {
        runOnUiThread {
            sumianyiIsConnect = isConnect
            iv_sumian.isSelected = isConnect
            tv_blue_state_2.isSelected = isConnect
            isShowSuMianYiDisconnectHint()
            if (isConnect) {
                if (jianceyiIsConnect) {
                    write(byteArrayOf(SuMianCmd.APP_HEAD, SuMianCmd.queryWorkState))
                    tv_blue_state_2.text = "蓝牙：已连接"
                    tv_blue_state_2.setTextColor(Color.parseColor(""))
                }
            } else {
                btn_start_work.visibility = View.GONE
                tv_blue_state_2.text = ""
                tv_blue_state_2.setTextColor(Color.parseColor(""))
                ll_battery_2.visibility = View.INVISIBLE
                // Restores the monitor-connected hint, which onWorkState may have replaced.
                if (jianceyiIsConnect) {
                    setConnectStateHint("监测仪已连接", "速眠仪未连接，请确认是否开启")
                }
            }

        }
    }

    /**
     * 监测仪电量
     */
    private fun setJianCeYiBattery(battery: Int) {
        runOnUiThread {
            battery_view_1.battery = battery
            tv_battery_1.text = "$battery%"
            ll_battery_1.visibility = View.VISIBLE
        }
    }

    /**
     * 速眠仪电量
     */
    private fun setSuMianYiBattery(battery: Int) {
        runOnUiThread {
            battery_view_2.battery = battery
            tv_battery_2.text = "$battery%"
            ll_battery_2.visibility = View.VISIBLE
        }
    }

    /**
     * 连接状态提示
     */
    private fun setConnectStateHint(state: String, hint: String) {
        runOnUiThread {
            tv_state_content.text = state
            tv_state_hint.visibility = if (hint.isEmpty()) View.GONE else View.VISIBLE
            tv_state_hint.text = hint
        }
    }

    @NeedsPermission(
        android.Manifest.permission.ACCESS_COARSE_LOCATION,
        android.Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * Called through the generated startScanWithPermissionCheck. If Bluetooth is off, it asks the
     * system to enable it with request code 10, handled in onActivityResult.
     */
    fun startScan() {

        if (BleHelper.isBlueEnable()) {
            setConnectStateHint("监测仪连接中...", "请确保【监测仪】已开机，与手机保持在5米内")
            BleHelper.scan()
        } else {
            startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 10)
        }

    }

    @OnPermissionDenied(
        android.Manifest.permission.ACCESS_COARSE_LOCATION,
        android.Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * A denied permission ends the screen, since nothing works without a scan.
     */
    fun showDenied() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
        finish()
    }

    @OnNeverAskAgain(
        android.Manifest.permission.ACCESS_COARSE_LOCATION,
        android.Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * Unlike showDenied, this keeps the activity open.
     */
    fun showNeverAsk() {
        showToast("权限被拒绝，功能无法使用。请前往设置页开启权限")
    }


    /**
     * Only request 10 with RESULT_OK retries the permission prompt and the scan; any other request
     * code or result finishes the activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            RequestPermissionDialog.showRequestLocationDialog(getActivity()) {
                startScanWithPermissionCheck()
            }
        } else {
            finish()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the generated dispatcher, which calls startScan, showDenied or
        // showNeverAsk.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun stopScan() {
        BleHelper.stopScan()
    }

    private fun connect(bleDevice: BleDevice) {
        BleHelper.connect(bleDevice)
    }

    /**
     * Each serial-number or version callback stores its field and calls this again. While any of
     * the seven fields is null, all four queries are resent. Once all are set, the flag clears so
     * later replies are ignored, and it either uploads the fragments already held or sends a
     * command whose reply comes to onHaveData. Because syncBean is never reset, a later sync skips
     * straight to that step.
     */
    private fun queryVersion() {
        if (syncBean.monitorSn != null && syncBean.monitorHwVersion != null && syncBean.monitorFwVersion != null && syncBean.monitorType != null
            && syncBean.sleeperSn != null && syncBean.sleeperFwVersion != null && syncBean.sleeperHwVersion != null
        ) {
            myLog(syncBean)
            startQueryVersion = false
            if (sleepDatas.isEmpty().not()) {
                postSleepData()
            } else {
                write(byteArrayOf())
            }

        } else {
            // Writes go out at 100, 200, 300 and 400 ms instead of back to back.
            timer(100) {
                write(byteArrayOf(SuMianCmd.APP_HEAD, SuMianCmd.queryMonitorSn))
            }
            timer(100 * 2) {
                write(byteArrayOf(SuMianCmd.APP_HEAD, SuMianCmd.queryPulseSn))
            }
            timer(100 * 3) {
                write(byteArrayOf(SuMianCmd.APP_HEAD, SuMianCmd.queryMonitorVersionInfo))
            }
            timer(100 * 4) {
                write(byteArrayOf(SuMianCmd.APP_HEAD, SuMianCmd.queryPulseVersionInfo))
            }

        }
    }

    /**
     * Builds one upload per fragment: each packet is hex-formatted on its own line into
     * syncBean.data, and a sync request is created from the bean in that state.
     */
    private fun postSleepData() {
        val observableList = arrayListOf<Observable<NewBaseBean>>()
        myLog(sleepDatas.toString())
        sleepDatas.forEach {
            //上传数据
            val sb = StringBuffer()
            it.value.forEach { byte ->
                sb.append(HexUtil.formatHexString(byte))
                sb.append("\n")
            }
            syncBean.data = sb.toString()
            val observable = RetrofitHelper.getInstance()
                .create(Api::class.java)
                .sync(RetrofitHelper.Params2RequestBody().buildObject(syncBean))
            observableList.add(observable)
        }
        // concat runs the requests one after another, and each response lowers count. For example,
        // with 3 fragments the third response reaches 0 and ends the sync with a success tip. With
        // an empty map, count starts at 0 and onNext never fires, so neither runs. An error stops
        // the chain and offers a retry, which restarts startSync from the version check.
        var count = observableList.size
        Observable.concat(observableList)
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                count--
                if (count == 0) {
                    stopSync()
                    TipDialog.show(getActivity(), "数据同步完成", TipDialog.TYPE.SUCCESS)
                }
            }, {
                MessageDialog.build(getActivity())
                    .setStyle(DialogSettings.STYLE.STYLE_IOS)
                    .setTheme(DialogSettings.THEME.LIGHT)
                    .setTitle("")
                    .setMessage("数据同步失败，是否重试？")
                    .setOkButton("")
                    .setCancelButton("")
                    .setCancelButton { dialog, v ->
                        stopSync()
                        false
                    }
                    .setOkButton { dialog, v ->
                        startSync()
                        false
                    }
                    .show()
            })
    }

    /**
     * Undoes everything onCreated registered and drops the device link.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterThisToEventBus(this)
        stopScan()
        BleHelper.removeBleCallback(this)
        BleHelper.disconnect(bleDevice)
        syncSubscribe?.dispose()
        // The listener is cleared only if it is still this instance, so a listener set by another
        // instance is kept.
        if (SuMianCmd.getOnSuMianDataListener() === this) SuMianCmd.setOnSuMianDataListener(null)
    }

    override fun onMonitorBattery(battery: Int) {
        setJianCeYiBattery(battery)
        myLog(battery)
    }

    /**
     * Non-positive readings are logged but leave the battery views unchanged.
     */
    override fun onPulseBattery(battery: Int) {
        if (battery > 0)
            setSuMianYiBattery(battery)

        myLog(battery)
    }

    /**
     * The start button shows only while the second device reports it is not working; the hint text
     * then says whether it is working or ready.
     */
    override fun onWorkState(isMonitorOpen: Boolean, isPulseOpen: Boolean) {
        myLog(isMonitorOpen, isPulseOpen)
        btn_start_work.visibility = if (isPulseOpen) View.GONE else View.VISIBLE
        if (isPulseOpen && jianceyiIsConnect) {
            setConnectStateHint("速眠仪正常工作中", "")
        } else {
            setConnectStateHint("速眠仪已就绪", "")
        }
    }

    override fun onPulseConnectState(isConnect: Boolean) {
        myLog(isConnect)
        sumianIsConnect(isConnect)
    }

    /**
     * Stored as a hex string only during a sync; outside one, the reply is only logged.
     */
    override fun onMonitorSn(sn: ByteArray) {
        myLog(HexUtil.formatHexString(sn))
        if (startQueryVersion) {
            syncBean.monitorSn = HexUtil.formatHexString(sn)
            queryVersion()
        }
    }

    override fun onPulseSn(sn: ByteArray) {
        myLog(HexUtil.formatHexString(sn))
        if (startQueryVersion) {
            syncBean.sleeperSn = HexUtil.formatHexString(sn)
            queryVersion()
        }
    }

    override fun onPulseMac(mac: ByteArray) {
        myLog(HexUtil.formatHexString(mac))
    }

    override fun onSetTime(isSuccess: Boolean) {
        myLog(isSuccess)
    }

    /**
     * A failed start shows the alert built in initView.
     */
    override fun onStartWork(isStartWork: Boolean) {
        myLog(isStartWork)
        if (isStartWork.not()) {
            showStartWorkAlertDialog()
        }
    }

    override fun onSetUserInfo(isSuccess: Boolean) {
        myLog(isSuccess)
    }

    /**
     * The channel bytes become monitorType, and both versions go through splitVersion before the
     * completeness check in queryVersion.
     */
    override fun onMonitorVersionInfo(
        softwareVersion: ByteArray,
        channel: ByteArray,
        hardwareVersion: ByteArray,
        heartRateAlgorithmVersion: ByteArray,
        sleepAlgorithmVersion: ByteArray,
        protocolVersion: ByteArray
    ) {
        myLog(
            HexUtil.formatHexString(softwareVersion),
            HexUtil.formatHexString(channel),
            HexUtil.formatHexString(hardwareVersion),
            HexUtil.formatHexString(heartRateAlgorithmVersion),
            HexUtil.formatHexString(sleepAlgorithmVersion),
            HexUtil.formatHexString(protocolVersion)
        )
        if (startQueryVersion) {
            syncBean.run {
                monitorType = HexUtil.formatHexString(channel)
                monitorHwVersion = HexUtil.formatHexString(hardwareVersion).splitVersion()
                monitorFwVersion = HexUtil.formatHexString(softwareVersion).splitVersion()
            }
            queryVersion()
        }
    }

    override fun onPulseVersionInfo(
        softwareVersion: ByteArray,
        hardwareVersion: ByteArray,
        headMonitoringAlgorithmVersion: ByteArray
    ) {
        myLog(
            HexUtil.formatHexString(softwareVersion),
            HexUtil.formatHexString(hardwareVersion),
            HexUtil.formatHexString(headMonitoringAlgorithmVersion)
        )
        if (startQueryVersion) {
            syncBean.run {
                sleeperHwVersion = HexUtil.formatHexString(hardwareVersion).splitVersion()
                sleeperFwVersion = HexUtil.formatHexString(softwareVersion).splitVersion()
            }
            queryVersion()
        }
    }

    /**
     * Reads the first six hex characters as three byte values and joins them in decimal: "0a1400"
     * gives "10.20.0". Fewer than six characters throws StringIndexOutOfBoundsException.
     */
    private fun String.splitVersion(): String {
        val fw1 = substring(0, 2).toInt(16)
        val fw2 = substring(2, 4).toInt(16)
        val fw3 = substring(4, 6).toInt(16)
        return "$fw1.$fw2.$fw3"

    }

    /**
     * Appends to the fragment opened by onReceiveStart; if no list exists for key, the packet is
     * dropped.
     */
    override fun onReceive(data: ByteArray, dataType: Int, index: Int) {
        myLog(HexUtil.formatHexString(data), dataType, index)
        sleepDatas[key]?.add(data)
    }

    /**
     * Acknowledges with respondData and opens the fragment under its index, so index 3 gives key
     * "3". The start packet is added only when the list is missing or empty, so a repeated start
     * for the same index adds no second copy.
     */
    override fun onReceiveStart(
        dataType: Int,
        currentFragmentTotalData: Int,
        receiveStartTime: Long,
        sleepStartTime: Long,
        totalFragment: Int,
        currentFragmentIndex: Int,
        allFragmentTotalData: Int,
        originalData: ByteArray,
        respondData: ByteArray
    ) {
        myLog(
            dataType,
            currentFragmentTotalData,
            receiveStartTime,
            sleepStartTime,
            totalFragment,
            currentFragmentIndex,
            allFragmentTotalData
        )
        key = "$currentFragmentIndex"
        write(respondData)
        val list = sleepDatas[key] ?: arrayListOf()
        if (list.isEmpty()) {
            list.add(originalData)
            sleepDatas[key] = list
        }
    }

    /**
     * Acknowledges and appends the end packet only when both the count and the start time are
     * non-zero, and only to a list that already holds a start packet.
     */
    override fun onReceiveEnd(
        dataType: Int,
        currentFragmentTotalData: Int,
        receiveStartTime: Long,
        originalData: ByteArray,
        respondData: ByteArray
    ) {
        myLog(dataType, currentFragmentTotalData, receiveStartTime)
        if (currentFragmentTotalData != 0 && receiveStartTime != 0L) {
            write(respondData)
            sleepDatas[key]?.apply {
                if (isEmpty().not()) {
                    add(originalData)
                }

            }
        }
    }

    /**
     * 0 ends the sync with a success tip, and 254 uploads what was collected; any other value does
     * nothing here.
     */
    override fun onHaveData(haveData: Int) {
        super.onHaveData(haveData)
        myLog(haveData)
        when (haveData) {
            0 -> {
                //没有存储数据
                stopSync()
                TipDialog.show(getActivity(), "", TipDialog.TYPE.SUCCESS)
            }
            254 -> {
                //上传
                postSleepData()
            }
        }
    }

    /**
     * sleepH5Url is replaced only by a non-null, non-empty value; errors are ignored and the old
     * value stays.
     */
    private fun getFastSleepH5Url() {
        RetrofitHelper.getInstance().create(Api::class.java)
            .getFastSleepH5Url()
            .compose(RxSchedulers.ioToMain())
            .subscribe({
                if (it.data != null && it.data?.length ?: 0 > 0) {
                    sleepH5Url = it.data!!
                }
            },{})
    }
}
