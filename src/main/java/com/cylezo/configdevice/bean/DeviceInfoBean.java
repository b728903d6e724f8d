/*
 * Gson-mapped device-info response: BaseBean fields plus obj, which holds the device's id, name
 * and code.
 */
package com.cylezo.configdevice.bean;

import com.cylezo.common.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 设备信息（GET elf/V2.0/device/{idOrCode}）
 */
public class DeviceInfoBean extends BaseBean {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * A primitive int, so a missing key leaves 0, which cannot be told apart from a real id of
         * 0.
         */
        private int id;
        /**
         * Null when the key is absent.
         */
        private String name;
        @SerializedName("code")
        private String codeX;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCodeX() {
            return codeX;
        }

        public void setCodeX(String codeX) {
            this.codeX = codeX;
        }
    }
}
