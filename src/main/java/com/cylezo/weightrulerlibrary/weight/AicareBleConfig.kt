/*
 * Encodes user commands for the scale and decodes its replies. initCmd and initUpdateUserCmd pack
 * User fields with userInfo and hand them to frame, which adds header, length, checksum and end
 * byte. getDatas checks a received frame the same way, then switches on the command byte and reads
 * big-endian fields through u8 and u16 into entities stored in a SparseArray under the index
 * constants. The object keeps no state beyond its constants.
 */
package com.cylezo.weightrulerlibrary.weight

import android.util.SparseArray
import com.cylezo.weightrulerlibrary.weight.entity.BodyFatData
import com.cylezo.weightrulerlibrary.weight.entity.User
import com.cylezo.weightrulerlibrary.weight.entity.WeightData

/**
 * 体脂秤指令与数据解析
 *
 * 帧格式（两个方向相同）：起始位 0xAC，设备类型 0x02，命令，数据长度 n，n 字节数据，
 * 校验（命令、长度和数据逐字节相加取低 8 位），结束位 0xCC。多字节数值高位在前。
 */
object AicareBleConfig {
    private const val START_FLAG = 0xAC.toByte()
    private const val DEVICE_TYPE = 0x02.toByte()
    private const val END_FLAG = 0xCC.toByte()

    // APP -> 秤
    /** 同步用户编号，数据：编号 */
    const val SYNC_USER_ID = 0x10.toByte()
    /** 同步用户信息，数据：编号、性别、年龄、身高、体重（2 字节）、单位 */
    const val SYNC_USER_INFO = 0x11.toByte()
    /** 更新用户信息，数据同 SYNC_USER_INFO */
    private const val UPDATE_USER = 0x12.toByte()

    /** 单位 kg */
    const val UNIT_KG = 0x01.toByte()

    // 秤 -> APP
    /** 体重：体重×10（2 字节），稳定标志（1 稳定） */
    private const val CMD_WEIGHT = 0x01.toByte()
    /** 设置结果：状态，见 SettingStatus */
    private const val CMD_SETTINGS_STATUS = 0x02.toByte()
    /** 体脂：体重、BMI、体脂率、皮下脂肪率（各×10，2 字节），内脏脂肪指数（1 字节），
     * 肌肉率、蛋白质率（×10，2 字节），基础代谢（2 字节），骨量（×10，1 字节），水分率（×10，2 字节），身体年龄（1 字节） */
    private const val CMD_BODY_FAT = 0x03.toByte()
    /** 蓝牙版本：ASCII */
    private const val CMD_BLE_VERSION = 0x04.toByte()

    // getDatas 结果的 key（OnDataReceivedCallBack.onReceived 的 index）
    const val WEIGHT_DATA = 1
    const val SETTINGS_STATUS = 2
    const val BODY_FAT_DATA = 3
    const val BLE_VERSION = 4
    const val USER_ID_STR = 5
    const val MCU_DATE_STR = 6
    const val MCU_TIME_STR = 7
    const val ADC_STR = 8
    const val HISTORY_DATA = 9

    object SettingStatus {
        const val SET_USER_SUCCESS = 0
        const val SET_USER_FAILED = 1
        const val UPDATE_USER_SUCCESS = 2
    }

    /**
     * 同步用户的指令：SYNC_USER_ID 只带编号，SYNC_USER_INFO 带完整用户信息；其它类型抛 IllegalArgumentException
     */
    fun initCmd(type: Byte, user: User, unit: Byte): ByteArray = when (type) {
        // Only the low byte of the id is sent: id 260 goes out as 4.
        SYNC_USER_ID -> frame(type, byteArrayOf(user.id.toByte()))
        SYNC_USER_INFO -> frame(type, userInfo(user, unit))
        else -> throw IllegalArgumentException("Unknown command: $type")
    }

