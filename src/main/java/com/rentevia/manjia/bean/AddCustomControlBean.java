/*
 * Response of creating a custom remote, with the new remote's details exposed only through
 * getters.
 */
package com.rentevia.manjia.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

/**
 * 创建自定义遥控器的返回：新遥控器的 code 和 name
 */
public class AddCustomControlBean extends NewBaseBean {

    /**
     * Has no initializer, so getData returns null when no data was filled in.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
