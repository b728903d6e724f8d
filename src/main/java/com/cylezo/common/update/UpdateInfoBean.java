/*
 * Response bean for version checks, extending BaseBean with an obj payload that holds an id,
 * version, memo, upgrade type, download URL and a market flag.
 */
package com.cylezo.common.update;

import com.cylezo.common.bean.BaseBean;

/**
 * 版本检查结果：upgradeType 0 强制升级，1 提示升级，其它为无需升级
 */
public class UpdateInfoBean extends BaseBean {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private int id;
        private String version;
        private String memo;
        /**
         * Defaults to 3, which UpdateManager treats as no update, so a response without this field
         * never opens the dialog; Gson keeps this value because it builds the object through the
         * implicit no-arg constructor.
         */
        private int upgradeType = 3;
        private String appUpgradeUrl;
        private int jumpMarket;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public int getUpgradeType() {
            return upgradeType;
        }

        public void setUpgradeType(int upgradeType) {
            this.upgradeType = upgradeType;
        }

        public String getAppUpgradeUrl() {
            return appUpgradeUrl;
        }

        public void setAppUpgradeUrl(String appUpgradeUrl) {
            this.appUpgradeUrl = appUpgradeUrl;
        }

        public int getJumpMarket() {
            return jumpMarket;
        }

        public void setJumpMarket(int jumpMarket) {
            this.jumpMarket = jumpMarket;
        }
    }
}
