package com.cylezo.smart_chair.utils;

/**
 * 按摩椅状态字节的位操作；字符串与字节互转、校验和沿用 smartChairUtils.HexUtil
 */
public class HexUtil extends com.cylezo.common.utils.smartChairUtils.HexUtil {

    /**
     * 第 bit 位的值（0 或 1），bit 从 0（最低位）算起
     */
    public static int getBit(byte b, int bit) {
        return ((b & 0xFF) >> bit) & 0x01;
    }

    /**
     * 第 start 位及以上各位的值，如 getHeight(0xC5, 6) = 3，getHeight(0x45, 4) = 4
     */
    public static int getHeight(byte b, int start) {
        return (b & 0xFF) >> start;
    }

    /**
     * 低 2 位的值（0~3）
     */
    public static int getLow2(byte b) {
        return b & 0x03;
    }

    /**
     * 低 3 位的值（0~7）
     */
    public static int getLow3(byte b) {
        return b & 0x07;
    }

    /**
     * 低 4 位的值（0~15）
     */
    public static int getLow4(byte b) {
        return b & 0x0F;
    }

    /**
     * 低 5 位的值（0~31）
     */
    public static int getLow5(byte b) {
        return b & 0x1F;
    }

    /**
     * 低 6 位的值（0~63）
     */
    public static int getLow6(byte b) {
        return b & 0x3F;
    }

    /**
     * 低 7 位的值（0~127）
     */
    public static int getLow7(byte b) {
        return b & 0x7F;
    }
}
