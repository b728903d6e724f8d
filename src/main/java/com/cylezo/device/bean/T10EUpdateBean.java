/*
 * Firmware-version response: BaseBean fields plus obj, which holds the latest version and its
 * download URL as strings.
 */
package com.cylezo.device.bean;

import com.cylezo.common.bean.BaseBean;

/**
 * 固件最新版本，obj 为版本号和下载地址。
 */
public class T10EUpdateBean extends BaseBean {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * The version stays a string; this class does no version comparison or URL check.
         */
        private String version;
        private String url;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
