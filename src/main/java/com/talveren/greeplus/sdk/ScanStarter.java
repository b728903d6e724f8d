/*
 * Starts the device-library scan with a ScanResultListener; startUpdate runs one on a new thread
 * for each call.
 */
package com.talveren.greeplus.sdk;

import com.talveren.greeplus.sdk.corelib.CoreLib;

final class ScanStarter implements Runnable {
    ScanStarter() {
    }

    @Override
    public final void run() {
        CoreLib.getInstance().getDeviceLibInstance()
                .StartScan(new ScanResultListener(this));
    }
}
