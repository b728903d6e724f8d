/*
 * Sends commands to a massage chair over BLE and turns the chair's status notifications into
 * fields on MassageArmchair. openBleIndicate picks the connected device and subscribes to its
 * status characteristic. Each notification is handled by analyseData, which either stops a pending
 * resend (response packet) or unpacks bits into MassageArmchair and posts DEV_STATE_1 or
 * DEV_STATE_2 to the handler, which then calls every registered listener. writeData builds a
 * framed hex command, writes it, and schedules a resend through a REPEAT message. openBleIndicate
 * must run first, because writes are dropped while no device is set.
 */
package com.melrirex.rentevia.ble

import android.os.Handler
import android.os.Message
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleIndicateCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.melrirex.rentevia.activity.MassageChairActivity
import com.melrirex.rentevia.utils.HexUtil
import kotlin.LazyThreadSafetyMode
import kotlin.experimental.and

//设备数据处理
class BleTransferController private constructor() {

    /**
     * Listeners go into a shared ArrayList, so the same listener can be added twice and is then
     * called twice, in the order it was added.
     */
    fun registerDevDataListener(listener: DevDataListener) {
        dataListeners.add(listener)
    }

    /**
     * Removes only the first matching entry, so a listener added twice needs two calls.
     */
    fun unRegisterDevDataListener(listener: DevDataListener) {
        dataListeners.remove(listener)
    }

    // 重发次数
    private var repeatCount = 0

    /**
     * Removing any queued REPEAT first keeps at most one resend pending. Trace: the first send
     * raises repeatCount from 0 to 1 and schedules a resend; that resend raises it to 2 and
     * schedules another; the next call finds 2, resets it to 0 and schedules nothing. That is at
     * most three sends per command.
     */
    private fun repeat(str: String) {
        mHandler.removeMessages(REPEAT)
        if (repeatCount < 2) {
            repeatCount++
            mHandler.sendMessageDelayed(mHandler.obtainMessage(REPEAT, str), 200)
        } else {
            repeatCount = 0
        }
    }

    /**
     * Characters 6–7 of the hex string are byte 3 of the response. Only a value other than "FF"
     * stops the resend. With "FF", the queued REPEAT stays. A string shorter than 8 characters
     * throws here.
     */
    private fun cancelRepeat(data: String) {
        val b = data.substring(6, 8)
        if (b != "FF") {
            repeatCount = 0
            mHandler.removeMessages(REPEAT)
        }
    }

    private var sendCommandCache: String = ""

    //向椅子写数据
    fun writeData(command: String, addition: String = "00", isRepeat: Boolean = false) {
        // If the chair is not powered, a POWER frame is sent first and the calling thread sleeps
        // 200 ms. The repeat() call at the end of this outer call then removes the REPEAT message
        // queued for POWER, so only the requested command keeps its resend.
        if (MassageArmchair.power != 0x01 && command != BleConstant.POWER) {
            writeData(BleConstant.POWER, "00", true)
            Thread.sleep(200)
        }
        sendCommandCache = command
        // The frame is HEAD + command + addition + "00", followed by what HexUtil.addHexString
        // computes from that text. The handler later splits command+addition at character 2, so
        // command must be exactly two hex characters. For example, "0A"+"01" is stored as "0A01"
        // and split back into "0A" and "01".
        var cmd = "${BleConstant.HEAD}$command${addition}00"
        cmd += HexUtil.addHexString(cmd)
        val data = HexUtil.hexStringToBytes(cmd)
        write(data)
        // A fresh call restarts the resend budget. Resends from the handler pass true, so the
        // count keeps climbing toward the limit.
        if (!isRepeat) {
            repeatCount = 0
        }
        repeat(command + addition)
    }

    private val DEV_UUID = arrayOf("0000FFF0-0000-1000-8000-00805F9B34FB",          // 服务
            "8B00ACE7-EB0B-49B0-BBE9-9AEE0A26E1A3",        // 写数据
            "0734594A-A8E7-4B1A-A6B1-CD5243059A57")       // 状态数据

    /**
     * Set only by openBleIndicate. It stays null until exactly one device has been seen connected.
     */
    private var device: BleDevice? = null

