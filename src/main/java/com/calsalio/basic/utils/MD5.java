/*
 * Returns the MD5 of the UTF-8 bytes of the text as a 32-character lowercase hex string.
 */
package com.calsalio.basic.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要（小写十六进制）。
 */
public class MD5 {

    public static String encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xFF turns the signed byte into 0 to 255 and %02x pads it to two digits, so
                // byte -1 becomes "ff" and 5 becomes "05".
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 登录密码：MD5(MD5(密码) + appSecret)，明文密码不上传。
     */
    public static String encrypt4login(String password, String appSecret) {
        // The inner digest is 32 hex characters; the secret is appended to it, and the result is
        // hashed again.
        return encrypt(encrypt(password) + appSecret);
    }
}
