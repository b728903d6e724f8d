/*
 * Wraps the FastBle BleManager as a single shared object for one service with one notify and one
 * write characteristic. init stores the UUIDs and retry policy and sets up the library. Scan,
 * connect, write and notify calls then go to the library with four fixed callback objects, and
 * each of these passes every event on to all registered OnBleCallback listeners. A successful
 * connection opens notifications one second later. A failed one goes through reconnect, which
 * retries on a timer unless retries are off or disconnect was called.
 */
package com.cylezo.rentevia_common.utils

import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothGatt

import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleMtuChangedCallback
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.scan.BleScanRuleConfig
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.timer

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList

/**
 *  @Desc:  fast-ble
 */
@SuppressLint("MissingPermission")
object BleHelper {
    /**
     * lateinit, so init must run before any other method here; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bleManager: BleManager
        private set

    /**
     * Empty until init runs; write and openNotify pass these to the library on every call.
     */
    private var serviceUuid: String = ""
    private var notifyUuid: String = ""
    private var writeUuid: String = ""

    /**
     * Retry limit and delay, in milliseconds, between retries; init replaces these defaults with
     * its own matching defaults.
     */
    internal var reconnectCount = 5
    private var reconnectWaitTime = 5_000L
    /**
     * isReconnect turns retries on. isManualDisconnect is set by disconnect and cleared by
     * connect, and while it is set a failure is reported at once instead of retried.
     */
    private var isReconnect = false
    private var isManualDisconnect = false

    /**
     * Set on each successful connection and cleared on each failed one.
     */
    private var bleDevice: BleDevice? = null

    /**
     * CopyOnWriteArrayList iterates over a snapshot, so a listener may add or remove listeners
     * while an event is being sent. A listener added twice gets each event twice, and remove takes
     * out one copy.
     */
    private val onBleCallbacks = CopyOnWriteArrayList<OnBleCallback>()

    /**
     * Holds the pending retry; replaced on each failure and cancelled by a success or by
     * disconnect.
     */
    private var reconnectTimer: Timer? = null

    /**
     * Counts retries in the current run of failures. It is reset to zero when a connection
     * succeeds or when the retries are used up.
     */
    internal var currentReconnectCount = 0

    /** 新风床垫（初始化时设置） */
    var isVenMattress = false

    /** 分包写入（初始化时设置） */
    var isSplitWrite = false

    /**
     * Stores the settings first and builds the manager last. Calling it again replaces every
     * setting and reinitialises the same library instance.
     */
    @JvmOverloads
    fun init(
        serviceUuid: String,
        notifyUuid: String,
        writeUuid: String,
        application: Application,
        isReconnect: Boolean = true,
        reconnectWaitTime: Long = 5_000L,
        reconnectCount: Int = 5,
        isEnableLog: Boolean = true,
        isVenMattress: Boolean = false,
        isSplitWrite: Boolean = false
    ) {
        this.isVenMattress = isVenMattress
        this.isSplitWrite = isSplitWrite
        this.serviceUuid = serviceUuid
        this.notifyUuid = notifyUuid
        this.writeUuid = writeUuid

        this.isReconnect = isReconnect
        this.reconnectCount = reconnectCount
        this.reconnectWaitTime = reconnectWaitTime

        // Reconnection is handled here, not by the library
        bleManager = BleManager.getInstance().enableLog(isEnableLog).setReConnectCount(0)
        bleManager.init(application)
    }

    fun setScanRule(names: Array<String>) {
        // true turns on FastBle's fuzzy name matching against any of the names; a scan ends after
        // 10000 ms and then reports onScanFinished.
        val scanRuleConfig = BleScanRuleConfig.Builder().setDeviceName(true, *names).setScanTimeOut(10000).build()
        bleManager.initScanRule(scanRuleConfig)
    }

