/*
 * Adapts the Encrypt helper to Crypt using the key given to setKey. Any exception from Encrypt is
 * rethrown unchecked as IllegalStateException, because Crypt's methods declare no checked
 * exceptions.
 */
package com.calsalio.bluetoothoperate.parser;

import com.calsalio.bluetoothbase.callback.parser.Crypt;
import com.calsalio.bluetoothoperate.utils.Encrypt;

/**
 * 授权后数据区的 AES 加解密（密钥为授权时生成的 16 字节）。
 */
public class HetOpenPlatformEncrypt implements Crypt {
    private byte[] key;

    public void setKey(byte[] key) {
        // The array reference is stored as given, so later changes to the caller's array affect
        // the key used.
        this.key = key;
    }

    @Override
    public byte[] encode(byte[] data) {
        try {
            return Encrypt.encrypt(key, data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public byte[] decode(byte[] data) {
        try {
            return Encrypt.decrypt(key, data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
