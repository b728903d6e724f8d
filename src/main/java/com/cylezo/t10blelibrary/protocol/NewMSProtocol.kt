/*
 * Reassembles Bluetooth notification chunks into frames, decrypts each frame with AES, and splits
 * the plaintext into length-prefixed records that update cached left and right sensor values or
 * trigger Wi-Fi and device-type callbacks. A chunk whose hex starts with "aa" begins a new frame,
 * so the previously buffered frame is decoded only when the next one arrives, and the latest frame
 * stays in totalData until then. After each decoded frame, parse sends a snapshot of the cached
 * heart, breath and Wi-Fi values to every command listener. The listener lists are copy-on-write,
 * so registering or removing during a callback does not disturb the loop in progress.
 */
package com.cylezo.t10blelibrary.protocol

import android.text.TextUtils
import android.util.Log

import com.clj.fastble.utils.HexUtil
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.utils.AESUtils
import com.cylezo.t10blelibrary.BleUtils
import com.cylezo.t10blelibrary.Interface.OnCmdResponseListener
import com.cylezo.t10blelibrary.Interface.OnConfigWifiListener
import com.cylezo.t10blelibrary.Interface.OnSendCmdResultListener
import com.cylezo.t10blelibrary.bean.T10RealTimeDataBean

import java.util.concurrent.CopyOnWriteArrayList

object NewMSProtocol {
    private const val TAG = "NewMSProtocol"
    private val onCmdResponseListeners: CopyOnWriteArrayList<OnCmdResponseListener> = CopyOnWriteArrayList()
    private val onConfigWifiListeners: CopyOnWriteArrayList<OnConfigWifiListener> = CopyOnWriteArrayList()
    private val onSendCmdResultListeners: CopyOnWriteArrayList<OnSendCmdResultListener> = CopyOnWriteArrayList()

    private var lHeart: Int = 0
    private var lBreath: Int = 0
    private var lSnore: Int = 0
    private var lMinBodyState: Int = 0
    private var lSecBodyState: Int = 0

    private var rHeart: Int = 0
    private var rBreath: Int = 0
    private var rSnore: Int = 0
    private var rMinBodyState: Int = 0
    private var rSecBodyState: Int = 0

    private var lBodyValue: Int = 0
    private var rBodyValue: Int = 0
    private var totalData = ""

    private var wifiState = 0 // wifi的状态

    fun mergeDataAndDecode(byteArray: ByteArray) {
        val hexData = BleUtils.bytesToHexString(byteArray)
        myLog("蓝牙接收：", hexData)
        if (hexData.startsWith("aa")) {
            if (!TextUtils.isEmpty(totalData)) {
                var decryptData: String
                try {
                    val bytes = HexUtil.hexStringToBytes(totalData)
                    // Byte 2 of the frame minus 5 gives the encrypted payload size, which is
                    // copied from offset 3; for example 0x15 (21) copies 16 bytes. Any exception
                    // here, including from decryption, yields an empty string, which parse
                    // ignores.
                    var length = (bytes[2].toInt() and 0xFF) - 5
                    if (bytes.size < length) {
                        length = bytes.size - 5
                    }
                    val bytesData = ByteArray(length)
                    System.arraycopy(bytes, 3, bytesData, 0, length)
                    decryptData = AESUtils.Decrypt2(BleUtils.bytesToHexString(bytesData), AESUtils.AES_KEY)
                } catch (e: Exception) {
                    e.printStackTrace()
                    decryptData = ""
                }
                parse(decryptData)
                myLog("蓝牙接收解密：", decryptData)
            }
            // The new chunk replaces the buffer, so the frame just decoded is discarded and later
            // chunks without the "aa" prefix are appended to this one.
            totalData = hexData
        } else {
            totalData += hexData
        }
    }

    private fun parse(data: String) {
        if (TextUtils.isEmpty(data)) {
            return
        }

        val dataArray = toByteArray(data)
        // Byte 0 is skipped. Each record is a length byte L followed by L-1 bytes, which include
        // the type tag. For example, with bytes [x, 4, 0x14, 0x02, 0x00], len is 3, so [0x14,
        // 0x02, 0x00] goes to setValue and i moves from 1 to 5.
        var i = 1
        while (i < dataArray.size) {
            val len = dataArray[i] - 1
            if (len <= 0) {
                return
            }

            val bytes = ByteArray(len)

            // A record that would run past the end stops parsing. Records already applied keep
            // their effect, but the return also skips the listener snapshot below.
            if (i + len >= dataArray.size) {
                return
            }
            if (len == 0) {
                return
            }

            System.arraycopy(dataArray, i + 1, bytes, 0, bytes.size)

            setValue(bytes)

            i += 1 + bytes.size
        }
        // Values come from the cached fields, so a frame without a type-32 record resends earlier
        // readings. The bean receives 0 in its other numeric slots.
        for (listener in onCmdResponseListeners) {
            listener.onHeartPackageResponse(T10RealTimeDataBean(
                lHeart.toString(),
                lBreath.toString(),
                0,
                0,
                rHeart.toString(),
                rBreath.toString(),
                0,
                0,
                wifiState
            ))
        }
    }