    /**
     * Connection events from the library; only the failure path runs extra logic instead of just
     * passing the event on.
     */
    private var bleGattCallback = object : BleGattCallback() {
        override fun onStartConnect() {
            onBleCallbacks.forEach { it.onStartConnect() }
        }

        override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
            BleHelper.bleDevice = null
            // Listeners are not told of this failure here. With retries on, reconnect() tells them
            // once the retries run out. With retries off, or after a manual disconnect, it tells
            // them at once.
            reconnect(bleDevice, exception)
        }

        override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
            BleHelper.bleDevice = bleDevice
            // A success cancels any pending retry and clears the count, so the next run of
            // failures starts again from zero.
            reconnectTimer?.cancel()
            currentReconnectCount = 0
            onBleCallbacks.forEach { it.onConnectSuccess(bleDevice, gatt, status) }
            // The one-off Timer is cancelled inside run, so its background thread ends after
            // openNotify, which runs on that thread and not the caller's.
            val notifyTimer = Timer()
            notifyTimer.schedule(object : TimerTask() {
                override fun run() {
                    openNotify(bleDevice)
                    notifyTimer.cancel()
                }
            }, 1000)
        }

        override fun onDisConnected(
            isActiveDisConnected: Boolean,
            device: BleDevice,
            gatt: BluetoothGatt,
            status: Int
        ) {
            onBleCallbacks.forEach { it.onDisConnected(isActiveDisConnected, device, gatt, status) }
        }
    }

    /**
     * Each failure cancels the previous retry and schedules a new one. The listeners'
     * onConnectFail is the only failure report they get.
     */
    private fun reconnect(bleDevice: BleDevice, exception: BleException) {
        if (isReconnect && !isManualDisconnect) {
            reconnectTimer?.cancel()
            reconnectTimer = timer(reconnectWaitTime) {
                // The old count is compared and then incremented. With reconnectCount 5, the
                // checks at counts 0 to 4 each call connect, and the check at count 5 resets the
                // count to 0 and reports the failure.
                if (currentReconnectCount++ >= reconnectCount) {
                    currentReconnectCount = 0
                    myLog("stopReconnect")
                    onBleCallbacks.forEach { it.onConnectFail(bleDevice, exception) }
                    return@timer
                }
                myLog("startReconnect")
                connect(bleDevice)
            }
        } else {
            onBleCallbacks.forEach { it.onConnectFail(bleDevice, exception) }
        }
    }

    private var bleScanCallback = object : BleScanCallback() {
        override fun onScanStarted(success: Boolean) {
            onBleCallbacks.forEach { it.onScanStarted(success) }
        }

        override fun onScanning(bleDevice: BleDevice) {
            onBleCallbacks.forEach { it.onScanning(bleDevice) }

        }

        override fun onScanFinished(scanResultList: MutableList<BleDevice>) {
            onBleCallbacks.forEach { it.onScanFinished(scanResultList) }
        }
    }

    /**
     * Notification results from openNotify; incoming characteristic data reaches listeners as raw
     * bytes.
     */
    private var bleNotifyCallback = object : BleNotifyCallback() {
        override fun onCharacteristicChanged(data: ByteArray) {
            onBleCallbacks.forEach { it.onCharacteristicChanged(data) }
        }

        override fun onNotifyFailure(exception: BleException) {
            onBleCallbacks.forEach { it.onNotifyFailure(exception) }
        }

        override fun onNotifySuccess() {
            onBleCallbacks.forEach { it.onNotifySuccess() }
        }
    }

    /**
     * Shared by all write overloads; current and total come from the library and are passed on
     * unchanged.
     */
    private var bleWriteCallback = object : BleWriteCallback() {
        override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
            onBleCallbacks.forEach { it.onWriteSuccess(current, total, justWrite) }
        }

        override fun onWriteFailure(exception: BleException) {
            onBleCallbacks.forEach { it.onWriteFailure(exception) }
        }

    }

    fun setMtu(bleDevice: BleDevice?, mtu: Int, callback: BleMtuChangedCallback) {
        bleManager.setMtu(bleDevice, mtu, callback)
    }

    fun addBleCallback(onBleCallback: OnBleCallback) {
        onBleCallbacks.add(onBleCallback)
    }

    fun removeBleCallback(onBleCallback: OnBleCallback) {
        onBleCallbacks.remove(onBleCallback)
    }

    fun connect(mac: String) {
        bleManager.connect(mac, bleGattCallback)
        // The flag is cleared after the call, so later failures on this attempt are retried again.
        isManualDisconnect = false
    }

    fun connect(bleDevice: BleDevice?) {
        bleManager.connect(bleDevice, bleGattCallback)
        isManualDisconnect = false
    }

    fun scan() {
        bleManager.scan(bleScanCallback)
    }

    fun stopScan() {
        kotlin.runCatching {
            bleManager.cancelScan()
        }.onFailure {
            it.printStackTrace()
        }
    }

    fun write(bleDevice: BleDevice?, data: ByteArray) {
        // Uses the library's default for splitting; the overload below passes split through
        // instead.
        bleManager.write(bleDevice, serviceUuid, writeUuid, data, bleWriteCallback)
    }

    fun write(bleDevice: BleDevice?, data: ByteArray, split: Boolean) {
        bleManager.write(bleDevice, serviceUuid, writeUuid, data, split, bleWriteCallback)
    }


    fun write(bleDevice: BleDevice?, data: String) {
        // String overloads encode with Kotlin's default UTF-8 before writing.
        val bytes = data.toByteArray()
        write(bleDevice, bytes)
    }

    fun write(bleDevice: BleDevice?, data: String, split: Boolean) {
        val bytes = data.toByteArray()
        write(bleDevice, bytes, split)
    }

    fun disconnect() {
        // The retry timer is cancelled first so that a pending retry cannot reconnect. The flag
        // then makes any later failure be reported at once.
        reconnectTimer?.cancel()
        bleManager.disconnectAllDevice()
        isManualDisconnect = true
    }

    fun disconnect(bleDevice: BleDevice?) {
        reconnectTimer?.cancel()
        bleManager.disconnect(bleDevice)
        isManualDisconnect = true
    }

    /**
     * Called by the delayed timer after a successful connection; notifications arrive through
     * bleNotifyCallback.
     */
    internal fun openNotify(bleDevice: BleDevice?) {
        bleManager.notify(bleDevice, serviceUuid, notifyUuid, bleNotifyCallback)
    }

    fun enableBluetooth() {
        bleManager.enableBluetooth()
    }

    fun isBlueEnable() = bleManager.isBlueEnable

    /**
     * Every method has an empty default body, so a listener overrides only the events it needs.
     */
    interface OnBleCallback {
        /**
         * 特征值变化，收到通知数据
         */
        fun onCharacteristicChanged(data: ByteArray) {}

        /**
         * 扫描过程中，周围的蓝牙设备会不断回调到此处
         */
        fun onScanning(bleDevice: BleDevice) {}

        /**
         * 停止扫描后，周围的蓝牙设备会一次性回调到此处
         */
        fun onScanFinished(scanResultList: List<BleDevice?>?) {}

        /**
         * 扫描是否开始
         */
        fun onScanStarted(success: Boolean) {}

        /**
         * 写数据是否成功的回调
         */
        fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {}

        /**
         * 写数据是否成功的回调
         */
        fun onWriteFailure(exception: BleException) {}

        /**
         * 开启监听是否成功的回调
         */
        fun onNotifySuccess() {}

        /**
         * 开启监听是否成功的回调
         */
        fun onNotifyFailure(exception: BleException) {}

        /**
         * 连接成功的回调
         */
        fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {}

        /**
         * 连接失败的回调
         */
        fun onConnectFail(bleDevice: BleDevice, exception: BleException) {}

        /**
         * 开始连接的回调
         */
        fun onStartConnect() {}

        /**
         * 断开连接的回调
         */
        fun onDisConnected(
            isActiveDisConnected: Boolean,
            device: BleDevice,
            gatt: BluetoothGatt,
            status: Int
        ) {
        }


    }
}
