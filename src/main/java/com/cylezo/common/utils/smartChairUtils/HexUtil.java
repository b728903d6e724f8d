/*
 * Converts between hex strings and bytes for chair command frames, sums bytes into a checksum, and
 * escapes or unescapes the bytes 7e and 5e. Every method reads its input two characters per byte.
 * The escaping methods match only lowercase hex, which is the form that bytesToHexString and
 * intToHex produce.
 */
package com.cylezo.common.utils.smartChairUtils;

/**
 * 按摩椅指令用的十六进制工具：字符串与字节互转、累加校验和
 */
public class HexUtil {

    /**
     * "55aa01" -> {0x55, 0xaa, 0x01}；两位一个字节，大小写均可。null 或空串返回 null
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.isEmpty()) {
            return null;
        }
        // An odd last character is dropped, so abc gives {0xab}. A pair that is not hex makes
        // parseInt throw NumberFormatException.
        int len = hexString.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            // parseInt returns 0 to 255, and the cast wraps values above 127, so aa becomes the
            // byte -86.
            bytes[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * 字节转小写十六进制字符串，无分隔符，如 {0x7e, 0x00} -> "7e00"
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xFF stops negative bytes from printing as eight digits; without it,
            // the byte 0xAA would print as ffffffaa.
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * 一个字节的值转两位十六进制，如 15 -> "0f"
     */
    public static String intToHex(int value) {
        // Only the low byte is kept, so 256 gives 00 and -1 gives ff.
        return String.format("%02x", value & 0xFF);
    }

    /**
     * 十六进制字符串按字节累加，结果为四位十六进制（高字节在前），如 "8310" -> "0093"；
     * 调用方取 substring(2, 4) 即低字节
     */
    public static String makeChecksum(String hexString) {
        int sum = 0;
        // An odd last character is skipped, and a null string throws. The 0xFFFF mask keeps the
        // result to four digits by wrapping larger sums.
        for (int i = 0; i + 2 <= hexString.length(); i += 2) {
            sum += Integer.parseInt(hexString.substring(i, i + 2), 16);
        }
        return String.format("%04x", sum & 0xFFFF);
    }

    /**
     * Undoes the escaping byte by byte: 5e 5d becomes 5e and 5e 7d becomes 7e.
     */
    public static String unescapeHexBytes(String hex) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            String b = hex.substring(i, Math.min(i + 2, hex.length()));
            String next = i + 4 <= hex.length() ? hex.substring(i + 2, i + 4) : "";
            // Both bytes of a matched pair are used up: the extra step here plus the loop's own
            // step. For example, 015e7d02 becomes 017e02. A 5e followed by any other byte is
            // copied unchanged, and pairs are only found at even offsets.
            if (b.equals("5e") && (next.equals("5d") || next.equals("7d"))) {
                out.append(next.equals("5d") ? "5e" : "7e");
                i += 2;
            } else {
                out.append(b);
            }
        }
        return out.toString();
    }

    /**
     * Escapes a frame byte by byte: 5e becomes 5e 5d and 7e becomes 5e 7d.
     */
    public static String escapeHexBytes(String hex) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            // Math.min lets an odd last character pass through unchanged. For example, 017e02
            // becomes 015e7d02.
            String b = hex.substring(i, Math.min(i + 2, hex.length()));
            if (b.equals("5e")) {
                out.append("5e5d");
            } else if (b.equals("7e")) {
                out.append("5e7d");
            } else {
                out.append(b);
            }
        }
        return out.toString();
    }
}
