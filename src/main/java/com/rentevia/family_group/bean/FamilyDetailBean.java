/*
 * Response of the family detail request. data holds the family's name, its member and room counts,
 * the current user's role and the member list. Both data and users start non-null, so a newly
 * built bean can be read and looped over without null checks. DataBean and UsersBean are
 * Serializable, so the whole detail can go through Java serialization, for example as an intent
 * extra.
 */
package com.rentevia.family_group.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 家庭详情 GET /elf/v2/api/family/info/{familyId}
 */
public class FamilyDetailBean extends NewBaseBean {
    /**
     * Starts as an empty DataBean, so getData stays non-null until setData replaces it.
     */
    private DataBean data = new DataBean();

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String name;
        private int userNum;
        private int roomNum;
        /** 当前用户在家庭中的角色：1 创建者，2 管理员，3 成员 */
        private int currentUserRoleType = -1;
        /**
         * An empty list rather than null, so looping over users works before any response fills
         * it. setUsers can still put null back.
         */
        private List<UsersBean> users = new ArrayList<>();

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getUserNum() {
            return userNum;
        }

        public void setUserNum(int userNum) {
            this.userNum = userNum;
        }

        public int getRoomNum() {
            return roomNum;
        }

        public void setRoomNum(int roomNum) {
            this.roomNum = roomNum;
        }

        /**
         * Returns -1 when the value was never set, which lies outside the documented 1–3 roles.
         */
        public int getCurrentUserRoleType() {
            return currentUserRoleType;
        }

        public void setCurrentUserRoleType(int currentUserRoleType) {
            this.currentUserRoleType = currentUserRoleType;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        public void setUsers(List<UsersBean> users) {
            this.users = users;
        }

        /**
         * An entry that never gets userFlag or roleType reads 3 for both, which is the
         * plain-member value in each code table.
         */
        public static class UsersBean implements Serializable {
            private int id;
            private String nickname;
            private String account;
            private String avatar;
            /** 备注，未设置时为 null */
            private String remarks;
            /** 1 我，2 管理员，3 成员，4 我且管理员 */
            private int userFlag = 3;
            /** 1 创建者，2 管理员，3 成员 */
            private int roleType = 3;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAccount() {
                return account;
            }

            public void setAccount(String account) {
                this.account = account;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            /**
             * userFlag uses its own code table, in which 4 means both "me" and admin. roleType has
             * no such value but has 1 for creator, so compare each field only against its own
             * codes.
             */
            public int getUserFlag() {
                return userFlag;
            }

            public void setUserFlag(int userFlag) {
                this.userFlag = userFlag;
            }

            public int getRoleType() {
                return roleType;
            }

            public void setRoleType(int roleType) {
                this.roleType = roleType;
            }
        }
    }
}
