/*
 * Turns strings into hex-encoded AES ciphertext and back. `decode` and `encode` form a matching
 * CBC pair: each takes the raw UTF-8 bytes of `key` and an optional IV string. `Encrypt` works
 * alone, using ECB mode with a key forced to exactly 16 bytes.
 */
package com.cylezo.rentevia_common.utils

import com.clj.fastble.utils.HexUtil
import java.math.BigInteger
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AESKit {

    /**
     * 解密
     * para:需要解密的字符串
     * key:密钥
     * ivStr:加密向量
     *
     */
    fun decode(para: String, key: String, ivStr: String?): String {
        // The key's UTF-8 bytes are used as they are, so their byte length must be a valid AES key
        // size (16, 24 or 32). A non-empty IV string must give exactly 16 bytes.
        val raw = key.toByteArray()
        val skeySpec = SecretKeySpec(raw, "AES")
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        if (ivStr.isNullOrEmpty()) {
            cipher.init(Cipher.DECRYPT_MODE, skeySpec)
        } else {
            val iv = IvParameterSpec(ivStr.toByteArray())
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv)
        }
        // `para` is expected to be the hex text that `encode` produces. It is turned back into
        // bytes before the padding is removed.
        val original = cipher.doFinal(HexUtil.hexStringToBytes(para))
        return String(original, charset("utf-8"))
    }


    /**
     * 加密
     * para:需要加密的字符
     * key:密钥
     * ivStr:加密向量
     */
    fun encode(para: String, key: String, ivStr: String? = ""): String {
        val raw = key.toByteArray(charset("utf-8"))
        val skeySpec = SecretKeySpec(raw, "AES")
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // Unlike `decode`, this treats a whitespace-only IV as absent, so `decode` would then try
        // to use those spaces as a real IV.
        if (ivStr.isNullOrBlank()) {
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec)
        } else {
            val iv = IvParameterSpec(ivStr.toByteArray(charset("utf-8")))
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv)
        }
        val original = cipher.doFinal(para.toByteArray(charset("utf-8")))

        // The `and 0xff` mask stops negative bytes from being sign-extended, so byte -1 becomes
        // "ff". Each byte becomes two lowercase hex digits.
        return original.joinToString("") { "%02x".format(it.toInt() and 0xff) }
    }


    /**
     * AES 加密方法
     * @param src 需要加密的字符串
     * @param key 密钥，取前16字节，不足16字节时补齐
     * @return 加密结果，密钥为空时返回null
     */
    fun Encrypt(src: String?, key: String?): String? {
        if (key.isNullOrEmpty()) {
            print("密钥不能为空")
            return null
        }
        // This is the filler position in `asd` for short keys. For example, key "abc" gives 16 - 3
        // = 13, so key bytes 3 to 15 are all set to 13.
        val padIndex = 16 - key.length
        val raw: ByteArray
        raw = key.toByteArray(charset("utf-8"))
        val rawKey = ByteArray(16)
        val asd = byteArrayOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15)
        for (i in 0..15) {
            // Key bytes beyond the 16th are dropped.
            if (raw.size > i) {
                rawKey[i] = raw[i]
            } else {
                rawKey[i] = asd[padIndex]
            }
        }


        val skeySpec = SecretKeySpec(rawKey, "AES")
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec)
        val input = src?.toByteArray(charset("utf-8"))
        val encrypted = cipher.doFinal(input)

        return HexUtil.formatHexString(encrypted)
    }


}