    private fun setValue(value: ByteArray) {
        if (value.isEmpty()) {
            return
        }

        // Byte 0 is the record type. Later bytes are read as signed Kotlin Bytes, so values above
        // 127 come out negative.
        val target = value[0]
        if (target == 32.toByte() && value.size < 6) {
            myLog("设备上报数据异常")
        } else if (target == 32.toByte()) {//心跳包
            lHeart = value[1].toInt()
            lBreath = value[2].toInt()
            lSnore = value[3].toInt()
            lMinBodyState = value[4].toInt()
            lSecBodyState = value[5].toInt()
            // Right-side readings sit at offsets 26–30. Shorter records update only the left side,
            // and the right fields keep their previous values.
            if (value.size >= 31) {
                rHeart = value[26].toInt()
                rBreath = value[27].toInt()
                rSnore = value[28].toInt()
                rMinBodyState = value[29].toInt()
                rSecBodyState = value[30].toInt()

            } else {
                myLog("设备上报数据异常")
            }
        } else if (target == 20.toByte()) {//版本号
            Log.e(TAG, "主控板版本号:" + value[1])
        } else if (target == 15.toByte()) {//发送wifi
            Log.e(TAG, "发送wifi指令：" + value[1])
            for (listener in onConfigWifiListeners) {
                // Value 0x01 at byte 1 is reported as true to both the Wi-Fi listeners and the
                // send-result listeners.
                listener.onConfigWifiResult(value[1] == 0x01.toByte())
            }
            for (listener in onSendCmdResultListeners) {
                listener.onSendCmdResult(value[1] == 0x01.toByte())
            }
        } else if (target == 34.toByte()) {//发送wifi结果
            // The cached state is also carried in every later heartbeat snapshot.
            wifiState = value[1].toInt()
            for (listener in onConfigWifiListeners) {
                listener.onConfigWifiResponse(wifiState)
            }
        } else if (target == 45.toByte()) {//设备类型
            val types = ArrayList<Int>()
            // Collects as many of the up-to-three bytes after the tag as the record holds. A
            // record holding only the tag gives an empty list.
            if (value.size > 3) {
                types.add(value[1].toInt())
                types.add(value[2].toInt())
                types.add(value[3].toInt())
            } else if (value.size > 2) {
                types.add(value[1].toInt())
                types.add(value[2].toInt())
            } else if (value.size > 1) {
                types.add(value[1].toInt())
            }
            for (listener in onConfigWifiListeners) {
                listener.onDeviceType(types)
            }
        }
    }

    /**
     * 设置命令返回监听
     */
    fun addOnCmdResponseListener(onCmdResponseListener: OnCmdResponseListener) {
        onCmdResponseListeners.add(onCmdResponseListener)
    }
    fun removeOnCmdResponseListener(onCmdResponseListener: OnCmdResponseListener) {
        onCmdResponseListeners.remove(onCmdResponseListener)
    }
    /**
     * 设置wifi配置的回调
     */
    fun addOnConfigWifiListener(onConfigWifiListener: OnConfigWifiListener) {
        onConfigWifiListeners.add(onConfigWifiListener)
    }
    fun removeOnConfigWifiListener(onConfigWifiListener: OnConfigWifiListener) {
        onConfigWifiListeners.remove(onConfigWifiListener)
    }
    /**
     * 发送命令结果回调
     */
    fun addOnSendCmdResultListener(onSendCmdResultListener: OnSendCmdResultListener) {
        onSendCmdResultListeners.add(onSendCmdResultListener)
    }
    fun removeOnSendCmdResultListener(onSendCmdResultListener: OnSendCmdResultListener) {
        onSendCmdResultListeners.remove(onSendCmdResultListener)
    }

    /**
     * 16进制字符串转byte数组
     */
    private fun toByteArray(hexString: String): ByteArray {
        // This throws IllegalArgumentException; parse checks for an empty string before calling
        // here.
        require(!hexString.isEmpty()) { "this hexString must not be empty" }

        val hexString = hexString.lowercase()
        // With an odd-length string, the trailing character is ignored.
        val byteArray = ByteArray(hexString.length / 2)
        var k = 0
        for (i in byteArray.indices) {
            //因为是16进制，最多只会占用4位，转换成字节需要两个16进制的字符，高位在先
            var high = Character.digit(hexString[k], 16) and 0xff
            var low = Character.digit(hexString[k + 1], 16) and 0xff
            // The high nibble is shifted four bits and ORed with the low one, so "1f" becomes 0x1F
            // (31).
            byteArray[i] = (high shl 4 or low).toByte()
            k += 2
        }

        return byteArray
    }
}
