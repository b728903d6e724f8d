/*
 * Response for one page of remote devices under an infrared remote. data carries totalElements
 * alongside the content entries of that page. Each entry gives the device's code, name, photo,
 * room name and online status, all read-only.
 */
package com.rentevia.manjia.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

import java.util.List;

/**
 * 红外遥控器下已添加的遥控设备（分页）
 */
public class InfraredChildDevicesBean extends NewBaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalElements;
        private List<ContentBean> content;

        public int getTotalElements() {
            return totalElements;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * code 含 "diy" 的是自定义遥控器，其余为空调遥控器；onlineStatus 1 在线
         */
        public static class ContentBean {
            /**
             * Telling the two remote kinds apart means checking for the substring, so a code such
             * as "ac_diy_1" counts as custom. A null code has to be checked before calling
             * contains.
             */
            private String code;
            private String name;
            private String photo;
            private String roomName;
            /**
             * Reads 0 when the field is absent, which is not the online value 1.
             */
            private int onlineStatus;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public String getPhoto() {
                return photo;
            }

            public String getRoomName() {
                return roomName;
            }

            public int getOnlineStatus() {
                return onlineStatus;
            }
        }
    }
}
