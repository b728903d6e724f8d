/*
 * Reassembles BLE notification chunks into framed hex text, decodes each frame and pushes the
 * results to registered listeners. mergeDataAndDecode collects chunks in totalData, and encode
 * turns a finished frame into bytes and reads its length byte. Long frames are decrypted, split
 * into records by parse, and applied by setValue to the shared beans before listeners are
 * notified. Short frames carry firmware-update status codes. Chunks must be fed in arrival order,
 * since the single shared buffer has no per-device separation.
 */
package com.cylezo.t10blelibrary.protocol

import android.text.TextUtils
import com.clj.fastble.utils.HexUtil
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.utils.AESUtils
import com.cylezo.t10blelibrary.BleUtils
import com.cylezo.t10blelibrary.bean.T10EAirPressureBean
import com.cylezo.t10blelibrary.bean.T10EDeviceInfoBean
import com.cylezo.t10blelibrary.bean.T10ELeaveBedDataBean
import java.nio.charset.Charset
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.experimental.and

object T10EProtocol {

    /**
     * Hex text of the frame being assembled; encode empties it first, so a buffered frame is
     * decoded only once.
     */
    private var totalData = ""

    /**
     * Every method has an empty default body, so an implementer overrides only the events it
     * needs.
     */
    interface OnCmdResultCallBack {

        /**
         * 发送命令成功回调
         */
        fun onSendCmdSuccess(isSuccess: Boolean) {}

        /**
         * 设备资料
         */
        fun onDeviceInfoCallBack(t10EDeviceInfoBean: T10EDeviceInfoBean) {}

        /**
         * 气压回调
         */
        fun onAirPressureCallBack(t10EAirPressureBean: T10EAirPressureBean) {}

        /**
         * 离床状态回调
         */
        fun onStateOfBedCallBack(t10ELeaveBedDataBean: T10ELeaveBedDataBean) {}

        //开始调试
        fun onStartAdjustCallBack(t10EDeviceInfo:T10EDeviceInfoBean) {}

        //自动调试完成
        fun onFinishAdjustCallBack() {}

        //自动调试进度回传
        fun onAdjustProgressCallBack(mode:Int,progress:Int) {}

        //数据写成功
        fun onFirmwareUpdateSuccess(){}

        //固件升级结果 0为失败，1为成功
        fun onFirmwareUpdateCompleted(state:Int) {}
    }

    /**
     * Set by record 0x2F, then copied into t10EDeviceInfo.binNum and into the summary bean sent
     * after every record.
     */
    var mcuNum = 0

    /**
     * 固件版本
     */
    var version = "30.14.13"

    /**
     * These beans are updated in place and passed to listeners as the same instances, so a kept
     * reference reflects later records.
     */
    var t10EDeviceInfo = T10EDeviceInfoBean()
    var t10EAirPressureBean = T10EAirPressureBean()

    var t10ELeaveBedDataBean = T10ELeaveBedDataBean()


    /**
     * A 20-byte chunk may be incomplete: one whose hex begins with "aa" starts a new frame and
     * flushes any pending one, and any other is appended. A shorter chunk ends the frame and
     * decodes it at once. Example: chunks of 20, 20 and 7 bytes give one 47-byte frame decoded on
     * the third chunk. Chunks longer than 20 bytes are dropped.
     */
    fun mergeDataAndDecode(bytes: ByteArray) {
        val data = BleUtils.bytesToHexString(bytes)
        if (bytes.size == 20) { //满足条件的回包 20个字节  開始位到结束位 进行拼装解析数据
            if (data.startsWith("aa")) { //開始位 如果totalData 还有数据的话 就将计算出来 重新给值
                if (totalData.isNotEmpty()) {
                    // The flush must come before the assignment, because encode clears totalData
                    // and would wipe the new chunk.
                    encode(totalData)
                    totalData = data
                } else {
                    totalData = data
                }
            } else {
                totalData += data
            }
        } else if (bytes.size < 20) {
            if (data.startsWith("aa")) {
                totalData=""
                totalData = data
            } else {
                totalData += data
            }
            encode(totalData)
        }
    }

