/*
 * Data holder for a device's user information: one DataBean with a flag about the current user and
 * a list with one DeviceUseListBean per device part. Only the list element type implements
 * Serializable, so entries can be passed on their own, for example as Intent extras, while
 * DataBean cannot. The getters return stored values and lists as they are, without copies.
 */
package com.rentevia.device_claim.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 设备的使用人信息：当前用户是否为设备绑定人，以及每一侧（devicePartCode）的使用人。
 */
public class DeviceUserInfoBean extends NewBaseBean {
    /**
     * Null until set; callers must check it before reading the flag or the list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A boolean despite the Id suffix. It is read through isDeviceBindUserId and is false when
         * unset.
         */
        private boolean deviceBindUserId;
        /**
         * One entry per part. Null when unset; an empty list means no parts were returned.
         */
        private List<DeviceUseListBean> deviceUseList;

        public boolean isDeviceBindUserId() {
            return deviceBindUserId;
        }

        public void setDeviceBindUserId(boolean deviceBindUserId) {
            this.deviceBindUserId = deviceBindUserId;
        }

        public List<DeviceUseListBean> getDeviceUseList() {
            return deviceUseList;
        }

        public void setDeviceUseList(List<DeviceUseListBean> deviceUseList) {
            this.deviceUseList = deviceUseList;
        }

        /**
         * Serializable so one part's entry can be handed over by itself; its fields are all
         * primitives or strings, which serialize without extra handling.
         */
        public static class DeviceUseListBean implements Serializable {
            /**
             * 使用关系 id（deviceUseRelationId）；-1 表示该侧还没有使用人
             */
            private int id = -1;
            private int userId;
            private String avatar;
            private String nikeName;
            /**
             * Stored as a boolean; which value means which sex is not defined in this class.
             */
            private boolean sex;
            private String birthday;
            /**
             * The part this entry belongs to; match it against a part code to find the entry for
             * one side.
             */
            private String devicePartCode;
            /**
             * Per-entry flag, separate from DataBean.deviceBindUserId, which describes the current
             * user.
             */
            private boolean deviceBindUser;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNikeName() {
                return nikeName;
            }

            public void setNikeName(String nikeName) {
                this.nikeName = nikeName;
            }

            public boolean isSex() {
                return sex;
            }

            public void setSex(boolean sex) {
                this.sex = sex;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getDevicePartCode() {
                return devicePartCode;
            }

            public void setDevicePartCode(String devicePartCode) {
                this.devicePartCode = devicePartCode;
            }

            public boolean isDeviceBindUser() {
                return deviceBindUser;
            }

            public void setDeviceBindUser(boolean deviceBindUser) {
                this.deviceBindUser = deviceBindUser;
            }
        }
    }
}
