/*
 * Runs a firmware update over a Bluetooth link as a fixed chain of tasks: prepare builds the
 * device wrapper and queues HandclaspTask, SetTotalPackagesTask and TransportDataTask, startOta
 * connects, and the connection's onReady starts the first task. Each task reports back through the
 * IBleResponse methods, and onFinish moves on to the next queued task. Start, progress, error and
 * message events are passed on to the IOtaProcedure given to startOta. prepare must run before
 * startOta, because startOta uses the device that prepare creates. Completion is reported only
 * when the link drops after TransportDataTask has finished.
 */
package com.calsalio.mcuota.manager;

import android.bluetooth.BluetoothGatt;
import android.content.Context;

import com.calsalio.bluetoothbase.callback.IDeviceConnectCallback;
import com.calsalio.bluetoothbase.exception.BleException;
import com.calsalio.hetbleotasdk.callback.IOtaProcedure;
import com.calsalio.hetbleotasdk.manager.IOtaManager;
import com.calsalio.hetbleotasdk.model.OtaConfig;
import com.calsalio.hetbleotasdk.model.SpeedType;
import com.calsalio.mcuota.bean.BleMessage;
import com.calsalio.mcuota.bletask.BaseBleTask;
import com.calsalio.mcuota.bletask.HandclaspTask;
import com.calsalio.mcuota.bletask.SetTotalPackagesTask;
import com.calsalio.mcuota.bletask.TransportDataTask;
import com.calsalio.mcuota.callback.IBleResponse;

import java.util.LinkedList;
import java.util.Queue;

public class McuOtaManager implements IOtaManager, IDeviceConnectCallback, IOtaProcedure, IBleResponse {

    /**
     * Tasks waiting to run, taken in FIFO order by doNextWork; filled by prepare and emptied by
     * destroy.
     */
    Queue<BaseBleTask> queue = new LinkedList<>();
    OtaConfig config;
    /**
     * Task now running, which destroy stops; set to null once the queue is empty.
     */
    BaseBleTask currentTask;
    IOtaProcedure iOtaProcedure;
    private boolean isIndication;
    private McuBluetoothDevice mcuBluetoothDevice;
    /**
     * Set when TransportDataTask finishes, so the disconnect that follows is reported as
     * onCompleted instead of a plain message; startOta resets it for each run.
     */
    private boolean isPredictCompleted = false;


    public McuOtaManager() {


    }

    @Override
    public void startOta(IOtaProcedure iOtaProcedure) {
        this.iOtaProcedure = iOtaProcedure;
        //create bluetooth connection
        isPredictCompleted = false;
        // Connects with a 15000 timeout in the units McuBluetoothDevice uses; the results come
        // back through onReady, onConnectFailure and onDisconnect. This throws
        // NullPointerException if prepare was not called first.
        mcuBluetoothDevice.connect(this, 15000);
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void prepare(OtaConfig config) {
        String mac = config.getMac();
        // The last constructor flag is false only for SpeedType.NORMAL and true for any other
        // speed type.
        if (config.getSpeedType() == SpeedType.NORMAL) {
            mcuBluetoothDevice = new McuBluetoothDevice(mac, isIndication, false);
        } else {
            mcuBluetoothDevice = new McuBluetoothDevice(mac, isIndication, true);
        }
        //construct task queue
        queue.add(new HandclaspTask(mcuBluetoothDevice, this));
        // Order matters: HandclaspTask runs first, then SetTotalPackagesTask, then
        // TransportDataTask, all sharing one device and reporting to this manager. A second
        // prepare appends another set behind any tasks still queued.
        queue.add(new SetTotalPackagesTask(mcuBluetoothDevice, this, config.getFilePath()));
        queue.add(new TransportDataTask(mcuBluetoothDevice, this, config.getFilePath()));

        this.config = config;

    }

    /**
     * Only prepare reads this value, so it must be set before prepare; it returns this so calls
     * can be chained.
     */
    public McuOtaManager setIndication(boolean isIndication) {
        this.isIndication = isIndication;
        return this;
    }

    /**
     * Starts the task at the head of the queue; an empty queue just clears currentTask, so the
     * chain ends here without raising any event.
     */
    private void doNextWork() {
        if (!queue.isEmpty()) {
            currentTask = queue.poll();
            currentTask.work();

        } else {
            currentTask = null;
        }
    }


    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void cancel() {
        destroy();
    }

    @Override
    public void destroy() {

        // Clearing the queue first means any later doNextWork finds nothing to start.
        if (queue != null) {
            queue.clear();

        }
        if (currentTask != null) {
            currentTask.stopSyncTask();
        }

        if (mcuBluetoothDevice != null) {
            mcuBluetoothDevice.disconnect();
        }

    }

    @Override
    public void onConnectSuccess(BluetoothGatt bluetoothGatt, int flags) {

    }

    @Override
    public void onReady() {
        doNextWork();
    }


    @Override
    public void onConnectFailure(BleException exception) {
        onError("connect fail:" + exception.getDescription());
    }

    @Override
    public void onDisconnect(String macAddress) {
        if (isPredictCompleted) {

            onCompleted();
        } else {
            onMessage("Disconnected :" + macAddress);
        }
    }

    @Override
    public void onReconnect(String macAddress) {

    }

    @Override
    public void onDenied(String macAddress) {

    }

    @Override
    public void onStartUpgrade() {
        if (iOtaProcedure != null) {
            iOtaProcedure.onStartUpgrade();
        }
    }


    @Override
    public void onProgress(final int numByteSend) {
        if (iOtaProcedure != null) {
            iOtaProcedure.onProgress(numByteSend);
        }

    }


    @Override
    public void onCompleted() {
        if (iOtaProcedure != null) {
            iOtaProcedure.onCompleted();
        }

    }

    @Override
    public void onError(String data) {
        if (iOtaProcedure != null) {
            iOtaProcedure.onError(data);
        }

    }

    @Override
    public void onMessage(String message) {
        if (iOtaProcedure != null) {
            iOtaProcedure.onMessage(message);
        }

    }


    @Override
    public void onFailed(BleMessage bleMessage) {
        if (bleMessage != null) {
            // The error text names the failing task's class, e.g. "SetTotalPackagesTask : "
            // followed by the task's description.
            onError(bleMessage.target.getClass().getSimpleName() + " : " + bleMessage.description);
        }

    }

    @Override
    public void onProgress(BleMessage bleMessage) {
        // Matches on the simple class name, so only progress from TransportDataTask is passed on;
        // its what field goes to onProgress(int).
        if (bleMessage.target.getClass().getSimpleName().equalsIgnoreCase("TransportDataTask")) {

            onProgress(bleMessage.what);
        }

    }

    @Override
    public void onFinish(BleMessage bleMessage) {

        // A finished HandclaspTask is reported to the caller as the start of the upgrade.
        if (bleMessage.target.getClass().getSimpleName().equalsIgnoreCase("HandclaspTask")) {

            onStartUpgrade();
        }

        if (bleMessage.target.getClass().getSimpleName().equalsIgnoreCase("TransportDataTask")) {
            // The flag is set before destroy, so the disconnect that destroy triggers is reported
            // through onCompleted.
            isPredictCompleted = true;
            destroy();

        }

        // This runs after both checks; after a TransportDataTask finish the queue is already
        // cleared, so it only resets currentTask.
        doNextWork();
    }
}
