/*
 * Manages one BLE weighing device through the FastBle singleton. It connects by MAC, subscribes to
 * the notify characteristic and parses incoming packets with AicareBleConfig on a single
 * background thread, then passes the results to the registered data listeners. Connection events
 * go to the registered OnBleConnectCallBack listeners. A failure or an unrequested drop starts a
 * 3-second polling timer that reconnects to the remembered mBleDevice until a successful
 * connection cancels it. User sync is two chained writes: the id command first, then the info
 * command from the write callback. mBleDevice, activeDisconnect and reConnectTimer are the state
 * shared by all paths, and disConnect resets it.
 */
package com.cylezo.weightrulerlibrary.weight

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothProfile
import android.util.Log
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.utils.HexUtil
import com.cylezo.common.utils.loge
import com.cylezo.common.utils.timer
import com.cylezo.weightrulerlibrary.Interface.OnBleConnectCallBack
import com.cylezo.weightrulerlibrary.Interface.OnDataReceivedCallBack
import com.cylezo.weightrulerlibrary.weight.entity.User
import java.util.Arrays
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

object WeightBleManager{

    /**
     * Parsed once from WRITE_UUID; writeValue looks this characteristic up on the first GATT
     * service of the device.
     */
    private val AICARE_WRITE_CHARACTERISTIC_UUID: UUID = UUID.fromString(WRITE_UUID)

    /**
     * Built by syncUser and also compared against each completed write in writeCMD to decide when
     * to send userInfoByte.
     */
    private var userIdByte: ByteArray? = null

    private var userInfoByte: ByteArray? = null

    /**
     * Copy-on-write iteration works on a snapshot, so listeners may be added or removed while a
     * dispatch loop is running.
     */
    private var mDataReceivedCallBack = CopyOnWriteArrayList<OnDataReceivedCallBack>()

    var mBleConnectCallBackList = CopyOnWriteArrayList<OnBleConnectCallBack>()


    /**
     * A single worker keeps parsed packets in arrival order and off the BLE callback thread.
     */
    private val singleThreadPool = Executors.newSingleThreadExecutor()

    /**
     * Null means no polling is running; checkBleConnectStatus relies on this to avoid starting a
     * second timer.
     */
    private var reConnectTimer: Timer? = null

    /**
     * True only after disConnect; the disconnect callbacks read it so that a requested disconnect
     * does not start polling.
     */
    private var activeDisconnect = false

    const val SERVICE_UUID = "0000ffb0-0000-1000-8000-00805f9b34fb"

    private const val WRITE_UUID = "0000ffb1-0000-1000-8000-00805f9b34fb"

    const val NOTIFY_UUID = "0000ffb2-0000-1000-8000-00805f9b34fb"


    /**
     * Created on first use, with a reconnect count of 5 and an interval of 2000 passed to the
     * library.
     */
    internal val bleManager: BleManager by lazy {
        // 蓝牙连接管理
        BleManager.getInstance().setReConnectCount(5, 2000)
    }

    /**
     * 蓝牙是否可用
     */
    fun isBlueEnable(): Boolean {
        return bleManager.isBlueEnable
    }

