/*
 * Converts big-endian bytes to an int and hex text to characters.
 */
package com.calsalio.bluetoothbase.utils;

public class ConvertUtil {

    /**
     * 高位在前的无符号整数，例如 {0x01, 0x02} 为 258。
     */
    public static int bytesToIntHigh(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            // Each byte shifts the previous value left by 8 bits, so only the last four bytes
            // survive. With four bytes and the top bit set the result is negative, e.g.
            // {0xFF,0,0,0} gives -16777216.
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * 十六进制串转 ASCII 文本，例如 "313233" 为 "123"。
     */
    public static String convertHexToString(String hex) {
        StringBuilder sb = new StringBuilder();
        // An odd trailing digit is ignored. A non-hex pair throws NumberFormatException.
        for (int i = 0; i + 1 < hex.length(); i += 2) {
            sb.append((char) Integer.parseInt(hex.substring(i, i + 2), 16));
        }
        return sb.toString();
    }
}
