/*
 * Fills two parallel 101-entry tables with BARO_KEY[i] = i*10 and BARO_VALUE[i] = i, so index 5
 * pairs 50 with 5.
 */
package com.cylezo.t10blelibrary;

/**
 * 气压换算表：设备上报的原始气压值(BARO_KEY, 上限)对应显示的气压等级(BARO_VALUE)
 */
public class Constant {
    public static final int[] BARO_KEY = new int[101];
    public static final int[] BARO_VALUE = new int[101];

    static {
        for (int i = 0; i <= 100; i++) {
            BARO_KEY[i] = i * 10;
            BARO_VALUE[i] = i;
        }
    }
}
