/*
 * Builds and checks byte frames for a serial-style protocol and offers small byte-array helpers.
 * setParamCRC and isPassCRC share the private crc16 routine, so a frame sealed by one verifies
 * with the other only when isPassCRC is given the same start offset, HEAD_LENGTH (2). indexOf and
 * concat let callers find a header in a stream and join partial reads before checking a frame.
 * bytesToHex renders any array for logging. Every method is static and keeps no state.
 */
package com.rensadex.rt8720.util;

/**
 * 按摩椅协议帧工具：CRC16 校验（MODBUS 多项式 0xA001，初值 0xFFFF，低字节在前）、字节查找与拼接。
 * 帧格式：55 AA | 地址等 5 字节 | 数据长度 2 字节（低字节在前）| 数据 | CRC 2 字节，CRC 从帧头之后算起。
 */
public class CrcUtil {

    /** 帧头 55 AA 的长度，CRC 从它之后开始计算 */
    private static final int HEAD_LENGTH = 2;

    /**
     * Computes over the half-open range [from, to); an empty range returns the initial 0xFFFF.
     * Each byte is XORed into the low bits, then shifted out one bit at a time, applying the
     * polynomial whenever the dropped bit is 1.
     */
    private static int crc16(byte[] data, int from, int to) {
        int crc = 0xFFFF;
        for (int i = from; i < to; i++) {
            crc ^= data[i] & 0xFF;
            for (int k = 0; k < 8; k++) {
                if ((crc & 0x01) != 0) {
                    crc = (crc >> 1) ^ 0xA001;
                } else {
                    crc = crc >> 1;
                }
            }
        }
        return crc & 0xFFFF;
    }

    /**
     * 在帧后追加 CRC（低字节在前），返回新的数组
     */
    public static byte[] setParamCRC(byte[] data) {
        // The first two bytes are left out of the checksum. For a CRC of 0x1234 the array gains
        // 0x34 and then 0x12.
        int crc = crc16(data, HEAD_LENGTH, data.length);
        byte[] result = new byte[data.length + 2];
        System.arraycopy(data, 0, result, 0, data.length);
        result[data.length] = (byte) (crc & 0xFF);
        result[data.length + 1] = (byte) (crc >> 8 & 0xFF);
        return result;
    }

    /**
     * 校验整帧：从 start 起到倒数第 3 个字节的 CRC 与最后两个字节（低字节在前）相同
     */
    public static boolean isPassCRC(byte[] data, int start) {
        // A frame shorter than start + 2 cannot hold both the checked range and the two CRC bytes,
        // so it fails at once.
        if (data == null || data.length < start + 2) {
            return false;
        }
        int crc = crc16(data, start, data.length - 2);
        int low = data[data.length - 2] & 0xFF;
        int high = data[data.length - 1] & 0xFF;
        return crc == (high << 8 | low);
    }

    /**
     * 从 from 开始查找 target 在 data 中的位置，找不到返回 -1
     */
    public static int indexOf(byte[] data, byte[] target, int from) {
        if (data == null || target == null || target.length == 0) {
            return -1;
        }
        // A negative from is treated as 0. When target is longer than data, the loop never runs
        // and the result is -1.
        for (int i = Math.max(from, 0); i <= data.length - target.length; i++) {
            boolean found = true;
            for (int k = 0; k < target.length; k++) {
                if (data[i + k] != target[k]) {
                    found = false;
                    break;
                }
            }
            if (found) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 把 second 的前 secondLength 个字节接在 first（可为 null）之后
     */
    public static byte[] concat(byte[] first, byte[] second, int secondLength) {
        // secondLength must not exceed second.length, or arraycopy throws; a null first counts as
        // empty.
        int firstLength = first == null ? 0 : first.length;
        byte[] result = new byte[firstLength + secondLength];
        if (firstLength > 0) {
            System.arraycopy(first, 0, result, 0, firstLength);
        }
        System.arraycopy(second, 0, result, firstLength, secondLength);
        return result;
    }

    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, which prints as "FF"
            // rather than a sign-extended value.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
