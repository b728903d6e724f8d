/*
 * Builds byte frames for BLE commands, each starting with 0xAA. sendSsid AES-encodes the network
 * name with AESKit and frames the encoded bytes behind a command byte and a one-byte length.
 * sendInflationCMD packs four one-byte values and appends an XOR checksum from checkSum.
 */
package com.cylezo.t10blelibrary

import com.cylezo.rentevia_common.utils.AESKit
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import kotlin.experimental.xor

class T10BleNewCmdUtils {

    private var AES_KEY = "YOUR_AES_KEY_16B"

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun sendSsid(ssid: String): ByteArray? {
        val encodeSsid: String = AESKit.encode(ssid, AES_KEY, "")
        val encodeSsidBytes: ByteArray = encodeSsid.toByteArray()
        val cmd = ByteArray(3 + encodeSsidBytes.size)
        cmd[0] = 0xAA.toByte()
        cmd[1] = 0x10
        // Only the low 8 bits of the length fit here; toByte drops the rest.
        cmd[2] = encodeSsidBytes.size.toByte()
        System.arraycopy(encodeSsidBytes, 0, cmd, 3, encodeSsidBytes.size)
        return cmd
    }


    fun sendInflationCMD(leftSideBed: Int, rightSideBed: Int, leftWaist: Int, rightWaist: Int): ByteArray? {
        val byteArray = ByteArray(8)
        byteArray[0] = 0xAA.toByte()
        byteArray[1] = 8
        byteArray[2] = 0xc5.toByte()
        // Each Int is cut to its low 8 bits, so 300 is sent as 44.
        byteArray[3] = leftSideBed.toByte()
        byteArray[4] = rightSideBed.toByte()
        byteArray[5] = leftWaist.toByte()
        byteArray[6] = rightWaist.toByte()
        // copyOfRange(1, 7) excludes its end index, so the checksum covers bytes 1 to 6 (length,
        // command and the four values) but not the 0xAA header.
        byteArray[7] = checkSum(byteArray.copyOfRange(1,7))
        return byteArray
    }

    private fun checkSum(cmd: ByteArray): Byte {

        var result = 0.toByte()
        for (byte in cmd) {
            // XOR over all bytes; an empty array yields 0.
            result = result xor byte
        }

        return result
    }
}
