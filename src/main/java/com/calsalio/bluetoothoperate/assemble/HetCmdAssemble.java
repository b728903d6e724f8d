/*
 * Builds open-platform frames with a length field and a trailing CRC8.
 */
package com.calsalio.bluetoothoperate.assemble;

import com.calsalio.bluetoothoperate.utils.CRCUtil;

/**
 * 组帧：0x3A + 长度(2, 高位在前, 为帧长减 3) + 版本(1) + 命令字(2) + 数据 + CRC8(长度到数据末尾)。
 */
public class HetCmdAssemble {
    public static final byte HEAD = 0x3A;
    public static final byte VERSION = 0x01;

    public static class Builder {
        private byte[] commandFlag = new byte[2];
        private byte[] data = new byte[0];

        public Builder setCommandFlag(byte[] commandFlag) {
            this.commandFlag = commandFlag;
            return this;
        }

        public Builder setData(byte[] data) {
            this.data = data == null ? new byte[0] : data;
            return this;
        }

        public byte[] assembleCommand() {
            // 7 counts head, two length bytes, version, two command bytes and the CRC. For 3 data
            // bytes, total is 10 and the length field is 7 (0x00 0x07).
            int total = 7 + data.length;
            byte[] frame = new byte[total];
            frame[0] = HEAD;
            // Only two bytes are kept, so a length above 0xFFFF is truncated.
            frame[1] = (byte) ((total - 3) >> 8);
            frame[2] = (byte) (total - 3);
            frame[3] = VERSION;
            // commandFlag needs at least two bytes, or indexing throws.
            frame[4] = commandFlag[0];
            frame[5] = commandFlag[1];
            System.arraycopy(data, 0, frame, 6, data.length);
            // The CRC covers bytes 1 through total-2, meaning everything except the head and the
            // CRC byte itself. HetOpenPlatformParser checks the same span.
            byte[] crcPart = new byte[total - 2];
            System.arraycopy(frame, 1, crcPart, 0, total - 2);
            frame[total - 1] = CRCUtil.calcCrc8(crcPart);
            return frame;
        }
    }
}
