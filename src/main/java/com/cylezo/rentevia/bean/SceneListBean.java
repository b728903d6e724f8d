/*
 * Wraps a list of scenes under the data field of the NewBaseBean response; each scene is a
 * DataBean with a code, a name and a defaultFlag.
 */
package com.cylezo.rentevia.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

import java.util.List;

/**
 * 家庭的场景列表；defaultFlag 为 "1" 的是默认场景（回家、离家、睡眠、娱乐）
 */
public class SceneListBean extends NewBaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String code;
        private String name;
        /**
         * This flag is kept as a String, so a default-scene check must compare text such as "1"
         * and not a number or a boolean; it is null when never set.
         */
        private String defaultFlag;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDefaultFlag() {
            return defaultFlag;
        }

        public void setDefaultFlag(String defaultFlag) {
            this.defaultFlag = defaultFlag;
        }
    }
}
