/*
 * Computes a CRC-8 over a byte array bit by bit and returns the final 8-bit register; an empty
 * array gives 0.
 */
package com.calsalio.bluetoothoperate.utils;

/**
 * CRC-8（多项式 0x07，初值 0，不反转）。
 */
public class CRCUtil {

    public static byte calcCrc8(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                // Shift left and XOR the polynomial when the top bit was set, then mask so the int
                // register stays within 8 bits.
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        return (byte) crc;
    }
}
