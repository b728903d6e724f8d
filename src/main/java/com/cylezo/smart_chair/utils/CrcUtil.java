/*
 * Joins byte arrays end to end: the total length is summed first, then each array is copied at a
 * running offset, so [1,2], [3] and [] give [1,2,3].
 */
package com.cylezo.smart_chair.utils;

/**
 * 超跑椅通知分包拼接
 */
public class CrcUtil {

    /**
     * 依次拼接所有数组
     */
    public static byte[] concatAll(byte[] first, byte[]... rest) {
        int length = first.length;
        for (byte[] array : rest) {
            length += array.length;
        }
        byte[] result = new byte[length];
        System.arraycopy(first, 0, result, 0, first.length);
        int offset = first.length;
        for (byte[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }
}
