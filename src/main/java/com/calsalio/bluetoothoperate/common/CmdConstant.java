/*
 * Two-byte command codes grouped by protocol. In HetCmdConstant the first byte is 0x00 for
 * device-sent codes and 0x40 for app-sent codes, and the second byte names the operation shared by
 * a pair, e.g. 0x01 in both AUTH codes. HetOldCmdConstant uses 0x80 as the first byte with the
 * same second bytes as the matching operations here, e.g. 0x07 for history data.
 */
package com.calsalio.bluetoothoperate.common;

/**
 * 蓝牙协议命令字（2 字节）。APP 结尾为 App 发出，DEV 结尾为设备发出。
 */
public class CmdConstant {

    public static class HetCmdConstant {
        public static final byte[] HET_COMMAND_AUTH_DEV = {0x00, 0x01};
        public static final byte[] HET_COMMAND_AUTH_APP = {0x40, 0x01};
        public static final byte[] HET_COMMAND_BIND_DEV = {0x00, 0x02};
        public static final byte[] HET_COMMAND_BIND_APP = {0x40, 0x02};
        public static final byte[] HET_COMMAND_RUN_DATA_DEV = {0x00, 0x03};
        public static final byte[] HET_COMMAND_RUN_DATA_APP = {0x40, 0x03};
        public static final byte[] HET_COMMAND_GET_TIME_DEV = {0x00, 0x04};
        public static final byte[] HET_COMMAND_GET_TIME_APP = {0x40, 0x04};
        /**
         * Set-time, history confirm and clear, config, and the first two upgrade steps have only
         * an app-sent code.
         */
        public static final byte[] HET_COMMAND_SET_TIME_APP = {0x40, 0x05};
        public static final byte[] HET_COMMAND_GET_HISTORY_DATA_COUNT_DEV = {0x00, 0x06};
        public static final byte[] HET_COMMAND_GET_HISTORY_DATA_COUNT_APP = {0x40, 0x06};
        public static final byte[] HET_COMMAND_GET_HISTORY_DATA_DEV = {0x00, 0x07};
        public static final byte[] HET_COMMAND_GET_HISTORY_DATA_APP = {0x40, 0x07};
        public static final byte[] HET_COMMAND_SURE_HISTORY_DATA_APP = {0x40, 0x08};
        public static final byte[] HET_COMMAND_CLEAR_HISTORY_DATA_APP = {0x40, 0x09};
        public static final byte[] HET_COMMAND_GET_REAL_TIME_DATA_DEV = {0x00, 0x0A};
        public static final byte[] HET_COMMAND_GET_REAL_TIME_DATA_APP = {0x40, 0x0A};
        public static final byte[] HET_COMMAND_CONFIG_DATA_APP = {0x40, 0x0B};
        public static final byte[] HET_COMMAND_MCU_SURE_UPGRADE_APP = {0x40, 0x0C};
        public static final byte[] HET_COMMAND_MCU_COUNT_UPGRADE_APP = {0x40, 0x0D};
        public static final byte[] HET_COMMAND_MCU_DATA_UPGRADE_APP = {0x40, 0x0E};
        public static final byte[] HET_COMMAND_MCU_DATA_UPGRADE_DEV = {0x00, 0x0E};
    }

    /**
     * 旧协议（带设备号、时区、时间的帧）的命令字。
     */
    public static class HetOldCmdConstant {
        public static final byte[] HET_COMMAND_GET_HISTORY_DATA_APP = {(byte) 0x80, 0x07};
        public static final byte[] HET_COMMAND_CLEAR_HISTORY_DATA_APP = {(byte) 0x80, 0x09};
        public static final byte[] HET_COMMAND_GET_REAL_TIME_DATA_APP = {(byte) 0x80, 0x0A};
        public static final byte[] HET_COMMAND_CONFIG_DATA_APP = {(byte) 0x80, 0x0B};
    }
}
