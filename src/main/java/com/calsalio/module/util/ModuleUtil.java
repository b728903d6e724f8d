/*
 * Helpers for provisioning. They draw random numbers and bind codes from one shared SecureRandom,
 * map Wi-Fi capability strings to security numbers, and pack the binary body sent to a device.
 */
package com.calsalio.module.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.List;

/**
 * 配网工具：随机码、路由器加密方式、下发给设备的配网数据体。
 */
public class ModuleUtil {
    private static final SecureRandom random = new SecureRandom();
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    /**
     * 五位随机整数（10000-99999）。
     */
    public static int getFiveRandomInteger() {
        // nextInt(90000) gives 0 to 89999, so the sum always has five digits.
        return 10000 + random.nextInt(90000);
    }

    /**
     * 八位随机字母数字串，作为绑定码。
     */
    public static String getEightRandomString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // Each character is drawn uniformly from the 62 letters and digits in CHARS.
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 按 capabilities 给出加密方式：0 无密码，1 WEP，2 WPA，3 WPA2。
     */
    public static int getSecurity(String capabilities) {
        if (TextUtils.isEmpty(capabilities)) {
            return 0;
        }
        // WEP is checked first, and WPA2 or RSN before WPA because WPA2 also contains WPA. For
        // example, [WPA2-PSK-CCMP][ESS] gives 3, [WPA-PSK-TKIP] gives 2 and [ESS] gives 0.
        if (capabilities.contains("WEP")) {
            return 1;
        }
        if (capabilities.contains("WPA2") || capabilities.contains("RSN")) {
            return 3;
        }
        if (capabilities.contains("WPA")) {
            return 2;
        }
        return 0;
    }

    /**
     * 在扫描结果中按 ssid 找到路由器，返回它的加密方式（见 getSecurity）；找不到时按 WPA2 处理。
     */
    public static int getSecurityType(Context context, String ssid) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wifiManager == null ? null : wifiManager.getScanResults();
        if (results != null) {
            for (ScanResult result : results) {
                if (result != null && ssid != null && ssid.equals(result.SSID)) {
                    return getSecurity(result.capabilities);
                }
            }
        }
        // Also reached when WifiManager or the scan list is null, or when ssid is null.
        return 3;
    }

    /**
     * 中继模组的加密方式编号：0 无，1 WEP，2 WPA，4 WPA2。
     */
    public static int getSecurityForHoT(String capabilities) {
        int security = getSecurity(capabilities);
        // Example: WPA2 capabilities give 3 from getSecurity and become 4; 0, 1 and 2 pass
        // through.
        return security == 3 ? 4 : security;
    }

    /**
     * 配网数据体：绑定码(8) + 安全字节(低 4 位加密方式，高 4 位服务器环境) + ssid 长度 + 密码长度 + ssid + 密码。
     */
    public static byte[] getBody(Activity activity, String bindCode, String ssid, String password, byte hostType) {
        byte safety = (byte) getSecurityType(activity, ssid);
        // hostType fills the high nibble: security 3 with hostType 1 gives 0x13.
        safety = (byte) (safety | (byte) (hostType << 4));
        byte[] ssidBytes = ssid.getBytes();
        byte[] pwdBytes = password == null ? new byte[0] : password.getBytes();
        // Example: ssid home and password 12345678 give 8 + 3 + 4 + 8 = 23 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(8 + 1 + 1 + 1 + ssidBytes.length + pwdBytes.length);
        // bindCode must encode to at least 8 bytes; only the first 8 are written.
        buffer.put(bindCode.getBytes(), 0, 8);
        buffer.put(safety);
        buffer.put((byte) ssidBytes.length);
        buffer.put((byte) pwdBytes.length);
        buffer.put(ssidBytes);
        buffer.put(pwdBytes);
        return buffer.array();
    }
}
