// Stand-in for the galvilio IC BLE scale/ruler SDK (not served by any registry here): the SDK's logger, written to Android's log.
package cn.galvilio.icdevicemanager.common;

import android.util.Log;

public final class ICLoggerHandler {
    private static final String TAG = "ICDeviceManager";

    private ICLoggerHandler() {
    }

    public static void logInfo(String mac, String format, Object... args) {
        Log.i(TAG, mac + " " + String.format(format, args));
    }

    public static void logWarn(String mac, String format, Object... args) {
        Log.w(TAG, mac + " " + String.format(format, args));
    }
}
