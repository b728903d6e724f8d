package com.cylezo.rentevia_common.bean;

/**
 * 首页设备列表（旧）
 */
public class NewIndexDeviceBean {

    public static class ObjBean {

        public static class ContentBean {
        }
    }
}
