/*
 * Builds byte frames for a Bluetooth device in two styles. Plain frames start with 0xAA, a length
 * byte and a command byte, and end with an XOR checksum; the SSID and password helpers split text
 * across two fixed 20-byte frames. Encrypted frames are first built as a hex string of
 * length-prefixed fields and passed through AESUtils.Encrypt. buildCmd(String) then wraps them in
 * an 0xAA 0x10 header with a total-length byte and a CRC16 trailer. toByteArray turns hex text
 * into bytes for sendTime and buildCmd, and intToByteArray packs integers for sendAirInflationCmd.
 */
package com.cylezo.t10blelibrary;

import android.text.TextUtils;
import android.util.Log;

import com.clj.fastble.utils.HexUtil;
import com.cylezo.rentevia_common.utils.AESUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/**
 * 将用户输入的指令转换为ble数组
 */

public class BleComUtils {
    private static final String TAG = "T10CMD";

    /**
     * Splits the SSID bytes (platform default charset) over two 20-byte frames. Each frame holds
     * header 0xAA, length 20, command 0xC1, sequence 1 or 2, up to 15 payload bytes at offsets 4
     * to 18, and an XOR checksum at offset 19. Example: a 20-byte SSID puts bytes 0 to 14 in the
     * first frame, and bytes 15 to 19 at offsets 4 to 8 of the second, with the rest zero.
     */
    public static ArrayList<byte[]> a2c_SendSSID(String sstr) {
        ArrayList<byte[]> arrayList = new ArrayList<>(2);
        byte[] dataSsid = sstr.getBytes();
        byte data[] = new byte[20];
        data[0] = (byte) 0xAA;
        data[1] = (byte) 20;
        data[2] = (byte) 0xC1;
        data[3] = (byte) 0x01;
        if (dataSsid.length <= 15) {
            System.arraycopy(dataSsid, 0, data, 4, dataSsid.length);
        } else {
            System.arraycopy(dataSsid, 0, data, 4, 15);
        }
        // Offset 19 is still zero here, so the checksum is the XOR of bytes 0 to 18, header
        // included.
        data[19] = checkSum(data);
        arrayList.add(data);
        byte data2[] = new byte[20];
        data2[0] = (byte) 0xAA;
        data2[1] = (byte) 20;
        data2[2] = (byte) 0xC1;
        data2[3] = (byte) 0x02;
        // The second frame carries data only for 16 to 30 bytes. With 15 or fewer bytes, or more
        // than 30, its payload stays all zero.
        if (dataSsid.length > 15 && dataSsid.length <= 30) {
            System.arraycopy(dataSsid, 15, data2, 4, dataSsid.length - 15);
        }
        data2[19] = checkSum(data2);
        arrayList.add(data2);
        return arrayList;
    }

    /**
     * Same two-frame layout as a2c_SendSSID, with command 0xC2 for the password bytes.
     */
    public static ArrayList<byte[]> a2c_SendWiFiPwd(String pwd) {
        ArrayList<byte[]> arrayList = new ArrayList<>(2);
        byte[] dataSsid = pwd.getBytes();
        byte data[] = new byte[20];
        data[0] = (byte) 0xAA;
        data[1] = (byte) 20;
        data[2] = (byte) 0xC2;
        data[3] = (byte) 0x01;
        if (dataSsid.length <= 15) {
            System.arraycopy(dataSsid, 0, data, 4, dataSsid.length);
        } else {
            System.arraycopy(dataSsid, 0, data, 4, 15);
        }
        data[19] = checkSum(data);
        arrayList.add(data);

        byte data2[] = new byte[20];
        data2[0] = (byte) 0xAA;
        data2[1] = (byte) 20;
        data2[2] = (byte) 0xC2;
        data2[3] = (byte) 0x02;
        if (dataSsid.length > 15 && dataSsid.length <= 30) {
            System.arraycopy(dataSsid, 15, data2, 4, dataSsid.length - 15);
        }
        data2[19] = checkSum(data2);
        arrayList.add(data2);
        return arrayList;
    }


