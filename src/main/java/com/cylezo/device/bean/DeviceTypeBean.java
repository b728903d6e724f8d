/*
 * Plain list of device categories, each a name and an icon string; it extends no base class.
 */
package com.cylezo.device.bean;

import java.util.List;

/**
 * 设备种类列表，obj 为种类。
 */
public class DeviceTypeBean {
    /**
     * Null when the key is absent, so check it before iterating.
     */
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private String name;
        private String icon;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
