/*
 * Token response: BaseBean fields plus obj, which carries two separate strings, token and
 * access_token.
 */
package com.cylezo.configdevice.bean;

import com.cylezo.common.bean.BaseBean;

/**
 * 格力平台 token（elf/V2.0/api/user/gree/getToken）
 */
public class GreeTokenBean extends BaseBean {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private String token;
        private String access_token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }
    }
}