    /**
     * 充气，或者放气
     */
    public static byte[] sendInflationCMD(int count, int time, int level, int p2) {
        // The casts below cut each int argument to its low 8 bits, so 300 is sent as 0x2C.
        byte[] data = new byte[8];
        data[0] = (byte) 0xAA;
        data[1] = (byte) 0x08;
        data[2] = (byte) 0xC5;
        data[3] = (byte) count;

        data[4] = (byte) time;
        data[5] = (byte) level;
        data[6] = (byte) p2;
        byte xor = 0;
        // XORs offsets 1 to 6, leaving out the 0xAA header, and stores the result at offset 7.
        for (int i = 0; i < 7 - 1; i++) {
            xor ^= data[i + 1];
        }
        data[7] = xor;
        return data;
    }

    /**
     * Uses the same 8-byte frame and the same XOR over offsets 1 to 6 as sendInflationCMD, with
     * command 0xC8 and offset 6 fixed at zero.
     */
    public static byte[] sendInflationTime(int minc, int secc, int ssc) {
        byte[] data = new byte[8];
        data[0] = (byte) 0xAA;
        data[1] = (byte) 0x08;
        data[2] = (byte) 0xC8;
        data[3] = (byte) minc;
        data[4] = (byte) secc;
        data[5] = (byte) ssc;
        data[6] = (byte) 0;

        byte xor = 0;
        for (int i = 0; i < 7 - 1; i++) {
            xor ^= data[i + 1];
        }
        data[7] = xor;
        return data;
    }


    public static byte[] sendAwaken(int leftWakeUp, int rightWakeUp, int act) {
        byte[] data = new byte[8];
        data[0] = (byte) 0xAA;
        data[1] = (byte) 0x08;
        data[2] = (byte) 0xD1;
        data[3] = (byte) leftWakeUp;

        data[4] = (byte) rightWakeUp;
        data[5] = (byte) act;
        data[6] = (byte) 0x00;
        byte xor = 0;
        for (int i = 0; i < 7 - 1; i++) {
            xor ^= data[i + 1];
        }
        data[7] = xor;
        return data;
    }


    /**
     * 蜂鸣声下发
     */
    public static byte[] sendBeepData() {
        // Fixed 7-byte frame. The XOR covers offsets 1 to 5, so it is 0x07 ^ 0xC9 = 0xCE.
        byte[] data = new byte[7];
        data[0] = (byte) 0xAA;
        data[1] = (byte) 0x07;
        data[2] = (byte) 0xC9;
        data[3] = (byte) 0x00;
        data[4] = (byte) 0x00;
        data[5] = (byte) 0x00;
        byte xor = 0;
        for (int i = 0; i < 6 - 1; i++) {
            xor ^= data[i + 1];
        }
        data[6] = xor;
        return data;

    }

    /**
     * 累加校验
     */
    public static byte newCheckSum(byte[] srcData) {
        // The bytes are added into a byte, so the sum wraps modulo 256: 0xFF + 0x02 gives 0x01.
        byte xor = 0;
        for (int i = 0; i < srcData.length; i++) {
            xor += srcData[i];
        }
        return xor;
    }

    /**
     * XOR校验
     */
    public static byte checkSum(byte[] srcData) {
        byte xor = 0;
        for (int i = 0; i < srcData.length; i++) {
            xor ^= srcData[i];
        }
        return xor;
    }

    public static byte checkSum(byte[] srcData, int length) {
        byte xor = 0;
        // Covers only offsets 1 to length-3, so the header and the last two positions are left
        // out. For sendTime's 16 bytes that is offsets 1 to 13.
        for (int i = 1; i < length - 2; i++) {
            xor ^= srcData[i];
        }
        return xor;
    }


