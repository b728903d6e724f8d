/*
 * Builds old-protocol frames with fixed header fields and a tail byte.
 */
package com.calsalio.bluetoothoperate.assemble;

/**
 * 旧协议组帧（25 字节开销）：0xF2 + 版本(1) + 类型(2) + 命令字(2) + 设备号(8) + 时区(1) + 时间(4)
 * + 保留(3) + 数据长度(2, 高位在前) + 数据 + 0xF3。
 */
public class HetOldCmdAssemble {
    public static final byte HEAD = (byte) 0xF2;
    public static final byte TAIL = (byte) 0xF3;

    public static class Builder {
        private byte[] commandFlag = new byte[2];
        private byte[] deviceId = new byte[8];
        private byte timeZone;
        private byte[] timeGMT = new byte[4];
        private byte[] data = new byte[0];

        public Builder setCommandFlag(byte[] commandFlag) {
            this.commandFlag = commandFlag;
            return this;
        }

        public Builder setDeviceId(byte[] deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setTimeZone(byte timeZone) {
            this.timeZone = timeZone;
            return this;
        }

        public Builder setTimeGMT(byte[] timeGMT) {
            this.timeGMT = timeGMT;
            return this;
        }

        public Builder setData(byte[] data) {
            this.data = data == null ? new byte[0] : data;
            return this;
        }

        public byte[] assembleCommand() {
            // 25 is 24 header bytes plus the tail. For example, 4 data bytes give a 29-byte frame
            // with data at 24..27 and 0xF3 at 28.
            byte[] frame = new byte[25 + data.length];
            frame[0] = HEAD;
            // The version is fixed at 1. Type bytes 2-3 and reserved bytes 19-21 are left zero.
            frame[1] = 0x01;
            frame[4] = commandFlag[0];
            frame[5] = commandFlag[1];
            // A shorter id is copied partly with the rest left zero, and a longer one is truncated
            // to 8. The time field is handled the same way at 4 bytes.
            System.arraycopy(deviceId, 0, frame, 6, Math.min(8, deviceId.length));
            frame[14] = timeZone;
            System.arraycopy(timeGMT, 0, frame, 15, Math.min(4, timeGMT.length));
            // Big-endian data length, e.g. 300 gives 0x01 0x2C. Lengths above 0xFFFF are
            // truncated.
            frame[22] = (byte) (data.length >> 8);
            frame[23] = (byte) data.length;
            System.arraycopy(data, 0, frame, 24, data.length);
            frame[frame.length - 1] = TAIL;
            return frame;
        }
    }
}
