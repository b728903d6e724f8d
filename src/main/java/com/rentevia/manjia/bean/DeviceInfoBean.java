/*
 * Response of the device detail request. obj holds the device's id, name and code, plus a
 * machineInfo object with a single no string. Every field is read-only.
 */
package com.rentevia.manjia.bean;

import com.cylezo.rentevia_common.base.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * 设备详情（GET /elf/V2.0/device/{idOrCode}）
 */
public class DeviceInfoBean extends BaseBean {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private int id;
        private String name;
        /**
         * Gson fills codeX from the JSON key code. The Java field can be renamed as long as the
         * annotation still names that key.
         */
        @SerializedName("code")
        private String codeX;
        private MachineInfoBean machineInfo;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCodeX() {
            return codeX;
        }

        /**
         * Has no default, so chaining getMachineInfo().getNo() throws NullPointerException when
         * machineInfo is missing.
         */
        public MachineInfoBean getMachineInfo() {
            return machineInfo;
        }

        public static class MachineInfoBean {
            private String no;

            public String getNo() {
                return no;
            }
        }
    }
}
