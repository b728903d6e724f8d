/*
 * Response of binding a device: BaseBean fields plus obj, the bound device's id, name, MAC and
 * code. The code key reaches codeX through both Gson's @SerializedName and fastjson's @JSONField,
 * so either library maps it into the same field.
 */
package com.cylezo.device.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.cylezo.common.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 绑定设备的结果，obj 为绑定后的设备。
 */
public class BindResultBean extends BaseBean {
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
        /**
         * name and mac are plain strings with no format check; either is null when the key is
         * missing.
         */
        private String name;
        private String mac;
        /**
         * 设备编码，服务端字段名为 code
         */
        @SerializedName("code")
        @JSONField(name = "code")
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

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getCodeX() {
            return codeX;
        }

        public void setCodeX(String codeX) {
            this.codeX = codeX;
        }
    }
}
