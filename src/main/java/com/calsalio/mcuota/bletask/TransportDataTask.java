/*
 * Third upgrade step: loads the whole firmware into memory and sends it one packet at a time, each
 * starting with its 2-byte index. The device's acknowledgement triggers the next send, so only one
 * packet is ever unacknowledged. The index field is shared between sendPacket and onAck, and each
 * acknowledgement must echo it.
 */
package com.calsalio.mcuota.bletask;

import com.calsalio.bluetoothoperate.common.CmdConstant;
import com.calsalio.mcuota.bean.BleMessage;
import com.calsalio.mcuota.callback.IBleResponse;
import com.calsalio.mcuota.manager.McuBluetoothDevice;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 逐包发送固件：每包为序号(2) + 数据，设备应答（首字节 0，其后 2 字节为收到的序号）后发下一包，
 * 每包确认后以已发送字节数报进度，全部确认后结束。
 */
public class TransportDataTask extends BaseBleTask {
    private final String filePath;
    private byte[] firmware;
    private int index;

    public TransportDataTask(McuBluetoothDevice device, IBleResponse response, String filePath) {
        super(device, response);
        this.filePath = filePath;
    }

    @Override
    public void work() {
        try {
            // The whole file is read at once; an I/O error reports -1 and sends nothing.
            firmware = Files.readAllBytes(Paths.get(filePath));
        } catch (IOException e) {
            fail(-1, "read firmware failed: " + e.getMessage());
            return;
        }
        // Reset so a repeated work call starts again from the first packet.
        index = 0;
        sendPacket();
    }

    private void sendPacket() {
        int size = device.getPacketSize();
        int start = index * size;
        // The last packet may be short; e.g. in a 1000-byte file at size 16, index 62 starts at
        // 992 and carries 8 bytes. An empty file gives one packet holding only its index.
        int length = Math.min(size, firmware.length - start);
        byte[] data = new byte[2 + length];
        // The index is written high byte first; above 65535 only its low 16 bits are sent.
        data[0] = (byte) (index >> 8);
        data[1] = (byte) index;
        System.arraycopy(firmware, start, data, 2, length);
        send(CmdConstant.HetCmdConstant.HET_COMMAND_MCU_DATA_UPGRADE_APP, data);
    }

    @Override
    protected void onAck(byte[] data) {
        // The acknowledgement must echo the current index in bytes 1 and 2, e.g. 00 00 3E for
        // index 62; anything else fails.
        if (data.length < 3 || ((data[1] & 0xFF) << 8 | (data[2] & 0xFF)) != index) {
            fail(-1, "unexpected packet ack");
            return;
        }
        // Bytes confirmed so far, capped at the file length; e.g. index 62 of a 1000-byte file
        // gives min(1008, 1000) = 1000, which finishes the transfer.
        int sent = Math.min((index + 1) * device.getPacketSize(), firmware.length);
        response.onProgress(new BleMessage(this, sent, "packet " + index));
        if (sent >= firmware.length) {
            stopped = true;
            response.onFinish(new BleMessage(this, sent, "transport finished"));
        } else {
            index++;
            sendPacket();
        }
    }
}
