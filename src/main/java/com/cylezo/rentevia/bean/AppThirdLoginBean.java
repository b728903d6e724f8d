/*
 * Holder for the third-party login reply: an int code and a DataDTO with the session tokens, phone
 * number and profile fields. code is a primitive, so an absent code reads as 0, which matches
 * neither case above. data stays null until set.
 */
package com.cylezo.rentevia.bean;

/**
 * 微信登录（appThirdLogin）返回：code 200 为已登录，4002 为需绑定手机号，data 中带微信资料
 */
public class AppThirdLoginBean {
    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Eight strings, each null until set; the class adds no checks, so callers test each field
     * they read.
     */
    public static class DataDTO {
        private String token;
        /**
         * Spelled with an underscore, and so are its accessors, getRefresh_token and
         * setRefresh_token.
         */
        private String refresh_token;
        private String mobile;
        private String unionId;
        private String openId;
        private String nickname;
        private String addr;
        private String avatar;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public void setRefresh_token(String refresh_token) {
            this.refresh_token = refresh_token;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUnionId() {
            return unionId;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
