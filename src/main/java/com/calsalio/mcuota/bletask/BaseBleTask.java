/*
 * Base for one step of the MCU upgrade. A subclass's work calls send, which frames the command
 * with HetCmdAssemble and makes this task the device's frame listener. onFrame passes only the
 * device's upgrade reply on to onAck, and only when its first byte is 0; any other reply goes to
 * fail. The stopped flag is set by stopSyncTask, by fail or by a finishing subclass, and once set
 * it blocks further sends and reports, so a task reports at most one failure.
 */
package com.calsalio.mcuota.bletask;

import com.calsalio.bluetoothoperate.assemble.HetCmdAssemble;
import com.calsalio.bluetoothoperate.common.CmdConstant;
import com.calsalio.mcuota.bean.BleMessage;
import com.calsalio.mcuota.callback.IBleResponse;
import com.calsalio.mcuota.manager.McuBluetoothDevice;

import java.util.Arrays;

/**
 * MCU 升级的一步：发出命令，等设备以 MCU_DATA_UPGRADE_DEV 应答（数据首字节 0 表示成功）。
 */
public abstract class BaseBleTask implements McuBluetoothDevice.OnFrameListener {
    protected final McuBluetoothDevice device;
    protected final IBleResponse response;
    /**
     * volatile so a stop requested from another thread is seen by the frame callbacks.
     */
    protected volatile boolean stopped;

    public BaseBleTask(McuBluetoothDevice device, IBleResponse response) {
        this.device = device;
        this.response = response;
    }

    public abstract void work();

    /**
     * 设备的成功应答。
     */
    protected abstract void onAck(byte[] data);

    public void stopSyncTask() {
        stopped = true;
    }

    protected void send(byte[] command, byte[] data) {
        // Once stopped, nothing more is written.
        if (stopped) {
            return;
        }
        device.sendFrame(new HetCmdAssemble.Builder().setCommandFlag(command).setData(data).assembleCommand(), this);
    }

    @Override
    public void onFrame(byte[] cmd, byte[] data) {
        // Replies with other commands are ignored while waiting, as is every reply after stopping.
        if (stopped || !Arrays.equals(cmd, CmdConstant.HetCmdConstant.HET_COMMAND_MCU_DATA_UPGRADE_DEV)) {
            return;
        }
        if (data.length == 0 || data[0] != 0) {
            // E.g. payload {5} fails with what 5, and an empty payload fails with -1.
            fail(data.length == 0 ? -1 : data[0], "device refused");
            return;
        }
        onAck(data);
    }

    @Override
    public void onError(String message) {
        // Write or notification errors from McuBluetoothDevice also end the task.
        fail(-1, message);
    }

    protected void fail(int what, String description) {
        // Only the first failure is reported; later ones find stopped already set.
        if (!stopped) {
            stopped = true;
            response.onFailed(new BleMessage(this, what, description));
        }
    }
}
