/*
 * Gson-mapped response of adding or binding a device: BaseBean fields plus obj, the new device
 * with its id and code.
 */
package com.cylezo.configdevice.bean;

import com.cylezo.common.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 添加/绑定设备的返回：obj 为新设备
 */
public class AddDeviceBean extends BaseBean {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * A primitive int, so a missing key reads as 0.
         */
        private int id;
        @SerializedName("code")
        private String codeX;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCodeX() {
            return codeX;
        }

        public void setCodeX(String codeX) {
            this.codeX = codeX;
        }
    }
}
