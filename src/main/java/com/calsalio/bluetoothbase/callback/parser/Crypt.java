/*
 * Byte transform in two directions. HetOpenPlatformParser calls decode on a frame's data field.
 */
package com.calsalio.bluetoothbase.callback.parser;

/**
 * 蓝牙数据的加解密。
 */
public interface Crypt {
    byte[] encode(byte[] data);

    byte[] decode(byte[] data);
}
