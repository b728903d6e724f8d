// Stand-in for the galvilio IC BLE scale/ruler SDK (not served by any registry here): formatting helpers for logs.
package cn.galvilio.icdevicemanager.common;

import java.util.List;

public final class ICCommon {
    private ICCommon() {
    }

    public static String convertArrayToString(List<?> list) {
        return String.valueOf(list);
    }

    public static String byte2hex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }
}