    /**
     * 根据 mac地址连接蓝牙
     */
    fun connectDevice(mac: String) {
        Log.e("Txxyyy","connectDevice")
        // Cleared so that any later unrequested drop on this connection triggers polling again.
        activeDisconnect = false
        bleManager.connect(mac, object : BleGattCallback() {
            override fun onStartConnect() {
                Log.e("Txxyyy","onStartConnect")
                for (bleConnectCallBack in mBleConnectCallBackList) {
                    bleConnectCallBack.onStartConnect()
                }
            }

            override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
                for (bleConnectCallBack in mBleConnectCallBackList) {
                    bleConnectCallBack.onConnectFail(bleDevice, exception)
                }
                // Polling starts here, but each tick does nothing until mBleDevice has been set by
                // a successful connection.
                checkBleConnectStatus()
            }

            override fun onConnectSuccess(
                bleDevice: BleDevice,
                gatt: BluetoothGatt,
                status: Int
            ) {
                Log.e("Txxyyy","WeightBleManager onConnectSuccess")
                // Keeps the first entry of the library's connected list, not the callback
                // argument; notify, writes and polling all target this device.
                if(bleManager.allConnectedDevice.size > 0){
                    mBleDevice = bleManager.allConnectedDevice[0]
                }
                //延迟1s通知打开
                openNotifyDelayed()


                for (bleConnectCallBack in mBleConnectCallBackList) {
                    bleConnectCallBack.onConnectSuccess(bleDevice, gatt, status)
                }
                // Polling stops once connected; setting the field to null lets a later drop start
                // a fresh timer.
                reConnectTimer?.cancel()
                reConnectTimer = null
            }

            override fun onDisConnected(
                isActiveDisConnected: Boolean,
                device: BleDevice,
                gatt: BluetoothGatt,
                status: Int
            ) {
                for (bleConnectCallBack in mBleConnectCallBackList) {
                    bleConnectCallBack.onDisConnected(isActiveDisConnected, device, gatt, status)
                }
                // Reconnection is only attempted for drops that disConnect did not request.
                if (!activeDisconnect) {
                    checkBleConnectStatus()
                }
            }
        })
    }

    /**
     * Null until the first successful connect; every GATT operation and the polling task use it.
     */
    var mBleDevice: BleDevice? = null

    /**
     * Used by the polling timer. Listeners hear nothing about failed attempts; success here
     * stops the timer and reopens notify.
     */
    internal fun connectDevice() {
        bleManager.connect(mBleDevice, object : BleGattCallback() {
            override fun onStartConnect() {

            }

            override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
            }

            override fun onConnectSuccess(
                bleDevice: BleDevice,
                gatt: BluetoothGatt,
                status: Int
            ) {
                // Notification is requested again on the new connection, so data delivery resumes
                // after a reconnect.
                openNotifyDelayed()
                for (bleConnectCallBack in mBleConnectCallBackList) {
                    bleConnectCallBack.onConnectSuccess(bleDevice, gatt, status)
                }
                // Stops the polling timer whose tick started this reconnect attempt.
                reConnectTimer?.cancel()
                reConnectTimer = null
            }

            override fun onDisConnected(
                isActiveDisConnected: Boolean,
                device: BleDevice,
                gatt: BluetoothGatt,
                status: Int
            ) {
                for (bleConnectCallBack in mBleConnectCallBackList) {
                    bleConnectCallBack.onDisConnected(isActiveDisConnected, device, gatt, status)
                }
                if (!activeDisconnect) {
                    checkBleConnectStatus()
                }
            }
        })
    }


    /**
     * 打开蓝牙通知
     */
    fun openNotify() {
        bleManager.notify(mBleDevice,SERVICE_UUID, NOTIFY_UUID, object: BleNotifyCallback(){
            override fun onNotifySuccess() {

            }

            override fun onNotifyFailure(exception: BleException?) {
                //开通通知失败 断开连接
                bleManager.stopNotify(mBleDevice,SERVICE_UUID, NOTIFY_UUID)
                bleManager.disconnectAllDevice()
            }

            override fun onCharacteristicChanged(data: ByteArray?) {
                loge("WeightBle", "onCharacteristicChanged:${HexUtil.formatHexString(data,true)}")
                // Null payloads are ignored; non-null ones are queued for parsing.
                data?.let { dealFatData(it) }
            }
        })
    }

    private fun openNotifyDelayed() {
        timer(1000) { openNotify() }
    }

    /*通过写特征发送指令*/
    private fun writeCMD(data: ByteArray) {
        bleManager.write(
            mBleDevice,
            SERVICE_UUID,
            WRITE_UUID,
            data,
            object : BleWriteCallback() {
                override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
                    // Comparison is by content. Example: syncUser writes userIdByte, the success
                    // callback sees matching bytes and calls syncUserInfo; the later userInfoByte
                    // write does not match, so the chain ends there.
                    if (Arrays.equals(justWrite, userIdByte)) {
                        syncUserInfo()
                    }
                }

                // Failures are ignored, so if the id write fails, the info command is never sent.
                override fun onWriteFailure(exception: BleException?) {

                }
            })

    }

    private fun writeValue(b: ByteArray) {
        // Uses the first service returned for the device, writes without response, and logs only
        // when the GATT write was accepted.
        val bluetoothService = bleManager.getBluetoothGattServices(mBleDevice)[0]
        val writeCharacter = bluetoothService.getCharacteristic(AICARE_WRITE_CHARACTERISTIC_UUID)
        val mBluetoothGatt = bleManager.getBluetoothGatt(mBleDevice)
        writeCharacter.value = b
        writeCharacter.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
        if (mBluetoothGatt.writeCharacteristic(writeCharacter)) {
            loge("WeightBle", "writeValue: bytes = ${ParseData.byteArr2Str(b)}")
        }
    }

    /**
     * 解析数据，并回调
     */
    fun dealFatData(data: ByteArray) {
        singleThreadPool?.run {
            execute {
                // Each key/value pair produced from one packet is delivered in index order to
                // every data listener before the next packet is handled.
                val datas = AicareBleConfig.getDatas(data)
                for (i in 0 until datas.size()) {
                    val key = datas.keyAt(i)
                    val valueAt = datas.valueAt(i)
                    for (onDataReceivedCallBack in mDataReceivedCallBack) {
                        onDataReceivedCallBack.onReceived(key, valueAt)
                    }
                }
            }

        }
    }

    /**
     * 添加回调
     */
    fun addOnReceivedCallBack(onFatDataReceived: OnDataReceivedCallBack) {
        mDataReceivedCallBack.add(onFatDataReceived)
    }

    fun removeOnReceivedCallBack(onFatDataReceived: OnDataReceivedCallBack){
        mDataReceivedCallBack.remove(onFatDataReceived)
    }

    fun addBleConnectCallBack(onBleConnectCallBack: OnBleConnectCallBack){
        mBleConnectCallBackList.add(onBleConnectCallBack)
    }

    fun removeBleConnectCallBack(onBleConnectCallBack: OnBleConnectCallBack){
        mBleConnectCallBackList.remove(onBleConnectCallBack)
    }

    fun syncUser(user: User) {
        // Both commands are built with the kilogram unit.
        this.userIdByte = AicareBleConfig.initCmd(AicareBleConfig.SYNC_USER_ID, user, AicareBleConfig.UNIT_KG)
        this.userInfoByte = AicareBleConfig.initCmd(AicareBleConfig.SYNC_USER_INFO, user, AicareBleConfig.UNIT_KG)
        // Only the id command is written now; the info command follows from the write callback.
        syncUserId()
    }

    private fun syncUserId() {
        loge("WeightBle", "syncUserId")
        userIdByte?.let { writeCMD(it) }
    }

    internal fun syncUserInfo() {
        loge("WeightBle", "syncUserInfo")
        userInfoByte?.let { writeCMD(it) }
    }

    fun updateUser(user: User) {
        // A single write that is not part of the id-then-info chain.
        writeCMD(AicareBleConfig.initUpdateUserCmd(user))
    }

    fun checkBleConnectStatus(){
        // Prevents a duplicate timer when both failure and disconnect callbacks fire.
        if(reConnectTimer == null){
            reConnectTimer = Timer()
            val task = object : TimerTask(){
                override fun run() {
                    // With no remembered device, a tick does nothing.
                    mBleDevice?.let {
                        Log.e("Txxyyy","reConnectTimer:${bleManager.getConnectState(mBleDevice)}")
                        val connectState = bleManager.getConnectState(mBleDevice)
                        // Reconnects only when the state is disconnected or disconnecting, so
                        // ticks during an ongoing connect or while connected do not start another
                        // attempt.
                        if(connectState == BluetoothProfile.STATE_DISCONNECTED || connectState == BluetoothProfile.STATE_DISCONNECTING){
                            connectDevice()
                        }
                    }
                }
            }
            reConnectTimer?.let {
                // First tick runs immediately, then every 3000 ms until a successful connect or
                // disConnect cancels the timer.
                it.schedule(task,0,3000)
            }
        }
    }

    fun disConnect(){
        Log.e("Txxyyy","disConnect")
        // Set before disconnecting so the callbacks this causes do not start polling.
        activeDisconnect = true
        reConnectTimer?.cancel()
        reConnectTimer = null
        // Acts only when a device has been remembered; all devices are disconnected, then notify
        // is stopped.
        mBleDevice?.let {
            bleManager.disconnectAllDevice()
            bleManager.stopNotify(mBleDevice,SERVICE_UUID, NOTIFY_UUID)
        }

    }
}
