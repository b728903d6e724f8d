/*
 * Renders bytes as lowercase hex text.
 */
package com.calsalio.bluetoothbase.utils;

public class HexUtil {

    /**
     * 小写十六进制，无分隔。
     */
    public static String encodeHexStr(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Each byte becomes exactly two digits, e.g. 0x0A gives "0a" and -1 gives "ff".
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
