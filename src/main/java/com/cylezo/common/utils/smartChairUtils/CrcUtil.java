/*
 * Appends a CRC-16/MODBUS checksum to a command frame. The reflected algorithm starts at 0xFFFF,
 * XORs in each byte, then shifts eight times using polynomial 0xA001.
 */
package com.cylezo.common.utils.smartChairUtils;

/**
 * 私人订制椅指令的 CRC：在参数帧后追加 CRC16（MODBUS，低字节在前）
 */
public class CrcUtil {

    /**
     * 返回 param 加上两字节 CRC 的新数组
     */
    public static byte[] setParamCRC(byte[] param) {
        int crc = 0xFFFF;
        for (byte b : param) {
            crc ^= (b & 0xFF);
            for (int i = 0; i < 8; i++) {
                if ((crc & 0x01) != 0) {
                    crc = (crc >> 1) ^ 0xA001;
                } else {
                    crc >>= 1;
                }
            }
        }
        // The result is a new array and param is not changed. For example, {0x01} gives {0x01,
        // 0x7E, 0x80}, and an empty array gives {0xFF, 0xFF}.
        byte[] result = new byte[param.length + 2];
        System.arraycopy(param, 0, result, 0, param.length);
        result[param.length] = (byte) (crc & 0xFF);
        result[param.length + 1] = (byte) ((crc >> 8) & 0xFF);
        return result;
    }
}
