/*
 * Decodes notification frames from a sleep monitor and its pulse headband, and hands the results
 * to one registered listener. parseData checks the DEVICE_HEAD lead byte and reads the command
 * from byte 1. Sleep-data commands go to parseSleepData. For every other command it strips a
 * three-byte header and turns payload bytes into typed callback arguments. parseSleepData reads
 * fields by position from the frame's hex string and, for head and tail packets, builds a reply
 * frame that starts with APP_HEAD. Because the listener sits in one field of this singleton,
 * setting a new one replaces the old one, and frames parsed while it is null are dropped.
 */
package com.cylezo.sumian

import com.clj.fastble.utils.HexUtil

object SuMianCmd {

    /**
     * Every frame parseData accepts starts with this byte; frames with any other first byte are
     * ignored.
     */
    const val DEVICE_HEAD = 0x55.toByte()

    /**
     * First byte of the reply frames that parseSleepData builds for head and tail packets.
     */
    const val APP_HEAD = 0xAA.toByte()

    /**
     * Command codes are compared only against byte 1 of an incoming frame.
     */
    const val queryMonitorBattery = 0x44.toByte()

    const val queryPulseBattery = 0x45.toByte()

    const val queryWorkState = 0x61.toByte()

    const val queryPulseConnectState = 0x4E.toByte()

    const val setTime = 0x40.toByte()

    const val setUserInfo = 0x4B.toByte()

    const val startWork = 0x58.toByte()

    const val queryMonitorVersionInfo = 0x50.toByte()

    const val queryMonitorSn = 0x53.toByte()

    const val queryPulseVersionInfo = 0x54.toByte()

    /**
     * Same value as DEVICE_HEAD; there is no clash because it is only matched at byte 1.
     */
    const val queryPulseSn = 0x55.toByte()

    const val queryPulseMac = 0x56.toByte()

    /**
     * 是否有数据
     */
    const val querySleepData = 0x4F.toByte()

    /**
     * Frames with either of these command bytes go to parseSleepData before any header is
     * stripped: 0x8E carries head or tail packets and 0x8F carries data packets.
     */
    const val respondSleepData = 0x8E.toByte()
    const val receiveSleepData = 0x8F.toByte()

    /**
     * Single listener slot shared by all callers; while it is null every parsed result is
     * discarded.
     */
    private var onSuMianDataListener: SuMianCmd.OnSuMianDataListener? = null

    /**
     * Every callback has an empty default body, so an implementer overrides only the ones it
     * needs.
     */
    interface OnSuMianDataListener {
        /**
         * 是否有数据
         */
        fun onHaveData(haveData: Int) {}

        /**
         * 电池电量
         */
        fun onMonitorBattery(battery: Int) {}

        /**
         * 电池电量
         */
        fun onPulseBattery(battery: Int) {}

        /**
         * 工作状态
         */
        fun onWorkState(isMonitorOpen: Boolean, isPulseOpen: Boolean) {}

        /**
         * 头带连接状态
         */
        fun onPulseConnectState(isConnect: Boolean) {}

        /**
         * 监测仪SN
         */
        fun onMonitorSn(sn: ByteArray) {}

        /**
         * 脉搏SN
         */
        fun onPulseSn(sn: ByteArray) {}

        /**
         * 脉搏MAC
         */
        fun onPulseMac(mac: ByteArray) {}

        /**
         * 监测仪版本信息
         */
        fun onMonitorVersionInfo(
            softwareVersion: ByteArray,
            channel: ByteArray,
            hardwareVersion: ByteArray,
            heartRateAlgorithmVersion: ByteArray,
            sleepAlgorithmVersion: ByteArray,
            protocolVersion: ByteArray
        ) {
        }

        /**
         * 脉搏版本信息
         */
        fun onPulseVersionInfo(
            softwareVersion: ByteArray,
            hardwareVersion: ByteArray,
            headMonitoringAlgorithmVersion: ByteArray
        ) {
        }

        /**
         * 设置用户信息
         */
        fun onSetUserInfo(isSuccess: Boolean) {}

        /**
         * 设置设备时间
         */
        fun onSetTime(isSuccess: Boolean) {
        }