    /**
     * 更新用户信息（单位 kg）
     */
    fun initUpdateUserCmd(user: User): ByteArray = frame(UPDATE_USER, userInfo(user, UNIT_KG))

    /**
     * Weight is split high byte first: 650 gives 0x02, 0x8A; values above 65535 lose their upper
     * bits.
     */
    private fun userInfo(user: User, unit: Byte) = byteArrayOf(
        user.id.toByte(), user.sex.toByte(), user.age.toByte(), user.height.toByte(),
        (user.weight shr 8).toByte(), user.weight.toByte(), unit
    )

    private fun frame(cmd: Byte, data: ByteArray): ByteArray {
        // Six bytes of framing surround the data: user id 3 with SYNC_USER_ID gives AC 02 10 01 03
        // 14 CC.
        val bytes = ByteArray(data.size + 6)
        bytes[0] = START_FLAG
        bytes[1] = DEVICE_TYPE
        bytes[2] = cmd
        bytes[3] = data.size.toByte()
        data.copyInto(bytes, 4)
        bytes[bytes.size - 2] = sum(bytes, 2, bytes.size - 3)
        bytes[bytes.size - 1] = END_FLAG
        return bytes
    }

    /**
     * Signed bytes are summed and toByte keeps the low 8 bits, which equals the unsigned sum mod
     * 256: 0x80 + 0x90 is -240, stored as 0x10.
     */
    private fun sum(b: ByteArray, begin: Int, end: Int): Byte = (begin..end).sumOf { b[it].toInt() }.toByte()

    /**
     * 解析秤上报的一帧。帧不完整、起止位或设备类型不对、校验错误、命令未知时返回空集合。
     */
    fun getDatas(b: ByteArray): SparseArray<Any> {
        val datas = SparseArray<Any>()
        if (b.size < 6 || b[0] != START_FLAG || b[1] != DEVICE_TYPE || b[b.size - 1] != END_FLAG) return datas
        // Length is read unsigned, so 0x80 to 0xFF count as 128 to 255.
        val len = b[3].toInt() and 0xFF
        // The array must hold exactly one frame; extra or missing bytes give an empty result.
        if (b.size != len + 6 || sum(b, 2, b.size - 3) != b[b.size - 2]) return datas
        when (b[2]) {
            CMD_WEIGHT -> if (len == 3) {
                // Data 02 8A 01 gives 65.0 kg, stable; a known command with the wrong length
                // leaves the result empty.
                datas.put(WEIGHT_DATA, WeightData(u16(b, 4) / 10.0, b[6].toInt() == 1))
            }
            CMD_SETTINGS_STATUS -> if (len == 1) {
                datas.put(SETTINGS_STATUS, b[4].toInt() and 0xFF)
            }
            // 19 is the sum of the field widths 2+2+2+2+1+2+2+2+1+2+1, so the last field ends at
            // index 22.
            CMD_BODY_FAT -> if (len == 19) {
                datas.put(
                    BODY_FAT_DATA, BodyFatData(
                        weight = u16(b, 4) / 10.0,
                        bmi = u16(b, 6) / 10.0,
                        bfr = u16(b, 8) / 10.0,
                        sfr = u16(b, 10) / 10.0,
                        uvi = u8(b, 12),
                        rom = u16(b, 13) / 10.0,
                        pp = u16(b, 15) / 10.0,
                        bmr = u16(b, 17),
                        bm = u8(b, 19) / 10.0,
                        vwc = u16(b, 20) / 10.0,
                        bodyAge = u8(b, 22)
                    )
                )
            }
            // There is no length rule here: whatever len data bytes arrive are read as ASCII.
            CMD_BLE_VERSION -> datas.put(BLE_VERSION, String(b, 4, len, Charsets.US_ASCII))
        }
        return datas
    }

    private fun u8(b: ByteArray, i: Int) = b[i].toInt() and 0xFF

    private fun u16(b: ByteArray, i: Int) = (u8(b, i) shl 8) or u8(b, i + 1)
}
