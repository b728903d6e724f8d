/*
 * Data holder for a list of family members, each a DataBean with an id, avatar, nickname and two
 * role flags. The list is null until set, and the getters return stored values as they are.
 */
package com.rentevia.device_claim.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

import java.util.List;

/**
 * 家庭中可作为设备使用人的成员。
 */
public class FindFamilyDeviceUserBean extends NewBaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One member. Both flags default to false, so a member without them reads as holding neither
     * role.
     */
    public static class DataBean {
        private int userId;
        private String avatar;
        private String nikeName;
        /**
         * deviceBindUser and deviceUser are independent booleans, and nothing here stops both from
         * being true.
         */
        private boolean deviceBindUser;
        private boolean deviceUser;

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

        public boolean isDeviceBindUser() {
            return deviceBindUser;
        }

        public void setDeviceBindUser(boolean deviceBindUser) {
            this.deviceBindUser = deviceBindUser;
        }

        public boolean isDeviceUser() {
            return deviceUser;
        }

        public void setDeviceUser(boolean deviceUser) {
            this.deviceUser = deviceUser;
        }
    }
}