        /**
         * 开始工作
         */
        fun onStartWork(isStartWork: Boolean) {}

        /**
         * 接收数据
         */
        fun onReceive(data: ByteArray, dataType: Int, index: Int) {}

        /**
         * currentFragmentTotalData为分包内数据长度
         * receiveStartTime=接收开始时间
         * sleepStartTime=入睡时间
         * allFragmentTotalData=所有包数据总长度
         * byte[] originalData=原始数据
         * byte[] respondData=回包数据
         */
        fun onReceiveStart(
            dataType: Int,
            currentFragmentTotalData: Int,
            receiveStartTime: Long,
            sleepStartTime: Long,
            totalFragment: Int,
            currentFragmentIndex: Int,
            allFragmentTotalData: Int,
            originalData: ByteArray, respondData: ByteArray
        ) {
        }

        /**
         * originalData=原始数据
         * respondData=回包数据
         */
        fun onReceiveEnd(
            dataType: Int,
            currentFragmentTotalData: Int,
            receiveStartTime: Long,
            originalData: ByteArray, respondData: ByteArray
        ) {
        }

    }

    fun getOnSuMianDataListener(): OnSuMianDataListener? {
        return onSuMianDataListener
    }

    /**
     * Replaces any earlier listener; passing null stops delivery.
     */
    fun setOnSuMianDataListener(listener: OnSuMianDataListener?) {
        this.onSuMianDataListener = listener
    }

    /**
     * ----------------------------普通数据 start----------------------------------
     */

    /**
     * 接收到的所有数据解析
     */
    fun parseData(byteArray: ByteArray) {
        // Frames of three bytes or fewer, or not led by DEVICE_HEAD, produce no callback.
        if (byteArray.size > 2 && byteArray[0] == DEVICE_HEAD) {
            if (byteArray[1] == respondSleepData || byteArray[1] == receiveSleepData) {
                parseSleepData(byteArray)
            } else {
                // The payload starts at index 3, after the lead, command and third bytes. For
                // example, 55 44 01 5A gives content [5A] and onMonitorBattery(90). toInt keeps
                // the sign, so a byte of 0x80 or more becomes negative.
                val contentData = subData(byteArray, 2)
                if (contentData != null) {
                    // Command bytes not listed here produce no callback.
                    when (byteArray[1]) {
                        queryMonitorBattery -> {
                            onSuMianDataListener?.onMonitorBattery(contentData[0].toInt())
                        }

                        queryPulseBattery -> {
                            onSuMianDataListener?.onPulseBattery(contentData[0].toInt())
                        }
                        queryWorkState -> {
                            // Each flag is true for any nonzero byte, so this reply needs at least
                            // two content bytes.
                            onSuMianDataListener?.onWorkState(
                                contentData[0] != 0x00.toByte(),
                                contentData[1] != 0x00.toByte()
                            )
                        }
                        queryPulseConnectState -> {
                            // Only exactly 0x01 counts as connected.
                            onSuMianDataListener?.onPulseConnectState(contentData[0] == 0x01.toByte())
                        }
                        queryMonitorSn -> {
                            onSuMianDataListener?.onMonitorSn(contentData)
                        }
                        queryPulseSn -> {
                            onSuMianDataListener?.onPulseSn(contentData)
                        }
                        queryPulseMac -> {
                            onSuMianDataListener?.onPulseMac(contentData)
                        }
                        queryMonitorVersionInfo -> {
                            // The payload is cut into fixed slices: bytes 0–2 software, 3 channel,
                            // 4–6 hardware, 7–9 heart-rate algorithm, 10–13 sleep algorithm and 14
                            // protocol, so content must hold at least 15 bytes.
                            onSuMianDataListener?.onMonitorVersionInfo(
                                contentData.copyOfRange(0, 3),
                                contentData.copyOfRange(3, 4),
                                contentData.copyOfRange(4, 7),
                                contentData.copyOfRange(7, 10),
                                contentData.copyOfRange(10, 14),
                                contentData.copyOfRange(14, 15)
                            )
                        }
                        queryPulseVersionInfo -> {
                            // Three 3-byte slices taken from content bytes 0–8.
                            onSuMianDataListener?.onPulseVersionInfo(
                                contentData.copyOfRange(0, 3),
                                contentData.copyOfRange(3, 6),
                                contentData.copyOfRange(6, 9)
                            )
                        }
                        setUserInfo -> {
                            // These three set/start replies count as success only when the first
                            // content byte equals 0x88.
                            onSuMianDataListener?.onSetUserInfo(contentData[0] == 0x88.toByte())
                        }
                        setTime -> {
                            onSuMianDataListener?.onSetTime(contentData[0] == 0x88.toByte())
                        }
                        startWork -> {
                            onSuMianDataListener?.onStartWork(contentData[0] == 0x88.toByte())
                        }
                        querySleepData -> {
                            // Reads the second content byte as unsigned (0–255); the first content
                            // byte is not used.
                            onSuMianDataListener?.onHaveData(contentData[1].toUByte().toInt())
                        }
                    }
                }
            }
        }

    }