    /**
     * Byte 2 is the frame's total length, masked to 0..255. Above 0x10 the payload starts at byte
     * 3 and spans totalLen - 5 bytes, capped at data.size - 5 when fewer bytes arrived. Example:
     * totalLen 37 with 40 bytes received copies bytes 3..34. With only 30 received, 27 < 32, so 25
     * bytes are copied. Any exception from bad hex, a short array or decryption is caught and
     * printed.
     */
    private fun encode(responseHex: String) {
        totalData=""
        try {
            val data = HexUtil.hexStringToBytes(responseHex)
            val totalLen: Int = data[2].toInt() and 0xFF //总数据长度
            if (totalLen > 0x10) { //超过0x10 说明有可能是加密包
                val dateLen = data.size - 4 - 1 //实际的数据长度
                var afterLen = totalLen - 5 //计算长度位置上面给的数据长度是全部的长度
                //校驗實際长度和给的长度 如果实际长度小 说明给的长度有问题 可能有数据没有发过去
                if (data.size - 3 < afterLen) {
                    afterLen = dateLen
                }
                val afterByte = ByteArray(afterLen)
                System.arraycopy(data, 3, afterByte, 0, afterByte.size)
                val decode = AESUtils.Decrypt2(
                    BleUtils.bytesToHexString(afterByte),
                    "AES_KEY_16_BYTES"
                )
                parse(decode)
            } else {
                myLog(HexUtil.formatHexString(data, true))
                // Byte 3 of a short frame is the firmware status: 1 asks for the next packet, 2
                // reports success, 3 reports failure, and other values notify no one.
                val firmwareResultCode=data[3]
                if (firmwareResultCode.toInt() ==0x01)//继续下一包
                {
                    myLog("继续写下一包")
                    onCmdResultCallBacks.forEach{
                        it.onFirmwareUpdateSuccess()
                    }
                }else if (firmwareResultCode.toInt()==0x02)//固件升级结束
                {
                    onCmdResultCallBacks.forEach{
                        it.onFirmwareUpdateCompleted(1)
                    }
                }else if (firmwareResultCode.toInt()==0x03) //固件升级失败
                {
                    onCmdResultCallBacks.forEach{
                        it.onFirmwareUpdateCompleted(0)
                    }
                }
                BleUtils.bytesToHexString(data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 解析数据
     */
    private fun parse(decode: String) {
        // Skips byte 0 and reads length-prefixed records. The byte at i is a length L, and the
        // record is the next L-1 bytes. Example: bytes [x, 03, 0F, 01] give num 2 and value [0F,
        // 01], then i moves to 4. Parsing stops at a length of 1 or less, or when the record would
        // reach past the last byte.
        if (TextUtils.isEmpty(decode)) {
            return
        }
        val data = toByteArray(decode)
        var i = 1
        var num = 0
        while (i < data.size) {
            // The mask keeps the byte signed, so a length of 0x80 or more becomes negative and
            // stops parsing. For example, 0x85 gives -124.
            num = (data[i] and 0xFF.toByte()).toInt() - 1
            if (num <= 0) {
                break
            }
            val value = ByteArray(num)
            if (i + num >= data.size) {
                break
            }
            if (num == 0) {
                break
            }
            System.arraycopy(data, i + 1, value, 0, num)
            setValue(value, num)
            i += num + 1
        }
    }

    /**
     * Iteration works on a snapshot, so a listener may add or remove listeners inside a callback
     * without ConcurrentModificationException.
     */
    private val onCmdResultCallBacks = CopyOnWriteArrayList<OnCmdResultCallBack>()

    /**
     * 设置参数
     *
     * @param value
     * @param num
     */
    private fun setValue(value: ByteArray, num: Int) {
        // Dispatches on the record ID in value[0]. Whatever the ID, even an unknown one, each
        // listener then also gets a fresh bean holding only version and mcuNum.
        if (value.isEmpty()) {
            return
        }
        when (value[0]) {
            0x0f.toByte() -> { //命令ID回包
                onCmdResultCallBacks.forEach {
                    // Reports true only when the result byte is exactly 1.
                    it.onSendCmdSuccess(value[1].toInt()== 1)
                }
                myLog("发送指令回包：" + value[1].toInt())
            }
            0x17.toByte() -> { //目标气压上限
                // Target limits are read unsigned and clamped to 15..100 for both sides and
                // 10..120 for loin. Example: a raw 0xC8 (200) becomes 100, and 5 becomes 15.
                t10EAirPressureBean.targetLeftBothMaxPressure= if ((value[1].toInt() and 0xff) >=100) 100 else if((value[1].toInt() and 0xff)<=0x0f) 0x0f else value[1].toInt() and 0xff
                t10EAirPressureBean.targetRightBothMaxPressure= if ((value[2].toInt() and 0xff) >= 100) 100 else if((value[2].toInt() and 0xff)<=0x0f) 0x0f else (value[2].toInt() and 0xff)
                t10EAirPressureBean.targetLeftLoinMaxPressure=if ((value[3].toInt() and 0xff) >=0x78) 0x78 else if((value[3].toInt() and 0xff)<=0x0a) 0x0a else value[3].toInt() and 0xff
                t10EAirPressureBean.targetRightLoinMaxPressure=if ((value[4].toInt() and 0xff) >= 0x78) 0x78 else if((value[4].toInt() and 0xff)<=0x0a) 0x0a else (value[4].toInt() and 0xff)
                onCmdResultCallBacks.forEach {
                    it.onAirPressureCallBack(t10EAirPressureBean)
                }
            }
            0x20.toByte() -> {
                myLog("心率：" + value[1].toInt())
            }
            0x23.toByte() -> {
                // Applies the same clamps as record 0x17, but to the current maximum pressures
                // instead of the targets.
                t10EAirPressureBean.leftBothMaxPressure= if ((value[1].toInt() and 0xff) >=100) 100 else if((value[1].toInt() and 0xff)<=0x0f) 0x0f else value[1].toInt() and 0xff
                t10EAirPressureBean.rightBothMaxPressure= if ((value[2].toInt() and 0xff) >= 100) 100 else if((value[2].toInt() and 0xff)<=0x0f) 0x0f else (value[2].toInt() and 0xff)
                t10EAirPressureBean.leftLoinMaxPressure=if ((value[3].toInt() and 0xff) >=0x78) 0x78 else if((value[3].toInt() and 0xff)<=0x0a) 0x0a else value[3].toInt() and 0xff
                t10EAirPressureBean.rightLoinMaxPressure=if ((value[4].toInt() and 0xff) >= 0x78) 0x78 else if((value[4].toInt() and 0xff)<=0x0a) 0x0a else (value[4].toInt() and 0xff)
                onCmdResultCallBacks.forEach {
                    it.onAirPressureCallBack(t10EAirPressureBean)
                }
            }
            0x37.toByte() -> {
                // States are stored as signed raw bytes without masking.
                t10ELeaveBedDataBean.leftLeaveBedState=value[1].toInt()
                t10ELeaveBedDataBean.leftBodyMoveState=value[2].toInt()
                t10ELeaveBedDataBean.rightLeaveBedState=value[3].toInt()
                t10ELeaveBedDataBean.rightBodyMoveState=value[4].toInt()
                onCmdResultCallBacks.forEach {
                    it.onStateOfBedCallBack(t10ELeaveBedDataBean)
                }
            }
            0x14.toByte() -> {
                // The version text is every byte after the ID, so its length is num - 1. It is
                // decoded as UTF-8 and stored in both version and t10EDeviceInfo.
                val versionLen = num - 1
                val versionByte = ByteArray(versionLen)
                myLog("num：$versionLen")
                myLog(HexUtil.formatHexString(value, true))
                System.arraycopy(value, 1, versionByte, 0, versionByte.size)
                myLog(HexUtil.formatHexString(versionByte, true))
                val charset = Charset.forName("UTF-8")
                version = String(versionByte, charset)
                myLog("版本号：$version")
                t10EDeviceInfo.mcuVersion=version
                onCmdResultCallBacks.forEach {
                    it.onDeviceInfoCallBack(t10EDeviceInfo)
                }
            }
            0x2F.toByte() -> {
                mcuNum = value[1].toInt()
                myLog("需要升级的程序包：$mcuNum")
                t10EDeviceInfo.binNum=mcuNum
                onCmdResultCallBacks.forEach {
                    it.onDeviceInfoCallBack(t10EDeviceInfo)
                }
            }
            0x41.toByte() -> {
                // A record of 10 or more bytes takes the mode from value[1] and progress from
                // value[9]. A 14-byte record adds value[12]: 1 signals start, and anything else
                // signals finish. Example: num 14 with value[12] = 0 calls onFinishAdjustCallBack.
                // Shorter records take progress from value[6] instead.
                if (num>=10) //自动调试回包
                {
                    val leave=value[1]
                    val finish=value[9]
                    t10EDeviceInfo.leftAdjustModel=value[1].toInt()
                    t10EDeviceInfo.rightAdjustModel=value[2].toInt()
                    t10EDeviceInfo.leftSmartModel=value[3].toInt()
                    t10EDeviceInfo.rightSmartModel=value[4].toInt()
                    onCmdResultCallBacks.forEach {
                        it.onDeviceInfoCallBack(t10EDeviceInfo)
                        it.onAdjustProgressCallBack(leave.toInt(),finish.toInt())
                    }
                    if (num==14)
                    {
                        if (value[12].toInt()==0x01)
                        {
                            onCmdResultCallBacks.forEach {
                                it.onStartAdjustCallBack(t10EDeviceInfo)
                            }
                        }else{
                            onCmdResultCallBacks.forEach {
                                it.onFinishAdjustCallBack()
                            }
                        }
                    }
                }else{
                    val leave=value[1]
                    val finish=value[6]
                    onCmdResultCallBacks.forEach {
                        it.onAdjustProgressCallBack(leave.toInt(),finish.toInt())
                    }
                }
            }
        }

        // This summary goes out after every record, so listeners get onDeviceInfoCallBack more
        // than once for some records.
        onCmdResultCallBacks.forEach {
            it.onDeviceInfoCallBack(
                T10EDeviceInfoBean(
                    mcuVersion = version,
                    binNum = mcuNum
                )
            )
        }
    }

    /**
     * Converts two hex characters per byte, high nibble first. Example: "0f1a" gives [0x0F, 0x1A],
     * and an odd trailing character is ignored. Null or empty input throws
     * IllegalArgumentException.
     */
    private fun toByteArray(hexString: String?): ByteArray {
        require(!hexString.isNullOrEmpty()) { "this hexString must not be empty" }
        var hexString: String? = hexString
        hexString = hexString!!.lowercase()
        val byteArray = ByteArray(hexString.length / 2)
        var k = 0
        var i = 0
        while (i < byteArray.size) { //因为是16进制，最多只会占4位，转换成字节需要两个16进制的字符，高位在先
            val high =
                Character.digit(hexString[k], 16) and 0xff
            val low =
                Character.digit(hexString[k + 1], 16) and 0xff
            byteArray[i] = (high shl 4 or low).toByte()
            i++
            k += 2
        }
        return byteArray
    }

    /**
     * Membership is checked with equals, so the same listener is never registered twice.
     */
    fun addOnCmdResultCallBack(onCmdResultCallBack: OnCmdResultCallBack) {
        if (!onCmdResultCallBacks.contains(onCmdResultCallBack)) {
            onCmdResultCallBacks.add(onCmdResultCallBack)
        }
    }

    /**
     * Removing a listener that was never registered does nothing.
     */
    fun removeOnCmdResultCallBack(onCmdResultCallBack: OnCmdResultCallBack) {
        if (onCmdResultCallBacks.contains(onCmdResultCallBack)) {
            onCmdResultCallBacks.remove(onCmdResultCallBack)
        }
    }
}
