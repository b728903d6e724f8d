/*
 * Keeps one BLE link to a T10 device through FastBle, found by its name or its MAC address.
 * connectBle maps name prefixes, sets an exact-match scan rule and scans and connects. About 1.5 s
 * after a connection it subscribes to the FFE1 characteristic and passes every non-empty packet to
 * T10EProtocol, and about 1 s after that it asks for an MTU of 512. writeCmd only queues bytes;
 * CmdThread drains the queue and writes each command to FFE2. A connect failure or disconnect that
 * disConnect did not cause schedules connectBle again through a timer, and every state change is
 * reported to the registered listeners.
 */
package com.cylezo.t10blelibrary.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.os.SystemClock

import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleMtuChangedCallback
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleScanAndConnectCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.scan.BleScanRuleConfig
import com.clj.fastble.utils.HexUtil
import com.cylezo.common.utils.timer
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.t10blelibrary.protocol.T10EProtocol

import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue

/**
 * A singleton, so its fields hold state for the whole process, and mBleDevice can hold only one
 * device at a time.
 */
@SuppressLint("MissingPermission")
object T10EBleManager {

    //服务UUID
    private const val SERVICE_UUID = "0000FFE0-0000-1000-8000-00805F9B34FB"

    //通知UUID
    private const val NOTIFY_UUID = "0000FFE1-0000-1000-8000-00805F9B34FB"

    //写入UUID
    private const val WRITE_UUID = "0000FFE2-0000-1000-8000-00805F9B34FB"

    //蓝牙管理
    var bleManager: BleManager = BleManager.getInstance()

    //设备信息
    var mBleDevice: BleDevice? = null

    //主动操作 是否蓝牙主动断开
    private var isManualQuite = false

    //是否正在主动连接
    private var isBleConnecting = false

    //蓝牙名称
    private var deviceName = ""

    //重连 扫描定时器
    private var reconnectTimer: Timer? = null

    //重连 次数
    private var reconnectCount = 0

    /**
     * Copy-on-write, so a listener may add or remove listeners while callbacks are running without
     * breaking the forEach loops below.
     */
    private val onT10EBleCallBacks = CopyOnWriteArrayList<OnT10EBleCallBack>()

    /**
     * Unbounded queue: put in writeCmd never blocks, and take blocks CmdThread while the queue is
     * empty.
     */
    private val linkedBlockingQueue = LinkedBlockingQueue<ByteArray>()

    /**
     * 指令发送
     */
    private val cmdThread = CmdThread()

    /**
     * Sends one command at a time and sleeps 100 ms before taking the next. Commands are not held
     * until a link exists: each one goes to write whatever mBleDevice is at that moment.
     */
    class CmdThread : Thread() {
        override fun run() {
            super.run()
            while (true) {
                val testCommand = linkedBlockingQueue.take()
                write(testCommand)
                SystemClock.sleep(100)
            }
        }
    }

    /**
     * Runs the first time the object is used, so the command thread starts once; nothing ever
     * stops it.
     */
    init {
        cmdThread.start()
    }

