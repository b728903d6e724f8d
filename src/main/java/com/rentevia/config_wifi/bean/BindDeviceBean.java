/*
 * Response to binding a device. It adds an obj holding the bound device's id, code and name to the
 * fields inherited from BaseBean.
 */
package com.rentevia.config_wifi.bean;

import com.cylezo.rentevia_common.base.BaseBean;

/**
 * 绑定设备（PUT elf/V2.1/device）的返回：obj 为绑定的设备
 */
public class BindDeviceBean extends BaseBean {
    /**
     * Stays null unless the response sets it, so callers should check it before reading the
     * device.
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
         * A primitive, so it reads 0 while unset.
         */
        private int id;
        private String code;
        private String name;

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
    }
}
