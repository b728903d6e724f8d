/*
 * Matches scanned BLE devices to a module and prepares outgoing data. onFilter first calls
 * parseDeviceType, which writes the type and subtype decoded from the advertised name onto the
 * scan bean, and then compares those ids with the module's. parseData copies a chosen device's
 * address, bean and brand onto the module. splitPacketFor20Byte cuts a byte array into a queue of
 * send packets of at most 20 bytes.
 */
package com.calsalio.ble.wifi.util;

import android.text.TextUtils;

import com.calsalio.ble.wifi.bean.BelDetailBean;
import com.calsalio.bluetoothoperate.mode.DataInfo;
import com.calsalio.module.bean.ModuleBean;
import com.calsalio.module.util.Logc;

import java.util.LinkedList;
import java.util.Queue;

public class BleUtils {

    public static boolean onFilter(BelDetailBean belDetailBean,ModuleBean moduleBean) {
        if(null == belDetailBean){
            return false;
        }
        // Its return value is ignored; only the ids it stores on the bean feed the check below.
        parseDeviceType(belDetailBean,belDetailBean.getName(),moduleBean);
        if (TextUtils.isEmpty(belDetailBean.getVendorNumber())){
            return false;
        }else {//蓝牙过滤规则不一样
            // Only vendor number 65535, compared as a decimal string, can pass; every other vendor
            // returns false.
            if (belDetailBean.getVendorNumber().equalsIgnoreCase(String.valueOf(65535))) {
                return  (moduleBean != null &&
                        belDetailBean.getDevTypeId().equalsIgnoreCase(String.valueOf(moduleBean.getDevType())) &&
                        belDetailBean.getDevSubTypeId().equalsIgnoreCase(String.valueOf(moduleBean.getDevSubType())));
            }
        }
        return false;
    }


    //通过字符串解析得到设备类型，以便过滤
    public static boolean parseDeviceType(BelDetailBean belDetailBean, String name, ModuleBean moduleBean){
        if (TextUtils.isEmpty(name))
            return false;

        String[] temp = name.split("_");
        if(temp!=null){
            // The type code is the second "_"-separated piece, so a name without "_" returns
            // false.
            if (temp.length>1){
                String type = temp[1];
                if(type.length()<6)
                    return false;
                // The fifth character is skipped: the piece "01F0-2" gives type 0x01F0 = 496 and
                // subtype 2, stored as "496" and "2".
                String typeStr = type.substring(0,4);
                String subType = type.substring(5,6);

                try {
                    int intType =  Integer.parseInt(typeStr, 16);
                    int intSubType = Integer.parseInt(subType, 16);

                    // The ids are stored before the comparison, so a null moduleBean still leaves
                    // them set; the resulting exception, like a non-hex digit, is caught and
                    // logged, and the method returns false.
                    belDetailBean.setDevTypeId(intType+"");
                    belDetailBean.setDevSubTypeId(intSubType+"");
                    return (moduleBean.getDevType()==intType && moduleBean.getDevSubType()==intSubType);
                }catch (Exception e){
                    Logc.i("uu==== parseDeviceType:"+name+" exception:"+e.getMessage() );
                }

            }
        }


        return false;
    }

    public static void parseData(BelDetailBean belDetailBean ,ModuleBean moduleBean) {
        String bleName = belDetailBean.getName();
        String bleDeviceAddress = belDetailBean.getMac();
        String bleDeviceType = belDetailBean.getDevTypeId();
        String subType = belDetailBean.getDevSubTypeId();
        String deviceModelId = belDetailBean.getBrandId();
        String deviceVersion = belDetailBean.getDeviceCode();
        int deviceSignal = belDetailBean.getSignal();
        moduleBean.setDevMacAddr(bleDeviceAddress);
        moduleBean.setModule(belDetailBean);
        moduleBean.setBindType(2);

        // A missing brand id and a brand id of 0 both become 1, while a non-numeric one makes
        // Integer.valueOf throw NumberFormatException.
        if (TextUtils.isEmpty(deviceModelId)) {//未获取到brandId
            moduleBean.setBrandId(1);
        } else {
            int brandId = Integer.valueOf(deviceModelId);
            if (brandId == 0) {
                moduleBean.setBrandId(1);
            } else {
                moduleBean.setBrandId(brandId);
            }
        }

    }

    /**
     * @param originData
     * @return 拆分包
     */
    public static Queue<DataInfo> splitPacketFor20Byte(byte[] originData) {
        // A null array gives an empty queue, but an empty array still gives one zero-length packet
        // because the do-while body runs once.
        Queue<DataInfo> queue = new LinkedList<>();

        if (originData != null) {

            int currentLength = 0;

            do {
                byte[] surplusData = new byte[originData.length - currentLength];

                System.arraycopy(originData, currentLength, surplusData, 0, originData.length - currentLength);


                byte[] splitPacket;

                // For 45 bytes this yields packets of 20, 20 and 5 bytes in order, each tagged
                // SEND.
                if (surplusData.length <= 20) {
                    splitPacket = new byte[surplusData.length];
                    System.arraycopy(surplusData, 0, splitPacket, 0, surplusData.length);
                    currentLength += surplusData.length;
                } else {
                    splitPacket = new byte[20];
                    System.arraycopy(originData, currentLength, splitPacket, 0, 20);
                    currentLength += 20;
                }

                DataInfo packetInfo = new DataInfo();
                packetInfo.setData(splitPacket);
                packetInfo.setDataType(DataInfo.DataType.SEND);
                queue.offer(packetInfo);
            } while (currentLength < originData.length);

        }
        return queue;
    }

}
