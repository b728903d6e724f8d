/*
 * Builds 16-byte command frames for the monitor. Every frame starts with an opcode byte followed
 * by 0x0E and ends with 0x0D 0x0A. Most frames carry a big-endian 32-bit Unix-seconds timestamp in
 * bytes 7 to 10, followed by two control bytes. The methods differ in opcode, in where the time
 * comes from and in those control bytes. Each call is static and returns a new array.
 */
package com.norveto.monitor.command;

import java.util.TimeZone;

public class MCommand {
    private static TimeZone timeZone = TimeZone.getDefault();

    public static byte[] startSleep() {

        // Seconds since the epoch, cast to int, which keeps the low 32 bits. The four shifts below
        // split the value most significant byte first, so 0x12345678 gives 12 34 56 78.
        int seconds = (int) (System.currentTimeMillis() / 1000);
        byte[] time = new byte[4];

        time[0] = (byte) ((seconds >> 24) & 0xFF);
        time[1] = (byte) ((seconds >> 16) & 0xFF);
        time[2] = (byte) ((seconds >> 8) & 0xFF);
        time[3] = (byte) (seconds & 0xFF);

        // Byte 11 is 0x01 and byte 12 is 0x00. stopSleep differs only in byte 11 being 0x00.
        return new byte[]{(byte) 0x9D, 0X0E, 0X53, 0X42, 0X32, 0X42, 0X32, time[0], time[1], time[2], time[3], 0X01, 0X00, (byte) 0XFF, 0X0D, 0X0A};
    }

    public static byte[] stopSleep() {

        int seconds = (int) (System.currentTimeMillis() / 1000);
        byte[] time = new byte[4];
        time[0] = (byte) ((seconds >> 24) & 0xFF);
        time[1] = (byte) ((seconds >> 16) & 0xFF);
        time[2] = (byte) ((seconds >> 8) & 0xFF);
        time[3] = (byte) (seconds & 0xFF);

        return new byte[]{(byte) 0x9D, 0X0E, 0X53, 0X42, 0X32, 0X42, 0X32, time[0], time[1], time[2], time[3], 0X00, 0X00, (byte) 0XFF, 0X0D, 0X0A};
    }

    /**
     * @param message 时间（毫秒）
     * @return byte
     */
    public static byte[] controlSleep(long message, boolean isControl) {
        // Takes the caller's millisecond time instead of the clock. isControl true gives the
        // startSleep frame for that time, and false gives the stopSleep frame.
        int seconds = (int) (message / 1000);
        byte[] time = new byte[4];
        time[0] = (byte) ((seconds >> 24) & 0xFF);
        time[1] = (byte) ((seconds >> 16) & 0xFF);
        time[2] = (byte) ((seconds >> 8) & 0xFF);
        time[3] = (byte) (seconds & 0xFF);
        return new byte[]{(byte) 0x9D, 0X0E, 0X53, 0X42, 0X32, 0X42, 0X32, time[0], time[1], time[2], time[3], isControl ? (byte) 0X01 : (byte) 0X00, 0X00, (byte) 0XFF, 0X0D, 0X0A};
    }

    /**
     * Uses opcode 0x9E. Any nonzero message puts 0x01 in byte 11, and byte 12 is 0xFF rather than
     * 0x00.
     */
    public static byte[] controlRTCTime(int message) {
        int seconds = (int) (System.currentTimeMillis() / 1000);
        byte[] time = new byte[4];
        time[0] = (byte) ((seconds >> 24) & 0xFF);
        time[1] = (byte) ((seconds >> 16) & 0xFF);
        time[2] = (byte) ((seconds >> 8) & 0xFF);
        time[3] = (byte) (seconds & 0xFF);
        // 第12位  00 获取时间  01 对时
        return new byte[]{(byte) 0x9E, 0X0E, 0X53, 0X42, 0X32, 0X42, 0X32, time[0], time[1], time[2], time[3], message == 0 ? (byte) 0X00 : (byte) 0X01, (byte) 0XFF, (byte) 0XFF, 0X0D, 0X0A};
    }


    public static byte[] getLastData() {
        int seconds = (int) (System.currentTimeMillis() / 1000);
        byte[] time = new byte[4];
        time[0] = (byte) ((seconds >> 24) & 0xFF);
        time[1] = (byte) ((seconds >> 16) & 0xFF);
        time[2] = (byte) ((seconds >> 8) & 0xFF);
        time[3] = (byte) (seconds & 0xFF);

        // Same frame as stopSleep except that byte 12 is 0x01. getAllData below uses 0x02 instead.
        return new byte[]{(byte) 0x9D, 0X0E, 0X53, 0X42, 0X32, 0X42, 0X32, time[0], time[1], time[2], time[3], 0X00, 0X01, (byte) 0XFF, 0X0D, 0X0A};
    }

    public static byte[] getAllData() {

        int seconds = (int) (System.currentTimeMillis() / 1000);
        byte[] time = new byte[4];
        time[0] = (byte) ((seconds >> 24) & 0xFF);
        time[1] = (byte) ((seconds >> 16) & 0xFF);
        time[2] = (byte) ((seconds >> 8) & 0xFF);
        time[3] = (byte) (seconds & 0xFF);

        return new byte[]{(byte) 0x9D, 0X0E, 0X53, 0X42, 0X32, 0X42, 0X32, time[0], time[1], time[2], time[3], 0X00, 0X02, (byte) 0XFF, 0X0D, 0X0A};
    }

    /**
     * @param type 0 对应控制字节 1，其他值对应 2
     */
    public static byte[] controlData(long time, int type) {

        int seconds = (int) (time / 1000);
        byte[] timeS = new byte[4];
        timeS[0] = (byte) ((seconds >> 24) & 0xFF);
        timeS[1] = (byte) ((seconds >> 16) & 0xFF);
        timeS[2] = (byte) ((seconds >> 8) & 0xFF);
        timeS[3] = (byte) (seconds & 0xFF);

        // Because type collapses to 1 or 2, controlData(t, 0) gives getLastData's frame and any
        // other type gives getAllData's, stamped with t instead of the current time.
        if (type == 0) {
            type = 1;
        } else {
            type = 2;
        }

        return new byte[]{(byte) 0x9D, 0X0E, 0X53, 0X42, 0X32, 0X42, 0X32, timeS[0], timeS[1], timeS[2], timeS[3], 0X00, (byte) type, (byte) 0XFF, 0X0D, 0X0A};
    }

    /**
     * 获取传感器数据
     */
    public static byte[] getMonitorData(int mtime) {
        long seconds = System.currentTimeMillis() / 1000;

        // This frame has no timestamp. Byte 7 is 0x00 for mtime 0 and 0x01 otherwise, and bytes 8
        // to 13 are 0xFF.
        return new byte[]{(byte) 0x9B, 0X0E, 0X53, 0X42, 0X32, 0X42, 0X32, (mtime == 0 ? (byte) 0x00 : (byte) 0x01), (byte) 0XFF, (byte) 0XFF, (byte) 0XFF, (byte) 0XFF, (byte) 0XFF, (byte) 0XFF, 0X0D, 0X0A};//第8位为标志位
    }

    public static byte[] queryStateCommand() {
        // A fixed frame with zeros in bytes 2 to 12 and 0xA8 in byte 13; no clock is read.
        return new byte[]{(byte) 0x9A, 0X0E, 0X0, 0X0, 0X0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, (byte) 0xA8, 0X0D, 0X0A};
    }
}