    /**
     * 获取子数据
     */
    private fun subData(byteArray: ByteArray, lengthIndex: Int): ByteArray {
        // Copies from lengthIndex + 1 to the end; the byte at lengthIndex is not compared with the
        // copied length.
        return byteArray.copyOfRange(lengthIndex + 1, byteArray.size)
    }

    /**
     * ----------------------------普通数据 end----------------------------------
     */

    /**
     * ----------------------------睡眠数据 start----------------------------------
     */
    /**
     * 解析数据
     */
    private fun parseSleepData(byteArray: ByteArray) {
        // Fields are read by character position in a string of two hex digits per byte. Char 4 is
        // the high nibble of byte 2, and chars 5–7 are its low nibble plus byte 3, forming a
        // 12-bit value.
        val content = HexUtil.formatHexString(byteArray)
        if (byteArray[1] == receiveSleepData) {
            // For example, bytes 2–3 of 1A 05 give "1a05", so dataType is 1 and "a05" gives 2565,
            // which is passed as the index.
            val dataType = content.substring(4, 5).toInt(16)
            //当前数据为慢速数据
            if (dataType == 1) {
                onSuMianDataListener?.onReceive(
                    byteArray, content.substring(4, 5).toInt(16),
                    content.substring(5, 8).toInt(16)
                )
            }
        } else {
            // This branch handles respondSleepData frames; only dataType 1 is reported here as
            // well.
            val dataType = content.substring(4, 5).toInt(16)
            //当前数据为慢速数据
            if (dataType == 1) {
                //头包
                if (content.substring(8, 10).toInt(16) == 1) {
                    // Head fields are bytes 5–8 receive start time, 9–12 sleep start time, 13
                    // fragment count, 14 fragment index and 15–16 total length, so the frame needs
                    // at least 17 bytes. The reply is APP_HEAD, then bytes 1–8 of the frame, then
                    // 0x88, ten bytes in all.
                    onSuMianDataListener?.onReceiveStart(
                        content.substring(4, 5).toInt(16),
                        content.substring(5, 8).toInt(16),
                        content.substring(10, 8 + 10).toLong(16),
                        content.substring(18, 8 + 18).toLong(16),
                        content.substring(26, 2 + 26).toInt(16),
                        content.substring(28, 2 + 28).toInt(16),
                        content.substring(30, 4 + 30).toInt(16),
                        byteArray,
                        byteArrayOf(APP_HEAD) + byteArray.copyOfRange(
                            1,
                            9
                        ) + byteArrayOf(0x88.toByte())
                    )
                } else {
                    //尾包
                    onSuMianDataListener?.onReceiveEnd(
                        content.substring(4, 5).toInt(16),
                        content.substring(5, 8).toInt(16),
                        content.substring(10, 8 + 10).toLong(16),
                        byteArray,
                        byteArrayOf(APP_HEAD) + byteArray.copyOfRange(
                            1,
                            9
                        ) + byteArrayOf(0x88.toByte())
                    )
                }
            }
        }

    }

    /**
     * ----------------------------睡眠数据 end----------------------------------
     */


}
