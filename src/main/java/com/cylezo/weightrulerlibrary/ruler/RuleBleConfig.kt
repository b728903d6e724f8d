/*
 * Builds 14-byte command frames for the ruler device and parses its reply frames into keyed maps.
 * initCmd sets the start flag, the device type, the command byte and an optional one-byte payload.
 * It then stores a checksum of bytes 2 to 11 at index 12 and the end flag at index 13.
 * handlerBLEData checks a reply against the same checksum, dispatches on byte 2 and merges the
 * parsed entries under the string keys declared here.
 */
package com.cylezo.weightrulerlibrary.ruler

import android.util.Log
import java.util.HashMap

object RuleBleConfig {
    /** log tag */
    private const val TAG = "RuleBleConfig"

    /** 开始位 */
    private const val START_FLAG = 0xAC.toByte()
    /** 结束位 */
    private const val END_FLAG = 0xFF.toByte()
    /** 设备类型标识 */
    private const val DEVICE_TYPE = 0x00.toByte()
    /** 校验起始位 */
    private const val SUM_START = 2
    /** 校验截止位 */
    private const val SUM_END = 11

    /** 获取电量 */
    val GET_BATTERY_LEVEL = 0x01.toByte()
    /** 设置测量位置 */
    val SET_TEST_POSITION = 0x03.toByte()
    /** 单位 */
    val SET_UNIT = 0x05.toByte()

    // 数据传输序号
    /** 电量 */
    val BATTERY_LEVEL = 0x02.toByte()
    /** 设置测量位置状态返回 */
    val SET_POSITION_STATE = 0x04.toByte()
    /** 设置单位状态返回 */
    val SET_UNIT_STATE = 0x06.toByte()
    /** 测量结果 */
    val TEST_RESULT = 0x07.toByte()

    /** 位置未选中 */
    val POSITION_UNSELECTED = 0x00.toByte()
    /** 位置肩宽 */
    val POSITION_SHOULDER = 0x01.toByte()
    /** 位置臂长 */
    val POSITION_ARM = 0x02.toByte()
    /** 位置胸围 */
    val POSITION_CHEST = 0x03.toByte()
    /** 位置腰围 */
    val POSITION_WAIST = 0x04.toByte()
    /** 位置臀围 */
    val POSITION_HIP = 0x05.toByte()
    /** 位置大腿围 */
    val POSITION_HAM = 0x06.toByte()
    /** 位置小腿围 */
    val POSITION_SHANK = 0x07.toByte()

    /** 单位 cm */
    val UNIT_CM = 0x01.toByte()
    /** 单位 inch */
    val UNIT_INCH = 0x02.toByte()

    /** 电量返回钥匙 */
    val BATTERY = "BATTERY"
    /** 设置状态 key of keyword*/
    val POSITION_STATE = "POSITION_STATE"
    /** 单位设置状态 key of keyword*/
    val UNIT_STATE = "UNIT_STATE"
    /** 设置成功 */
    val STATE_SUCCESS = "STATE_SUCCESS"
    /** 设置失败 */
    val STATE_FAILED = "STATE_FAILED"
    /** key title*/
    val RULE_INFO = "RULE_INFO"

    /**
     *
     * 初始化指令
     */
    fun initCmd(type: Byte, testPosition: Byte, unitType: Byte): ByteArray {
        val bytes: ByteArray = ByteArray(14)
        bytes[0] = START_FLAG
        bytes[1] = DEVICE_TYPE

        // A type outside the three commands leaves bytes 2 to 11 at zero, so the frame carries
        // only the flags and a zero checksum.
        when (type) {
            GET_BATTERY_LEVEL -> {
                bytes[2] = GET_BATTERY_LEVEL
            }
            SET_TEST_POSITION -> {
                bytes[2] = SET_TEST_POSITION
                bytes[3] = 0x01
                bytes[4] = testPosition
            }
            SET_UNIT -> {
                bytes[2] = SET_UNIT
                bytes[3] = 0x01
                bytes[4] = unitType
            }
        }
        // The checksum must be written after the payload because it covers bytes 2 to 11; for
        // SET_TEST_POSITION with POSITION_ARM the sum is 3+1+2 = 6.
        bytes[12] = getByteSum(bytes, SUM_START, SUM_END)
        bytes[13] = END_FLAG

        return bytes
    }

    /** 校验 */
    private fun getByteSum(b: ByteArray, begin: Int, end: Int): Byte {
        // Sums the bytes as signed ints and keeps the low 8 bits; a frame that does not start with
        // START_FLAG always yields 0xFF instead.
        return if(b[0] == START_FLAG){
            (begin..end).sumBy { b[it].toInt() }.toByte()
        }else{
            0xFF.toByte()
        }
    }

    /** 检查数据 */
    private fun checkData(b: ByteArray): Boolean {
        // The input must hold at least 13 bytes, or the indexing throws.
        return getByteSum(b, SUM_START, SUM_END) == b[12]
    }

    fun handlerBLEData(b: ByteArray): Map<String, Any>? {
        // A checksum mismatch gives null; a valid frame with an unknown byte 2, or one whose
        // sub-parser conditions fail, gives an empty map.
        return if (checkData(b)) {
            val map = HashMap<String, Any>()

            when (b[2]) {
                BATTERY_LEVEL -> map.putAll(getBatteryLevel(b))
                SET_POSITION_STATE -> map.putAll(getSetState(b, POSITION_STATE))
                SET_UNIT_STATE -> map.putAll(getSetState(b, UNIT_STATE))
                TEST_RESULT -> map.putAll(getTestResult(b))
            }

            map
        } else null
    }

    /** 电量返回 */
    private fun getBatteryLevel(b: ByteArray): Map<String, Any> {
        return HashMap<String, Any>().also {
            if (b[3] == 0x01.toByte()) {
                it[BATTERY] = ParseData.binaryToDecimal(b[4])
            }
        }
    }

    /** 返回设置状态 */
    private fun getSetState(b: ByteArray, key: String): Map<String, Any> {

        return HashMap<String, Any>().also {
            if (b[3] == 0x01.toByte()) {
                // Any byte 4 other than 0x01 or 0x02 adds no entry.
                when (b[4]) {
                    0x01.toByte() -> it[key] = STATE_SUCCESS
                    0x02.toByte() -> it[key] = STATE_FAILED
                }
            }
        }
    }

    /** 测量结果 */
    private fun getTestResult(b: ByteArray): Map<String, Any> {
        Log.e(TAG, "getTestResult")
        return HashMap<String, Any>().also {
            // The position, the value from bytes 5 and 6, the unit and the completion flag are
            // read only when byte 3 is 0x04; isCompleted is true only for 0x02 in byte 8.
            if (b[3] == 0x04.toByte()) {
                val ruleInfo = RuleInfo().also { info ->
                    info.data = ParseData.getData(5, 6, b)
                    info.position = b[4]
                    info.unit = b[7]
                    info.isCompleted = b[8] == 0x02.toByte()
                }
                it[RULE_INFO] = ruleInfo
            }
        }
    }
}
