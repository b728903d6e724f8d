/*
 * Static helpers in two groups. The first maps Android GATT service types and characteristic and
 * descriptor permission and property flags to readable names. When a combined flag value has no
 * direct entry, it splits the value into single bits and joins their names with '|'. The second
 * group converts between hex text, bytes and integers and XORs bytes. bytesToHexString and
 * hexStringToBytes return null on empty input, and HexToInt returns 0 for non-hex text. Static
 * initializers fill the private maps once, and the methods only read them afterwards.
 */
package com.cylezo.t10blelibrary;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BleUtils {

    private static final int REQUEST_ENABLE_BT = 2;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final String DEVICE_CONNET_OK = "connet_ok";
    public static final String DEVICE_CONNET_DISCONNECT = "Disconnect";
    public static final String SCEN_FINSH = "scan_finsh";
    public static final String DESERVER_SCAN = "server_scan";
    public static final String DATA_VALUE = "data_value";
    public static final String DEVICE_DATA = "alarm_clock_anim";
    public static final String DEVICE_DIANJI = "dianji";
    public static final String DEVICE_FENG = "fengning";
    public static final String LEFT_VINLV = "left_xinlv";
    public static final String DEVICE_DIANLIANG = "dianliang";
    public static final String DEVICE_JIAODU = "jiaodu";
    public static final String RIGHT_VINLV = "right_xinlv";
    public static final String GET_GEAR = "getGear";
    public static final String GET_DETAIL = "getDetail";


    /**
     * Unknown service types have no entry, so getServiceType returns null for them.
     */
    private static HashMap<Integer, String> serviceTypes = new HashMap<>();

    static {
        serviceTypes.put(BluetoothGattService.SERVICE_TYPE_PRIMARY, "PRIMARY");
        serviceTypes.put(BluetoothGattService.SERVICE_TYPE_SECONDARY, "SECONDARY");
    }

    public static String getServiceType(int type) {
        return serviceTypes.get(type);
    }

    public static String getCharPermission(int permissions) {
        return getHashMapValue(charPermissions, permissions);
    }

    public static String getCharPropertie(int properties) {
        return getHashMapValue(charProperties, properties);
    }

    public static String getDescPermission(int permissions) {
        return getHashMapValue(descPermissions, permissions);
    }

    private static HashMap<Integer, String> charPermissions = new HashMap<>();

    static {
        // Zero has its own entry, so a flag value of 0 reads "UNKNOW". charProperties has no such
        // entry and yields an empty string for 0.
        charPermissions.put(0, "UNKNOW");
        charPermissions.put(BluetoothGattCharacteristic.PERMISSION_READ, "READ");
        charPermissions.put(BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED, "READ_ENCRYPTED");
        charPermissions.put(BluetoothGattCharacteristic.PERMISSION_READ_ENCRYPTED_MITM, "READ_ENCRYPTED_MITM");
        charPermissions.put(BluetoothGattCharacteristic.PERMISSION_WRITE, "WRITE");
        charPermissions.put(BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED, "WRITE_ENCRYPTED");
        charPermissions.put(BluetoothGattCharacteristic.PERMISSION_WRITE_ENCRYPTED_MITM, "WRITE_ENCRYPTED_MITM");
        charPermissions.put(BluetoothGattCharacteristic.PERMISSION_WRITE_SIGNED, "WRITE_SIGNED");
        charPermissions.put(BluetoothGattCharacteristic.PERMISSION_WRITE_SIGNED_MITM, "WRITE_SIGNED_MITM");
    }

    private static HashMap<Integer, String> charProperties = new HashMap<Integer, String>();

    static {
        charProperties.put(BluetoothGattCharacteristic.PROPERTY_BROADCAST, "BROADCAST");
        charProperties.put(BluetoothGattCharacteristic.PROPERTY_EXTENDED_PROPS, "EXTENDED_PROPS");
        charProperties.put(BluetoothGattCharacteristic.PROPERTY_INDICATE, "INDICATE");
        charProperties.put(BluetoothGattCharacteristic.PROPERTY_NOTIFY, "NOTIFY");
        charProperties.put(BluetoothGattCharacteristic.PROPERTY_READ, "READ");
        charProperties.put(BluetoothGattCharacteristic.PROPERTY_SIGNED_WRITE, "SIGNED_WRITE");
        charProperties.put(BluetoothGattCharacteristic.PROPERTY_WRITE, "WRITE");
        charProperties.put(BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, "WRITE_NO_RESPONSE");
    }

    private static HashMap<Integer, String> descPermissions = new HashMap<Integer, String>();

    static {
        descPermissions.put(0, "UNKNOW");
        descPermissions.put(BluetoothGattDescriptor.PERMISSION_READ, "READ");
        descPermissions.put(BluetoothGattDescriptor.PERMISSION_READ_ENCRYPTED, "READ_ENCRYPTED");
        descPermissions.put(BluetoothGattDescriptor.PERMISSION_READ_ENCRYPTED_MITM, "READ_ENCRYPTED_MITM");
        descPermissions.put(BluetoothGattDescriptor.PERMISSION_WRITE, "WRITE");
        descPermissions.put(BluetoothGattDescriptor.PERMISSION_WRITE_ENCRYPTED, "WRITE_ENCRYPTED");
        descPermissions.put(BluetoothGattDescriptor.PERMISSION_WRITE_ENCRYPTED_MITM, "WRITE_ENCRYPTED_MITM");
        descPermissions.put(BluetoothGattDescriptor.PERMISSION_WRITE_SIGNED, "WRITE_SIGNED");
        descPermissions.put(BluetoothGattDescriptor.PERMISSION_WRITE_SIGNED_MITM, "WRITE_SIGNED_MITM");
    }

    private static String getHashMapValue(HashMap<Integer, String> hashMap, int key) {
        // A direct hit is returned as is. Otherwise each set bit is looked up separately, and
        // every name is followed by '|'. Example: PROPERTY_READ (0x02) | PROPERTY_NOTIFY (0x10) =
        // 0x12 gives "READ|NOTIFY|", and a set bit with no entry adds "null|".
        String value = hashMap.get(key);
        if (TextUtils.isEmpty(value)) {
            List<Integer> list = getElement(key);
            value = "";
            for (int i = 0; i < list.size(); i++) {
                value += hashMap.get(list.get(i)) + "|";
            }
        }
        return value;
    }

    private static List<Integer> getElement(int key) {
        int offset = 0;
        List<Integer> list = new ArrayList<>();
        // Tests each bit position from low to high, so names come out in ascending bit order.
        while (offset < 32) {
            if ((key & (1 << offset)) > 0) {
                list.add((1 << offset));
            }
            offset++;
        }
        return list;
    }


    /**
     * Convert byte[] to hex string.这里我们可以将byte转换成int，然后利用Integer.toHexString(int)来转换成16进制字符串。
     *
     * @param src byte[] data
     * @return hex string
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Returns null, not an empty string, for null or empty input.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Pads each byte to two lowercase digits: {0x0A, 0xFF} gives "0aff".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }


    public static int HexToInt(String input) {
        // Non-hex text also returns 0, so a result of 0 does not prove the input was "0". An empty
        // string passes IsHex and gives 0 as well.
        if (!BleUtils.IsHex(input))
            return 0;
        input = input.toUpperCase();
        if (input.length() > 2 && input.charAt(0) == '0' && input.charAt(1) == 'X')
            input = input.substring(2);
        int nInt = 0;
        int n = input.length();
        // Reads digits from the right and multiplies each by 16 to the power of its position:
        // "0x1F" becomes "1F", and 15 + 1 × 16 = 31. More than 8 digits overflow int and wrap.
        for (int i = 0; i < n; i++) {
            char ch = input.charAt(n - i - 1);
            try {
                nInt += GetHex(ch) * GetPower(16, i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return nInt;
    }

    public static int GetHex(char ch) throws Exception {
        if (ch >= '0' && ch <= '9')
            return (int) (ch - '0');
        // Accepts both upper and lower case, and any other character throws. HexToInt checks IsHex
        // first, so it does not reach that throw.
        if (ch >= 'a' && ch <= 'f')
            return (int) (ch - 'a' + 10);
        if (ch >= 'A' && ch <= 'F')
            return (int) (ch - 'A' + 10);
        throw new Exception("error param");
    }

    /**
     * Computes the power by repeated multiplication, with int overflow wrapping. A negative
     * exponent throws, and an exponent of zero gives 1.
     */
    public static int GetPower(int nValue, int nCount) throws Exception {
        if (nCount < 0)
            throw new Exception("nCount can't small than 1!");
        if (nCount == 0)
            return 1;
        int nSum = 1;
        for (int i = 0; i < nCount; i++)
            nSum = nSum * nValue;
        return nSum;
    }

    public static boolean IsHex(String input) {
        int i = 0;
        // A leading 0x or 0X is skipped only when more digits follow, so "0x" alone is rejected at
        // the 'x'.
        if (input.length() > 2
                && input.charAt(0) == '0'
                && (input.charAt(1) == 'X' || input.charAt(1) == 'x'))
            i = 2;
        for (; i < input.length(); i++) {
            char ch = input.charAt(i);
            if ((ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'F')
                    || (ch >= 'a' && ch <= 'f'))
                continue;
            return false;
        }
        return true;
    }


    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || "".equals(hexString)) {
            return null;
        }
        // Uppercased because charToByte only matches "0123456789ABCDEF", and an odd last character
        // is dropped. Example: "0a1f" gives {0x0A, 0x1F}.
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte charToByte(char c) {
        // indexOf yields -1 for a character outside the table.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * 逐字节异或，返回十六进制字符串
     */
    public static String XORAnd(String hexString) {
        byte[] valus = hexStringToBytes(hexString);
        int value = 0;
        for (int i = 0; i < valus.length; i++) {
            char[] bcdLookup = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                    'A', 'B', 'C', 'D', 'E', 'F'};
            // Splitting each byte into two digits and parsing them back gives its unsigned value,
            // the same as valus[i] & 0xFF.
            int v0 = (valus[i] >>> 4) & 0x0f;
            int v1 = valus[i] & 0x0f;
            String bcdStr0 = bcdLookup[v0] + "";
            String bcdStr1 = bcdLookup[v1] + "";
            String bcdStr = bcdStr0 + bcdStr1;
            int byteValue = Integer.valueOf(bcdStr, 16);
            value ^= byteValue;
        }
        // The result is returned unpadded and lowercase: "0102" gives 1 ^ 2 = 3, returned as "3".
        return Integer.toHexString(value);
    }

    public static String convertDecimalToBinary(String result) {
        // Parses decimal text and returns hex padded to two digits: "10" gives "0a", "255" gives
        // "ff" and "256" gives "100".
        int total = Integer.parseInt(result);
        String res = Integer.toHexString(total);
        if (res.length() == 1) {
            res = "0" + res;
        }
        return res;
    }

    /**
     * 用户编号转十六进制字符串
     */
    public static String userIdToHexString(String userId) {
        // Parses the id as a decimal long and pads only a 9-digit hex result; other lengths are
        // left as they are. Example: "4294967296" is 0x100000000, which has nine digits, so
        // "0100000000" is returned.
        String res = Long.toHexString(Long.parseLong(userId.trim()));
        if (res.length() == 9) {
            res = "0" + res;
        }
        return res;
    }
}
