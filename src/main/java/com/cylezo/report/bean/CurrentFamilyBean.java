/*
 * Response model for the current family: NewBaseBean holds the common envelope and data holds the
 * family id, the caller's role and the member list. All fields have getters only, so this code
 * never changes them.
 */
package com.cylezo.report.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

import java.util.List;

/**
 * 当前家庭：data{id, currentUserRoleType, users}
 */
public class CurrentFamilyBean extends NewBaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 家庭id */
        private int id;
        /** 当前用户在家庭中的角色 */
        private Integer currentUserRoleType;
        /**
         * Null when the response carries no users array, so iterate only after a null check.
         */
        private List<UsersBean> users;

        public int getId() {
            return id;
        }

        public Integer getCurrentUserRoleType() {
            return currentUserRoleType;
        }

        public List<UsersBean> getUsers() {
            return users;
        }

        /**
         * 家庭成员；userFlag：1 本人，2 管理员，4 本人且是管理员
         */
        public static class UsersBean {
            private int id;
            /**
             * An int, so a member without the field reads 0, which matches none of the three
             * documented flags.
             */
            private int userFlag;
            /** 备注名 */
            private String remarks;
            private String avatar;

            public int getId() {
                return id;
            }

            public int getUserFlag() {
                return userFlag;
            }

            public String getRemarks() {
                return remarks;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