    /**
     * 连接蓝牙
     *
     * @param nameOrCode 蓝牙名称或者mac地址
     */
    fun connectBle(nameOrCode: String) {
        // Clearing the flag makes later failures and disconnects schedule a reconnect again.
        isManualQuite = false

        // Only the first matching branch applies, and replace changes every occurrence. For
        // example, "C30022AB12" becomes "T10SE-AB12" and "DE0000X1" becomes "DRAIE-X1". A MAC
        // address matches no branch and passes through unchanged.
        val ble = when {
            nameOrCode.contains("C30022") -> {
                nameOrCode.replace("C30022", "T10SE-")
            }
            nameOrCode.contains("SE0000") -> {
                nameOrCode.replace("SE0000", "T10SE-")
            }
            nameOrCode.contains("CE0000") -> {
                nameOrCode.replace("CE0000", "T10SE-")
            }
            nameOrCode.contains("DE0000") -> {
                nameOrCode.replace("DE0000", "DRAIE-")
            }
            else -> {
                nameOrCode
            }
        }

        // Stores the unmapped input, so each reconnect applies the mapping again. onScanning
        // compares against this same unmapped value.
        deviceName = nameOrCode

        // The scan rule is an exact match on the MAC address or on the mapped name, not a fuzzy one.
        val config = if (BluetoothAdapter.checkBluetoothAddress(ble.uppercase())) {
            BleScanRuleConfig.Builder().setDeviceMac(ble).build()
        } else {
            BleScanRuleConfig.Builder().setDeviceName(false, ble).build()
        }
        bleManager.initScanRule(config)

        // isBleConnecting becomes true only in onStartConnect, after the scan has found the
        // device. A second call made while a scan is still running therefore passes this guard.
        if (!bleManager.isConnected(mBleDevice) && !isBleConnecting) {
            bleManager.scanAndConnect(object : BleScanAndConnectCallback() {
                override fun onStartConnect() {
                    myLog("开始连接设备")
                    isBleConnecting = true
                }

                override fun onScanFinished(scanResult: BleDevice?) {}
                override fun onScanStarted(success: Boolean) {
                    myLog("开始搜索设备")
                    onT10EBleCallBacks.forEach {
                        it.onBleConnectStartCallBack()
                    }
                    // reconnectCount grows once per reconnect attempt. When a scan starts with the
                    // count at 10, the count resets, the timer stops and listeners get
                    // onBleConnectTimeOut. That tenth scan still goes on.
                    if (reconnectCount == 10) {
                        reconnectCount = 0
                        stopReconnectTimer()
                        onT10EBleCallBacks.forEach {
                            it.onBleConnectTimeOut()
                        }
                    }
                }

                override fun onScanning(result: BleDevice?) {
                    if (result?.name == nameOrCode || result?.mac == nameOrCode) {
                        myLog("搜索到设备：${result?.name}---${result?.mac}")
                    }
                }

                override fun onConnectSuccess(bleDevice: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                    stopReconnectTimer()
                    reconnectCount = 0
                    // Stored here, write, setMtu and disConnect later use this device.
                    mBleDevice = bleDevice
                    myLog("连接到设备：${mBleDevice?.name}---${mBleDevice?.mac}")
                    onT10EBleCallBacks.forEach {
                        it.onBleConnectSuccessCallBack()
                    }
                    // The notify subscription is opened 1.5 s after connecting. bleDevice!! throws
                    // if the library reports success with a null device.
                    timer(1500) {
                        openNotify(bleDevice!!)
                    }
                }

                override fun onConnectFail(bleDevice: BleDevice?, exception: BleException?) {
                    myLog("onConnectFail ：${exception?.description}")
                    // Clears the connecting flag so a later connectBle call can start a new scan.
                    isBleConnecting = false
                    if (!isManualQuite) {
                        startReconnectTimer()
                    }
                    onT10EBleCallBacks.forEach {
                        it.onBleConnectFailCallBack(exception)
                    }
                }

                override fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                    isBleConnecting = false
                    myLog("设备连接断开 isManualQuite:$isManualQuite")
                    if (!isManualQuite) {
                        startReconnectTimer()
                    }
                    // After this is cleared, the isConnected check in connectBle no longer blocks
                    // the next attempt.
                    mBleDevice = null
                    onT10EBleCallBacks.forEach {
                        it.onBleDisconnectCallBack()
                    }
                }
            })
        }

    }


    /**
     * 开启通知
     *
     */
    fun openNotify(bleDevice: BleDevice) {
        bleManager.notify(bleDevice,
                SERVICE_UUID,
                NOTIFY_UUID,
                object : BleNotifyCallback() {
                    override fun onCharacteristicChanged(data: ByteArray) {
                        // Empty packets are dropped. Every other fragment goes to the protocol
                        // decoder in the order it arrives.
                        if (data.isEmpty()) return
                        T10EProtocol.mergeDataAndDecode(data)
                    }

                    override fun onNotifySuccess() {
                        // Stops any pending reconnect timer once the link is fully usable.
                        stopReconnectTimer()
                        onT10EBleCallBacks.forEach {
                            it.onBleNotifySuccess()
                        }
                        // The MTU request is delayed 1 s after notify succeeds.
                        timer(1000) {
                            setMtu()
                        }
                    }

                    override fun onNotifyFailure(exception: BleException) {
                        myLog("onNotifyFailure：${exception.description}")
                        onT10EBleCallBacks.forEach {
                            it.onBleNotifyFailure()
                        }
                        // A link without notifications is torn down rather than kept.
                        bleManager.disconnect(mBleDevice)
                    }
                })
    }

    /**
     * 设置蓝牙最大传输单元
     */
    private fun setMtu() {
        // The result is only logged, and write keeps splitting data at 20 bytes whatever MTU is
        // agreed.
        bleManager.setMtu(mBleDevice, 512, object : BleMtuChangedCallback() {
            override fun onMtuChanged(mtu: Int) {
                myLog("onMtuChanged success")
            }

            override fun onSetMTUFailure(exception: BleException?) {
            }

        })
    }

    /**
     * 写入
     * [byteArray]
     */
    private fun write(byteArray: ByteArray) {
        // A 45-byte command goes out as packets of 20, 20 and 5 bytes. The two true flags and the
        // 0 ask FastBle to split the data and to send each packet after the previous one succeeds,
        // with no added interval.
        bleManager.setSplitWriteNum(20)
        bleManager.write(mBleDevice,
                SERVICE_UUID,
                WRITE_UUID,
                byteArray,
                true,
                true,
                0,
                object : BleWriteCallback() {
                    // Called for each packet, with current and total giving its position in the
                    // split.
                    override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray) {
                        myLog("onWriteSuccess size:${justWrite.size}---${HexUtil.formatHexString(justWrite, false)}")
                    }

                    override fun onWriteFailure(exception: BleException) {
                        myLog("onWriteFailure", exception.toString())
                    }
                })
    }

    /**
     * 发送指令
     * [data]
     */
    fun writeCmd(data: ByteArray) {
        // Returns at once, so callers on any thread never wait for the radio.
        linkedBlockingQueue.put(data)
    }

    /**
     * 当蓝牙意外断开，重启扫描
     */
    private fun startReconnectTimer() {
        // Cancelling first ensures that at most one reconnect timer is pending.
        stopReconnectTimer()
        myLog("启动蓝牙重连定时器")
        reconnectTimer = timer(5000) {
            // This count drives the 10-attempt cutoff checked in onScanStarted.
            reconnectCount++
            connectBle(deviceName)
        }
    }

    private fun stopReconnectTimer() {
        reconnectTimer?.cancel()
        reconnectTimer = null
    }

    /**
     * 添加蓝牙回调接口
     */
    fun addOnT10EBleCallBack(onT10EBleCallBack: OnT10EBleCallBack) {
        // Prevents duplicates, so each listener gets every event once.
        if (!onT10EBleCallBacks.contains(onT10EBleCallBack)) {
            onT10EBleCallBacks.add(onT10EBleCallBack)
        }
    }

    /**
     * 移除蓝牙回调接口
     */
    fun removeOnT10EBleCallBack(onT10EBleCallBack: OnT10EBleCallBack) {
        if (onT10EBleCallBacks.contains(onT10EBleCallBack)) {
            onT10EBleCallBacks.remove(onT10EBleCallBack)
        }
    }

    /**
     * 关闭蓝牙
     */
    fun disConnect() {
        // isManualQuite is set before disconnecting, so onDisConnected does not start a reconnect
        // timer.
        isBleConnecting = false
        reconnectCount = 0
        isManualQuite = true
        bleManager.stopNotify(mBleDevice, SERVICE_UUID, NOTIFY_UUID)
        bleManager.disconnectAllDevice()
        stopReconnectTimer()
        if (bleManager.scanSate.code == 1) {
            bleManager.cancelScan()
        }
        mBleDevice = null
    }

    /**
     * Asks FastBle about the stored device instead of using the local flags.
     */
    fun getConnectState(): Boolean {
        return bleManager.isConnected(mBleDevice)
    }

    /**
     * Every method has an empty default, so implementers override only the events they need.
     */
    interface OnT10EBleCallBack {
        //连接成功
        fun onBleConnectSuccessCallBack() {}

        //连接失败
        fun onBleConnectFailCallBack(exception: BleException?) {}

        //连接断开
        fun onBleDisconnectCallBack() {}

        //搜索超时
        fun onBleConnectTimeOut() {}

        //搜索开始
        fun onBleConnectStartCallBack() {}

        //通知成功
        fun onBleNotifySuccess() {}

        //通知失败
        fun onBleNotifyFailure() {}
    }


}