    /**
     * 下发当前时间和用户编号（十六进制字符串，6个字节）
     */
    public static byte[] sendTime(String username) {

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months start at 0, so 1 is added to send 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        byte[] count = new byte[16];
        count[0] = (byte) 0xaa;
        count[1] = (byte) 0x10;
        count[2] = (byte) 0xc3;
        count[3] = (byte) (year - 2000);
        count[4] = (byte) month;
        count[5] = (byte) day;
        count[6] = (byte) hour;
        count[7] = (byte) minute;
        count[8] = (byte) second;
        // username must be hex text of at least 12 digits. Fewer than 6 bytes makes arraycopy
        // throw, and any bytes past the sixth are ignored.
        byte[] user = toByteArray(username);
        System.arraycopy(user, 0, count, 9, 6);
        count[15] = checkSum(count, 16);
        return count;

    }

    private static String int2HexString(int number) {
        // Keeps only the last two hex digits and does not pad: 0x1A3 gives "a3" and 5 gives "5".
        String str = Integer.toHexString(number);
        return str.length() > 2 ? str.substring(str.length() - 2) : str;
    }

    private static byte[] toByteArray(String hexString) {

        // Null or empty input throws instead of returning an empty array.
        if (TextUtils.isEmpty(hexString))
            throw new IllegalArgumentException(
                    "this hexString must not be empty");

        hexString = hexString.toLowerCase();
        // Two characters make one byte, and with odd length the last character is dropped.
        // buildCmd prepends a "0" to odd-length text before calling this.
        final byte[] byteArray = new byte[hexString.length() / 2];
        int k = 0;
        for (int i = 0; i < byteArray.length; i++) { // 两个十六进制字符组成一个字节
            byte high = (byte) (Character.digit(hexString.charAt(k), 16) & 0xff);
            byte low = (byte) (Character.digit(hexString.charAt(k + 1), 16) & 0xff);
            byteArray[i] = (byte) (high << 4 | low);
            k += 2;
        }

        return byteArray;
    }

