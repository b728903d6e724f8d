/*
 * Manages one BLE connection to the ruler through the FastBle BleManager singleton and passes its
 * events on to registered listeners. Connecting by MAC stores the first connected device in
 * mBleDevice, then hands the notify subscription to timer; every later notify, write and
 * disconnect call uses that stored device. Each notification is decoded by RuleBleConfig into
 * named values, which dealRulerData turns into DataIndex indexes for the data listeners. Commands
 * are built by RuleBleConfig and written to the write characteristic. Both listener lists are
 * copy-on-write, so registrations may change while a dispatch loop is running.
 */
package com.cylezo.weightrulerlibrary.ruler

import android.bluetooth.BluetoothGatt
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
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

//身高体重尺 蓝牙管理类
object RulerBleManager {

    /**
     * Set only in a connect success callback and never cleared, even by disConnect. openNotify and
     * writeCMD pass it as is, and disConnect does nothing while it is null.
     */
    var mBleDevice: BleDevice? = null
    /**
     * Full 128-bit forms, on the Bluetooth base UUID, of the 16-bit UUIDs FEB0 (service), FEB2
     * (notify) and FEB1 (write).
     */
    val SERVICE_UUID = "0000feb0-0000-1000-8000-00805f9b34fb"
    val NOTIFY_UUID = "0000feb2-0000-1000-8000-00805f9b34fb"
    val WRITE_UUID = "0000feb1-0000-1000-8000-00805f9b34fb"

