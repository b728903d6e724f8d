/*
 * Second upgrade step: reads the firmware file size, derives the packet count from the device's
 * packet size, sends both and reports onFinish when the device accepts.
 */
package com.calsalio.mcuota.bletask;

import com.calsalio.bluetoothoperate.common.CmdConstant;
import com.calsalio.mcuota.bean.BleMessage;
import com.calsalio.mcuota.callback.IBleResponse;
import com.calsalio.mcuota.manager.McuBluetoothDevice;

import java.io.File;

/**
 * 告诉设备固件的包数（2 字节）与总字节数（4 字节），高位在前。
 */
public class SetTotalPackagesTask extends BaseBleTask {
    private final String filePath;

    public SetTotalPackagesTask(McuBluetoothDevice device, IBleResponse response, String filePath) {
        super(device, response);
        this.filePath = filePath;
    }

    @Override
    public void work() {
        File file = new File(filePath);
        // A missing path or a directory fails at once with -1, and nothing is sent.
        if (!file.isFile()) {
            fail(-1, "firmware not found: " + filePath);
            return;
        }
        long size = file.length();
        // Ceiling division, e.g. 1000 bytes gives (1000 + 15) / 16 = 63 packets at size 16, and
        // (1000 + 127) / 128 = 8 at size 128.
        int packages = (int) ((size + device.getPacketSize() - 1) / device.getPacketSize());
        // Big-endian layout; values wider than 2 and 4 bytes keep only their low bits. E.g. 63
        // packets of a 1000-byte file give 00 3F 00 00 03 E8.
        send(CmdConstant.HetCmdConstant.HET_COMMAND_MCU_COUNT_UPGRADE_APP, new byte[]{
                (byte) (packages >> 8), (byte) packages,
                (byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size});
    }

    @Override
    protected void onAck(byte[] data) {
        stopped = true;
        response.onFinish(new BleMessage(this, 0, "total packages set"));
    }
}