    /**
     * With no device the data is silently dropped. Both callbacks are empty, so a failed write is
     * not reported, and delivery depends on the REPEAT resends.
     */
    private fun write(data: ByteArray) {
        if (device != null) {
            BleManager.getInstance().write(device, DEV_UUID[0], DEV_UUID[1], data,
                    object : BleWriteCallback() {
                        override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray) {
                        }

                        override fun onWriteFailure(exception: BleException) {
                        }
                    })
        }
    }

    //打开状态数据通知
    fun openBleIndicate() {
        val allConnectedDevice = BleManager.getInstance().allConnectedDevice
        // Only exactly one connected device is accepted. With zero or several, device keeps its
        // previous value and no subscription is made.
        if (allConnectedDevice != null && allConnectedDevice.size == 1) {
            device = allConnectedDevice[0]
            BleManager.getInstance().indicate(device, DEV_UUID[0], DEV_UUID[2],
                    object : BleIndicateCallback() {
                        override fun onIndicateFailure(exception: BleException) {
                        }

                        override fun onIndicateSuccess() {
                        }

                        override fun onCharacteristicChanged(data: ByteArray) {
                            // The bytes are turned into hex text so analyseData can match packet
                            // types by string prefix.
                            val str: String  = HexUtil.getHexString(data,0, data.size, false)
                            analyseData(str)
                        }
                    })
        }
    }


    //解析数据
    private fun analyseData(res: String) {
        // The string is used for prefix matching, and this byte copy is used for bit unpacking
        // from index 3 onward.
        val data = HexUtil.hexStringToBytes(res)
        if (res.startsWith(BleConstant.COMMAND_RESPONSE)) {         //客户端发送反馈包
            cancelRepeat(res)

        } else if (res.startsWith(BleConstant.DEV_STATE_ONE)) {    //按摩椅状态数据包
            // Each flag is one bit, taken by shifting and masking with 0x01. For example, data[3]
            // = 0x05 gives power 1, pause 0 and timeEnd 1.
            MassageArmchair.power = (data[3] and 0x01).toInt()
            MassageArmchair.pause = data[3].toInt() shr 1 and 0x01
            MassageArmchair.timeEnd = data[3].toInt() shr 2 and 0x01
            MassageArmchair.voiceFlag = data[3].toInt() shr 3 and 0x01
            MassageArmchair.factoryFlag = data[3].toInt() shr 4 and 0x01
            MassageArmchair.bleState = data[3].toInt() shr 5 and 0x01


            MassageArmchair.kneadInner = (data[4] and 0x01).toInt()
            MassageArmchair.kneadOuter = data[4].toInt() shr 1 and 0x01
            MassageArmchair.manipulation = data[4].toInt() shr 2 and 0x01
            MassageArmchair.knead = data[4].toInt() shr 3 and 0x01
            MassageArmchair.rub = data[4].toInt() shr 4 and 0x01
            MassageArmchair.press = data[4].toInt() shr 5 and 0x01
            MassageArmchair.chiropractic = data[4].toInt() shr 6 and 0x01
            MassageArmchair.spread = data[4].toInt() shr 7 and 0x01


            MassageArmchair.clapOne = (data[5] and 0x01).toInt()
            MassageArmchair.clapTwo = data[5].toInt() shr 1 and 0x01
            MassageArmchair.chiropracticOne = data[5].toInt() shr 2 and 0x01
            MassageArmchair.chiropracticTwo = data[5].toInt() shr 3 and 0x01
            MassageArmchair.lightKnock = data[5].toInt() shr 4 and 0x01
            MassageArmchair.knock = data[5].toInt() shr 5 and 0x01


            MassageArmchair.gasShoulderIO = (data[6] and 0x01).toInt()
            MassageArmchair.gasArmLeftIO = data[6].toInt() shr 1 and 0x01
            MassageArmchair.gasArmRightIO = data[6].toInt() shr 2 and 0x01
            MassageArmchair.gasWaistIO = data[6].toInt() shr 3 and 0x01
            MassageArmchair.gasSeatIO = data[6].toInt() shr 4 and 0x01
            MassageArmchair.gasLegIO = data[6].toInt() shr 5 and 0x01
            MassageArmchair.gasFootIO = data[6].toInt() shr 6 and 0x01


            MassageArmchair.jxHeatIO = (data[7] and 0x01).toInt()
            MassageArmchair.waistHeatIO = data[7].toInt() shr 1 and 0x01
            MassageArmchair.spot = data[7].toInt() shr 2 and 0x01
            MassageArmchair.area = data[7].toInt() shr 3 and 0x01
            MassageArmchair.rubLeg = data[7].toInt() shr 4 and 0x01
            MassageArmchair.kneadLeg = data[7].toInt() shr 5 and 0x01
            MassageArmchair.rubLegHand = data[7].toInt() shr 6 and 0x01
            MassageArmchair.kneadLegHand = data[7].toInt() shr 7 and 0x01

            // The low three bits give gasLev (0–7) and the high nibble gives _3DLev; bit 3 is
            // ignored. For example, 0x52 gives gasLev 2 and _3DLev 5.
            MassageArmchair.gasLev = (data[8] and 0x07).toInt()
            // A byte of 0x80 or above becomes a negative Int, but the 0x0f mask still gives the
            // right nibble. For example, 0xF3 is -13, shr 4 gives -1, and masking gives 15.
            MassageArmchair._3DLev = (data[8].toInt() shr 4 and 0x0f)

            MassageArmchair.knockSpeed = (data[9] and 0x07).toInt()
            MassageArmchair.xyzSpeed = (data[9].toInt() shr 4 and 0x0f)

            MassageArmchair.bodyChecking = (data[10] and 0x01).toInt()
            MassageArmchair.bodyChecked = (data[10].toInt() shr 1 and 0x01)
            MassageArmchair.shoulderAdjust = (data[10].toInt() shr 2 and 0x01)

            MassageArmchair.jxHeat = (data[11] and 0x01).toInt()
            MassageArmchair.waistHeat = data[11].toInt() shr 1 and 0x01
            MassageArmchair.gasShoulder = data[11].toInt() shr 2 and 0x01
            MassageArmchair.gasWaist = data[11].toInt() shr 3 and 0x01
            MassageArmchair.gasHand = data[11].toInt() shr 4 and 0x01
            MassageArmchair.gasLeg = data[11].toInt() shr 5 and 0x01
            MassageArmchair.wholeSeat = data[11].toInt() shr 6 and 0x01
            MassageArmchair.gasFoot = data[11].toInt() shr 7 and 0x01

            // Kotlin's toString(16) on a signed byte gives text without leading zeros and with a
            // sign. For example, 0x0A gives "a" and 0xF0 gives "-10".
            MassageArmchair.xyzState = data[12].toString(16)

            // toInt keeps the byte's sign, so program numbers above 0x7F read as negative.
            MassageArmchair.jxHandProgram = data[13].toInt()
            MassageArmchair.autoProgram = data[14].toInt()
            MassageArmchair.startPlay = (data[15] and 0x01).toInt()
            MassageArmchair.stopPlay = data[15].toInt() shr 1 and 0x01
            MassageArmchair.xCoordinate = (data[16] and 0x07).toInt()
            MassageArmchair.zCoordinate = data[16].toInt() shr 4 and 0x0f

            // Listeners are called through the handler rather than directly from the BLE callback.
            mHandler.obtainMessage(DEV_STATE_1).sendToTarget()
        } else if (res.startsWith(BleConstant.DEV_STATE_TWO)) {
            MassageArmchair.backRiseLegDown = (data[3] and 0x01).toInt()
            MassageArmchair.backDownLegRise = data[3].toInt() shr 1 and 0x01
            MassageArmchair.LegRise = data[3].toInt() shr 2 and 0x01
            MassageArmchair.LegDown = data[3].toInt() shr 3 and 0x01
            MassageArmchair.legSpread = data[3].toInt() shr 4 and 0x01
            MassageArmchair.legShrink = data[3].toInt() shr 5 and 0x01
            MassageArmchair.zeroOne = data[3].toInt() shr 6 and 0x01
            MassageArmchair.zeroTwo = data[3].toInt() shr 7 and 0x01

            MassageArmchair.jxUp = (data[4] and 0x01).toInt()
            MassageArmchair.jxDown = data[4].toInt() shr 1 and 0x01
            MassageArmchair.jxNarrow = data[4].toInt() shr 2 and 0x01
            MassageArmchair.jxWidth = data[4].toInt() shr 3 and 0x01
            MassageArmchair.logoLight = data[4].toInt() shr 4 and 0x01
            MassageArmchair.welcomeLight = data[4].toInt() shr 5 and 0x01
            MassageArmchair.led = data[4].toInt() shr 6 and 0x01
            MassageArmchair.zeroThree = data[4].toInt() shr 7 and 0x01

            // This whole byte is read as signed, so the range is -128..127.
            MassageArmchair.yCoordinate = data[5].toInt()

            MassageArmchair.leftHeadTemp = data[6].toInt()
            MassageArmchair.rightHeadTemp = data[7].toInt()
            // Both time bytes are read as signed, so values above 127 come out negative.
            MassageArmchair.remainSeconds = data[8].toInt()
            MassageArmchair.remainMinutes = data[9].toInt()

            MassageArmchair.voiceAddress = data[10].toInt()

            MassageArmchair.factoryAutoCheck = (data[11] and 0x01).toInt()
            MassageArmchair.factoryHandCheck = data[11].toInt() shr 1 and 0x01
            MassageArmchair.otherFactoryCheck1 = data[11].toInt() shr 2 and 0x01
            MassageArmchair.otherFactoryCheck2 = data[11].toInt() shr 3 and 0x01
            MassageArmchair.otherFactoryCheck3 = data[11].toInt() shr 4 and 0x01
            MassageArmchair.noTimeCopy = data[11].toInt() shr 5 and 0x01
            MassageArmchair.tgCopy = data[11].toInt() shr 6 and 0x01
            MassageArmchair.lifeCopy = data[11].toInt() shr 7 and 0x01

            MassageArmchair.otherCopy1 = (data[12] and 0x01).toInt()
            MassageArmchair.otherCopy2 = data[12].toInt() shr 1 and 0x01
            MassageArmchair.otherCopy3 = data[12].toInt() shr 2 and 0x01
            MassageArmchair.packageProgram = data[12].toInt() shr 3 and 0x01
            MassageArmchair.other1 = data[12].toInt() shr 4 and 0x01
            MassageArmchair.other2 = data[12].toInt() shr 5 and 0x01
            MassageArmchair.other3 = data[12].toInt() shr 6 and 0x01
            MassageArmchair.massageInfo = data[12].toInt() shr 7 and 0x01

            MassageArmchair.keyResponse = data[13].toInt()
            MassageArmchair.startAcheCheck = (data[14] and 0x01).toInt()
            MassageArmchair.handleState = data[14].toInt() shr 1 and 0x01
            // The new bit is compared with the stored acheChecking before it is overwritten. So
            // only a change from not-checking to checking clears isShelfAutoOutCheck and calls
            // initPainResult; later packets that still report 1 do not trigger it again.
            var n = data[14].toInt() shr 2 and 0x01
            if (n == 1 && MassageArmchair.acheChecking != n){
                MassageArmchair.isShelfAutoOutCheck = false
                MassageChairActivity.initPainResult()
            }
            MassageArmchair.acheChecking = n
            MassageArmchair.acheChecked = data[14].toInt() shr 3 and 0x01

            MassageArmchair.acheCheckPos = (data[15] and 0x07).toInt()
            MassageArmchair.acheCheckResult = data[15].toInt() shr 4 and 0x0f

            MassageArmchair.voiceLev = (data[16] and 0x0f).toInt()
            MassageArmchair.soundLev = data[16].toInt() shr 4 and 0x0f

            // The byte is read as unsigned. For example, a raw byte of -56 becomes 200.
            MassageArmchair.painCheckTime = if (data[17] < 0) data[17] + 256 else data[17].toInt()

            mHandler.obtainMessage(DEV_STATE_2).sendToTarget()
        }

    }

    companion object {

        // 发送数据重复发送
        const val REPEAT = 1

        // 按摩椅信息包1
        const val DEV_STATE_1 = 2

        // 按摩椅信息包2
        const val DEV_STATE_2 = 3

        /**
         * The list is held in the companion, so it is shared by the single instance and read by
         * the handler.
         */
        private val dataListeners = ArrayList<DevDataListener>()

        /**
         * The constructor is private, so this lazily created instance is the only one.
         * SYNCHRONIZED ensures concurrent first accesses create it just once.
         */
        val INSTANCE: BleTransferController by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { BleTransferController() }

        /**
         * The no-argument Handler binds to the Looper of the thread that first touches the
         * companion object. Resends and listener calls run on that thread.
         */
        private val mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    REPEAT -> {
                        // obj holds command+addition as queued by repeat(). The first two
                        // characters are the command and the rest is the addition.
                        val s: String = msg.obj as String
                        INSTANCE.writeData(s.substring(0, 2), s.substring(2), true)
                    }

                    DEV_STATE_1 -> for (l in dataListeners) {
                        // Each listener's exception is swallowed, so one failing listener does not
                        // stop the others from being called.
                        try {
                            l.onDevState1Reply()
                        } catch (e: Exception) {
                        }

                    }

                    DEV_STATE_2 -> for (l in dataListeners) {
                        try {
                            l.onDevState2Reply()
                        } catch (e: Exception) {
                        }

                    }
                }
            }
        }
    }
}