    /**
     * Copy-on-write: each dispatch loop walks a snapshot, so a listener that adds or removes
     * itself inside a callback does not break the loop.
     */
    private val mDataReceivedCallBackList = CopyOnWriteArrayList<OnDataReceivedCallBack>()
    var mBleConnectCallBackList = CopyOnWriteArrayList<OnBleConnectCallBack>()
    fun isBlueEnable() = bleManager.isBlueEnable
    /**
     * Each callback of this connection attempt is forwarded to every connection listener, in
     * registration order.
     */
    fun connectDevice(mac: String) {
        bleManager.connect(mac, object : BleGattCallback() {
            override fun onStartConnect() {
                for (item in mBleConnectCallBackList) {
                    item.onStartConnect()
                }
            }

            override fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice, gatt: BluetoothGatt, status: Int) {
                for (item in mBleConnectCallBackList) {
                    item.onDisConnected(isActiveDisConnected, device, gatt, status)
                }
            }

            override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
                // Takes the first device in FastBle's connected list, which is the device just
                // connected only when it is the sole connection.
                if (bleManager.allConnectedDevice.size > 0) {
                    mBleDevice = bleManager.allConnectedDevice[0]
                }
                // The notify subscription goes through timer rather than running inside this
                // callback, and listeners below are told of success before that step has run.
                timer(500) {
                    openNotify()
                    checkBleConnectStatus()
                }
                for (item in mBleConnectCallBackList) {
                    item.onConnectSuccess(bleDevice, gatt, status)
                }
            }

            override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
                for (item in mBleConnectCallBackList) {
                    item.onConnectFail(bleDevice, exception)
                }
            }
        })
    }

    /**
     * Reconnects to the stored mBleDevice with the same forwarding as connectDevice(mac), but
     * passes 1000 instead of 500 to timer.
     */
    private fun connectDevice() {

        bleManager.connect(mBleDevice, object : BleGattCallback() {
            override fun onStartConnect() {
                for (item in mBleConnectCallBackList) {
                    item.onStartConnect()
                }
            }

            override fun onDisConnected(isActiveDisConnected: Boolean, device: BleDevice, gatt: BluetoothGatt, status: Int) {
                for (item in mBleConnectCallBackList) {
                    item.onDisConnected(isActiveDisConnected, device, gatt, status)
                }
            }

            override fun onConnectSuccess(bleDevice: BleDevice, gatt: BluetoothGatt, status: Int) {
                if (bleManager.allConnectedDevice.size > 0) {
                    mBleDevice = bleManager.allConnectedDevice[0]
                }
                timer(1000) {
                    openNotify()
                    checkBleConnectStatus()
                }
                for (item in mBleConnectCallBackList) {
                    item.onConnectSuccess(bleDevice, gatt, status)
                }
            }

            override fun onConnectFail(bleDevice: BleDevice, exception: BleException) {
                for (item in mBleConnectCallBackList) {
                    item.onConnectFail(bleDevice, exception)
                }
            }
        })
    }

    val singleThreadPool: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * 监听读取通知
     */
    internal fun openNotify() {
        bleManager.notify(
                mBleDevice,
                SERVICE_UUID,
                NOTIFY_UUID,
                object : BleNotifyCallback() {
                    override fun onNotifySuccess() {
                        loge("KotlinDataBindingActivity", "onNotifySuccess")
                    }

                    override fun onCharacteristicChanged(data: ByteArray?) {
                        loge("KotlinDataBindingActivity", "onCharacteristicChanged:" + HexUtil.formatHexString(data, true))
                        // A null payload is dropped; otherwise the bytes are decoded and
                        // dispatched to the data listeners.
                        singleThreadPool.run {
                            data?.let {
                                dealRulerData(data)
                            }
                        }

                    }

                    override fun onNotifyFailure(exception: BleException?) {
                        loge("KotlinDataBindingActivity", "onNotifyFailure")
                    }

                }
        )
    }

    /**
     * 发送指令
     */

    private fun writeCMD(data: ByteArray) {
        // Sends the whole array to WRITE_UUID on mBleDevice. Success and failure are only logged,
        // so callers get no result back.
        bleManager.write(
                mBleDevice,
                SERVICE_UUID,
                WRITE_UUID,
                data,
                object : BleWriteCallback() {
                    override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
                        loge("KotlinDataBindingActivity", "onWriteSuccess:" + HexUtil.formatHexString(justWrite, true))
                    }

                    override fun onWriteFailure(exception: BleException?) {
                        loge("KotlinDataBindingActivity", "onWriteFailure:" + exception)
                    }

                }
        )
    }

    /**
     * Maps the text keys produced by RuleBleConfig.handlerBLEData to the integer index given to
     * data listeners. For example, the key RuleBleConfig.BATTERY becomes 0 and
     * RuleBleConfig.RULE_INFO becomes 3.
     */
    enum class DataIndex(internal val index: Int, internal val text: String) {

        BATTERY(0, RuleBleConfig.BATTERY), UNIT(1, RuleBleConfig.UNIT_STATE), POSITION(2, RuleBleConfig.POSITION_STATE), RESULT(3, RuleBleConfig.RULE_INFO);

        companion object {
            fun with(index: Int): DataIndex {
                try {
                    // An unknown index leaves filter with an empty list, so [0] throws, and that
                    // is rethrown as IllegalArgumentException. If indexes were duplicated, the
                    // first in declaration order would win.
                    return DataIndex.values().filter { it.index == index }[0]
                } catch (e: Exception) {
                    throw IllegalArgumentException("Unknown alarm_clock_anim index with: $index")
                }
            }

            /**
             * Same lookup by text. dealRulerData relies on it, so an unknown key throws
             * IllegalArgumentException and stops dispatch of the rest of that packet.
             */
            internal fun of(text: String): DataIndex {
                try {
                    return DataIndex.values().filter { it.text == text }[0]
                } catch (e: Exception) {
                    throw IllegalArgumentException("Unknown alarm_clock_anim index of: $text")
                }
            }
        }
    }


    /**
     * 处理数据
     */
    fun dealRulerData(data: ByteArray) {
        // A null map ends processing with nothing sent. Each entry goes to every data listener in
        // the map's iteration order.
        val map = RuleBleConfig.handlerBLEData(data)
        map?.let {
            for (item in map.entries.iterator()) {
                val key = item.key
                val value = item.value
                for (callBack in mDataReceivedCallBackList) {
                    callBack.onReceived(DataIndex.of(key).index, value)
                }
            }
        }
    }

    fun setTestPostion(postion: Byte) {
        // Only the position varies; the unit argument is always RuleBleConfig.UNIT_CM.
        val cmd = RuleBleConfig.initCmd(RuleBleConfig.SET_TEST_POSITION, postion, RuleBleConfig.UNIT_CM)
        writeCMD(cmd)

    }

    /**
     * 获取电量
     */
    fun getBatteryLevel() {
        // initCmd also takes a position and a unit, so the fixed values POSITION_ARM and UNIT_CM
        // fill them for this query.
        val cmd = RuleBleConfig.initCmd(RuleBleConfig.GET_BATTERY_LEVEL, RuleBleConfig.POSITION_ARM, RuleBleConfig.UNIT_CM)
        loge("KotlinDataBindingActivity", "getBatteryLevel" + "指令收到:" + HexUtil.formatHexString(cmd, true));
        writeCMD(cmd)
    }

    /**
     * 断开连接
     */
    fun disConnect() {
        // Disconnects every FastBle device, not only mBleDevice, and then stops notify on it.
        // mBleDevice keeps its value, so later writes still target it.
        if (mBleDevice != null) {
            bleManager.disconnectAllDevice()
            bleManager.stopNotify(mBleDevice, SERVICE_UUID, NOTIFY_UUID)
        }
    }

    internal fun checkBleConnectStatus() {

    }

    /**
     * Lazy, so the FastBle singleton is fetched on first use rather than when this object is
     * initialised.
     */
    internal val bleManager by lazy { BleManager.getInstance() }

    /**
     * The list allows duplicates, so adding the same listener twice makes it receive each event
     * twice until it is removed.
     */
    fun addBleConnectCallBack(onBleConnectCallBack: OnBleConnectCallBack) {
        mBleConnectCallBackList.add(onBleConnectCallBack)
    }

    fun removeBleConnectCallBack(onBleConnectCallBack: OnBleConnectCallBack) {
        mBleConnectCallBackList.remove(onBleConnectCallBack)
    }

    fun addDataReceivedCallBack(onDataReceivedCallBack: OnDataReceivedCallBack) {
        mDataReceivedCallBackList.add(onDataReceivedCallBack)
    }

    fun removeDataReceivedCallBack(onDataReceivedCallBack: OnDataReceivedCallBack) {
        mDataReceivedCallBackList.remove(onDataReceivedCallBack)
    }
}
