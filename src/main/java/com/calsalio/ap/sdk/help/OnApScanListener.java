/*
 * One callback that hands over a single Wi-Fi ScanResult.
 */
package com.calsalio.ap.sdk.help;

import android.net.wifi.ScanResult;

public interface OnApScanListener {
    void onApFound(ScanResult scanResult);
}
