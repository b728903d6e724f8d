/*
 * Response wrapper for binding a device. On top of BaseBean it carries obj, whose ObjBean holds
 * the bound device's numeric id and its code, name, Bluetooth name and sn strings.
 */
package com.cylezo.sumian.bean;

import com.cylezo.common.bean.BaseBean;

/**
 * 绑定速眠仪（PUT elf/V2.0/device）：obj 为绑定后的设备
 */
public class AddSuMianDeviceBean extends BaseBean {
    /**
     * Null until assigned, so callers must check it before reading the device.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * An int, so a missing id reads as 0 and can't be told apart from a real id of 0.
         */
        private int id;
        private String code;
        private String name;
        private String bluetoothName;
        private String sn;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBluetoothName() {
            return bluetoothName;
        }

        public void setBluetoothName(String bluetoothName) {
            this.bluetoothName = bluetoothName;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }
    }
}
