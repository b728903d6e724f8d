/*
 * Static helpers for matching device types and for building the byte payload sent during
 * provisioning. isTypeEquelDev compares type and subtype, parseDeviceType reads both from a hex
 * field inside a description string, and the two getBody overloads lay out the network credentials
 * as bytes.
 */
package com.calsalio.ap.sdk.util;

import android.app.Activity;
import android.text.TextUtils;

import com.calsalio.module.bean.ModuleBean;
import com.calsalio.module.util.Logc;
import com.calsalio.module.util.ModuleUtil;

import java.nio.ByteBuffer;

public class MUtil {

    public static boolean isTypeEquelDev(ModuleBean currentDevInfo, ModuleBean matchDevInfo) {
        // Both beans must be non-null, and the type and the subtype must both match; otherwise the
        // result is false.
        if (currentDevInfo != null && matchDevInfo != null && currentDevInfo.getDevType() == matchDevInfo.getDevType()
                && currentDevInfo.getDevSubType() == matchDevInfo.getDevSubType()) {
            return true;
        }
        return false;
    }

    public static boolean parseDeviceType(ModuleBean currModuleBean, String des){
        if (TextUtils.isEmpty(des)) {
            return false;
        }
        // Needs at least one underscore; only the second field is used, and only its first six
        // characters.
        String arr[]=des.split("_");
        if(arr!=null && arr.length>1){
            String codeType=arr[1];
            if(codeType.length()<6)return false;
            // Example: "ab_0012ff" gives field "0012ff", type "0012" = 18 and subtype "ff" = 255.
            String type=codeType.substring(0,4);
            String subType=codeType.substring(4,6);
            try{
                int devType=Integer.parseInt(type,16);
                int devSubType=Integer.parseInt(subType,16);
                currModuleBean.setDevType(devType);
                currModuleBean.setDevSubType(devSubType);
                return true;
            }catch (Exception e){
                Logc.i("uu==== parseDeviceType:"+des+" exception:"+e.getMessage());
                return false;
            }
        }
        return false;
    }

    public static byte[] getBody(Activity activity, String randoms,
                                 String ssid, String password, byte encryptMode,
                                 String privateServerIp, String privateApServerIp) {
        Logc.d("=randoms:" + randoms + ",ssid:" + ssid + ",password:"
                + (password == null ? "null" : "******") + ",hostType:" + encryptMode + "," + (
                (encryptMode == 0) ? "正式环境" : (
                        encryptMode == 1) ? "预发布" : "测试环境"
        ));
        byte safety = (byte) ModuleUtil.getSecurityType(activity, ssid);
        // The security type stays in the low bits and encryptMode goes in the high nibble, so
        // security 3 with mode 1 gives 0x13.
        safety = (byte) (safety | (byte) (encryptMode << 4));

        int serviceIpLength = privateServerIp.length();
        int serviceApIpLength = privateApServerIp.length();
        int ssidLength = ssid.getBytes().length;
        int passwordLength = 0;
        if (password != null) {
            passwordLength = password.getBytes().length;
        }
        //randoms(8) + safety+mode(1) + ssidLength(1) +
        // pwdLength(1) + ssid(n) +pwd(n) +
        // monitor service (1) + AP  service(1) +monitorIp(n) +apIp(n)
        ByteBuffer buffer = ByteBuffer.allocate(8 + 1 + 1 + 1 + 1 + 1
                + ssidLength + passwordLength + serviceIpLength + serviceApIpLength);
        // randoms is expected to encode to exactly 8 bytes; a longer value overflows the buffer,
        // and a shorter one shifts every later field.
        buffer.put(randoms.getBytes());
        buffer.put(safety);
        // Lengths are written as single bytes, so values over 255 wrap around.
        buffer.put((byte) ssidLength);
        buffer.put((byte) passwordLength);
        buffer.put(ssid.getBytes());
        // A null password writes no bytes and its length byte is 0.
        if (password != null) {
            buffer.put(password.getBytes());
        }
        buffer.put((byte) serviceIpLength);
        buffer.put((byte) serviceApIpLength);
        buffer.put(privateServerIp.getBytes());
        buffer.put(privateApServerIp.getBytes());
        buffer.flip();
        // Capacity matches the content exactly, so the whole backing array is the payload.
        return buffer.array();
    }

    public static byte[] getBody(Activity activity, String randoms,
                                 String ssid, String password, byte hostType) {
        Logc.d("randoms:" + randoms + ",ssid:" + ssid + ",password:"
                + (password == null ? "null" : "******") + ",hostType:" + hostType + "," + ((hostType == 0) ? "正式环境"
                : (hostType == 1) ? "预发布" : "测试环境"));
        // Same log, but the payload comes from ModuleUtil and carries no private server addresses.
        return ModuleUtil.getBody(activity, randoms, ssid, password, hostType);
    }
}
