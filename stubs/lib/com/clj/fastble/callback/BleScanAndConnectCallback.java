// Stand-in for FastBle (com.clj.fastble, not served by any registry here): scan for the first matching device, then connect to it; delivered on the main thread.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

public abstract class BleScanAndConnectCallback extends BleGattCallback {

    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    /** The device that will be connected, or null when none matched before the scan ended. */
    public abstract void onScanFinished(BleDevice scanResult);
}
