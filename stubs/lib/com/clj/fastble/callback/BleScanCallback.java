// Stand-in for FastBle (com.clj.fastble, not served by any registry here): scan events, delivered on the main thread.
package com.clj.fastble.callback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class BleScanCallback {

    public abstract void onScanStarted(boolean success);

    /** Each matching device once per scan. */
    public abstract void onScanning(BleDevice bleDevice);

    /** All matching devices found, when the scan times out or is cancelled. */
    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
