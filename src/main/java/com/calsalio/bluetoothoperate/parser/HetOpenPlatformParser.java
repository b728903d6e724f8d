/*
 * Checks a frame's head, length field and CRC8, then passes it to parseCmd. When a Crypt is set,
 * parseCmd decodes the data field and rebuilds the frame around the plaintext with a new length
 * and CRC, so later code sees a self-consistent plaintext frame.
 */
package com.calsalio.bluetoothoperate.parser;

import com.calsalio.bluetoothbase.callback.parser.Crypt;
import com.calsalio.bluetoothoperate.assemble.HetCmdAssemble;
import com.calsalio.bluetoothoperate.mode.CmdInfo;
import com.calsalio.bluetoothoperate.mode.HetOpenPlatformCmdInfo;
import com.calsalio.bluetoothoperate.utils.CRCUtil;

/**
 * 开放平台协议帧（见 HetCmdAssemble）的解析：校验 CRC，设置了加密时解密数据区，
 * 给出命令字与整帧（数据区为明文，CRC 按明文重算）。分包数据的拼接状态放在 buffer 中。
 */
public class HetOpenPlatformParser {
    protected byte[] buffer;
    protected int bufferIndex;
    protected int bufferLength;
    private Crypt crypt;

    public HetOpenPlatformParser() {
        this(null);
    }

    public HetOpenPlatformParser(Crypt crypt) {
        this.crypt = crypt;
    }

    public Crypt getCrypt() {
        return crypt;
    }

    public void setCrypt(Crypt crypt) {
        this.crypt = crypt;
    }

    /**
     * 解析一整帧；帧头、长度或 CRC 不对时返回 null。
     */
    public CmdInfo parse(byte[] frame) {
        // 7 bytes is a frame with an empty data field. The length field must equal frame.length-3,
        // so a 10-byte frame needs 0x00 0x07.
        if (frame == null || frame.length < 7 || frame[0] != HetCmdAssemble.HEAD
                || ((frame[1] & 0xFF) << 8 | (frame[2] & 0xFF)) != frame.length - 3) {
            return null;
        }
        byte[] crcPart = new byte[frame.length - 2];
        System.arraycopy(frame, 1, crcPart, 0, crcPart.length);
        // Same CRC span as HetCmdAssemble: bytes 1 through length-2.
        if (CRCUtil.calcCrc8(crcPart) != frame[frame.length - 1]) {
            return null;
        }
        // The command comes from bytes 4-5, the same positions the assembler writes.
        return parseCmd(frame, new byte[]{frame[4], frame[5]});
    }

    /**
     * 给出命令字与（解密后的）整帧，不校验。
     */
    public CmdInfo parseCmd(byte[] data, byte[] indexs) {
        HetOpenPlatformCmdInfo info = new HetOpenPlatformCmdInfo();
        info.setCmd(indexs);
        // Without a Crypt, or with an empty data field, the input array itself is stored
        // unchanged.
        byte[] packet = data;
        if (crypt != null && data.length > 7) {
            // The data field is bytes 6 through length-2, so its size is length minus 7.
            byte[] body = new byte[data.length - 7];
            System.arraycopy(data, 6, body, 0, body.length);
            byte[] plain = crypt.decode(body);
            // Plaintext length can differ from ciphertext length, so the frame is rebuilt instead
            // of patched in place.
            packet = new byte[plain.length + 7];
            System.arraycopy(data, 0, packet, 0, 6);
            System.arraycopy(plain, 0, packet, 6, plain.length);
            // Length and CRC are recomputed for the new size. For example, 16 encrypted bytes
            // decoding to 5 give a 12-byte packet with length field 9.
            packet[1] = (byte) ((packet.length - 3) >> 8);
            packet[2] = (byte) (packet.length - 3);
            byte[] crcPart = new byte[packet.length - 2];
            System.arraycopy(packet, 1, crcPart, 0, crcPart.length);
            packet[packet.length - 1] = CRCUtil.calcCrc8(crcPart);
        }
        info.setReceivePacket(packet);
        return info;
    }
}
