/*
 * First upgrade step: sends the app's upgrade request with an empty payload and reports onFinish
 * once the device accepts it.
 */
package com.calsalio.mcuota.bletask;

import com.calsalio.bluetoothoperate.common.CmdConstant;
import com.calsalio.mcuota.bean.BleMessage;
import com.calsalio.mcuota.callback.IBleResponse;
import com.calsalio.mcuota.manager.McuBluetoothDevice;

/**
 * 握手：请求设备进入升级。
 */
public class HandclaspTask extends BaseBleTask {

    public HandclaspTask(McuBluetoothDevice device, IBleResponse response) {
        super(device, response);
    }

    @Override
    public void work() {
        send(CmdConstant.HetCmdConstant.HET_COMMAND_MCU_SURE_UPGRADE_APP, new byte[0]);
    }

    @Override
    protected void onAck(byte[] data) {
        // Set before onFinish so a repeated acceptance reaches neither onAck nor onFinish again.
        stopped = true;
        response.onFinish(new BleMessage(this, 0, "handclasp ok"));
    }
}
