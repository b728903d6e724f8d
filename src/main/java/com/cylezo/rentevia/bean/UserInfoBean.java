/*
 * Nests the user's id, avatar, nickname and sex inside obj on top of BaseBean; getObj returns null
 * until obj is set.
 */
package com.cylezo.rentevia.bean;

import com.cylezo.rentevia_common.base.BaseBean;

/**
 * 当前用户的个人信息
 */
public class UserInfoBean extends BaseBean {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private int id;
        private String avatar;
        private String nickname;
        /**
         * Sex is a boolean read through isSex, so it has only two states and an unset value reads
         * as false; which state means what is not fixed here.
         */
        private boolean sex;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public boolean isSex() {
            return sex;
        }

        public void setSex(boolean sex) {
            this.sex = sex;
        }
    }
}
