/*
 * Builds command frames for a device as byte arrays. Each public command method assembles a
 * hex-string plaintext (a count byte, a length byte, a function code, then the payload), encrypts
 * it with AESUtils and passes the resulting hex string to buildCmd. buildCmd wraps any body in a
 * 0xAA 0x10 header, a total-length byte and a 2-byte CRC16 trailer. For firmware updates,
 * openUpdateCmd reads the file through calculateUpdateFile, which stores the raw bytes in
 * firmwareData. subPackage splits data into offset-prefixed frames that are framed but not
 * encrypted. firmwareData is the only shared state and is filled only by openUpdateCmd, so
 * anything reading it must run after that call.
 */
package com.cylezo.t10blelibrary.cmd

import android.text.TextUtils
import com.clj.fastble.utils.HexUtil
import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.utils.AESUtils
import com.cylezo.t10blelibrary.BleComUtils
import com.cylezo.t10blelibrary.BleUtils
import com.cylezo.t10blelibrary.CRC16Utils
import java.io.File
import java.nio.charset.Charset

object T10EBleCmdUtils {
    /**
     * Raw bytes of the last firmware file read by calculateUpdateFile; null until openUpdateCmd
     * runs or if reading throws.
     */
    var firmwareData:ByteArray? = null
    /**
     * 发送时间格式：
     *
     *
     * 0xAA 0X10 总字节数 功能码12 时间戳
     */
    fun sendTimeCmd(): ByteArray {
        //获得当前时间
        val time = (System.currentTimeMillis()/1000).toInt()
        // Seconds since the epoch, truncated to Int and written as 8 hex digits, which makes 4
        // payload bytes.
        val timeStr = "%08x".format(time)
        // Inner length is the payload bytes plus 2, for this length byte and the function code: 4
        // + 2 gives "06".
        var temp = "%02x".format(timeStr.length / 2 + 2)
        temp = temp + "12" + timeStr
        //有效字节数
        val efficient = "%02x".format(temp.length/2+1)
        temp = efficient + temp
        //加密
        myLog(temp)

        myLog("加密前："+HexUtil.formatHexString(HexUtil.hexStringToBytes(temp), true).uppercase())
        // If encryption throws, the trace is printed and encode is null, so the encode!! below
        // throws NullPointerException instead of returning a frame.
        val encode = try {
            val encode = AESUtils.Encrypt(temp, "AES_KEY_16_BYTES")
            myLog("加密后："+HexUtil.formatHexString(HexUtil.hexStringToBytes(encode), true).uppercase())
            encode
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return buildCmd(encode!!)
    }

    /**
     * 发送userId命令
     *
     * 0xAA 0X10 总字节数 功能码13 userId
     */
    fun sendUserIdCmd(userId: Int = 0): ByteArray {
        // Twelve hex digits make 6 payload bytes, so the inner length is "08" and the count is
        // "09".
        var temp = "%012x".format(userId)
        println(temp)
        var data = "%02x".format(temp.length / 2 + 2)
        data = data + "13" + temp
        //有效字节数
        val efficient = "%02x".format(data.length/2+1)
        data = efficient + data
        //加密
        myLog("加密前："+HexUtil.formatHexString(HexUtil.hexStringToBytes(data), true).uppercase())
        val encode = try {
            val encode = AESUtils.Encrypt(data, "AES_KEY_16_BYTES")
            myLog("加密后："+HexUtil.formatHexString(HexUtil.hexStringToBytes(encode), true).uppercase())
            encode
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        return buildCmd(encode!!)
    }

    /**
     * 发送气压控制命令：
     *
     *
     * 0xAA 0X10 总字节数 功能码：0x17 气压值
     */
    fun sendAirInflationCmd(config: IntArray): ByteArray {
        // config must hold at least four values; only indices 0 to 3 are sent, and any others are
        // only logged.
        for (i in config) {
            myLog("气压：$i")
        }
        val a = BleComUtils.intToByteArray(config[0], 1)
        val b = BleComUtils.intToByteArray(config[1], 1)
        val c = BleComUtils.intToByteArray(config[2], 1)
        val d = BleComUtils.intToByteArray(config[3], 1)

        val aStr = BleUtils.bytesToHexString(a)
        val bStr = BleUtils.bytesToHexString(b)
        val cStr = BleUtils.bytesToHexString(c)
        val dStr = BleUtils.bytesToHexString(d)

        var temp = aStr + bStr + cStr + dStr
        // With one byte per pressure value, the payload is 4 bytes, so this prefix is "06" + "17"
        // and the count becomes "07".
        temp = "%02x".format(temp.length / 2+2) + "17" + temp
        //有效字节数
        val efficient = "%02x".format(temp.length/2+1)
        temp = efficient + temp
        //数据加密
        var encode: String? = null
        try {
            encode = AESUtils.Encrypt(temp, "AES_KEY_16_BYTES")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        println("encode:$encode")
        return buildCmd(encode!!)
    }

    /**
     * 设置调节模式：
     * 调整命令：0x36
     *
     * 0xAA 0X10 总字节数 0x36 调节状态（左右侧与调节模式各占1个字节）
     */
    fun setAdjustMode(leftOrRight: Int, mode: Int): ByteArray {

        // Each argument is written as two hex digits, so values from 0 to 255 keep the fixed
        // layout: 2 payload bytes, inner length "04", count "05".
        val leftOrRightStr = "%02x".format(leftOrRight)

        val modeStr = "%02x".format(mode)


        var temp = leftOrRightStr + modeStr

        temp = "%02x".format(temp.length / 2+2) + "36" + temp
        //有效字节数
        val efficient = "%02x".format(temp.length/2+1)
        temp = efficient + temp
        //数据加密
        var encode: String? = null
        try {
            encode = AESUtils.Encrypt(temp, "AES_KEY_16_BYTES")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return buildCmd(encode!!)
    }

    /**
     * 设置联动调节模式：
     * 调整命令：0x42
     *
     * 0xAA 0X10 总字节数 0x42 调节状态（左右侧与调节模式各占1个字节）
     */
    fun setSmartAdjustMode(leftOrRight: Int, mode: Int): ByteArray {

        // Same layout as setAdjustMode, but with function code 0x42 instead of 0x36.
        val leftOrRightStr = "%02x".format(leftOrRight)

        val modeStr = "%02x".format(mode)


        var temp = leftOrRightStr + modeStr

        temp = "%02x".format(temp.length / 2+2) + "42" + temp
        //有效字节数
        val efficient = "%02x".format(temp.length/2+1)
        temp = efficient + temp
        myLog("智能模式设置：$temp")
        //数据加密
        var encode: String? = null
        try {
            encode = AESUtils.Encrypt(temp, "AES_KEY_16_BYTES")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return buildCmd(encode!!)
    }

    /**
     * 快速智能调节：
     * 调整命令：0x43
     *
     * 0xAA 0X10 总字节数 0x43 调节模式（1个字节）
     */
    fun quickSmartAdjust(mode: Int): ByteArray {

        // A single mode byte gives an inner length of "03" and a count of "04".
        val modeStr = "%02x".format(mode)


        var temp =  modeStr

        temp = "%02x".format(temp.length / 2+2) + "43" + temp
        //有效字节数
        val efficient = "%02x".format(temp.length/2+1)
        temp = efficient + temp
        myLog("快速智能调节设置：$temp")
        //数据加密
        var encode: String? = null
        try {
            encode = AESUtils.Encrypt(temp, "AES_KEY_16_BYTES")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return buildCmd(encode!!)
    }

    /**
     * 打开更新至升级模式：
     * 0xAA 0X10 总字节数 0X28 软件版本（以0结尾） CHECKSUM（1 字节） 文件大小（4 字节）
     */
    fun openUpdateCmd(version: String, fileUrl: String): ByteArray {
        //版本号字节流，末尾补0
        val softWareArray = version.toByteArray(Charset.defaultCharset())
        // One extra slot holds the 0 terminator that the device expects after the version text.
        val tempSoftArray = ByteArray(softWareArray.size + 1)
        for (i in tempSoftArray.indices) {
            if (i < softWareArray.size) {
                tempSoftArray[i] = softWareArray[i]
            } else {
                tempSoftArray[i] = 0
            }
        }
        val softAndAbout = HexUtil.formatHexString(tempSoftArray)
        // 文件大小以及校验值（4+1）字节流
        val filesAbout = calculateUpdateFile(fileUrl)


        // The payload is the version bytes, then the checksum byte, then the size as 4 bytes. For
        // version "1.2": 4 + 1 + 4 = 9 bytes, so the inner length is "0b" and the count is "0c".
        var temp = softAndAbout + "%02x".format(filesAbout[1]) + "%08x".format(filesAbout[0])
        temp = "%02x".format(temp.length / 2+2) + "28" + temp
        //有效字节数
        val efficient = "%02x".format(temp.length/2+1)
        temp = efficient + temp
        //加密
        myLog("加密前："+HexUtil.formatHexString(HexUtil.hexStringToBytes(temp), true))
        val encode: String? = try {
            AESUtils.Encrypt(temp, "AES_KEY_16_BYTES")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        myLog("打开固件升级模式")
        return buildCmd(encode!!)
    }

    /**
     * @param path
     * @return int[]{fileSize, checkSum}
     */
    private fun calculateUpdateFile(path: String): IntArray {
        val temp = IntArray(2)

        // Side effect: this overwrites firmwareData with the new file's bytes.
        firmwareData = null
        myLog("filePath："+path)
        val file = File(path)
        // The whole file is held in memory; if the file cannot be read, readBytes throws and
        // openUpdateCmd fails.
        firmwareData = file.readBytes()

        myLog("encodeHexStr:"+(HexUtil.encodeHexStr(firmwareData).length / 2))
        val sumAll = BleComUtils.newCheckSum(firmwareData)
        myLog("checkSum:"+(sumAll.toInt() and 0xff))
        // Half the hex length equals the byte count of the file.
        temp[0] = HexUtil.encodeHexStr(firmwareData).length / 2
        // Only the low 8 bits of the checksum are kept, to fit the one checksum byte in the frame.
        temp[1] = sumAll.toInt() and 0xff
        subPackage(firmwareData!!)
        return temp
    }

    /**
     * 将data 按200字节分包
     * @param data 数据体
     */
    fun subPackage(data: ByteArray): ArrayList<ByteArray> {
        val list = ArrayList<ByteArray>()
        if (data.isNotEmpty()) {
            var index = 0
            var temp = 0
            //每包的字节数
            val packageSize = 200
            // Emits full 200-byte chunks while at least 200 bytes remain. For 450 bytes, chunks
            // start at offsets 0 and 200, and the tail of 50 bytes starts at 400.
            while (data.size - index * packageSize >= packageSize) {
                val tempArray = ByteArray(200)
                temp = index * packageSize
                System.arraycopy(data, temp, tempArray, 0, tempArray.size)
                //转换字符串
                var str = HexUtil.formatHexString(tempArray)
                //加上偏移量
                str = "%08x".format(temp) + str
                // Chunks go through buildCmd without encryption: a 4-byte offset plus 200 data
                // bytes is 204, giving a 209-byte frame.
                list.add(buildCmd(str, index))
                index++
            }
            //剩余数据的偏移量
            temp = index * packageSize
            // When the size is a multiple of 200, remain is 0 and the last frame carries only the
            // offset, for example 0x00000190 for 400 bytes.
            val remain = data.size - temp
            val remainArray = ByteArray(remain)
            System.arraycopy(data, temp, remainArray, 0, remainArray.size)
            //转换字符串
            var str = HexUtil.formatHexString(remainArray)
            //加上偏移量
            str = "%08x".format(temp) + str
            // The tail frame uses the default index 0; index only affects logging in buildCmd.
            list.add(buildCmd(str))
            myLog("packages:"+list.size)
        }
        return list
    }


    /**
     * 查看设备
     * 0xAA 0X10 总字节数 功能码35 00
     */
    fun sendQueryDevice(): ByteArray {
        // The payload is the single byte 00, so the plaintext is "03" + "35" + "00" with count
        // "04".
        var temp = "%02x".format(0)
        temp = "%02x".format(temp.length / 2+2) + "35" + temp
        //有效字节数
        val efficient = "%02x".format(temp.length/2+1)
        temp = efficient + temp
        //加密
        var encode: String? = null
        try {
            encode = AESUtils.Encrypt(temp, "AES_KEY_16_BYTES")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return buildCmd(encode!!)
    }

    /**
     * 构造一帧：
     * 这里只是对加密数据的构造
     *
     * @param encode 加密后的字符串
     * @param index 包序号
     */
    private fun buildCmd(encode: String, index: Int = 0): ByteArray {
        var encode = encode
        var data: ByteArray? = null
        // 需要根据数据长度的奇偶来处理
        if (encode.length % 2 == 0) {
            toByteArray(encode)
            data = HexUtil.hexStringToBytes(encode)
        } else {
            encode = "0$encode"
            data = toByteArray(encode)
        }


        // 需要根据数据的长度来计算处理
        var bs: ByteArray? = null

        //比正文多2个字节的帧头，1个字节的长度，2个字节的CRC
        bs = ByteArray(data!!.size + 5)


        // The frame is: header AA 10, total-length byte, body, then 2 CRC bytes, which stay zero
        // until filled below.
        bs[0] = 0xAA.toByte()
        bs[1] = 0x10.toByte()
        val size = bs.size
        // The total frame length is body + 5, stored in one byte. A 16-byte body gives 21, which
        // is 0x15, so frames must stay at or under 255 bytes.
        val temp = "%02x".format(size)
        bs[2] = toByteArray(temp)[0]

        for (j in data.indices) {
            bs[j + 3] = data[j]
        }

        val hexString = HexUtil.formatHexString(bs!!, true)
        if (index == 197){
            println("formatHexString:$hexString")
        }
        // The CRC is taken over the space-separated hex of the whole frame, including the two CRC
        // bytes, which are still zero at this point.
        val crc = CRC16Utils.getCRC(hexString.split(" "))
        val tempCRc = StringBuffer()
        // Left-pads the CRC to four hex digits, so that it converts to exactly 2 bytes.
        val n = 4 - crc.length
        for (i in 0 until n) {
            tempCRc.append("0")
        }
        tempCRc.append(crc)
        data = toByteArray(tempCRc.toString())

        // The first CRC byte goes last. For CRC "1A2B", the frame ends 2B 1A.
        bs[bs.size - 1] = data[0]
        if (data.size == 2) {
            bs[bs.size - 2] = data[1]
        }
        return bs
    }


    /**
     * 将hex字符串转换成字节数组
     * @param hexString
     */
    private fun toByteArray(hexString: String): ByteArray {
        // Empty input is rejected, since there would be no byte to return.
        if (TextUtils.isEmpty(hexString)) {
            throw IllegalArgumentException("this hexString must not be empty")
        }


        var hexString = hexString
        hexString = hexString.lowercase()
        // Uses length / 2, so a trailing odd digit is ignored. buildCmd pads odd strings before
        // calling this.
        val byteArray = ByteArray(hexString.length / 2)
        var k = 0
        for (i in byteArray.indices) {
            val high = Character.digit(hexString[k], 16)
            val low = Character.digit(hexString[k + 1], 16)
            // Kotlin infix calls are left-associative, so this evaluates as ((high shl 4) or low)
            // and 0xFF.
            byteArray[i] = (high shl 4 or low and 0xFF).toByte()
            k += 2
        }
        return byteArray
    }


}
