/*
 * Turns Base64 text into bytes and decrypts AES-ECB data with a raw key, returning the plaintext
 * as UTF-8 text.
 */
package com.talveren.greeplus.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 工具：Base64 解码与 AES/ECB/PKCS7 解密
 */
public class AESUtil {
    public static byte[] base64Decode(String s) {
        return Base64.decode(s, Base64.DEFAULT);
    }

    /**
     * The key must be 16, 24 or 32 bytes long; a wrong key or broken padding makes doFinal throw.
     */
    public static String decryptPKCS7(byte[] key, byte[] src) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(cipher.doFinal(src), StandardCharsets.UTF_8);
    }
}
