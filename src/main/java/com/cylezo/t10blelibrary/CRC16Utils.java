/*
 * Computes a CRC-16 over a list of hex byte strings and skips null or blank entries, so an empty
 * list returns "ffff".
 */
package com.cylezo.t10blelibrary;

import java.util.List;

/**
 * CRC16 (MODBUS: 多项式 0xA001 反向, 初值 0xFFFF) 校验
 */
public class CRC16Utils {

    /**
     * @param hexBytes 每项一个字节的16进制字符串，如 "aa"
     * @return 校验值的16进制字符串(不补0)，高字节在前
     */
    public static String getCRC(List<String> hexBytes) {
        int crc = 0xFFFF;
        for (String hex : hexBytes) {
            if (hex == null || hex.trim().isEmpty()) {
                continue;
            }
            // parseInt throws NumberFormatException on non-hex text, and the mask keeps only the
            // low byte, so "1ff" counts as 0xff.
            crc ^= Integer.parseInt(hex.trim(), 16) & 0xFF;
            for (int i = 0; i < 8; i++) {
                if ((crc & 0x0001) != 0) {
                    crc = (crc >> 1) ^ 0xA001;
                } else {
                    crc >>= 1;
                }
            }
        }
        return Integer.toHexString(crc);
    }
}
