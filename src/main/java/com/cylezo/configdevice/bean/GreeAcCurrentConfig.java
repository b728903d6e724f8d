/*
 * Response of loading the current air-conditioner settings: BaseBean fields plus obj, whose only
 * field is linkSleepConfig.
 */
package com.cylezo.configdevice.bean;

import com.cylezo.common.bean.BaseBean;

/**
 * 格力空调当前设置（elf/api/ac/config/loadConfig）
 */
public class GreeAcCurrentConfig extends BaseBean {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * Kept as an unparsed string; any structure inside it is for the caller to read.
         */
        private String linkSleepConfig;

        public String getLinkSleepConfig() {
            return linkSleepConfig;
        }

        public void setLinkSleepConfig(String linkSleepConfig) {
            this.linkSleepConfig = linkSleepConfig;
        }
    }
}
