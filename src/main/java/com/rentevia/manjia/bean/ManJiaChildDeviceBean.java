/*
 * Response for one page of sub-devices under a family's gateways. obj holds totalElements and the
 * content entries for that page. Each entry carries identity, room, status flags, binding info and
 * a nested config with the switch state. Only name can be changed after parsing.
 */
package com.rentevia.manjia.bean;

import com.cylezo.rentevia_common.base.BaseBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 家庭下网关的子设备（分页）；deviceType 1 为设备组
 */
public class ManJiaChildDeviceBean extends BaseBean {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {
        private int totalElements;
        private List<ContentBean> content;

        public int getTotalElements() {
            return totalElements;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            /**
             * Held as a String here, while roomId, onlineStatus and the flags are ints.
             */
            private String id;
            private String code;
            private String mac;
            private String name;
            private String machineInfoNo;
            private String photo;
            private int roomId;
            private String roomName;
            private int onlineStatus;
            private int deviceType;
            private int switchBtnFlag;
            /**
             * 0 表示没有详情页
             */
            private int detailPageFlag;
            private String bindUserMobile;
            /**
             * 当前用户是否是绑定该设备的人
             */
            private boolean currentIsBindUser;
            private ConfigBean config;

            public String getId() {
                return id;
            }

            public String getCode() {
                return code;
            }

            public String getMac() {
                return mac;
            }

            public String getName() {
                return name;
            }

            /**
             * The only setter on the entry, so name is the one field that can be overwritten in
             * place; every other field keeps its parsed value.
             */
            public void setName(String name) {
                this.name = name;
            }

            public String getMachineInfoNo() {
                return machineInfoNo;
            }

            public String getPhoto() {
                return photo;
            }

            public int getRoomId() {
                return roomId;
            }

            public String getRoomName() {
                return roomName;
            }

            public int getOnlineStatus() {
                return onlineStatus;
            }

            public int getDeviceType() {
                return deviceType;
            }

            public int getSwitchBtnFlag() {
                return switchBtnFlag;
            }

            public int getDetailPageFlag() {
                return detailPageFlag;
            }

            public String getBindUserMobile() {
                return bindUserMobile;
            }

            public boolean isCurrentIsBindUser() {
                return currentIsBindUser;
            }

            /**
             * Has no default, so getConfig().getSwitchX() throws NullPointerException when config
             * is missing.
             */
            public ConfigBean getConfig() {
                return config;
            }

            /**
             * 开关状态 "0" 关 / "1" 开
             */
            public static class ConfigBean {
                @SerializedName("switch")
                private String switchX;

                public String getSwitchX() {
                    // Compare as "1".equals(getSwitchX()), so a null value reads as not on instead
                    // of throwing.
                    return switchX;
                }
            }
        }
    }
}