    /**
     * 获取从1970年到现在的秒数，换算成16进制后用AES加密下发
     */
    public static byte[] sendTimeNew() {
        // Sends the prefix "070612" plus the epoch seconds as at least 8 lowercase hex digits,
        // encrypted and then framed. Returns null if encryption throws.
        String needend = "070612" + String.format("%08x", Long.valueOf(System.currentTimeMillis() / 1000));
        try {
            return buildCmd(AESUtils.Encrypt(needend, "AES_KEY_PLACEHOLDER"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 拼接命令字符串：长度 + 命令 + 数据
     */
    private static String buildCmd(String needStr, String encrypt) {
        // Prefixes the byte count of encrypt plus 2 as two hex digits: 32 hex characters give 16 +
        // 2 = 18, so "12" comes first.
        needStr = String.format("%02x", Integer.valueOf(encrypt.length() / 2 + 2)) + needStr + encrypt;
        return needStr;
    }

    public static byte[] sendAirInflationCmd(int[] sendMsgs) {
        // Needs at least four entries. Each entry is cut to one byte, and the payload order is
        // entries 0, 2, 1, 3.
        byte[] left = BleComUtils.intToByteArray(sendMsgs[0], 1);
        byte[] right = BleComUtils.intToByteArray(sendMsgs[1], 1);
        byte[] leftValid = BleComUtils.intToByteArray(sendMsgs[2], 1);
        byte[] leftRight = BleComUtils.intToByteArray(sendMsgs[3], 1);
        String msgLeft = BleUtils.bytesToHexString(left);
        String msgRight = BleUtils.bytesToHexString(right);
        String msgEnLeft = BleUtils.bytesToHexString(leftValid);
        String msgEnRight = BleUtils.bytesToHexString(leftRight);
        String ret = msgLeft + msgEnLeft + msgRight + msgEnRight;
        //长度加上2：长度字节和命令字节
        ret = String.format("%02x", Integer.valueOf(ret.length() / 2 + 2)) + "17" + ret;
        // Worked example: the 4-byte payload gets "06" (4 + 2) and "17", giving 6 bytes. Then 6 +
        // 1 = 7 is prefixed, so the plaintext starts "070617".
        ret = String.format("%02x", Integer.valueOf(ret.length() / 2 + 1)) + ret;
        Log.e(TAG, "加密前：" + ret);
        String endData = null;
        try {
            endData = AESUtils.Encrypt(ret, "AES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildCmd(endData);
    }

    /**
     * 用来拼接要发送给蓝牙硬件的命令：包头、长度、数据和CRC
     */
    private static byte[] buildCmd(String ret) {

        byte[] dataSsid;

        if (ret.length() % 2 != 0) {
            dataSsid = toByteArray("0" + ret);
        } else {
            dataSsid = toByteArray(ret);
        }
        // Five extra bytes: 0xAA, 0x10, the total-length byte, and two CRC bytes after the data.
        byte[] bytes = new byte[dataSsid.length + 5];
        bytes[0] = (byte) 0xaa;
        bytes[1] = (byte) 0x10;
        // Holds the whole frame size, which is data plus 5: a 16-byte payload gives 21 (0x15).
        bytes[2] = toByteArray(String.format("%02x", bytes.length))[0];
        for (int i = 0; i < dataSsid.length; i++) {
            bytes[i + 3] = dataSsid[i];
        }
        String source = HexUtil.formatHexString(bytes, true);
        // The CRC is taken over the whole array while its two trailing slots are still zero, so
        // those zeros are part of the checked data.
        String crc = CRC16Utils.getCRC(Arrays.asList(source.split(" ")));
        // Padded to four digits, so the high byte of a small CRC is zero.
        while (crc.length() < 4) {
            crc = "0" + crc;
        }
        // The CRC is stored low byte first: "1234" ends the frame 0x34, 0x12.
        byte[] crcbytes = toByteArray(crc);
        bytes[dataSsid.length + 3 + 1] = crcbytes[0];
        if (crcbytes.length == 2) {
            bytes[dataSsid.length + 3] = crcbytes[1];
        }
        return bytes;
    }


    /**
     * 发送wifi名和密码
     */
    public static byte[] sendNetConfig(String wifiName, String wifiPassword) {
        // Both strings use the platform default charset. An empty string makes bytesToHexString
        // return null, which fails at nameHex.length() below.
        byte[] dataSsid = wifiName.getBytes();
        byte[] dataPassword = wifiPassword.getBytes();
        //把要发送的字符串转换为十六进制
        String nameHex = BleUtils.bytesToHexString(dataSsid);
        String passwordHex = BleUtils.bytesToHexString(dataPassword);
        System.out.println(dataSsid.length);
        System.out.println(nameHex);
        System.out.println(dataPassword.length);
        //长度加上2：长度字节和命令字节
        String name = String.format("%02x", Integer.valueOf(nameHex.length() / 2 + 2)) + "10" + nameHex;
        //长度加上2：长度字节和命令字节
        String pwd = String.format("%02x", Integer.valueOf(passwordHex.length() / 2 + 2)) + "11" + passwordHex;
        // Worked example: SSID "ab" gives "04" "10" "6162" (4 bytes), and password "1234" gives
        // "06" "11" "31323334" (6 bytes). The outer length is 4 + 6 + 1 = 11, so the plaintext
        // starts "0b".
        String lengthContent = String.format("%02x", (Integer.valueOf(name.length() / 2 + pwd.length() / 2 + 1)));
        String ret = lengthContent + name + pwd;
        System.out.println(name);

        String endData = null;
        try {
            endData = AESUtils.Encrypt(ret, "AES_KEY_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e(TAG, "加密后:" + endData.toUpperCase());
        System.out.println(endData);
        return buildCmd(endData);
    }

    public static void sendUser(String user) {
        String sendSS = String.format("%08x", Long.valueOf(System.currentTimeMillis() / 1000));
    }


    /**
     * 把整数转化为byte[]
     */
    public static byte[] intToByteArray(int i, int count) {
        // Big-endian: writes the low count bytes of i, most significant first. So 0x1234 with
        // count 2 gives {0x12, 0x34}, and with count 1 gives {0x34}.
        byte[] intByte = new byte[count];
        for (int j = 0; j < count; j++) {
            intByte[j] = (byte) ((i >> (8 * (count - 1 - j))) & 0xFF);
        }
        return intByte;
    }
}
